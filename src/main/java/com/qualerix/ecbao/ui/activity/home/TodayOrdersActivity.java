/*
 * Shows a paged, pull-to-refresh list of orders under the title 今日订单 for the logged-in user.
 * initViews wires a pull-down handler that restarts at page 1 and a pull-up handler that advances
 * the page, and both call requestData. requestData sends the filter fields and pageIndex through
 * the shared HTTP manager. The answer arrives in onHttpResponse or onHttpResponseFail, which stop
 * the refresh indicator, replace or append rows, update the toolbar count and show tip views. On
 * failure a load-more step is undone so the same page is asked for again, and tapping the time
 * text opens a per-store breakdown with the same filters.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.OrdersModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.ecbao.ui.widget.view.MyListView;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.OrdersAdapter;
import unnamed.AppLog;
import unnamed.TipViewManager;
import unnamed.HttpError;

/**
 * description:今日订单
 */
public class TodayOrdersActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener, HttpCallback {
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;
    private TipViewManager tipView;
    private CommonToolBar toolBar;
    private TextView timeText;
    /**
     * These filter values go out unchanged as request parameters in requestData, and onClick
     * forwards the same values to the per-store screen.
     */
    private String statusFilter = "0";
    private String dataType = "0";
    private String fromTime = "";
    private String endTime = "";
    private String orderState = String.valueOf(7);
    private String storeIds = "0";
    /**
     * Shared by reference with the adapter, so each change to it must be followed by
     * notifyDataSetChanged for the list to redraw.
     */
    private List<OrdersModel> orders = new ArrayList<OrdersModel>();
    private OrdersAdapter adapter;
    private int totalCount = 0;
    /**
     * Chooses between replacing the list (pull-down) and appending to it (pull-up), both when the
     * request is sent and when its response arrives.
     */
    private boolean isRefresh = false;
    /**
     * One-based page number sent with each request.
     */
    private int pageIndex = 1;

    private void initViews() {
        timeText = (TextView) findViewById(R.id.delivery_order_store_detail_time_tv);
        timeText.setOnClickListener(this);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.deliverty_list_view_frame);
        // BOTH enables pull-down refresh and pull-up load-more on the same frame.
        refreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            // Load-more advances the page before requesting, e.g. from 2 to 3. If that request
            // fails, the page is stepped back to 2, so the next pull asks for page 3 again.
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // 上拉加载更多
                pageIndex++;
                isRefresh = false;
                requestData();
            }

            // Refresh restarts at page 1 and sets isRefresh, so the old rows are dropped rather
            // than kept.
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                //下拉刷新
                pageIndex = 1;
                isRefresh = true;
                requestData();
            }
        });

        listView = (ListView) findViewById(R.id.delivery_goods_listview);
        adapter = new OrdersAdapter(orders, this, false, false);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent,
                                    View view, int position,
                                    long id) {

                // The expanded state lives on the tapped row's views (the indicator's activated
                // flag), not in orders. Each tap toggles the nested goods list and footer between
                // GONE and VISIBLE.
                ImageView mImageView = (ImageView) view.findViewById(R.id.item_order_expand_state);
                MyListView mListView1 = (MyListView) view.findViewById(R.id.item_order_ware_list_listview);
                View mDivider = view.findViewById(R.id.item_order_footer_view);

                if (mImageView.isActivated()) {
                    mImageView.setActivated(false);
                    mListView1.setVisibility(View.GONE);
                    mDivider.setVisibility(View.GONE);
                } else {
                    mImageView.setActivated(true);
                    mListView1.setVisibility(View.VISIBLE);
                    mDivider.setVisibility(View.VISIBLE);
                }

            }
        });


        // 下拉刷新
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 100 ms after setup and calls onRefreshBegin, so page 1 loads when the
                // screen opens.
                refreshLayout.autoRefresh(true);
            }
        }, 100);
    }

    private void requestData() {
        //刷新时，需要先清空集合及计数器初始化
        if (isRefresh) {
            // On refresh the old rows and count are cleared at once, so stale data is not shown
            // while the request is pending.
            orders.clear();
            adapter.notifyDataSetChanged();
            totalCount = 0;
            toolBar.setTitle("有效订单(" + String.valueOf(totalCount) + ")");
        }
        //网络失败时，显示重试按钮
        ensureTipView();
        VolleyHttpManager httpMgr = getVolleyHttpManager();
        httpMgr.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // With no logged-in user nothing is sent, so the refresh indicator started by the pull is
        // completed here.
        if (user != null)
            httpMgr.getHomeOrderPageData(user.getVisit_id(), user.getNick(), dataType, fromTime, endTime, orderState, storeIds, String.valueOf(pageIndex), "");
        else
            refreshLayout.refreshComplete();
    }

    private void ensureTipView() {
        if (tipView == null) {
            tipView = new TipViewManager(this);
        }
    }

    @Override
    public void onBackPressed() {
        onLeftImageListener();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.delivery_order_store_detail_time_tv:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putString("datatype", dataType);
                bundle.putString("fromtime", fromTime);
                bundle.putString("endtime", endTime);
                bundle.putString("storeids", storeIds);
                bundle.putString("orderstate", orderState);
                bundle.putString("title", "店铺今日订单统计");
                intent.setClass(this, OrderForStoreActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_goods);
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setTitle("今日订单");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        initViews();
    }

    @Override
    public void onHttpResponse(int requestId, Object jsonObject) {

        switch (requestId) {
            case 106:
                // The indicator is stopped before parsing, so it stops even when parsing throws.
                refreshLayout.refreshComplete();
                AppLog.e(TodayOrdersActivity.class.getSimpleName(), jsonObject.toString());
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    if (json.getInt("state") == 200) {
                        if (json.getJSONObject("data") != null) {
                            // A refresh response replaces the list, and a load-more response
                            // appends its page to it.
                            if (isRefresh) {
                                orders.clear();
                            }
                            orders.addAll(JsonModelParser.parseJsonHomeDeliveryGoodsData(json.getJSONObject("data").getJSONArray("order_list")));
                            totalCount = json.getJSONObject("data").getInt("total_num");
                            // A negative total is shown as 0 in the title.
                            if (totalCount < 0) {
                                totalCount = 0;
                            }
                            //刷新页面时，修改title次数
                            toolBar.setTitle("今日订单(" + String.valueOf(totalCount) + ")");
                            adapter.notifyDataSetChanged();
                        }
                        if (tipView != null) {
                            tipView.removeNetworkTipView(listView);
                            tipView.removeNoDataTipView(listView);
                        }

                    } else {
                        showCommonTipByRequestState(json.getInt("state"), json.getString("message"));
                        // A rejected load-more request rolls the page back, e.g. from 3 to 2, so
                        // the next pull retries page 3.
                        if (!isRefresh && pageIndex > 1) {
                            pageIndex--;
                        }
                        // The no-data view appears only when nothing is listed. Its retry runs a
                        // full refresh from page 1.
                        if (orders.size() <= 0) {
                            tipView.showNoDataView(this, R.mipmap.no_data_for_no_order, listView, new TipViewManager.RetryListener() {
                                @Override
                                public void removeNetworkListener(View view) {
                                    refreshLayout.autoRefresh();
                                }
                            });

                        }
                    }
                } catch (Exception e) {
                    // Any exception while parsing only shows a toast, and the rows already listed
                    // stay as they were.
                    Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }


    }

    @Override
    public void onHttpResponseFail(int requestId, HttpError volleyError) {
        refreshLayout.refreshComplete();
        // Same rollback as a rejected response, so a failed page is requested again on the next
        // pull.
        if (!isRefresh && pageIndex > 1) {
            pageIndex--;
        }
        tipView.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                refreshLayout.autoRefresh();
            }
        });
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

}
