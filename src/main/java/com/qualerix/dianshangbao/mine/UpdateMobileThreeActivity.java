/*
 * Final step of the mobile-number change: a tip text, an SMS-code field and a send-code button,
 * with "完成" and "上一步" actions in the title bar. Submitting checks only that the code field is
 * non-empty and shows a toast when it is empty. "上一步" finishes this screen, and the send-code
 * button's listener has only a default branch.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;

import unnamed.ToastUtil;

public class UpdateMobileThreeActivity extends BaseActivity {

    private UpdateMobileThreeActivity activity;
    private TextView messageTip;
    private TextView codeSendButton;
    private EditText mobileCodeEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_mobile_three);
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
        // The views exist only after setContentView, which onCreate calls before baseInit, so this
        // order has to stay.
        bindViews();
    }

    private void bindViews() {
        messageTip = (TextView) findViewById(R.id.message_tip);
        mobileCodeEdit = (EditText) findViewById(R.id.mobilecode);
        codeSendButton = (TextView) findViewById(R.id.codesend);
        // A new CodeSendClickListener instance is attached here, and the listener dispatches on
        // the tapped view's id.
        codeSendButton.setOnClickListener(new CodeSendClickListener());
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
        setRightTextContent("完成");
        setRightTextShow();
        setBack_textShow();
        setBackTextContent("上一步");
    }

    @Override
    protected void rightTextOnClick() {
        // The code is read fresh on each tap. TextUtils.isEmpty treats null and "" as empty, so a
        // single space counts as a filled-in code.
        String mobileCodeEditString = mobileCodeEdit.getText().toString();
        if (TextUtils.isEmpty(mobileCodeEditString)) {
            ToastUtil.show("短信验证码不能为空");
        }
    }

    @Override
    protected void backTextOnClick() {
        finish();
    }

    /**
     * The switch is keyed on view ids so that more clickable views can share this one listener.
     */
    class CodeSendClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // no click is handled yet
            switch (v.getId()) {
                default:
                    break;
            }
        }
    }
}
