/*
 * Shows a welcome screen, then after a two-second timer delay picks the next screen from stored
 * settings and session data. The splash/guide screen opens on first launch or when the stored
 * guide version is not "1"; the phone login opens for a trial login, no login, or an empty visit
 * id; otherwise a main screen opens. If no device id is stored, onCreate first requests
 * phone-state permission, and on grant derives and stores an id and sends a launch report before
 * scheduling. The timer task, permission callbacks and goToLogin share the dataManager and udid
 * fields, which onCreate fills before any scheduling.
 */
package com.qualerix.ecbao.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import cn.jpush.android.api.JPushInterface;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.tendcloud.tenddata.TCAgent;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.AppInfo;
import unnamed.ExecutorManager2;
import unnamed.LogUtil;
import unnamed.AppLog;
import unnamed.ShopIndexDao;
import unnamed.UdidUtils;
import unnamed.UserApi3;
import unnamed.DensityUtils;

public class WelcomeActivity extends BaseActivity {


    private Handler handler = new Handler();
    /**
     * Launch counter read from settings by the task and stored back incremented by one on every
     * path that gets past the read.
     */
    private int openAppCount = 0;
    /**
     * Replaced in onCreate by the stored id, or by a derived one after permission is granted;
     * goToLogin writes the current value back to settings.
     */
    private String udid = "0";
    private static String defaultCode = "0";
    private ImageView startImage;
    Timer timer;
    private boolean initialized = false;
    /**
     * Runs once on the Timer's own thread, two seconds after scheduling; Timer.schedule throws
     * IllegalStateException for a task already scheduled, so each launch path schedules it a
     * single time.
     */
    TimerTask splashTask = new TimerTask() {
        @Override
        public void run() {
            try {
                openAppCount = dataManager.getSystemSettingManager().getOpenAppNumbers();
                // Example: first launch reads 0, stores 1 and opens the splash screen; a later
                // launch reading 3 with version "1" takes the else branch and stores 4. A null
                // version throws here and is caught at the bottom, ending at login.
                if (openAppCount == 0 || !dataManager.getSystemSettingManager().getSplashGuidlVersion().equals("1")) {
                    dataManager.getSystemSettingManager().setOpenAppNumbers(openAppCount + 1);
                    dataManager.getSystemSettingManager().setSplashGuidlVersion("1");
                    Intent intent = new Intent(WelcomeActivity.this, SplashActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    dataManager.getSystemSettingManager().setOpenAppNumbers(openAppCount + 1);
                    // getUser() is only reached when the first two checks pass; a null user throws
                    // and the outer catch sends the user to login.
                    if (dataManager.getSystemSettingManager().isTasteLogin() || !dataManager.isLogin() || TextUtils.isEmpty(dataManager.getUser().getVisit_id())) {
                        if (dataManager != null) {
                            goToLogin();
                        }
                    } else {
                        // The new-version flag chooses between a server check before MainActivity
                        // and opening OldMainActivity directly.
                        if (dataManager.getSystemSettingManager().isUseNewVersion()) {
                            User user = DataManager.getInstance(BaseApplication.getInstance()).getUser();
                            if (user != null) {
                                // Asks the server whether the stored user id and visit id still
                                // form a valid session; only a JSON "code" of "200" counts as
                                // valid.
                                UserApi3.getIns().loginInvalid(user.getUser_id(), user.getVisit_id(), new Callback<String>() {
                                    @Override
                                    public boolean fail(String msg, String errorObj) {
                                        // A failed request opens no next screen from this
                                        // callback.
                                        return false;
                                    }

                                    @Override
                                    public void successful(String msg, String response) {
                                        try {
                                            // A non-JSON body or a missing "code" throws
                                            // JSONException, caught below, which leads to login.
                                            if (new JSONObject(response).getString("code").equals("200")) {
                                                try {
                                                    // All ShopIndexDao records are deleted on the
                                                    // single-thread executor; navigation continues
                                                    // without waiting, and closeDB in finally runs even
                                                    // if delAll throws.
                                                    ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ShopIndexDao dao = new ShopIndexDao(AijuApplication.getInstance());
                                                            try {
                                                                dao.delAll();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                            } finally {
                                                                dao.closeDB();
                                                            }
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                Intent intent = new Intent(WelcomeActivity.this, MainActivity.class);
                                                startActivity(intent);
                                                finish();

                                            } else {
                                                goToLogin();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            goToLogin();
                                        }
                                    }
                                });
                            } else {
                                if (dataManager != null) {
                                    goToLogin();
                                }
                            }
                        } else {

                            // The old-version path opens its main screen without any server check.
                            Intent intent = new Intent(WelcomeActivity.this, OldMainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception from the settings or user lookups above ends at the login screen.
                if (dataManager != null) {
                    goToLogin();
                }
            }
        }
    };


    private DataManager dataManager;

    /** Logs out, keeps the device id, and opens the phone login. */
    private void goToLogin() {
        dataManager.logout();
        // Written after logout so that, whatever logout resets, the stored device id ends equal to
        // udid.
        dataManager.getSystemSettingManager().setUdid(udid);
        Intent intent = new Intent(WelcomeActivity.this, NewLoginByPhoneActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome, false);
        AppLog.e("welcome", "yingyongbao");
        timer = new Timer();

        dataManager = DataManager.getInstance(this);
        // The user object carries session data, so only its presence is logged
        LogUtil.w("net_info2", String.valueOf(dataManager.getUser() != null));
        startImage = (ImageView) findViewById(R.id.start_img);
        DensityUtils.SetDisplayMetrics(this);

        // An empty stored id means none was saved yet and triggers the permission path; any other
        // value schedules the task straight away.
        udid = dataManager.getSystemSettingManager().getUdid();
        if ("".equals(udid)) {
            requestPhoneStatePermission();

        } else {
            // The 2000 ms delay is how long the welcome screen stays visible before the task
            // decides.
            timer.schedule(splashTask, 2000);
        }

    }

    /**
     * Passed to requestPermissions and compared in handlePermissionResult to match the callback to
     * this request.
     */
    private int permissionRequestCode = 0;

    private void requestPhoneStatePermission() {
        // If the permission is already granted no dialog appears and the id is derived
        // immediately.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{
                            Manifest.permission.READ_PHONE_STATE
                    },
                    permissionRequestCode);
        } else {
            initDeviceAndSchedule();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        handlePermissionResult(requestCode, grantResults);
    }

    private void handlePermissionResult(int requestCode, int[] grantResults) {
        if (requestCode == permissionRequestCode) {
            // A denial, or an empty result array from a cancelled dialog, still schedules the task
            // but stores no id and sends no launch report.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initDeviceAndSchedule();
            } else {
                timer.schedule(splashTask, 2000);
            }
        }
    }

    private void initDeviceAndSchedule() {
        // Falls back to getUdidByMan when the phone-based id is null or empty, so a non-empty
        // value is preferred for storage.
        udid = UdidUtils.getUdid(this);
        if(udid==null||"".equals(udid)){
            udid = UdidUtils.getUdidByMan();
        }
        dataManager.getSystemSettingManager().setUdid(udid);
        // The report runs on its own thread, so scheduling the task right after is not held up by
        // the network call.
        reportLaunch(udid);
        timer.schedule(splashTask, 2000);
    }

    private void reportLaunch(final String udid) {
        // A new thread per call; any network or URL error is printed and swallowed, so a failed
        // report never affects navigation.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String version = AppInfo.getVersion(WelcomeActivity.this);
                    String plat_from = "and";
                    // The query carries the platform code "and", the app version and the device id
                    // as the round parameter.
                    String url = new StringBuilder()
                            .append("http://launch.example")
                            .append("/dsb/appApi/app_static/launch?plat_from=")
                            .append(plat_from)
                            .append("&version=")
                            .append(version)
                            .append("&round=")
                            .append(udid)
                            .toString();

                    if (url == null || "".equals(url)) {
                        return;
                    }
                    URL new_url = new URL(url);
                    HttpURLConnection conn = (HttpURLConnection) new_url.openConnection();
                    try {
                        // Requests an uncompressed body; connect sends the request and the body
                        // itself is never read.
                        conn.setRequestProperty("Accept-Encoding", "identity");
                        conn.connect();
                        long size = conn.getContentLength();
                    } finally {
                        // Disconnect in finally releases the connection even if connect or
                        // getContentLength throws.
                        conn.disconnect();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // JPush and TalkingData are told about pause and resume in matching pairs so their session
        // tracking stays in step with this screen.
        JPushInterface.onPause(this);
        TCAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        JPushInterface.onResume(this);
        TCAgent.onResume(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops a still-pending splashTask from firing after the activity is destroyed.
        if (timer != null) {
            timer.cancel();
        }
    }
}
