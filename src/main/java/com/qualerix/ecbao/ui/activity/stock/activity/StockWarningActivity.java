/*
 * Shows a paged list of stock warnings that the user can narrow by warehouse, warning status,
 * in-transit status and a search keyword, and opens a product's stock detail on tap. Every list
 * request goes through StockPresenter.getWareWaring with the same shared filter fields and
 * pageIndex, and the presenter answers through getStockWarningList and getWarehouseList.
 * Pull-to-refresh, a non-empty search, the filter dialog and UpdateNotifier events each reset
 * pageIndex to 1 before requesting. Load-more instead reuses the current page, which the list
 * callback advances after each non-empty page. The filter dialog is built from cached option
 * lists, and sysClickListering starts a camera scan whose result returns through onActivityResult.
 */
package com.qualerix.ecbao.ui.activity.stock.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.StockWaringInfoBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderSearchAdapter;
import com.qualerix.ecbao.ui.activity.chart.adapter.SpacingItemDecoration;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.qualerix.ecbao.ui.activity.stock.adapter.StockWarningAdapter;
import com.qualerix.ecbao.ui.activity.stock.customview.SearchLinearLayout;
import com.qualerix.ecbao.ui.widget.LoadMoreRecyclerView;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ExtendGridView;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.DensityUtils;
import unnamed.DialogUtil;
import unnamed.ScanResultHandler;
import unnamed.StockPresenter;
import unnamed.StockWarningView;
import unnamed.UpdateNotifier;

public class StockWarningActivity extends BaseActivity implements SearchLinearLayout.SearchListener, CommonToolbarListener, UpdateNotifier.UpdateListener, StockWarningView {

    private CommonToolBar toolBar;
    private SearchLinearLayout searchLayout;
    private SwipeRefreshLayout refreshLayout;

    /**
     * 1-based number of the next page to request. Every fresh query resets it to 1, and only
     * getStockWarningList advances it, after a page with rows, so load-more asks for the page
     * after the last one received.
     */
    private int pageIndex = 1;
    /**
     * Rows requested per page, sent as a string; a returned page shorter than this makes
     * getStockWarningList pass false to notifyMoreFinish.
     */
    private int pageSize = 10;

    private User user;
    private LoadMoreRecyclerView recyclerView;

    private LinearLayoutManager layoutManager;
    private StockWarningAdapter warningAdapter;
    private FrameLayout noDataTip;
    private StockPresenter presenter;
    private ExtendGridView shopListView;

    private OrderSearchAdapter shopAdapter;
    /**
     * Warehouse options from the presenter, with an 'all warehouses' entry (empty special_id)
     * inserted at index 0 by getWarehouseList; null until the first response arrives.
     */
    private List<OrderSearchInfoModel> shopList;

    private ExtendGridView orderStatusView;
    private OrderSearchAdapter orderStatusAdapter;
    /**
     * Warning-status options parsed from R.array.waring_state by loadWarningStates, shown in the
     * dialog's second grid.
     */
    private List<OrderSearchInfoModel> orderStatusList;

    private ExtendGridView onlineView;
    private OrderSearchAdapter onlineAdapter;
    /**
     * In-transit options parsed from R.array.online_state by loadOnlineStates, shown in the
     * dialog's last grid.
     */
    private List<OrderSearchInfoModel> onlineList;

    /**
     * Applied filter values sent with every request. Both status ids start at "0", the id of the
     * entry each loader pre-checks, and an empty warehouseId matches the 'all warehouses' entry.
     */
    private String orderStatusId = "0";
    private String warehouseId = "";
    private String keyword = "";
    private String onlineStatusId = "0";

    private boolean refreshing = false;


    private void initView() {

        user = DataManager.getInstance(this).getUser();
        // Requires the launching intent to carry an extras bundle; the warehouse passed as
        // entrepot_id becomes the initial warehouse filter.
        warehouseId = getIntent().getExtras().getString("entrepot_id");
        // The presenter reports back through this activity's StockWarningView methods,
        // getStockWarningList and getWarehouseList.
        presenter = new StockPresenter(this);

        toolBar = this.getCommonToolBar();
        toolBar.setTitle("库存预警列表");
        toolBar.showLeftImageView();
        // The filter icon's click arrives in onRightImageListener, which opens the filter dialog.
        toolBar.replaceRightImageView(R.mipmap.filtrate);
        toolBar.showRightImageView();
        toolBar.setmListener(this);

        noDataTip = (FrameLayout) findViewById(R.id.no_data_tip);

        searchLayout = (SearchLinearLayout) findViewById(R.id.searchLinearLayout);
        searchLayout.setStockSearchListener(this);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.main_blue_dark_resh, R.color.main_blue_dark_resh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {

                // Hides the swipe spinner at once rather than waiting for the response, re-enables
                // auto load-more, and restarts from page 1 so getStockWarningList replaces the
                // list instead of appending to it.
                refreshLayout.setRefreshing(false);
                recyclerView.setAutoLoadMoreEnable(true);

                pageIndex = 1;
                refreshing = true;

                presenter.getWareWaring(user.getVisit_id(), user.getUser_id(),
                        orderStatusId, warehouseId, keyword, pageSize + "", pageIndex + "", onlineStatusId);
            }
        });

        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(1.0f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        warningAdapter = new StockWarningAdapter(this);
        warningAdapter.setOnItemClickListener(new StockWarningAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Bundle bundle = new Bundle();
                // Opens the detail screen for the tapped row's num_iid and passes the currently
                // applied warehouse id, which is empty when 'all warehouses' is applied.
                bundle.putString("goods_id", warningAdapter.datas.get(position).getNum_iid());
                bundle.putString("entrepot_id", warehouseId);

                JumpToTargetActivity(StockWarningActivity.this, StockDetailActivity.class, bundle, false);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        recyclerView.setAdapter(warningAdapter);
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Requests the current pageIndex, already advanced past the last page received,
                // with the same filters, so getStockWarningList appends the rows.
                presenter.getWareWaring(user.getVisit_id(), user.getUser_id(),
                        orderStatusId, warehouseId, keyword, pageSize + "", pageIndex + "", onlineStatusId);
            }
        });


        // Waiting dialog shown before the two startup requests: the warehouse options for the
        // filter dialog and page 1 of warnings.
        DialogUtil.showWaittingDialog(this);

        presenter.getWarehouseList(user.getVisit_id(), user.getUser_id());
        presenter.getWareWaring(user.getVisit_id(), user.getUser_id(), orderStatusId,
                warehouseId, keyword, pageSize + "", pageIndex + "", onlineStatusId);


        // The status options come from local resources and are ready before the dialog can first
        // open; only the warehouse options depend on a response.
        loadWarningStates();
        loadOnlineStates();
    }

    /**
     * Fills the filter dialog's layout each time it opens: labels the three option groups, wires
     * cancel and confirm, and builds fresh adapters for the warehouse, warning-status and
     * in-transit grids. Confirm applies the checked options through applyFilter before dismissing;
     * cancel only dismisses and leaves the applied filters unchanged.
     */
    private void bindDialogView(final DialogInterface dialog, View view) {

        TextView shopTip = (TextView) view.findViewById(R.id.tip_one);
        shopTip.setText("仓库");

        TextView enquiryTip = (TextView) view.findViewById(R.id.tip_two);
        enquiryTip.setText("预警状况");

        view.findViewById(R.id.order_status_li).setVisibility(View.VISIBLE);

        TextView qualityTip = (TextView) view.findViewById(R.id.tip_four);
        qualityTip.setText("是否有在途数");

        view.findViewById(R.id.online_status_li).setVisibility(View.VISIBLE);

        LinearLayout confirmLi = (LinearLayout) view.findViewById(R.id.bottom_two);
        confirmLi.setVisibility(View.VISIBLE);


        TextView cancelView = (TextView) view.findViewById(R.id.bottom_deal_ones);
        cancelView.setText(getResources().getString(R.string.camera_cancel));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });


        TextView confirmView = (TextView) view.findViewById(R.id.bottom_deal_twos);
        confirmView.setText(getResources().getString(R.string.confirm_order));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
                dialog.dismiss();
            }
        });

        shopListView = (ExtendGridView) view.findViewById(R.id.shop_list_view);
        orderStatusView = (ExtendGridView) view.findViewById(R.id.order_status_view);
        onlineView = (ExtendGridView) view.findViewById(R.id.online_view);

        shopListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Taps only move check marks inside the dialog; nothing is applied until confirm
                // reads them in applyFilter.
                OrderSearchInfoModel cell = shopAdapter.items.get(position);
                if (cell != null) {

                    updateCheckState(cell, 1);
                    shopAdapter.notifyDataSetChanged();
                }
            }
        });

        shopAdapter = new OrderSearchAdapter(this);
        shopListView.setAdapter(shopAdapter);

        if (this.shopList != null && shopList.size() > 0) {

            for (OrderSearchInfoModel cell : shopList) {

                // Marks the currently applied warehouse so the dialog opens with it selected; the
                // others, a choice left by a cancelled dialog too, are unchecked.
                cell.setCheck(warehouseId.equals(cell.getSpecial_id()));
            }

            shopAdapter.addItemLast(shopList);
            shopAdapter.notifyDataSetChanged();

        } else {
            // No warehouse options cached yet, so they are requested again; getWarehouseList then
            // fills this dialog's adapter, because shopAdapter is set by now.
            presenter.getWarehouseList(user.getVisit_id(), user.getUser_id());
        }

        orderStatusAdapter = new OrderSearchAdapter(this);
        orderStatusView.setAdapter(orderStatusAdapter);
        orderStatusView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                OrderSearchInfoModel cell = orderStatusAdapter.items.get(position);
                if (cell != null) {
                    updateCheckState(cell, 2);
                    orderStatusAdapter.notifyDataSetChanged();
                }
            }
        });

        orderStatusAdapter.addItemLast(orderStatusList);
        orderStatusAdapter.notifyDataSetChanged();


        onlineAdapter = new OrderSearchAdapter(this);
        onlineView.setAdapter(onlineAdapter);
        onlineView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderSearchInfoModel cell = onlineAdapter.items.get(position);
                if (cell != null) {
                    updateCheckState(cell, 3);
                    onlineAdapter.notifyDataSetChanged();
                }
            }
        });

        onlineAdapter.addItemLast(onlineList);
        onlineAdapter.notifyDataSetChanged();
    }

    // type: 1 = warehouse, 2 = warning status, 3 = in-transit status
    private void updateCheckState(OrderSearchInfoModel selectedItem, int type) {

        if (type == 1) {
            for (OrderSearchInfoModel model : shopAdapter.items) {
                if (selectedItem.getSpecial_id().equals(model.getSpecial_id())) {
                    model.setCheck(true);
                } else {
                    model.setCheck(false);
                }
            }

        } else if (type == 2) {

            for (OrderSearchInfoModel model : orderStatusAdapter.items) {

                if (model.getSpecial_id().equals(selectedItem.getSpecial_id())) {
                    model.setCheck(true);
                } else {
                    model.setCheck(false);
                }
            }

        } else if (type == 3) {

            for (OrderSearchInfoModel model : onlineAdapter.items) {
                if (model.getSpecial_id().equals(selectedItem.getSpecial_id())) {
                    model.setCheck(true);
                } else {
                    model.setCheck(false);
                }
            }

        }
    }

    /**
     * Builds the warning-status options from entries shaped "id,label": the id is the text before
     * the first comma, the label the text after it up to any next comma, and an entry without a
     * comma throws on index 1. The entry with id "0" starts checked, matching orderStatusId's
     * initial "0".
     */
    private void loadWarningStates() {

        String[] warning = getResources().getStringArray(R.array.waring_state);
        List<OrderSearchInfoModel> orderStatus = new ArrayList<>();
        OrderSearchInfoModel model;
        for (int i = 0; i < warning.length; i++) {
            model = new OrderSearchInfoModel();
            model.setSpecial_id(warning[i].split(",")[0]);
            model.setShop_name(warning[i].split(",")[1]);
            if (warning[i].split(",")[0].equals("0")) {
                model.setCheck(true);
            }
            orderStatus.add(model);
        }
        orderStatusList = orderStatus;
    }


    /**
     * Same parsing for the in-transit options; the "0" entry starts checked to match
     * onlineStatusId's initial value.
     */
    private void loadOnlineStates() {

        String[] warning = getResources().getStringArray(R.array.online_state);
        List<OrderSearchInfoModel> orderStatus = new ArrayList<>();
        OrderSearchInfoModel model;
        for (int i = 0; i < warning.length; i++) {
            model = new OrderSearchInfoModel();
            model.setSpecial_id(warning[i].split(",")[0]);
            model.setShop_name(warning[i].split(",")[1]);
            if (warning[i].split(",")[0].equals("0")) {
                model.setCheck(true);
            }
            orderStatus.add(model);
        }
        onlineList = orderStatus;
    }

    /**
     * Copies the checked option of each group into the applied filter fields, then restarts the
     * list at page 1. If several items in a group are checked the last one wins, and if none is,
     * the previous value stays. Both the dialog's confirm button and CommonDialog's positive
     * callback call it.
     */
    private void applyFilter() {

        for (OrderSearchInfoModel model : shopAdapter.items) {
            if (model.getCheck()) {
                warehouseId = model.getSpecial_id();
            }
        }

        for (OrderSearchInfoModel model : orderStatusAdapter.items) {
            if (model.getCheck()) {
                orderStatusId = model.getSpecial_id();
            }
        }

        for (OrderSearchInfoModel model : onlineAdapter.items) {
            if (model.getCheck()) {
                onlineStatusId = model.getSpecial_id();
            }
        }

        DialogUtil.showWaittingDialog(this);

        pageIndex = 1;
        refreshing = true;
        presenter.getWareWaring(user.getVisit_id(), user.getUser_id(), orderStatusId,
                warehouseId, keyword, pageSize + "", pageIndex + "", onlineStatusId);
    }

    /**
     * Asks for the camera permission through BaseActivity. When it is granted, launches the
     * capture screen under request code 0, the code onActivityResult checks, with location 2 in
     * its extras.
     */
    private void startScan() {

        this.setPermissions(new String[]{Manifest.permission.CAMERA}, new BaseActivity.PermissionListening() {

            @Override
            public void permissionDenied() {

                showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机、麦克风等相关的权限，使用该功能请重新授权", false, "");
            }

            @Override
            public void permissionGranted() {
                Intent intent = new Intent(StockWarningActivity.this, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("location", 2);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }

    @Override
    public void NotifyInterface(Object arg, int what) {
        // Only event code 2 is handled: its argument becomes the keyword and the list reloads from
        // page 1. Null arguments and other codes are ignored.
        if (arg == null) {
            return;
        }
        if (what == 2) {
            keyword = arg.toString();
            pageIndex = 1;
            refreshing = true;
            presenter.getWareWaring(user.getVisit_id(), user.getUser_id(), orderStatusId,
                    warehouseId, keyword, pageSize + "", pageIndex + "", onlineStatusId);
        }
    }

    @Override
    public void getChangedTextValueHaveValue(String content) {
        Log.i("TextValueHaveValue", content);
        this.keyword = content;
        pageIndex = 1;
        refreshing = true;
        recyclerView.setAutoLoadMoreEnable(true);
        presenter.getWareWaring(user.getVisit_id(), user.getUser_id(), orderStatusId, warehouseId, keyword, pageSize + "", pageIndex + "", onlineStatusId);
    }

    @Override
    public void getChangedTextValueNoValue(String content) {
        // Empty search text is only stored, not requested; the next request of any kind (refresh,
        // filter or load-more) sends it.
        this.keyword = content;
    }

    @Override
    public void getStockWarningList(List<StockWaringInfoBean> list) {

        if (list != null && list.size() > 0) {

            if (pageIndex == 1) {
                warningAdapter.setData(list);
                warningAdapter.notifyDataSetChanged();
                recyclerView.setAdapterNotify();

                noDataTip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);

                if (list.size() >= pageSize) {

                    recyclerView.notifyMoreFinish(true);

                } else {

                    recyclerView.notifyMoreFinish(false);
                }

            } else {

                warningAdapter.addDatas(list);

                if (list.size() >= pageSize) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.notifyMoreFinish(false);
                }
            }

            pageIndex++;

        } else {

            if (pageIndex == 1) {

                noDataTip.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView.notifyMoreFinish(false);

            } else {
                recyclerView.notifyMoreFinish(false);
            }
        }
    }

    @Override
    public void getWarehouseList(List<OrderSearchInfoModel> shopList) {

        this.shopList = shopList;

        if (this.shopList != null && this.shopList.size() > 0) {

            OrderSearchInfoModel model = new OrderSearchInfoModel();
            if (TextUtils.isEmpty(warehouseId)) {
                model.setCheck(true);
            } else {
                model.setCheck(false);
            }
            model.setSpecial_id("");
            model.setShop_name("全部仓库");
            this.shopList.add(0, model);
        }

        if (shopAdapter != null) {

            if (!TextUtils.isEmpty(warehouseId)) {
                for (OrderSearchInfoModel cell : this.shopList) {
                    if (warehouseId.equals(cell.getSpecial_id())) {
                        cell.setCheck(true);
                        break;
                    }
                }

            }
            shopAdapter.addItemLast(this.shopList);
            shopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 0 && data != null) {

            Bundle bundle = data.getExtras();

            if (bundle != null) {
                if (bundle.getInt("result_type") == 1) {
                    String result = bundle.getString("result_string");//扫描结果
                    int location = bundle.getInt("location");
                    new ScanResultHandler(this).scanDeal(location, result);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_stock_warning);
        // Registered before initView and removed in onDestroy, so NotifyInterface events reach
        // this activity only while it exists.
        UpdateNotifier.getIns().addNotifyInterface(this);
        initView();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
        UpdateNotifier.getIns().removeNotifyInterface(this);
    }

    @Override
    public boolean onLeftImageListener() {

        // The left icon acts as back and closes the screen.
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {

        // The filter icon and the right-hand text both open the filter dialog.
        whourseDialog();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        whourseDialog();
        return false;
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void sysClickListering() {
        // Goes through the camera permission check before any scan screen opens.
        startScan();
    }


    public void whourseDialog() {
        // Builds the dialog from commondialoglayout. bindDialogView fills it each time it is
        // shown, and the positive callback also applies the filters.
        new CommonDialog(this,
                R.layout.commondialoglayout, "", "确定", "取消").setOnDiaLogListener(new CommonDialog.DialogButtonListener() {

            @Override
            public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                applyFilter();
            }

            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int which) {

            }
        }).setDialogViewListener(new CommonDialog.DialogViewListener() {

            @Override
            public void callBackDialogView(DialogInterface dialog, View view) {

                bindDialogView(dialog, view);
            }
        }).setDialogInfo(0, 0, 2).showDialog();
    }

}
