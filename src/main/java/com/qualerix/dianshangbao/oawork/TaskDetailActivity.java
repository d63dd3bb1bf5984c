/*
 * Shows one task fetched by the ID passed in the launching intent, and lets the user reply to it,
 * answer or delete a comment, finish it, forward it to a picked contact, or withdraw it. Each
 * write action calls TaskApi or OaApiClient and, on a response whose code is "0", calls
 * loadTaskDetail again, which rebuilds every view through bindTaskData and updateActionButtons.
 * The fields taskModel, replyTarget and pendingRefresh are shared by these callbacks. onCreate
 * must set the layout, bind views in baseInit, then read the intent extras before the first fetch,
 * because the fetch reads applyId.
 */
package com.qualerix.dianshangbao.oawork;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.ApprovalProcessAdapter2;
import com.qualerix.dianshangbao.oawork.adapter.CommitListAdapter;
import com.qualerix.dianshangbao.oawork.model.CommitModel;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.dianshangbao.oawork.model.TaskListModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.ActionDialog;
import com.qualerix.weidiget.ConfirmDialog2;
import com.qualerix.weidiget.ExtendListView;
import com.qualerix.weidiget.HeadImgWeight;
import com.qualerix.weidiget.KeyboardListenRelativeLayouts;
import com.qualerix.weidiget.ReplyPopup;
import com.qualerix.weidiget.TwoButtonDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.EditCommitDialog;
import unnamed.FileUtils;
import unnamed.GsonHolder;
import unnamed.DateUtil;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.OaApiClient;
import unnamed.StringUtil;
import unnamed.TaskApi;
import unnamed.ToastUtil;

/**
 * 任务详情
 */
public class TaskDetailActivity extends BaseActivity implements View.OnClickListener {


    private TextView deleteText;
    private View deleteLine;
    private TaskDetailActivity activity;
    private RelativeLayout leaveLayout;
    private TextView applyNameText,
            positionText,
            stateText,
            typeText,
            beginTimeText,
            endTimeText,
            daysText,
            reasonText;

    private ImageView stateTagImage;

    private HeadImgWeight headImage;
    private ExtendListView stateListView,
            commitListView;
    private ApprovalProcessAdapter2 timeAxisAdapter;
    private CommitListAdapter replyAdapter;

    private TextView commitCountText;

    /**
     * Server ID of the task. It stays "-1" when the intent carries no "leave_apply_id" extra, and
     * that value is still sent to the fetch and withdraw calls.
     */
    private String applyId = "-1";
    /**
     * Row index of this task in the list that opened the screen. At -1, the default when no
     * "position" extra is given, sendResultBroadcast sends nothing.
     */
    private int listPosition = -1;

    private LinearLayout operateLayout;

    private TextView agreeText,
            disagreeText,
            replyText;
    /**
     * Last task parsed by loadTaskDetail. It stays null until the first successful fetch, so
     * handlers that read it, such as sendReply, forwardTask and the comment row clicks, rely on
     * that fetch having finished.
     */
    private TaskListModel taskModel;

    /**
     * Reads both extras with defaults, so a missing bundle or missing key leaves applyId at "-1"
     * and listPosition at -1.
     */
    private void loadIntentArgs() {
        Intent intent = getIntent();
        if (null != intent && null != intent.getExtras()) {
            applyId = intent.getExtras().getString("leave_apply_id", "-1");
            listPosition = intent.getExtras().getInt("position", -1);
        }
    }

    /**
     * Top-anchored full-width dialog holding commentEdit and sendButton. Both are built once in
     * initCommentDialog and reused for every comment.
     */
    private Dialog commentDialog;
    private EditText commentEdit;
    private Button sendButton;

    /**
     * Root layout that reports the keyboard opening (-3) and closing (-2). The close event is what
     * clears a half-written reply.
     */
    private KeyboardListenRelativeLayouts keyboardLayout;
    /**
     * 处理后是否通知列表
     */
    boolean pendingRefresh = false;
    /**
     * Set true on the open event and false on the close event of the keyboard listener.
     */
    private boolean keyboardShown = false;
    private long lastClickTime = 0;
    /**
     * When true, skips the reply reset on the next keyboard-close event only. The close handler
     * sets it back to false every time.
     */
    private boolean suppressReset = false;


    /**
     * Comment currently being answered. Null means a reply goes to the task itself. It is cleared
     * after a successful send or forward, on dialog cancel, and on keyboard close.
     */
    private CommitModel replyTarget = null;


    /**
     * 回复
     */
    private void replyToCommit(final CommitModel commit) {

        try {
            // A tap on the user's own comment offers deletion; a tap on anyone else's starts a
            // reply to it. Ownership is a string compare of the comment author's ID with the
            // current user ID turned into text, so "12" matches user 12.
            if (commit != null) {
                //判断是否是自己发的，弹出删除还是回复框
                if (commit.getUser_info().getId().equals("" + DataManager.getInstance(AijuApplication.getInstance()).getUserID())) {
                    final ActionDialog dialog = new ActionDialog(activity);
                    dialog.addConfirm(new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            // Deletes by the comment's own ID, and the confirm handler closes the
                            // dialog after the call is started.
                            deleteReply(commit.getId());
                            dialog.cancel();
                        }
                    });
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                } else {
                    // Stored before the popup opens, so the popup's confirm handler can read the
                    // author's ID from it as the reply recipient.
                    replyTarget = commit;
                    if (commit != null) {
                        String senderName = "回复@";
                        // Builds the prefilled text. An author named Li gives "回复@Li: ", and an
                        // empty name gives "回复@ : ".
                        if (commit != null && !TextUtils.isEmpty(commit.getUser_info().getName())) {
                            senderName = "回复@" + commit.getUser_info().getName() + ": ";
                        } else {
                            senderName = "回复@ : ";
                        }
                        showReplyPopup(senderName);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the reply popup above the bottom action bar, prefilled with editstring, which is empty
     * when opened from the reply button.
     */
    private void showReplyPopup(String editstring) {
        try {
            final ReplyPopup popup = new ReplyPopup(activity);
            popup.setDefault(editstring);
            popup.setClicklistener(new ReplyPopup.ReplyPopupCallback() {
                @Override
                public void doCancel() {

                }

                @Override
                public void doConfirm(int postion, String text) {
                    popup.dismiss();
                    // Sends a plain reply with is_finish "0", addressed to replyTarget's author
                    // when a comment is being answered, otherwise with an empty recipient that
                    // sendReply turns into "0".
                    sendReply("0", text, replyTarget != null ? replyTarget.getUser_info().getId() : "");
                }

            });
            popup.showPopupWindow(findViewById(R.id.approval_leave_bottom_layout));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Opens the edit dialog titled "任务" prefilled with defStr. The confirmed text is sent with
     * action as the is_finish value; the finish button passes "2".
     */
    private void showReplyDialog(final String action, String defStr) {
        final EditCommitDialog dialog = new EditCommitDialog(this, R.style.more_dialog);
        dialog.setListener(new EditCommitDialog.DialogCallback() {
            @Override
            public void cancel() {
                dialog.dismiss();
            }

            @Override
            public void callbackForConfirm(String content) {
                sendReply(action, content, "");
                dialog.dismiss();
            }
        });
        dialog.show("任务", defStr);
    }

    /**
     * Posts a reply, or a finish when is_finish is not "0". The reply ID comes from replyTarget,
     * or "0" when none is set. The recipient is tapeUserId when not blank, else "0". Only a
     * response with code "0" clears the input, reloads the task, and broadcasts to the list when
     * pendingRefresh is set.
     */
    private void sendReply(String is_finish, final String msg, String tapeUserId) {
        String token = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        String uid = String.valueOf(DataManager.getInstance(AijuApplication.getInstance()).getUserID());
        final String content = msg;

        // Uses the loaded model's ID, so this must not run before loadTaskDetail has filled
        // taskModel.
        String did = "" + taskModel.getId();
        String ruid = "0";
        String reply = replyTarget != null ? replyTarget.getId() : "0";
        if (replyTarget != null) {
            replyTarget.getReceive_uid();
        }
        if (StringUtil.isNotBlank(tapeUserId)) {
            ruid = tapeUserId;
        }
        //非普通回复（is_finish 不为 0）处理后通知列表
        if (!is_finish.equals("0")) {
            // Set before the request and read in the callback. A finish sent with "2" therefore
            // triggers the "已处理" broadcast on success, and a plain reply does not.
            pendingRefresh = true;
        } else {
            pendingRefresh = false;
        }
        LoadingDialog.showWaittingDialog(activity);
        TaskApi.getIns().taskReply(token, uid, reply, "2", did, is_finish, content, ruid, new Callback<String>() {
            @Override
            public boolean fail(String s, String s1) {
                LoadingDialog.closeWaittingDialog();
                // A failure with an empty message resets the flag. A failure with a message keeps
                // it, but the next sendReply sets it again anyway.
                if (StringUtil.isBlank(s1)) {
                    pendingRefresh = false;
                }
                return false;
            }

            @Override
            public void successful(String s, String s1) {
                LoadingDialog.closeWaittingDialog();

                LogUtil.w("shenpi", s1);
                if (StringUtil.isBlank(s1)) {
                    pendingRefresh = false;
                } else {
                    try {
                        LogUtil.e("TaskDetailActivity", s1);
                        JSONObject json = new JSONObject(s1);
                        // Anything other than code "0" is ignored silently; a body that is not
                        // JSON is caught and printed, and the task is not reloaded.
                        if (json.getString("code").equals("0")) {
                            if (replyTarget != null) {
                                replyTarget = null;
                            }
                            clearText();
                            if (commentEdit != null) {
                                commentEdit.setHint("输入");
                            }
                            loadTaskDetail();
                            if (pendingRefresh) {
                                // Tells the opening list that the row at listPosition is now
                                // handled. The call returns early when listPosition is -1.
                                sendResultBroadcast(true, listPosition, "已处理");
                            }
                            pendingRefresh = false;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, String.class);
    }

    /**
     * With isRe 1, hide chooses between hiding and showing the keyboard for commentEdit. Any other
     * isRe always shows it, so (true, 0) still opens the keyboard.
     */
    private void toggleSoftKeyboard(boolean hide, int isRe) {
        if (isRe == 1) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (hide) {
                imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            } else {
                // show
                imm.showSoftInput(commentEdit, 0);
            }
        } else {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // show
            imm.showSoftInput(commentEdit, 0);
        }
    }

    /**
     * 处理完成广播
     *
     * @param state
     */
    private void sendResultBroadcast(boolean state, int pos, String condition) {
        // Without a known list row there is nothing to update, so no broadcast goes out.
        if (pos == -1) {
            return;
        }

        // Broadcasts action "deal_work_callback" with extras state, position and state_result. For
        // example, a finish from row 3 sends true, 3, "已处理".
        Intent it = new Intent("deal_work_callback");
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", state);
        bundle.putInt("position", pos);
        bundle.putString("state_result", condition);
        it.putExtras(bundle);
        sendBroadcast(it);
    }

    /**
     * Fetches the task by applyId and rebuilds the whole screen. The model and views update, and
     * the content layout is made visible, only when code is "0" and data.result is present; any
     * other code shows the server's message.
     */
    private void loadTaskDetail() {
        String token = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        String uid = "" + DataManager.getInstance(AijuApplication.getInstance()).getUserID();
        String did = applyId;
        LoadingDialog.showWaittingDialog(activity);
        LogUtil.w("leval", "----" + applyId);
        TaskApi.getIns().getTaskDetail(token, uid, did, new Callback<String>() {
            @Override
            public boolean fail(String s, String s1) {
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String s, String s1) {
                LoadingDialog.closeWaittingDialog();
                FileUtils.writeLog(s1);
                LogUtil.w("task_detail", s1 + "----" + applyId);
                if (!StringUtil.isBlank(s1)) {
                    try {
                        LogUtil.e("TaskDetailActivity", s1);
                        JSONObject json = new JSONObject(s1);
                        // org.json's getJSONObject throws JSONException when a key is absent, so a
                        // missing data or result is caught below and leaves the screen unchanged
                        // rather than reaching the null checks.
                        if (json.getString("code").equals("0") && json.getJSONObject("data") != null
                                && json.getJSONObject("data").getJSONObject("result") != null) {
                            Gson gson = new Gson();
                            // Replaces the whole model with the new result. Every later action
                            // reads IDs, reply list and buttons from this object.
                            taskModel = gson.fromJson(json.getJSONObject("data").getJSONObject("result").toString(), TaskListModel.class);
                            bindTaskData();
                            // The content layout starts hidden in initViews and only appears after
                            // the first successful bind.
                            leaveLayout.setVisibility(View.VISIBLE);
                        } else {
                            ToastUtil.show(json.optString("message", "获取失败"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, String.class);
    }

    //删除回复
    private void deleteReply(String reply) {
        // Deletes the comment with this ID on behalf of the current user. Code "0" reloads the
        // task so the comment list and count refresh; an unparsable body shows "网络异常".
        LoadingDialog.showWaittingDialog(mContext);
        OaApiClient.getIns().delDialyReply(reply, "" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), new Callback<String>() {

            @Override
            public boolean fail(String code, String msg) {
                LoadingDialog.closeWaittingDialog();

                return false;
            }

            @Override
            public void successful(String code, String msg) {
                LoadingDialog.closeWaittingDialog();
                if (!TextUtils.isEmpty(msg)) {
                    LogUtil.w("d_post", msg);
                    try {
                        JSONObject json = new JSONObject(msg);
                        if (json.getString("code").equals("0")) {
                            loadTaskDetail();
                            ToastUtil.show("操作成功");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }
            }
        }, String.class);
    }

    /**
     * Pushes taskModel into every view. It runs after each successful fetch, so it rebuilds
     * adapters rather than updating them in place.
     */
    private void bindTaskData() {
        //头像
        if (taskModel.getUser_info() != null) {
            headImage.setData(taskModel.getUser_info().getPic(), taskModel.getUser_info().getName(), 40, 40);
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("im_no", taskModel.getUser_info().getId() + "");
                    // Opens the author's profile with the user ID under "im_no".
                    show(activity, UserInfoActivity.class, bundle, true);
                }
            });
            applyNameText.setText(taskModel.getUser_info().getName());
            if (!TextUtils.isEmpty(taskModel.getUser_info().getDept_name())) {
                positionText.setText(taskModel.getUser_info().getDept_name());
            } else {
                positionText.setText("未设置");
            }
        }

        timeAxisAdapter = new ApprovalProcessAdapter2(taskModel.getTime_axis(), this);
        stateListView.setAdapter(timeAxisAdapter);
        timeAxisAdapter.notifyDataSetChanged();
        taskModel.getStep();
        stateText.setText(taskModel.getStep_text());
        // Text color is chosen by the adapter from the status label, so the label and the color
        // always come from the same string.
        int statecolor = timeAxisAdapter.getStatecolor(taskModel.getStep_text());
        stateText.setTextColor(getResources().getColor(statecolor));

        stateText.setVisibility(View.VISIBLE);
        stateTagImage.setVisibility(View.GONE);
        //标题
        typeText.setText(taskModel.getTitle());

        // These checks run in order and each overwrites the label, so a later flag wins. A task
        // with is_finish 1 and is_del 1 shows "已删除", and one with is_withdraw 1 and is_expire 1
        // shows "已过期".
        if (taskModel.getIs_withdraw() == 1) {
            stateText.setText("已撤回");
            int statecolor1 = timeAxisAdapter.getStatecolor("已撤回");
            stateText.setTextColor(getResources().getColor(statecolor1));

            stateText.setVisibility(View.VISIBLE);
            stateTagImage.setVisibility(View.GONE);
        }
        if (taskModel.getIs_finish() == 1) {
            stateText.setText("已处理");
            int statecolor1 = timeAxisAdapter.getStatecolor("已处理");
            stateText.setTextColor(getResources().getColor(statecolor1));

            stateText.setVisibility(View.VISIBLE);
            stateTagImage.setVisibility(View.GONE);
        }
        if (taskModel.getIs_expire() == 1) {
            stateText.setText("已过期");
            int statecolor1 = timeAxisAdapter.getStatecolor("已过期");
            stateText.setTextColor(getResources().getColor(statecolor1));

            stateText.setVisibility(View.VISIBLE);
            stateTagImage.setVisibility(View.GONE);
        }
        if (taskModel.getIs_del() == 1) {
            stateText.setText("已删除");
            int statecolor1 = timeAxisAdapter.getStatecolor("删除");
            stateText.setTextColor(getResources().getColor(statecolor1));

            stateText.setVisibility(View.VISIBLE);
            stateTagImage.setVisibility(View.GONE);
        }

        // The header shows the count only when it is non-zero. For example, 0 gives "回复" and 4
        // gives "回复(4)".
        if (taskModel.getReply_num() == 0) {
            commitCountText.setText("回复");
        } else {
            commitCountText.setText("回复(" + taskModel.getReply_num() + ")");
        }
        // A fresh adapter per bind, cleared and filled with the reply list, so reloading replaces
        // the comments instead of appending to the previous ones.
        replyAdapter = new CommitListAdapter(this);
        commitListView.setAdapter(replyAdapter);
        replyAdapter.clear();
        replyAdapter.addItemLast(taskModel.getReply_list());
        replyAdapter.notifyDataSetChanged();

        timeAxisAdapter = new ApprovalProcessAdapter2(taskModel.getTime_axis(), this);
        stateListView.setAdapter(timeAxisAdapter);

        //数据
        //开始时间
        if (!TextUtils.isEmpty(taskModel.getStart_date())) {
            // A date that fails to parse is printed and the field keeps its earlier text. An empty
            // date leaves the field untouched.
            Date start = null;
            try {
                start = DateUtil.stringFormatDate(taskModel.getStart_date());
                beginTimeText.setText(DateUtil.dateFormatYYYYMMDDHHMM(start));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        //截止时间
        if (!TextUtils.isEmpty(taskModel.getExpire_date())) {
            Date end = null;
            try {
                end = DateUtil.stringFormatDate(taskModel.getExpire_date());
                endTimeText.setText(DateUtil.dateFormatYYYYMMDDHHMM(end));
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        //负责人
        if (taskModel.getTask_person() != null) {
            // The days field is reused here to show the responsible person's name.
            daysText.setText(taskModel.getTask_person().getName());
        }

        if (!TextUtils.isEmpty(taskModel.getContent())) {

            reasonText.setText(taskModel.getContent());
        }

        // Runs last, after the model is in place, because the visible actions depend on the
        // server's button list.
        updateActionButtons();
    }

    /**
     * Hides every action first, then shows only those named in taskModel's button list. Unknown
     * names are ignored and repeats are harmless. For example, ["reply","finish"] shows the action
     * bar with reply, finish and the finish divider, while withdraw and forward stay hidden.
     */
    private void updateActionButtons() {
        deleteText.setVisibility(View.GONE);
        deleteLine.setVisibility(View.GONE);
        operateLayout.setVisibility(View.GONE);
        disagreeText.setVisibility(View.GONE);
        agreeText.setVisibility(View.GONE);
        findViewById(R.id.line_forward).setVisibility(View.GONE);
        findViewById(R.id.line_finish).setVisibility(View.GONE);
        replyText.setVisibility(View.GONE);
        //撤销、回复、转交、完成动作添加
        List<String> button = taskModel.getButton();
        if (button != null && button.size() > 0) {
            for (int i = 0; i < button.size(); i++) {
                if (button.get(i).equals("withdraw")) {
                    deleteText.setVisibility(View.VISIBLE);
                    deleteLine.setVisibility(View.VISIBLE);
                } else if (button.get(i).equals("forward")) {
                    operateLayout.setVisibility(View.VISIBLE);
                    disagreeText.setVisibility(View.VISIBLE);
                    findViewById(R.id.line_forward).setVisibility(View.VISIBLE);
                } else if (button.get(i).equals("finish")) {
                    operateLayout.setVisibility(View.VISIBLE);
                    agreeText.setVisibility(View.VISIBLE);
                    findViewById(R.id.line_finish).setVisibility(View.VISIBLE);
                } else if (button.get(i).equals("reply")) {
                    operateLayout.setVisibility(View.VISIBLE);
                    replyText.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Contacts picked for forwarding. Sent as JSON to the picker so it can show the current
     * choice, and replaced by the picker's result in onActivityResult.
     */
    public List<MemberInfoVo> selectedMembers = new ArrayList<>();

    /**
     * Forwards the task to the first selected member only, so extra picks are not sent. An empty
     * selection shows a toast and sends nothing. Code "0" clears any reply in progress and reloads
     * the task.
     */
    private void forwardTask() {
        if (selectedMembers.size() <= 0) {
            ToastUtil.show("请选择联系人");
            return;
        }
        LoadingDialog.showWaittingDialog(activity);
        String token = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        String uid = String.valueOf(DataManager.getInstance(AijuApplication.getInstance()).getUserID());
        String has_forwardid = selectedMembers.get(0).getId();
        String did = taskModel.getId() + "";
        TaskApi.getIns().taskForward(token, uid, did, has_forwardid, new Callback<String>() {
            @Override
            public boolean fail(String s, String s1) {
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String s, String s1) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("shenpi", s1);
                if (!StringUtil.isBlank(s1)) {
                    try {
                        LogUtil.e("TaskDetailActivity", s1);
                        JSONObject json = new JSONObject(s1);
                        if (json.getString("code").equals("0")) {
                            if (replyTarget != null) {
                                replyTarget = null;
                            }
                            clearText();
                            if (commentEdit != null) {
                                commentEdit.setHint("输入");
                            }
                            ToastUtil.show("操作成功");
                            loadTaskDetail();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, String.class);
    }

    private void initViews() {
        deleteLine = findViewById(R.id.approval_del_line);
        deleteText = (TextView) findViewById(R.id.approval_del);
        deleteText.setOnClickListener(new ClickHandler());

        leaveLayout = (RelativeLayout) findViewById(R.id.leave_re);
        // Kept hidden until loadTaskDetail has bound real data, so empty fields are never shown.
        leaveLayout.setVisibility(View.GONE);
        applyNameText = (TextView) findViewById(R.id.apprival_apply_name);
        positionText = (TextView) findViewById(R.id.approval_leave_position);
        stateText = (TextView) findViewById(R.id.approval_leave_state);
        typeText = (TextView) findViewById(R.id.approval_leave_type);
        beginTimeText = (TextView) findViewById(R.id.approval_leave_begin_time);
        endTimeText = (TextView) findViewById(R.id.approval_leave_end_time);
        daysText = (TextView) findViewById(R.id.approval_leave_days);
        reasonText = (TextView) findViewById(R.id.approval_leave_reason);
        stateTagImage = (ImageView) findViewById(R.id.approval_leave_state_tag);
        headImage = (HeadImgWeight) findViewById(R.id.approval_process_face);
        stateListView = (ExtendListView) findViewById(R.id.approval_leave_apply_state_list_view);
        commitListView = (ExtendListView) findViewById(R.id.approval_leave_commit_list_view);
        commitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes taskModel's reply list directly, so the adapter must
                // list those replies in the same order, with no header rows.
                replyToCommit(taskModel.getReply_list().get(position));
            }
        });
        commitCountText = (TextView) findViewById(R.id.approval_leave_commit_numbers);
        operateLayout = (LinearLayout) findViewById(R.id.approval_leave_operate_layout);
        agreeText = (TextView) findViewById(R.id.approval_leave_agree);
        disagreeText = (TextView) findViewById(R.id.approval_leave_not_agree);
        replyText = (TextView) findViewById(R.id.approval_leave_reply);

        agreeText.setOnClickListener(this);
        disagreeText.setOnClickListener(this);
        replyText.setOnClickListener(this);

        // Must run before commentEdit gets its text watcher below, because commentEdit and
        // sendButton are created inside this call.
        initCommentDialog();
        keyboardLayout = (KeyboardListenRelativeLayouts) findViewById(R.id.keyboard);
        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayouts.KeyboardStateListener() {

            @Override
            public void onKeyboardStateChanged(int state) {
                switch (state) {
                    case -3: // 键盘弹出
                        Handler handler = new Handler();
                        Runnable runnable = new Runnable() {

                            @Override
                            public void run() {
                            }
                        };
                        handler.postDelayed(runnable, 50);
                        keyboardShown = true;
                        break;

                    case -2: // 键盘收起
                        // On keyboard close, any half-written reply is dropped: target cleared,
                        // text cleared, hint reset, and the comment dialog dismissed 50 ms later.
                        if (!suppressReset) {
                            if (replyTarget != null) {
                                replyTarget = null;
                            }
                            clearText();
                            if (commentEdit != null) {
                                commentEdit.setHint("输入 ");
                            }
                            Handler handler1 = new Handler();
                            Runnable runnable1 = new Runnable() {
                                @Override
                                public void run() {
                                    dismissCommentDialog();
                                }
                            };
                            handler1.postDelayed(runnable1, 50);
                        }
                        suppressReset = false;
                        keyboardShown = false;
                        break;

                }
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {

            private int previousLength = 0;
            private int lengthChange = 0;

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                previousLength = s.toString().length();
                lengthChange = after - count;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while the box holds at least one character, so an empty
                // comment cannot be sent from the button.
                if (s.toString().length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }
        });
        keyboardLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                keyboardLayout.getWindowVisibleDisplayFrame(r);
                // Height hidden below the visible frame, usually the keyboard. For example, a root
                // of 1920 and a visible frame from 0 to 1200 gives 720. It is only logged.
                int heightDiff = keyboardLayout.getRootView().getHeight() - (r.bottom - r.top);
                LogUtil.w("h_1", "" + heightDiff);
            }
        });
    }

    @SuppressLint("InlinedApi")
    private void initCommentDialog() {
        // Inflated with activity, so baseInit must assign activity before initViews calls this.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.comment_view, null);
        commentEdit = (EditText) dialogView.findViewById(R.id.comment_edit);
        sendButton = (Button) dialogView.findViewById(R.id.send);
        sendButton.setOnClickListener(this.new ClickHandler());

        commentDialog = new Dialog(activity, R.style.DialogFullscreen);
        commentDialog.setContentView(dialogView);
        // Stretches the dialog to full width and pins it to the top of the window.
        WindowManager.LayoutParams params = commentDialog.getWindow().getAttributes();
        params.x = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        commentDialog.onWindowAttributesChanged(params);
        commentDialog.setCanceledOnTouchOutside(true);
        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling by back or by touching outside drops the reply target and text, the
                // same reset that a keyboard close performs.
                if (replyTarget != null) {
                    replyTarget = null;
                }
                clearText();
                if (commentEdit != null) {
                    commentEdit.setHint("输入 ");
                }
                Handler handler = new Handler();
                Runnable runnable = new Runnable() {

                    @Override
                    public void run() {
                    }
                };
                handler.postDelayed(runnable, 50);
            }
        });
    }

    /**
     * Guards against dismissing a dialog that is missing or already closed, since the delayed
     * dismiss posts can arrive after the dialog is gone.
     */
    private void dismissCommentDialog() {
        if (null != commentDialog && commentDialog.isShowing()) {
            commentDialog.dismiss();
        }
    }

    private void submitComment() {
        // Rejects sends less than 3000 ms after the last accepted one. For example, a send at
        // 10000 is accepted, one at 11500 (gap 1500) is rejected, and one at 13200 (gap 3200) is
        // accepted. The first send always passes because lastClickTime starts at 0.
        long currentTime = System.currentTimeMillis();
        long time = currentTime - lastClickTime;
        if (0 < time && time < 3000) {
            TwoButtonDialog.toast("请于三秒后再点击");
            return;
        }
        // Recorded before the empty check, so an attempt with an empty box also starts a new
        // 3-second window.
        lastClickTime = currentTime;
        String msg = commentEdit.getText().toString();
        if (!TextUtils.isEmpty(msg)) {
            try {
                // Hides the keyboard now and dismisses the dialog 50 ms later, after the keyboard
                // has started to close.
                toggleSoftKeyboard(true, 1);

                // 0.05秒后关闭评论框
                Handler handler1 = new Handler();
                Runnable runnable1 = new Runnable() {
                    @Override
                    public void run() {
                        dismissCommentDialog();
                    }
                };
                handler1.postDelayed(runnable1, 50);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Sends a plain reply with is_finish "0", to the answered comment's author when
            // replyTarget is set.
            sendReply("0", msg, replyTarget != null ? replyTarget.getUser_info().getId() : "");
        } else {
            TwoButtonDialog.toast("评论内容不能为空");
        }
    }

    /**
     * Asks for confirmation, then withdraws by applyId from the intent, not by taskModel's ID.
     * Code "0" shows "撤回成功" and reloads; a body that fails to parse shows "网络异常".
     */
    private void showWithdrawConfirm() {
        final ConfirmDialog2 confirm = new ConfirmDialog2(activity, "撤回任务", "是否撤回该任务?", "确定", "取消", "");
        confirm.show();

        confirm.setClicklistener(new ConfirmDialog2.ConfirmCallback() {

            @Override
            public void doConfirm(String text) {
                confirm.dismiss();

                LoadingDialog.showWaittingDialog(activity);
                String token = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
                String uid = "" + DataManager.getInstance(AijuApplication.getInstance()).getUserID();

                TaskApi.getIns().withdrawTask(token, uid, applyId + "", new Callback<String>() {
                    @Override
                    public boolean fail(String s, String s1) {
                        LoadingDialog.closeWaittingDialog();

                        return false;
                    }

                    @Override
                    public void successful(String s, String s1) {
                        LoadingDialog.closeWaittingDialog();

                        LogUtil.w("edit_post", s1);
                        try {
                            JSONObject json = new JSONObject(s1);

                            if (json.getString("code").equals("0")) {
                                ToastUtil.show("撤回成功");
                                loadTaskDetail();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                        }
                    }
                }, String.class);
            }

            @Override
            public void doCancel() {
                confirm.dismiss();
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before baseInit, which looks up views by ID.
        setContentView(R.layout.activity_task_detail);
        baseInit();
        // Extras are read before the fetch because loadTaskDetail sends applyId.
        loadIntentArgs();
        loadTaskDetail();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approval_leave_agree://完成
                // Finishing goes through the edit dialog with is_finish "2", which makes sendReply
                // broadcast "已处理" to the list on success.
                showReplyDialog("2", "完成");
                break;
            case R.id.approval_leave_not_agree://转交
                Bundle bundle = new Bundle();
                // Opens the contact picker with type 2 and the current selection as JSON. The
                // result comes back to onActivityResult under request code 1.
                bundle.putInt("type", 2);
                bundle.putString("list", new Gson().toJson(selectedMembers));
                showForResult(activity, ContactsListActivity.class, bundle, 1, true);
                break;
            case R.id.approval_leave_reply://回复
                showReplyPopup("");
                break;
            default:
                break;
        }
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        // Assigned before initViews, because dialogs and listeners created there use activity as
        // their context.
        activity = this;
        initTitle();
        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK from request 1 with a non-empty "result" is used. The JSON list replaces
        // selectedMembers and the forward starts right away.
        String result = data != null ? data.getStringExtra("result") : null;
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 1:
                        if (!TextUtils.isEmpty(result)) {
                            Gson gson = GsonHolder.getIns();
                            selectedMembers = gson.fromJson(result, new TypeToken<List<MemberInfoVo>>() {
                            }.getType());
                            forwardTask();
                        }
                        break;
                }
                break;
        }
    }

    /**
     * 清除文本框
     */
    public void clearText() {
        if (commentEdit != null) {
            commentEdit.getText().clear();
        }
    }

    /**
     * 获取编辑框文本
     */
    public String getEditTextViewString() {
        return commentEdit.getText().toString();
    }

    /**
     * 删除相应索引的值
     */
    public void deleteEditValue(int index) {
        // Removes the single character before index, so index must be from 1 to the text length.
        // For example, "abc" with index 2 becomes "ac".
        commentEdit.getText().delete(index - 1, index);
    }

    /**
     * 获取光标下标
     */
    public int getEditSelection() {
        return commentEdit.getSelectionStart();
    }

    /**
     * 设置光标位置
     */
    public void setEditSelectionLoc(int index) {
        if (commentEdit != null) {
            commentEdit.setSelection(index);
        }
    }

    /**
     * 添加文本
     */
    public void addString(String value) {
        // Inserts at the cursor, or appends when the cursor is negative or at or after the end.
        // For example, "abc" with the cursor at 1 and "X" gives "aXbc"; with the cursor at 3 it
        // gives "abcX".
        int index = getEditSelection();
        if (index < 0 || index >= getEditTextViewString().length()) {
            commentEdit.append(value);
        } else {
            commentEdit.getEditableText().insert(index, value);
        }
    }


    /**
     * Click listener for the comment send button and the withdraw view, separate from the
     * activity's own onClick. Any other view ID is ignored.
     */
    class ClickHandler implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send:
                    submitComment();
                    break;
                case R.id.approval_del:
                    showWithdrawConfirm();
                    break;
            }
        }
    }

    @Override
    protected void initTitle() {
        // Sets up the title bar with only the back button and the title "查看详情" shown.
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("查看详情");
    }
}
