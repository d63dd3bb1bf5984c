/*
 * Builds and submits a leave request made of a leave type, start and end half-days, a day count, a
 * reason and approvers. Leave types come from a server call whose response is cached and parsed
 * into leaveTypes, and the type dialog falls back to that cache when the list is empty. Picking a
 * date in the time popup runs setDate, which checks the order of the two endpoints and fills in a
 * computed day count. The approver grid keeps a "请选择" placeholder as its last entry, which opens
 * the contacts picker. Submitting validates the form and sends the request; success finishes with
 * result "2", back finishes with "1", and a chat leave summary is added as JSON when the screen
 * was opened from chat.
 */
package com.qualerix.dianshangbao.oawork;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.model.ChatLeaveModel;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.ApprovalPersonAdapter;
import com.qualerix.dianshangbao.oawork.model.LeavaTypeModel;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.dianshangbao.oawork.model.MultipleRequestModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.ExtendGridView;
import com.bigkoo.pickerview.TimePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.CacheKeys;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.TimePopupHelper2;
import unnamed.DateUtil;
import unnamed.GsonHolder;
import unnamed.ToastUtil;
import unnamed.LeaveTypeDialog;
import unnamed.UserAnalyticsManager;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;

public class LeaveApplyActivity extends BaseActivity implements View.OnClickListener,
        Callback<String> {
    private RelativeLayout typeLayout, beginTimeLayout, endTimeLayout,
            timeLayout;
    private TextView typeText, beginTimeText, endTimeText;
    private EditText timeEdit, reasonEdit;
    private Button confirmButton;
    private int dialogHeight;

    private LeaveApplyActivity activity;
    private LayoutInflater inflater;

    private ExtendGridView gridView;
    private ApprovalPersonAdapter adapter;

    private TimePopupHelper2 timePopup;
    private Date startDate;
    private Date endDate;
    /**
     * Whether each chosen half-day is the morning; these feed both the day count in setDate and
     * the 上午/下午 suffix sent in submitLeave.
     */
    private boolean startMorning = true;
    private boolean endMorning = true;
    private MemberInfoVo selfMember;
    private MemberInfoVo defaultMember;
    /**
     * Approvers in grid order; the last entry is always defaultMember, which acts as the add
     * button rather than a real approver.
     */
    public List<MemberInfoVo> members = new ArrayList<MemberInfoVo>();
    private LeaveTypeDialog leaveTypeDialog;
    private List<LeavaTypeModel> leaveTypes = new ArrayList<LeavaTypeModel>();
    /**
     * -1 until a type is picked, which validateInput rejects; after a pick it is one more than the
     * chosen position in leaveTypes.
     */
    private int selectedIndex = -1;

    private boolean submitting = false;

    /**
     * 1 when opened from a chat screen, which adds the sender as a fixed approver and returns a
     * chat summary on success.
     */
    private int fromChat = 0;
    Bundle extras = null;

    /**
     * Filled in submitLeave and its success callback only when fromChat is 1, then sent back as
     * JSON by finishWithResult.
     */
    private ChatLeaveModel chatLeaveModel = new ChatLeaveModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_leave_apply);
        baseInit();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        inflater = LayoutInflater.from(activity);
        //获取从聊天界面跳转进来的标识
        extras = getIntent().getExtras();
        // Requires the launching Intent to carry extras, since getExtras() is read without a null
        // check.
        fromChat = extras.getInt("from_chat", 0);
        initTitle();
        // initViews must run before loadLeaveTypes, because parseLeaveTypes calls
        // notifyDataSetChanged on the adapter created there.
        initViews();

        dialogHeight = 60;
        loadLeaveTypes();
    }

    /**
     * Whole days from start to end by integer division of the millisecond gap, so a partial day is
     * dropped: a 36-hour gap gives 1, and a zero or negative gap gives 0.
     */
    private int daysBetween(Date start, Date end) {
        long longB = end.getTime() - start.getTime();
        if (longB > 0) {
            return Math.round(longB / 1000 / 60 / 60 / 24);
        }
        return 0;
    }

    private void loadLeaveTypes() {
        // The response arrives in this activity's own successful and fail callbacks.
        ApiManager.getIns().getLeaveTypeLists("2", this, String.class);
    }

    /**
     * Applies a picked half-day to the start (dateType 1) or the end (dateType 2). A start after
     * the end, or an end before the start, is rejected with a toast and nothing changes. Once both
     * dates exist it recomputes the day count into timeEdit. Equal dates pass the check here and
     * are settled by the half-day rules below.
     */
    private void setDate(int dateType, Date date, boolean morning,
                         String timeFlag) {
        if (date != null) {
            if (dateType == 1) {
                if (endDate != null) {
                    boolean compare = compareDate(endDate, date);
                    if (!compare) {
                        ToastUtil.show("开始时间要小于结束时间");
                        return;
                    }
                    startDate = date;
                    startMorning = morning;
                } else {
                    startDate = date;
                    startMorning = morning;
                }
                beginTimeText
                        .setText(DateUtil.dateFormatYYYYmmdd(date) + timeFlag);
            }

            if (dateType == 2) {
                if (startDate != null) {
                    boolean compare = compareDate(date, startDate);
                    if (!compare) {
                        ToastUtil.show("结束时间要大于开始时间");
                        return;
                    }
                    endDate = date;
                    endMorning = morning;
                } else {
                    endDate = date;
                    endMorning = morning;
                }
                endTimeText.setText(DateUtil.dateFormatYYYYmmdd(date) + timeFlag);
            }

            if (startDate != null && endDate != null) {
                double days = 0;
                int between = daysBetween(startDate, endDate);
                // Less than a full day apart: morning to afternoon counts 1, morning to morning or
                // afternoon to afternoon counts 0.5, and afternoon to morning is rejected.
                if (between <= 0) {
                    if (startMorning) {
                        if (!endMorning) {
                            days += 1;
                        } else {
                            days += 0.5;
                        }
                    } else {
                        if (endMorning) {
                            ToastUtil.show("结束时间要大于开始时间");
                            // The value just picked is the one cleared, so the other endpoint
                            // stays as it was.
                            if (dateType == 1) {
                                startDate = null;
                                beginTimeText.setText("");
                            } else {
                                endDate = null;
                                endTimeText.setText("");
                            }
                            return;
                        } else {
                            days += 0.5;
                        }
                    }
                } else {
                    // At least a day apart, the two boundary days count 1.5 (morning to morning),
                    // 2 (morning to afternoon), 1 (afternoon to morning) or 1.5 (afternoon to
                    // afternoon). The days in between are added below, so a start morning and an
                    // end afternoon two days later gives 2 + (2 − 1) = 3.
                    if (startMorning) {
                        days += 1.5;
                        if (!endMorning)
                            days += 0.5;
                    } else {
                        if (endMorning) {
                            days += 1;
                        } else {
                            days += 1;
                            days += 0.5;
                        }
                    }
                }

                if (between > 0) {
                    between -= 1;
                    days += between;
                }

                // The computed value is only a default: the field stays editable, and submitLeave
                // parses whatever text it holds.
                timeEdit.setText(NumberTextFormatter
                        .doubleCutFilter(NumberTextFormatter
                                .formatFloatNumber(days)));
            }
        }
    }

    /**
     * True when firstDate is the same instant as secondDate or later; setDate and validateInput
     * both call it with the later date first.
     */
    public boolean compareDate(Date firstDate, Date secondDate) {
        Calendar cl1 = Calendar.getInstance();
        Calendar cl2 = Calendar.getInstance();
        cl1.setTime(firstDate);
        cl2.setTime(secondDate);
        int result = cl1.compareTo(cl2);
        return result >= 0;
    }

    /**
     * Expects a JSON object whose code is "0" and whose data string holds a result array of leave
     * types. Any other shape, or an empty array, leaves leaveTypes untouched. Exceptions are
     * printed rather than thrown. A non-empty result also refreshes the type dialog if it is
     * showing.
     */
    private void parseLeaveTypes(String returnStr) {
        try {
            if (!StringUtils.isBlank(returnStr)) {
                JSONObject jobj = new JSONObject(returnStr);
                if (jobj.getString("code").equals("0")) {
                    JSONObject d = new JSONObject(jobj.getString("data"));
                    JSONArray array = d.optJSONArray("result");
                    if (array != null && array.length() > 0) {
                        leaveTypes.clear();
                        for (int i = 0; i < array.length(); i++) {
                            LeavaTypeModel bean = new LeavaTypeModel();
                            Gson gson = new Gson();
                            bean = gson.fromJson(array.opt(i).toString(),
                                    LeavaTypeModel.class);
                            // Entries with id "0" or the "选择事项" prompt name are placeholders and
                            // are left out of the choices. The list is replaced on each load, so
                            // repeated loads add no duplicates.
                            if (!bean.getId().equals("0")
                                    && !bean.getName().equals("选择事项")) {
                                leaveTypes.add(bean);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (leaveTypeDialog != null && leaveTypeDialog.isShowing()) {
                            leaveTypeDialog.updateData(leaveTypes);
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The popup is anchored to beginTimeLayout for both endpoints and opens on defaultDate;
     * dataType comes back as dateType in the callback, so setDate knows which endpoint was picked.
     */
    private void showTimePicker(Date defaultDate, final int dataType) {
        Date date = new Date();
        timePopup = new TimePopupHelper2(this, beginTimeLayout, date,
                TimePopupWindow.Type.YEAR_MONTH_DAY_AMPM);
        timePopup.setmInterface(new TimePopupHelper2.TimeSelectCallback() {

            @Override
            public void callBackForData(int dateType, Date date,
                                        boolean morning, String timeFlag) {
                setDate(dateType, date, morning, timeFlag);
                beginTimeLayout.requestFocus();
                // Both callbacks drop the popup reference, and each tap builds a fresh popup.
                timePopup = null;
            }

            @Override
            public void cancel(int dateType) {
                beginTimeLayout.requestFocus();
                timePopup = null;
            }
        });
        timePopup.setDefaultDate(defaultDate);
        timePopup.startPopou(dataType);
    }

    private void showLeaveTypeDialog() {
        // When no types are loaded yet, the cached list is used and a reload is started.
        if (leaveTypes.size() == 0) {

            String repalyStr = CacheKeys.getLeaveapply();
            if (!StringUtils.isEmpty(repalyStr)) {
                parseLeaveTypes(repalyStr);
            }
            loadLeaveTypes();
        }
        // A new dialog is built on every tap and kept in leaveTypeDialog, so that a later parse
        // can push fresh data into it while it is showing.
        leaveTypeDialog = new LeaveTypeDialog(LeaveApplyActivity.this,
                R.style.more_dialog, leaveTypes, selectedIndex, dialogHeight);
        leaveTypeDialog.setCallback(new LeaveTypeDialog.LeaveTypeSelectListener() {
            @Override
            public void callBack(int type) {
                // The stored value is the position plus one, so the first type gives 1;
                // submitLeave sends it as the leave type, and the dialog receives it as its
                // selection next time.
                selectedIndex = type + 1;
                typeText.setText(leaveTypes.get(type).getName());
            }
        });
        leaveTypeDialog.show();
    }

    /**
     * Seeds the approver list with the placeholder. From chat, the sender described by the pic,
     * username and user_id extras is put first with type -2, which the grid's click handler
     * refuses to remove.
     */
    private void initMembers() {
        defaultMember = new MemberInfoVo();
        defaultMember.setPic("");
        defaultMember.setName("请选择");
        defaultMember.setType(-1);
        members.add(defaultMember);

        //聊天过来添加默认审批人
        if (fromChat == 1) {
            selfMember = new MemberInfoVo();
            selfMember.setPic(extras.getString("pic"));
            selfMember.setName(extras.getString("username"));
            selfMember.setId(extras.getString("user_id"));
            selfMember.setType(-2);
            members.add(0, selfMember);
        }

    }

    private void initViews() {
        typeLayout = (RelativeLayout) findViewById(R.id.leave_apply_type_layout);
        beginTimeLayout = (RelativeLayout) findViewById(R.id.leave_apply_begin_time_layout);
        endTimeLayout = (RelativeLayout) findViewById(R.id.leave_apply_end_time_layout);
        timeLayout = (RelativeLayout) findViewById(R.id.leave_apply_time_layout);

        typeText = (TextView) findViewById(R.id.leave_apply_type);
        beginTimeText = (TextView) findViewById(R.id.leave_apply_begin_time);
        endTimeText = (TextView) findViewById(R.id.leave_apply_end_time);
        timeEdit = (EditText) findViewById(R.id.leave_apply_time);
        reasonEdit = (EditText) findViewById(R.id.leave_apply_reason);
        confirmButton = (Button) findViewById(R.id.leave_apply_confirm_btn);

        typeLayout.setOnClickListener(this);
        beginTimeLayout.setOnClickListener(this);
        endTimeLayout.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        gridView = (ExtendGridView) findViewById(R.id.leave_apply_gridview);
        gridView.setVisibility(View.VISIBLE);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        initMembers();
        adapter = new ApprovalPersonAdapter(this, members);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long id) {
                // The last position is the placeholder: tapping it passes the current list as JSON
                // to ContactsListActivity with request code 1, and onActivityResult handles the
                // reply. Tapping any other approver removes it, unless its type is -2.
                if (position == members.size() - 1) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("type", 1);
                    bundle.putString("list", new Gson().toJson(members));
                    BaseActivity.showForResult(LeaveApplyActivity.this,
                            ContactsListActivity.class, bundle, 1, true);
                } else if (members.get(position).getType() != -2) {
                    members.remove(position);
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("请假");
    }

    private void submitLeave() {
        if (validateInput()) {
            String visit_id = DataManager.getInstance(
                    AijuApplication.getInstance()).getUser().getVisit_id();
            String user_id = DataManager.getInstance(
                    AijuApplication.getInstance()).getUserID()
                    + "";
            String remark = reasonEdit.getText().toString().trim();
            String user_ids = "";
            List<MultipleRequestModel> requests = new ArrayList<MultipleRequestModel>();
            // Stops before the last entry so the placeholder is left out; for example, approvers
            // with ids 5 and 7 give "5,7".
            for (int i = 0; i < members.size() - 1; i++) {
                user_ids = i == 0 ? members.get(i).getId() : user_ids + ","
                        + members.get(i).getId();
            }
            float duration = 0;
            String day = timeEdit.getText().toString().trim();
            // validateInput has already rejected blank text, so this parses the shown count; for
            // example, "1.5" becomes 1.5f.
            if (StringUtils.isNotBlank(day)) {
                // The day count is user-editable, so text that is not numeric is rejected with a
                // toast here.
                try {
                    duration = Float.valueOf(day);
                } catch (NumberFormatException e) {
                    ToastUtil.show("请假天数格式不正确");
                    return;
                }
            }
            // Each endpoint is sent as its formatted date plus 上午 for morning or 下午 for afternoon,
            // the same pairing used for the chat summary.
            String endTime = "上午";
            String startTime = "上午";
            if (endMorning == false) {
                endTime = "下午";
            }
            if (startMorning == false) {
                startTime = "下午";
            }

            // One request entry is built per submission, carrying the type value, both half-day
            // endpoints and the duration.
            requests.add(new MultipleRequestModel(selectedIndex, DateUtil.dateFormatYYYYmmdd(startDate)
                    + startTime,
                    DateUtil.dateFormatYYYYmmdd(endDate) + endTime, duration));

            //判断是否从聊天界面跳到了View界面  如果是则返回数据到聊天界面
            if (fromChat == 1) {
                User mine = DataManager.getInstance(AijuApplication.getInstance()).getUser();
                chatLeaveModel.setName(mine.getName());
                chatLeaveModel.setSendId(mine.getUser_id());
                chatLeaveModel.setFlow_type_id(2);
                chatLeaveModel.setScene_type(3);
                chatLeaveModel.setWorkType(2);
                chatLeaveModel.setVacation_type(selectedIndex);
                chatLeaveModel.setStart_time(DateUtil.dateFormatYYYYmmdd(startDate) + startTime);
                chatLeaveModel.setEnd_time(DateUtil.dateFormatYYYYmmdd(endDate) + endTime);
                chatLeaveModel.setVacation_name(typeText.getText().toString());
            }


            // The button stays disabled while the request is in flight, and both callbacks restore
            // its label and enabled state.
            confirmButton.setText("正在发送");
            confirmButton.setEnabled(false);
            ApiManager.getIns().commitLeaveapply(visit_id, user_id, remark, user_ids, requests,
                    "2", new Callback<String>() {
                        @Override
                        public boolean fail(String stateCode, String errorMsg) {
                            confirmButton.setText("确认发送");
                            confirmButton.setEnabled(true);
                            return false;
                        }

                        @Override
                        public void successful(String flag, String returnStr) {
                            confirmButton.setText("确认发送");
                            confirmButton.setEnabled(true);

                            if (!StringUtils.isBlank(returnStr)) {
                                LogUtil.w("successful", returnStr);
                                try {
                                    JSONObject jobj = new JSONObject(returnStr);
                                    // Only code "0" counts as success; any other code leaves the
                                    // screen open with the button re-enabled and no message from
                                    // this code.
                                    if (jobj.getString("code").equals("0")) {
                                        submitting = false;
                                        ToastUtil.show("提交请假申请成功");
                                        UserAnalyticsManager.getInstance(
                                                getApplicationContext())
                                                .appFunctionUserAnalytics("4");//请假
                                        JSONObject jobject = new JSONObject(jobj.getString("data"));
                                        // The data string wraps a result object; from chat, its
                                        // scene_type, flow_type_id and id overwrite the values set
                                        // before sending.
                                        JSONObject jobject2 = new JSONObject(jobject.getString("result"));

                                        if (fromChat == 1) {
                                            chatLeaveModel.setScene_type(jobject2.getInt("scene_type"));
                                            chatLeaveModel.setFlow_type_id(jobject2.getInt("flow_type_id"));
                                            chatLeaveModel.setWorkId(jobject2.getString("id"));
                                        }
                                        finishWithResult("2");
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, String.class);
        }
    }

    /**
     * Always returns RESULT_OK; the result extra tells the caller what happened ("1" from back,
     * "2" after a successful submit), and the chat summary is attached only when fromChat is 1.
     */
    private void finishWithResult(String type) {
        Intent intent = new Intent();
        intent.putExtra("result", type);
        if (fromChat == 1) {
            intent.putExtra("data", new Gson().toJson(chatLeaveModel));
        }
        activity.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * Checks the fields in a fixed order and toasts only the first problem found; members.size()
     * <= 1 means only the placeholder is left.
     */
    private boolean validateInput() {
        boolean valid = false;
        if (selectedIndex < 0) {
            ToastUtil.show("请选择请假类型");
        } else if (startDate == null) {
            ToastUtil.show("请假开始时间未选择");
        } else if (endDate == null) {
            ToastUtil.show("请假结束时间未选择");
        } else if (!compareDate(endDate, startDate)) {
            ToastUtil.show("结束日期要大于开始日期");
        } else if (StringUtils.isBlank(timeEdit.getText().toString().trim())) {
            ToastUtil.show("请假天数未填写");
        } else if (StringUtils.isEmpty(reasonEdit.getText().toString().trim())) {
            ToastUtil.show("请假原因不能为空");
        } else if (members.size() <= 1) {
            ToastUtil.show("审批人未选择");
        } else {
            valid = true;
        }
        return valid;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean ret = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back finishes through finishWithResult with "1" and consumes the key, as
            // titleBtnBack does.
            finishWithResult("1");
            ret = true;
        } else {
            ret = super.onKeyDown(keyCode, event);
        }
        return ret;
    }

    @Override
    protected void titleBtnBack() {
        finishWithResult("1");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.leave_apply_type_layout:
                showLeaveTypeDialog();
                break;
            case R.id.leave_apply_begin_time_layout:
                // An existing date reopens in the picker; otherwise today is the default.
                if (startDate != null) {
                    showTimePicker(startDate, 1);
                } else {
                    showTimePicker(new Date(), 1);
                }
                break;
            case R.id.leave_apply_end_time_layout:
                if (endDate != null) {
                    showTimePicker(endDate, 2);
                } else {
                    showTimePicker(new Date(), 2);
                }
                break;
            case R.id.leave_apply_confirm_btn:
                if (submitting) {
                } else {
                    submitting = false;
                    submitLeave();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Handles the leave type list request started by loadLeaveTypes. A non-empty response is
     * stored through CacheKeys.setLeaveapply, which showLeaveTypeDialog reads back through
     * getLeaveapply, and is then parsed.
     */
    @Override
    public void successful(String flag, String returnStr) {
        LoadingDialog.closeWaittingDialog();
        LogUtil.w("detail_post", returnStr);
        if (returnStr != null && returnStr.length() != 0) {
            try {
                CacheKeys.setLeaveapply(returnStr);
                parseLeaveTypes(returnStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean fail(String stateCode, String errorMsg) {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        String result = intent.getStringExtra("result");
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if (StringUtils.isNotBlank(result)) {
                            // The picked list replaces the approvers, and the placeholder is
                            // appended again so it stays last; a blank result leaves the current
                            // list as it was.
                            members.clear();
                            members = GsonHolder.getIns().fromJson(result,
                                    new TypeToken<List<MemberInfoVo>>() {
                                    }.getType());
                            members.add(defaultMember);
                            adapter.addItemLast(members);
                        }
                        break;
                    default:
                        break;
                }
            default:
                break;
        }
    }
}
