/*
 * A screen that takes a phone number and an SMS verification code and submits them to the server.
 * Text watchers activate the send-code text once the phone field holds 11 characters, and the
 * confirm button once the code field is non-blank. onClick acts only on activated controls.
 * Sending validates the phone, moves focus to the code field, starts a 60-second countdown and
 * requests a code. Confirming validates both fields and calls bindPhone; a "0" result code opens
 * RetrievePassActivity with the phone and code added to the incoming extras. The request_model
 * extra picks the toolbar title and the code type sent with both requests.
 */
package com.qualerix.ecbao.ui.activity.login;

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

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.DialogUtil;
import unnamed.InputValidator;
import unnamed.StringUtils;
import unnamed.UserApi;

public class BindPhoneActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

    private TextWatcher phoneWatcher, codeWatcher;
    /**
     * Null until the first code is sent; onDestroy cancels it only when it exists.
     */
    private CodeCountDownTimer codeTimer = null;
    private CommonToolBar toolBar;
    private EditText phoneInput, codeInput;
    private TextView sendCodeText;
    private Button confirmButton;
    /**
     * Both are re-read from the inputs before each request, so they hold the last values sent
     * rather than the current text.
     */
    private String phone, code;
    private String pendingText = null;
    private int requestModel = 1;//1注册2重置
    /**
     * Kept from the launching intent so submitBind can forward the same bundle, with phone and
     * code added, to the next screen.
     */
    private Bundle extras = null;
    private boolean isRegister = true;

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        phoneInput = (EditText) findViewById(R.id.bind_phone_phone_et);
        codeInput = (EditText) findViewById(R.id.bind_phone_code_ets);
        sendCodeText = (TextView) findViewById(R.id.bind_phone_state_code);
        confirmButton = (Button) findViewById(R.id.bind_phone_confirm_btn);
        phoneWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only the length is checked here; the number format is checked later by
                // validatePhone when the send text is tapped.
                if (StringUtils.isNotBlank(phoneInput.getText().toString()) && phoneInput.getText().toString().length() == 11) {
                    sendCodeText.setActivated(true);
                } else {
                    sendCodeText.setActivated(false);
                }

            }
        };
        phoneInput.addTextChangedListener(phoneWatcher);
        codeWatcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-blank code activates the button; the digits-only check happens in
                // validateCode on submit.
                if (StringUtils.isNotBlank(codeInput.getText().toString()) && codeInput.getText().toString().length() >= 1) {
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
        sendCodeText.setOnClickListener(this);
    }

    /**
     * A failed validatePhone shows a toast and returns, so no timer starts and no request is sent.
     */
    private void requestCode() {
        phone = phoneInput.getText().toString().trim();
        if (validatePhone()) {
            codeInput.setFocusable(true);
            // Focus is requested in touch mode as well, so the cursor moves into the code field
            // even when the user is tapping rather than using keys.
            codeInput.setFocusableInTouchMode(true);
            codeInput.requestFocus();
            this.startCountDown();
        }
    }

    /**
     * Resending is blocked by removing the click listener in startCountDown; onFinish puts the
     * listener back and resets the label, so the text is tappable again only after the full
     * countdown.
     */
    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeText.setOnClickListener(BindPhoneActivity.this);
            sendCodeText.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            phone = phoneInput.getText().toString().trim();
            if (millisUntilFinished != 0) {
                // Integer division drops the fraction, so 45500 ms remaining shows as 45s.
                sendCodeText.setText("重新发送(" + millisUntilFinished / 1000
                        + "s)");
            } else {
                Toast.makeText(BindPhoneActivity.this,
                        "请在" + millisUntilFinished + "秒后重新获取！",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }


    /**
     * The listener is removed before the request goes out, so repeated taps during the
     * asynchronous call cannot send a second code. The timer starts whether or not the server
     * reports success.
     */
    private void startCountDown() {
        sendCodeText.setText("重新发送(60s)");
        codeTimer = new CodeCountDownTimer(60 * 1000, 1000);
        sendCodeText.setOnClickListener(null);
        sendVerifyCode();
        codeTimer.start();


    }

    /**
     * Only request model 2 maps to "reset"; 1 and any other value send "register".
     */
    private String getCodeType() {
        return requestModel == 2 ? "reset" : "register";
    }

    /**
     * On a blank response it shows the network error string. On a non-"0" code it may show two
     * toasts in turn: the server message when present, then the generic failure text. A missing
     * "code" key throws JSONException, which is only printed.
     */
    private void sendVerifyCode() {
        UserApi.getIns().getCode(phone, getCodeType(), new Callback<String>() {
            @Override
            public boolean fail(String tag, String msg) {
                return false;
            }

            @Override
            public void successful(String tag, String msg) {
                if (StringUtils.isBlank(msg)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                    return;
                }
                try {
                    JSONObject json = new JSONObject(msg);
                    if (json.getString("code").equals("0")) {
                        Toast.makeText(BindPhoneActivity.this, "验证码发送成功", Toast.LENGTH_SHORT).show();
                    } else {
                        if (StringUtils.isNotBlank(json.optString("message"))) {
                            Toast.makeText(BindPhoneActivity.this, json.getString("message"), Toast.LENGTH_SHORT).show();
                        }
                        Toast.makeText(BindPhoneActivity.this, "验证码发送失败，请检查手机号重试", Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
            }
        },String.class);

    }

    /**
     * Returns true only when the phone is non-blank and passes InputValidator.isMobileNum. Each
     * failure shows exactly one toast.
     */
    private boolean validatePhone() {
        boolean isPass = false;
        //检查手机号码格式
        if (StringUtils.isBlank(phoneInput.getText().toString())) {
            Toast.makeText(this, "手机号码未填写", Toast.LENGTH_SHORT).show();
        } else if (!InputValidator.isMobileNum(phoneInput.getText().toString())) {
            Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
        } else {
            isPass = true;
        }

        return isPass;
    }

    /**
     * Same pattern as validatePhone: a blank code and a non-numeric code each get their own toast,
     * and only an all-digit code returns true.
     */
    private boolean validateCode() {
        boolean isPass = false;
        if (StringUtils.isBlank(codeInput.getText().toString())) {
            Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
        } else if (!InputValidator.onlyIsNum(codeInput.getText().toString())) {
            Toast.makeText(this, "验证码错误", Toast.LENGTH_SHORT).show();
        } else {
            isPass = true;
        }
        return isPass;
    }


    @Override
    public void onBackPressed() {
        this.finish();
    }

    /**
     * Cancelling stops later onTick and onFinish calls from updating views of a destroyed
     * activity.
     */
    @Override
    protected void onDestroy() {
        if (codeTimer != null) {
            codeTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Taps on controls the watchers have not activated are ignored, so an incomplete phone or
     * empty code never reaches the network calls.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_state_code:
                if (sendCodeText.isActivated()) {
                    this.requestCode();
                }
                break;
            case R.id.bind_phone_confirm_btn:
                if (confirmButton.isActivated()) {
                    this.submitBind();
                }
            default:
                break;
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone_new);
        // initViews must run before bindListeners and before the extras are read, because both use
        // the views and the toolbar it assigns.
        initViews();
        bindListeners();
        if (getIntent() != null && getIntent().getExtras() != null) {
            extras = getIntent().getExtras();
            // With default 0, a missing or zero request_model leaves requestModel at 1. A value of
            // 1 selects the register title, and any other non-zero value selects the second title
            // and the "reset" code type.
            if (extras != null && extras.getInt("request_model", 0) != 0) {
                requestModel = extras.getInt("request_model", 1);
                if (requestModel == 1) {
                    isRegister = true;
                    toolBar.setTitle("注册");
                } else {
                    isRegister = false;
                    toolBar.setTitle("找回密码");
                }
            }
        }
    }

    /**
     * Both fields are trimmed before validation and sending. The waiting dialog opened here is
     * closed at the start of the success callback.
     */
    private void submitBind() {
        phone = phoneInput.getText().toString().trim();
        code = codeInput.getText().toString().trim();
        if (!this.validatePhone() || !this.validateCode()) {
            return;
        }
        DialogUtil.showWaittingDialog(this);
        UserApi.getIns().bindPhone(phone, getCodeType(), code, new Callback<String>() {
            @Override
            public boolean fail(String tag, String msg) {
                return false;
            }

            @Override
            public void successful(String tag, String msg) {
                DialogUtil.closeWaittingDialog();
                if (StringUtils.isBlank(msg)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                    return;
                }
                try {
                    LogUtil.e("ss", msg);
                    JSONObject json = new JSONObject(msg);
                    // Only code "0" moves on. The phone and code go into the forwarded bundle, so
                    // RetrievePassActivity receives them alongside whatever the launching intent
                    // carried.
                    if (json.getString("code").equals("0")) {
                        Intent intent = new Intent();
                        intent.setClass(BindPhoneActivity.this,
                                RetrievePassActivity.class);
                        // Writes into the incoming extras bundle, or a new one when the activity
                        // was started without extras.
                        if (extras == null) {
                            extras = new Bundle();
                        }
                        extras.putString("phone", phone);
                        extras.putString("code", code);
                        intent.putExtras(extras);
                        startActivity(intent);
                    } else {
                        // getString throws when "message" is absent; the JSONException is caught
                        // below, and in that case no toast is shown.
                        if (StringUtils.isNotBlank(json.getString("message"))) {
                            Toast.makeText(BindPhoneActivity.this,
                                    json.getString("message"),
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }

            }
        },String.class);

    }

    /**
     * The back arrow finishes the activity directly; the other toolbar callbacks do nothing and
     * return false.
     */
    @Override
    public boolean onLeftImageListener() {
        this.finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
