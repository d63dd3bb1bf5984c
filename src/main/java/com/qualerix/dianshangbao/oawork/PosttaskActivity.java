/*
 * Builds and submits a new task: the user enters a title and content, picks a start and end date
 * and a recipient, and the form is posted through TaskApi. baseInit reads the intent extras, and
 * initViews then seeds the recipient grid, wires every clickable row to a TaskClickListener and
 * sets the start date to today. A date pick goes from TaskClickListener through showDatePicker
 * into applyDate, which stores beginDate or endDate. submitTask checks the fields, posts them, and
 * on success ends through finishWithResult. sourceFlag, read once from the from_chat extra,
 * decides whether the caller fixes the recipient and whether a JSON copy of the task (chatTask) is
 * handed back.
 */
package com.qualerix.dianshangbao.oawork;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.MemberGridAdapter;
import com.qualerix.dianshangbao.oawork.model.LeavaTypeModel;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.dianshangbao.oawork.model.TaskChatModel;
import com.qualerix.dianshangbao.photo.util.Bimp;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.NestGridView;
import com.bigkoo.pickerview.TimePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

import unnamed.CacheKeys;
import unnamed.DateUtil;
import unnamed.DensityUtils;
import unnamed.GsonHolder;
import unnamed.LeaveTypeDialog;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.StringUtil;
import unnamed.TaskApi;
import unnamed.TimePopupHelper2;
import unnamed.ToastUtil;

/**
 * 发布任务界面
 *
 */
public class PosttaskActivity extends BaseActivity {
    private LinearLayout contactLayout;
    private LinearLayout submitLayout;
    private NestGridView picGridView;
    private MemberGridAdapter picAdapter;

    private PosttaskActivity activity;
    private LayoutInflater inflater;

    private int thumbSize = DensityUtils.dip2px(75.0F);
    private int screenWidth = DensityUtils.getDisplaywidthPixels();

    /**
     * Recipients shown in the grid. After a pick in onActivityResult it holds the picked members
     * followed by placeholderMember, and element 0 is the one submitTask sends to.
     */
    public List<MemberInfoVo> memberList = new ArrayList<>();
    /**
     * A single shared object, filled from the chat extras or set up as the 请选择 entry in initViews,
     * then appended again to every member list returned under request code 1.
     */
    private MemberInfoVo placeholderMember = new MemberInfoVo();

    private List<LeavaTypeModel> leaveTypes = new ArrayList<>();
    /**
     * Holds the dialog's index plus one, so -1 means nothing chosen and picking the first entry
     * (index 0) stores 1.
     */
    private int selectedLeaveType = -1;// 选中的任务类型索引
    private int leaveTypeCount = 60;
    // 开始时间和结束时间
    private Date beginDate;
    /**
     * Both dates start null, except that initViews sets beginDate to today at midnight; submitTask
     * will not post while either is null.
     */
    private Date endDate;


    private RelativeLayout beginDateLayout;
    private RelativeLayout endDateLayout;
    private RelativeLayout taskTypeLayout;

    private TextView taskTypeText;
    private TextView beginDateText;
    private TextView endDateText;
    private EditText titleEdit;
    private EditText contentEdit;
    private TextView titleCountText;
    private TextView contentCountText;

    private TextView sendMsgText;

    Bundle extras = new Bundle();
    /**
     * Filled only when sourceFlag is 1, and returned as JSON by finishWithResult.
     */
    private TaskChatModel chatTask = new TaskChatModel();
    /**
     * The date popup on screen; set back to null when it is cancelled or a date is chosen.
     */
    private TimePopupHelper2 datePicker;

    /**
     * 来源标记(from_chat), 1 表示从聊天进入
     */

    private int sourceFlag = 0;

    /**
     * 初始化
     */
    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        inflater = LayoutInflater.from(activity);


        extras = this.getIntent().getExtras();
        // from_chat defaults to 0 when absent, and initViews handles only the values 0 and 1.
        sourceFlag = extras.getInt("from_chat", 0);
        initTitle();
        initViews();

    }

    /**
     * 初始化title
     */
    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("发布任务");
    }

    /**
     * 初始化View
     */
    private void initViews() {
        // 初始化发送人员网格
        if (sourceFlag == 0) {
            // Normal entry: a type -1 placeholder labelled 请选择 fills the grid until a member list
            // arrives in onActivityResult.
            placeholderMember.setPic("");
            placeholderMember.setName("请选择");
            placeholderMember.setType(-1);
            memberList.add(placeholderMember);
        }
        else if (sourceFlag == 1) {
            // From chat, the recipient is the chat partner given by the pic, username and user_id
            // extras, marked type -2, and no picking is needed.
            String pic = extras.getString("pic");
            String name = extras.getString("username");
            String id = extras.getString("user_id");
            placeholderMember.setPic(pic);
            placeholderMember.setName(name);
            placeholderMember.setId(id);
            placeholderMember.setType(-2);
            memberList.add(placeholderMember);
        }
        picGridView = (NestGridView) this.findViewById(R.id.picGridView);
        picGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        contactLayout = (LinearLayout) this.findViewById(R.id.contact_deal);
        contactLayout.setOnClickListener(new TaskClickListener());

        picAdapter = new MemberGridAdapter(activity, picGridView);
        picAdapter.setType(2);
        picAdapter.setActivityType(1);
        picGridView.setAdapter(picAdapter);
        picAdapter.addItemLast(memberList);

        // 初始化发送
        submitLayout = (LinearLayout) this.findViewById(R.id.login_deal);
        submitLayout.setOnClickListener(new TaskClickListener());

        // 初始化任务类型,开始时间和结束时间
        taskTypeLayout = (RelativeLayout) this.findViewById(R.id.task_type_re);
        taskTypeLayout.setOnClickListener(new TaskClickListener());
        beginDateLayout = (RelativeLayout) this.findViewById(R.id.task_begin_date_re);
        beginDateLayout.setOnClickListener(new TaskClickListener());
        endDateLayout = (RelativeLayout) this.findViewById(R.id.task_end_date_re);
        endDateLayout.setOnClickListener(new TaskClickListener());

        taskTypeText = (TextView) this.findViewById(R.id.task_type);
        beginDateText = (TextView) this.findViewById(R.id.task_begin_date);
        endDateText = (TextView) this.findViewById(R.id.task_end_date);

        titleEdit = (EditText) this.findViewById(R.id.task_title);
        contentEdit = (EditText) this.findViewById(R.id.task_content);


        titleCountText = (TextView) this.findViewById(R.id.task_title_num);
        contentCountText = (TextView) this.findViewById(R.id.task_content_num);

        // Title is capped at 50 characters and content at 500, and each watcher keeps its counter
        // text current.
        titleEdit.addTextChangedListener(new LengthLimitWatcher(titleEdit, titleCountText, 50));
        contentEdit.addTextChangedListener(new LengthLimitWatcher(contentEdit, contentCountText, 500));


        sendMsgText = (TextView) findViewById(R.id.send_msg);


        try {
            // Formatting today as yyyy-MM-dd and parsing it back drops the time of day, so a form
            // opened at 14:30 gets a start of that day's 00:00; a parse failure is only printed.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            String today = format.format(new Date());
            beginDate = new SimpleDateFormat("yyyy-MM-dd").parse(today);
        }
        catch (Exception e) {
            e.printStackTrace();
        }

        beginDateText.setText(DateUtil.dateFormatYYYYmmdd(beginDate));

    }

    /**
     * 输入文本监听器(限制输入长度)
     *
     */
    class LengthLimitWatcher implements TextWatcher {

        /**
         * Text as passed to beforeTextChanged; afterTextChanged checks its length against
         * maxLength.
         */
        private CharSequence previousText;
        private int selectionStart;
        private int selectionEnd;
        private int maxLength = 10;
        private EditText editText;
        private TextView countText;

        public LengthLimitWatcher(EditText editText, TextView countText, int maxLength) {
            this.editText = editText;
            this.countText = countText;
            this.maxLength = maxLength;
        }

        @Override
        public void afterTextChanged(Editable editable) {
            selectionStart = editText.getSelectionStart();
            selectionEnd = editText.getSelectionEnd();
            // When the recorded text is longer than maxLength, the character before the cursor
            // (selectionStart - 1 up to selectionEnd) is deleted, the text is written back and the
            // cursor is put back at selectionStart.
            if (previousText.length() > maxLength) {
                editable.delete(selectionStart - 1, selectionEnd);
                int tempSelection = selectionStart;
                editText.setText(editable);
                editText.setSelection(tempSelection);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText = s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Remaining count is maxLength minus the current length: 48 characters under a 50
            // limit shows 还能输入2字符.
            countText.setText("还能输入" + (maxLength - s.length()) + "字符");
        }

    }

    /**
     * 设置日期
     */
    private void applyDate(int flag, Date date) {
        // flag 1 sets the start date and flag 2 the end date; a null date from the picker is
        // ignored.
        if (date == null) {
            return;
        }
        // The chosen date is stored and shown even when it breaks the start/end order; the toast
        // only warns, and submitTask rejects the pair later. Equal dates pass.
        if (flag == 1) {
            beginDateText.setText(DateUtil.dateFormatYYYYmmdd(date));
            beginDate = date;
            if (endDate != null && compare_date(endDate, beginDate) < 0) {
                ToastUtil.show("开始时间要小于结束时间");
                return;
            }
        }

        if (flag == 2) {
            endDateText.setText(DateUtil.dateFormatYYYYmmdd(date));
            endDate = date;
            if (beginDate != null && compare_date(endDate, beginDate) < 0) {
                ToastUtil.show("结束时间要大于开始时间");
                return;
            }
        }
    }

    /**
     * 返回
     */
    private void finishWithResult(String flag) {

        // The result is 1 on a back press and 2 after a successful post or the right-hand title
        // action, so the caller can tell them apart.
        Intent intent = new Intent();
        intent.putExtra("result", flag);

        if (sourceFlag == 1) {
            // Only chat callers get the task JSON; on a back press it holds whatever chatTask has,
            // which this class sets only during submitTask.
            intent.putExtra("data", new Gson().toJson(chatTask));
        }

        activity.setResult(RESULT_OK, intent);
        this.finish();
    }

    /**
     * 显示时间选择器
     */
    private void showDatePicker(Date date, final int flag) {
        // Both pickers are anchored to beginDateLayout and open on the current date until
        // setDefaultDate moves them to date. applyDate reads the callback's typeFlag to choose
        // start or end.
        datePicker = new TimePopupHelper2(this, beginDateLayout, new Date(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        datePicker.setmInterface(new TimePopupHelper2.TimeSelectCallback() {

            @Override
            public void cancel(int typeFlag) {
                // Focus goes back to the row and the helper is dropped, so each click builds a new
                // popup.
                beginDateLayout.requestFocus();
                datePicker = null;
            }

            @Override
            public void callBackForData(int typeFlag, Date date, boolean isMonth, String selectedDay) {
                applyDate(typeFlag, date);
                beginDateLayout.requestFocus();
                datePicker = null;
            }
        });
        datePicker.setDefaultDate(date);
        datePicker.startPopou(flag);
    }


    /**
     * 显示请假类型选择器
     */
    private void showTaskTypePicker() {
        if (leaveTypes.size() < 0 && !TextUtils.isEmpty(CacheKeys.getLeaveapply())) {
        }

        LeaveTypeDialog leaveTypeDialog = new LeaveTypeDialog(this,
                R.style.dialog, leaveTypes, selectedLeaveType, leaveTypeCount);
        leaveTypeDialog.setCallback(new LeaveTypeDialog.LeaveTypeSelectListener() {
            @Override
            public void callBack(int index) {
                selectedLeaveType = index + 1;
                // index is zero-based into leaveTypes, which is also what the dialog was built
                // from.
                taskTypeText.setText(leaveTypes.get(index).getName());
            }
        });
        leaveTypeDialog.show();
    }

    /**
     * 提交
     */
    private void submitTask() {
        // Checks run in order (title, content, start, end, date order, recipients), and the first
        // one that fails shows its toast and stops without sending.
        String title = titleEdit.getText().toString();
        String content = contentEdit.getText().toString();
        if (StringUtil.isEmpty(title)) {
            ToastUtil.show("任务标题不能为空");
            return;
        }
        if (StringUtil.isEmpty(content)) {
            ToastUtil.show("任务内容不能为空");
            return;
        }

        if (beginDate == null) {
            ToastUtil.show("任务开始时间未选择");
            return;
        }
        if (endDate == null) {
            ToastUtil.show("任务结束时间未选择");
            return;
        }
        if (compare_date(endDate, beginDate) < 0) {
            ToastUtil.show("结束日期要大于开始日期");
            return;
        }
        // With the placeholder always in the list, size 2 is the least that includes one real
        // recipient; from chat the single fixed recipient is enough.
        if (sourceFlag == 0 && memberList.size() < 2) {
            ToastUtil.show("请选择添加联系人");
            return;
        }

        // Element 0 is the chat partner when sourceFlag is 1, otherwise the first picked member,
        // since the placeholder is appended last.
        String sendId = memberList.get(0).getId();


        // Disabling the submit row while the request is out blocks a second post, and both
        // callbacks restore the label and enable it again.
        sendMsgText.setText("正在发送");
        submitLayout.setEnabled(false);

        if (sourceFlag == 1) {
            // For chat callers the same fields go into chatTask along with the sender's name,
            // user_id and visit_id, so the caller gets the task back in the result.
            User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
            chatTask.setContent(content);
            chatTask.setTitle(title);
            chatTask.setStart_date(DateUtil.dateFormatYYYYMMDDHH(beginDate));
            chatTask.setExpire_date(DateUtil.dateFormatYYYYMMDDHH(endDate));

            chatTask.setName(user.getName());
            chatTask.setUser_id(user.getUser_id());
            chatTask.setVisit_id(user.getVisit_id());
            chatTask.setSend_to_person(sendId);
            chatTask.setSendId(sendId);

            chatTask.setTask_type(0);
            chatTask.setWorkType(1);
        }
        TaskApi.getIns().postTask(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "", 0 + "",
                title, content, DateUtil.dateFormatYYYYMMDDHH(beginDate), DateUtil.dateFormatYYYYMMDDHH(endDate),
                sendId, "", new Callback<String>() {
                    @Override
                    public boolean fail(String errCode, String errMsg) {
                        LoadingDialog.closeWaittingDialog();
                        sendMsgText.setText("确认发送");
                        submitLayout.setEnabled(true);
                        return false;
                    }

                    @Override
                    public void successful(String code, String response) {
                        LoadingDialog.closeWaittingDialog();
                        sendMsgText.setText("确认发送");
                        submitLayout.setEnabled(true);
                        LogUtil.w("job_post", response);
                        try {
                            // A success reply nests JSON strings: code "0", then data holds an
                            // object whose result field is itself a JSON string with the new task
                            // id. Any parse error ends in the catch with 网络异常, and the screen
                            // stays open.
                            JSONObject dataObj = new JSONObject(response);
                            if (dataObj.getString("code").equals("0")) {// 发送成功
                                Bimp.tempSelectBitmap.clear();
                                JSONObject rObj = new JSONObject(dataObj.getString("data"));
                                String result = rObj.getString("result");
                                JSONObject obj = new JSONObject(result);
                                if (sourceFlag == 1) {
                                    chatTask.setWorkId(obj.getString("id"));
                                }
                                ToastUtil.show("提交成功");
                                finishWithResult("2");

                            }
                            else {
                                ToastUtil.show("提交失败");
                            }
                        }

                        catch (Exception e1) {
                            e1.printStackTrace();
                            ToastUtil.show("网络异常");
                        }
                    }
                }, String.class);

    }

    /**
     * 点击的监听
     *
     */
    class TaskClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.login_deal:// 提交任务
                    submitTask();
                    break;
                case R.id.task_type_re:// 任务类型
                    showTaskTypePicker();
                    break;
                case R.id.task_begin_date_re:// 开始日期
                    // The picker opens on the date already chosen, or on now when none is set.
                    if (beginDate != null) {
                        showDatePicker(beginDate, 1);
                    }
                    else {
                        showDatePicker(new Date(), 1);
                    }
                    break;
                case R.id.task_end_date_re:// 结束日期
                    if (endDate != null) {
                        showDatePicker(endDate, 2);
                    }
                    else {
                        showDatePicker(new Date(), 2);
                    }
                    break;

            }
        }

    }

    /**
     * 返回的监听
     */
    @Override
    protected void titleBtnBack() {
        finishWithResult("1");
    }

    /**
     * 右侧文字的监听
     */
    @Override
    protected void rightTextOnClick() {
        finishWithResult("2");
    }

    /**
     * 返回键的监听
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Returning true consumes the back key so the default handling does not also run; other
        // keys go to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishWithResult("1");
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 时间的对比（0,-1,1分别为相等，小于，大于）
     */
    public int compareDate(Date startDate, Date endDate) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(startDate);
        c2.setTime(endDate);
        int result = c1.compareTo(c2);
        return result;
    }

    /**
     * 时间的对比（0,-1,1分别为相等，小于，大于）
     */
    public static int compare_date(Date date, Date date4) {

        // Compares milliseconds since the epoch: getTime 2000 against 1000 gives 1, the reverse
        // gives -1 and equal values give 0. If either date is null, the exception from getTime is
        // caught and 0 comes back.
        int i = 0;
        new SimpleDateFormat("yyyy-MM-dd");
        try {
            LogUtil.w("date", date.getTime() + "----" + date4.getTime());
            if (date.getTime() > date4.getTime()) {
                i = 1;
            }
            else if (date.getTime() < date4.getTime()) {
                i = -1;
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        return i;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window to keep the focused field above the soft keyboard instead
        // of resizing the layout.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_posttask);
        // baseInit has to follow setContentView, because initViews looks up views in this layout.
        baseInit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result with no Intent, as when the picker is backed out of, gives a null result.
        String result = data != null ? data.getStringExtra("result") : null;

        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if (!TextUtils.isEmpty(result)) {
                            // The request code 1 result is a JSON list of picked members. It
                            // replaces memberList, and placeholderMember is appended so it stays
                            // the last grid cell; an empty result changes nothing.
                            memberList = GsonHolder.getIns().fromJson(result, new TypeToken<List<MemberInfoVo>>() {
                            }
                                    .getType());
                            memberList.add(placeholderMember);
                            picAdapter.addItemLast(memberList);

                        }
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

}
