/*
 * Shared base for the app's screens. It starts other activities with an "_id" extra naming the
 * target class. It runs runtime permission requests and reports the outcome through a
 * PermissionListening callback, and it sets up a tinted status bar around setContentView. While a
 * screen is resumed it listens for a trial-timeout broadcast and an XMPP login-conflict broadcast;
 * either can lead to loginOut, which clears the local session on a background thread, opens the
 * phone login screen in a fresh task and tells the server. onStop and onResume share a static flag
 * that records when the app leaves and returns from the background.
 */
package com.qualerix.ecbao.ui.activity.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.qualerix.ecbao.ui.widget.dialog.BaseDialog;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.ecbao.ui.widget.dialog.TipDialog;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.tendcloud.tenddata.TCAgent;

import java.util.Date;
import java.util.Iterator;
import java.util.List;

import unnamed.DateUtils;
import unnamed.ExecutorManager2;
import unnamed.LogUtil;
import unnamed.StringUtils;
import unnamed.UserAnalyticsManager;
import unnamed.UserApi2;

public abstract class BaseActivity extends ECSubActivity {

    /**
     * Set to the application context in every onCreate; null until the first BaseActivity has run
     * onCreate.
     */
    private static Context context;
    /**
     * 全部显示数据
     */
    public final static String ALL_STORES = "all";
    /**
     * 指定某些店显示数据
     */
    public final static String STORE_IDS = "storeids";
    public final static String DATA_TYPE = "datatype";
    /**
     * 开始时间
     */
    public final static String FROM_TIME = "fromtime";
    /**
     * 结束时间
     */
    public final static String END_TIME = "endtime";
    /**
     * 选择今天
     */
    public final static int TIME_TODAY = 0;
    /**
     * 选择昨天
     */
    public final static int TIME_YESTODAY = -1;
    /**
     * 选择未选择时间，即 无时间
     */
    public final static int TIME_NONE = -2;
    /**
     * 选择本周
     */
    public final static int TIME_WEEKEND = 1;
    /**
     * 选择本月
     */
    public final static int TIME_MONTH = 2;
    /**
     * 选择本季度
     */
    public final static int TIME_QUATER = 3;
    /**
     * 选择自定义时间
     */
    public final static String DEFINED_TIME = "defined";


    /**
     * Extra key that must hold a non-blank value before the receiver acts on a trial-timeout
     * broadcast.
     */
    public final static String BROADCAST_TYPE = "Broadcast_type";

    public final static String SHOW_DIALOG = "show_dialog";

    /**
     * Broadcast action for the trial account's time limit; it is acted on only under the
     * conditions checked in BaseBroadcastReceiver.
     */
    public final static String ACTION_TASTE_LOGIN = "com.qualerix.ecbao.taste.enough.TIME";
    /**
     * Broadcast action for the account being logged in on another device; the resumed screen
     * always answers it with the offline dialog.
     */
    public final static String LOGIN_OUT_BY_XMPP_CONFLICT = "com.qualerix.ecbao.xmpp.login.conflict";
    public static String shopArr[] = new String[]{"123"};
    /**
     * Request code for every permission request made here; onRequestPermissionsResult acts only on
     * this code.
     */
    public static final int REQUEST_CODE = 0;
    /**
     * Static, so it is shared by all screens: set in onStop when the app leaves the foreground,
     * and cleared by the next onResume of any screen with analytics enabled.
     */
    protected static boolean isInBackGround = false;
    /**
     * Created in onCreate; every status-bar and setContentView method here dereferences it.
     */
    public SystemBarTintManager tintManager = null;
    /**
     * Permissions from the last setPermissions call; null makes checkPermissions report everything
     * as granted.
     */
    private String[] permissions;
    /**
     * Created in onResume and dropped in onPause, so a receiver is registered only while this
     * screen is resumed.
     */
    private BaseBroadcastReceiver baseBroadcastReceiver;
    /**
     * Callback for the pending request, set by setPermissions; when null, the request result is
     * ignored.
     */
    public BaseActivity.PermissionListening listening;
    /**
     * When false, set through setAnalyticsDisEnabled, this screen neither sets nor clears the
     * background flag.
     */
    private boolean isEnabled = true;


    public static Context getContext() {
        return context;
    }

    /**
     * Starts cls with no extra arguments; see the three-argument overload.
     */
    public static final void show(Activity activity, Class<? extends Activity> cls) {
        show(activity, cls, null);
    }

    /**
     * The class name goes in under "_id" before the caller's extras, so a Bundle carrying its own
     * "_id" key replaces it.
     */
    public static final void show(Activity activity, Class<? extends Activity> cls, Bundle args) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("_id", cls.getCanonicalName());
        if (args != null) {
            intent.putExtras(args);
        }
        activity.startActivity(intent);
    }

    /**
     * Same as the three-argument form, but true adds FLAG_ACTIVITY_NEW_TASK; the start is still a
     * plain startActivity.
     */
    public static final void show(Activity activity, Class<? extends Activity> cls, Bundle args, boolean enableRequestCode) {
        Intent intent = new Intent(activity, cls);
        intent.putExtra("_id", cls.getCanonicalName());
        if (args != null) {
            intent.putExtras(args);
        }
        if (enableRequestCode) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        activity.startActivity(intent);
    }

    /**
     * Form for callers that are not activities; it stores the class name under "id" rather than
     * "_id", so code reading "_id" will not find it here.
     */
    public static final void show(Context context, Class<? extends Activity> cls, Bundle args) {
        Intent intent = new Intent(context, cls);
        intent.putExtra("id", cls.getCanonicalName());
        if (args != null) {
            intent.putExtras(args);
        }
        context.startActivity(intent);
    }

    /**
     * activity    Activity实例
     * cls    需要跳转的Activity类
     * args    携带的动态参数
     */
    public static final void showForResult(Activity activity, Class<? extends Activity> cls, Bundle args, int requestCode, boolean showAnimation) {
        // The result comes back to the given activity's onActivityResult under requestCode.
        Intent intent = new Intent(activity, cls);
        intent.putExtra("_id", cls.getCanonicalName());
        if (args != null) {
            intent.putExtras(args);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * The dialog's only button dismisses it, and every dismissal, by the button or otherwise, then
     * runs loginOut.
     */
    private void showDialog(String title, String content) {
        final TipDialog tipDialog = new TipDialog(this);
        tipDialog.setDialogClickListener(new BaseDialog.EcDialogClickListener() {
            @Override
            public void onClick(View view) {
                tipDialog.dismiss();
            }
        });
        tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                loginOut();
            }
        });
        tipDialog.show(title, content, "确定");
    }

    /**
     * Login-conflict dialog. The cancel callback logs out fully. The confirm callback keeps the
     * local session, reconnects XMPP and logs in to chat again with the stored IM number.
     */
    private void showLoginOutDialog(String title, String content) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void cancelListener() {
                loginOut();
                confirmDialog.dismiss();
            }

            @Override
            public void confirmListener() {
                SmackManager.getInstance().reConnect();
                ChatManager.getIns().imLogin(UserCenter.getIns().getImno(), false);
                confirmDialog.dismiss();
            }

        });
        confirmDialog.show(title, content, "知道了", "重新登录");
    }

    /**
     * 跳转到指定的Activity
     *
     * @param targetActivity 需要跳转至的Activity
     */
    protected void JumpToTargetActivity(Activity activity, Class<? extends Activity> targetActivity) {
        // The transition is applied on this activity right after the start, because
        // overridePendingTransition must follow startActivity to take effect.
        this.JumpToTargetActivity(activity, targetActivity, null, false);
        overridePendingTransition(R.anim.tarnslate_int_from_right,
                R.anim.push_out);
    }

    /**
     * 跳转到指定的Activity
     *
     * @param targetActivity      需要跳转至的Activity
     * @param clearActivityStacks 是否清空栈内所有Activity
     */
    protected void JumpToTargetActivity(Activity activity, Class<? extends Activity> targetActivity, boolean clearActivityStacks) {
        // Same start without the transition animation; true adds FLAG_ACTIVITY_CLEAR_TOP.
        this.JumpToTargetActivity(activity, targetActivity, null, clearActivityStacks);
    }

    /**
     * @param targetActivity      需要跳转至的Activity
     * @param clearActivityStacks 是否清空栈内所有Activity
     * @param args                携带的动态参数
     */
    protected void JumpToTargetActivity(Activity activity, Class<? extends Activity> targetActivity, Bundle args, boolean clearActivityStacks) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra("_id", targetActivity.getCanonicalName());
        if (clearActivityStacks) {
            // Closes the screens above the target if it is open; a logout clears the task itself.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (args != null) {
            intent.putExtras(args);
        }
        activity.startActivity(intent);
    }

    /**
     * 跳转到指定的Activity，并接收返回值
     *
     * @param targetActivity 需要跳转至的Activity
     * @param requestCode    跳转页面的请求码，以作区分
     */
    protected void JumpToTargetActivityForResult(Activity activity, Class<? extends Activity> targetActivity, int requestCode) {
        this.JumpToTargetActivityForResult(activity, targetActivity, null, requestCode);
    }

    /**
     * 跳转到指定的Activity，并接收返回值
     *
     * @param targetActivity 需要跳转至的Activity
     * @param extras         携带的动态参数
     * @param requestCode    跳转页面的请求码，以作区分
     */
    protected void JumpToTargetActivityForResult(Activity activity, Class<? extends Activity> targetActivity, Bundle extras, int requestCode) {
        // This overload never clears the stack.
        this.JumpToTargetActivityForResult(activity, targetActivity, extras, requestCode, false);
    }

    /**
     * 跳转到指定的Activity，并接收返回值
     *
     * @param targetActivity      需要跳转至的Activity
     * @param extras              携带的动态参数
     * @param requestCode         跳转页面请求码，以作区分
     * @param clearActivityStacks 是否清空栈内所有Activity
     */
    protected void JumpToTargetActivityForResult(Activity activity, Class<? extends Activity> targetActivity, Bundle extras, int requestCode, boolean clearActivityStacks) {
        Intent intent = new Intent(activity, targetActivity);
        intent.putExtra("_id", targetActivity.getCanonicalName());
        if (clearActivityStacks) {
            // The second setFlags overwrites the first, and only CLEAR_TOP stays set.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    public void againLogin() {
        new Thread(new Runnable() {

            @Override
            public void run() {
            }
        }).start();
        // Opens the phone login screen as the only screen of a new task; the thread started above
        // does no work.
        startActivity(new Intent(this, NewLoginByPhoneActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }

    /**
     * 检测指定的Permission权限
     *
     * @return 返回true说明已授予全部指定权限
     */

    public boolean checkPermissions() {
        // Returns false as soon as one listed permission is missing. Example: for {CAMERA granted,
        // STORAGE denied} the loop stops at the second entry and returns false.
        if (permissions != null) {
            for (int i = 0; i < permissions.length; i++) {
                if (checkSelfsPermission(permissions[i])) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 如果返回true，说明未授权该权限
     */

    public boolean checkSelfsPermission(String permission) {
        if (ContextCompat.checkSelfPermission(this, permission)
                != PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    public String getCurrentDate() {
        // All three getters format the current time through DateUtils and differ only in the
        // formatter used.
        return DateUtils.dateFormatYYYYmmdd(new Date(System.currentTimeMillis()));
    }

    public String getCurrentTime() {
        return DateUtils.dateFormatAll(new Date(System.currentTimeMillis()));
    }

    public String getCurrentTimeHours() {
        return DateUtils.dateFormatHHmmss(new Date(System.currentTimeMillis()));
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device

        ActivityManager activityManager = (ActivityManager) getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Only a process whose name is exactly the package name is checked, so processes with any
        // other name are not counted.
        String packageName = getApplicationContext().getPackageName();

        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        // A null list from the system is treated as being in the background.
        if (appProcesses == null)
            return false;

        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void loginOut() {
        // Both ids are read here, before loginOutRequst starts clearing DataManager, so the server
        // request still gets the old values; the user id is turned into text by string
        // concatenation.
        loginOutRequst(DataManager.getInstance(AijuApplication.getContext()).getUser().getVisit_id(), DataManager.getInstance(AijuApplication.getContext()).getUserID() + "");
    }

    public void loginOutRequst(String visit_id, String uid) {
        // Local teardown runs on its own thread in a fixed order: shut down the executor, log out
        // of XMPP, then clear DataManager. It runs at the same time as the steps below.
        new Thread(new Runnable() {
            @Override
            public void run() {
                ExecutorManager2.getIns().CloseExecutorService();
                SmackManager.getInstance().logout();
                DataManager.getInstance(AijuApplication.getContext()).logout();
            }
        }).start();
        // Opens the phone login screen as the only screen of a new task, clearing the existing
        // task including this screen.
        startActivity(new Intent(this, NewLoginByPhoneActivity.class)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));

        // Sends the logout to the server with the ids passed in; on success the server's message
        // is logged under "login_action".
        UserApi2.getIns().loginOut(visit_id, uid, new Callback<String>() {
            @Override
            public boolean fail(String MsgStateCode, String message) {

                return false;
            }

            @Override
            public void successful(String str, String message) {
                LogUtil.w("login_action", message);
            }
        }, String.class);

    }

    /**
     * Receives the outcome of a setPermissions call: permissionGranted when every permission was
     * granted, otherwise permissionDenied.
     */
    public interface PermissionListening {
        void permissionGranted();

        void permissionDenied();
    }

    /**
     * Same two callbacks under another name; it adds no methods.
     */
    public interface PermissionListener extends PermissionListening {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before subclasses call setContentView, because every overload here uses it.
        tintManager = new SystemBarTintManager(this);
        // The application context is stored, so the static field does not hold an activity.
        context = getApplicationContext();
        Log.d("AiJu", getClass().getName());
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Unregisters before super.onPause, pairing with the registration in onResume; clearing
        // the field makes the next onResume build a new receiver.
        unregisterReceiver(baseBroadcastReceiver);
        baseBroadcastReceiver = null;
        super.onPause();
        TCAgent.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only REQUEST_CODE is handled; any other code gets no callback.
        switch (requestCode) {

            case REQUEST_CODE: {
                if (userGrantedAllPermissions(grantResults)) {

                    if (listening != null) {
                        listening.permissionGranted();
                    }
                } else {
                    if (listening != null) {
                        listening.permissionDenied();
                    }
                }
            }
        }
    }

    /**
     * An empty result array (for example, a cancelled request) counts as not granted.
     */
    public boolean userGrantedAllPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int tmp : grantResults) {
            if (PackageManager.PERMISSION_GRANTED != tmp) {
                return false;
            }
        }
        return true;
    }

    protected void onResume() {
        // Registered on every resume for both actions; the receiver is rebuilt here because
        // onPause clears it.
        if (baseBroadcastReceiver == null) {
            baseBroadcastReceiver = new BaseBroadcastReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_TASTE_LOGIN);
        intentFilter.addAction(LOGIN_OUT_BY_XMPP_CONFLICT);
        registerReceiver(baseBroadcastReceiver, intentFilter);
        super.onResume();
        TCAgent.onResume(this);
        JPushInterface.onResume(this);
        // The first enabled screen resumed after the app went to the background saves the current
        // time as the login date and clears the shared flag, so other screens resumed later do not
        // save it again.
        if (isEnabled && isInBackGround) {
            isInBackGround = false;
            /**
             * 打开应用程序，保存登录时间
             */
            DataManager.getInstance(this).getSystemSettingManager().setLoginDate(DateUtils.dateFormatAll(new Date(System.currentTimeMillis())));
        }
    }

    @Override
    protected void onStop() {
        try {
            // Runs before super.onStop, and any exception is printed so that super.onStop still
            // runs. When no process of this package is in the foreground, the shared flag is set
            // and the time is recorded through UserAnalyticsManager.
            if (!isAppOnForeground()) {
                if (isEnabled) {
                    isInBackGround = true;
                    UserAnalyticsManager.getInstance(getApplicationContext())
                            .userLoginCondition(null, new Date(
                                    System.currentTimeMillis()));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStop();
    }

    /**
     * Passing false keeps this screen out of the background-and-return tracking done in onStop and
     * onResume.
     */
    protected void setAnalyticsDisEnabled(boolean isEnabled) {
        this.isEnabled = isEnabled;
    }


    public void requestSinglePermission() {
        // Requests the whole permissions array, not a single permission, under REQUEST_CODE; the
        // answer arrives in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);

    }

    public void setContentView(int layoutResID) {
        // Default: a tinted status bar using status_bar_bg, with the root view fitted below it.
        this.setContentView(layoutResID, true, true, R.mipmap.status_bar_bg);
    }

    public void setContentView(int layoutResID, int white) {
        // Same as the one-argument form, with a tint resource chosen by the caller.
        this.setContentView(layoutResID, true, true, white);
    }

    public void setContentView(int layoutResID, boolean isImmersion) {
        // Sets the layout and only switches the status-bar tint on or off; the root view is not
        // adjusted.
        super.setContentView(layoutResID);
        tintManager.setStatusBarTintEnabled(isImmersion);
    }


    public void setContentView(int layoutResID, boolean isImmersion, boolean isRootView, int white) {
        // Without immersion the layout is set and the tint is left unchanged.
        if (isImmersion) {
            super.setContentView(layoutResID);
            // The tint is set after the layout and setRootView runs last, because setRootView
            // needs the layout's root view to exist.
            setStatusBar(white);
            if (isRootView)
                setRootView(true);
            else
                setRootView(false);
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * @param permissions 权限列表
     * @param listENing   返回回调函数
     */
    public void setPermissions(String[] permissions, PermissionListening listENing) {
        // Both fields are stored before the check, because requestSinglePermission and
        // onRequestPermissionsResult read them. If everything is already granted, the listener is
        // called at once and no request is made.
        this.permissions = permissions;
        this.listening = listENing;
        if (!checkPermissions()) {
            requestSinglePermission();
        } else {
            if (listENing != null) {
                listENing.permissionGranted();
            }
        }

    }

    /**
     * 沉浸式从根布局开始
     */
    public void setRootView(boolean isRootView) {
        if (isRootView) {
            // The first child of the content frame is the root of the layout set by
            // setContentView, so the layout must already be set.
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            // fitsSystemWindows pads the root by the system bar insets, so the content starts
            // below the tinted status bar.
            rootView.setFitsSystemWindows(true);
            rootView.setClipToPadding(true);
            rootView.requestLayout();
            getWindow().getDecorView().requestLayout();
        } else {
            ViewGroup rootView = (ViewGroup) ((ViewGroup) this.findViewById(android.R.id.content)).getChildAt(0);
            // Without fitting, the content draws under the status bar, and both tints are turned
            // off.
            rootView.setFitsSystemWindows(false);
            rootView.setClipToPadding(false);
            tintManager.setStatusBarTintEnabled(false);
            tintManager.setNavigationBarTintEnabled(false);
            rootView.requestLayout();
            getWindow().getDecorView().requestLayout();
        }
    }

    /**
     * 设置当前沉浸式状态栏
     *
     * @param i 背景图
     */
    protected void setStatusBar(int i) {
        // The navigation bar tint is always turned off here.
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        tintManager.setTintResource(i);
    }

    /**
     * 设置当前状态栏背景图
     *
     * @param i 背景图
     */
    public void setStatusBarImageRes(int i) {
        tintManager.setTintResource(i);
    }

    /**
     * When keepBindActivity is false, the cancel callback also finishes this screen.
     */
    public void showNoPermissionTip(String title, String contentText, final boolean keepBindActivity, String apliyText) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(this);
        confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void cancelListener() {
                if (!keepBindActivity) {
                    finish();
                }
                confirmDialog.dismiss();
            }

            @Override
            public void confirmListener() {
                try {
                    Intent localIntent = new Intent();
                    // Opens the app details page for this package in system settings; if starting
                    // it throws, the general settings screen is opened instead.
                    localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    localIntent.setData(Uri.fromParts("package", "com.qualerix.ecbao", null));
                    startActivity(localIntent);
                } catch (Exception exception) {
                    exception.printStackTrace();
                    Intent intent = new Intent("android.settings.SETTINGS");
                    startActivity(intent);
                }
            }

        });
        confirmDialog.show(title, contentText, "以后再说", "去授权");
    }

    public void ssoLoginout() {
        try {
            // The ids are read on the calling thread, before the background thread clears
            // DataManager. Any exception from here on is printed and the remaining steps are
            // skipped.
            String visit_id = DataManager.getInstance(AijuApplication.getContext()).getUser().getVisit_id();
            String uid = DataManager.getInstance(AijuApplication.getContext()).getUserID() + "";

            // Unlike loginOutRequst, this first records the login condition and opens no login
            // screen.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    UserAnalyticsManager.getInstance(getApplicationContext())
                            .userLoginCondition(null, new Date(
                                    System.currentTimeMillis()));
                    ExecutorManager2.getIns().CloseExecutorService();
                    SmackManager.getInstance().logout();
                    DataManager.getInstance(AijuApplication.getContext()).logout();
                }
            }).start();


            UserApi2.getIns().loginOut(visit_id, uid, new Callback<String>() {
                @Override
                public boolean fail(String MsgStateCode, String message) {

                    return false;
                }

                @Override
                public void successful(String str, String message) {
                    LogUtil.w("login_action", message);
                }
            }, String.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private class BaseBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            Bundle extras = intent.getExtras();
            // A login conflict always shows the offline dialog with the current time, whatever the
            // extras hold.
            if (intent.getAction().equals(LOGIN_OUT_BY_XMPP_CONFLICT)) {
                showLoginOutDialog("下线通知", "您的账号于" + DateUtils.dateFormatYYYYMMDDHHmm(new Date()) + "在另一台手机登录");
                return;
            }
            // Trial-timeout handling goes on only when the action matches, the settings mark a
            // trial login, and the extras carry a non-blank BROADCAST_TYPE; otherwise the
            // broadcast is ignored.
            if (!(intent.getAction().equals(ACTION_TASTE_LOGIN) && DataManager.getInstance(BaseActivity.this).getSystemSettingManager().isTasteLogin() && extras != null && StringUtils.isNotBlank(extras.getString(BROADCAST_TYPE)))) {
                return;
            }
            if (extras.getString(BROADCAST_TYPE).equals(SHOW_DIALOG)) {
            }

            ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
            // Top activity of the most recent task.
            ComponentName cn = am.getRunningTasks(1).get(0).topActivity;

            Log.d("packageName", "pkg:" + cn.getPackageName());
            Log.d("className", "cls:" + cn.getClassName());

            // This is a substring match: NewLoginByPhoneActivity contains "LoginActivity", so no
            // timeout dialog appears over the phone login screen. On any other screen the dialog
            // is shown, and dismissing it logs out.
            if (!cn.getClassName().contains("LoginActivity")) {
                showDialog("体验超时", "你当前使用的是模拟账号，如需体验更完整的功能，请注册或者登录电商宝账号体验");
            }

        }
    }
}
