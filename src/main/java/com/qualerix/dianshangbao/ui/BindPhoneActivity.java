/*
 * Collects a phone number and an SMS code for either registration or password reset, chosen by the
 * request_model extra. Typing an 11-character number activates the send-code control. Tapping it
 * validates the number, moves focus to the code field, starts a 60-second countdown that blocks
 * further taps and asks UserApi.getCode for a code. A successful reply to that request stops the
 * countdown and allows sending again. With a non-empty code, confirm validates both fields and
 * calls bindPhone. On code "0" it starts RetrievePassActivity with the incoming extras plus phone
 * and code.
 */
package com.qualerix.dianshangbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.StringUtil;
import unnamed.UserApi;
import unnamed.InputValidator;
import unnamed.WaitingDialogUtil;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseActivity implements View.OnClickListener {
    private BindPhoneActivity activity;

    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeView;
    private Button confirmButton;
    private TextWatcher phoneWatcher;
    private TextWatcher codeWatcher;

    /**
     * Trimmed phone text, refreshed before each request and on every countdown tick.
     * sendVerifyCode sends this field rather than reading the input itself.
     */
    private String phone;
    private String code;
    private CodeCountDownTimer countDownTimer = null;
    private String sentCode = null;
    /**
     * getRequestType sends "reset" only for 2 and "register" for any other value.
     */
    private int requestModel = 1;// 1 register, 2 reset

    private boolean isRegister = true;

    /**
     * Extras of the starting intent, or null. They are passed on to RetrievePassActivity so the
     * chosen mode goes with phone and code.
     */
    private Bundle extras = null;

    /**
     * Keeps the defaults when there are no extras or request_model is missing or 0. Otherwise it
     * stores the mode and sets one title for 1 and another for any other value.
     */
    private void readRequestArgs() {
        if (getIntent() == null || getIntent().getExtras() == null) return;
        extras = getIntent().getExtras();
        if (extras == null) return;
        if (extras.getInt("request_model", 0) == 0) return;
        requestModel = extras.getInt("request_model", 1);
        if (requestModel == 1) {
            isRegister = true;
            setTitleContent("\u6ce8\u518c");
        } else {
            isRegister = false;
            setTitleContent("\u627e\u56de\u5bc6\u7801");
        }
    }

    private void bindViews() {
        phoneInput = (EditText) findViewById(R.id.bind_phone_phone_et);
        codeInput = (EditText) findViewById(R.id.bind_phone_code_ets);
        sendCodeView = (TextView) findViewById(R.id.bind_phone_state_code);
        confirmButton = (Button) findViewById(R.id.bind_phone_confirm_btn);

        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Activation only marks the control as ready; onClick checks isActivated before
                // asking for a code. This check needs exactly 11 characters, while validatePhone
                // applies InputValidator.isMobileNum on tap.
                if (StringUtil.isNotBlank(phoneInput.getText().toString())
                        && phoneInput.getText().toString().length() == 11) {
                    sendCodeView.setActivated(true);

                } else {
                    sendCodeView.setActivated(false);

                }
            }
        };
        phoneInput.addTextChangedListener(phoneWatcher);

        codeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank text activates confirm; validateCode checks that it holds only
                // digits when confirm is tapped.
                if (StringUtil.isNotBlank(codeInput.getText().toString())
                        && codeInput.getText().toString().length() >= 1) {
                    confirmButton.setActivated(true);

                } else {
                    confirmButton.setActivated(false);
                }
            }
        };
        codeInput.addTextChangedListener(codeWatcher);

        phoneInput.setFocusable(true);
        phoneInput.requestFocus();
    }

    private void bindListeners() {
        confirmButton.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    // 申请获取验证码
    private void requestCode() {
        // Stored before validation because sendVerifyCode, reached through startCountDown, sends
        // this field.
        phone = phoneInput.getText().toString().trim();
        if (validatePhone()) {
            // Focus moves to the code field only after the number has passed validation.
            codeInput.setFocusable(true);
            codeInput.setFocusableInTouchMode(true);
            codeInput.requestFocus();
            startCountDown();
        } else {
            return;
        }
    }

    // 提交绑定手机请求
    private void submitBind() {
        // Both are kept in fields because the success callback puts them into the extras for the
        // next screen.
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        if (validatePhone() && validateCode()) {
            WaitingDialogUtil.showWaittingDialog(this);
            // Sends the mode string from getRequestType together with the phone number and the
            // code.
            UserApi.getIns().bindPhone(phone, getRequestType(), code,
                    new Callback<String>() {
                        @Override
                        public boolean fail(String url, String message) {
                            // Only this path closes the waiting dialog.
                            WaitingDialogUtil.closeWaittingDialog();
                            return false;
                        }

                        @Override
                        public void successful(String url, String result) {
                            if (!StringUtil.isBlank(result)) {
                                try {
                                    LogUtil.e("ss", result);
                                    JSONObject jsonObject = new JSONObject(result);
                                    // Code "0" moves on to the next screen. Otherwise the server's
                                    // message is shown if present, and a missing message throws
                                    // and is caught below. A blank result does nothing visible.
                                    if (jsonObject.getString("code").equals("0")) {
                                        Intent intent = new Intent();
                                        intent.setClass(BindPhoneActivity.this, RetrievePassActivity.class);
                                        // If the activity was started without extras, a new
                                        // Bundle is used here.
                                        if (extras == null) extras = new Bundle();
                                        extras.putString("phone", phone);
                                        extras.putString("code", code);
                                        intent.putExtras(extras);
                                        startActivity(intent);
                                    } else if (StringUtil.isNotBlank(jsonObject
                                            .getString("message"))) {
                                        Toast.makeText(BindPhoneActivity.this,
                                                jsonObject.getString("message"),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }, String.class);
        }
    }

    // 发送验证码并开始倒计时
    private void startCountDown() {
        // Taking away the click listener blocks further taps until onFinish or cancelCountDown
        // puts it back.
        sendCodeView.setText("\u91cd\u65b0\u53d1\u9001(60s)");
        // 60000 ms in total with a tick every 1000 ms, so the label counts down from about 60s.
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        sendCodeView.setOnClickListener(null);
        // The request is sent before start(). Its success callback calls cancelCountDown, which
        // stops this timer and lets the user send again.
        sendVerifyCode();
        countDownTimer.start();
    }

    /**
     * Updates the send-code label every second and restores the click listener when the time runs
     * out.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeView.setOnClickListener(BindPhoneActivity.this);
            sendCodeView.setText("\u91cd\u65b0\u53d1\u9001");
        }

        @Override
        public void onTick(long millisUntilFinished) {// milliseconds 毫秒
            phone = phoneInput.getText().toString().trim();
            if (millisUntilFinished != 0) {
                // Integer division drops the remainder: 45300 ms left shows 45s.
                sendCodeView.setText("\u91cd\u65b0\u53d1\u9001(" + millisUntilFinished / 1000
                        + "s" + ")");
            } else {
                Toast.makeText(
                        BindPhoneActivity.this,
                        "\u8bf7\u5728" + millisUntilFinished + "\u79d2\u540e\u91cd\u65b0\u83b7\u53d6\uff01",
                        Toast.LENGTH_SHORT).show();
            }
        }

    }

    private String getRequestType() {
        return requestModel == 2 ? "reset" : "register";
    }

    /**
     * Asks UserApi.getCode for a code for the stored phone and the current mode. Each successful
     * callback first cancels the countdown and resets the control. Code "0" then shows a success
     * toast. Other codes show the server message when present, followed by a fixed failure toast.
     * A failed request leaves the countdown running until onFinish.
     */
    private void sendVerifyCode() {
        UserApi.getIns().getCode(phone, getRequestType(),
                new Callback<String>() {
                    @Override
                    public boolean fail(String url, String message) {
                        return false;
                    }

                    @Override
                    public void successful(String url, String result) {
                        cancelCountDown();
                        if (!StringUtil.isBlank(result)) {
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                if (jsonObject.getString("code").equals("0")) {
                                    Toast.makeText(BindPhoneActivity.this, "\u9a8c\u8bc1\u7801\u53d1\u9001\u6210\u529f", Toast.LENGTH_SHORT).show();
                                } else {
                                    // optString returns an empty string instead of throwing when
                                    // message is missing. getString below runs only after this
                                    // check has passed.
                                    if (StringUtil.isNotBlank(jsonObject.optString("message"))) {
                                        Toast.makeText(BindPhoneActivity.this,
                                                jsonObject.getString("message"),
                                                Toast.LENGTH_SHORT).show();
                                    }
                                    Toast.makeText(BindPhoneActivity.this, "\u9a8c\u8bc1\u7801\u53d1\u9001\u5931\u8d25\uff0c\u8bf7\u68c0\u67e5\u624b\u673a\u53f7\u91cd\u8bd5", Toast.LENGTH_SHORT).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, String.class);
    }

    //取消倒计时
    private void cancelCountDown() {
        // The null check lets this run even when no countdown was ever started; the label and
        // listener are reset either way.
        if (countDownTimer != null)
            countDownTimer.cancel();
        sendCodeView.setText("\u53d1\u9001\u9a8c\u8bc1\u7801");
        sendCodeView.setOnClickListener(this);
    }

    /**
     * Shows a toast for the first problem found and returns false. A blank field is checked first,
     * then InputValidator.isMobileNum on the untrimmed text. It returns true only when both checks
     * pass.
     */
    private boolean validatePhone() {
        if (StringUtil.isBlank(phoneInput.getText().toString())) {
            Toast.makeText(this, "\u624b\u673a\u53f7\u7801\u672a\u586b\u5199", Toast.LENGTH_SHORT).show();
        } else if (!InputValidator.isMobileNum(phoneInput.getText().toString())) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u6b63\u786e\u7684\u624b\u673a\u53f7\u7801", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    /**
     * Same pattern: a blank field fails first, then any text that InputValidator.onlyIsNum
     * rejects.
     */
    private boolean validateCode() {
        if (StringUtil.isBlank(codeInput.getText().toString())) {
            Toast.makeText(this, "\u8bf7\u8f93\u5165\u9a8c\u8bc1\u7801", Toast.LENGTH_SHORT).show();
        } else if (!InputValidator.onlyIsNum(codeInput.getText().toString())) {
            Toast.makeText(this, "\u9a8c\u8bc1\u7801\u9519\u8bef", Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        initTitle();
        // bindViews must come before readRequestArgs and bindListeners, because both use the views
        // it finds. readRequestArgs sets its title text after initTitle has set up the title bar.
        bindViews();
        readRequestArgs();
        bindListeners();

    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);
        baseInit();
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Stops a running countdown so its ticks no longer update views of a destroyed screen.
        if (countDownTimer != null) countDownTimer.cancel();
        super.onDestroy();
    }

    /**
     * Each tap is ignored until the matching text watcher has activated that view.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_confirm_btn:
                if (confirmButton.isActivated()) {
                    submitBind();
                }
                break;
            case R.id.bind_phone_state_code:
                if (sendCodeView.isActivated()) {
                    requestCode();
                }
                break;
        }
    }
}
