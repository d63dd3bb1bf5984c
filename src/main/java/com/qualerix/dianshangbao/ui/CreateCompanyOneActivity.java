/*
 * Asks for a new company name. When the name is not empty, it opens WriteNickNameActivity with the
 * name under c_name and action set to create, then closes itself.
 */
package com.qualerix.dianshangbao.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;

import unnamed.ToastUtil;

public class CreateCompanyOneActivity extends BaseActivity {

    private CreateCompanyOneActivity activity;
    private EditText nameInput;

    private void bindViews() {
        nameInput = (EditText) this.findViewById(R.id.create_name);
        findViewById(R.id.login_deal).setOnClickListener(new ConfirmClickListener());
    }

    private void submitCompanyName() {
        String name = nameInput.getText().toString();
        // Empty text only shows a toast and keeps the screen open. A name made only of spaces
        // passes, because TextUtils.isEmpty checks only the length.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show("\u8bf7\u8f93\u5165\u516c\u53f8\u540d\u79f0");
        } else {
            Bundle bundle = new Bundle();
            bundle.putString("c_name", name);
            bundle.putString("action", "create");
            BaseActivity.show(activity, WriteNickNameActivity.class, bundle);
            finish();
        }
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        // Set before bindViews, so that the click handler passes a non-null Context to
        // BaseActivity.show.
        activity = this;
        initTitle();
        bindViews();


    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("\u521b\u5efa\u516c\u53f8");
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before baseInit, whose findViewById calls need it.
        setContentView(R.layout.activity_create_company_one);
        baseInit();
    }


    class ConfirmClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_deal:
                    submitCompanyName();
                    break;
                default:
                    break;
            }
        }
    }


}
