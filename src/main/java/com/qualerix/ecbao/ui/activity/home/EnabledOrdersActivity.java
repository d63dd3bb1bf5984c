/*
 * Shows a paged list of the logged-in user's valid orders, filtered by a data type, a time range,
 * a fixed order type and a store id, and supports pull-down refresh and pull-up load-more.
 * onCreate sets up the toolbar and views, reads the filter extras from the Intent and requests the
 * first page. Each request registers this activity as the HttpCallback, and request code 106
 * delivers the result to onHttpResponse. On refresh the shared orders list is cleared; otherwise
 * new rows are appended to it, and the adapter is notified after each change. Failures roll back a
 * load-more page and show a retry view that starts a pull-down refresh.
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
import unnamed.QuickEntryUtils;
import unnamed.OrdersAdapter;
import unnamed.AppLog;
import unnamed.TipViewManager;
import unnamed.StringUtils;
import unnamed.HttpError;

/**
 * 有效订单界面
 */
public class EnabledOrdersActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {

    private CommonToolBar toolBar;
    private TextView timeTextView;
    private PtrClassicFrameLayout pullRefreshLayout;
    private ListView orderListView;
    private OrdersAdapter orderAdapter;

    private TipViewManager tipViewManager;

    private String orderStatus = "0";
    /**
     * Sent with every request; the launching Intent's "datatype", "fromtime" and "endtime" extras
     * replace these, and they become null when the Intent has extras but not these keys.
     */
    private String dataType = String.valueOf(0);
    private String fromTime = "";
    private String endTime = "";
    /**
     * The order type and store id never change in this class and go unchanged into every request.
     */
    private String orderType = String.valueOf(8);
    private String storeId = "0";

    /**
     * The list the adapter is built on; loadOrders and onHttpResponse change it in place and then
     * call notifyDataSetChanged.
     */
    private List<OrdersModel> orders = new ArrayList<>();
    /**
     * The server's total_num, clamped to at least 0, shown in the title as "有效订单(n)".
     */
    private int totalCount = 0;
    /**
     * Set true by pull-down and false by pull-up; it decides whether a load clears the list first.
     * It starts false, so the first load from onCreate appends to the empty list.
     */
    private boolean isRefresh = false;
    /**
     * One-based page number sent with each request.
     */
    private int pageNumber = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delivery_goods);
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setTitle("有效订单");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        // initViews must run before readIntentExtras, which writes to timeTextView, and the
        // toolbar must exist before loadOrders, which may set its title.
        initViews();
        readIntentExtras();
        loadOrders();
    }

    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            dataType = bundle.getString("datatype");
            fromTime = bundle.getString("fromtime");
            endTime = bundle.getString("endtime");

            // If dataType fails isNotBlank, the time label stays visible only when both fromTime
            // and endTime pass isNotBlank; a non-blank dataType always builds the label.
            if (!StringUtils.isNotBlank(dataType)) {
                if (!StringUtils.isNotBlank(fromTime) || !StringUtils.isNotBlank(endTime)) {
                    timeTextView.setVisibility(View.GONE);
                } else {
                    timeTextView.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
                }
            } else {
                timeTextView.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
            }
        } else {
            timeTextView.setVisibility(View.GONE);
        }

        initTipView();
    }

    private void initViews() {
        timeTextView = (TextView) findViewById(R.id.delivery_order_store_detail_time_tv);
        pullRefreshLayout = (PtrClassicFrameLayout) findViewById(R.id.deliverty_list_view_frame);
        // BOTH turns on pull-down (onRefreshBegin) and pull-up (onLoadMoreBegin) in the handler
        // below.
        pullRefreshLayout.setMode(PtrFrameLayout.Mode.BOTH);
        pullRefreshLayout.setLastUpdateTimeRelateObject(this);
        pullRefreshLayout.setPtrHandler(new PtrDefaultHandler2() {
            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page number advances before the request. A failed load-more rolls it back,
                // so the next load-more requests the same page again.
                pageNumber++;
                isRefresh = false;
                loadOrders();
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                pageNumber = 1;
                isRefresh = true;
                loadOrders();
            }
        });
        orderListView = (ListView) findViewById(R.id.delivery_goods_listview);
        orderAdapter = new OrdersAdapter(orders, this, true, false);
        orderListView.setAdapter(orderAdapter);
        orderListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageView expandStateImageView = (ImageView) view.findViewById(R.id.item_order_expand_state);
                MyListView wareListView = (MyListView) view.findViewById(R.id.item_order_ware_list_listview);
                View footerView = view.findViewById(R.id.item_order_footer_view);
                // The arrow's activated flag holds the expanded state of the row view: a click
                // hides the ware list and footer if it was set, and shows them if it was not.
                if (expandStateImageView.isActivated()) {
                    expandStateImageView.setActivated(false);
                    wareListView.setVisibility(View.GONE);
                    footerView.setVisibility(View.GONE);
                } else {
                    expandStateImageView.setActivated(true);
                    wareListView.setVisibility(View.VISIBLE);
                    footerView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void loadOrders() {
        // On refresh the old rows and count are dropped before the request is sent, so the list
        // and a title of "有效订单(0)" show while the request is pending.
        if (isRefresh) {
            orders.clear();
            orderAdapter.notifyDataSetChanged();
            totalCount = 0;
            toolBar.setTitle("有效订单" + "(" + String.valueOf(totalCount) + ")");
        }

        initTipView();

        VolleyHttpManager httpManager = getVolleyHttpManager();
        httpManager.setVolleyHttpListener(this);

        User user = DataManager.getInstance(this).getUser();
        // With no logged-in user no request is sent, so the refresh indicator is completed here.
        if (user != null) {
            // The page goes as a string, for example "3" after two load-mores; the last argument
            // is always an empty string here.
            httpManager.getHomeOrderPageData(user.getVisit_id(), user.getNick(), dataType, fromTime, endTime, orderType, storeId, String.valueOf(pageNumber), "");
        } else {
            pullRefreshLayout.refreshComplete();
        }
    }

    private void initTipView() {
        if (tipViewManager == null) {
            tipViewManager = new TipViewManager(this);
        }
    }

    @Override
    public void onBackPressed() {
        // Back and the toolbar's left image both just finish the activity.
        onLeftImageListener();
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public void onHttpResponse(int page, Object result) {
        switch (page) {
            case 106:
                // The indicator stops before parsing, so it also stops when parsing throws.
                pullRefreshLayout.refreshComplete();
                AppLog.e(EnabledOrdersActivity.class.getSimpleName(), result.toString());
                try {
                    JSONObject jsonObj = new JSONObject(result.toString());
                    int state = jsonObj.getInt("state");
                    if (state == 200) {
                        if (jsonObj.getJSONObject("data") != null) {
                            // A refresh also clears here. A load-more for page 2 appends its
                            // order_list rows after the page-1 rows already shown.
                            if (isRefresh) {
                                orders.clear();
                            }
                            orders.addAll(JsonModelParser.parseJsonHomeDeliveryGoodsData(jsonObj.getJSONObject("data").getJSONArray("order_list")));

                            totalCount = jsonObj.getJSONObject("data").getInt("total_num");
                            // A negative total_num, for example -1, is shown as "有效订单(0)".
                            if (totalCount < 0) {
                                totalCount = 0;
                            }
                            toolBar.setTitle("有效订单" + "(" + String.valueOf(totalCount) + ")");

                            orderAdapter.notifyDataSetChanged();
                        }

                        if (tipViewManager != null) {
                            tipViewManager.removeNetworkTipView(orderListView);
                            tipViewManager.removeNoDataTipView(orderListView);
                        }
                    } else {
                        showCommonTipByRequestState(state, jsonObj.getString("message"));

                        // For a non-200 state the no-data view appears only when no rows are
                        // shown. Its retry calls autoRefresh, which runs onRefreshBegin and
                        // reloads page 1.
                        if (orders.size() <= 0) {
                            tipViewManager.showNoDataView(EnabledOrdersActivity.this, R.mipmap.no_data_for_no_order, orderListView, new TipViewManager.RetryListener() {
                                @Override
                                public void removeNetworkListener(View v) {
                                    pullRefreshLayout.autoRefresh();
                                }
                            });
                        }

                    }
                } catch (Exception ex) {
                    Toast.makeText(EnabledOrdersActivity.this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                    ex.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int page, HttpError error) {
        pullRefreshLayout.refreshComplete();
        // Only a failed load-more is undone. If load-more moved the page from 2 to 3 and failed,
        // the page goes back to 2, and the next pull-up asks for 3 again. A failed refresh keeps
        // page 1.
        if (!isRefresh && pageNumber > 1) {
            pageNumber--;
        }
        tipViewManager.showNetworkBadView(EnabledOrdersActivity.this, orderListView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View v) {
                pullRefreshLayout.autoRefresh();
            }
        });
    }

}
