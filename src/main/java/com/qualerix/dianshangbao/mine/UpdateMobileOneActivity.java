/*
 * First step of changing the account's mobile number: the user types a password into one field.
 * The "下一步" title-bar text stores it in the static password field and opens
 * UpdateMobileTwoActivity, which reads it from there. An empty entry only shows a toast, and the
 * "取消" text finishes the screen. The lifecycle overrides only delegate to the superclass.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;

import unnamed.ToastUtil;

public class UpdateMobileOneActivity extends BaseActivity {

    private UpdateMobileOneActivity activity;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile_one);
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
        // bindViews runs after setContentView in onCreate, because findViewById looks the field up
        // in that layout.
        bindViews();
    }

    private void bindViews() {
        passwordEdit = (EditText) findViewById(R.id.password);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBack_imgHide();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("更换手机账号");
        setRightTextContent("下一步");
        setRightTextShow();
        setBack_textShow();
        setBackTextContent("取消");
    }

    /**
     * The field is static so that step two can read it after this screen is gone. It holds the
     * last non-empty entry for the whole process until a later tap overwrites it, and leaving
     * through "取消" does not clear it.
     */
    public static String password = "";

    @Override
    protected void rightTextOnClick() {
        String passwordEditString = passwordEdit.getText().toString();
        // TextUtils.isEmpty counts both null and "" as empty, while a lone space " " passes and is
        // stored.
        if (TextUtils.isEmpty(passwordEditString)) {
            ToastUtil.show("密码不能为空");
        } else {
            password = passwordEditString;
            BaseActivity.show(activity, UpdateMobileTwoActivity.class, null);
        }
    }

    @Override
    protected void backTextOnClick() {
        finish();
    }
}
