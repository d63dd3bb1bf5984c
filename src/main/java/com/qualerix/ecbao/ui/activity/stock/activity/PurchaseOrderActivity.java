/*
 * Lists purchase orders page by page, with filters for warehouse, supplier, stock-in status, date
 * range and keyword, and sends each order to a creation, editing, stock-in or detail screen. Every
 * reload resets pageNum to 1 and sends the current filter fields through StockPresenter, which is
 * built with this activity as its view. getPurcharseOrderList then replaces or appends rows and
 * advances pageNum, while getWarehouseList and getSupplierList cache the option lists the filter
 * dialog uses. The filter dialog only changes check flags on its adapters' items, and applyFilter
 * copies the checked ids back into the fields before reloading. Dates come either from quick
 * ranges in a string array or from dates picked by hand, and both end up as one dotted begin-end
 * string in dateRange.
 */
package com.qualerix.ecbao.ui.activity.stock.activity;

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

import com.qualerix.dianshangbao.chat.manage.NotifyManage;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.PurcharseOrderListBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderSearchAdapter;
import com.qualerix.ecbao.ui.activity.chart.adapter.SpacingItemDecoration;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.qualerix.ecbao.ui.activity.stock.adapter.PurchaseOrderAdapter;
import com.qualerix.ecbao.ui.activity.stock.customview.SearchLinearLayout;
import com.qualerix.ecbao.ui.widget.LoadMoreRecyclerView;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ExtendGridView;
import com.bigkoo.pickerview.TimePopupWindow;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.DateUtil;
import unnamed.DateUtils;
import unnamed.DensityUtils;
import unnamed.DialogUtil;
import unnamed.LogUtil;
import unnamed.PurchaseOrderListView;
import unnamed.ScanResultHandler;
import unnamed.StockPresenter;
import unnamed.TimePopupHelper2;
import unnamed.ToastUtil;
import unnamed.UpdateNotifier;

/**
 * 采购单
 */
public class PurchaseOrderActivity extends BaseActivity implements NotifyManage.INotifyInterface, SearchLinearLayout.SearchListener,
        CommonToolbarListener, UpdateNotifier.UpdateListener, PurchaseOrderListView {

    private CommonToolBar toolBar;
    private SearchLinearLayout searchLayout;
    private User user;
    /**
     * Its datas list is indexed directly by the click and long-click positions, so those positions
     * must match the rows shown.
     */
    private PurchaseOrderAdapter orderAdapter;
    /**
     * Issues every list, option and delete request, and is constructed with this activity as its
     * view.
     */
    private StockPresenter orderRequest;
    private LoadMoreRecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SwipeRefreshLayout refreshLayout;
    private FrameLayout noDataTip;
    /**
     * Next page to request. It is reset to 1 before every reload and raised in
     * getPurcharseOrderList only after a non-empty page, so onLoadMore, which sends it unchanged,
     * asks for the following page.
     */
    private int pageNum = 1;
    /**
     * Sent as a string page size and also used as the fullness test: a returned page with at least
     * this many rows keeps load-more on.
     */
    private int pageSize = 20;
    private boolean loading = false;
    /**
     * An empty string selects all warehouses; it equals the id of the entry that getWarehouseList
     * prepends.
     */
    private String warehouseId = "";
    /**
     * "0" equals the id of the all-suppliers entry prepended in getSupplierList, and statusId's
     * "0" likewise equals the status entry that buildStatusList checks by default.
     */
    private String supplierId = "0";
    private String statusId = "0";
    private int dateMode = 1; //1表示用列表的时间，2表示自定义时间
    private String keyword = "";
    /**
     * This initial range pairs with the quick-time entry with id "2" that buildDateList checks by
     * default, so the first request and an untouched dialog agree.
     */
    private String beginDateStr = DateUtil.getDateBeforeToString(6);
    private String endDateStr = DateUtils.getCurrentData();
    /**
     * Each yyyy-MM-dd string has its hyphens turned into dots, and the two are joined by a hyphen,
     * so the only hyphen left separates begin from end. applyFilter briefly stores a quick-time id
     * here before rebuilding it the same way.
     */
    private String dateRange = beginDateStr.replace("-", ".") + "-" + endDateStr.replace("-", ".");  //日期筛选


    /**
     * 弹出dialog相关
     **/
    private ExtendGridView warehouseGridView;
    /**
     * Recreated each time bindFilterDialog runs and null until the dialog first opens, which
     * getWarehouseList checks before filling it.
     */
    private OrderSearchAdapter warehouseAdapter;
    /**
     * Cached options, including the prepended all entry, reused to fill later dialogs without
     * another request.
     */
    private List<OrderSearchInfoModel> warehouseList;

    private ExtendGridView statusGridView;
    private OrderSearchAdapter statusAdapter;
    /**
     * Built once by buildStatusList; the same item objects keep their check flags from one dialog
     * to the next.
     */
    private List<OrderSearchInfoModel> statusList;

    private ExtendGridView timeGridView;
    private OrderSearchAdapter timeAdapter;
    /**
     * Built once by buildDateList and, like statusList, handed to each new dialog with its current
     * check flags.
     */
    private List<OrderSearchInfoModel> timeList;

    private OrderSearchAdapter supplierAdapter;
    private List<OrderSearchInfoModel> supplierList;
    private ExtendGridView supplierGridView;

    /**
     * 快捷时间输入
     */
    private TextView beginDateView;
    private TextView endDateView;
    /**
     * Holds the open picker and is set back to null when it returns a date or is cancelled.
     */
    private TimePopupHelper2 timePopup;
    /**
     * Set only from the date picker. While null, the ordering checks in applyDate are skipped and
     * the picker opens on today.
     */
    private Date beginDate;
    private Date endDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_purchase_order);
        // Registered here and removed in onDestroy; NotifyManage is registered the same way inside
        // initViews.
        UpdateNotifier.getIns().addNotifyInterface(this);
        initViews();
    }

    private void initViews() {
        NotifyManage.getIns().addNotifyInterface(this);
        user = DataManager.getInstance(this).getUser();
        orderRequest = new StockPresenter(this);
        toolBar = getCommonToolBar();
        toolBar.setTitle("采购单");
        toolBar.showLeftImageView();
        noDataTip = (FrameLayout) this.findViewById(R.id.no_data_tip);
        toolBar.replaceRightImageView(R.mipmap.filtrate);
        // Only admins or users holding this permit code get the add icon, whose listener below
        // opens the new-order screen with type 0.
        if (user.isAdmin() || user.isHasPermit("511")) {
            toolBar.showSpareImg(R.mipmap.dsb_add_img);
        } else {
            toolBar.hideSpareImg();
        }
        toolBar.setmListener(this);
        toolBar.setSpareListener(new CommonToolBar.ISpareListener() {
            @Override
            public void spareLisener() {
                Bundle mBundle = new Bundle();
                mBundle.putInt("type", 0);
                mBundle.putBoolean("is_scan", false);
                JumpToTargetActivity(PurchaseOrderActivity.this, NewBuildPurchaseOrderActivity.class, mBundle, false);
            }
        });
        searchLayout = (SearchLinearLayout) this.findViewById(R.id.searchLinearLayout);
        searchLayout.setStockSearchListener(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
        refreshLayout.setColorSchemeResources(R.color.main_blue_dark_resh, R.color.main_blue_dark_resh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once instead of waiting for the reply, and auto
                // load-more is turned back on because the reload starts over at page 1.
                refreshLayout.setRefreshing(false);
                recyclerView.setAutoLoadMoreEnable(true);
                pageNum = 1;
                loading = true;
                orderRequest.getPurcharseList(supplierId, user.getVisit_id(), user.getUser_id(), warehouseId, keyword, pageSize + "",
                        pageNum + "", dateRange, statusId);
            }
        });
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(1.0f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        orderAdapter = new PurchaseOrderAdapter(this);
        recyclerView.setAdapter(orderAdapter);
        orderAdapter.setOnItemClickListener(new PurchaseOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, int status) {
                // status comes from the adapter and, together with is_put_it, picks one of four
                // targets.
                PurcharseOrderListBean bean = orderAdapter.datas.get(position);
                if (null != bean) {
                    // With status 0, an order whose is_put_it is "0" opens the editor in
                    // NewBuildPurchaseOrderActivity with type 2; any other order opens the detail
                    // screen with no type.
                    if (status == 0) {
                        if (bean.getIs_put_it().equals("0")) {
                            // 编辑
                            Bundle mBundle = new Bundle();
                            mBundle.putString("id", bean.getId());
                            mBundle.putInt("type", 2);
                            mBundle.putBoolean("is_scan", false);
                            JumpToTargetActivity(PurchaseOrderActivity.this, NewBuildPurchaseOrderActivity.class, mBundle, false);
                        } else {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("id", bean.getId());
                            JumpToTargetActivity(PurchaseOrderActivity.this, PurchaseOrderDetailActivity.class, mBundle, false);
                        }
                    } else {
                        // With any other status, is_put_it "0" opens the detail screen with type
                        // 1, marked as stock-in, and otherwise with type 2.
                        if (bean.getIs_put_it().equals("0")) {
                            //入库
                            Bundle mBundle = new Bundle();
                            mBundle.putString("id", bean.getId());
                            mBundle.putInt("type", 1);
                            JumpToTargetActivity(PurchaseOrderActivity.this, PurchaseOrderDetailActivity.class, mBundle, false);
                        } else {
                            Bundle mBundle = new Bundle();
                            mBundle.putString("id", bean.getId());
                            mBundle.putInt("type", 2);
                            JumpToTargetActivity(PurchaseOrderActivity.this, PurchaseOrderDetailActivity.class, mBundle, false);
                        }

                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                // A long press asks for confirmation before deleting that row.
                confirmDelete(position);
            }
        });
        recyclerView.setAutoLoadMoreEnable(true);
        recyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Sends pageNum as the last callback left it, so there is no reset here; the same
                // filter fields are reused.
                orderRequest.getPurcharseList(supplierId, user.getVisit_id(), user.getUser_id(), warehouseId, keyword, pageSize + "",
                        pageNum + "", dateRange, statusId);
            }
        });
        orderAdapter.notifyDataSetChanged();
        // The first load asks for both option lists along with page 1, so the filter dialog can be
        // filled from the cached lists once they arrive. buildStatusList and buildDateList run
        // locally and must finish before the dialog opens, because bindFilterDialog hands their
        // lists to the adapters.
        DialogUtil.showWaittingDialog(PurchaseOrderActivity.this);
        orderRequest.getWarehouseList(user.getVisit_id(), user.getUser_id());
        orderRequest.getSupplierList(user.getVisit_id(), 0);
        orderRequest.getPurcharseList(supplierId, user.getVisit_id(), user.getUser_id(), warehouseId, keyword, pageSize + "",
                pageNum + "", dateRange, statusId);
        buildStatusList();
        buildDateList();
    }


    /**
     * Returns the calendar day i days before now in yyyy-MM-dd, found by stepping back whole
     * 24-hour blocks from the current instant.
     */
    private String formatDaysAgo(int i) {
        Date date = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");
// 当前毫秒数减去i天的毫秒数，得到i天前的日期
        Date beforeDate = new Date(date.getTime() - (long) i * 24 * 60 * 60 * 1000);
        return dateFormat.format(beforeDate);
    }

    /**
     * type 1 sets the begin date and type 2 sets the end date. Picking a date clears every quick
     * time check, so applyFilter then reads the text views (dateMode 2). When the order is wrong,
     * only a toast warns and the date is not kept.
     */
    private void applyDate(int type, Date date) {
        if (null != date) {
            if (type == 1) {
                if (null != endDate) {
                    // compare_date(endDate, date) is negative only when the new begin comes after
                    // the end, so picking the same day as the end passes.
                    if (compare_date(endDate, date) < 0) {
                        ToastUtil.show("开始时间要小于结束时间");
                        return;
                    }
                }
                // Clearing the quick checks is what keeps dateMode at 2 in applyFilter, because
                // its loop only switches dateMode back to 1 when it finds a checked item.
                clearTimeChecks();
                dateMode = 2;
                beginDateView.setText(DateUtils.dateFormatYYYYmmdd(date));
                beginDate = date;
            }
            if (type == 2) {
                if (null != beginDate) {
                    // An end on the same day as the begin is allowed; only an end before the begin
                    // is rejected.
                    if (compare_date(date, beginDate) < 0) {
                        ToastUtil.show("结束时间要大于开始时间");
                        return;
                    }
                }
                clearTimeChecks();
                dateMode = 2;
                endDateView.setText(DateUtils.dateFormatYYYYmmdd(date));
                endDate = date;
            }
        }
    }

    /**
     * Fills the filter dialog's view each time it opens: labels, visible sections, date texts and
     * four single-choice grids with fresh adapters. Its confirm button applies the filter and
     * dismisses, like the positive button set in whourseDialog.
     */
    private void bindFilterDialog(final DialogInterface dialog, View view) {
        TextView position_one = (TextView) view.findViewById(R.id.tip_one);
        position_one.setText("仓库");
        TextView supplier_tip = (TextView) view.findViewById(R.id.supplier_tip);
        supplier_tip.setText("供应商");
        View supplier_li = view.findViewById(R.id.supplier_li);
        supplier_li.setVisibility(View.VISIBLE);
        TextView position_two = (TextView) view.findViewById(R.id.tip_two);
        position_two.setText("是否入库");
        View orderStatuys = view.findViewById(R.id.order_status_li);
        orderStatuys.setVisibility(View.VISIBLE);
        TextView position_three = (TextView) view.findViewById(R.id.tip_three);
        position_three.setText("采购时间");
        View time_li = view.findViewById(R.id.time_li);
        time_li.setVisibility(View.VISIBLE);
        warehouseGridView = (ExtendGridView) view.findViewById(R.id.shop_list_view);
        warehouseGridView.setFocusable(false);
        //订单状态
        statusGridView = (ExtendGridView) view.findViewById(R.id.order_status_view);
        statusGridView.setFocusable(false);
        timeGridView = (ExtendGridView) view.findViewById(R.id.time_list_view);
        timeGridView.setFocusable(false);
        beginDateView = (TextView) view.findViewById(R.id.begin_date);
        endDateView = (TextView) view.findViewById(R.id.end_date);
        beginDateView.setOnClickListener(new DateClickListener());
        endDateView.setOnClickListener(new DateClickListener());
        // The texts show the last applied range strings, not beginDate and endDate, which keep the
        // last picked dates.
        beginDateView.setText(beginDateStr);
        endDateView.setText(endDateStr);
        supplierGridView = (ExtendGridView) view.findViewById(R.id.supplier_list_view);
        supplierGridView.setFocusable(false);
        LinearLayout bottomDeal = (LinearLayout) view.findViewById(R.id.bottom_two);
        bottomDeal.setVisibility(View.VISIBLE);
        TextView bottomDealOne = (TextView) view.findViewById(R.id.bottom_deal_ones);
        bottomDealOne.setText(getResources().getString(R.string.camera_cancel));
        bottomDealOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        TextView bottomDealTwo = (TextView) view.findViewById(R.id.bottom_deal_twos);
        bottomDealTwo.setText(getResources().getString(R.string.confirm_order));
        bottomDealTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyFilter();
                dialog.dismiss();
            }
        });
        warehouseGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderSearchInfoModel info = warehouseAdapter.items.get(position);
                if (null != info) {
                    checkItem(info, 1);
                    warehouseAdapter.notifyDataSetChanged();
                }

            }
        });
        warehouseAdapter = new OrderSearchAdapter(this);
        warehouseGridView.setAdapter(warehouseAdapter);
        // Cached options are marked again so that only the entry whose id equals the applied
        // warehouseId is checked, which drops unapplied clicks from an earlier dialog. With no
        // cache the list is requested again, and getWarehouseList fills this adapter when the
        // reply arrives.
        if (warehouseList != null && warehouseList.size() > 0) {
            for (OrderSearchInfoModel info : warehouseList) {
                info.setCheck(warehouseId.equals(info.getSpecial_id()));
            }
            warehouseAdapter.addItemLast(warehouseList);
            warehouseAdapter.notifyDataSetChanged();
        } else {
            orderRequest.getWarehouseList(user.getVisit_id(), user.getUser_id());
        }


        //供应商

        supplierAdapter = new OrderSearchAdapter(this);
        supplierGridView.setAdapter(supplierAdapter);
        supplierGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderSearchInfoModel info = supplierAdapter.items.get(position);
                if (null != info) {
                    checkItem(info, 4);
                    supplierAdapter.notifyDataSetChanged();
                }
            }
        });
        // Same marking as the warehouses, this time against supplierId; with no cache the
        // suppliers are requested again.
        if (supplierList != null && supplierList.size() > 0) {
            for (OrderSearchInfoModel info : supplierList) {
                info.setCheck(supplierId.equals(info.getSpecial_id()));
            }
            supplierAdapter.addItemLast(supplierList);
            supplierAdapter.notifyDataSetChanged();
        } else {
            orderRequest.getSupplierList(user.getVisit_id(), 0);
        }
        statusAdapter = new OrderSearchAdapter(this);
        statusGridView.setAdapter(statusAdapter);
        statusGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderSearchInfoModel info = statusAdapter.items.get(position);
                if (null != info) {
                    checkItem(info, 2);
                    statusAdapter.notifyDataSetChanged();
                }

            }
        });
        // Unlike the warehouse and supplier lists, the status and time lists are handed over
        // without their check flags being reset first.
        statusAdapter.addItemLast(statusList);
        statusAdapter.notifyDataSetChanged();
        timeAdapter = new OrderSearchAdapter(this);
        timeGridView.setAdapter(timeAdapter);
        timeGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderSearchInfoModel info = timeAdapter.items.get(position);
                if (null != info) {
                    checkItem(info, 3);
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });
        timeAdapter.addItemLast(timeList);
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * Makes each grid single-choice: every item whose special_id equals the clicked one is
     * checked, and all others are cleared. type picks the grid: 1 warehouse, 2 status, 3 quick
     * time, 4 supplier.
     */
    private void checkItem(OrderSearchInfoModel info, int type) {
        if (type == 1) {
            for (OrderSearchInfoModel item : warehouseAdapter.items) {
                if (item.getSpecial_id().equals(info.getSpecial_id())) {
                    item.setCheck(true);
                } else {
                    item.setCheck(false);
                }
            }
        } else if (type == 2) {
            for (OrderSearchInfoModel item : statusAdapter.items) {
                if (item.getSpecial_id().equals(info.getSpecial_id())) {
                    item.setCheck(true);
                } else {
                    item.setCheck(false);
                }
            }
        } else if (type == 3) {
            // For a quick time, the begin and end strings are recomputed at once and shown in the
            // date texts; dateMode itself only changes in applyFilter.
            for (OrderSearchInfoModel temp : timeAdapter.items) {
                if (temp.getSpecial_id().equals(info.getSpecial_id())) {
                    applyDateRange(info.getSpecial_id());
                    restoreDateText();
                    temp.setCheck(true);
                } else {
                    temp.setCheck(false);
                }
            }
        } else if (type == 4) {
            for (OrderSearchInfoModel item : supplierAdapter.items) {
                if (item.getSpecial_id().equals(info.getSpecial_id())) {
                    item.setCheck(true);
                } else {
                    item.setCheck(false);
                }
            }
        }
    }

    /**
     * 筛选日期
     *
     * @param special_id
     */
    private void applyDateRange(String special_id) {
        // Maps a quick-time id to begin and end strings. Any id not listed falls through to today
        // for both ends.
        switch (special_id) {
            case "0":
                //今天
                beginDateStr = DateUtils.getCurrentData();
                endDateStr = DateUtils.getCurrentData();
                break;
            case "1":
                //昨天
                beginDateStr = formatDaysAgo(1);
                endDateStr = formatDaysAgo(1);
                break;
            case "2":
                //近7天
                beginDateStr = DateUtil.getDateBeforeToString(6);
                endDateStr = DateUtils.getCurrentData();
                break;
            case "3":
                //近1月
                beginDateStr = DateUtils.getMonthByMM(-1);
                endDateStr = DateUtils.getCurrentData();
                break;
            case "4":
                //近3月
                beginDateStr = DateUtils.getMonthByMM(-3);
                endDateStr = DateUtils.getCurrentData();
                break;
            default:
                //默认显示今天
                beginDateStr = DateUtils.getCurrentData();
                endDateStr = DateUtils.getCurrentData();
                break;

        }
    }

    /**
     * Opens the picker at date and passes type 1 or 2 to startPopou. Inside the callback, its own
     * type argument shadows this one, and that argument is what applyDate uses to choose which end
     * to set.
     */
    private void showDatePicker(Date date, int type) {
        // The popup is anchored on beginDateView for both ends.
        timePopup = new TimePopupHelper2(PurchaseOrderActivity.this,
                beginDateView, new Date(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        timePopup.setmInterface(new TimePopupHelper2.TimeSelectCallback() {
            @Override
            public void callBackForData(int type, Date date, boolean flag, String temp) {
                applyDate(type, date);
                timePopup = null;
            }

            @Override
            public void cancel(int type) {
                timePopup = null;
            }
        });
        timePopup.setDefaultDate(date);
        timePopup.startPopou(type);

    }

    /**
     * Each R.array.house_state entry must have the form "id,label", because an entry without a
     * comma throws when index 1 is read. The entry with id "0" starts checked, matching statusId's
     * initial value.
     */
    private void buildStatusList() {
        String[] mStringArray = getResources().getStringArray(R.array.house_state);
        List<OrderSearchInfoModel> datas = new ArrayList<>();
        for (int i = 0; i < mStringArray.length; i++) {
            OrderSearchInfoModel info = new OrderSearchInfoModel();
            info.setSpecial_id(mStringArray[i].split(",")[0]);
            info.setShop_name(mStringArray[i].split(",")[1]);
            if (mStringArray[i].split(",")[0].equals("0")) {
                info.setCheck(true);
            }
            datas.add(info);
        }
        statusList = datas;
    }

    /**
     * Deletes the order at position after confirmation. The row is removed from the adapter right
     * after deletePurchase is called, without waiting for its reply.
     */
    private void confirmDelete(final int position) {
        CommonDialog Cdialog = new CommonDialog(PurchaseOrderActivity.this, R.layout.delprodialog, "友情提示", "确定", "取消");
        Cdialog.setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                try {
                    String id = orderAdapter.datas.get(position).getId();
                    orderRequest.deletePurchase(user.getVisit_id(), id);
                    orderAdapter.datas.remove(position);
                    orderAdapter.notifyDataSetChanged();
                    recyclerView.setAdapterNotify();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                dialog.dismiss();
            }
        }).setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dialog, View view) {
                TextView text_tip = (TextView) view.findViewById(R.id.text_tip);
                text_tip.setText("确定删除吗？");
            }
        }).setDialogInfo(0, 0, 0).showDialog();
    }

    /**
     * 时间筛选项，使用列表时间时默认选中近7天
     */
    private void buildDateList() {
        // Entries use the same "id,label" form and must contain a comma; ids that applyDateRange
        // does not list fall back to today.
        String[] mStringArray = getResources().getStringArray(R.array.orderdate);
        List<OrderSearchInfoModel> datas = new ArrayList<>();
        for (int i = 0; i < mStringArray.length; i++) {
            OrderSearchInfoModel info = new OrderSearchInfoModel();
            info.setSpecial_id(mStringArray[i].split(",")[0]);
            info.setShop_name(mStringArray[i].split(",")[1]);
            if (dateMode == 1 && mStringArray[i].split(",")[0].equals("2")) {
                info.setCheck(true);
            }
            datas.add(info);
        }
        timeList = datas;
    }

    /**
     * 比较两个日期大小
     *
     * @param date1
     * @param date2
     * @return
     */
    public static int compare_date(Date date1, Date date2) {
        // Compares by exact milliseconds, time of day included, and returns 1, -1 or 0. A null
        // argument throws inside the try, is caught and gives 0.
        int result = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            LogUtil.w("date", date1.getTime() + "----" + date2.getTime());
            if (date1.getTime() > date2.getTime()) {
                result = 1;
            } else if (date1.getTime() < date2.getTime()) {
                result = -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }


    /**
     * 恢复时间默认值
     */
    private void restoreDateText() {
        try {
            beginDateView.setText(beginDateStr);
            endDateView.setText(endDateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Needs timeAdapter, which exists once the filter dialog has been bound; applyDate is reached
     * only from that dialog's date views.
     */
    private void clearTimeChecks() {
        for (OrderSearchInfoModel item : timeAdapter.items) {
            item.setCheck(false);
        }
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * 应用筛选条件
     */
    private void applyFilter() {
        // Copies the checked entry of each grid into its field. If several were checked, the last
        // one in list order wins, and if none is checked the field keeps its value.
        for (OrderSearchInfoModel info : warehouseAdapter.items) {
            if (info.getCheck()) {
                warehouseId = info.getSpecial_id();
            }
        }
        for (OrderSearchInfoModel info : supplierAdapter.items) {
            if (info.getCheck()) {
                supplierId = info.getSpecial_id();
            }
        }
        for (OrderSearchInfoModel info : statusAdapter.items) {
            if (info.getCheck()) {
                statusId = info.getSpecial_id();
            }
        }
        // A checked quick-time item switches back to dateMode 1 and holds its id in dateRange for
        // the applyDateRange call below.
        for (OrderSearchInfoModel info : timeAdapter.items) {
            if (info.getCheck()) {
                dateMode = 1;
                dateRange = info.getSpecial_id();
            }
        }
        // In mode 2 the range is read from the texts. If only one end was picked, the other text
        // still shows that end's last applied string.
        if (dateMode == 2) {
            beginDateStr = beginDateView.getText().toString();
            endDateStr = endDateView.getText().toString();
        } else {
            applyDateRange(dateRange);
        }
        // Begin and end strings in yyyy-MM-dd form become a single yyyy.MM.dd-yyyy.MM.dd value.
        dateRange = beginDateStr.replace("-", ".") + "-" + endDateStr.replace("-", ".");
        DialogUtil.showWaittingDialog(PurchaseOrderActivity.this);
        // pageNum goes back to 1 so that getPurcharseOrderList replaces the list instead of
        // appending to it.
        pageNum = 1;
        loading = true;
        orderRequest.getPurcharseList(supplierId, user.getVisit_id(), user.getUser_id(), warehouseId, keyword, pageSize + "",
                pageNum + "", dateRange, statusId);
    }

    /**
     * Uses the clicked view's id to pick which end to edit; the picker starts on the last date
     * picked for that end, or on today.
     */
    private class DateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.begin_date:
                    if (null != beginDate) {
                        showDatePicker(beginDate, 1);
                    } else {
                        showDatePicker(new Date(), 1);
                    }
                    break;
                case R.id.end_date:
                    if (null != endDate) {
                        showDatePicker(endDate, 2);
                    } else {
                        showDatePicker(new Date(), 2);
                    }
                    break;
            }
        }
    }

    //开始扫码按钮
    private void startScan() {
        // Only the camera permission is requested. When it is granted, CaptureActivity starts with
        // location 3 under request code 0, the code that onActivityResult handles.
        setPermissions(new String[]{"android.permission.CAMERA"}, new BaseActivity.PermissionListening() {
            @Override
            public void permissionDenied() {
                showNoPermissionTip("缺少权限", "该功能需要内存卡、照相机、麦克风等相关的权限，使用该功能请重新授权", false, "");
            }

            @Override
            public void permissionGranted() {
                Intent intent = new Intent(PurchaseOrderActivity.this, CaptureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("location", 3);
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }
        });
    }

    /*
     * 数据更新监听
      */
    @Override
    public void NotifyInterface() {
        // Reloads page 1 with the current filters and keyword.
        pageNum = 1;
        loading = true;
        orderRequest.getPurcharseList(supplierId, user.getVisit_id(), user.getUser_id(), warehouseId, keyword, pageSize + "",
                pageNum + "", dateRange, statusId);
    }

    @Override
    public void NotifyInterface(Object object, int type) {
        // Only type 3 with a non-null object is handled: its string form becomes the keyword, and
        // page 1 is reloaded.
        if (null != object) {
            if (type == 3) {
                keyword = object.toString();
                pageNum = 1;
                loading = true;
                orderRequest.getPurcharseList(supplierId, user.getVisit_id(), user.getUser_id(), warehouseId, keyword, pageSize + "",
                        pageNum + "", dateRange, statusId);
            }
        }
    }


    /**
     * Orders two dates by instant through Calendar.compareTo, giving a negative, zero or positive
     * result.
     */
    public int compareDate(Date date, Date date2) {
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        c1.setTime(date);
        c2.setTime(date2);
        int result = c1.compareTo(c2);
        return result;
    }

    @Override
    public void getChangedTextValueHaveValue(String text) {
        Log.i("TextValueHaveValue", text);
        // Non-empty search text reloads from page 1 behind a waiting dialog.
        keyword = text;
        DialogUtil.showWaittingDialog(PurchaseOrderActivity.this);
        pageNum = 1;
        loading = true;
        orderRequest.getPurcharseList(supplierId, user.getVisit_id(), user.getUser_id(), warehouseId, keyword, pageSize + "",
                pageNum + "", dateRange, statusId);
    }

    @Override
    public void getChangedTextValueNoValue(String text) {
        // Only the keyword is stored and no request is sent, so the next refresh, load-more or
        // filter uses it.
        keyword = text;

    }


    @Override
    public void getPurcharseOrderList(List<PurcharseOrderListBean> data) {
        // For page 1, a non-empty result replaces the rows, while a null or empty one shows the
        // no-data tip; later pages append. With pageSize 20, a first page of 20 rows keeps
        // load-more on and moves pageNum to 2, and a next page of 7 rows is appended, turns
        // load-more off and moves pageNum to 3.
        if (data != null && data.size() > 0) {
            if (pageNum == 1) {
                noDataTip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                orderAdapter.setData(data);
                orderAdapter.notifyDataSetChanged();
                recyclerView.setAdapterNotify();
                if (data.size() >= pageSize) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.notifyMoreFinish(false);
                }
            } else {
                orderAdapter.addDatas(data);
                if (data.size() >= pageSize) {
                    recyclerView.notifyMoreFinish(true);
                } else {
                    recyclerView.notifyMoreFinish(false);
                }
            }
            pageNum++;
        } else {
            // An empty reply leaves pageNum unchanged, so a later request asks for the same page
            // again.
            if (pageNum == 1) {
                noDataTip.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                recyclerView.notifyMoreFinish(false);
            } else {
                recyclerView.notifyMoreFinish(false);
            }
        }
    }

    @Override
    public void getSupplierList(List<OrderSearchInfoModel> data) {
        supplierList = data;
        if (supplierList != null && supplierList.size() > 0) {
            OrderSearchInfoModel info = new OrderSearchInfoModel();
            info.setCheck(true);
            info.setSpecial_id("0");
            info.setShop_name("全部");
            supplierList.add(0, info);
        }
        if (null != supplierAdapter) {
            if (!TextUtils.isEmpty(supplierId)) {
                for (OrderSearchInfoModel temp : supplierList) {
                    if (supplierId.equals(temp.getSpecial_id())) {
                        temp.setCheck(true);
                        break;
                    }
                }
            }
            supplierAdapter.addItemLast(supplierList);
            supplierAdapter.notifyDataSetChanged();
        }

    }

    @Override
    public void getWarehouseList(List<OrderSearchInfoModel> data) {
        warehouseList = data;
        if (warehouseList != null && warehouseList.size() > 0) {
            OrderSearchInfoModel info = new OrderSearchInfoModel();
            info.setCheck(true);
            info.setSpecial_id("");
            info.setShop_name("全部仓库");
            warehouseList.add(0, info);
        }
        if (null != warehouseAdapter) {
            if (!TextUtils.isEmpty(warehouseId)) {
                for (OrderSearchInfoModel temp : warehouseList) {
                    if (warehouseId.equals(temp.getSpecial_id())) {
                        temp.setCheck(true);
                        break;
                    }
                }
            }
            warehouseAdapter.addItemLast(warehouseList);
            warehouseAdapter.notifyDataSetChanged();
        }
    }

    /*
 * 扫条码失败或者成功的相应操作
 */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 is the one startScan uses. result_type 1 passes the scanned string and
        // its location to ScanResultHandler, 2 shows a parse-failure toast, and other values or a
        // missing bundle do nothing.
        if (requestCode == 0) {
            if (null != data) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {
                    String resultString = bundle.getString("result_string");
                    int location = bundle.getInt("location");
                    ScanResultHandler scan = new ScanResultHandler(this);
                    scan.scanDeal(location, resultString);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(PurchaseOrderActivity.this, "解析失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both registrations made in onCreate and initViews are removed here.
        NotifyManage.getIns().removeNotifyInterface(this);
        UpdateNotifier.getIns().removeNotifyInterface(this);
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
        // The right image, set to the filter icon in initViews, opens the filter dialog.
        whourseDialog();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void sysClickListering() {
        // The scan action runs the camera permission check first and then opens the scanner.
        startScan();
    }

    /**
     * Builds the filter dialog on commondialoglayout; bindFilterDialog fills its view, and the
     * positive button applies the filter.
     */
    public void whourseDialog() {
        CommonDialog Cdialog = new CommonDialog(this, R.layout.commondialoglayout, "", "确定", "取消");
        Cdialog.setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogNegativeListener(View view, DialogInterface dialog, int which) {

            }

            @Override
            public void dialogPositiveListener(View view, DialogInterface dialog, int which) {
                applyFilter();
            }
        }).setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dialog, View view) {
                bindFilterDialog(dialog, view);
            }
        }).setDialogInfo(0, 0, 2).showDialog();
    }


}
