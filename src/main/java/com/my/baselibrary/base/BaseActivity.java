/*
 * Provides a base activity for navigation helpers, status-bar tinting, runtime permission requests
 * and tracking of when the app comes back from the background. The static show helpers and the
 * JumpToTargetActivity variants build explicit intents that carry the target's canonical class
 * name under "id". The startActivity override adds a TAG_TARGET extra to intents started from this
 * activity. onCreate builds the SystemBarTintManager that setStatusBar, setRootView and the
 * tinting setContentView variants use afterwards, so those must run after super.onCreate. onStop
 * and onResume share a static background flag across all subclasses so that a login time is stored
 * when the app returns. setPermissions starts the permission flow, which ends in the
 * PermissionListener either directly or through onRequestPermissionsResult.
 */
package com.my.baselibrary.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.ViewGroup;

import cn.jpush.android.api.JPushInterface;

import com.my.baselibrary.R;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Date;
import java.util.List;

import unnamed.DateUtil;
import unnamed.PermissionTipDialog;

public abstract class BaseActivity extends BaseClientActivity {
    public final static String SHOW_DIALOG = "show_dialog";

    public SystemBarTintManager tintManager = null;
    /**
     * Static, so one flag is shared by every BaseActivity instance: the activity whose onStop sees
     * the app leave the foreground sets it, and whichever activity resumes next clears it.
     */
    protected static boolean isInBackGround = false;
    // 跳转参数与常量
    public static final String BROADCAST_TYPE = "Broadcast_type";

    public final static String TAG_TARGET = "target";

    /**
     * Set by setPermissions and read by checkPermissions and requestSinglePermission, so both act
     * on the array from the latest setPermissions call; null means nothing to request.
     */
    private String[] permissions;
    public PermissionListener listening;
    /**
     * Per instance; when false, this activity neither marks the app as backgrounded in onStop nor
     * records the login date in onResume.
     */
    private boolean isEnabled = true;
    /**
     * Used for requestPermissions; onRequestPermissionsResult reacts only to this value, so
     * results for other codes never reach the listener.
     */
    public static final int REQUEST_CODE = 0x0;

    public static String[] shopArr = {"123"};

    public interface PermissionListener {
        void permissionGranted();
        void permissionDenied();
    }

    /**
     * 具体跳转activity
     *
     * @param c
     */
    public static final void show(Activity ac, Class<? extends Activity> c) {
        show(ac, c, null);
    }

    /**
     * 具体跳转activity
     *
     * @param c
     * @param b
     */
    public static final void show(Activity ac, Class<? extends Activity> c, Bundle b) {
        Intent i = new Intent(ac, c);
        i.putExtra("id", c.getCanonicalName());
        // The "id" extra is written before the bundle is merged, so a bundle holding its own "id"
        // key replaces the class name, e.g. a bundle with "id" = "x" makes the target read "x".
        if (b != null) {
            i.putExtras(b);
        }
        ac.startActivity(i);

    }

    public static final void show(Activity ac, Class<? extends Activity> c, Bundle b, boolean isNewTask) {
        Intent i = new Intent(ac, c);
        i.putExtra("id", c.getCanonicalName());
        if (b != null) {
            i.putExtras(b);
        }
        // Only this overload can add FLAG_ACTIVITY_NEW_TASK; the other show helpers start the
        // intent with no flags.
        if (isNewTask) {
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ac.startActivity(i);

    }

    public static final void show(Context ac, Class<? extends Activity> c, Bundle b) {
        Intent i = new Intent(ac, c);
        i.putExtra("id", c.getCanonicalName());
        if (b != null) {
            i.putExtras(b);
        }
        ac.startActivity(i);

    }

    /**
     * The result comes back to ac's onActivityResult under requestCode.
     */
    public static final void showForResult(Activity ac, Class<? extends Activity> c, Bundle b, int requestCode, boolean b2) {
        Intent i = new Intent(ac, c);
        i.putExtra("id", c.getCanonicalName());
        if (b != null) {
            i.putExtras(b);
        }
        ac.startActivityForResult(i, requestCode);

    }

    /**
     * 其他activity跳转
     *
     * @param payClass
     */
    protected void JumpToTargetActivity(Activity ac, Class<? extends Activity> payClass) {//常规跳转
        JumpToTargetActivity(ac, payClass, null, false);
    }

    /**
     * With isFinishOld false the intent carries no flags; the bundle is merged after "id", so the
     * same override rule as in show applies.
     */
    protected void JumpToTargetActivity(Activity ac, Class<? extends Activity> payClass, Bundle bundle, boolean isFinishOld) {
        Intent intent = new Intent(ac, payClass);
        intent.putExtra("id", payClass.getCanonicalName());
        if (isFinishOld) {
            // The clear-task, new-task and clear-top flags are combined so the old task is
            // cleared.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ac.startActivity(intent);

    }

    protected void JumpToTargetActivity(Activity ac, Class<? extends Activity> payClass, boolean isFinishOld) {
        JumpToTargetActivity(ac, payClass, null, isFinishOld);
    }

    /**
     * 需要返回值的跳转
     *
     * @param payClass
     * @param requestCode
     */
    protected void JumpToTargetActivityForResult(Activity ac, Class<? extends Activity> payClass, int requestCode) {
        JumpToTargetActivityForResult(ac, payClass, null, requestCode);
    }

    protected void JumpToTargetActivityForResult(Activity ac, Class<? extends Activity> payClass, Bundle bundle, int requestCode) {
        JumpToTargetActivityForResult(ac, payClass, bundle, requestCode, false);
    }

    protected void JumpToTargetActivityForResult(Activity ac, Class<? extends Activity> payClass, Bundle bundle, int requestCode, boolean isFinishOld) {
        Intent payIntent = new Intent(ac, payClass);
        payIntent.putExtra("id", payClass.getCanonicalName());
        // Unlike JumpToTargetActivity, this path does not add FLAG_ACTIVITY_NEW_TASK.
        if (isFinishOld) {
            // Both FLAG_ACTIVITY_CLEAR_TASK and FLAG_ACTIVITY_CLEAR_TOP are kept after this pair
            // of calls.
            payIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            payIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        if (bundle != null) {
            payIntent.putExtras(bundle);
        }
        ac.startActivityForResult(payIntent, requestCode);
    }

    /**
     * Each of these three getters reads the clock at call time; they differ only in the DateUtil
     * formatter used.
     */
    public String getCurrentDate() {
        return DateUtil.dateFormatYYYYmmdd(new Date(System.currentTimeMillis()));
    }

    public String getCurrentTimeHours() {
        return DateUtil.dateFormatHHmmss(new Date(System.currentTimeMillis()));
    }

    public String getCurrentTime() {
        return DateUtil.dateFormatAll(new Date(System.currentTimeMillis()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // tintManager is created only here, so any tint call made before super.onCreate in a
        // subclass would meet null.
        tintManager = new SystemBarTintManager(this);
        Log.d("AppTag", this.getClass().getName());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        if (isEnabled) {
            // Only the first resume after the app was backgrounded stores the date; the flag is
            // cleared, so later resumes leave the stored date alone.
            if (isInBackGround) {
                isInBackGround = false;
                DataManager.getInstance(BaseActivity.this).getSystemSettingManager().setLoginDate(DateUtil.dateFormatAll(new Date(System.currentTimeMillis())));
            }
        }
    }

    @Override
    protected void onStop() {
        // The check runs before super.onStop; the flag is set only when the app's process is not
        // reported as IMPORTANCE_FOREGROUND at that moment and tracking is enabled for this
        // activity.
        if (!isAppOnForeground() && isEnabled) {
            isInBackGround = true;
        }
        super.onStop();
    }

    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        // A null process list is treated as being in the background.
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    public void loginOut() {
    }

    /**
     * resId may be a color or a drawable resource, since setContentView passes both kinds.
     */
    protected void setStatusBar(int resId) {
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setNavigationBarTintEnabled(false);
        tintManager.setTintResource(resId);

    }

    public void setStatusBarImageRes(int resId) {
        tintManager.setTintResource(resId);
    }

    @Override
    public void setContentView(int layoutResID) {
        // The default tint is a color when a BaseApplication instance exists and the mipmap
        // background otherwise; both paths show the status bar and fit system windows.
        if (BaseApplication.getInstance() != null) {
            setContentView(layoutResID, true, true, R.color.color_28b4f4);
        } else {
            setContentView(layoutResID, true, true, R.mipmap.status_bar_bg);
        }
    }

    public void setContentView(int layoutResID, int resId) {
        setContentView(layoutResID, true, true, resId);
    }

    /**
     * This skips setStatusBar and setRootView, so only the enabled state changes and the previous
     * tint resource stays.
     */
    public void setContentView(int layoutResID, boolean isShowStatusBar) {
        super.setContentView(layoutResID);
        tintManager.setStatusBarTintEnabled(isShowStatusBar);
    }

    public void setContentView(int layoutResID, boolean isShowStatusBar, boolean isFitsSystemWindows, int resId) {
        // When isShowStatusBar is false the tint manager is not touched, and isFitsSystemWindows
        // and resId are ignored.
        if (isShowStatusBar) {
            super.setContentView(layoutResID);
            setStatusBar(resId);
            if (isFitsSystemWindows) {
                setRootView(true);
            } else {
                setRootView(false);
            }
        } else {
            super.setContentView(layoutResID);
        }
    }

    /**
     * Must run after super.setContentView, because it works on the first child of
     * android.R.id.content, which is the root of the inflated layout.
     */
    public void setRootView(boolean fitSystemWindows) {
        if (fitSystemWindows) {
            ViewGroup parent = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(false);
            parent.setFitsSystemWindows(true);
            parent.setClipToPadding(true);
            parent.requestLayout();
            getWindow().getDecorView().requestLayout();
        } else {
            ViewGroup parent = (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
            parent.setFitsSystemWindows(false);
            parent.setClipToPadding(false);
            tintManager.setStatusBarTintEnabled(false);
            tintManager.setNavigationBarTintEnabled(false);
            parent.requestLayout();
            getWindow().getDecorView().requestLayout();
        }
    }

    /**
     * Returns true when permissions is null, empty or fully granted, and false at the first
     * missing one; e.g. {granted, denied} returns false at i = 1.
     */
    public boolean checkPermissions() {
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
     * The sense is inverted: true means the permission is not granted.
     */
    public boolean checkSelfsPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED;
    }

    public void requestSinglePermission() {
        // Every entry of permissions is requested in one call; the answer arrives in
        // onRequestPermissionsResult with REQUEST_CODE.
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        switch (requestCode) {
            case REQUEST_CODE:
                // One denial fails the whole request: grantResults {0, -1} (PERMISSION_GRANTED,
                // PERMISSION_DENIED) leads to permissionDenied.
                if (userGrantedAllPermissions(grantResults)) {
                    if (listening != null) {
                        listening.permissionGranted();
                    }
                } else {
                    if (listening != null) {
                        listening.permissionDenied();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * An empty result array counts as not granted. The framework passes an empty array when a
     * request is interrupted, and that case reports permissionDenied.
     */
    public boolean userGrantedAllPermissions(int[] grantResults) {
        if (grantResults.length == 0) {
            return false;
        }
        for (int i : grantResults) {
            if (i != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Builds an intent addressed by class name inside this app's package; nothing is started here.
     */
    public Intent getStartActivityIntent(String activityName) {
        Intent intent = new Intent();
        intent.setClassName(this, activityName);
        return intent;
    }

    @Override
    public void startActivity(Intent intent) {
        // Explicit intents get the target's class name under TAG_TARGET; intents with no
        // component, such as the settings intents from showNoPermissionTip, get the fixed tag
        // instead.
        if (intent != null && intent.getComponent() != null && intent.getComponent().getClassName() != null) {
            intent.putExtra(TAG_TARGET, intent.getComponent().getClassName());
        } else {
            intent.putExtra(TAG_TARGET, "wifi");
        }
        super.startActivity(intent);
    }

    /**
     * The listener is stored before the check so the later callback can reach it; if everything is
     * already granted, permissionGranted runs synchronously inside this call.
     */
    public void setPermissions(String[] permissions, PermissionListener listening) {
        this.permissions = permissions;
        this.listening = listening;
        if (!checkPermissions()) {
            requestSinglePermission();
        } else {
            if (listening != null) {
                listening.permissionGranted();
            }
        }
    }

    /**
     * 授权提示框
     */
    public void showNoPermissionTip(String title,String msg,boolean isSelf,String cancel){
        // With isSelf false, cancelling also finishes this activity; with true it only closes the
        // dialog.
        final boolean fCheck =isSelf;
        final PermissionTipDialog dialog = new PermissionTipDialog(this);
        dialog.setListener(new PermissionTipDialog.Listener(){
            @Override public void cancelListener() {
                if(!fCheck){
                    finish();
                }
                dialog.dismiss();
            }
            @Override public void confirmListener() {
                // Confirm opens the application details settings for a fixed package name; if
                // starting that fails, the catch falls back to the general settings screen.
                try {
                    Intent localIntent = new Intent();
                    localIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    localIntent.setData(Uri.fromParts("package", "com.qualerix.ecbao", null));
                    startActivity(localIntent);
                }catch (Exception e){
                    e.printStackTrace();
                    Intent localIntent = new Intent(Settings.ACTION_SETTINGS);
                    startActivity(localIntent);
                }
            }
        });
        // The last two arguments are the cancel and confirm button labels.
        dialog.show(title,msg ,"以后再说","去授权");
    }
    /**
     * Passing false removes this activity from background tracking in onStop and onResume.
     */
    protected void setAnalyticsDisEnabled(boolean isEnabled){
        this.isEnabled = isEnabled;
    }
}
