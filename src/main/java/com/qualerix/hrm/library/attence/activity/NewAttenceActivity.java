/*
 * Runs the attendance sign-in screen. It shows a one-second clock seeded from server time, tracks
 * the device location, and lets the user sign in or out against the attendance rule loaded through
 * the presenter. onCreate wires views and listeners, then asks the presenter for the rule when a
 * user is stored; results come back through the INewAttenceUI callbacks (rule detail, server time,
 * sign state st, record lists). onStart requests fine location, and location updates fill
 * mapLocResult. The distance from that fix to the rule's coordinates chooses normal or field-work
 * mode, which decides whether the sign button opens a confirm dialog or the field-work screen.
 */
package com.qualerix.hrm.library.attence.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.AttenceInfoActivity;
import com.qualerix.hrm.library.activity.FieldPersonnelActivity;
import com.qualerix.hrm.library.attence.bean.MapLocResult;
import com.qualerix.hrm.library.attence.bean.Records;
import com.qualerix.hrm.library.attence.bean.Rules;
import com.qualerix.hrm.library.attence.dialog.AttenceSigninDialog;
import com.qualerix.hrm.library.attence.loc.GaoDeLocation;
import com.qualerix.hrm.library.attence.loc.IGaoDeLocation;
import com.qualerix.hrm.library.attence.present.INewAttencePresent;
import com.qualerix.hrm.library.attence.present.NewAttencePresent;
import com.qualerix.hrm.library.attence.view.AttenceSignRecordView;
import com.amap.api.location.AMapLocation;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.DataUpdateBroadcaster;
import unnamed.DateUtil;
import unnamed.Md5Utils;
import unnamed.NumberSpanUtils;

/**
 * Serves as the presenter's view, the confirm-dialog listener, the location listener, the
 * permission listener and the toolbar listener, so all of these callbacks read and write the same
 * fields below.
 */
public class NewAttenceActivity extends BaseActivity implements DataUpdateBroadcaster.DataUpdateWatcher, View.OnClickListener, INewAttenceUI,
        AttenceSigninDialog.ClickListenerInterface, GaoDeLocation.OnLocationListening, BaseActivity.PermissionListener,
        ToolbarListener {
    private AttenceSigninDialog attenceSigninDialog;
    private TextView attence_attence_tv;
    private Button attence_btn;
    private TextView attence_date_tv;
    private TextView attence_place_tv;
    private TextView attence_time_tv;
    LinearLayout bottomLayout;
    IGaoDeLocation iGaoDeLocation;
    INewAttencePresent iNewAttencePresent;
    private LinearLayout isshowkaoqing;
    /**
     * Rule received in getRuleDetail; null until then, and every range check, confirm and
     * field-work jump is skipped while it is null.
     */
    Rules.DataBean.RuleDetailBean serverDetailRule;
    Timer timer;
    User user;
    /**
     * Displayed clock in epoch milliseconds: set from server time in getServerTimeAndWork and
     * advanced by 1000 on every timer tick, never read from the device clock.
     */
    private long mCurrentTime = 0L;
    /**
     * Last sign state from the presenter; -1 means none received yet, so the range checks do not
     * touch the button. Odd values mean sign-in, other values sign-out, and 20 means today's rule
     * is finished (see signInOrOut).
     */
    private int st = -1;
    /**
     * Latest device fix; a longitude or latitude below 1 is treated as no fix yet by both the
     * polling runnable and getRuleDetail.
     */
    MapLocResult mapLocResult = new MapLocResult();
    /**
     * True only after the location permission is granted; gates the normal sign dialog in onClick.
     */
    private boolean canSign = false;
    private long serverTime = 0L;
    private Handler handler = new Handler();
    long distence = 0L;
    /**
     * True when the device is farther from the rule point than the rule's offset; adds the
     * field-work prefix to labels and makes the sign button open FieldPersonnelActivity instead of
     * the dialog.
     */
    private boolean isAttence = false;
    /**
     * Polls once a second until a location fix exists, then runs the same range check as
     * getRuleDetail one time and stops.
     */
    Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (mapLocResult.getLongitude() < 1 || mapLocResult.getLatitude() < 1) {
                        handler.postDelayed(runnable, 1000);
                    } else {
                        if (serverDetailRule != null) {
                            // Rule coordinates are parsed from strings and measured against the
                            // fix; e.g. with offset 300, a distance of 450 gives field-work mode
                            // and a distance of 200 gives normal mode.
                            distence = Md5Utils.getDistance(Double.valueOf(serverDetailRule.getLongitude()), Double.valueOf(serverDetailRule.getLatitude()), mapLocResult.getLongitude(), mapLocResult.getLatitude());
                            if (distence > serverDetailRule.getOffset()) {
                                isAttence = true;
                                attence_attence_tv.setText("外勤\n上班签到");
                                attence_place_tv.setText("您不在考勤范围内,请选择外勤打卡");
                                // Re-applies the last sign state so the button text and style
                                // follow the new mode; while st is still -1, only the field-work
                                // texts above change.
                                if (st != -1) {
                                    signInOrOut(st);
                                }
                            } else {
                                isAttence = false;
                                if (st != -1) {
                                    signInOrOut(st);
                                }
                            }
                        }
                        // Also clears queued copies, such as a second post from a repeated
                        // getRuleDetail, so polling ends after one successful check.
                        handler.removeCallbacks(runnable);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    System.out.println("exception...");
                }
            }
    };

    /**
     * The tick runs on the Timer thread, so the clock update is posted to the UI thread before any
     * view is touched.
     */
    private TimerTask getTimerTask() {//刷新到ui
        TimerTask mTimerTask = new TimerTask() {
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mCurrentTime = mCurrentTime + 1000;
                        updateTimeUI();
                    }
                });
            }
        };
        return mTimerTask;
    }

    private void updateTimeUI() {//设置时间
        String timeText = DateUtil.dateFormatHHmmss(new Date(mCurrentTime));
        attence_time_tv.setText(NumberSpanUtils.getSizeSpannable(timeText, 12));
        // No locale is given, so the weekday name follows the device default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 EEE");
        attence_date_tv.setText(simpleDateFormat.format(new Date(mCurrentTime)));
    }

    /**
     * 广播
     *
     * @param id
     */
    @Override
    public void DataListUpdate(Object id) {
        // Only the "attence" broadcast triggers a reload; loadData needs user to be set.
        if (id.equals("attence")) {
            loadData();
        }
    }

    /**
     * Builds the confirm dialog with an empty hint; initView calls this before initListener
     * attaches the click listener to it.
     */
    public void creatDialog(String hintText) {
        attenceSigninDialog = new AttenceSigninDialog(this, hintText, "确定", "取消");
    }

    @Override
    public void doCancel() {
        attenceSigninDialog.dismiss();
    }

    @Override
    public void doConfirm() {
        // Sends the rule id, address, coordinates and current st as strings; if user or rule is
        // missing, nothing is sent and the dialog stays open.
        if (user != null && serverDetailRule != null) {
            iNewAttencePresent.signInOrOut(user.getVisit_id(), user.getUser_id(), serverDetailRule.getId() + "", mapLocResult.getAddress(), mapLocResult.getLongitude() + "", mapLocResult
                    .getLatitude() + "", st + "", "APP");
            attenceSigninDialog.dismiss();
        }
    }

    @Override
    public void exceptionError() {
        Toast.makeText(this, "网络异常,请检查网络", Toast.LENGTH_LONG).show();
    }

    @Override
    public void getGaoDeLocError(String error) {
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
        attence_place_tv.setText("暂无定位");
    }

    @Override
    public void getLocationDataListening(String address, AMapLocation aMapLocation) {
        // Stores the fix that the range checks read; this callback does not rerun the range check
        // itself.
        attence_place_tv.setText(address);
        mapLocResult.setLongitude(aMapLocation.getLongitude());
        mapLocResult.setLatitude(aMapLocation.getLatitude());
        mapLocResult.setAddress(address);
    }

    @Override
    public void getRuleDetail(Rules.DataBean.RuleDetailBean serverDetailRule) {
        this.serverDetailRule = serverDetailRule;
        //每一秒调用该方法
        if (mapLocResult.getLongitude() < 1 || mapLocResult.getLatitude() < 1) {
            handler.postDelayed(runnable, 1000);
        } else {
            distence = Md5Utils.getDistance(Double.valueOf(serverDetailRule.getLongitude()), Double.valueOf(serverDetailRule.getLatitude()), mapLocResult.getLongitude(), mapLocResult.getLatitude());
            if (distence > serverDetailRule.getOffset()) {
                isAttence = true;
                attence_attence_tv.setText("外勤\n上班签到");
                attence_place_tv.setText("您不在考勤范围内,请选择外勤打卡");
                if (st != -1) {
                    signInOrOut(st);
                }
            } else {
                isAttence = false;
                if (st != -1) {
                    signInOrOut(st);
                }
            }
        }
    }

    @Override
    public void getServerTime(long time) {
        // The stored server time is also passed as an extra to the field-work screen.
        serverTime = time;
        getServerTimeAndWork(serverTime);
    }

    /**
     * Each call cancels any previous timer, then creates and starts a new Timer with its first
     * tick one second later.
     */
    public void getServerTimeAndWork(Long serverTime) {
        if (timer != null) {
            timer.cancel();
        }
        timer = new Timer();
        // Seeds the clock and paints it immediately, so the first second does not show stale time.
        mCurrentTime = serverTime;
        updateTimeUI();
        TimerTask timerTask = getTimerTask();
        timer.schedule(timerTask, 1000, 1000);
    }

    public int getSignType(int type) {
        // Maps a sign state to the dialog kind by parity: odd gives 1 (sign-in), anything else 0
        // (sign-out). E.g. 3 gives 1, 4 gives 0, and -1 gives 0 because -1 % 2 is -1 in Java.
        return type % 2 != 1 ? 0 : 1;
    }

    @Override
    public void havaRuleRecords(List<List<Records.DataBean.RecordsBean>> data) {
        // Replaces any earlier record view, so repeated loads do not stack views.
        bottomLayout.removeAllViews();
        AttenceSignRecordView attenceSignRecordView = new AttenceSignRecordView(this);
        attenceSignRecordView.setData(data);
        bottomLayout.addView(attenceSignRecordView);
    }

    @Override
    public void havaRuleWork() {
        // Hides the no-rule tip, then requests the sign history when a user is stored.
        judgeHavaRules(1);
        if (user != null) {
            iNewAttencePresent.getAttenceHistory(user.getVisit_id(), user.getUser_id(), "APP");
        }
    }

    public void hideRulesTip() {
        isshowkaoqing.setVisibility(View.GONE);
    }

    void init() {
        // Order matters: initView creates the dialog and presenter that initListener and later
        // callbacks use.
        initbar();
        initView();
        initListener();
    }

    void initGaoDeMap() {
        // Stops an earlier client first, since this runs on each permission grant and permission
        // is requested from each onStart.
        if (iGaoDeLocation != null) {
            iGaoDeLocation.stopLocationClient();
        }
        iGaoDeLocation = new GaoDeLocation();
        iGaoDeLocation.initLocationClient(this);
        iGaoDeLocation.startLocationClient();
    }

    void initListener() {
        attence_attence_tv.setOnClickListener(this);
        attenceSigninDialog.setClicklistener(this);
        // Location callbacks are registered through a static setter on GaoDeLocation, not on the
        // instance created in initGaoDeMap.
        GaoDeLocation.setOnLocationListening(this);
    }

    void initView() {
        isshowkaoqing = (LinearLayout) findViewById(R.id.isshowkaoqing);
        attence_date_tv = (TextView) findViewById(R.id.attence_date_tv);//日期
        attence_time_tv = (TextView) findViewById(R.id.attence_time_tv);//当前时间
        attence_place_tv = (TextView) findViewById(R.id.attence_place_tv);//地址
        attence_attence_tv = (TextView) findViewById(R.id.attence_attence_tv);//签到
        bottomLayout = (LinearLayout) findViewById(R.id.bottom_layout);//记录
        attence_btn = (Button) findViewById(R.id.attence_btn);
        attence_btn.setOnClickListener(this);

        creatDialog("");
        iNewAttencePresent = new NewAttencePresent(this);
    }

    void initbar() {
        CommonToolBars commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.setTitle("考勤");
        commonToolBar.showLeftImageView();
    }

    public void judgeHavaRules(int rule) {
        // 0 shows the no-rule tip and 1 hides it; other values change nothing.
        if (rule == 0) {  //没有规则
            showRulesTip();
        } else if (rule == 1) {//有规则
            hideRulesTip();
        }
    }

    @Override
    public void lackLocPermission(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    public void loadData() {
        iNewAttencePresent.getAttenceRule(user.getVisit_id(), user.getUser_id(), "APP");
    }

    @Override
    public void noRuleRecords() {
        bottomLayout.removeAllViews();
    }

    @Override
    public void noRuleWork() {
        // With no rule, the sign-in label is shown but not clickable, the tip is visible and the
        // records are cleared.
        textViewNoRuleState();
        judgeHavaRules(0);
        bottomLayout.removeAllViews();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.attence_attence_tv) {
            if (isAttence) {   // 说明是外勤状态
                if (serverDetailRule != null) {
                    Intent intent = new Intent();
                    intent.setClass(this, FieldPersonnelActivity.class);
                    // The field-work screen receives the server time and rule id as strings.
                    intent.putExtra("servertime", serverTime + "");
                    intent.putExtra("id", serverDetailRule.getId() + "");
                    startActivity(intent);
                }
            } else {
                if (canSign) {
                    // The dialog kind follows the parity of the last sign state.
                    showSignInOrSignOut(getSignType(st));
                } else {
                    Toast.makeText(this, "请在应用设置中打开位置信息功能,激活签到签退功能", Toast.LENGTH_LONG).show();
                }
            }
        } else if (v.getId() == R.id.attence_btn) {
            Intent intent = new Intent();
            intent.setClass(this, AttenceInfoActivity.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_attence);

        //注册数据更新监听
        DataUpdateBroadcaster.getIns().addDataUpdateWatcher(this);

        init();
        initbar();
        // Every request uses the stored user; without one, no rule is loaded and the screen keeps
        // its layout defaults.
        user = DataManager.getInstance(BaseApplication.getContext()).getUser();

        if (user != null) {
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases what would outlive the screen: the location client, the pending poll, the clock
        // timer and the broadcast registration.
        if (iGaoDeLocation != null) {
            iGaoDeLocation.stopLocationClient();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        if (timer != null) {
            timer.cancel();
        }
        DataUpdateBroadcaster.getIns().removeDataUpdateWatcher(this);
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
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

    @Override
    protected void onStart() {
        super.onStart();
        // Passes this activity as the PermissionListener, whose permissionGranted or
        // permissionDenied handles the outcome.
        setPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, this);
    }

    public void outOfWorkState() {
        // Sign-out state: blue clock, sign-out style, clickable.
        attence_time_tv.setTextColor(getResources().getColor(R.color.color_829fef));
        attence_attence_tv.setBackgroundResource(R.drawable.attence_sign_out_shape);
        if (isAttence) {
            attence_attence_tv.setText("外勤\n下班签退");
        } else {
            attence_attence_tv.setText("下班签退");
        }
        setTextViewCanClick();
    }

    public void overTodayRule() {
        // Today's rule is finished (st 20): the sign-out label is shown in the disabled style and
        // cannot be clicked.
        attence_time_tv.setTextColor(getResources().getColor(R.color.color_829fef));
        attence_attence_tv.setBackgroundResource(R.drawable.attence_sign_enabled_shape);
        if (isAttence) {
            attence_attence_tv.setText("外勤\n下班签退");
        } else {
            attence_attence_tv.setText("下班签退");
        }
        setTextViewNoClick();
    }

    @Override
    public void permissionDenied() {
        // Blocks the normal sign dialog until a later grant; field-work mode still opens its
        // screen.
        canSign = false;
        attence_place_tv.setText("暂无定位");
        Toast.makeText(this, "请在应用设置中打开位置信息功能", Toast.LENGTH_LONG).show();
    }

    @Override
    public void permissionGranted() {
        canSign = true;
        initGaoDeMap();
    }

    public void setTextViewCanClick() {
        attence_attence_tv.setClickable(true);
    }

    public void setTextViewNoClick() {
        attence_attence_tv.setClickable(false);
    }

    public void showRulesTip() {
        isshowkaoqing.setVisibility(View.VISIBLE);
    }

    /**
     * 签到签退
     */
    public void showSignInOrSignOut(int isSignIn) {
        if (isSignIn == 0) { //签退
            attenceSigninDialog.setDialogTitle("确定要下班签退吗?");
            attenceSigninDialog.showoff();
        } else {           // 签到
            attenceSigninDialog.setDialogTitle("确定要上班签到吗");
            attenceSigninDialog.showWork();

        }
    }

    @Override
    public void signFail(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
    }

    @Override
    public void signInOrOut(int st) {
        this.st = st;
        // 20 is checked before parity because it is even and would otherwise show the clickable
        // sign-out state.
        if (st == 20) {
            overTodayRule();
        } else if (getSignType(st) == 1) {    // 等于1是签到
            workState();
        } else {
            outOfWorkState();
        }
    }

    @Override
    public void signSuccessful(String message) {
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        // Stops the clock until getServerTime starts a new timer; loadData then requests the rule
        // again.
        timer.cancel();
        loadData();
    }

    public void textViewNoRuleState() {
        // No-rule state: orange clock, disabled style, sign-in label, not clickable.
        attence_time_tv.setTextColor(getResources().getColor(R.color.color_ffb231));
        attence_attence_tv.setBackgroundResource(R.drawable.attence_sign_enabled_shape);
        if (isAttence) {
            attence_attence_tv.setText("外勤\n上班签到");
        } else {
            attence_attence_tv.setText("上班签到");
        }
        setTextViewNoClick();
    }

    public void workState() {
        // Sign-in state: orange clock, sign-in style, clickable.
        attence_time_tv.setTextColor(getResources().getColor(R.color.color_ffb231));
        attence_attence_tv.setBackgroundResource(R.drawable.attence_sign_in_shape);
        if (isAttence) {
            attence_attence_tv.setText("外勤\n上班签到");
        } else {
            attence_attence_tv.setText("上班签到");
        }
        setTextViewCanClick();
    }
}
