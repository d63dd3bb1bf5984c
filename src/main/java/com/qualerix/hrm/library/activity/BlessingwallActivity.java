/*
 * Lists the user's blessings in a two-column staggered grid with pull-to-refresh and paging.
 * loadData asks HeartCarePresenter for page and pageSize. getBlessList replaces the data on page
 * 1, appends on later pages, and advances page after each non-empty result. Tapping an unread item
 * broadcasts "care,1" and its position, then opens BlessingDetailActivity with "bid" and "pos".
 * The activity watches DataUpdateBroadcaster from onCreate until onDestroy; DataListUpdate marks
 * the item at a received numeric position as read, and a non-numeric value such as "care,1" fails
 * to parse and is ignored.
 */
package com.qualerix.hrm.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.FrameLayout;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.adapter.BlessingWalAdapter;
import com.qualerix.hrm.library.activity.view.IBlessListView;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.bean.BlessBean;
import com.qualerix.hrm.library.bean.BlessListBean;
import com.qualerix.hrm.library.presenter.HeartCarePresenter;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.LoadMoreRecyclerView;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import unnamed.DataUpdateBroadcaster;
import unnamed.DensityUtils;
import unnamed.SpaceItemDecoration;

/**
 * 祝福墙
 */
public class BlessingwallActivity extends BaseActivity implements DataUpdateBroadcaster.DataUpdateWatcher,View.OnClickListener, IBlessListView, ToolbarListener {
    private RecyclerView.LayoutManager mLayoutManager;

    private LoadMoreRecyclerView order_recyclerview;
    private SwipeRefreshLayout id_swiperefreshlayout;//刷新
    private BlessingWalAdapter blessingWalAdapter;//列表适配器
    /**
     * Horizontal and vertical gaps, both dip2px(10), passed to SpaceItemDecoration.
     */
    private int leftRight = DensityUtils.dip2px(10);

    private int topBottom = DensityUtils.dip2px(10);
    private static final int SPAN_COUNT = 2;

    private FrameLayout no_data_tip;//暂无数据

    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each non-empty
     * response.
     */
    private int page = 1;

    /**
     * A response shorter than this is taken as the last page.
     */
    private int pageSize = 10;

    private User user;
    private HeartCarePresenter heartCarePresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_blessingwall);
        // Registration here is paired with removal in onDestroy, so updates reach this screen only
        // while it exists.
        DataUpdateBroadcaster.getIns().addDataUpdateWatcher(this);
        initbar();

        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DataUpdateBroadcaster.getIns().removeDataUpdateWatcher(this);
    }

    /**
     * bar初始化
     */
    private void initbar() {
        CommonToolBars bars = getCommonToolBar();
        bars.setmListener(this);
        bars.setTitle("祝福墙");
        bars.showLeftImageView();
    }

    private void initView() {
        heartCarePresenter = new HeartCarePresenter(this);
        user = DataManager.getInstance(BlessingwallActivity.this).getUser();


        no_data_tip = (FrameLayout) findViewById(R.id.no_data_tip);
        id_swiperefreshlayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
        id_swiperefreshlayout.setColorSchemeResources(R.color.main_blue_dark_resh, R.color.main_blue_dark_resh);
        id_swiperefreshlayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once. Resetting page to 1 makes the next response
                // replace the list, and load-more is re-enabled after a previous last page.
                id_swiperefreshlayout.setRefreshing(false);
                order_recyclerview.setAutoLoadMoreEnable(true);
                page = 1;
                loadData();
            }
        });

        order_recyclerview = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        order_recyclerview.setHasFixedSize(true);

        mLayoutManager = new StaggeredGridLayoutManager(SPAN_COUNT, StaggeredGridLayoutManager.VERTICAL);
        order_recyclerview.setLayoutManager(mLayoutManager);
        order_recyclerview.addItemDecoration(new SpaceItemDecoration(leftRight, topBottom));
        blessingWalAdapter = new BlessingWalAdapter(this);
        blessingWalAdapter.setOnItemClickListener(new BlessingWalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The bean is read from the adapter's own mValues at the tapped position.
                BlessListBean bean = blessingWalAdapter.mValues.get(position);
                if (bean != null) {
                    // Only items with isRead 0 send the two updates. The position update makes
                    // DataListUpdate set isRead to 1 without reloading.
                    if (bean.getIsRead() == 0) {
                        DataUpdateBroadcaster.getIns().notifyPUpdate("care,1");
                        DataUpdateBroadcaster.getIns().notifyPUpdate(position);
                    }
                }
                Intent intent = new Intent(BlessingwallActivity.this, BlessingDetailActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("bid", bean.getId() + "");
                // The position travels to the detail screen, which sends it back in its broadcast.
                bundle.putInt("pos", position);
                intent.putExtras(bundle);
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }

        });
        order_recyclerview.setAdapter(blessingWalAdapter);
        order_recyclerview.setAutoLoadMoreEnable(true);

        order_recyclerview.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                id_swiperefreshlayout.setRefreshing(false);
                loadData();

            }
        });
        // Initial load of page 1.
        loadData();
    }

    private void loadData() {
        // Without a logged-in user no request is made, and the grid stays empty.
        if (user != null) {
            heartCarePresenter.getBlessings(user.getVisit_id(), user.getUser_id(), page, pageSize);
        }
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
        if (v.getId() == R.id.no_sign_li) {
        } else if (v.getId() == R.id.no_sign_out_li) {
            startActivity(new Intent(BlessingwallActivity.this, AttenceStatisticsActivity.class));
        } else if (v.getId() == R.id.late_text_li) {
        } else if (v.getId() == R.id.leaveearly_li) {
        }
    }

    @Override
    public void getBlessList(BlessBean bs) {
        // With pageSize 10, a page of 10 items keeps load-more active (notifyMoreFinish(true)),
        // while a page of 7 ends paging (false).
        if (bs != null && bs.getBlessings() != null && bs.getBlessings().size() > 0) {
            // The first page replaces the adapter data and restores the list's visibility in case
            // the empty tip was showing.
            if (page == 1) {
                no_data_tip.setVisibility(View.GONE);
                order_recyclerview.setVisibility(View.VISIBLE);
                blessingWalAdapter.setData(bs.getBlessings());
                blessingWalAdapter.notifyDataSetChanged();
                order_recyclerview.setAdapterNotify();
                if (bs.getBlessings().size() >= pageSize) {
                    order_recyclerview.notifyMoreFinish(true);
                } else {
                    order_recyclerview.notifyMoreFinish(false);
                }
            } else {
                blessingWalAdapter.addDatas(bs.getBlessings());
                if (bs.getBlessings().size() >= pageSize) {
                    order_recyclerview.notifyMoreFinish(true);
                } else {
                    order_recyclerview.notifyMoreFinish(false);
                }
            }
            // page advances only on a non-empty response. An empty reply for page 3 leaves page at
            // 3 and stops load-more.
            page += 1;
        } else {
            // An empty first page shows the no-data tip and hides the list.
            if (page == 1) {
                no_data_tip.setVisibility(View.VISIBLE);
                order_recyclerview.setVisibility(View.GONE);
                order_recyclerview.notifyMoreFinish(false);
            } else {
                order_recyclerview.notifyMoreFinish(false);
            }
        }

    }

    @Override
    public void DataListUpdate(Object data) {
        //根据pos刷新指定位置
        try {
            // Non-numeric data throws here, and a position past the end throws on get; both are
            // caught, and the list stays unchanged.
            int pos = Integer.valueOf(data.toString());
            blessingWalAdapter.mValues.get(pos).setIsRead(1);
            blessingWalAdapter.notifyDataSetChanged();
            order_recyclerview.setAdapterNotify();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
