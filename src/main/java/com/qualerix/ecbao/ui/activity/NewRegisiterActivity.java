/*
 * Phone verification screen shared by four flows, chosen by the "request_model" extra: 1 to
 * register, 2 to recover a password, 3 to bind a phone to an oauth account, and 4 for an SMS check
 * on third-party login. The user enters a number and asks for a code. requestCodeFlow validates
 * the number, sends the request for the current mode through AiJuLogin, and starts a sixty-second
 * countdown that keeps the send button disabled. The confirm button validates both fields, and
 * submit passes the number and code to that mode's check method. A "sendcode" message from
 * DataUpdateBroadcaster ends the countdown early and re-enables sending.
 */
package com.qualerix.ecbao.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.core.login.OauthUser;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.DataUpdateBroadcaster;
import unnamed.InputValidator;
import unnamed.StringUtils;
import unnamed.TipDialogs2;
import unnamed.AppInfo;

public class NewRegisiterActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener, DataUpdateBroadcaster.DataUpdateWatcher {

    private CommonToolBar toolBar;
    private TextView versionView;
    private EditText phoneEdit, codeEdit;
    private TextView sendCodeView, confirmView;
    private TextWatcher phoneWatcher, codeWatcher;
    /**
     * Null until the first send. Each send replaces it with a new timer, and resetCountDown and
     * onDestroy cancel it.
     */
    private CodeCountDownTimer countDownTimer = null;
    private AiJuLogin login;
    private String phone, code;
    private String unvisiablePhone = null;
    /**
     * Read from the "oauth" extra only in modes 3 and 4. Mode 4 reads its oauth name when sending,
     * so that extra must be present there.
     */
    private OauthUser oauthUser;
    private String defaultText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.new_register);
        // initViews runs first because bindListeners attaches listeners to the views that
        // initViews looks up.
        initViews();
        bindListeners();
        if (getIntent() != null) {
            if (getIntent().getExtras() != null) {
                requestBundle = getIntent().getExtras();
                if (requestBundle != null) {
                    // The first read, with default 0, tells a missing key from a set one. When the
                    // key is absent or 0, requestModel keeps its initial 1 and no title is set. A
                    // value outside 1 to 4 also sets no title and matches no send or check call.
                    if (requestBundle.getInt("request_model", 0) != 0) {
                        requestModel = requestBundle.getInt("request_model", 1);
                        if (requestModel == 1) {
                            toolBar.setTitle("注册");
                        } else if (requestModel == 3) {
                            toolBar.setTitle("绑定手机号");
                            oauthUser = (OauthUser) requestBundle.getSerializable("oauth");
                        } else if (requestModel == 2) {
                            toolBar.setTitle("找回密码");
                        } else if (requestModel == 4) {
                            oauthUser = (OauthUser) requestBundle.getSerializable("oauth");
                            toolBar.setTitle("短信验证");
                        }
                    }
                }
            }

        }
        login = new AiJuLogin(this);

        // This registration is paired with the removal in onDestroy, so the broadcaster stops
        // calling back once the screen is destroyed.
        DataUpdateBroadcaster.getIns().addDataUpdateWatcher(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops later ticks and onFinish from writing to the views after the screen is
        // gone.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        DataUpdateBroadcaster.getIns().removeDataUpdateWatcher(this);
    }

    private void initViews() {
        toolBar = getCommonToolBar();

        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        versionView = (TextView) this.findViewById(R.id.versionText);
        // If getting the version fails, the error is printed and the label is left as it was.
        try {
            versionView.setText(AppInfo.getVersion(this));

        } catch (Exception e) {

            e.printStackTrace();

        }

        phoneEdit = (EditText) super.findViewById(R.id.bind_phone_phone_et);

        codeEdit = (EditText) super.findViewById(R.id.bind_phone_code_ets);
        sendCodeView = (TextView) super.findViewById(R.id.bind_phone_state_code);
        confirmView = (TextView) super.findViewById(R.id.bind_phone_confirm_btn);
        phoneWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        phoneEdit.addTextChangedListener(phoneWatcher);
        codeWatcher = new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        codeEdit.addTextChangedListener(codeWatcher);
        // Focus starts in the phone field. requestCodeFlow moves it to the code field once the
        // number is valid.
        phoneEdit.setFocusable(true);
        phoneEdit.requestFocus();
    }

    private void bindListeners() {
        confirmView.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
    }

    private void requestCodeFlow() {
        // Stores the trimmed number that sendVerificationCode will send. checkPhone rejects a
        // blank or malformed number with a tip dialog, and in that case nothing is sent and no
        // countdown starts.
        phone = phoneEdit.getText().toString().trim();
        if (checkPhone()) {
            codeEdit.setFocusable(true);
            codeEdit.setFocusableInTouchMode(true);
            codeEdit.requestFocus();
            startCountDown();
        }
    }

    /**
     * Submits the phone number and verification code for the current request mode.
     */
    private void submit() {
        // Both values are trimmed and validated again: the number must pass isMobileNum and the
        // code must pass onlyIsNum. The argument order differs between the check calls, phone
        // first for modes 3 and 4 and code first for modes 1 and 2, so keep each call as its
        // method expects.
        phone = phoneEdit.getText().toString().trim();
        code = codeEdit.getText().toString().trim();
        if (checkPhone() && checkCode()) {
            if (requestModel == 3) {
                login.checkVerificationCode(phone, code, oauthUser, requestModel);
            } else if (requestModel == 1) {
                login.registerCheck(code, phone);
            } else if (requestModel == 2) {
                login.forgetPasswordCheck(code, phone);
            } else if (requestModel == 4) {
                login.thirdLoginCheck(phone, code);
            }
        }
    }

    private void startCountDown() {
        sendCodeView.setText("重新发送(60s)");
        countDownTimer = new CodeCountDownTimer(60000, 1000);
        // Removing the listener blocks a second send while the countdown runs. onFinish or
        // resetCountDown puts it back.
        sendCodeView.setOnClickListener(null);
        sendVerificationCode();
        countDownTimer.start();
    }

    private void sendVerificationCode() {
        // Each mode uses its own send call. Mode 3 also passes the purpose string "bind" along
        // with the number.
        if (requestModel == 1) {
            login.registerSendMsg(phone);
        } else if (requestModel == 3) {
            login.getVerificationCode(phone, "bind");
        } else if (requestModel == 2) {
            login.sendCode(phone);
        } else if (requestModel == 4) {
            login.thirdLoginSendMsg(phone, oauthUser.getOauthName());
        }
    }

    private void resetCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // This restores the initial "get code" label, whereas onFinish sets the "resend" label.
        sendCodeView.setText("获取验证码");
        sendCodeView.setOnClickListener(this);
    }

    /**
     * check phone
     */
    private boolean checkPhone() {
        if (StringUtils.isBlank(phoneEdit.getText().toString())) {
            TipDialogs2.showShortTipDialog(this, 1, "手机号码未填写");
        } else if (!InputValidator.isMobileNum(phoneEdit.getText().toString())) {
            TipDialogs2.showShortTipDialog(this, 1, "请输入正确的手机号码");
        } else {
            return true;
        }
        return false;
    }

    /**
     * check code
     */
    private boolean checkCode() {
        if (StringUtils.isBlank(codeEdit.getText().toString())) {
            TipDialogs2.showShortTipDialog(this, 1, "请输入验证码");
        } else if (!InputValidator.onlyIsNum(codeEdit.getText().toString())) {
            TipDialogs2.showShortTipDialog(this, 1, "验证码错误");
        } else {
            return true;
        }
        return false;
    }

    private Bundle requestBundle = null;
    private int requestModel = 1;

    @Override
    public void DataListUpdate(Object data) {
        if (data != null) {
            if (data.toString().equals("sendcode")) {
                resetCountDown();
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bind_phone_confirm_btn:
                // checkInputs only tests that both trimmed fields are non-blank. submit then
                // applies the format checks.
                if (checkInputs()) {
                    submit();
                }
                break;
            case R.id.bind_phone_state_code:
                if (StringUtils.isNotBlank(phoneEdit.getText().toString())) {
                    // This quick check only requires 11 trimmed characters. requestCodeFlow then
                    // applies isMobileNum through checkPhone.
                    if (phoneEdit.getText().toString().trim().length() != 11) {
                        TipDialogs2.showShortTipDialog(this, 1, "手机号码格式不正确");
                    } else {
                        requestCodeFlow();
                    }
                } else {
                    TipDialogs2.showShortTipDialog(this, 1, "手机号不能为空");
                }
                break;
            default:
                break;
        }

    }

    private boolean checkInputs() {
        if (StringUtils.isBlank(phoneEdit.getText().toString().trim())) {
            TipDialogs2.showShortTipDialog(this, 1, "手机号不能为空");
        } else if (StringUtils.isBlank(codeEdit.getText().toString().trim())) {
            TipDialogs2.showShortTipDialog(this, 1, "验证码不能为空");
        } else {
            return true;
        }
        return false;
    }

    class CodeCountDownTimer extends CountDownTimer {

        public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            sendCodeView.setOnClickListener(NewRegisiterActivity.this);
            sendCodeView.setText("重新发送");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            phone = phoneEdit.getText().toString().trim();
            if (millisUntilFinished != 0) {
                // The timer runs 60000 ms in 1000 ms steps. For example, a tick with 59400 ms left
                // shows 59400 / 1000 = 59, so the label reads "(59s)".
                sendCodeView.setText("重新发送" + "(" + millisUntilFinished / 1000 + "s)");
            } else {
                Toast.makeText(NewRegisiterActivity.this, "请在" + millisUntilFinished + "秒后重新获取！", Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onBackPressed() {
        // Back simply finishes this screen, the same as the toolbar's left image.
        finish();
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        // The toolbar's left image closes the screen. The other toolbar callbacks return false and
        // do nothing.
        finish();
        return false;
    }
}
