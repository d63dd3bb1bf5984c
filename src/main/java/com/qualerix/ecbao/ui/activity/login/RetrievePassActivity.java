/*
 * Collects a new password typed twice and, depending on the "request_model" extra, either
 * registers an account or resets a password for the phone and code passed in the launching intent.
 * One text watcher activates the confirm button only while both fields are non-blank and equal. A
 * tap on the active button checks the length rule, starts the request and shows the waiting
 * dialog. A successful reset stores the password and reopens phone login with the phone number. A
 * successful registration stores the parsed user in DataManager, starts the push-id upload and
 * sends login statistics, and the upload's reply drives the final navigation.
 */
package com.qualerix.ecbao.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.AppInfo;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.JsonModelParser;
import unnamed.LogUtil;
import unnamed.LoginStatisticsRequest;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserAnalyticsManager;
import unnamed.UserApi;
import unnamed.VolleyHttpManager2;

public class RetrievePassActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

    private CommonToolBar toolBar;
    private EditText newPassEditText;
    private EditText passAgainEditText;
    private Button confirmButton;
    /**
     * Extras of the launching intent; they stay null when the intent has none, and then a confirm
     * tap just finishes the screen.
     */
    private Bundle requestExtras = null;
    private String phone;
    private String verifyCode;
    /**
     * The text of the first field at the last confirm tap; it is stored in the accounts manager
     * after a successful reset or registration.
     */
    private String password;
    private TextWatcher passwordWatcher = null;
    /**
     * With these defaults, a launch without a non-zero "request_model" runs as registration.
     */
    private boolean isRegisterFlow = true;
    /**
     * Only the value 2 makes getActionType send "reset"; it is overwritten from the extra in
     * onCreate.
     */
    private int requestModel = 1;

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();

        newPassEditText = (EditText) findViewById(R.id.retrieve_pass_new_et);
        passAgainEditText = (EditText) findViewById(R.id.retrieve_pass_again_et);
        confirmButton = (Button) findViewById(R.id.retrieve_pass_confirm_btn);
        confirmButton.setOnClickListener(this);

        // The same watcher is attached to both fields, so typing in either one re-evaluates both.
        passwordWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // isNotBlank rejects whitespace-only text, so spaces in both fields keep the
                // button inactive; "abc123" and "abc12" also stay inactive until the second field
                // reads "abc123" too.
                if (StringUtils.isNotBlank(newPassEditText.getText().toString())
                        && StringUtils.isNotBlank(passAgainEditText.getText().toString())
                        && newPassEditText.getText().toString()
                                .equals(passAgainEditText.getText().toString())) {
                    confirmButton.setActivated(true);
                } else {
                    confirmButton.setActivated(false);
                }
            }
        };
        newPassEditText.addTextChangedListener(passwordWatcher);
        passAgainEditText.addTextChangedListener(passwordWatcher);

        newPassEditText.setFocusable(true);
        newPassEditText.requestFocus();
    }

    /**
     * Reports the login with the user's visit id, nick and phone, the current date and time, the
     * app version and "And" followed by the SDK version; the request is posted and its reply is
     * not handled here.
     */
    private void sendLoginStatistics(User user) {
        LoginStatisticsRequest loginStatis = new LoginStatisticsRequest(RetrievePassActivity.this,
                user.getVisit_id(), user.getNick(), getCurrentDate(), getCurrentTime(),
                AppInfo.getVersion(RetrievePassActivity.this), user.getPhone(), "And"
                        + AppInfo.getApiSdkVersion());
        VolleyHttpManager2.getInstance(RetrievePassActivity.this).sendPostRequest(loginStatis);
    }

    /**
     * Only a "code" of "0" counts as success; the password from the last confirm tap is then
     * saved, LoginByPhoneActivity opens with the phone under "phone", and this screen finishes. A
     * reply without a "code" or "message" key throws JSONException, which is only printed, so the
     * user sees nothing.
     */
    private void handleRetrieveResponse(String pass_arson) {
        try {
            LogUtil.w("pass", pass_arson);
            JSONObject jsonObject = new JSONObject(pass_arson);
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                ToastUtil.show(getResources().getString(R.string.retrieve_pass_success)
                        .toString());
                DataManager.getInstance(RetrievePassActivity.this).getAcountsManager()
                        .setPassword(password);
                Intent intent = new Intent();
                intent.setClass(RetrievePassActivity.this,
                        LoginByPhoneActivity.class);
                Bundle b = new Bundle();
                b.putString("phone", phone);
                intent.putExtras(b);
                startActivity(intent);
                finish();
            } else {
                if (StringUtils.isNotBlank(jsonObject.getString("message"))) {
                    ToastUtil.show(jsonObject.getString("message"));
                }
            }
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * The action type comes from getActionType, and the code sent is the verifyCode field, which
     * onClick sets to the same value just before this call. Both callbacks close the waiting
     * dialog first, and a blank body shows the generic HTTP error toast instead of being parsed.
     */
    private void retrievePassword(String phone, String password, String verifyCode) {
        DataManager.getInstance(this).getUser();
        UserApi.getIns().retrieveParssword(phone, password, getActionType(), this.verifyCode,
                new Callback<String>() {
            @Override
            public boolean fail(String status, String message) {
                DialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String url, String retrieveToString) {
                DialogUtil.closeWaittingDialog();
                if (StringUtils.isBlank(retrieveToString)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                    return;
                }
                handleRetrieveResponse(retrieveToString);
            }
        }, String.class);
    }

    /**
     * A non-blank name for the current user leads to PerfectedNickNameActivity. A blank name leads
     * to MainActivity and adds a login-success toast, so that path shows two toasts, because the
     * registration-success toast is shown in both cases. The chosen screen then starts and this
     * one finishes.
     */
    private void navigateAfterLogin() {
        Intent intent = new Intent();
		if (StringUtils
                .isNotBlank(DataManager.getInstance(RetrievePassActivity.this).getUser()
                        .getName())) {
            intent.setClass(RetrievePassActivity.this,
                    PerfectedNickNameActivity.class);
		} else {
            intent.setClass(RetrievePassActivity.this, MainActivity.class);
			Toast.makeText(
                    RetrievePassActivity.this,
                    getString(R.string.login_success),
					Toast.LENGTH_SHORT).show();
		}
		Toast.makeText(
				RetrievePassActivity.this,
                getString(R.string.login_register_success),
				Toast.LENGTH_SHORT).show();
        startActivity(intent);
        finish();
    }

    /**
     * Success needs a "code" of "0" plus a "data" object. Its user becomes the current login
     * account, and that user's phone, company name and nick are stored with the typed password
     * before the follow-up requests start.
     */
    private void handleRegisterResponse(String registerToString) {
        try {
            JSONObject jsonObject = new JSONObject(registerToString);
            String code = jsonObject.getString("code");
            if ("0".equals(code)) {
                JSONObject jsonObject2 = jsonObject.optJSONObject("data");
                // When "data" is missing the waiting dialog is closed and nothing navigates.
                if (jsonObject2 != null) {
                    // "result" holds a JSON string that is parsed into the User; a missing key
                    // throws and ends in the catch below.
                    User user = JsonModelParser.parseJson2User(jsonObject2.getString("result"));
                    DataManager
                            .getInstance(RetrievePassActivity.this)
                            .getUserManager()
                            .setCurrentLoginAcount(user.getUser_id());
                    DataManager.getInstance(RetrievePassActivity.this).setUser(user);
                    DataManager.getInstance(RetrievePassActivity.this).getAcountsManager()
                            .setPhone(user.getPhone());
                    DataManager.getInstance(RetrievePassActivity.this).getAcountsManager()
                            .setShopName(user.getCompany_name());
                    DataManager.getInstance(RetrievePassActivity.this).getAcountsManager()
                            .setUserName(user.getNick());
                    DataManager.getInstance(RetrievePassActivity.this).getAcountsManager()
                            .setPassword(password);

                    // A new account starts flagged as newly registered, with no bound store and no
                    // successful bind.
                    DataManager.getInstance(RetrievePassActivity.this).getUserManager()
                            .setNewRegister(true);
                    DataManager.getInstance(RetrievePassActivity.this).getUserManager()
                            .setHasBindStore(false);
                    DataManager.getInstance(RetrievePassActivity.this).getUserManager()
                            .setBindSuccess(false);
                    // Starts the push-id upload; its reply, not this method, closes the waiting
                    // dialog and moves to the next screen.
                    uploadJPushRegisterId(DataManager
                            .getInstance(RetrievePassActivity.this).getSystemSettingManager()
                            .getNotifactionId());

                    sendLoginStatistics(user);

                    // The formatted current time is recorded as the login date.
                    DataManager.getInstance(RetrievePassActivity.this).getSystemSettingManager()
                            .setLoginDate(DateUtils.dateFormatAll(new Date(System.currentTimeMillis())));
                    UserAnalyticsManager.getInstance(getApplicationContext())
                            .userLoginCondition(new Date(System.currentTimeMillis()), null);
                } else {
                    DialogUtil.closeWaittingDialog();
                }
            } else {
                // A non-zero code closes the dialog and shows the server's message, or a fixed
                // fallback text when the message is blank; a missing "message" key throws and is
                // reported as a parse error below.
                DialogUtil.closeWaittingDialog();
                if (StringUtils.isNotBlank(jsonObject.getString("message"))) {
                    ToastUtil.show(jsonObject.getString("message"));
                } else {
                    ToastUtil.show("注册失败，请在意见反馈中联系客服");
                }
            }
        } catch (JSONException e) {
            // Any JSON failure, including a missing "code", "message" or "result" key, ends with
            // the dialog closed and the parse-error toast.
            DialogUtil.closeWaittingDialog();
            Toast.makeText(RetrievePassActivity.this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    /**
     * A blank body, which a failed request also brings, closes the waiting dialog here;
     * otherwise it is closed later in the push-id upload or in handleRegisterResponse.
     */
    private void register(String phone, String password, String verifyCode) {
        UserApi.getIns().registerNew(phone, password, getActionType(), verifyCode,
                new Callback<String>() {
            @Override
            public boolean fail(String status, String message) {
                return false;
            }

            @Override
            public void successful(String url, String registerToString) {
                LogUtil.w("reg", registerToString);
                if (StringUtils.isBlank(registerToString)) {
                    DialogUtil.closeWaittingDialog();
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                    return;
                }
                handleRegisterResponse(registerToString);
            }
        }, String.class);
    }

    /**
     * Gives "reset" for 2 and "register" for any other value, including the default 1.
     * isRegisterFlow is set separately in onCreate and is true only for 1.
     */
    private String getActionType() {
        return requestModel == 2 ? "reset" : "register";
    }

    /**
     * Navigation happens in every successful reply, blank or not. On a JSONException
     * navigateAfterLogin runs once, in the catch. On fail it never
     * happens.
     */
    private void uploadJPushRegisterId(String rid) {
        ApiManager.getIns().upLoadJPushRegisterId(
                String.valueOf(DataManager.getInstance(this).getUserID()), rid,
                new Callback<String>() {
            @Override
            public boolean fail(String status, String message) {
                DialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String url, String registerToString) {
                DialogUtil.closeWaittingDialog();
                if (StringUtils.isBlank(registerToString)) {
                    navigateAfterLogin();
                } else {
                    try {
                        // Only a "code" of "0" marks the push id as uploaded in UserCenter; any
                        // other code leaves the flag as it was.
                        if (new JSONObject(registerToString).getString("code").equals("0")) {
                            UserCenter.getIns().setHasUpLoadJPushId(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        navigateAfterLogin();
                        return;
                    }
                    navigateAfterLogin();
                }
            }

        }, String.class);
    }

    /**
     * The checks run in order, and the first failure shows its toast and returns false. For
     * example, "12345" typed in both fields activates the button through the watcher, but it fails
     * here at the 6-character minimum.
     */
    private boolean validatePasswords() {
        boolean isAvailable = false;
        String pass = newPassEditText.getText().toString();
        String againPass = passAgainEditText.getText().toString();
        if (TextUtils.isEmpty(pass)) {
            ToastUtil.show("密码不能为空");
        } else if (pass.length() < 6) {
            ToastUtil.show("密码长度不小于6位");
        } else if (TextUtils.isEmpty(againPass)) {
            ToastUtil.show("确认密码不能为空");
        } else if (againPass.length() < 6) {
            ToastUtil.show("确认密码不小于6位");
        } else if (!pass.equals(againPass)) {
            ToastUtil.show("两次密码输入不一致");
        } else {
            isAvailable = true;
        }

        return isAvailable;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.retrieve_pass_confirm_btn:
                // Taps on an inactive button do nothing, so validation runs only once both fields
                // are non-blank and equal.
                if (confirmButton.isActivated()) {
                    // Captured before validation; the response handlers later store this value.
                    password = newPassEditText.getText().toString();
                    if (validatePasswords()) {
                        // Without launching extras there is no phone or code, so the screen just
                        // closes.
                        if (requestExtras == null) {
                            finish();
                        } else {
                            // The phone and code are read again from the extras on every tap.
                            phone = requestExtras.getString("phone");
                            verifyCode = requestExtras.getString("code");
                            if (isRegisterFlow) {
                                register(phone, password, verifyCode);
                            } else {
                                retrievePassword(phone, password, verifyCode);
                            }
                            // The dialog is shown after the request starts, and the response
                            // handlers close it.
                            DialogUtil.showWaittingDialog(RetrievePassActivity.this);
                        }
                    }
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_retrieve_pass_new);
        // The views are built before the extras are read because the title below is set on
        // toolBar.
        initViews();

        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        // Stored before the request_model check, so a launch with extras but a request_model of 0
        // or absent still sends a registration with them.
        requestExtras = getIntent().getExtras();
        if (requestExtras == null || requestExtras.getInt("request_model", 0) == 0) {
            return;
        } else {
            // A value of 1 selects the registration flow and title, and any other non-zero value
            // selects the reset flow and title.
            requestModel = requestExtras.getInt("request_model", 1);
            phone = requestExtras.getString("phone");
            verifyCode = requestExtras.getString("code");
            if (requestModel == 1) {
                isRegisterFlow = true;
                toolBar.setTitle("注册");
            } else {
                isRegisterFlow = false;
                toolBar.setTitle("找回密码");
            }
        }
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    /**
     * The back image closes the screen without sending any request.
     */
    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

}
