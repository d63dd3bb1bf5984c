/*
 * Sets up a screen listing late-arrival details in an ExpandableListView, inside a pull-to-refresh
 * frame and a load-more container. initView hides the no-data tip, stops taps from toggling
 * groups, turns off over-scroll, and attaches the refresh handler, footer and
 * CompanyAttenceAdapter. Last of all, it posts an automatic refresh 100 ms later, which hands
 * control to the PtrHandler's onRefreshBegin. The toolbar's back icon finishes the activity.
 */
package com.qualerix.hrm.library.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.adapter.CompanyAttenceAdapter;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.weiget.CommonLoadMoreFooterViews;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * 迟到明细
 */
public class CompanyAttenceActivity extends BaseActivity implements View.OnClickListener, ToolbarListener {
    private ExpandableListView work_report_list;
    private CompanyAttenceAdapter companyAttenceAdapter;
    private LoadMoreListViewContainer message_attence_list_view_container;
    private PtrClassicFrameLayout message_attence_ptr_pull_refresh;
    private FrameLayout no_data_tip;
    private int pageSize = 25;
    private int pageIndex = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_company_attence);
        initTitleBar();

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 加载标题
     */
    private void initTitleBar() {
        CommonToolBars bars = getCommonToolBar();
        bars.setmListener(this);
        bars.setTitle("迟到明细");
        bars.showLeftImageView();
    }

    private void initView() {
        no_data_tip = (FrameLayout) findViewById(R.id.no_data_tip);
        // The no-data tip starts hidden.
        no_data_tip.setVisibility(View.GONE);
        work_report_list = (ExpandableListView) findViewById(R.id.daily_list_view);
        // A null indicator removes the default expand arrow from group rows.
        work_report_list.setGroupIndicator(null);
        work_report_list.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the group click, so tapping a group header never expands
                // or collapses it.
                return true;
            }
        });
        try {
            // Build.VERSION.SDK is a string, so it is parsed. Over-scroll glow is turned off on
            // API 9 and above, and a parse failure is caught and leaves the default mode.
            if (Integer.parseInt(Build.VERSION.SDK)
                    >= 9) {
                work_report_list.setOverScrollMode(View.OVER_SCROLL_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        message_attence_ptr_pull_refresh = (PtrClassicFrameLayout) findViewById(R.id.message_attence_ptr_pull_refresh);
        //此处判断listview是否可以下拉，可以就将listview加载进入,in.srain
        message_attence_list_view_container = (LoadMoreListViewContainer) findViewById(R.id.message_attence_list_view_container);
        // REFRESH mode lets the frame handle only pull-down refresh, while paging at the bottom
        // belongs to the load-more container.
        message_attence_ptr_pull_refresh.setMode(PtrFrameLayout.Mode.REFRESH);
        // The "last updated" time shown in the header is tracked for this activity.
        message_attence_ptr_pull_refresh.setLastUpdateTimeRelateObject(this);
        message_attence_ptr_pull_refresh.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {


            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {

                // A pull is allowed only when the list is at its top. For example, a first child
                // at top -20 with padding 0 returns false; an empty list always returns true.
                if (work_report_list.getChildCount() > 0) {
                    return !(work_report_list.getFirstVisiblePosition() > 0
                            || work_report_list.getChildAt(0)
                            .getTop() < work_report_list.getPaddingTop());
                }
                return true;

            }
        });


        message_attence_list_view_container = (LoadMoreListViewContainer) findViewById(R.id.message_attence_list_view_container);
        // Customer's view
        final CommonLoadMoreFooterViews footerView = new CommonLoadMoreFooterViews(CompanyAttenceActivity.this);
        // The footer starts hidden and serves as both the load-more view and its UI handler, so it
        // reflects the loading state.
        footerView.setVisibility(View.GONE);
        message_attence_list_view_container.setLoadMoreView(footerView);
        message_attence_list_view_container.setLoadMoreUIHandler(footerView);
        // Load-more fires by itself when the list reaches its end.
        message_attence_list_view_container.setAutoLoadMore(true);//自动刷新
        message_attence_list_view_container.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(in.srain.cube.views.loadmore.LoadMoreContainer loadMoreContainer) {

            }
        });
        // The adapter receives the list view as well as the context.
        companyAttenceAdapter = new CompanyAttenceAdapter(CompanyAttenceActivity.this, work_report_list);
        work_report_list.setAdapter(companyAttenceAdapter);

        //****加载数据****
        message_attence_ptr_pull_refresh.postDelayed(new Runnable() {
            @Override
            public void run() {
                // autoRefresh runs from a Runnable posted 100 ms after setup rather than directly
                // in initView.
                message_attence_ptr_pull_refresh.autoRefresh();
            }
        }, 100);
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
    public void onClick(View v) {
        // Only no_sign_out_li has an action, which opens AttenceStatisticsActivity. The other ids
        // do nothing.
        if (v.getId() == R.id.no_sign_li) {
        } else if (v.getId() == R.id.no_sign_out_li) {
            startActivity(new Intent(CompanyAttenceActivity.this, AttenceStatisticsActivity.class));
        } else if (v.getId() == R.id.late_text_li) {
        } else if (v.getId() == R.id.leaveearly_li) {
        }
    }
}
