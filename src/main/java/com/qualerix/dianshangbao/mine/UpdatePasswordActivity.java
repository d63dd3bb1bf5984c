/*
 * Password-change form with old, new and confirm fields and a "确定" title-bar action. On each tap
 * the checks run in a fixed order: old empty, new empty, confirm empty, then new differing from
 * confirm. The first check that fails shows its toast and stops the rest. Only when all four pass
 * is the waiting dialog shown.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;

import unnamed.ToastUtil;
import unnamed.WaitingDialogUtil;

public class UpdatePasswordActivity extends BaseActivity {


    /**
     * The activity reference is the Context handed to the waiting dialog.
     */
    private UpdatePasswordActivity activity;
    private EditText oldPassEdit;
    private EditText newPassEdit;
    private EditText confirmPassEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        baseInit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        initTitle();
        bindViews();
    }

    /**
     * The three fields come from activity_update_password, so this must run after setContentView.
     */
    private void bindViews() {
        oldPassEdit = (EditText) findViewById(R.id.old_pass);
        newPassEdit = (EditText) findViewById(R.id.new_pass);
        confirmPassEdit = (EditText) findViewById(R.id.confirm_new_pass);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBack_imgShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("修改密码");
        setRightTextContent("确定");
        setRightTextShow();
    }

    @Override
    protected void rightTextOnClick() {
        //取得旧密码
        String oldPassString = oldPassEdit.getText().toString();
        //取得新密码
        String newPassString = newPassEdit.getText().toString();
        //取得确认密码
        String confirmPassString = confirmPassEdit.getText().toString();

        // The first empty field wins: with old and new both empty, only "旧密码不能为空" appears.
        if (TextUtils.isEmpty(oldPassString)) {
            ToastUtil.show("旧密码不能为空");
        } else if (TextUtils.isEmpty(newPassString)) {
            ToastUtil.show("新密码不能为空");
        } else if (TextUtils.isEmpty(confirmPassString)) {
            ToastUtil.show("确认密码不能为空");
        } else if (!newPassString.equals(confirmPassString)) {
            ToastUtil.show("新密码与确认密码不一致");
        } else {
            WaitingDialogUtil.showWaittingDialog(activity);
        }
    }
}
