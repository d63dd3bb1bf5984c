/*
 * Shows one leave application and lets the viewer approve, reject, reply to it, delete their own
 * replies or withdraw it. onCreate sets the layout and wires the views and the bottom comment
 * dialog. It then reads the application id and list position from the Intent extras and calls
 * loadDetail, which parses data.result into detailModel with Gson and calls bindDetail to fill the
 * views. Each write action (commitReply, deleteReply, withdrawLeave) shows the waiting dialog,
 * calls the server and on code "0" calls loadDetail again, so the screen is redrawn from fresh
 * server data. replyTarget holds the comment being answered until the send, and stateChanged tells
 * a successful commit whether to broadcast the new state for the list row at position.
 */
package com.qualerix.dianshangbao.oawork;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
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
import com.qualerix.dianshangbao.oawork.adapter.ApprovalCommitAdapter;
import com.qualerix.dianshangbao.oawork.adapter.ApprovalStateAdapter;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.ConfirmDialog2;
import com.qualerix.weidiget.DeleteConfirmDialog;
import com.qualerix.weidiget.ExtendListView;
import com.qualerix.weidiget.HeadImgWeight;
import com.qualerix.weidiget.KeyboardListenRelativeLayouts;
import com.qualerix.weidiget.ReplyPopupWindow;
import com.qualerix.weidiget.TwoButtonDialog;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.CommitModel;
import com.my.baselibrary.manage.datamanage.beans.LeaveApplyDetailModel;
import com.my.baselibrary.manage.datamanage.beans.LeaveMultipleModel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.EditCommitDialog;
import unnamed.FileUtils;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.OaApiClient;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.UserAnalyticsManager;

/**
 * 请假情况
 */
public class LeaveApprovalActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Set to this in baseInit and used as the Context for dialogs, popups and the waiting dialog,
     * so it must be set before any of them opens.
     */
    private LeaveApprovalActivity activity;
    private KeyboardListenRelativeLayouts keyboardLayout;
    private EditText commentEdit;
    private Dialog commentDialog;
    private Button sendButton;
    /**
     * Server id of the leave application; it stays "-1" when the Intent has no extras, and
     * loadDetail then requests with that value.
     */
    private String applyId = "-1";
    private RelativeLayout leaveLayout;
    private TextView applyNameText, positionText, stateText, typeText, beginTimeText, endTimeText, daysText, reasonText;
    private ImageView stateTagImage;
    private HeadImgWeight headImage;
    private ExtendListView applyStateListView, commitListView;
    private TextView commitNumberText;
    private LinearLayout operateLayout;
    private TextView agreeText, notAgreeText, replyText;
    private ApprovalCommitAdapter commitAdapter;
    private ApprovalStateAdapter stateAdapter;
    private LeaveApplyDetailModel detailModel;
    /**
     * Index of this item in the calling list; -1 means there is no caller row, and
     * sendDealCallback then sends nothing.
     */
    private int position = -1;
    private TextView deleteText;
    private View deleteLine;

    /**
     * True between a commitReply with a flag other than "0" (agree or disagree) and its response;
     * a successful response with this set broadcasts the handled state.
     */
    boolean stateChanged = false;

    /**
     * Runs in onCreate after baseInit and before loadDetail, so applyId is filled before the first
     * request. Missing keys fall back to "-1" and -1.
     */
    private void readIntentArgs() {
        Intent intent = getIntent();
        if (null != intent) {
            if (null != intent.getExtras()) {
                applyId = intent.getExtras().getString("leave_apply_id", "-1");
                position = intent.getExtras().getInt("position",-1);
            }
        }
    }

    // 被回复的评论
    private CommitModel replyTarget = null;


    /**
     * 评论点击事件：自己的评论可删除，他人的评论可回复
     */
    private void onReplyItemClick(final CommitModel model) {
        // The author check compares the reply's user id string with the logged-in user id turned
        // into a string, so both must be in the same decimal form. Any exception, such as a reply
        // without user_info, is caught and only printed.
        try {
            if (null != model) {
                if (model.getUser_info().getId().equals(DataManager.getInstance(AijuApplication.getInstance()).getUserID() + ""))   //自己检点的回复
                {
                    // Own reply: a confirm dialog whose confirm button deletes this reply by its
                    // id and then closes the dialog.
                    final DeleteConfirmDialog confirmDialog = new DeleteConfirmDialog(activity);
                    confirmDialog.addConfirm(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            deleteReply(model.getId());
                            confirmDialog.cancel();
                        }
                    });
                    confirmDialog.setCanceledOnTouchOutside(true);
                    confirmDialog.show();
                } else {
                    // Another user's reply: remember it, so the popup's confirm sends the reply to
                    // that user's id, and prefill the popup with "回复@name: ". A reply with an
                    // empty name still gets "回复@ : ".
                    replyTarget = model;

                    if (null != model) {
                        showReplyDialog((null != model && !TextUtils.isEmpty(model.getUser_info().getName())) ? "回复@" + model.getUser_info().getName() + ": " : "回复@ : ");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出回复提示框
     */
    private void showReplyDialog(String defaultText) {
        // The popup is anchored at the bottom layout. Its confirm sends a plain comment (flag "0")
        // to the user of whatever replyTarget holds at that moment, or with an empty id when it is
        // null, which commitReply turns into "0".
        try {
            final ReplyPopupWindow popup = new ReplyPopupWindow(activity);
            popup.setDefault(defaultText);
            popup.setClicklistener(new ReplyPopupWindow.OnReplyClickListener() {
                @Override
                public void doConfirm(int flag, String content) {
                    popup.dismiss();
                    commitReply("0", content, replyTarget != null ? replyTarget.getUser_info().getId() : "");
                }

                @Override
                public void doCancel() {
                }
            });
            popup.showPopupWindow(findViewById(R.id.approval_leave_bottom_layout));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the opinion dialog for a decision. code is the flag handed to commitReply ("1" from
     * the agree button, "2" from the disagree button) with no target user, and title shows the
     * chosen decision.
     */
    private void showApprovalDialog(final String code, final String title) {
        final EditCommitDialog dialog = new EditCommitDialog(LeaveApprovalActivity.this,R.style.more_dialog);
        dialog.setListener(new EditCommitDialog.DialogCallback() {
            @Override
            public void callbackForConfirm(String content) {
                commitReply(code,content,"");
                dialog.dismiss();
            }

            @Override
            public void cancel() {
                dialog.dismiss();
            }
        });
        dialog.show("审批意见",title);
    }

    /**
     * Sends a comment or a decision for the loaded application. detailModel must already be
     * loaded, since its id is read first. A blank targetUserID is sent as "0".
     */
    private void commitReply(String flag, String content, String targetUserID) {
        final String visitID = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        final String selfUserID = DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "";

        final String leaveApplyID = detailModel.getId();
        String toUserID = "0";
        if (StringUtil.isNotBlank(targetUserID)) {
            toUserID = targetUserID;
        }

        // Set before the request so the async success handler knows whether this call changed the
        // state. For example, flag "1" sets it true and flag "0" sets it false.
        if(!flag.equals("0")){
            stateChanged = true;
        } else {
            stateChanged = false;
        }

        LoadingDialog.showWaittingDialog(activity);

        // fail closes the waiting dialog, returns false and clears stateChanged only when the
        // reason is blank. With a non-blank reason the flag stays set until the next commitReply
        // overwrites it.
        ApiManager.getIns().commitReply(visitID, selfUserID, "3", leaveApplyID, flag, content, toUserID, new Callback<String>() {
            @Override
            public boolean fail(String errCode, String reason) {
                LoadingDialog.closeWaittingDialog();
                if(StringUtil.isBlank(reason)){
                    stateChanged = false;
                }
                return false;
            }

            @Override
            public void successful(String code, String data) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("shenpi", data);

                // A blank body counts as no state change. Only a JSON body whose code is "0" is a
                // success; any other code leaves the input, the target and the flag as they are.
                if (StringUtil.isBlank(data)) {
                    stateChanged = false;
                } else {
                    LogUtil.e("LeaveApprovalActivity", data);

                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // On success the reply target and the input are cleared and the detail is
                        // reloaded. If this call was a decision, the list row at position is told
                        // it is now "已处理", and the flag is then reset.
                        if (jsonObject.getString("code").equals("0")) {
                            if (null != replyTarget) {
                                replyTarget = null;
                            }

                            clearText();
                            if (null != commentEdit) {
                                commentEdit.setHint("输入");
                            }
                            ToastUtil.show("操作成功");
                            loadDetail();

                            if(stateChanged){
                                sendDealCallback(true,position,"已处理");
                            }
                            stateChanged = false;

                            UserAnalyticsManager.getInstance(getApplicationContext()).appFunctionUserAnalytics("5");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        stateChanged = false;
                    }
                }
            }
        }, String.class);
    }

    /**
     * Inserts name at the cursor; a negative cursor, or one at or past the end, appends instead.
     * For example, with text "ab" and the cursor at 1 the result is "a"+name+"b", while with the
     * cursor at 2 name is appended.
     */
    public void addString(String name) {
        int pos = getEditSelection();
        if (pos < 0 || pos >= getEditTextViewString().length()) {
            commentEdit.append(name);
        } else {
            commentEdit.getEditableText().insert(pos, name);
        }
    }

    /**
     * Removes the one character before pos, so pos must be from 1 to the text length, or
     * Editable.delete throws.
     */
    public void deleteEditValue(int pos) {
        commentEdit.getText().delete(pos - 1, pos);
    }

    public void clearText() {
        if (null != commentEdit)
            commentEdit.getText().clear();
    }

    public void setEditSelectionLoc(int start) {
        if (null != commentEdit)
            commentEdit.setSelection(start);
    }

    /**
     * Returns -1 when the field has no selection, which addString treats as an append.
     */
    public int getEditSelection() {
        return commentEdit.getSelectionStart();
    }

    public String getEditTextViewString() {
        return commentEdit.getText().toString();
    }

    /**
     * Follows the keyboard as keyboardLayout reports it: set true on state -3 and false on state
     * -2.
     */
    private boolean keyboardShowing = false;

    /**
     * Shared handler for the comment dialog's send button and the withdraw text; it picks the
     * action by view id.
     */
    class ActionClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.send:
                    sendComment();
                    break;
                case R.id.approval_del:
                    withdrawLeave();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Time of the last accepted send, used to turn away sends within 3000 ms of it.
     */
    private long lastClickTime = 0;

    /**
     * Example: a tap 1200 ms after the last accepted one only shows the wait toast. A tap 3000 ms
     * or more later, or one where the gap is not positive, is accepted and updates lastClickTime.
     * An empty input then toasts and returns, but lastClickTime has already been updated by that
     * point.
     */
    private void sendComment() {
        long currentTime = System.currentTimeMillis();
        long timeD = currentTime - lastClickTime;
        if (0 < timeD && timeD < 3000) {
            TwoButtonDialog.toast("请于三秒后再点击");
        } else {
            lastClickTime = currentTime;
            String content = commentEdit.getText().toString();
            if (TextUtils.isEmpty(content)) {
                TwoButtonDialog.toast("评论内容不能为空");
                return;
            }
            try {
                // Hides the keyboard from commentEdit, then closes the dialog 50 ms later on the
                // current looper. The commit below starts without waiting for either.
                toggleKeyboard(true, 1);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissCommentDialog();
                    }
                }, 50);

            } catch (Exception e) {
                e.printStackTrace();
            }

            commitReply("0", content, replyTarget != null ? replyTarget.getUser_info().getId() : "");
        }
    }

    /**
     * With value 1, hide chooses between hiding and showing the keyboard; any other value always
     * shows it and ignores hide.
     */
    private void toggleKeyboard(boolean hide, int value) {

        if (1 == value) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (hide) {
                inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            } else {
                inputMethodManager.showSoftInput(commentEdit, 0);
            }
        } else {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(commentEdit, 0);
        }
    }

    /**
     * Builds the bottom-anchored, full-width comment dialog from comment_view but does not show
     * it. commentEdit and sendButton come from this layout, so this must run before anything
     * touches them. Cancelling the dialog, for example by tapping outside it, drops the reply
     * target, clears the input and resets the hint.
     */
    @SuppressLint("InlinedApi")
    private void initCommentDialog() {

        View view = LayoutInflater.from(activity).inflate(R.layout.comment_view, null);

        commentEdit = (EditText) view.findViewById(R.id.comment_edit);
        sendButton = (Button) view.findViewById(R.id.send);
        sendButton.setOnClickListener(new ActionClickListener());

        commentDialog = new Dialog(activity, R.style.DialogFullscreen);
        commentDialog.setContentView(view);

        // Position, width and gravity are set by editing the window attributes and passing them
        // back through onWindowAttributesChanged.
        WindowManager.LayoutParams params = commentDialog.getWindow().getAttributes();

        params.x = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        commentDialog.onWindowAttributesChanged(params);
        commentDialog.setCanceledOnTouchOutside(true);

        commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (null != replyTarget) {
                    replyTarget = null;
                }
                clearText();
                if (null != commentEdit) {
                    commentEdit.setHint("输入 ");
                }
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                    }
                }, 50);
            }
        });
    }

    /**
     * Dismisses only when the dialog exists and is showing, so the delayed callbacks can call it
     * whatever state the dialog is in.
     */
    private void dismissCommentDialog() {
        if (null != commentDialog) {
            if (commentDialog.isShowing()) {
                commentDialog.dismiss();
            }
        }
    }

    /**
     * When true, the next state -2 event from keyboardLayout skips clearing the reply state; that
     * event then sets it back to false.
     */
    private boolean suppressReset = false;

    /**
     * Needs setContentView to have run already. The TextWatcher below uses commentEdit, so
     * initCommentDialog has to run before it.
     */
    private void initViews() {

        deleteLine = findViewById(R.id.approval_del_line);
        deleteText = (TextView) findViewById(R.id.approval_del);
        deleteText.setOnClickListener(new ActionClickListener());
        //详情
        leaveLayout = (RelativeLayout) findViewById(R.id.leave_re);
        // The detail block stays hidden until the first successful detail response.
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

        applyStateListView = (ExtendListView) findViewById(R.id.approval_leave_apply_state_list_view);
        commitListView = (ExtendListView) findViewById(R.id.approval_leave_commit_list_view);
        commitListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes the current detailModel's reply list, which bindDetail
                // also hands to the commit adapter in the same order.
                onReplyItemClick(detailModel.getReply_list().get(position));
            }
        });
        commitNumberText = (TextView) findViewById(R.id.approval_leave_commit_numbers);
        operateLayout = (LinearLayout) findViewById(R.id.approval_leave_operate_layout);
        agreeText = (TextView) findViewById(R.id.approval_leave_agree);
        notAgreeText = (TextView) findViewById(R.id.approval_leave_not_agree);
        replyText = (TextView) findViewById(R.id.approval_leave_reply);
        agreeText.setOnClickListener(this);
        notAgreeText.setOnClickListener(this);
        replyText.setOnClickListener(this);

        //回复弹框
        initCommentDialog();
        keyboardLayout = (KeyboardListenRelativeLayouts) findViewById(R.id.keyboard);

        keyboardLayout.setOnKeyboardStateChangedListener(new KeyboardListenRelativeLayouts.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(int state) {
                // State -3 only marks the keyboard as shown. State -2 marks it hidden and, unless
                // suppressReset is set, drops the reply target, clears the input and closes the
                // dialog 50 ms later.
                switch (state) {
                    case -3: {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                            }
                        }, 50);

                        keyboardShowing = true;
                    }
                    break;
                    case -2: {
                        if (!suppressReset) {
                            if (null != replyTarget) {
                                replyTarget = null;
                            }
                            clearText();
                            if (null != commentEdit) {
                                commentEdit.setHint("输入 ");
                            }
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    dismissCommentDialog();
                                }
                            }, 50);
                        }
                        suppressReset = false;
                        keyboardShowing = false;
                    }
                    break;
                    default:
                        break;
                }
            }
        });

        // Enables send only while the input is not empty.
        commentEdit.addTextChangedListener(new TextWatcher() {
            private int changeCount;
            private int textLength;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                textLength = s.toString().length();
                changeCount = after - start;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String content = s.toString();

                if (content.length() > 0) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Fetches the application by applyId. When the body is JSON with code "0" and a data.result
     * object, it replaces detailModel and redraws all views. The detail block becomes visible on
     * any successful response, even a blank or unparsable one; a failure only closes the waiting
     * dialog.
     */
    private void loadDetail() {
        LoadingDialog.showWaittingDialog(activity);
        final String visitID = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        final String selfUserID = DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "";
        LogUtil.w("leval", "----" + applyId);
        ApiManager.getIns().getLeaveApplyApprovalDetail(visitID, selfUserID, applyId, new Callback<String>() {
            @Override
            public boolean fail(String errCode, String reason) {
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String code, String data) {
                LoadingDialog.closeWaittingDialog();
                FileUtils.writeLog(data);
                leaveLayout.setVisibility(View.VISIBLE);
                LogUtil.w("leval", data + "----" + applyId);
                if (!StringUtil.isBlank(data)) {
                    LogUtil.e("LeaveApprovalActivity", data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getString("code").equals("0")) {
                            // getJSONObject throws JSONException instead of returning null, so a
                            // missing data or result object is caught below and the previous model
                            // stays.
                            if (null != jsonObject.getJSONObject("data")) {
                                if (null != jsonObject.getJSONObject("data").getJSONObject("result")) {
                                    Gson gson = new Gson();
                                    detailModel = gson.fromJson(jsonObject.getJSONObject("data").getJSONObject("result").toString(), LeaveApplyDetailModel.class);
                                    bindDetail();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, String.class);
    }

    /**
     * 删除回复
     */
    private void deleteReply(String replyID) {
        // Deletes one reply as the current user. On code "0" it reloads the detail, so the count
        // and the list come fresh from the server. A body that is not valid JSON shows a network
        // error toast.
        LoadingDialog.showWaittingDialog(mContext);
        OaApiClient.getIns().delDialyReply(
                replyID,
                DataManager.getInstance(AijuApplication
                        .getInstance()).getUserID()
                        + "", new Callback<String>() {
                    @Override
                    public boolean fail(String errCode, String reason) {
                        LoadingDialog.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(String method, String data) {
                        LoadingDialog.closeWaittingDialog();
                        if (!TextUtils.isEmpty(data)) {
                            LogUtil.w("d_post", data);
                            try {
                                JSONObject jsonObject = new JSONObject(data);
                                String code = jsonObject.getString("code");
                                if (code.equals("0")) {
                                    loadDetail();
                                    ToastUtil.show("操作成功");
                                    UserAnalyticsManager.getInstance(getApplicationContext()).appFunctionUserAnalytics("5");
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
     * Redraws the whole detail from detailModel after each load. getStep must not be null, because
     * it is compared with equals. It must also be numeric when the viewer is the applicant and has
     * nothing to handle, because Integer.valueOf parses it there.
     */
    private void bindDetail() {

        if (null != detailModel.getUser_info()) {
            headImage.setData(detailModel.getUser_info().getPic(), detailModel.getUser_info().getName(), 40, 40);
            headImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("im_no", detailModel.getUser_info().getId() + "");
                    show(activity, UserInfoActivity.class, bundle, true);
                }
            });
            applyNameText.setText(detailModel.getUser_info().getName());
            positionText.setText(detailModel.getUser_info().getDept_name());
        }

        stateAdapter = new ApprovalStateAdapter(detailModel.getAgree_list(), this);
        applyStateListView.setAdapter(stateAdapter);
        stateAdapter.notifyDataSetChanged();

        // Steps "0", "1" and "4" show step_text in the color the state adapter picks for it. "2"
        // and "3" hide the text and show the allow or no tag image. Any other step leaves both
        // views as they were.
        String detailStep = detailModel.getStep();
        if (detailStep.equals("0")) {
            stateText.setText(detailModel.getStep_text());
            stateText.setTextColor(getResources().getColor(stateAdapter.getStatecolor(detailModel.getStep_text())));
            stateText.setVisibility(View.VISIBLE);
            stateTagImage.setVisibility(View.GONE);
        } else if (detailStep.equals("1")) {
            stateText.setText(detailModel.getStep_text());
            stateText.setTextColor(getResources().getColor(stateAdapter.getStatecolor(detailModel.getStep_text())));
            stateText.setVisibility(View.VISIBLE);
            stateTagImage.setVisibility(View.GONE);
        } else if (detailStep.equals("2")) {
            stateText.setVisibility(View.GONE);
            stateTagImage.setImageResource(R.drawable.approval_allow_state_tag);
            stateTagImage.setVisibility(View.VISIBLE);
        } else if (detailStep.equals("3")) {
            stateText.setVisibility(View.GONE);
            stateTagImage.setImageResource(R.drawable.approval_no_state_tag);
            stateTagImage.setVisibility(View.VISIBLE);
        } else if (detailStep.equals("4")) {
            stateText.setText(detailModel.getStep_text());
            stateText.setTextColor(getResources().getColor(stateAdapter.getStatecolor(detailModel.getStep_text())));
            stateText.setVisibility(View.VISIBLE);
            stateTagImage.setVisibility(View.GONE);
        }

        // A withdrawn application overrides the step display with "已撤回", whatever its step.
        if(detailModel.getIs_withdraw() == 1){
            stateText.setText("已撤回");
            stateText.setTextColor(getResources().getColor(stateAdapter.getStatecolor("已撤回")));
            stateText.setVisibility(View.VISIBLE);
            stateTagImage.setVisibility(View.GONE);
        }

        // A count of "0" shows just the label, and "5" shows "回复(5)". A blank count leaves the
        // previous text.
        if (StringUtil.isNotBlank(detailModel.getReply_num())) {
            if (detailModel.getReply_num().equals("0")) {
                commitNumberText.setText("回复");
            } else {
                commitNumberText.setText("回复(" + detailModel.getReply_num() + ")");
            }
        }
        // A new adapter is built on every bind, so the list holds exactly the current reply list.
        commitAdapter = new ApprovalCommitAdapter(this);
        commitListView.setAdapter(commitAdapter);
        commitAdapter.clear();
        commitAdapter.addItemLast(detailModel.getReply_list());
        commitAdapter.notifyDataSetChanged();

        stateAdapter = new ApprovalStateAdapter(detailModel.getAgree_list(), this);
        applyStateListView.setAdapter(stateAdapter);

        // to_deal 1 shows the agree, disagree and reply bar. Otherwise, for the applicant at step
        // 0 or 1, the withdraw option shows only while is_withdraw is 0. At later steps its
        // visibility is not changed here.
        if (detailModel.getTo_deal() == 1) {
            operateLayout.setVisibility(View.VISIBLE);
        } else {
            operateLayout.setVisibility(View.GONE);
            if (null != detailModel.getUser_info()) {
                if (detailModel.getUser_info().getId().equals(DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "")) {
                    int step = Integer.valueOf(detailModel.getStep());
                    if (step <= 1) {
                        if(detailModel.getIs_withdraw()==0) {
                            deleteText.setVisibility(View.VISIBLE);
                            deleteLine.setVisibility(View.VISIBLE);
                        }else{
                            deleteText.setVisibility(View.GONE);
                            deleteLine.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }

        //请假详情
        if (null != detailModel.getMultiple()) {
            // Only the first leave entry is shown, and blank fields keep their previous text. The
            // reason is the exception: it falls back to the application's own content.
            if (detailModel.getMultiple().size() > 0) {

                if (StringUtil.isNotBlank(detailModel.getMultiple().get(0).getStart_time())) {
                    beginTimeText.setText(detailModel.getMultiple().get(0).getStart_time());
                }
                if (StringUtil.isNotBlank(detailModel.getMultiple().get(0).getEnd_time())) {
                    endTimeText.setText(detailModel.getMultiple().get(0).getEnd_time());
                }
                if (StringUtil.isNotBlank(detailModel.getMultiple().get(0).getVacation_type())) {
                    typeText.setText(detailModel.getMultiple().get(0).getVacation_type());
                }
                if (StringUtil.isNotBlank(detailModel.getMultiple().get(0).getPeriod())) {
                    daysText.setText(detailModel.getMultiple().get(0).getPeriod() + "天");
                }
                if (StringUtil.isNotBlank(detailModel.getMultiple().get(0).getContent())) {
                    reasonText.setText(detailModel.getMultiple().get(0).getContent());
                }else{
                    reasonText.setText(detailModel.getContent());
                }
            }
        }
    }

    /**
     * 提交撤回请求
     */
    private void withdrawLeave(){
        // Asks for confirmation, then sends the withdraw request for applyId with the
        // "FlowInfo/withdraw" path. On code "0" it reloads, so the withdrawn state shown comes
        // from the server.
        final ConfirmDialog2 dialog = new ConfirmDialog2(activity, "撤销申请", "是否撤销该请假申请?",
                "确定", "取消", "");
        dialog.show();
        dialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
            @Override
            public void doConfirm(String input) {
                dialog.dismiss();
                LoadingDialog.showWaittingDialog(activity);
                ApiManager.getIns().flowInfoDelete(applyId,
                        DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                        DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "",
                        "FlowInfo/withdraw", new Callback<String>() {
                            @Override
                            public boolean fail(String errCode, String reason) {
                                LoadingDialog.closeWaittingDialog();
                                return false;
                            }

                            @Override
                            public void successful(String method, String data) {
                                LoadingDialog.closeWaittingDialog();
                                LogUtil.w("edit_post", data);
                                try {
                                    JSONObject jsonObject = new JSONObject(data);
                                    String code = jsonObject.getString("code");
                                    if (code.equals("0")) {
                                        ToastUtil.show("撤回成功");
                                        loadDetail();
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
                dialog.dismiss();
            }
        });
    }

    /**
     * 回传事件状态
     */
    private void sendDealCallback(boolean state, int position,String deal_state_text){
        // Broadcasts "deal_work_callback" with the state flag, the list position and the state
        // text so a listener can update its row. Nothing is sent when position is -1.
        if(position!=-1) {
            Intent broadcast = new Intent("deal_work_callback");
            Bundle bundle = new Bundle();
            bundle.putBoolean("state", state);
            bundle.putInt("position", position);
            bundle.putString("state_result", deal_state_text);
            broadcast.putExtras(bundle);
            sendBroadcast(broadcast);
        }
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        initTitle();
        initViews();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("查看详情");
    }

    /**
     * The order matters: the layout must exist before initViews, and readIntentArgs must run
     * before loadDetail so the request uses the passed id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_approval_leave);
        baseInit();
        readIntentArgs();
        loadDetail();
    }

    /**
     * Agree and disagree open the opinion dialog with flags "1" and "2"; reply opens the popup
     * with no prefix.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.approval_leave_agree:
                showApprovalDialog("1","同意");
                break;
            case R.id.approval_leave_not_agree:
                showApprovalDialog("2","不同意");
                break;
            case R.id.approval_leave_reply:
                showReplyDialog("");
                break;
        }
    }
}
