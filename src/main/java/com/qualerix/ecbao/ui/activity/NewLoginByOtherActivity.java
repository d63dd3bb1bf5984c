/*
 * Login screen that signs in with a store name, user name and password. It also offers a demo
 * login and links to phone login, registration and password recovery. Confirm validates the three
 * fields in order and posts them through UserApi. On a code "0" reply the returned user is saved
 * in DataManager, the notification id is uploaded, and navigateAfterLogin picks the next screen
 * from the user's init-password flag and phone. The demo login goes through VolleyHttpManager
 * instead and returns to this class's HttpCallback methods. A LoadingProgressDialog and
 * DialogUtil's waiting dialog run while requests are in flight.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.ui.WritePasswordActivity;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.login.PerfectedPhoneActivity;
import com.qualerix.ecbao.ui.widget.dialog.LoadingProgressDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.AppInfo;
import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.InputValidator;
import unnamed.JsonModelParser;
import unnamed.LogUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserAnalyticsManager;
import unnamed.UserApi;
import unnamed.VolleyHttpManager;

public class NewLoginByOtherActivity extends BaseActivity implements View.OnClickListener, HttpCallback {

    private String lastInput = "";
    /**
     * Copies of the three fields, taken only when confirm passes validation.
     */
    private String storeName = "";
    private String userName = "";
    private String password = "";

    private TextView loginByPhoneButton;
    private Button confirmButton;
    private TextView versionText;

    private EditText storeNameEdit;
    private EditText userNameEdit;
    private EditText passwordEdit;

    private TextView registerText;
    private TextView forgetPasswordText;

    private Button weixinButton;
    private Button qqButton;
    private Button weiboButton;
    private Button taobaoButton;

    ImageView clearPasswordButton;
    ImageView clearUserNameButton;
    ImageView clearStoreNameButton;
    ImageView eyeButton;
    /**
     * False while the password is masked; the eye button flips it.
     */
    private boolean passwordVisible;
    /**
     * Replaced by a new dialog on each demo or confirm tap, so dismissLoadingDialog only reaches
     * the most recent one.
     */
    private LoadingProgressDialog loadingDialog = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_login_by_store);
        ButterKnife.bind(this);
        initViews();
        // initViews may prefill these fields before their TextWatchers are attached, so the clear
        // buttons for text already present are shown here.
        if (!StringUtils.isBlank(storeNameEdit.getText().toString().trim())) {
            clearStoreNameButton.setVisibility(View.VISIBLE);
        }
        if (!StringUtils.isBlank(userNameEdit.getText().toString().trim())) {
            clearUserNameButton.setVisibility(View.VISIBLE);
        }
        setRootView(false);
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

    @Override
    protected void onDestroy() {
        // Closes a dialog that is still showing so it is not left attached to the finished
        // activity's window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    //初始化控件
    private void initViews() {
        registerText = (TextView) findViewById(R.id.regisiter);
        forgetPasswordText = (TextView) findViewById(R.id.forget_pass);

        storeNameEdit = (EditText) findViewById(R.id.login_store_name);
        userNameEdit = (EditText) findViewById(R.id.login_username);
        passwordEdit = (EditText) findViewById(R.id.login_password);
        // Focus starts on the store name, the first of the three fields that validation checks.
        storeNameEdit.requestFocus();
        versionText = (TextView) findViewById(R.id.login_app_version);
        versionText.setText(AppInfo.getVersion(this));
        clearPasswordButton = (ImageView) findViewById(R.id.cha);
        clearUserNameButton = (ImageView) findViewById(R.id.cha1);
        clearStoreNameButton = (ImageView) findViewById(R.id.cha2);
        eyeButton = (ImageView) findViewById(R.id.imageViewEye);

        loginByPhoneButton = (TextView) findViewById(R.id.login_by_phone_btn);
        confirmButton = (Button) findViewById(R.id.login_by_others_confirm_btn);

        weixinButton = (Button) findViewById(R.id.login_weixin);
        qqButton = (Button) findViewById(R.id.login_qq);
        weiboButton = (Button) findViewById(R.id.login_weibo);
        taobaoButton = (Button) findViewById(R.id.login_taobao);

        loginByPhoneButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        weixinButton.setOnClickListener(this);
        qqButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);
        taobaoButton.setOnClickListener(this);

        registerText.setOnClickListener(this);
        forgetPasswordText.setOnClickListener(this);

        clearPasswordButton.setOnClickListener(this);
        clearUserNameButton.setOnClickListener(this);
        clearStoreNameButton.setOnClickListener(this);
        eyeButton.setOnClickListener(this);
        findViewById(R.id.login_taste_layout).setOnClickListener(this);

        // Saved names are prefilled only when both are non-blank; if either is missing, both
        // fields stay empty. The local userName hides the field of the same name, and the field is
        // not changed here.
        String shopName = DataManager.getInstance(this).getAcountsManager().getShopName();
        String userName = DataManager.getInstance(this).getAcountsManager().getUserName();
        if (StringUtils.isNotBlank(shopName) && StringUtils.isNotBlank(userName)) {
            storeNameEdit.setText(shopName);
            userNameEdit.setText(userName);
        }

        // Created here so the field is not null before the first login tap.
        loadingDialog = new LoadingProgressDialog(this);

        // Each of the three watchers shows its clear button only while its field has text; a
        // length of 0 hides the button.
        userNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearUserNameButton.setVisibility(View.GONE);
                } else {
                    clearUserNameButton.setVisibility(View.VISIBLE);
                }
            }
        });

        storeNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearStoreNameButton.setVisibility(View.GONE);
                } else {
                    clearStoreNameButton.setVisibility(View.VISIBLE);
                }

            }
        });

        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 0) {
                    clearPasswordButton.setVisibility(View.GONE);
                } else {
                    clearPasswordButton.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * 上传极光推送码
     */
    private void registerJPush(String jPushId) {

        // Uploads the notification id for the user held in UserCenter. The success callback closes
        // the waiting dialog and moves on to navigateAfterLogin.
        UserCenter userCenter = UserCenter.getIns();
        ApiManager.getIns().upLoadJPushRegisterId(String.valueOf(userCenter.getUserId()), jPushId, new Callback<String>() {
            @Override
            public void successful(String tag, String data) {
                DialogUtil.closeWaittingDialog();
                // Navigation follows whether the reply is blank, parsed or unparseable. Only a
                // code of "0" records the upload in the system settings.
                if (StringUtils.isBlank(data)) {
                    navigateAfterLogin();
                } else {
                    LogUtil.e("upLoadJPushRegisterId", data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws if "code" is missing. The JSONException is only
                        // printed, and navigateAfterLogin still runs below.
                        if (jsonObject.getString("code").equals("0")) {
                            LogUtil.e("upLoadJPushRegisterId", data);
                            DataManager.getInstance(NewLoginByOtherActivity.this).getSystemSettingManager().setHasUpLoadJPushId(true);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    navigateAfterLogin();
                }

            }

            // The failure path closes no dialog and does not navigate, so the screen stays as it
            // is.
            @Override
            public boolean fail(String errorNo, String msg) {
                return false;
            }
        }, String.class);

    }

    private void loginWithAccount(String storeName, String loginName, String password) {
        // This waiting dialog is closed by registerJPush's success callback, by a reply with a
        // nonzero code, or by fail.
        DialogUtil.showWaittingDialog(this);
        UserApi.getIns().LoginByOrthers(storeName, loginName, password, new Callback<String>() {
            @Override
            public void successful(String tag, String data) {
                // A blank reply only shows the error toast.
                if (StringUtils.isBlank(data)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        if (jsonObject.getString("code").equals("0")) {
                            JSONObject dataObject = jsonObject.getJSONObject("data");
                            JSONObject resultObject = dataObject.getJSONObject("result");
                            Gson gson = new Gson();
                            // Gson maps the "result" object under "data" onto User through its
                            // field names.
                            User user = gson.fromJson(resultObject.toString(), new TypeToken<User>() {
                            }.getType());
                            // When user_id is blank, id is copied in its place, so the account key
                            // set next comes from whichever of the two is present.
                            if (StringUtils.isBlank(user.getUser_id())) {
                                user.setUser_id(user.getId());
                            }
                            // Makes the user current and stores its phone, company name, nick and
                            // password. initViews later prefills the store and user fields from
                            // the company name and nick.
                            DataManager.getInstance(NewLoginByOtherActivity.this).getUserManager().setCurrentLoginAcount(user.getUser_id());
                            DataManager.getInstance(NewLoginByOtherActivity.this).setUser(user);
                            DataManager.getInstance(NewLoginByOtherActivity.this).getAcountsManager().setPhone(user.getPhone());
                            DataManager.getInstance(NewLoginByOtherActivity.this).getAcountsManager().setShopName(user.getCompany_name());
                            DataManager.getInstance(NewLoginByOtherActivity.this).getAcountsManager().setUserName(user.getNick());
                            DataManager.getInstance(NewLoginByOtherActivity.this).getAcountsManager().setPassword(user.getPassword());

                            // The move to the next screen happens inside registerJPush's success
                            // callback, not in this method.
                            registerJPush(DataManager.getInstance(NewLoginByOtherActivity.this).getSystemSettingManager().getNotifactionId());

                            // Records the login time, formatted by DateUtils.dateFormatAll, and
                            // passes the current time to UserAnalyticsManager.
                            DataManager.getInstance(NewLoginByOtherActivity.this).getSystemSettingManager().setLoginDate(DateUtils.dateFormatAll(new Date(System.currentTimeMillis())));
                            UserAnalyticsManager.getInstance(getApplicationContext()).userLoginCondition(new Date(System.currentTimeMillis()), null);

                        } else {
                            DialogUtil.closeWaittingDialog();
                            // Any code other than "0" shows the server's "message" text as given.
                            ToastUtil.show(jsonObject.getString("message"));
                        }
                    } catch (JSONException e) {
                        // Covers a missing code, data or result key as well as text that is not
                        // JSON.
                        ToastUtil.show(getResources().getString(R.string.http_parse_error));
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean fail(String errorNo, String msg) {
                // On a failed request both dialogs are closed and no toast is shown here.
                DialogUtil.closeWaittingDialog();
                dismissLoadingDialog();
                return false;
            }
        }, String.class);
    }

    /**
     * Handles the demo login reply. Only state 200 with a "data" object signs in: the user is
     * marked as a taste login and made current, the application timer starts, and MainActivity
     * opens. For example, {"state":200} with no data, or any other state, ends at the generic
     * error toast below.
     */
    private void handleLoginResponse(JSONObject jsonObject) {
        try {
            // getInt throws if "state" is missing or not a number, which leads to the parse-error
            // toast.
            if (jsonObject.getInt("state") == 200) {
                JSONObject array = jsonObject.optJSONObject("data");
                if (array != null) {
                    User user = JsonModelParser.parseJson2User(array.toString());
                    DataManager.getInstance(this).getSystemSettingManager().setIsTasteLogin(true);
                    DataManager.getInstance(this).getUserManager().setCurrentLoginAcount(user.getUser_id());
                    AijuApplication.getInstance().startTimer();
                    DataManager.getInstance(this).setUser(user);
                    Intent intent = new Intent();
                    intent.setClass(this, MainActivity.class);
                    Toast.makeText(this, this.getString(R.string.login_success),
                            Toast.LENGTH_SHORT).show();
                    startActivity(intent);
                    finish();
                    // The return keeps the success path from reaching the error toast below.
                    return;
                }
            }
            Toast.makeText(this, this.getString(R.string.http_error_text),
                    Toast.LENGTH_SHORT).show();
        } catch (JSONException e) {
            Toast.makeText(this, this.getString(R.string.http_parse_error),
                    Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    // 跳转到主页面
    private void jumpToMain(boolean isTasteLogin) {
        // Opens MainActivity with target_tab "1" through BaseActivity's JumpToTargetActivity, then
        // shows the success toast and closes this screen.
        Bundle bundle = new Bundle();
        bundle.putString("target_tab", "1");
        JumpToTargetActivity(this, MainActivity.class, bundle, true);
        ToastUtil.show(getString(R.string.login_success));
        finish();
    }

    private void navigateAfterLogin() {
        // Picks the next screen from the stored user. Any is_init_pwd other than "3", including a
        // blank one, leads to WritePasswordActivity. With "3", a blank phone leads to
        // PerfectedPhoneActivity, and otherwise the user goes to MainActivity. For example, "1"
        // gives WritePasswordActivity, and "3" with a phone set gives the main screen.
        User user = DataManager.getInstance(this).getUser();
        if (StringUtils.isBlank(user.getIs_init_pwd()) || !user.getIs_init_pwd().equals("3")) {
            // The fully qualified name is needed because the imported BaseActivity is a different
            // class.
            com.qualerix.dianshangbao.base.BaseActivity.show(this, WritePasswordActivity.class);
            finish();
        } else {
            if (StringUtils.isBlank(user.getPhone())) {
                JumpToTargetActivity(this, PerfectedPhoneActivity.class);
                finish();
            } else {
                jumpToMain(true);
            }
        }
        // Whichever branch runs, this activity ends finished.
        finish();
    }

    // 验证公司名称
    private boolean checkStoreName() {
        // A blank store name, or one that InputValidator.hanAndNum rejects, gets a toast made of
        // the field label followed by the reason.
        if (StringUtils.isBlank(storeNameEdit.getText().toString())) {
            Toast.makeText(this, this.getResources().getString(R.string.login_store_name_text).toString() + this.getResources().getString(R.string.content_is_null).toString(), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!InputValidator.hanAndNum(storeNameEdit.getText().toString())) {
            Toast.makeText(this, this.getResources().getString(R.string.login_store_name_text).toString() + this.getResources().getString(R.string.content_has_special_characters), Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    /**
     * @Description: 验证用户名
     */
    private boolean checkUserName() {
        // The user name follows the same two rules as the store name.
        if (StringUtils.isBlank(userNameEdit.getText().toString())) {
            Toast.makeText(this, this.getResources().getText(R.string.login_user_name_text).toString() + this.getResources().getText(R.string.content_is_null).toString(), Toast.LENGTH_SHORT).show();
            return false;
        }
        else if (!InputValidator.hanAndNum(userNameEdit.getText().toString())) {
            Toast.makeText(this, this.getResources().getString(R.string.login_user_name_text).toString() + this.getResources().getString(R.string.content_has_special_characters), Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;
    }

    /**
     * @Description: 验证密码
     */
    private boolean checkPassword() {

        if (StringUtils.isBlank(passwordEdit.getText().toString())) {
            Toast.makeText(this, this.getResources().getText(R.string.login_user_password).toString() + this.getResources().getText(R.string.content_is_null).toString(), Toast.LENGTH_SHORT).show();
            return false;
        } else if (!InputValidator.numAndAbc(passwordEdit.getText().toString())) {
            Toast.makeText(this, this.getResources().getString(R.string.login_user_password).toString() + this.getResources().getString(R.string.content_has_special_characters), Toast.LENGTH_SHORT).show();
            return false;
        } else
            return true;

    }

    private boolean validateInput() {
        // && stops at the first failing check, so one tap shows at most one toast, in store, user,
        // password order.
        return checkStoreName() && checkUserName() && checkPassword();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_taste_layout: {
                // This activity is set as the listener before the demo request starts, so the
                // reply arrives in onHttpResponse or onHttpResponseFail.
                VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
                volleyHttpManager.setVolleyHttpListener(this);
                volleyHttpManager.loginTasteDemo();
                loadingDialog = new LoadingProgressDialog(NewLoginByOtherActivity.this);
                loadingDialog.show();
            }
            break;
            case R.id.login_by_others_confirm_btn:
                if (validateInput()) {
                    // Values are sent exactly as typed; blankness is checked, but nothing is
                    // trimmed.
                    storeName = storeNameEdit.getText().toString();
                    userName = userNameEdit.getText().toString();
                    password = passwordEdit.getText().toString();
                    loginWithAccount(storeName, userName, password);
                    // The new dialog replaces the reference created in initViews.
                    loadingDialog = new LoadingProgressDialog(NewLoginByOtherActivity.this);
                    loadingDialog.show();
                }
                break;
            case R.id.cha:
                passwordEdit.setText("");
                clearPasswordButton.setVisibility(View.GONE);
                break;
            case R.id.cha1:
                userNameEdit.setText("");
                clearUserNameButton.setVisibility(View.GONE);
                break;
            case R.id.cha2:
                storeNameEdit.setText("");
                clearStoreNameButton.setVisibility(View.GONE);
                break;
            // Registration and password recovery share NewRegisiterActivity and are told apart by
            // request_model 1 or 2.
            case R.id.regisiter: {
                Intent intent = new Intent();
                intent.setClass(this, NewRegisiterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("request_model", 1);
                intent.putExtras(bundle);
                this.startActivity(intent);
            }
            break;
            case R.id.login_by_phone_btn: {
                Intent intent = new Intent();
                intent.setClass(this, NewLoginByPhoneActivity.class);
                this.startActivity(intent);
                // Switching to phone login closes this screen, while registration and recovery
                // leave it on the back stack.
                finish();
            }
            break;
            case R.id.forget_pass: {
                Intent intent = new Intent();
                intent.setClass(this, NewRegisiterActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("request_model", 2);
                intent.putExtras(bundle);
                this.startActivity(intent);
            }
            break;
            case R.id.imageViewEye:
                if (passwordVisible) {
                    // Masked input is TYPE_CLASS_TEXT plus the password variation; dropping the
                    // variation shows plain text.
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordVisible = false;
                    eyeButton.setImageResource(R.mipmap.icon_login_no_eye);
                } else {
                    passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordVisible = true;
                    eyeButton.setImageResource(R.mipmap.icon_login_eye);
                }
                // Puts the cursor back at the end of the password after the input type changes.
                Editable text = passwordEdit.getText();
                Selection.setSelection(text, text.length());
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponse(int requestCode, Object result) {
        // The dialog is closed before parsing, so it goes away whether or not the result parses.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result.toString());
        } catch (JSONException e) {
            e.printStackTrace();
            Toast.makeText(this, this.getString(R.string.http_parse_error),
                    Toast.LENGTH_SHORT).show();
            return;
        }
        switch (requestCode) {
            // Only request code 6 is handled; replies with other codes are parsed and then
            // ignored.
            case 6:
                handleLoginResponse(jsonObject);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError httpError) {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Every failed request shows the same generic error text, whatever requestCode or
        // httpError holds.
        Toast.makeText(this,
                this.getResources().getString(
                        R.string.http_error_text), Toast.LENGTH_SHORT).show();
    }
}
