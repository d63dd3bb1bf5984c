/*
 * Shows one of three paged detail reports, chosen by the integer "from" extra, in an expandable
 * list with a summary header above it: orders, refunds or freight. onCreate reads the filter
 * extras, wires the views and schedules an automatic pull-to-refresh. That refresh resets paging
 * and calls initializationData, and scrolling to the end calls it again for the next page. Each
 * response is parsed into a summary object, which fillHeader writes to the header, and a page of
 * rows that is appended to the list matching "from" and shown by one shared adapter. The filter
 * dialog and a network-state listener change the filter fields and empty-view state that these
 * loads read.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.NetworkStateListener;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.dianshangbao.support.receiver.NetworkChangeReceiver;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderDetailAdapter;
import com.qualerix.ecbao.ui.activity.chart.bean.FreightResult;
import com.qualerix.ecbao.ui.activity.chart.bean.Logistics;
import com.qualerix.ecbao.ui.activity.chart.bean.Order;
import com.qualerix.ecbao.ui.activity.chart.bean.Refund;
import com.qualerix.ecbao.ui.activity.chart.bean.RefundResult;
import com.qualerix.ecbao.ui.activity.chart.bean.Result;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.FilterDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.loadmore.LoadMoreContainer;
import in.srain.cube.views.loadmore.LoadMoreDefaultFooterView;
import in.srain.cube.views.loadmore.LoadMoreHandler;
import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.DateUtils;
import unnamed.DialogUtil;
import unnamed.LogUtil;
import unnamed.AppLog;
import unnamed.NumberTextFormatter;
import unnamed.OrderParams;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * The toolbar reports its left and right icon taps back through the CommonToolbarListener methods
 * at the end of the class.
 */
public class OrderActivity extends BaseActivity implements CommonToolbarListener {

    /**
     * This field is not bound by ButterKnife. initView fetches it from the base activity, and
     * updateTitles and fillHeader need it to be set first.
     */
    CommonToolBar toolBar;

    @Bind(R.id.activity_order)
    LinearLayout activityOrder;
    @Bind(R.id.chart_list_view)
    ExpandableListView chartListView;
    @Bind(R.id.no_data_tip)
    FrameLayout noDataTip;

    @Bind(R.id.message_attence_ptr_pull_refresh)
    PtrClassicFrameLayout messageAttencePtrPullRefresh;
    @Bind(R.id.message_attence_list_view_container)
    LoadMoreListViewContainer messageAttenceListViewContainer;

    @Bind(R.id.no_record)
    TextView noRecord;
    @Bind(R.id.noImage)
    ImageView noImage;

    /**
     * emptyView is the same no_data_tip view as noDataTip, looked up again by id. The code always
     * shows it together with hiding expandListView, and the reverse.
     */
    private FrameLayout emptyView;
    /**
     * These point into the inflated order_head header. They are separate views from the title and
     * des fields bound below, even though they use the same ids.
     */
    private TextView headerValue1, headerValue2, headerValue3, headerDes1, headerDes2, headerDes3, headerTime;

    @Bind(R.id.searchImg)
    ImageView searchImg;

    /**
     * expandListView, refreshLayout and loadMoreContainer hold the same views as chartListView,
     * messageAttencePtrPullRefresh and messageAttenceListViewContainer, found again by id in
     * initView.
     */
    private ExpandableListView expandListView;
    private PtrClassicFrameLayout refreshLayout;
    @Bind(R.id.tv_chart_time)
    TextView tvChartTime;
    /**
     * title1 to des3 are bound from the activity layout. The values and labels the user sees above
     * the list are written through the header fields instead.
     */
    @Bind(R.id.title1)
    TextView title1;
    @Bind(R.id.des1)
    TextView des1;
    @Bind(R.id.title2)
    TextView title2;
    @Bind(R.id.des2)
    TextView des2;
    @Bind(R.id.title3)
    TextView title3;
    @Bind(R.id.des3)
    TextView des3;
    private LoadMoreListViewContainer loadMoreContainer;
    private OrderDetailAdapter adapter;
    private Result result;
    private RefundResult refundResult;
    private FreightResult freightResult;

    /**
     * Values 0, 1 and 2 select the order, refund and freight report. It sets the endpoint, the
     * labels, the parsed types and the list that is filled. It is assigned only in parseIntent, so
     * one activity instance shows one report. Any other value leaves the labels unset, and
     * initializationData sends nothing.
     */
    private int from;
    /**
     * These defaults apply only when the intent lacks the matching extra. The filter dialog
     * callback replaces all of them.
     */
    private String specialIds = "0";
    private String startTime = DateUtils.getCurrentData();
    private String endTime = DateUtils.getCurrentData();
    private String status = "0";
    /**
     * dateStatus and type are not sent in any request here. They only round-trip through the
     * filter dialog, so it can reopen in the state the user left.
     */
    private String dateStatus = "0";
    private int type = 1;

    /**
     * This is the 1-based page to request next. It goes up only when a response has state "200".
     * For example, after the first page loads, page is 2, and the next load-more asks for page 2
     * with pageSize 15.
     */
    private int page = 1;
    /**
     * Pages are appended to these lists across load-mores. Only the list matching from is filled,
     * and resetPaging empties all three.
     */
    private List<Order> orderList = new ArrayList<>();
    private List<Refund> refundList = new ArrayList<>();
    private List<Logistics> logisticsList = new ArrayList<>();
    private int pageSize = 15;
    /**
     * Set by the filter dialog so the next successful page scrolls back to the top. It is cleared
     * inside the posted runnable, or when a load-more starts.
     */
    private boolean scrollToTop;

    /**
     * It is created while the activity is constructed on the main thread, so its posts run on the
     * main thread and can touch the list.
     */
    Handler handler = new Handler();

    /**
     * This must run after ButterKnife.bind and parseIntent, because it schedules the first load,
     * which reads from and the filter fields.
     */
    private void initView() {
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        toolBar.replaceRightImageView(R.mipmap.filtrate);
        toolBar.showRightImageView();
        emptyView = (FrameLayout) findViewById(R.id.no_data_tip);
        emptyView.setVisibility(View.GONE);
        expandListView = (ExpandableListView) findViewById(R.id.chart_list_view);
        // Passing null removes the default expand/collapse arrow drawn beside each group.
        expandListView.setGroupIndicator(null);
        // The header is added here, once expandListView is assigned and before the response
        // callbacks set any adapter.
        initHeaderView();

        try {
            // Build.VERSION.SDK is a string, so it is parsed. A parse failure is printed and only
            // skips turning off the over-scroll glow.
            if (Integer.parseInt(Build.VERSION.SDK) >= 9) {
                expandListView.setOverScrollMode(ExpandableListView.OVER_SCROLL_NEVER);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.message_attence_ptr_pull_refresh);

        loadMoreContainer = (LoadMoreListViewContainer) findViewById(R.id.message_attence_list_view_container);

        refreshLayout.setMode(PtrFrameLayout.Mode.REFRESH);
        refreshLayout.setLastUpdateTimeRelateObject(this);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling is allowed only when the list is scrolled fully to the top. That means
                // the first visible position is 0 or less and the first child's top has not moved
                // above the top padding. An empty list always allows it.
                return (expandListView.getChildCount() > 0) ? (expandListView.getFirstVisiblePosition() <= 0
                                && expandListView.getChildAt(0).getTop() >= expandListView.getPaddingTop()) :
                                true;
            }
            
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // initNetworkState shows the empty view when offline, and an empty first page
                // shows it too. In both cases a pull, including the first automatic one, only ends
                // the animation and loads nothing.
                if(emptyView.getVisibility() == View.VISIBLE) {//没有数据的时候暂时不允许刷新
                    refreshLayout.refreshComplete();
                } else {
                    // Paging is reset first, so the refresh requests page 1 and the new rows
                    // replace the old ones instead of being appended.
                    resetPaging();
                    initializationData();
                }
            }
        });

        LoadMoreDefaultFooterView footerView = new LoadMoreDefaultFooterView(this);

        // The footer starts hidden, so it does not show before the first page has loaded.
        footerView.setVisibility(View.GONE);
        
        loadMoreContainer.setLoadMoreView(footerView);
        loadMoreContainer.setLoadMoreUIHandler(footerView);
        // With auto load-more on, scrolling to the end calls onLoadMore without needing a tap on
        // the footer.
        loadMoreContainer.setAutoLoadMore(true);
        loadMoreContainer.setLoadMoreHandler(new LoadMoreHandler() {
            @Override
            public void onLoadMore(LoadMoreContainer loadMoreContainer) {
                // A load-more appends the next page at the current position, so it cancels any
                // pending jump back to the top from an earlier filter change.
                scrollToTop = false;
                initializationData();
            }
        });
        // The 100 ms delay lets onCreate finish first, including initNetworkState and
        // updateTitles. autoRefresh then runs onRefreshBegin, which performs the first load.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh();
            }
        }, 100);
    }

    /**
     * This is called after each non-empty page, so newly appended groups also open. Any exception
     * is printed and the remaining groups stay collapsed.
     */
    private void expandAllGroups() {
        try {
            for (int position = 0; position < adapter.getGroupCount(); position++)
                expandListView.expandGroup(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the list and empty-view visibility from the current connection state. It then registers
     * a listener that repeats this on every change. The listener key is this activity's toString,
     * and onDestroy removes the listener with the same key.
     */
    private void initNetworkState() {
        if (AijuApplication.getInstance().isNetworkState()) {
            expandListView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            noImage.setImageResource(R.mipmap.common_no_connect_order);
            noRecord.setText("网络不好\n请联网重试");
        } else {
            expandListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            noImage.setImageResource(R.mipmap.common_no_network);
            noRecord.setText("网络不好\n请联网重试");
        }
        NetworkChangeReceiver.addNetworkWatchListener(this.toString(), new NetworkStateListener() {
            @Override
            public void networkStateChange(boolean connected) {
                // A reconnect only swaps the views back; it does not start a new load.
                if (connected) {
                    expandListView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    noImage.setImageResource(R.mipmap.common_no_connect_order);
                    noRecord.setText("网络不好\n请联网重试");
                } else {
                    expandListView.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                    noImage.setImageResource(R.mipmap.common_no_network);
                    noRecord.setText("网络不好\n请联网重试");
                }
            }

            @Override
            public void networkConnectModelChange(boolean isWifiConnect) {

            }

        });
    }

    /**
     * Each filter extra is read only when hasExtra reports it. getExtras returns null when there
     * are no extras, and then no check is true, so the bundle is never dereferenced. Missing keys
     * keep the field defaults.
     */
    void parseIntent() {
        from = getIntent().getIntExtra("from", 0);
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        if (getIntent().hasExtra("special_ids")) {
            specialIds = bundle.getString("special_ids");
        }
        if (getIntent().hasExtra("start_time")) {
            startTime = bundle.getString("start_time");
        }
        if (getIntent().hasExtra("end_time")) {
            endTime = bundle.getString("end_time");
        }
        if (getIntent().hasExtra("status")) {
            status = bundle.getString("status");
        }
        if (getIntent().hasExtra("dateStatus")) {
            dateStatus = bundle.getString("dateStatus");
        }
        if (getIntent().hasExtra("type")) {
            // getInt falls back to 1 when the stored value is absent or not an int.
            type = bundle.getInt("type", 1);
        }
        LogUtil.w("AiJu_order", "special_ids:" + specialIds + "start_time:" + startTime + "end_time:" + endTime + "status:" + status + "dateStatus:" + dateStatus + "type:" + String.valueOf(type));
    }

    /**
     * Needs toolBar and the header views, so it runs after initView. A from outside 0–2 matches no
     * case and leaves the header's layout text.
     */
    void updateTitles(int from) {
        switch (from) {
            case 0:
                headerDes1.setText("总订单数");
                headerDes2.setText("销售件数");
                headerDes3.setText("销售额");
                toolBar.setTitle("订单明细表");
                break;
            case 1:
                headerDes1.setText("退款成功数");
                headerDes2.setText("退款件数");
                headerDes3.setText("退款额");
                toolBar.setTitle("退款明细表");
                break;
            case 2:
                headerDes1.setText("运单数");
                headerDes2.setText("运费");
                headerDes3.setText("平均每单");
                toolBar.setTitle("运费明细表");
                break;
        }
    }

    /**
     * Reads only the summary object that matches from. The callbacks call it only after that
     * object is parsed and the list is non-empty, so it is non-null there.
     */
    void fillHeader() {
        switch (from) {
            case 0:
                headerValue1.setText(result.getOrder_num() + "");
                headerValue2.setText(result.getSales_num() + "");
                // A blank volume shows "--". Otherwise the string must parse as an int; a failure
                // is caught by the calling callback's try, which shows its network-error toast.
                if (StringUtils.isBlank(result.getSales_volume()))
                    headerValue3.setText("--");
                else
                    headerValue3.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(result.getSales_volume())));
                toolBar.setTitleTime("数据同步时间: " + result.getSync_time());
                break;
            case 1:
                headerValue1.setText(refundResult.getRefund_succ_num() + "");
                // Here the left side is a string concatenation.
                headerValue2.setText(TextUtils.isEmpty(refundResult.getRefund_num() + "") ? "0" : refundResult.getRefund_num() + "");
                headerValue3.setText(TextUtils.isEmpty(refundResult.getPayment()) ? "0.00" : NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(refundResult.getPayment())));
                toolBar.setTitleTime("数据同步时间: " + refundResult.getSync_time());
                break;
            case 2:
                headerValue1.setText(freightResult.getLogistics_num() + "");
                // The total fee goes through getValue, while the average below is first rounded to
                // a whole number.
                headerValue2.setText(NumberTextFormatter.getValue(freightResult.getTotal_system_fee()+""));
                String avgFee = freightResult.getAvg_system_fee();
                // The average is parsed as a double and rounded half-up to zero decimals so
                // Integer.parseInt accepts the text. For example, "1234.5" becomes 1235, and
                // "1234.4" becomes 1234.
                BigDecimal big = new BigDecimal(Double.parseDouble(avgFee)).setScale(0, BigDecimal.ROUND_HALF_UP);
                headerValue3.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(big.toString())));
                toolBar.setTitleTime("数据同步时间: " + freightResult.getSync_time());
                break;
        }
    }

    /**
     * Empties all three lists, whichever report is shown, and sets the next request back to page
     * 1. The refresh handler and the filter callback both call it before loading.
     */
    void resetPaging() {
        page = 1;
        orderList.clear();
        refundList.clear();
        logisticsList.clear();
    }

    /**
     * The header is inflated without a parent and added with no data and isSelectable false, so
     * taps on it are not reported as item clicks.
     */
    void initHeaderView() {
        View view = View.inflate(this, R.layout.order_head, null);
        headerValue1 = (TextView) view.findViewById(R.id.title1);
        headerValue2 = (TextView) view.findViewById(R.id.title2);
        headerValue3 = (TextView) view.findViewById(R.id.title3);
        headerDes1 = (TextView) view.findViewById(R.id.des1);
        headerDes2 = (TextView) view.findViewById(R.id.des2);
        headerDes3 = (TextView) view.findViewById(R.id.des3);
        headerTime = (TextView) view.findViewById(R.id.tv_chart_time);
        expandListView.addHeaderView(view, null, false);
    }

    /**
     * Requests the current page of the report selected by from, using the logged-in user's ids and
     * the current filter fields. Results arrive asynchronously in the callback. The three branches
     * parse into different types and lists but follow the same steps.
     */
    public void initializationData() {
        User user = DataManager.getInstance(this).getUser();
        Callback callback;
        switch (from) {
            case 0:
                Map<String, Object> params = OrderParams.getIndexMap(user.getVisit_id(), user.getUser_id(), specialIds, startTime, endTime, status, page + "", pageSize + "");
                callback = new Callback() {
                    @Override
                    public boolean fail(Object tag, String exception) {
                        // A failure only closes the waiting dialog. Lists, paging and the empty
                        // view stay as they were.
                        DialogUtil.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(Object tag, String callStr) {
                        DialogUtil.closeWaittingDialog();
                        LogUtil.w("order", callStr);
                        // A blank body ends the refresh animation and reports the load as not
                        // empty with more to come, so load-more stays enabled, then shows a
                        // connection toast.
                        if (StringUtils.isBlank(callStr)) {
                            refreshLayout.refreshComplete();
                            loadMoreContainer.loadMoreFinish(false, true);
                            ToastUtil.show("请检查网络连接");
                        } else {
                            AppLog.e("json:", callStr);
                            try {
                                // The refresh animation is ended before parsing, so a parse error
                                // does not leave it spinning. A blank response is handled above
                                // and never reaches this line.
                                refreshLayout.refreshComplete();
                                // Any exception from here is caught below, including a missing
                                // "state" key, a missing "data" or "result" object, or a bad
                                // number in fillHeader. The result is a network-error toast.
                                JSONObject object = new JSONObject(callStr);
                                if (object.getString("state").equals("200")) {
                                    expandListView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    // The page counter advances as soon as the state is "200",
                                    // before the rows are parsed.
                                    page++;
                                    JSONObject jsonObject = object.optJSONObject("data").optJSONObject("result");
                                    Gson gson = new Gson();
                                    result = gson.fromJson(jsonObject.toString(), new TypeToken<Result>() {
                                    }.getType());
                                    // optJSONArray returns null when "order_list" is missing, so
                                    // toString throws and the catch handles it.
                                    List<Order> newList = gson.fromJson(jsonObject.optJSONArray("order_list").toString(), new TypeToken<List<Order>>() {
                                    }.getType());
                                    orderList.addAll(newList);
                                    // This checks the accumulated list, not just this page. So an
                                    // empty first page shows the "no orders" state, while an empty
                                    // later page falls to the else branch below.
                                    if (OrderActivity.this.orderList.size() == 0) {
                                        expandListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        noImage.setImageResource(R.mipmap.common_no_connect_order);
                                        noRecord.setText("亲，还没有相关订单哦~");
                                    } else {
                                        OrderActivity.this.fillHeader();
                                        // An empty page after earlier data means the end was
                                        // reached: the load-more finishes as empty with no more
                                        // pages, and the shown rows remain.
                                        if (newList.size() != 0) {
                                            // The adapter is created once, on the first non-empty
                                            // page. Later pages hand it the same growing list, and
                                            // that branch is the only one that handles
                                            // scrollToTop.
                                            if (adapter == null) {
                                                adapter = new OrderDetailAdapter(orderList, null, null, OrderActivity.this, expandListView, "order");
                                                expandListView.setAdapter(adapter);
                                            } else {
                                                adapter.updateOrderList(orderList);
                                                // The scroll is posted so it runs after this
                                                // callback returns, once the update and group
                                                // expansion have been applied. It then clears the
                                                // flag.
                                                if (scrollToTop)
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            expandListView.setSelectionFromTop(0, 0);
                                                            scrollToTop = false;
                                                        }
                                                    });
                                            }
                                            OrderActivity.this.expandAllGroups();
                                            // These arguments mean the result was not empty and
                                            // more pages may follow.
                                            loadMoreContainer.loadMoreFinish(false, true);
                                        } else {
                                            loadMoreContainer.loadMoreFinish(true, false);
                                        }
                                    }
                                } else {
                                    // A state other than "200" with no rows yet shows the empty
                                    // state. With rows already shown, only load-more is stopped.
                                    if (OrderActivity.this.orderList.size() == 0) {
                                        expandListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        noImage.setImageResource(R.mipmap.common_no_connect_order);
                                        noRecord.setText("亲，还没有相关订单哦~");
                                    } else {
                                        loadMoreContainer.loadMoreFinish(true, false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                ToastUtil.show("网络异常");
                            }
                        }
                    }

                };
                HttpManager.getDefault().getEcbao("https://oa.backend.example/dsb/appApi/appOrder/index", params, new HashMap<>(), callback, String.class, "INDEX");
                break;
            case 1:
                // Refunds use the same parameter builder as orders, including status. Only the
                // endpoint, parsed types and empty-state text differ.
                params = OrderParams.getIndexMap(user.getVisit_id(), user.getUser_id(), specialIds, startTime, endTime, status, page + "", pageSize + "");
                callback = new Callback() {
                    @Override
                    public boolean fail(Object tag, String exception) {
                        DialogUtil.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(Object tag, String callStr) {
                        DialogUtil.closeWaittingDialog();
                        if (StringUtils.isBlank(callStr)) {
                            refreshLayout.refreshComplete();
                            loadMoreContainer.loadMoreFinish(false, true);
                            ToastUtil.show("请检查网络连接");
                        } else {
                            AppLog.e("json:", callStr);
                            try {
                                refreshLayout.refreshComplete();
                                JSONObject object = new JSONObject(callStr);
                                if (object.getString("state").equals("200")) {
                                    expandListView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    page++;
                                    JSONObject jsonObject = object.optJSONObject("data").optJSONObject("result");
                                    Gson gson = new Gson();
                                    refundResult = gson.fromJson(jsonObject.toString(), new TypeToken<RefundResult>() {
                                    }.getType());
                                    List<Refund> newList = gson.fromJson(jsonObject.optJSONArray("order_list").toString(), new TypeToken<List<Refund>>() {
                                    }.getType());
                                    refundList.addAll(newList);

                                    if (OrderActivity.this.refundList.size() == 0) {
                                        expandListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        noImage.setImageResource(R.mipmap.common_no_connect_order);
                                        noRecord.setText("亲，还没有相关退款哦~");
                                    } else {
                                        OrderActivity.this.fillHeader();
                                        if (newList.size() != 0) {
                                            if (adapter == null) {
                                                adapter = new OrderDetailAdapter(null, refundList, null, OrderActivity.this, expandListView, "refund");
                                                expandListView.setAdapter(adapter);
                                            } else {
                                                adapter.updateRefundList(refundList);
                                                if (scrollToTop)
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            expandListView.setSelectionFromTop(0, 0);
                                                            scrollToTop = false;
                                                        }
                                                    });
                                            }
                                            OrderActivity.this.expandAllGroups();
                                            loadMoreContainer.loadMoreFinish(false, true);
                                        } else {
                                            loadMoreContainer.loadMoreFinish(true, false);
                                        }
                                    }
                                } else {
                                    if (OrderActivity.this.refundList.size() == 0) {
                                        expandListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        noImage.setImageResource(R.mipmap.common_no_connect_order);
                                        noRecord.setText("亲，还没有相关退款哦~");
                                    } else {
                                        loadMoreContainer.loadMoreFinish(true, false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("printStackTrace", e.toString());
                                ToastUtil.show("网络异常");
                            }
                        }
                    }

                };
                HttpManager.getDefault().getEcbao("https://oa.backend.example/dsb/appApi/appRefund/index", params, null, callback, String.class, "REFUND");
                break;
            case 2:
                // The freight builder takes no status. This matches the filter dialog hiding the
                // status choice when from is 2.
                params = OrderParams.getFeightMap(user.getVisit_id(), user.getUser_id(), specialIds, startTime, endTime, page + "", pageSize + "");
                callback = new Callback() {
                    @Override
                    public boolean fail(Object tag, String exception) {
                        DialogUtil.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(Object tag, String callStr) {
                        DialogUtil.closeWaittingDialog();
                        if (StringUtils.isBlank(callStr)) {
                            refreshLayout.refreshComplete();
                            loadMoreContainer.loadMoreFinish(false, true);
                            ToastUtil.show("请检查网络连接");
                        } else {
                            AppLog.e("json:", callStr);
                            try {
                                refreshLayout.refreshComplete();
                                JSONObject object = new JSONObject(callStr);
                                if (object.getString("state").equals("200")) {
                                    expandListView.setVisibility(View.VISIBLE);
                                    emptyView.setVisibility(View.GONE);
                                    page++;
                                    JSONObject jsonObject = object.optJSONObject("data").optJSONObject("result");
                                    Gson gson = new Gson();
                                    freightResult = gson.fromJson(jsonObject.toString(), new TypeToken<FreightResult>() {
                                    }.getType());
                                    List<Logistics> newList = gson.fromJson(jsonObject.optJSONArray("order_list").toString(), new TypeToken<List<Logistics>>() {
                                    }.getType());
                                    logisticsList.addAll(newList);
                                    if (OrderActivity.this.logisticsList.size() == 0) {
                                        expandListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        noImage.setImageResource(R.mipmap.common_no_connect_order);
                                        noRecord.setText("亲，还没有相关运费哦~");
                                    } else {
                                        OrderActivity.this.fillHeader();
                                        if (newList.size() != 0) {
                                            if (adapter == null) {
                                                // The adapter gets only the logistics list; the
                                                // other two list arguments are null.
                                                adapter = new OrderDetailAdapter(null, null, logisticsList, OrderActivity.this, expandListView, "freight");
                                                expandListView.setAdapter(adapter);
                                            } else {
                                                adapter.updateLogisticsList(logisticsList);
                                                if (scrollToTop)
                                                    handler.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            expandListView.setSelectionFromTop(0, 0);
                                                            scrollToTop = false;
                                                        }
                                                    });
                                            }
                                            OrderActivity.this.expandAllGroups();
                                            loadMoreContainer.loadMoreFinish(false, true);
                                        } else {
                                            loadMoreContainer.loadMoreFinish(true, false);
                                        }
                                    }
                                } else {
                                    if (OrderActivity.this.logisticsList.size() == 0) {
                                        expandListView.setVisibility(View.GONE);
                                        emptyView.setVisibility(View.VISIBLE);
                                        noImage.setImageResource(R.mipmap.common_no_connect_order);
                                        noRecord.setText("亲，还没有相关运费哦~");
                                    } else {
                                        loadMoreContainer.loadMoreFinish(true, false);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                Log.d("printStackTrace", e.toString());
                                ToastUtil.show("网络异常");
                            }
                        }
                    }

                };
                HttpManager.getDefault().getEcbao("https://oa.backend.example/dsb/appApi/appLogistics/index", params, null, callback, String.class, "FREIGHT");
                break;
        }

    }

    /**
     * Opens the search screen and passes from, so it can search the same kind of report.
     */
    @OnClick(R.id.searchImg)
    public void onClick() {
        Intent intent = new Intent(OrderActivity.this, NewSearchActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("from", from);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Order matters here. bind fills noImage and noRecord, which initNetworkState uses. initView
     * creates the header and toolbar that updateTitles writes to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        ButterKnife.bind(OrderActivity.this);
        parseIntent();
        initView();
        initNetworkState();
        updateTitles(from);
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        FilterDialog dialog = new FilterDialog(OrderActivity.this);
        // The status option is shown for orders and refunds and hidden for freight.
        dialog.setIsShowStatus(from != 2);//[0:显示, 1:显示]
        dialog.setOrderType(from);//[0:订单列表, 1:退款列表, 2:运费列表]
        // The dialog opens with the current filters, so an unchanged confirm repeats the same
        // query.
        dialog.initData(specialIds, status, startTime, endTime, dateStatus, type);
        dialog.setCallBack(new FilterDialog.ReportCallBack() {
            @Override
            public void reportCallBack(String specialIds, String status, String startTime, String endTime, String dateStatus, int type) {
                OrderActivity.this.specialIds = specialIds;
                OrderActivity.this.status = status;
                OrderActivity.this.startTime = startTime;
                OrderActivity.this.endTime = endTime;
                OrderActivity.this.dateStatus = dateStatus;
                OrderActivity.this.type = type;
                resetPaging();
                scrollToTop = true;
                DialogUtil.showWaittingDialog(OrderActivity.this);
                initializationData();
            }
        });
        dialog.show();
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This is the same toString key used when registering in initNetworkState.
        NetworkChangeReceiver.removeNetworkWatchListener(this.toString());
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
