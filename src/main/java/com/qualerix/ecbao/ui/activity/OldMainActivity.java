/*
 * Hosts five tab fragments (home, store, bills, figures, user) in one container and swaps them as
 * the bottom tabs are tapped. The selected tab is kept in the static currentPage, and
 * setClickLayout moves the tab highlight, updates currentPage and reports whether anything
 * changed. changeFragment replaces the container's fragment only when that report is true.
 * onCreate builds the fragments and tabs, then initDisplay records the screen size and may force
 * the home tab from a "target_tab" extra. Back must be pressed twice within two seconds, tracked
 * by a static flag that a Timer resets, before the task is moved to the background.
 */
package com.qualerix.ecbao.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.home.BillsHomeFragment;
import com.qualerix.ecbao.ui.fragment.home.FiguresFragment;
import com.qualerix.ecbao.ui.fragment.home.OldHomeFragment;
import com.qualerix.ecbao.ui.fragment.home.StoreManagerFragment;
import com.qualerix.ecbao.ui.fragment.user.OldUserHomeFragment;
import com.bluemor.reddotface.view.DragLayout;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.UserAnalyticsManager;

/**
 * 首页
 */
@Deprecated
public class OldMainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Static screen size in pixels, written in initDisplay and readable from other classes once
     * this activity's onCreate has run.
     */
    public static int screenWidth = 0;//屏幕宽度
    public static int screenHeight = 0;//屏幕高度
    /**
     * Being static, it survives a new instance of this activity, so initViews restores the
     * highlight and fragment of the last selected tab rather than always home.
     */
    private static PageType currentPage = PageType.page_home;//当前tab
    private static PageType defaultPage = PageType.page_home;//默认tab
    public static int defaultTab = 1;
    public static String enterMode = "enter";
    /**
     * Set by the first back press, then cleared by the timer task after 2000 ms or in onDestroy.
     */
    private static boolean exitPending = false; //退出等待
    private DragLayout dragLayout;
    private LinearLayout homeTab;//首页导航
    private LinearLayout storeTab;//门店
    private LinearLayout billsTab;//报单
    private LinearLayout figuresTab;//图表
    private LinearLayout meTab;//个人中心
    private LinearLayout indexTab;//底部导航布局
    private OldHomeFragment homeFragment;//首页
    private FiguresFragment figuresFragment;//图表
    private BillsHomeFragment billsFragment;//报单
    private OldUserHomeFragment userFragment;//个人中心
    private StoreManagerFragment storeFragment;//门店中心
    private FrameLayout contentLayout;
    /**
     * Runs the delayed reset of exitPending on its own thread, and it is cancelled in onDestroy.
     */
    Timer exitTimer = new Timer();

    /**
     * 定义标签类型
     */
    public static enum PageType {
        page_home,//首页
        page_store,//门店
        page_bills,//报单
        page_figures,//图表
        page_user,//个人中心
    }

    /**
     * 初始化内容
     */
    private void initViews() {

        // All five fragments are created up front and kept as fields, so switching tabs reuses the
        // same instances.
        homeFragment = OldHomeFragment.newInstance();
        billsFragment = BillsHomeFragment.newInstance();
        figuresFragment = FiguresFragment.newInstance();
        storeFragment = StoreManagerFragment.newInstance();
        userFragment = OldUserHomeFragment.newInstance();

        homeTab = (LinearLayout) findViewById(R.id.home_tab_home_layout);
        homeTab.setOnClickListener(this);
        storeTab = (LinearLayout) findViewById(R.id.home_tab_store_layout);
        storeTab.setOnClickListener(this);
        billsTab = (LinearLayout) findViewById(R.id.home_tab_bills_layout);
        billsTab.setOnClickListener(this);
        figuresTab = (LinearLayout) findViewById(R.id.home_tab_figures_layout);
        figuresTab.setOnClickListener(this);
        indexTab = (LinearLayout) findViewById(R.id.index_tab);
        meTab = (LinearLayout) findViewById(R.id.home_tab_me_layout);
        meTab.setOnClickListener(this);
        // Highlights and shows whatever currentPage holds, which after a restart may be a tab
        // other than home.
        enableLayout(currentPage);
        changeFragment(currentPage);
    }

    /**
     * 初始化屏幕参数
     */
    private void initDisplay() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        if (getIntent() != null)
            if (getIntent().getExtras() != null) {
                if (!getIntent().getExtras().getString("target_tab", "0").equals("0")) {
                    // Any "target_tab" other than "0" forces the home page. This runs after
                    // initViews, so the shown fragment and highlighted tab are switched as well.
                    if (setClickLayout(PageType.page_home)) {
                        changeFragment(PageType.page_home);
                    }
                }
            }
    }

    public void changeDragLayout() {
        dragLayout.open();
    }

    /**
     * 切换fragment
     *
     * @param type
     */
    public void changeFragment(PageType type) {
        switch (type) {
            case page_home:
                switchChildFragment(R.id.home_main_tab_content, homeFragment, false);
                break;
            case page_store:
                switchChildFragment(R.id.home_main_tab_content, storeFragment, false);
                break;
            case page_bills:
                // Only the bills case passes true, but switchChildFragment does the same replace
                // whatever the flag, so all five cases behave alike.
                switchChildFragment(R.id.home_main_tab_content, billsFragment, true);
                break;
            case page_figures:
                switchChildFragment(R.id.home_main_tab_content, figuresFragment, false);
                break;
            case page_user:
                switchChildFragment(R.id.home_main_tab_content, userFragment, false);
                break;
        }
    }

    /**
     * 选项卡置为激活状态
     *
     * @param type
     */
    public void enableLayout(PageType type) {
        LinearLayout layout = getLayout(type);
        // Marks the tab through View.setActivated, and its look then depends on the layout's
        // drawables.
        layout.setActivated(true);
    }

    /**
     * 获取Layout
     *
     * @param type
     * @return
     */
    public LinearLayout getLayout(PageType type) {
        // Each PageType maps to exactly one tab layout, and those fields are set in initViews, so
        // a call made before that returns null.
        LinearLayout layout = null;
        switch (type) {
            case page_home:
                layout = homeTab;
                break;
            case page_store:
                layout = storeTab;
                break;
            case page_bills:
                layout = billsTab;
                break;
            case page_figures:
                layout = figuresTab;
                break;
            case page_user:
                layout = meTab;
                break;
        }
        return layout;
    }

    /**
     * 跳转到指定页面
     *
     * @param target
     * @param page
     */
    public void jumpToTarget(int target, int page) {
        // Only targets 2, 3 and 4 do anything. For example, jumpToTarget(3, 0) selects the bills
        // tab and shows BillsHomeFragment, unless bills is already current, in which case nothing
        // changes.
        if (target == 2) {
            if (setClickLayout(PageType.page_store)) {
                changeFragment(PageType.page_store);
            }
        } else if (target == 3) {
            if (setClickLayout(PageType.page_bills)) {
                changeFragment(PageType.page_bills);
            }
        } else if (target == 4) {
            if (setClickLayout(PageType.page_figures)) {
                changeFragment(PageType.page_figures);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first press warns and opens a 2-second window. A second press inside it records the
        // exit with UserAnalyticsManager (null and the current time) and moves the task back
        // without finishing, so the activity stays alive.
        if (!exitPending) {
            exitPending = true;
            Toast.makeText(getBaseContext(), R.string.toast_quit, Toast.LENGTH_SHORT).show();
            TimerTask task = new TimerTask() {
                public void run() {
                    exitPending = false;
                }
            };
            exitTimer.schedule(task, 2000);
        } else {
            UserAnalyticsManager.getInstance(getApplicationContext()).userLoginCondition(null, new Date(System.currentTimeMillis()));
            moveTaskToBack(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Every tab follows one pattern: tapping the current tab makes setClickLayout return
        // false, so the fragment is left untouched.
        switch (v.getId()) {
            case R.id.home_tab_home_layout:
                if (setClickLayout(PageType.page_home)) {
                    changeFragment(PageType.page_home);
                }
                break;
            case R.id.home_tab_store_layout:
                if (setClickLayout(PageType.page_store)) {
                    changeFragment(PageType.page_store);
                }
                break;
            case R.id.home_tab_bills_layout:
                if (setClickLayout(PageType.page_bills)) {
                    changeFragment(PageType.page_bills);
                }
                break;
            case R.id.home_tab_figures_layout:
                if (setClickLayout(PageType.page_figures)) {
                    changeFragment(PageType.page_figures);
                }
                break;
            case R.id.home_tab_me_layout:
                if (setClickLayout(PageType.page_user)) {
                    changeFragment(PageType.page_user);
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main2_old);
        initViews();
        // Looked up with the same id that changeFragment uses as its fragment container.
        contentLayout = (FrameLayout) findViewById(R.id.home_main_tab_content);
        // Must run after initViews, because its "target_tab" handling calls setClickLayout, which
        // needs the tab fields.
        initDisplay();
        getWindow().setSoftInputMode(android.view.WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);//输入法
    }

    @Override
    protected void onDestroy() {
        // Cancelling drops any pending reset task, so exitPending is cleared here directly; since
        // it is static, it would otherwise carry into a new instance.
        exitTimer.cancel();
        exitPending = false;
        super.onDestroy();
    }

    /**
     * 切换选中的选项卡，已选中时返回false
     *
     * @param type
     */
    public boolean setClickLayout(PageType type) {
        // The old tab is disabled before currentPage changes, otherwise its highlight would stay
        // on. Example: going from home to bills deactivates the home layout, activates the bills
        // layout, sets currentPage to page_bills and returns true.
        if (type == currentPage) {
            return false;
        } else {
            disableLayout(currentPage);
            enableLayout(type);
            currentPage = type;
        }
        return true;
    }

    /**
     * 将选项卡置暗
     *
     * @param type
     */
    public void disableLayout(PageType type) {
        LinearLayout layout = getLayout(type);
        layout.setActivated(false);
    }

    public void switchChildFragment(int containerViewId, Fragment fragment, boolean update) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // replace removes whatever fragment the container holds and adds the given one, and commit
        // schedules the transaction rather than running it at once.
        transaction.replace(containerViewId, fragment).commit();
    }

    public View getContentLayout() {
        return contentLayout;
    }

    public double getBottom() {
        // Height in pixels of the bottom tab bar, which reads 0 until the view has been laid out.
        return indexTab.getHeight();
    }
}
