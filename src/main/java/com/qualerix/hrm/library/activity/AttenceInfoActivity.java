/*
 * Shows attendance statistics as pager pages: it loads the logged-in user, sets up the shared
 * toolbar, then builds a list of fragments that AttenceFragmentAdapter feeds into a
 * ParentViewPager tied to a TabLayout. Admins get two pages, an AttenceFragment followed by a
 * MyAttenceFragment, with the tab strip visible. Everyone else gets only the MyAttenceFragment
 * page and the tabs stay hidden. initbar must run before initView, because initView reads the user
 * that initbar loads.
 */
package com.qualerix.hrm.library.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.view.View;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.adapter.AttenceFragmentAdapter;
import com.qualerix.hrm.library.activity.fragment.AttenceFragment;
import com.qualerix.hrm.library.activity.fragment.MyAttenceFragment;
import com.qualerix.hrm.library.weiget.ParentViewPager;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 打卡信息
 */

public class AttenceInfoActivity extends BaseActivity implements View.OnClickListener ,ToolbarListener {
    private User user;
   private TabLayout tabLayout;
    private ParentViewPager mViewPager;

    /**
     * viewpager和TabLayout管理类
     */
    private AttenceFragmentAdapter attenceFragmentAdapter;

    /**
     * fragment集合
     */
    private List<Fragment> fragments = new ArrayList<>();

    private int type = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence_info);
        initbar();
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.approval_tablayout);
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        mViewPager = (ParentViewPager) findViewById(R.id.approval_view_pager);
        // Tabs start hidden and are shown only in the admin branch, so a single-page pager shows
        // no tab strip.
        tabLayout.setVisibility(View.GONE);
        if (user.isAdmin())
        {
            AttenceFragment aprovalListFragment = AttenceFragment.newInstance("1");
            fragments.add(aprovalListFragment);
            tabLayout.setVisibility(View.VISIBLE);
        }
        // Added last, so for admins it is the second tab (index 1), and for everyone else it is
        // the only page (index 0).
        MyAttenceFragment attenceFragment = MyAttenceFragment.newInstance("1");
        fragments.add(attenceFragment);
        attenceFragmentAdapter = new AttenceFragmentAdapter(getSupportFragmentManager(),this,fragments );
        mViewPager.setAdapter(attenceFragmentAdapter);
        // setupWithViewPager builds the tabs from the adapter that is attached to the pager, so
        // the adapter is set on the pager first.
        tabLayout.setupWithViewPager(mViewPager);
        // Fixed mode spreads the one or two tabs evenly across the width instead of letting them
        // scroll.
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
    }

    private void initbar() {
        user = DataManager.getInstance(BaseApplication.getContext()).getUser();
        CommonToolBars commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        commonToolBar.setTitle("考勤统计");
        commonToolBar.showLeftImageView();

    }

    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onLeftImageListener() {
        // The toolbar back arrow closes the screen; the other toolbar callbacks only return false.
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
