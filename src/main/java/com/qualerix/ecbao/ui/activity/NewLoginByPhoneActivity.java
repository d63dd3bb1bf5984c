/*
 * Login screen for a phone number and password. onCreate inflates the layout and binds the views,
 * then builds the AiJuLogin object and the third-party wrapper that shares it. initViews prefills
 * the phone number and installs watchers that show or hide the clear icons. Every tap arrives in
 * onClick, which opens registration or password recovery, toggles password masking, clears a
 * field, or starts third-party authorization. The login button validates the input and calls
 * login.login at most once per three seconds.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.core.login.IAiJuLogin;
import com.qualerix.ecbao.core.login.MobServiceWrapper;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.LoadingProgressDialog;
import com.alibaba.sdk.android.callback.CallbackContext;

import unnamed.ToastUtil;
import unnamed.InputValidator;
import unnamed.StringUtils;
import unnamed.AppInfo;

public class NewLoginByPhoneActivity extends BaseActivity {
    @Bind(R.id.versionText)
    TextView versionText;
    @Bind(R.id.login_by_phone_number)
    EditText loginByPhoneNumber;
    @Bind(R.id.login_by_phone_password)
    EditText loginByPhonePassword;
    @Bind(R.id.regisiter)
    TextView regisiter;
    @Bind(R.id.forget_pass)
    TextView forgetPass;
    @Bind(R.id.login_text)
    TextView loginText;
    @Bind(R.id.imageViewEye)
    ImageView imageViewEye;
    @Bind(R.id.cha)
    ImageView cha;
    @Bind(R.id.cha1)
    ImageView cha1;
    @Bind(R.id.login1)
    Button login1;
    @Bind(R.id.login_weixin)
    Button loginWeixin;
    @Bind(R.id.login_qq)
    Button loginQq;
    @Bind(R.id.login_weibo)
    Button loginWeibo;
    @Bind(R.id.login_taobao)
    Button loginTaobao;

    private String verifyCode = "";
    /**
     * phoneNumber and password are copied from the fields only after the login button passes
     * validation, and login() reads these copies rather than the EditTexts.
     */
    private String phoneNumber = "";
    private String password = "";
    /**
     * initViews checks this for a "phone" entry. While it is null, the phone number comes from the
     * account manager instead.
     */
    private Bundle bundle = null;
    private LoadingProgressDialog ProgressDialog = null;
    private IAiJuLogin login;
    private MobServiceWrapper thirdPartyAuth;
    private boolean passwordVisible;

    private View.OnKeyListener onKeyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                ToastUtil.show("dsdsds");
                return true;
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ADJUST_PAN shifts the window instead of resizing it, which keeps the focused field
        // visible above the soft keyboard.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_new_login_by_phone);
        // This must follow setContentView, because the binder looks the views up in the inflated
        // content. initViews and the lines after it use those bound fields.
        ButterKnife.bind(this);
        login = new AiJuLogin(this);
        thirdPartyAuth = new MobServiceWrapper(this, login);
        initViews();
        // initViews sets any prefilled number before it adds the text watcher, so the watcher
        // never sees that text. This check shows the clear icon for it instead.
        if (!StringUtils.isBlank(loginByPhoneNumber.getText().toString().trim())) {
            cha1.setVisibility(View.VISIBLE);
        }
        setRootView(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        setAnalyticsDisEnabled(false);
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns validatePhone's result. The password is checked separately, in the login case of
     * onClick.
     */
    private boolean validateInput(boolean phoneOnly) {
        if (!validatePhone()) {
            return false;
        }
        return true;
    }

    /**
     * Sends the phoneNumber and password fields as last copied in onClick, so both must be set
     * before this runs.
     */
    private void login() {
        login.login(phoneNumber, password);
    }

    /**
     * A blank number shows the phone label joined to the "empty" string, and a number that fails
     * isMobileNum shows it joined to the "bad format" string. Only a number that passes both
     * checks returns true.
     */
    private boolean validatePhone() {
        if (StringUtils.isBlank(loginByPhoneNumber.getText().toString())) {
            ToastUtil.show(getResources().getText(R.string.login_user_phone).toString()
                    + getResources().getText(R.string.content_is_null).toString());
        } else if (!InputValidator.isMobileNum(loginByPhoneNumber.getText().toString())) {
            ToastUtil.show(getResources().getText(R.string.login_user_phone).toString()
                    + getResources().getText(R.string.content_is_bad).toString());
        } else {
            return true;
        }
        return false;
    }

    void initViews() {
        // A phone passed in the bundle wins over the stored account phone. If neither is
        // non-blank, the field keeps whatever text the layout gave it.
        if (bundle != null && StringUtils.isNotBlank(bundle.getString("phone"))) {
            loginByPhoneNumber.setText(bundle.getString("phone"));
        } else {
            String phone = DataManager.getInstance(this).getAcountsManager().getPhone();
            if (StringUtils.isNotBlank(phone)) {
                loginByPhoneNumber.setText(phone);
            }
        }

        ProgressDialog = new LoadingProgressDialog(this);

        versionText.setText(AppInfo.getVersion(this));

        loginByPhonePassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty password hides the clear icon cha and any text shows it. The phone
                // watcher below does the same for cha1, and clearing either field through its icon
                // also fires the watcher.
                if (s.length() == 0) {
                    cha.setVisibility(View.GONE);
                } else {
                    cha.setVisibility(View.VISIBLE);
                }
            }
        });

        loginByPhoneNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    cha1.setVisibility(View.GONE);
                } else {
                    cha1.setVisibility(View.VISIBLE);
                }
            }
        });
        loginByPhonePassword.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires on the IME send or done action, or on a hardware Enter key at ACTION_DOWN
                // only, so the matching key-up does not click a second time. Returning false
                // leaves the event unconsumed, so the editor's default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    login1.performClick();
                }

                return false;
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request code, is passed to CallbackContext.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * This id list matches the views the binder forwards here. Ids with no case below, such as the
     * two input fields, fall through the switch and do nothing.
     */
    @OnClick({R.id.versionText, R.id.cha1, R.id.regisiter, R.id.forget_pass, R.id.login_text, R.id.imageViewEye, R.id.cha, R.id.login1,
            R.id.login_weixin, R.id.login_qq, R.id.login_weibo, R.id.login_taobao, R.id.login_by_phone_password, R.id.login_by_phone_number})
    public void onClick(View view) {
        Intent regisiter = null;
        Bundle bundle = null;
        switch (view.getId()) {
            // Register and forgot-password open the same screen and differ only in
            // "request_model": 1 means register and 2 means recover the password.
            // NewRegisiterActivity reads this value to pick its title and the calls it makes.
            case R.id.regisiter:
                regisiter = new Intent();
                regisiter.setClass(this, NewRegisiterActivity.class);
                bundle = new Bundle();
                bundle.putInt("request_model", 1);
                regisiter.putExtras(bundle);
                this.startActivity(regisiter);
                break;
            case R.id.forget_pass:
                regisiter = new Intent();
                regisiter.setClass(this, NewRegisiterActivity.class);
                bundle = new Bundle();
                bundle.putInt("request_model", 2);
                regisiter.putExtras(bundle);
                this.startActivity(regisiter);
                break;
            case R.id.login_text:
                regisiter = new Intent();
                regisiter.setClass(this, NewLoginByOtherActivity.class);
                this.startActivity(regisiter);
                // finish removes this screen from the back stack, so backing out of the other
                // login screen does not return here.
                this.finish();
                break;
            case R.id.imageViewEye:
                // The input type is what masks the text. TYPE_TEXT_VARIATION_PASSWORD shows dots,
                // while plain TYPE_CLASS_TEXT shows the characters. The icon is swapped to match
                // the new state.
                if (passwordVisible) {
                    //密码可见
                    loginByPhonePassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                    imageViewEye.setImageResource(R.mipmap.icon_login_no_eye);
                } else {
                    //密码不可见
                    loginByPhonePassword.setInputType(InputType.TYPE_CLASS_TEXT);//显示密码
                    passwordVisible = true;
                    imageViewEye.setImageResource(R.mipmap.icon_login_eye);

                }
                //将光标移到文字末尾
                Editable etable = loginByPhonePassword.getText();
                Selection.setSelection(etable, etable.length());
                break;
            case R.id.cha:
                loginByPhonePassword.setText("");
                cha.setVisibility(View.GONE);
                break;
            case R.id.cha1:
                loginByPhoneNumber.setText("");
                cha1.setVisibility(View.GONE);
                break;
            case R.id.login1:
                // The phone format is checked first, then an empty password stops with its own
                // toast. Both checks run before the throttle, so a rejected attempt does not start
                // the three-second wait.
                if (validateInput(true)) {
                    phoneNumber = loginByPhoneNumber.getText().toString();
                    password = loginByPhonePassword.getText().toString();
                    if (TextUtils.isEmpty(password)) {
                        ToastUtil.show("密码不能为空");
                        break;
                    }
                    long currentTime = System.currentTimeMillis();
                    // lastLoginClickTime starts at 0, so the first tap always passes. For example,
                    // a tap at t logs in and records t. A tap at t+2000 gives 2000, which is not
                    // above 3000, so it only shows the wait toast. A tap at t+3500 logs in and
                    // records t+3500.
                    if (currentTime - lastLoginClickTime > 3000) {//连续点击后3秒中内执行一次
                        lastLoginClickTime = currentTime;
                        login();
                    } else {
                        ToastUtil.show("3秒后再点击");
                    }
                }
                break;
            // Each social button looks up its ShareSDK platform by name and hands it to the
            // wrapper. No result is read here.
            case R.id.login_weixin://微信
                thirdPartyAuth.authorize(ShareSDK.getPlatform(Wechat.NAME));
                break;
            case R.id.login_qq://QQ
                thirdPartyAuth.authorize(ShareSDK.getPlatform(QQ.NAME));
                break;
            case R.id.login_weibo://新浪微博
                thirdPartyAuth.authorize(ShareSDK.getPlatform(SinaWeibo.NAME));
                break;
        }

    }


    /**
     * Time in milliseconds of the last tap that actually started a login. Taps rejected by the
     * throttle do not update it.
     */
    private long lastLoginClickTime = 0;
}
