package com.qualerix.ecbao.ui.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.LinearLayout;

import com.qualerix.dianshangbao.fragment.NewMessageFragment;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.home.OaMainFragment;
import com.qualerix.ecbao.ui.fragment.main.StockFragment;
import com.qualerix.ecbao.ui.fragment.main.WorkHomeFragment;
import com.qualerix.ecbao.ui.fragment.user.NewUserHomeFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 主页: hosts the five tabs (home, stock, work, messages, me) above a bottom tab bar.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {
    /** The running main screen, null when none is open. */
    public static MainActivity instance;
    /** True while the main screen exists (WebViewActivity returns to it on back). */
    public static boolean active;
    /** Extra naming the page to open; the same key that IndexFragment reads as KEY_ENTER_TYPE. */
    public static final String EXTRA_PAGE = "enter_type";
    public static final String KEY_ENTER_TYPE = EXTRA_PAGE;
    /** Page value of the bill page. */
    public static final int PAGE_BILL = 1;
    public static final int ENTER_TYPE_BILLS = PAGE_BILL;

    private OaMainFragment oaMainFragment;//首页
    private StockFragment stockFragment;//库存
    private WorkHomeFragment workFragment;//工作
    private NewMessageFragment messageFragment;//消息
    private NewUserHomeFragment userFragment;//我的
    private LinearLayout indexTab;//底部导航布局
    private LinearLayout[] tabs;
    private Fragment[] pages;
    private int currentTab = -1;
    private static final String TAB_TAG = "main_tab_";

    /** The tab fragment kept by the fragment manager across recreation, else the fresh one. */
    @SuppressWarnings("unchecked")
    private <T extends Fragment> T restoredTab(int index, T fresh) {
        Fragment restored = getSupportFragmentManager().findFragmentByTag(TAB_TAG + index);
        return restored != null ? (T) restored : fresh;
    }

    /**
     * Today as yyyyMMdd; with the user id it marks the day the probation reminder was shown.
     */
    public static String getYMD() {
        return new SimpleDateFormat("yyyyMMdd").format(new Date());
    }

    /**
     * The probation reminder shows at most once a day a user: false once ProbationLinearlayout has
     * stored today's mark for the current user.
     */
    public boolean isShowTodayByDialog() {
        SharedPreferences sp = getSharedPreferences("probationdialog", Context.MODE_PRIVATE);
        String today = getYMD() + DataManager.getInstance(this).getUser().getUser_id();
        return !today.equals(sp.getString("dialog", ""));
    }

    public OaMainFragment getOamainfragment() {
        return oaMainFragment;
    }

    public double getBottom() {
        // Height in pixels. It is 0 before the tab bar has been laid out.
        return indexTab.getHeight();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        instance = this;
        active = true;
        oaMainFragment = restoredTab(0, OaMainFragment.newInstance());
        stockFragment = restoredTab(1, StockFragment.newInstance());
        workFragment = restoredTab(2, WorkHomeFragment.newInstance());
        messageFragment = restoredTab(3, NewMessageFragment.newInstance());
        userFragment = restoredTab(4, NewUserHomeFragment.newInstance());
        pages = new Fragment[]{oaMainFragment, stockFragment, workFragment, messageFragment, userFragment};
        indexTab = (LinearLayout) findViewById(R.id.index_tab);
        tabs = new LinearLayout[]{(LinearLayout) findViewById(R.id.home_tab_home_layout),
                (LinearLayout) findViewById(R.id.home_tab_stock_layout),
                (LinearLayout) findViewById(R.id.home_tab_work_layout),
                (LinearLayout) findViewById(R.id.home_tab_message_layout),
                (LinearLayout) findViewById(R.id.home_tab_me_layout)};
        for (LinearLayout tab : tabs) {
            tab.setOnClickListener(this);
        }
        changeTab(0);
    }

    @Override
    public void onClick(View v) {
        for (int i = 0; i < tabs.length; i++) {
            if (tabs[i] == v) {
                changeTab(i);
            }
        }
    }

    /**
     * 切换选项卡; re-tapping the current tab does nothing. Each tab is added once, then shown or hidden, so it keeps
     * its content (and its child fragments) while another tab is shown.
     */
    public void changeTab(int index) {
        if (index == currentTab) {
            return;
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentTab >= 0) {
            tabs[currentTab].setActivated(false);
            transaction.hide(pages[currentTab]);
        } else {
            for (Fragment page : pages) {
                if (page != pages[index] && page.isAdded()) {
                    transaction.hide(page);
                }
            }
        }
        tabs[index].setActivated(true);
        currentTab = index;
        if (pages[index].isAdded()) {
            transaction.show(pages[index]);
        } else {
            transaction.add(R.id.home_main_tab_content, pages[index], TAB_TAG + index);
        }
        transaction.commit();
    }

    @Override
    protected void onDestroy() {
        if (instance == this) {
            instance = null;
            active = false;
        }
        super.onDestroy();
    }
}
