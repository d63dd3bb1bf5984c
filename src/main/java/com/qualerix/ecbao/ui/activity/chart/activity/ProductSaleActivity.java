/*
 * Shows a sortable, paged list of product sale records from the report API, with pull-to-refresh,
 * loading more on scroll, four column sort headers and a filter dialog. Every reload goes through
 * requestFirstPage, which resets the paging state and increments pageRequestId; parseSaleData then
 * replaces the adapter contents. requestNextPage appends later pages, and it drops any response
 * whose captured request id no longer matches, so a page from before a refresh or re-sort is never
 * appended to the new list. The sort and filter fields are shared by both requests and must be set
 * before a request is issued.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.ProductOrderAdapter;
import com.qualerix.ecbao.ui.activity.chart.adapter.SpacingItemDecoration;
import com.qualerix.ecbao.ui.activity.chart.adapter.LoadStates;
import com.qualerix.ecbao.ui.activity.chart.bean.ProductSaleBean;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.FilterDialog;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONObject;

import unnamed.ReportApi;
import unnamed.FileUtils;
import unnamed.LogUtil;
import unnamed.DensityUtils;
import unnamed.ToastUtil;
import unnamed.DialogUtil;
import unnamed.DateUtils;

/**
 * 商品销售详情表
 */

public class ProductSaleActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, CommonToolbarListener {

    private SwipeRefreshLayout refreshLayout;
    private CommonToolBar toolBar;


    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private ProductOrderAdapter adapter;
    /**
     * Set true when a page comes back empty, with the placeholder result, or with a non-200 state
     * on a next-page request; the scroll listener then shows CLICK_LOAD_MORE instead of requesting
     * again.
     */
    private boolean noMoreData = false;
    /**
     * Prevents overlapping next-page requests; requestNextPage sets it, and requestFirstPage or a
     * matching successful next-page response clears it.
     */
    private boolean loadingNextPage = false;
    /**
     * Generation counter, incremented by each first-page request; next-page callbacks compare
     * their captured copy against it to tell a current response from a stale one.
     */
    private int pageRequestId = 0;

    /**
     * All three round-trip through FilterDialog, but groupId is the only one sent with the list
     * request.
     */
    private String groupId = "0", ownerId = "0", channelId = "0";
    /**
     * Both dates start from the same DateUtils.getCurrentData() value, so the first load uses a
     * range that starts and ends on that value.
     */
    private String startDate = DateUtils.getCurrentData();
    private String endDate = DateUtils.getCurrentData();


    /**
     * Only handed to and returned from FilterDialog; the request does not send it.
     */
    private int filterType = 1;
    /**
     * Holds the bean parsed from the latest successful page, and clearSaleData empties its order
     * list.
     */
    private ProductSaleBean saleBean = null;

    /**
     * pageIndex is the next page to request: the first request sends 1, its success moves it to 2,
     * and each successful next page adds one more; the page size stays at 10.
     */
    private int pageIndex = 1, pageSize = 10;


    private ProductSaleActivity activity;


    private String sortField = "1";       //排序字段 (1交易单数  2交易额  3退货单数  4退货额)
    /**
     * "1" when the selected column's ascending flag is true, "0" otherwise.
     */
    private String sortOrder = "0";         //排序方式

    private TextView dealOrderView, dealMoneyView, refundOrderView, refundMoneyView;
    /**
     * Cached in onScrolled so the idle check in onScrollStateChanged can compare it with the item
     * count.
     */
    private int lastVisiblePosition = 0;
    /**
     * Per-column flags that sortByColumn flips. dealOrderAscending starts false, so the first tap
     * on that header flips it to true and sends "1". Each tap resets the other three flags to
     * true, so a first tap on any of those columns flips it to false and sends "0".
     */
    private Boolean dealOrderAscending = false, dealMoneyAscending = true, refundOrderAscending = true, refundMoneyAscending = true;

    private boolean initialized = false;

    /**
     * Maps each header view to its sort field code, "1" to "4"; clicks on any other view are
     * ignored.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.deal_order:
                sortByColumn("1");
                break;
            case R.id.deal_money:
                sortByColumn("2");
                break;
            case R.id.refund_order:
                sortByColumn("3");
                break;
            case R.id.refund_money:
                sortByColumn("4");
                break;
            default:
                break;
        }
    }

    /**
     * A position of 0 removes the right-hand icon from the header, and any other value shows it.
     * Bounds are set from the drawable's minimum size because setCompoundDrawables draws with the
     * bounds it is given.
     */
    private void setSortIcon(final int iconId, View textView, int position) {
        Drawable drawable = getResources().getDrawable(iconId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) textView).setCompoundDrawablePadding(5);
        ((TextView) textView).setCompoundDrawables(null, null, position == 0 ? null : drawable, null);
    }

    /**
     * Stores the field, flips the tapped column's flag and derives sortOrder from it. The other
     * three flags are reset to true and their icons hidden, then the list reloads. Any code other
     * than "1", "2" or "3" takes the refund-money branch. Example: a tap on deal money after start
     * flips true to false, so sortOrder is "0" and the down arrow shows on that header.
     */
    private void sortByColumn(String sortField) {
        this.sortField = sortField;

        if (sortField.equals("1")) {
            dealOrderAscending = !dealOrderAscending;
            sortOrder = dealOrderAscending ? "1" : "0";
            dealMoneyAscending = true;
            refundOrderAscending = true;
            refundMoneyAscending = true;

            setSortIcon(dealOrderAscending ? R.drawable.icon_order_sort_up : R.drawable.icon_order_sort_down, dealOrderView, 1);
            setSortIcon(R.drawable.icon_order_sort_down, dealMoneyView, 0);
            setSortIcon(R.drawable.icon_order_sort_down, refundOrderView, 0);
            setSortIcon(R.drawable.icon_order_sort_down, refundMoneyView, 0);

        } else if (sortField.equals("2")) {
            dealMoneyAscending = !dealMoneyAscending;
            sortOrder = dealMoneyAscending ? "1" : "0";

            dealOrderAscending = true;
            refundOrderAscending = true;
            refundMoneyAscending = true;

            setSortIcon(dealMoneyAscending ? R.drawable.icon_order_sort_up : R.drawable.icon_order_sort_down, dealMoneyView, 1);
            setSortIcon(R.drawable.icon_order_sort_down, dealOrderView, 0);
            setSortIcon(R.drawable.icon_order_sort_down, refundOrderView, 0);
            setSortIcon(R.drawable.icon_order_sort_down, refundMoneyView, 0);
        } else if (sortField.equals("3")) {
            refundOrderAscending = !refundOrderAscending;
            sortOrder = refundOrderAscending ? "1" : "0";

            dealOrderAscending = true;
            dealMoneyAscending = true;
            refundMoneyAscending = true;

            setSortIcon(refundOrderAscending ? R.drawable.icon_order_sort_up : R.drawable.icon_order_sort_down, refundOrderView, 1);
            setSortIcon(R.drawable.icon_order_sort_down, dealOrderView, 0);
            setSortIcon(R.drawable.icon_order_sort_down, dealMoneyView, 0);
            setSortIcon(R.drawable.icon_order_sort_down, refundMoneyView, 0);
        } else {
            refundMoneyAscending = !refundMoneyAscending;
            sortOrder = refundMoneyAscending ? "1" : "0";

            dealOrderAscending = true;
            dealMoneyAscending = true;
            refundOrderAscending = true;

            setSortIcon(refundMoneyAscending ? R.drawable.icon_order_sort_up : R.drawable.icon_order_sort_down, refundMoneyView, 1);
            setSortIcon(R.drawable.icon_order_sort_down, dealOrderView, 0);
            setSortIcon(R.drawable.icon_order_sort_down, dealMoneyView, 0);
            setSortIcon(R.drawable.icon_order_sort_down, refundOrderView, 0);
        }

        // Reloads from page 1, so the new order applies to the whole list rather than only to
        // pages loaded after it.
        refreshData();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.qualerix.ecbao.R.layout.activity_product_sale);
        // init builds the views, and initViews ends by starting the first load.
        init();
    }


    protected void init() {
        // Kept so the filter dialog's anonymous callback can assign this activity's fields through
        // it.
        activity = ProductSaleActivity.this;
        initViews();
    }

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        toolBar.replaceRightImageView(R.mipmap.filtrate);
        toolBar.showRightImageView();
        toolBar.setTitle("商品销售详情表");

        recyclerView = (RecyclerView) findViewById(R.id.order_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // 5dp of spacing between rows, converted to pixels.
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(5.0F)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        //注册下拉控件
        refreshLayout = (SwipeRefreshLayout) findViewById(com.qualerix.ecbao.R.id.id_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(com.qualerix.ecbao.R.color.main_blue_dark_resh,
                com.qualerix.ecbao.R.color.main_blue_dark_resh);
        refreshLayout.setOnRefreshListener(this);

        dealOrderView = (TextView) findViewById(R.id.deal_order);
        dealOrderView.setOnClickListener(this);

        dealMoneyView = (TextView) findViewById(R.id.deal_money);
        dealMoneyView.setOnClickListener(this);

        refundOrderView = (TextView) findViewById(R.id.refund_order);
        refundOrderView.setOnClickListener(this);

        refundMoneyView = (TextView) findViewById(R.id.refund_money);
        refundMoneyView.setOnClickListener(this);

        adapter = new ProductOrderAdapter(this);
        recyclerView.setAdapter(adapter);

        // When scrolling stops and the last adapter position is visible, a next page is requested
        // unless noMoreData is set. Example: with 11 items, lastVisiblePosition 10 plus one equals
        // 11 and triggers the check.
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisiblePosition + 1 == adapter.getItemCount()) {
                    if (!noMoreData) {
                        // 设置正在加载更多
                        adapter.setLoadStatus(LoadStates.LoadState.LOADING_MORE);
                        adapter.notifyDataSetChanged();

                        requestNextPage();
                    } else {
                        adapter.setLoadStatus(LoadStates.LoadState.CLICK_LOAD_MORE);
                        adapter.notifyDataSetChanged();
                    }

                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // 最后一个可见条目
                lastVisiblePosition = layoutManager.findLastVisibleItemPosition();
            }
        });
        //下拉请求数据
        refreshData();
    }

    //模拟下拉刷新
    private void refreshData() {
        // setRefreshing(true) only shows the spinner and does not call the refresh listener, so
        // onRefresh is called directly to issue the request. The spinner call is posted to the
        // view's queue and so runs after the request has been started.
        refreshLayout.post(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(true);
            }
        });
        onRefresh();
    }

    /**
     * Restarts paging from page 1 and starts a new generation. loadingNextPage is cleared so that
     * a next-page request still in flight cannot block paging, and the id check drops its
     * response.
     */
    private void requestFirstPage() {
        noMoreData = false;
        pageIndex = 1;
        pageRequestId++;
        loadingNextPage = false;
        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
        ReportApi.getIns().getProductSaleList(user.getVisit_id(), user.getUser_id(), groupId, startDate, endDate, sortField, sortOrder, "" + pageIndex, "" + pageSize,
                new Callback<String>() {

                    @Override
                    public boolean fail(String returnCode, String returnValue) {
                        // Both the swipe spinner and the waiting dialog are closed, because a
                        // reload can come from a refresh or from the filter dialog.
                        refreshLayout.setRefreshing(false);
                        DialogUtil.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(String returnCode, String returnValue) {
                        LogUtil.w("pro_sale", returnValue);
                        FileUtils.writeLog(returnValue);
                        refreshLayout.setRefreshing(false);
                        DialogUtil.closeWaittingDialog();

                        try {
                            if (!TextUtils.isEmpty(returnValue)) {
                                JSONObject mJson = new JSONObject(returnValue);
                                String state = mJson.getString("state");
                                // pageIndex advances only on state 200; any other state leaves the
                                // current list and paging untouched.
                                if (state.equals("200")) {
                                    pageIndex++;
                                    // The whole response string is passed on and parsed a second
                                    // time there.
                                    parseSaleData(returnValue);
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, String.class);
    }

    /**
     * Replaces the list with the first page. A result that is blank, the placeholder "暂无数据" or the
     * literal "null" counts as empty: the rows are cleared, paging ends and the adapter shows
     * CLICK_LOAD_MORE. Any parse exception is caught and shows a network-error toast.
     */
    private void parseSaleData(String result) {
        try {
            if (!TextUtils.isEmpty(result)) {
                JSONObject mJson = new JSONObject(result);
                String state = mJson.getString("state");
                if (state.equals("200")) {
                    String data = mJson.getString("data");
                    JSONObject json = new JSONObject(data);
                    String list = json.getString("result");
                    if (!TextUtils.isEmpty(list) && !list.equals("暂无数据") && !list.equals("null")) {
                        Gson gs = new Gson();
                        saleBean = gs.fromJson(list, ProductSaleBean.class);

                        toolBar.setTitleTime("数据同步时间: " + saleBean.getSync_time());

                        if (saleBean != null && saleBean.getOrder_list().size() > 0) {

                            noMoreData = false;
                            // reSetData replaces the adapter's rows, where addAll in
                            // requestNextPage appends them.
                            adapter.reSetData(saleBean.getOrder_list());
                        } else {
                            noMoreData = true;
                            // Empties the list held by saleBean and hands it to the adapter, so no
                            // rows from an earlier query remain on screen.
                            clearSaleData();
                            adapter.setLoadStatus(LoadStates.LoadState.CLICK_LOAD_MORE);
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        noMoreData = true;
                        clearSaleData();
                        adapter.setLoadStatus(LoadStates.LoadState.CLICK_LOAD_MORE);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.show("网络异常");
        }
    }

    /**
     * Does nothing while saleBean is still null, that is, before any result has been parsed.
     */
    private void clearSaleData() {
        if (saleBean != null) {
            saleBean.getOrder_list().clear();
            adapter.reSetData(saleBean.getOrder_list());
        }
    }

    /**
     * Requests page pageIndex and appends its rows. A second call while one request is in flight
     * returns at once.
     */
    private void requestNextPage() {
        if (loadingNextPage) {
            return;
        }
        loadingNextPage = true;
        // Captured so the callback can check whether a first-page request has started a new
        // generation since this one was sent.
        final int requestId = pageRequestId;
        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
        ReportApi.getIns().getProductSaleList(user.getVisit_id(), user.getUser_id(), groupId, startDate, endDate, sortField, sortOrder, "" + pageIndex, "" + pageSize,
                new Callback<String>() {
                    @Override
                    public boolean fail(String returnCode, String returnValue) {
                        return false;
                    }

                    @Override
                    public void successful(String returnCode, String returnValue) {
                        // A stale response is dropped without touching pageIndex or the list;
                        // loadingNextPage was already cleared by requestFirstPage.
                        if (requestId != pageRequestId) {
                            return;
                        }
                        loadingNextPage = false;
                        LogUtil.w("huibao_post", pageIndex + "---" + returnValue);
                        FileUtils.writeLog(returnValue);
                        try {
                            if (!TextUtils.isEmpty(returnValue)) {
                                JSONObject mJson = new JSONObject(returnValue);
                                String state = mJson.getString("state");
                                if (state.equals("200")) {
                                    pageIndex++;
                                    String data = mJson.getString("data");
                                    JSONObject json = new JSONObject(data);
                                    String list = json.getString("result");
                                    // An empty or placeholder result on a 200 response ends
                                    // paging, as in parseSaleData.
                                    if (!TextUtils.isEmpty(list) && !list.equals("暂无数据") && !list.equals("null")) {
                                        Gson gs = new Gson();

                                        saleBean = gs.fromJson(list, ProductSaleBean.class);
                                        if (saleBean != null && saleBean.getOrder_list().size() > 0) {

                                            noMoreData = false;

                                            // Appends to the rows already shown; pageIndex has
                                            // already been advanced for the next request.
                                            adapter.addAll(saleBean.getOrder_list());
                                        } else {
                                            noMoreData = true;
                                            adapter.setLoadStatus(LoadStates.LoadState.CLICK_LOAD_MORE);
                                            adapter.notifyDataSetChanged();
                                        }
                                    } else {
                                        noMoreData = true;
                                        adapter.setLoadStatus(LoadStates.LoadState.CLICK_LOAD_MORE);
                                        adapter.notifyDataSetChanged();
                                    }
                                } else {
                                    // Unlike the first-page path, a non-200 state here also ends
                                    // paging.
                                    noMoreData = true;
                                    adapter.setLoadStatus(LoadStates.LoadState.CLICK_LOAD_MORE);
                                    adapter.notifyDataSetChanged();
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                        }

                    }
                }, String.class);
    }

    /**
     * Called by the swipe gesture and by refreshData; both paths reload through requestFirstPage.
     */
    @Override
    public void onRefresh() {
        requestFirstPage();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 1 * 1000);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back key event finishes the screen; repeated events from a held key go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onLeftTextListener() {

        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        // Opens the filter dialog with the current filter values. Its callback stores the new
        // values, shows the waiting dialog and reloads page 1; the sort field and order stay as
        // they were. The first-page callbacks close the waiting dialog.
        FilterDialog filterDialog = new FilterDialog(this);
        filterDialog.setIsShowStatus(false);
        filterDialog.initData(groupId, ownerId, startDate, endDate, channelId, filterType);
        filterDialog.setCallBack(new FilterDialog.ReportCallBack() {
            @Override
            public void reportCallBack(String groupId, String ownerId, String startDate, String endDate, String channelId, int filterType) {
                activity.groupId = groupId;
                activity.ownerId = ownerId;
                activity.startDate = startDate;
                activity.endDate = endDate;
                activity.channelId = channelId;
                activity.filterType = filterType;
                DialogUtil.showWaittingDialog(activity);
                requestFirstPage();
            }
        });
        filterDialog.show();
        return false;
    }
}
