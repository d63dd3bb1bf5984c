/*
 * Lets the user write and post one reply, with the scene and the reply target read from intent
 * extras. The screen focuses the text field, names the addressee in its hint and opens the
 * keyboard shortly after. The title bar's "发表" text calls sendReply, which picks one of three
 * server calls by scene type: 1 posts a comment, 2 sends a task reply, and 3 sends a reply through
 * ApiManager. Each submit shows a waiting dialog and closes it in both callbacks, and on a parsed
 * response it returns RESULT_OK with an empty "result" extra and finishes. The title back button
 * and the hardware back key return the same result.
 */
package com.qualerix.dianshangbao.oawork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.model.ReplyModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.LogUtil;
import unnamed.OaApiClient;
import unnamed.StringUtil;
import unnamed.TaskApi;
import unnamed.ToastUtil;
import unnamed.WaitingDialogUtil;

public class NoticeReplyActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Reference to this activity, used by the anonymous timer and network callbacks.
     */
    private NoticeReplyActivity activity;
    private EditText replyEdit;
    private ReplyModel replyModel;

    /**
     * Scene 1, 2 or 3 selects the submit path in sendReply. pid is sent as the work number for
     * scenes 2 and 3, and replyPid goes to TaskApi for scene 2 and becomes cid for scene 1.
     */
    private int sceneType;
    private int replyPid;
    private int pid;
    private int pidUid;
    private int receiveUid;

    private String replyName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_reply);
        activity = this;
        // baseInit reads the extras and finds the text field, so it must run after setContentView
        // and after activity is set, because the timer task uses activity.
        baseInit();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        initTitle();
        loadExtrasAndShowHint();
    }

    private void loadExtrasAndShowHint() {
        Bundle bun = new Bundle();
        bun = getIntent().getExtras();
        // Missing int extras read as 0, and a missing "name" makes the hint read "回复@null: ".
        sceneType = bun.getInt("scene_type");
        replyPid = bun.getInt("reply_pid");
        pid = bun.getInt("pid");
        pidUid = bun.getInt("pid_uid");
        receiveUid = bun.getInt("receive_uid");
        replyName = bun.getString("name");
        LogUtil.w("reply", "s---"+sceneType+"r---"+replyPid+"p---"+pid+"pu---"+pidUid+"r---"+receiveUid);

        replyEdit = (EditText) findViewById(R.id.reply_text);
        replyEdit.requestFocus();
        // 提示框
        replyEdit.setHint("回复@" + replyName + ": ");

        // Requests the soft keyboard 500 ms later. The TimerTask runs once, on the Timer's own
        // thread rather than the main thread.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {

            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(replyEdit, 0);
            }

        }, 500);

    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setChat_setShow();
        setTitleContent("回复");
        setRightTextContent("发表");
    }

    /**
     * Returns RESULT_OK with an empty "result" extra even though nothing was posted, the same as
     * the hardware back key.
     */
    @Override
    protected void titleBtnBack() {
        Intent intent = new Intent();
        intent.putExtra("result", "");
        activity.setResult(RESULT_OK, intent);
        this.finish();
    }

    @Override
    protected void rightTextOnClick() {
        sendReply();
    }

    private void sendReply() {
        String content = replyEdit.getText().toString();
        // Empty text stops here with a toast. A sceneType other than 1, 2 or 3 sends nothing and
        // shows no message.
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("内容不能为空");
        } else {
            if (sceneType == 1) {
                // The typed text goes into the atUid parameter and replyPid into cid. Ids become
                // strings by concatenation, so pid 42 is sent as "42".
                submitComment(sceneType, "" + pid, "" + pidUid, "" + receiveUid, content, "" + replyPid);
            } else if (sceneType == 3) {
                commitReply2("0", content, "" + receiveUid, "" + pid);
            } else if (sceneType == 2) {
                submitTaskReply("0", content, "" + receiveUid, "" + pid);
            }
        }
    }

    private void submitTaskReply(String isOpen, String replyContent, String receiveUid, String workNo) {
        String user_key = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        String user_id = DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "";
        String reply_uid = "0";
        if (replyModel != null) {
            replyModel.getReceive_uid();
        }
        // reply_uid stays "0" only when receiveUid is blank. Values that sendReply builds from an
        // int are never blank.
        if (StringUtil.isNotBlank(receiveUid))
            reply_uid = receiveUid;
        WaitingDialogUtil.showWaittingDialog(activity);
        // The third argument is the field replyPid rather than a parameter, "2" marks the scene,
        // and workNo carries pid.
        TaskApi.getIns().taskReply(user_key, user_id, replyPid + "",
                "2", workNo, isOpen, replyContent, reply_uid, new Callback<String>() {
            // The waiting dialog is also closed on this failure path.
            @Override
            public boolean fail(String code, String msg) {
                WaitingDialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String code, String msg) {
                WaitingDialogUtil.closeWaittingDialog();
                LogUtil.w("shenpi", msg);
                // With a blank reply body the dialog is closed but the screen stays open. A JSON
                // error is printed and shown as a "网络异常" toast.
                if (!StringUtil.isBlank(msg)) {
                    try {
                        JSONObject jo = new JSONObject(msg);
                        String returnCode = jo.getString("code");
                        // Only code "0" clears the field. Any response that parses and has a
                        // "code" still returns RESULT_OK and closes the screen, so a rejected post
                        // also ends here with no message. A body without "code" throws
                        // JSONException and takes the toast path.
                        if (returnCode.equals("0")) {
                            if (replyEdit != null)
                                replyEdit.getText().clear();
                            if (replyEdit != null)
                                replyEdit.setHint("输入");
                        }
                        Intent intent = new Intent();
                        intent.putExtra("result", "");
                        activity.setResult(RESULT_OK, intent);
                        NoticeReplyActivity.this.finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }
            }
        }, String.class);

    }

    /* 提交评论 */
    private void submitComment(int type, String pid, String pidUid, String receiveUid, String atUid, String cid) {
        WaitingDialogUtil.showWaittingDialog(activity);
        // The user's visit_id is sent as the key, and getUser().getUser_id() as the user id
        // string.
        OaApiClient.getIns().addComment(
                DataManager.getInstance(AijuApplication.getInstance())
                        .getUser().getVisit_id(), type,
                DataManager.getInstance(AijuApplication.getInstance())
                        .getUser().getUser_id()+"", pid, pidUid, receiveUid, atUid, cid,
                new Callback<String>() {
                    @Override
                    public boolean fail(String code, String msg) {
                        WaitingDialogUtil.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(String code, String msg) {
                        WaitingDialogUtil.closeWaittingDialog();
                        LogUtil.w("reply_post", msg);
                        // Unlike the other two submit paths, a missing body also ends with a
                        // "网络异常" toast instead of closing silently.
                        try {
                            JSONObject jo = new JSONObject(msg);
                            String resultCode = jo.getString("code");

                            // Only this path shows a "提交成功" toast on code "0". Any other code
                            // still finishes with RESULT_OK.
                            if (resultCode.equals("0")) {
                                ToastUtil.show("提交成功");
                                if (replyEdit != null)
                                    replyEdit.getText().clear();
                                if (replyEdit != null)
                                    replyEdit.setHint("输入");
                            }
                            Intent intent = new Intent();
                            intent.putExtra("result", "");
                            activity.setResult(RESULT_OK, intent);
                            NoticeReplyActivity.this.finish();
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                        }

                    }

                }, String.class);
    }

    private void commitReply2(String isOpen, String replyContent, String receiveUid, String workNo) {
        String user_key = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        String user_id = DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "";
        String reply_uid = "0";
        if (StringUtil.isNotBlank(receiveUid))
            reply_uid = receiveUid;
        WaitingDialogUtil.showWaittingDialog(activity);
        // Posts with scene "3" through ApiManager. Unlike submitTaskReply, it sends no replyPid.
        ApiManager.getIns().commitReply(user_key, user_id, "3",
                workNo, isOpen, replyContent, reply_uid, new Callback<String>() {
            // As in submitTaskReply, the waiting dialog is closed when this fails.
            @Override
            public boolean fail(String code, String msg) {
                WaitingDialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String code, String msg) {
                WaitingDialogUtil.closeWaittingDialog();
                LogUtil.w("shenpi", msg);
                // Blank bodies and unparsable JSON are handled as in submitTaskReply.
                if (!StringUtil.isBlank(msg)) {
                    try {
                        JSONObject jo = new JSONObject(msg);
                        String returnCode = jo.getString("code");
                        if (returnCode.equals("0")) {
                            if (replyEdit != null)
                                replyEdit.getText().clear();
                            if (replyEdit != null)
                                replyEdit.setHint("输入");
                        }
                        Intent intent = new Intent();
                        intent.putExtra("result", "");
                        activity.setResult(RESULT_OK, intent);
                        NoticeReplyActivity.this.finish();

                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }
            }
        }, String.class);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            default:
                break;
        }
    }

    // 按下手机自带的返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes the back key so the superclass does not handle it as well. Other
        // keys fall through to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("result", "");
            activity.setResult(RESULT_OK, intent);
            NoticeReplyActivity.this.finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
