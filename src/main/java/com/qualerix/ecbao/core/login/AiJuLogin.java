/*
 * Runs the app's account flows: password login, phone registration, verification-code checks,
 * password reset, and third-party (OAuth) sign-in and phone binding. Each public method sends one
 * asynchronous request through the UserApi3 singleton. Its callback closes the shared waiting
 * dialog, parses the JSON reply, and then either shows a toast or starts the next activity with
 * extras such as request_model, phone and code. Replies to loginNew, bindUser, registerNew and
 * thirdRegister all go through LoginResultCallback into jumpActivity, which builds the User,
 * stores it in DataManager, uploads the push registration id and opens MainActivity. Registration
 * replies with code "10011" instead save id, phone and password to preferences and open
 * JoinCompanyActivity. Endpoints disagree on the success code: some use "200" and others "0".
 */
package com.qualerix.ecbao.core.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.qualerix.ecbao.ui.activity.NewRegisiterActivity;
import com.qualerix.ecbao.ui.activity.NewSetPassWordActivity;
import com.qualerix.ecbao.ui.activity.ThirdRegActivity;
import com.qualerix.ecbao.ui.activity.joincompany.activity.JoinCompanyActivity;
import com.qualerix.ecbao.ui.fragment.home.IVipMessageViewListening;
import com.qualerix.ecbao.ui.fragment.home.bean.VipMessage;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.LoginInfoBean;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DataUpdateBroadcaster;
import unnamed.DebugLog;
import unnamed.DensityUtils;
import unnamed.UserApi;
import unnamed.UserApi3;
import unnamed.ApiManager;
import unnamed.LogUtil;
import unnamed.StringUtil;
import unnamed.DateUtil;
import unnamed.AppInfoUtil;
import unnamed.ToastUtil;
import unnamed.DialogUtil;
import unnamed.SpUtils;

/**
 * Implements IAiJuLogin for one host activity. The activity is used to start the next screen, and
 * its application context is used for toasts, string resources, preferences and DataManager.
 */
public class AiJuLogin implements IAiJuLogin {
    private UserApi3 loginApi;
    private final Activity activity;
    private final Context mCotext;
    /**
     * Result-code strings a reply's "code" field may carry. succeed_new holds the same "10011"
     * that registUser and registOauthUser test for as a literal.
     */
    public String phone_unregistered = "10005";
    public String wrong_password = "10006";
    public String succeed_main = "10010";
    public String succeed_new = "10011";
    public String succeed_apply = "10012";
    public String succeed_bind_phone = "10013";
    public String quit_tip = "5001";
    /**
     * Set by oauthLogin to the OAuth identity of the latest third-party sign-in.
     */
    private OauthUser oauthUser;
    /**
     * Gates log(); when false, raw server replies are not written by that helper.
     */
    private boolean isLog = true;
    /**
     * Password kept between the request and its reply. It is set by login, registUser and
     * registOauthUser, and read by savaNoCompanyUser, which stores it only when it is non-empty.
     */
    private String userPassword;
    /**
     * Set to the registered phone when a registUser reply arrives.
     */
    private String phone1;


    /**
     * Receives parsed VipMessage objects from getUserVIPMessage. Only the two-argument constructor
     * sets it, so getUserVIPMessage needs an instance built that way.
     */
    IVipMessageViewListening iVipMessageViewListening;
    /**
     * Keeps the activity for navigation and its application context separately, and takes the
     * shared UserApi3 instance for every request below.
     */
    public AiJuLogin(Activity activity) {
        this.activity = activity;
        this.mCotext = activity.getApplicationContext();
        loginApi = UserApi3.getIns();
    }

    /**
     * Same setup as the one-argument constructor, plus the listener that getUserVIPMessage hands
     * its result to.
     */
    public AiJuLogin(Activity activity, IVipMessageViewListening iVipMessageViewListening) {
        this.activity = activity;
        this.mCotext = activity.getApplicationContext();
        loginApi = UserApi3.getIns();
        this.iVipMessageViewListening = iVipMessageViewListening;
    }

    @Override
    public void registUser(String phone, String password, final View view) {
        // Registers a phone and password. The passed view is re-enabled in both the success and
        // the fail callback, so a button disabled during the request becomes usable again whatever
        // the outcome.
        loginApi.registUser(phone, password, new Callback<String>() {
            @Override
            public void successful(String tag, String reponse) {
                view.setEnabled(true);
                DialogUtil.closeWaittingDialog();
                // A blank reply body counts as a network error and shows the generic
                // http_error_text string instead of being parsed.
                if (StringUtil.isBlank(reponse)) {
                    ToastUtil.show(mCotext.getResources().getString(R.string.http_error_text));
                } else {
                    log(reponse);
                    // The password and phone are stored before parsing so that savaNoCompanyUser,
                    // called next, can persist the password along with the returned ids.
                    userPassword = password;
                    phone1 = phone;
                    try {
                        JSONObject json = new JSONObject(reponse);
                        // Only "10011" counts as a completed registration. The data.result object
                        // is read three times: to save the user to preferences, to report the
                        // registration event, and to take its "id" for the push-id upload.
                        if (json.optString("code").equals("10011")) {
                            savaNoCompanyUser(getRusultJson(json));
                            appRegist(getRusultJson(json));
                        /*上传jpush注册的id*/
                            upLoadJPushRegisterId(getRusultJson(json).optString("id"), DataManager.getInstance(mCotext).getSystemSettingManager().getNotifactionId());
                            // A newly registered user has no company yet, so the flow continues to
                            // JoinCompanyActivity rather than the main screen.
                            Intent intent = new Intent(activity, JoinCompanyActivity.class);
                            activity.startActivity(intent);
                        } else {
                            // Any other code shows the server's "message" text; optString yields
                            // an empty toast when that field is absent.
                            showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean fail(String errorCode, String reponse) {
                // A transport failure only closes the dialog and re-enables the view; no toast is
                // shown here.
                DialogUtil.closeWaittingDialog();
                view.setEnabled(true);
                return false;

            }
        }, String.class);
    }

    /**
     * App注册
     * @param json
     */
    private void appRegist(JSONObject json){
        // Reports a registration event through UserApi.loginStatic with nick, phone and userId
        // from the reply, plus device model, OS release, app version name and the TD_CHANNEL_ID
        // manifest meta-data. The whole body sits in a try/catch, so any exception here, including
        // one from a null json, is only printed and does not stop the registration flow.
        try{
            String nick = json.optString("nick");
            String phone = json.optString("phone");
            String visit_id = json.optString("userId");
            LogUtil.w("reg_----1",phone+"----------"+visit_id);
            // The occupation is always sent as the fixed text "无" ("none").
            String occupation = "无";
            String clientId = AppInfoUtil.getAppMetaData(AijuApplication.getContext(),"TD_CHANNEL_ID");
            String pv = android.os.Build.MODEL;
            String os = android.os.Build.VERSION.RELEASE;
            // The empty-string concatenation turns a null version name into the text "null" rather
            // than passing null.
            String shop_id = AppInfoUtil.getAppVersionName(AijuApplication.getContext())+"";
            // The reply to this report is only logged; its code is never checked.
            UserApi.getIns().loginStatic("-1",occupation,visit_id,nick,phone,"app_regist","0",clientId,pv,os,shop_id,"2","1", new Callback<String>() {
                @Override
                public boolean fail(String errorCode, String reponse) {
                    return false;
                }

                @Override
                public void successful(String tag, String reponse) {
                    LogUtil.w("reg_",reponse);
                }
            }, String.class);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Returns data.result from a reply. It returns null when there is no "data" key, when data has
     * no object under "result" (optJSONObject), or when "data" is not an object (the JSONException
     * is caught). For example, {"data":{"result":{"userId":"7"}}} yields {"userId":"7"}, and
     * {"code":"10011"} yields null.
     */
    private JSONObject getRusultJson(JSONObject json) {
        try {
            if (json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                JSONObject result = data.optJSONObject("result");
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same lookup as getRusultJson but reads the object under data.user, with the same null
     * results for a missing or non-object "data".
     */
    private JSONObject getRusultJsonNew(JSONObject json) {
        try {
            if (json.has("data")) {
                JSONObject data = json.getJSONObject("data");
                JSONObject result = data.optJSONObject("user");
                return result;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Writes user_id and user_phone to shared preferences from the result object, and does nothing
     * for null. An empty userPassword leaves any previously stored user_password untouched rather
     * than blanking it.
     */
    private void savaNoCompanyUser(JSONObject json) {
        if (json != null) {
            SpUtils.putString(mCotext, "user_id", json.optString("userId"));
            SpUtils.putString(mCotext, "user_phone", json.optString("phone"));
            if (!TextUtils.isEmpty(userPassword))
                SpUtils.putString(mCotext, "user_password", userPassword);
        }
    }


    /**
     * Writes a raw reply under the "AiJu" tag only while isLog is true.
     */
    private void log(String content) {
        if (isLog)
            LogUtil.w("AiJu", content);
    }

    /**
     * Short toast on the application context, so it does not depend on the activity still being
     * shown.
     */
    private void showToast(String msg) {
        Toast.makeText(mCotext, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void login(String phone, String password) {
        DialogUtil.showWaittingDialog(activity);
        this.userPassword = password;
        loginApi.loginNew(phone, password, new LoginResultCallback());
    }

    @Override
    public void thirdLogin(String oauthId, String oauth) {
        // Checks a third-party id against the server. Any verification follow-up opens the
        // password screen in forgot-password mode (request_model 2) with the returned id and
        // visit_id.
        loginApi.thirdLogin(oauthId, oauth, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                try {
                    DebugLog.w("json", s1);
                    // code, msg and data are read with getString, so a reply missing any of them
                    // throws. The throw is caught below, leaving the dialog closed with nothing
                    // shown.
                    JSONObject jsonObject = new JSONObject(s1);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    String data = jsonObject.getString("data");
                    // "data" is parsed as an object before the code is checked, so an error reply
                    // whose data is not an object also ends in the catch with no toast.
                    JSONObject jsonObject1 = new JSONObject(data);
                    if (code.equals("200")) {
                        Intent intent = new Intent(activity, NewSetPassWordActivity.class);
                        intent.putExtra("request_model", 2);//2代表忘记密码
                        intent.putExtra("user_id", jsonObject1.getString("id"));
                        intent.putExtra("visit_id", jsonObject1.getString("visit_id"));
                        activity.startActivity(intent);
                    } else {
                        // An empty server message falls back to "验证失败" ("verification failed").
                        msg = TextUtils.isEmpty(msg) ? "验证失败" : msg;
                        ToastUtil.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        });
    }

    @Override
    public void checkVerificationCode(final String phone, final String code, final OauthUser oauth, final int requestModel) {
        // requestModel 3 skips the separate code check and goes straight to bindMobile, which
        // submits the code itself. Other models first verify the code with the server.
        if (requestModel == 3)
            bindMobile(phone, code, oauth);
        else
          loginApi.checkVerificationCode(phone, code, new Callback<String>() {
            @Override
            public void successful(String tag, String reponse) {
                LogUtil.w("vcode", reponse);
                DialogUtil.closeWaittingDialog();
                if (StringUtil.isBlank(reponse)) {
                    ToastUtil.show(mCotext.getResources().getString(R.string.http_error_text));
                } else {
                    log(reponse);
                    try {
                        JSONObject json = new JSONObject(reponse);
                        // This endpoint signals success with "0", unlike the "200" used by the
                        // newer endpoints below.
                        if (json.optString("code").equals("0")) {

                            //requestModel = 1注册，
                            if (requestModel == 1) {
                                Intent intent = new Intent(activity, NewSetPassWordActivity.class);
                                intent.putExtra("request_model", requestModel);//1代表注册
                                intent.putExtra("phone", phone);
                                intent.putExtra("code", code);
                                activity.startActivity(intent);
                            }
                            else if (requestModel == 3)  {
                                bindMobile(phone, code, oauth);
                            }
                            else if (requestModel == 2) {
                                Intent intent = new Intent(activity, NewSetPassWordActivity.class);
                                intent.putExtra("request_model", requestModel);//2代表忘记密码
                                intent.putExtra("phone", phone);
                                intent.putExtra("code", code);
                                activity.startActivity(intent);
                            }
                        } else {
                            // A non-zero code shows the server's "message" field.
                            String msg = json.optString("message");
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean fail(String errorCode, String reponse) {
                // A transport failure here returns false without closing the waiting dialog.
                return false;
            }
        }, String.class);

    }

    @Override
    public void forgetPasswordSendMsg(String phone) {
        // Sends a code through the same sendCode endpoint as sendCode(). The difference is that a
        // failure code only shows a toast and does not broadcast "sendcode".
        loginApi.sendCode(phone, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                try {
                    DebugLog.w("json", s1);
                    JSONObject jsonObject = new JSONObject(s1);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        // "发送成功" means "sent successfully"; a failure code shows the server msg or
                        // the fallback "发送失败" ("sending failed").
                        ToastUtil.show("发送成功");
                    } else {
                        msg = TextUtils.isEmpty(msg) ? "发送失败" : msg;
                        ToastUtil.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        });
    }


    @Override
    public void bindUser(String oauthId, String oauthName, String phone, String pwd) {
        // The bind reply goes through LoginResultCallback, so a "200" reply carrying login data
        // logs the user in immediately.
        loginApi.bindUser(oauthId, oauthName, phone, pwd, new LoginResultCallback());// 绑定成功后直接登录
    }

    @Override
    public void forgetPasswordCheck(String code, final String phone) {
        // Verifies a forgot-password code. On "200" the reply's data object supplies the id and
        // visit_id passed to the reset screen with phone and code.
        loginApi.forgetPasswordCheck(code, phone, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                try {
                    DebugLog.w("json", s1);
                    JSONObject jsonObject = new JSONObject(s1);
                    String resultCode = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");

                    if (resultCode.equals("200")) {
                        // "data" is parsed only inside the success branch, so an error reply
                        // without a data object still reaches the toast.
                        String data = jsonObject.getString("data");
                        JSONObject jsonObject1 = new JSONObject(data);

                        Intent intent = new Intent(activity, NewSetPassWordActivity.class);
                        intent.putExtra("request_model", 2);//2代表忘记密码
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", code);
                        intent.putExtra("user_id", jsonObject1.getString("id"));
                        intent.putExtra("visit_id", jsonObject1.getString("visit_id"));
                        activity.startActivity(intent);
                    } else {
                        msg = TextUtils.isEmpty(msg) ? "验证失败" : msg;
                        ToastUtil.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        });
    }

    @Override
    public void getVerificationCode(String phone, String vcodetype) {
        // Unlike most methods here, this one opens the waiting dialog itself; both of its
        // callbacks close it.
        DialogUtil.showWaittingDialog(activity);
        loginApi.getVerificationCode(phone, vcodetype, new Callback<String>() {
            @Override
            public void successful(String tag, String reponse) {
                DialogUtil.closeWaittingDialog();
                if (StringUtil.isBlank(reponse)) {
                    ToastUtil.show(mCotext.getResources().getString(R.string.http_error_text));
                } else {
                    log(reponse);
                    try {
                        JSONObject json = new JSONObject(reponse);
                        // getString throws when "code" is missing, which ends in the catch with no
                        // toast. Success is "0", and any other code shows the server "message".
                        String code = json.getString("code");
                        if (code.equals("0")) {
                            showToast("验证码发送成功。");
                        } else {
                            String msg = json.optString("message");
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public boolean fail(String errorCode, String reponse) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        }, String.class);

    }


    @Override
    public void registerCheck(String code, final String phone) {
        // Verifies a registration code; on "200" it continues to NewSetPassWordActivity in model 1
        // with the phone and code so that screen can finish registration.
        loginApi.registerCheck(code, phone, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                try {
                    DebugLog.w("json", s1);
                    JSONObject jsonObject = new JSONObject(s1);
                    String resultCode = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (resultCode.equals("200")) {

                        Intent intent = new Intent(activity, NewSetPassWordActivity.class);
                        intent.putExtra("request_model", 1);//1代表注册
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", code);
                        activity.startActivity(intent);
                    } else {
                        msg = TextUtils.isEmpty(msg) ? "验证失败" : msg;
                        ToastUtil.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        });
    }

    @Override
    public void registerNew(final String phone, String pwd) {
        // The registration reply is handled like a login: code "200" with user data goes through
        // jumpActivity to the main screen.
        loginApi.registerNew(phone, pwd, new LoginResultCallback());
    }

    @Override
    public void registerSendMsg(String phone) {
        // Sends a code through the registration-specific endpoint. A "200" reply toasts success;
        // any other code toasts and broadcasts "sendcode".
        loginApi.registerSendMsg(phone, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                try {
                    DebugLog.w("json", s1);
                    JSONObject jsonObject = new JSONObject(s1);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        ToastUtil.show("发送成功");
                    } else {
                        msg = TextUtils.isEmpty(msg) ? "发送失败" : msg;
                        ToastUtil.show(msg);
                        // 验证码发送失败，恢复发送按钮
                        DataUpdateBroadcaster.getIns().notifyPUpdate("sendcode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        });
    }

    @Override
    public void resetPassword(String pwd, String userId, String visitId) {

        // Sets a new password for the given userId and visitId. On "200" it toasts "设置成功" ("set
        // successfully") and opens the phone login screen so the user signs in with the new
        // password.
        loginApi.resetPassword(pwd, userId, visitId, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                try {
                    DebugLog.w("json", s1);
                    JSONObject jsonObject = new JSONObject(s1);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        ToastUtil.show("设置成功");
                        Intent intent = new Intent(activity,NewLoginByPhoneActivity.class);
                        activity.startActivity(intent);
                    } else {
                        // The fallback text "设置失败" means "setting failed".
                        msg = TextUtils.isEmpty(msg) ? "设置失败" : msg;
                        ToastUtil.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        });
    }


    @Override
    public void thirdLoginSendMsg(String oauthId, String username) {
        // Sends a code for a third-party sign-in using the OAuth id and a user name, with the same
        // success and failure handling as registerSendMsg.
        loginApi.LoginSendMsg(oauthId, username, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                try {
                    DebugLog.w("json", s1);
                    JSONObject jsonObject = new JSONObject(s1);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");


                    if (code.equals("200")) {
                        ToastUtil.show("发送成功");
                    } else {
                        msg = TextUtils.isEmpty(msg) ? "发送失败" : msg;
                        ToastUtil.show(msg);
                        // 验证码发送失败，恢复发送按钮
                        DataUpdateBroadcaster.getIns().notifyPUpdate("sendcode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        });
    }

    @Override
    public void thirdLoginCheck(final String phone, final String code) {
        // Verifies a phone code for a third-party sign-in, with three outcomes: "200" opens
        // NewSetPassWordActivity in model 4, "1011" opens ThirdRegActivity to register a new
        // account, and any other code toasts.
        loginApi.thirdLoginCheck(phone, code, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                try {
                    DebugLog.w("json", s1);
                    JSONObject jsonObject = new JSONObject(s1);
                    String resultCode = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");


                    if (resultCode.equals("200")) {

                        Intent intent = new Intent(activity, NewSetPassWordActivity.class);
                        intent.putExtra("request_model", 4);
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", code);
                        activity.startActivity(intent);
                    } else if (resultCode.equals("1011")) {
                        // Both screens receive the same phone and code, so neither has to ask for
                        // them again.
                        Intent intent = new Intent(activity, ThirdRegActivity.class);
                        intent.putExtra("phone", phone);
                        intent.putExtra("code", code);
                        activity.startActivity(intent);

                    } else {
                        msg = TextUtils.isEmpty(msg) ? "验证失败" : msg;
                        ToastUtil.show(msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        });
    }
    @Override
    public void thirdRegister(String oauthId, String oauthName,String nick,String code,String phone){
        // The third-party registration reply goes through LoginResultCallback, so a "200" reply
        // logs the new account in directly.
        loginApi.thirdRegister(oauthId,oauthName,nick,code,phone, new LoginResultCallback());
    }

    @Override
    public void sendCode(String phone) {
        // Generic code sender. A failure code also broadcasts "sendcode"; a transport failure only
        // closes the dialog.
        loginApi.sendCode(phone, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                try {
                    DebugLog.w("json", s1);
                    JSONObject jsonObject = new JSONObject(s1);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");


                    if (code.equals("200")) {
                        ToastUtil.show("发送成功");
                    } else {
                        msg = TextUtils.isEmpty(msg) ? "发送失败" : msg;
                        ToastUtil.show(msg);
                        // 验证码发送失败，恢复发送按钮
                        DataUpdateBroadcaster.getIns().notifyPUpdate("sendcode");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                DialogUtil.closeWaittingDialog();
                return false;
            }
        });
    }

    @Override
    public void getUserVIPMessage(String userId, String visitId) {
        // Fetches VIP details for a user. Code "0" with a data object is turned into a VipMessage
        // by Gson and handed to iVipMessageViewListening.
        loginApi.getUserVIPMessage(userId, visitId, new Callback<String>() {
            @Override
            public void successful(String s, String s1) {
                try {
                    LogUtil.w("logins", s1);
                    JSONObject json = new JSONObject(s1);
                    String code = json.getString("code");
                    if ("0".equals(code)) {
                        JSONObject object = json.optJSONObject("data");
                        // A "0" reply without a data object passes nothing to the listener.
                        if (object != null) {
                            VipMessage vipMessage = new Gson().fromJson(
                                    object.toString(), new TypeToken<VipMessage>() {
                                    }.getType());
                            iVipMessageViewListening.getMessage(vipMessage);
                        }

                    } else if ("007".equals(code)) {
                        ToastUtil.show("数据库异常");
                    } else if ("99999".equals(code)) {
                        ToastUtil.show("请求失败");
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String s, String s1) {
                return false;
            }
        }, String.class);

    }

    /**
     * 上传JPushId
     *
     * @param Id
     */
    private void upLoadJPushRegisterId(String userId, String Id) {
        // Sends the user id and the stored notification id to ApiManager. A reply with code "0"
        // sets the has-uploaded flag in the system settings, so later code can tell the upload
        // went through.
        LogUtil.w("jpush",userId+"---"+Id);
        ApiManager.getIns().upLoadJPushRegisterId(userId, Id, new Callback<String>() {
            @Override
            public boolean fail(String errorCode, String reponse) {
                return false;
            }

            @Override
            public void successful(String tag, String reponse) {
                Log.d("AiJu",reponse);
                LogUtil.e("upLoadJPushRegisterId", reponse);
                try {
                    JSONObject json = new JSONObject(reponse);
                    String code = json.getString("code");
                    // The flag is set only for code "0"; other codes or an unparseable reply leave
                    // it as it was.
                    if (code.equals("0")) {
                        LogUtil.e("upLoadJPushRegisterId", reponse);
                        DataManager.getInstance(mCotext).getSystemSettingManager().setHasUpLoadJPushId(true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, String.class);
    }




    /**
     * 跳转到主页
     */
    @Override
    public void jumpActivity(String code, String data, String msg) {
        // Only code "200" logs in; anything else toasts msg. Gson returns null for an empty data
        // string, so a "200" reply without data does nothing at all.
        if( code.equals("200")) {
            LoginInfoBean loginInfoBean = new Gson().fromJson(
                    data, new TypeToken<LoginInfoBean>() {
                    }.getType());
            if (loginInfoBean != null) {
                // getUser() must be non-null here, since every following step dereferences it.
                User u = loginInfoBean.getUser();
                u.setToken("11255444");
                // A reply that carries only "id" gets it copied into user_id. For example, id "42"
                // with a blank user_id stores "42" as both.
                if(StringUtil.isBlank(u.getUser_id())){
                    u.setUser_id(u.getId());
                }
                // The display name is taken from nick. Company, VIP, version and trial fields come
                // from the outer LoginInfoBean and are copied onto the User, so the stored User
                // carries everything later screens read.
                u.setName(u.getNick());
                u.setCompany( loginInfoBean.getCompany());
                u.setVip(loginInfoBean.getVip());
                u.setVip(loginInfoBean.getVip());
                u.setVersion(loginInfoBean.getVersion());
                u.setVersion_flag(loginInfoBean.getVersion_flag());
                u.setIs_trial(loginInfoBean.getIs_trial());
                u.setTrial_end_date(loginInfoBean.getTrial_end_date());
                // only the id is logged; the serialized user carries the password
                LogUtil.w("net_info", u.getUser_id());
                // The current account id is recorded before the User object is stored, and the
                // account manager then keeps phone, shop name, user name and password as separate
                // entries.
                DataManager.getInstance(mCotext).getUserManager()
                        .setCurrentLoginAcount(u.getUser_id());
                DataManager.getInstance(mCotext).setUser(u);

                DataManager.getInstance(mCotext).getAcountsManager()
                        .setPhone(u.getPhone());
                // getCompany() must be non-null for this line, so the reply's company field is
                // required for a successful login.
                DataManager.getInstance(mCotext).getAcountsManager()
                        .setShopName(u.getCompany().getCompany_name());
                DataManager.getInstance(mCotext).getAcountsManager()
                        .setUserName(u.getNick());
                DataManager.getInstance(mCotext).getAcountsManager()
                        .setPassword(u.getPassword());
                /*上传jpush注册的id*/
                upLoadJPushRegisterId(u.getUser_id(), DataManager.getInstance(
                        mCotext).getSystemSettingManager().getNotifactionId());
                // The login time is saved in the format produced by DateUtil.dateFormatAll.
                DataManager.getInstance(mCotext).getSystemSettingManager()
                        .setLoginDate(
                                DateUtil.dateFormatAll(new Date(System
                                        .currentTimeMillis())));
                LogUtil.w("net_info1", DataManager.getInstance(mCotext).getUser().getUser_id());
                // The application's finishAllActivity runs before MainActivity is started from
                // this activity, so the login-related screens are asked to finish as the main
                // screen opens.
                AijuApplication.getInstance().finishAllActivity();
                Intent intent =new Intent(activity,MainActivity.class);
                activity.startActivity(intent);
            }
        }else{
            ToastUtil.show(msg);
        }
    }

    /**
     * 第三方登录
     * @param oauthUser
     */
    @Override
    public void oauthLogin(final OauthUser oauthUser) {
        // Keeps the OAuth user in a field and also stores its Gson JSON under the DensityUtils tag
        // "oauth". It then asks the server whether this third-party identity already has an
        // account.
        this.oauthUser = oauthUser;
        DensityUtils.setTagString("oauth", new Gson().toJson(oauthUser));
        LogUtil.w("login_s",oauthUser.getOauthId()+"---"+oauthUser.getOauthName());
        loginApi.thirdLogin(oauthUser.getOauthId(), oauthUser.getOauthName(), new Callback<String>() {
            @Override
            public boolean fail(String errorCode, String reponse) {
                return false;
            }

            @Override
            public void successful(String tag, String reponse) {
                DialogUtil.closeWaittingDialog();
                if (StringUtil.isBlank(reponse)) {
                    ToastUtil.show(mCotext.getResources().getString(R.string.http_error_text));
                } else {
                    LogUtil.w("login_s1",reponse);
                    try {
                        JSONObject json = new JSONObject(reponse);
                        String code = json.optString("code");
                        // "1009" means the identity has no account yet. It opens
                        // NewRegisiterActivity in model 4 with the OauthUser as an extra, so the
                        // registration screen can link it.
                        if (code.equals("1009")) { // 需要注册
                            Intent intent = new Intent(activity, NewRegisiterActivity.class);
                            intent.putExtra("request_model", 4);
                            intent.putExtra("oauth", oauthUser);
                            activity.startActivity(intent);
                        }
                        else if (code.equals("200")) { // 登录跳转
                            // "200" carries login data, which is passed straight to jumpActivity
                            // like an ordinary login reply.
                            jumpActivity(code, json.optString("data"), json.optString("msg"));
                        }else{
                            // Other codes show the "msg" field, while several older endpoints
                            // above use "message".
                            String msg = json.optString("msg");
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }



    /***
     * 登录绑定
     *
     * @param phone
     * @param vcode
     * @param oauthUser
     */
    @Override
    public void bindMobile(final String phone, final String vcode, final OauthUser oauthUser) {
        // Binds a phone to a third-party identity. oauthUser must be non-null because its id and
        // name are read before the request is sent.
        loginApi.bindMobile(phone, vcode, oauthUser.getOauthId(), oauthUser.getOauthName(), new Callback<String>() {
            @Override
            public boolean fail(String errorCode, String reponse) {
                return false;
            }

            @Override
            public void successful(String tag, String reponse) {
                DialogUtil.closeWaittingDialog();
                if (StringUtil.isBlank(reponse)) {
                    ToastUtil.show(mCotext.getResources().getString(R.string.http_error_text));
                } else {
                    log(reponse);
                    try {
                        JSONObject json = new JSONObject(reponse);
                        String code = json.optString("code");
                        // Code "0" means the bind succeeded, so oauthLogin is called again to sign
                        // in with the now-linked identity.
                        if (code.equals("0")) {
                            oauthLogin(oauthUser);
                        }
                        else if (code.equals("10014")) {

                            Intent intent = new Intent(activity, NewSetPassWordActivity.class);
                            intent.putExtra("request_model", 3);
                            intent.putExtra("phone", phone);
                            intent.putExtra("code", vcode);
                            intent.putExtra("oauth", oauthUser);
                            activity.startActivity(intent);
                        }
                        else {
                            String msg = json.optString("message");
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, String.class);
    }

    /**
     * Shared reply handler for loginNew, bindUser, registerNew and thirdRegister. It closes the
     * dialog, then passes the reply's code, data and msg to jumpActivity.
     */
    private final class LoginResultCallback implements Callback<String> {
        @Override
        public void successful(String tag, String reponse) {
            DialogUtil.closeWaittingDialog();
            LogUtil.w("login", reponse);
            // A blank body shows the generic network error and never reaches jumpActivity.
            if (StringUtil.isBlank(reponse)) {
                ToastUtil.show(mCotext.getResources().getString(R.string.http_error_text));
            } else {
                log(reponse);
                try {
                    JSONObject json = new JSONObject(reponse);
                    // optString returns "" for missing fields. A reply without "code" therefore
                    // fails the "200" test in jumpActivity and shows its (possibly empty) msg.
                    String code = json.optString("code");
                    jumpActivity(code, json.optString("data"), json.optString("msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public boolean fail(String errorCode, String reponse) {
            // Closes the dialog on transport failure without any toast.
            DialogUtil.closeWaittingDialog();
            return false;
        }
    }

    /**
     * Convenience form with no extras and no flags.
     */
    protected void JumpToTargetActivity(Activity srcActivity, Class<? extends Activity> destActivity) {
        JumpToTargetActivity(srcActivity, destActivity, null, false);
    }

    /**
     * Starts destActivity and puts its canonical class name under the "id" extra. The bundle is
     * added afterwards, so a bundle key "id" replaces that value.
     */
    protected void JumpToTargetActivity(Activity srcActivity, Class<? extends Activity> destActivity, Bundle bundle, boolean isClearTop) {
        Intent intent = new Intent(srcActivity, destActivity);
        intent.putExtra("id", destActivity.getCanonicalName());
        if (isClearTop) {
            // setFlags replaces any existing flags with FLAG_ACTIVITY_CLEAR_TASK, and addFlags
            // then adds FLAG_ACTIVITY_CLEAR_TOP on top of it.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (bundle != null)
            intent.putExtras(bundle);
        srcActivity.startActivity(intent);
    }

    @Override
    public void updateUserInfo(final String yzm, String code, final View view) {
        // Sends yzm and code to updateUserInfo. The passed view is re-enabled in both callbacks,
        // as in registUser.
        loginApi.updateUserInfo(yzm, code, new Callback<String>() {
            @Override
            public boolean fail(String errorCode, String reponse) {
                DialogUtil.closeWaittingDialog();
                view.setEnabled(true);
                return false;
            }

            @Override
            public void successful(String tag, String reponse) {
                view.setEnabled(true);
                DialogUtil.closeWaittingDialog();
                if (StringUtil.isBlank(reponse)) {
                    ToastUtil.show(mCotext.getResources().getString(R.string.http_error_text));
                } else {
                    log(reponse);
                    try {

                        JSONObject json = new JSONObject(reponse);
                        // This local code is the reply's result and shadows the method parameter
                        // of the same name inside the callback.
                        String code = json.optString("code");
                        if (code.equals("0")) {

                            // "密码已重置！" means "password has been reset"; the user is then sent to
                            // the phone login screen.
                            showToast("密码已重置！");
                            Intent intent = new Intent(activity, NewLoginByPhoneActivity.class);
                            activity.startActivity(intent);

                        } else {
                            String msg = json.optString("message");
                            showToast(msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, String.class);
    }

    @Override
    public void registOauthUser(String phone, final String pwd, final OauthUser oauthUser, final View view) {
        // Registers a phone account linked to a third-party identity, sending the OAuth id, name
        // and logo along with phone and password. Reply handling matches registUser, except phone1
        // is not updated.
        loginApi.registUser(phone, pwd, oauthUser.getOauthId(), oauthUser.getOauthName(), oauthUser.getLogo(), new Callback<String>() {
            @Override
            public boolean fail(String errorCode, String reponse) {
                DialogUtil.closeWaittingDialog();
                view.setEnabled(true);
                return false;
            }

            @Override
            public void successful(String tag, String reponse) {
                view.setEnabled(true);
                DialogUtil.closeWaittingDialog();
                if (StringUtil.isBlank(reponse)) {
                    ToastUtil.show(mCotext.getResources().getString(R.string.http_error_text));
                } else {
                    log(reponse);
                    userPassword = pwd;
                    try {
                        JSONObject json = new JSONObject(reponse);
                        // As in registUser, "10011" saves the user to preferences, reports the
                        // registration, uploads the push id and opens JoinCompanyActivity; any
                        // other code shows "message".
                        if (json.optString("code").equals("10011")) {
                            savaNoCompanyUser(getRusultJson(json));
                            appRegist(getRusultJson(json));
                            /*上传jpush注册的id*/
                            upLoadJPushRegisterId(getRusultJson(json).optString("id"), DataManager.getInstance(mCotext).getSystemSettingManager().getNotifactionId());
                            Intent intent = new Intent(activity, JoinCompanyActivity.class);
                            activity.startActivity(intent);
                        } else {
                            showToast(json.optString("message"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }, String.class);
    }
}
