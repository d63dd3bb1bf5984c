/*
 * Bridges two third-party sign-in SDKs to an IAiJuLogin: authorize drives a ShareSDK Platform, and
 * TaoBaoLogin drives the Alibaba login service. Each SDK callback only packs its result into a
 * Message and posts it to UiHandler. UiHandler runs on the main looper and shows toasts there. On
 * success it shows the waiting dialog and wraps the account in an OauthUser passed to
 * login.oauthLogin. The context given to the constructor is used for every toast and dialog.
 */
package com.qualerix.ecbao.core.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import com.alibaba.sdk.android.AlibabaSDK;
import com.alibaba.sdk.android.login.LoginService;
import com.alibaba.sdk.android.login.callback.LoginCallback;
import com.alibaba.sdk.android.session.model.Session;

import java.util.HashMap;

import unnamed.DialogUtil;

public class MobServiceWrapper implements PlatformActionListener {
    private Context context;
    private IAiJuLogin login;

    /**
     * What codes for UiHandler; each SDK callback picks one and handleMessage switches on it.
     */
    private static final int MSG_USERID_FOUND = 1;
    private static final int MSG_LOGIN = 2;
    private static final int MSG_AUTH_CANCEL = 3;
    private static final int MSG_AUTH_ERROR = 4;
    private static final int MSG_AUTH_COMPLETE = 5;
    private static final int MSG_TAOBAO_COMPLETE = 6;
    private static final int MSG_TAOBAO_ERROR = 7;

    public MobServiceWrapper(Context context, IAiJuLogin login) {
        this.context = context;
        this.login = login;
    }

    /**
     * Builds the OauthUser from the platform's stored account data: user id as oauthId, platform
     * name as oauthName and avatar as logo. Phone and password stay null.
     */
    private void Login(Platform plat) {

        OauthUser user = new OauthUser(plat.getDb().getUserId(), plat.getName(), plat.getDb().getUserIcon());
        login.oauthLogin(user);
    }

    /**
     * A Taobao session carries no platform name, so oauthName is the fixed string "taobao".
     */
    private void Login(Session session) {
        OauthUser user = new OauthUser(session.getUserId(), "taobao", session.getUser().avatarUrl);
        login.oauthLogin(user);
    }

    private void log(String message) {
        if (isLog) {
            Log.d("AiJu", message);
        }
    }

    private boolean isLog = true;

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread whichever thread the SDK
     * callback came from; Toast and the dialog need that.
     */
    Handler UiHandler = new Handler(Looper.getMainLooper()) {


        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_USERID_FOUND:
                    break;
                case MSG_AUTH_CANCEL:
                    Toast.makeText(context, "认证关闭", Toast.LENGTH_SHORT)
                            .show();

                    break;
                // MSG_LOGIN has no case; no message with this code is sent.
                case MSG_AUTH_ERROR:
                    Toast.makeText(context, "认证关闭", Toast.LENGTH_SHORT).show();
                    break;
                // obj is the Platform posted by onComplete; the null check skips both the dialog
                // and the login when none was attached.
                case MSG_AUTH_COMPLETE:
                    Platform plat = (Platform) msg.obj;
                    if (plat != null) {
                        DialogUtil.showWaittingDialog(context);
                        Login(plat);
                    }
                    break;
                case MSG_TAOBAO_COMPLETE:
                    Session session = (Session) msg.obj;
                    if (session != null) {
                        DialogUtil.showWaittingDialog(context);
                        Login(session);
                    }
                    break;
                // The failure text that onFailure put in obj is not read here; the user sees a
                // fixed toast.
                case MSG_TAOBAO_ERROR:
                    Toast.makeText(context, "授权取消", Toast.LENGTH_SHORT).show();
                    break;
            }
            super.handleMessage(msg);
        }

    };

    /**
     * Shows the Alibaba login page over the given activity; the outcome comes back later through
     * the LoginCallback, never as a return value. If the SDK service is not available, only a
     * toast is shown.
     */
    public void TaoBaoLogin(Activity activity) {
        // 获取ShowLogin服务
        LoginService loginService = AlibabaSDK.getService(LoginService.class);
        // 如果获取不为空，则弹出登录页面
        if (loginService != null) {
            loginService.showLogin(activity, new LoginCallback() {
                @Override
                public void onSuccess(Session session) {
                    Message msg = new Message();
                    msg.what = MSG_TAOBAO_COMPLETE;
                    msg.obj = session;
                    UiHandler.sendMessage(msg);
                }

                @Override
                public void onFailure(int code, String message) {
                    Message msg = new Message();
                    msg.what = MSG_TAOBAO_ERROR;
                    msg.obj = message;
                    UiHandler.sendMessage(msg);
                }
            });
        } else {
            Toast.makeText(context, "淘宝初始化异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a ShareSDK sign-in whose result reaches this object's onComplete, onCancel or
     * onError.
     */
    public void authorize(Platform plat) {
        plat.SSOSetting(false);
        plat.setPlatformActionListener(this);
        // Dropping a still-valid stored authorization and the web cookies forces a fresh
        // authorization instead of quietly reusing the previous account.
        if (plat.isAuthValid()) {
            plat.removeAccount(true);

        }
        ShareSDK.removeCookieOnAuthorize(true);
        // Requesting the user's own profile reports back with action ACTION_USER_INFOR, the only
        // action the callbacks below forward.
        plat.showUser(null);
    }

    public void share() {

    }

    @Override
    public void onComplete(Platform plat, int action, HashMap<String, Object> arg2) {
        // Other actions are ignored. The Platform itself is posted because Login reads the account
        // data from plat.getDb().
        if (action == Platform.ACTION_USER_INFOR) {
            Message msg = new Message();
            msg.what = MSG_AUTH_COMPLETE;
            msg.obj = plat;
            UiHandler.sendMessage(msg);
        }
    }

    @Override
    public void onCancel(Platform arg0, int action) {
        if (action == Platform.ACTION_USER_INFOR) {
            UiHandler.sendEmptyMessage(MSG_AUTH_CANCEL);
        }

    }

    @Override
    public void onError(Platform arg0, int action, Throwable arg2) {

        if (action == Platform.ACTION_USER_INFOR) {
            UiHandler.sendEmptyMessage(MSG_AUTH_ERROR);
        }
        // Printed for every action, including ones that post no message.
        arg2.printStackTrace();
    }
}
