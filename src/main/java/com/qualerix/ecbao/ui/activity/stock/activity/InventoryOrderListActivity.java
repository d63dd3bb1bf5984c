/*
 * Shows a paged, filterable list of stocktake orders (盘点单) and sends taps on an order to either
 * the count-entry screen or the detail screen. On creation the activity registers with two
 * notifiers and asks the StockPresenter for the warehouse list and the first page. The presenter
 * answers through getInventoryList and getWarehouseList. Every fresh query (pull-to-refresh,
 * search, notification or filter) resets pageNo to 1 and sends the current warehouseId, date
 * range, keyword, page size and state. Load-more sends the same fields with the pageNo that the
 * last non-empty reply advanced. A filter dialog offers three single-choice grids and two date
 * pickers, which applyFilter turns back into request fields; scanning needs the camera permission
 * and hands its result to ScanResultHandler.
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

import com.qualerix.dianshangbao.chat.manage.NotifyManage;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.InventoryListBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderSearchAdapter;
import com.qualerix.ecbao.ui.activity.chart.adapter.SpacingItemDecoration;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.qualerix.ecbao.ui.activity.stock.adapter.InventoryAdapter;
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
import unnamed.InventoryListView;
import unnamed.LogUtil;
import unnamed.ScanResultHandler;
import unnamed.StockPresenter;
import unnamed.ToastUtil;
import unnamed.TimePopupHelper2;
import unnamed.UpdateNotifier;

/**
 * Acts as the presenter's list view and as the listener for the toolbar, the search box and both
 * notifiers. It registers itself with the notifiers in initViews, so it must be removed from them
 * in onDestroy.
 */
public class InventoryOrderListActivity extends BaseActivity implements NotifyManage.INotifyInterface, SearchLinearLayout.SearchListener, CommonToolbarListener, UpdateNotifier.UpdateListener,InventoryListView {

    private CommonToolBar commonToolBar;//标题栏

    private FrameLayout noDataTv;//没数据

    private LoadMoreRecyclerView mLoadMoreRecyclerView;//列表
    private LinearLayoutManager layoutManager;//线性列表
    private SwipeRefreshLayout swipeRefreshLayout;//刷新

    private InventoryAdapter inventoryAdapter;//列表适配器

    private SearchLinearLayout searchLayout;//搜索

    private User user;
    private StockPresenter inventoryApi;//接口
    /**
     * Next page to request. It is reset to 1 before each fresh query and is incremented by
     * getInventoryList only after a non-empty page arrives, so load-more asks for the following
     * page.
     */
    private int pageNo=1;//页码
    /**
     * Sent as the page length and also used to decide whether more pages exist: a reply with at
     * least this many rows keeps load-more on.
     */
    private int pageSize=20;//页长
    /**
     * An empty string sends no single warehouse; it matches the 全部仓库 entry that getWarehouseList
     * inserts with an empty id.
     */
    private String warehouseId="";//仓库id
    /**
     * Search text, updated by the search box callbacks and by NotifyInterface index 4, and sent
     * with every list request.
     */
    private String keyword="";
    /**
     * State sent by the refresh, search, notify and load-more requests; it starts at "0", the
     * status option that initStatusOptions preselects.
     */
    private String stateId="0";//状态筛选

    private boolean refreshFlag = false;

    private ExtendGridView shopGrid,statusGrid,timeGrid;//筛选布局
    private OrderSearchAdapter shopAdapter,statusAdapter,timeAdapter;//筛选适配器
    private List<OrderSearchInfoModel> shopItems,statusItems,timeItems;//筛选数据

    /**
     * The default range begins six days before today, the same range that the 最近一周 preset (id "2")
     * gives in refreshDateStr and that initDateOptions preselects.
     */
    private String beginDateText = DateUtil.getDateBeforeToString(6);
    private String endDateText = DateUtils.getCurrentData();
    /**
     * Field initializers run top to bottom, so both texts already hold values here. Each
     * yyyy-MM-dd text has its dashes turned into dots, and the two are joined by a dash to give
     * yyyy.MM.dd-yyyy.MM.dd; applyFilter rebuilds it the same way.
     */
    private String date=beginDateText.replace("-",".")+"-"+endDateText.replace("-",".");//日期
    /**
     * Status id taken from the filter dialog; applyFilter copies it into stateId.
     */
    private String statues="0";//状态

    private TextView beginDateView, endDateView;//选择的开始、结束日期
    /**
     * Set only by the date picker. While a value is null, onDateSelected skips the order check
     * against it and DateClickListener opens the picker at today.
     */
    private Date beginDate,endDate;//日期
    /**
     * Current picker, kept so that its callback can clear the reference after a pick or a cancel.
     */
    private TimePopupHelper2 popup;

    /**
     * Wires up the toolbar, search box, pull-to-refresh and list, then fires the first two
     * requests. The status and date option lists are built locally afterwards and are used only
     * once the filter dialog opens.
     */
    private void initViews() {
        // Registering here is paired with removal in onDestroy, so the shared notifiers stop
        // calling this activity once it is destroyed.
        NotifyManage.getIns().addNotifyInterface(this);//通告
        UpdateNotifier.getIns().addNotifyInterface(this);//刷新通告
        user=DataManager.getInstance(this).getUser();
        inventoryApi = new StockPresenter(this);//盘点接口

        commonToolBar=getCommonToolBar();//标题栏
        commonToolBar.setTitle("盘点单");//盘点单
        commonToolBar.showLeftImageView();//返回键
        noDataTv = (FrameLayout) findViewById(R.id.no_data_tip);//暂无数据

        // The right icon opens the filter dialog through onRightImageListener, and the spare icon
        // starts a new count through the listener below.
        commonToolBar.replaceRightImageView(R.mipmap.filtrate);//筛选仓库
        commonToolBar.showSpareImg(R.mipmap.dsb_add_img);//新建盘点
        commonToolBar.setmListener(this);//标题栏按钮监听
        // Starts a full count (type 1) without an id, unlike the item taps below, which pass the
        // order id.
        commonToolBar.setSpareListener(new CommonToolBar.ISpareListener() {//新建进货单
            @Override
            public void spareLisener() {
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);//全盘
                bundle.putBoolean("is_scan", false);//不是扫描跳转
                JumpToTargetActivity(InventoryOrderListActivity.this, NewBuildPurchaseOrderActivity.class, bundle, false);
            }
        });

        searchLayout=(SearchLinearLayout)findViewById(R.id.searchLinearLayout);//搜索
        searchLayout.setStockSearchListener(this);

        swipeRefreshLayout=(SwipeRefreshLayout)findViewById(R.id.id_swiperefreshlayout);//手动刷新
        swipeRefreshLayout.setColorSchemeResources(R.color.main_blue_dark_resh,R.color.main_blue_dark_resh);//颜色
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {//刷新监听
            @Override
            public void onRefresh() {//监听

                // The spinner stops at once, not when data returns, and pull-to-refresh shows no
                // waiting dialog.
                swipeRefreshLayout.setRefreshing(false);//停止刷新动画
                // Load-more is switched back on before the list restarts at page 1.
                mLoadMoreRecyclerView.setAutoLoadMoreEnable(true);//启用自动加载更多

                pageNo=1;
                refreshFlag=true;
                inventoryApi.getInventoryList(user.getVisit_id(), user.getUser_id(),warehouseId,date,keyword,pageSize+"",pageNo+"",stateId);//2、盘点任务列表

            }
        });

        // Looked up after the refresh listener is attached, but that listener uses it only when a
        // refresh happens, and by then it is set.
        mLoadMoreRecyclerView=(LoadMoreRecyclerView)findViewById(R.id.order_recyclerview);//列表
        layoutManager = new LinearLayoutManager(this);//线性列表布局
        mLoadMoreRecyclerView.setLayoutManager(layoutManager);
        mLoadMoreRecyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(1.0F)));//线条

        mLoadMoreRecyclerView.setItemAnimator(new DefaultItemAnimator());
        inventoryAdapter=new InventoryAdapter(this);//盘点单适配
        mLoadMoreRecyclerView.setAdapter(inventoryAdapter);

        inventoryAdapter.setOnItemClickListener(new InventoryAdapter.OnInventoryItemClickListener() {
            @Override
            public void onItemClick(View v, int position, int Index) {
                // Position indexes the adapter's inventories list; a null entry ends the tap with
                // no navigation.
                InventoryListBean bean=inventoryAdapter.inventories.get(position);
                if(bean==null){
                    return;
                }
                // Index 0 and every other index lead to the same screens. Status "1" opens the
                // count-entry screen with the order id, type 1 and is_scan false; any other status
                // opens the detail screen. The only difference is that the default branch also
                // puts type 1 into the detail bundle.
                switch(Index){
                    case 0:
                        // getStatus() must not return null here, since equals is called on it.
                        if(bean.getStatus().equals("1")){//点击进入盘点
                            Bundle bundle1 = new Bundle();//自带数据
                            bundle1.putString("id", bean.getId());
                            bundle1.putInt("type", 1);//1 全盘 2 上盘
                            bundle1.putBoolean("is_scan", false);//不是扫描启动
                            JumpToTargetActivity(InventoryOrderListActivity.this,NewBuildPurchaseOrderActivity.class,bundle1,false);
                        }else{//进入查看明细
                            Bundle bundle1 = new Bundle();//自带数据
                            bundle1.putString("id", bean.getId());
                            JumpToTargetActivity(InventoryOrderListActivity.this,InventoryDetailActivity.class,bundle1,false);
                        }
                        break;
                    default:
                        if(bean.getStatus().equals("1")){//点击进入盘点
                            Bundle bundle1 = new Bundle();//自带数据
                            bundle1.putString("id", bean.getId());
                            bundle1.putInt("type", 1);//全盘
                            bundle1.putBoolean("is_scan", false);//不是扫描启动
                            JumpToTargetActivity(InventoryOrderListActivity.this, NewBuildPurchaseOrderActivity.class, bundle1, false);
                        }else{//进入查看明细
                            Bundle bundle1 = new Bundle();//自带数据
                            bundle1.putString("id", bean.getId());
                            bundle1.putInt("type", 1);//全盘
                            JumpToTargetActivity(InventoryOrderListActivity.this,InventoryDetailActivity.class,bundle1,false);
                        }
                        break;
                }
            }

            @Override
            public void onItemLongClick(View v, int position) {//删除
                showDeleteDialog(position);
            }
        });

        mLoadMoreRecyclerView.setAutoLoadMoreEnable(true);//启用自动加载更多
        // Load-more sends pageNo as it stands, which the last non-empty reply has already
        // advanced.
        mLoadMoreRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                //2、盘点任务列表
                inventoryApi.getInventoryList(user.getVisit_id(), user.getUser_id(),warehouseId,date,keyword,pageSize+"",pageNo+"",stateId);

            }
        });

        // The waiting dialog is shown before the first two requests go out.
        DialogUtil.showWaittingDialog(this);//等待动画弹窗
        inventoryApi.getWarehouseList(user.getVisit_id(), user.getUser_id());//1、获取仓库列表
        // Sent with pageNo 1, the default six-day date range, an empty warehouse id and keyword,
        // and state "0".
        inventoryApi.getInventoryList(user.getVisit_id(), user.getUser_id(),warehouseId,date,keyword,pageSize+"",pageNo+"",stateId);//2、盘点任务列表
        initStatusOptions();//筛选单据类型
        initDateOptions();//选择时间
    }

    /**
     * Asks for confirmation, then sends the delete request and removes the row locally without
     * waiting for the server reply. Any exception from the lookup, the request or the removal is
     * printed, and the dialog is still dismissed. Example: with 5 rows, confirming position 2
     * deletes that id and leaves 4 rows.
     */
    private void showDeleteDialog(final int position) {
        new CommonDialog(this, R.layout.delprodialog, "确定删除吗？", "确定", "取消").setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogNegativeListener(View v, DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void dialogPositiveListener(View v, DialogInterface dialog, int which) {
                try {
                    String inventoryId=inventoryAdapter.inventories.get(position).getId();
                    inventoryApi.delInventory(user.getVisit_id(),inventoryId);

                    //数据更新
                    inventoryAdapter.inventories.remove(position);
                    inventoryAdapter.notifyDataSetChanged();
                    // The recycler view is notified separately from the inventory adapter.
                    mLoadMoreRecyclerView.setAdapterNotify();

                }catch (Exception e){e.printStackTrace();}
                dialog.dismiss();
            }
        }).setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dialog, View convertView) {
            }
        }).setDialogInfo(0, 0, 0).showDialog();
    }


    /**
     * tag 1 is the begin date and tag 2 the end date. Choosing either clears the preset checks and
     * switches to hand-picked mode (timeType 2). The order is checked before the date is stored, so
     * an out-of-order date is only warned about and not kept.
     */
    private void onDateSelected(int tag,Date date) {
        if(date!=null){
            if(tag==1){
                if(endDate != null){//结束时间不为空
                    // compare_date returns -1 when endDate is before the picked begin date, and
                    // equal instants pass. Example: with the end on day 10 and a begin picked on
                    // day 12, it returns -1, a toast is shown and nothing is stored.
                    if (compare_date(endDate, date) < 0) {
                        ToastUtil.show("开始时间要小于结束时间");
                        return;
                    }

                }
                // Clearing the preset checks means applyFilter finds no preset checked and,
                // because timeType is 2, reads the dialog texts instead.
                clearTimeChecks();
                timeType = 2;
                // applyFilter later reads this text back as beginDateText.
                beginDateView.setText(DateUtils.dateFormatYYYYmmdd(date));
                beginDate=date;
            }
            if(tag==2){
                if(beginDate != null){//开始时间不为空

                    // Mirrors the begin check: an end date earlier than beginDate gives -1 and is
                    // dropped, while the same instant is accepted.
                    if (compare_date(date, beginDate) < 0) {
                        ToastUtil.show("结束时间要大于开始时间");
                        return;
                    }
                }
                clearTimeChecks();
                timeType = 2;
                endDateView.setText(DateUtils.dateFormatYYYYmmdd(date));
                endDate=date;



            }
        }

    }

    /**
     * Opens the picker for the tapped field, seeded with that field's last picked date or with
     * today. Tag 1 is the begin date and tag 2 the end date, which are the tags onDateSelected
     * expects.
     */
    private class DateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.begin_date:
                    if(beginDate!=null) {
                        showDatePicker(beginDate,1);
                    }else{
                        showDatePicker(new Date(),1);
                    }
                    break;
                case R.id.end_date:
                    if(endDate!=null) {
                        showDatePicker(endDate,2);
                    }else{
                        showDatePicker(new Date(),2);
                    }
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Fills the custom view of the filter dialog: labels, three grids and two date fields. It must
     * run before applyFilter, which reads shopAdapter, statusAdapter, timeAdapter and both date
     * views, all created only here. The adapters are rebuilt from shopItems, statusItems and
     * timeItems each time the dialog opens.
     */
    private void initFilterView(final DialogInterface dialog, View convertView) {
        TextView one = (TextView) convertView.findViewById(R.id.tip_one);
        one.setText("仓库");
        TextView two = (TextView) convertView.findViewById(R.id.tip_two);
        two.setText("盘点状态");
        convertView.findViewById(R.id.order_status_li).setVisibility(View.VISIBLE);
        TextView three = (TextView) convertView.findViewById(R.id.tip_three);
        three.setText("盘点时间");
        convertView.findViewById(R.id.time_li).setVisibility(View.VISIBLE);

        shopGrid = (ExtendGridView) convertView.findViewById(R.id.shop_list_view);
        shopGrid.setFocusable(false);
        statusGrid = (ExtendGridView) convertView.findViewById(R.id.order_status_view);
        statusGrid.setFocusable(false);
        timeGrid = (ExtendGridView) convertView.findViewById(R.id.time_list_view);
        timeGrid.setFocusable(false);
        beginDateView = (TextView) convertView.findViewById(R.id.begin_date);
        endDateView = (TextView) convertView.findViewById(R.id.end_date);
        DateClickListener listener = new DateClickListener();
        beginDateView.setOnClickListener(listener);
        endDateView.setOnClickListener(listener);

        // The date fields start from the last applied texts, not from beginDate and endDate.
        beginDateView.setText(beginDateText);
        endDateView.setText(endDateText);

        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.bottom_two);
        layout.setVisibility(View.VISIBLE);

        TextView leftCancel = (TextView) convertView.findViewById(R.id.bottom_deal_ones);
        leftCancel.setText(getResources().getString(R.string.camera_cancel));
        leftCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        TextView rightSure = (TextView) convertView.findViewById(R.id.bottom_deal_twos);
        rightSure.setText(getResources().getString(R.string.confirm_order));//确定
        rightSure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The filter is applied before the dialog closes.
                applyFilter();
                dialog.dismiss();
            }
        });

        shopGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a cell only moves the check; nothing is sent until the filter is
                // applied.
                OrderSearchInfoModel bean = shopAdapter.items.get(position);
                if (bean != null) {
                    checkSearchItem(bean, 1);
                    shopAdapter.notifyDataSetChanged();
                }
            }
        });
        shopAdapter = new OrderSearchAdapter(this);
        shopGrid.setAdapter(shopAdapter);
        // Warehouses already loaded get their check reset from warehouseId, and an empty id checks
        // the 全部仓库 entry. If none are loaded yet, the list is requested again, and
        // getWarehouseList then fills this adapter, which now exists.
        if (shopItems != null && shopItems.size() > 0) {
            for (OrderSearchInfoModel bean : shopItems) {//当前选中的仓库
                bean.setCheck(warehouseId.equals(bean.getSpecial_id()));
            }
            shopAdapter.addItemLast(shopItems);//刷新
            shopAdapter.notifyDataSetChanged();
        } else {
            inventoryApi.getWarehouseList(user.getVisit_id(), user.getUser_id());//1、获取仓库列表
        }

        statusAdapter = new OrderSearchAdapter(this);
        statusGrid.setAdapter(statusAdapter);
        statusGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderSearchInfoModel bean = statusAdapter.items.get(position);
                if (bean != null) {
                    checkSearchItem(bean, 2);
                    statusAdapter.notifyDataSetChanged();
                }
            }
        });
        statusAdapter.addItemLast(statusItems);
        statusAdapter.notifyDataSetChanged();

        timeAdapter = new OrderSearchAdapter(this);
        timeGrid.setAdapter(timeAdapter);
        timeGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderSearchInfoModel bean = timeAdapter.items.get(position);
                if (bean != null) {
                    checkSearchItem(bean, 3);
                    timeAdapter.notifyDataSetChanged();
                }
            }
        });

        timeAdapter.addItemLast(timeItems);
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps each grid single-choice by special_id: every item whose id equals the tapped one is
     * checked and all others are cleared. Type 1 is warehouses, 2 is statuses and 3 is time
     * presets. For a preset, the range is recomputed and shown in the date fields at once, but
     * timeType changes only in applyFilter.
     */
    private void checkSearchItem(OrderSearchInfoModel bean, int type) {
        if (type == 1) {
            for (OrderSearchInfoModel searchBean : shopAdapter.items) {
                if (searchBean.getSpecial_id().equals(bean.getSpecial_id())) {
                    searchBean.setCheck(true);
                }else{
                    searchBean.setCheck(false);
                }

            }
        }else if(type==2){
            for (OrderSearchInfoModel searchBean : statusAdapter.items) {
                if (searchBean.getSpecial_id().equals(bean.getSpecial_id())) {
                    searchBean.setCheck(true);
                }else{
                    searchBean.setCheck(false);
                }

            }
        }else if(type==3){
            for (OrderSearchInfoModel searchBean : timeAdapter.items) {
                if (searchBean.getSpecial_id().equals(bean.getSpecial_id())) {
                    // Recomputes beginDateText and endDateText from the preset id before they are
                    // written to the dialog.
                    refreshDateStr(bean.getSpecial_id());
                    refreshDateTexts();//刷新时间文本
                    searchBean.setCheck(true);
                }else{
                    searchBean.setCheck(false);
                }
            }
        }
    }

    /**
     * Maps a time preset id to begin and end texts. "0" gives today for both, "1" gives yesterday
     * for both, "2" runs from six days ago to today, "3" from one month back and "4" from three
     * months back, each ending today. Any other id falls back to today for both. Example: "2"
     * spans seven days including today.
     */
    private void refreshDateStr(String bean) {
        switch(bean){
            case "0"://今天0
                beginDateText = DateUtils.getCurrentData();
                endDateText = DateUtils.getCurrentData();
                break;
            case "1"://昨天1
                beginDateText =  getDaysAgoDate(1);
                endDateText = getDaysAgoDate(1);
                break;
            case "2"://最近一周2
                beginDateText = DateUtil.getDateBeforeToString(6);
                endDateText = DateUtils.getCurrentData();
                break;
            case "3"://最近一个月3
                beginDateText = DateUtils.getMonthByMM(-1);
                endDateText = DateUtils.getCurrentData();
                break;
            case "4"://最近三个月4
                beginDateText = DateUtils.getMonthByMM(-3);
                endDateText = DateUtils.getCurrentData();
                break;

            default:
                beginDateText = DateUtils.getCurrentData();
                endDateText = DateUtils.getCurrentData();
        }

    }

    /**
     * Builds a new picker each time, passing beginDateView for both tags and the given date as the
     * default. The tag p goes to startPopou, and the position the callback reports is passed on to
     * onDateSelected. Both a pick and a cancel drop the popup reference.
     */
    private void showDatePicker(Date date, final int p) {
        popup = new TimePopupHelper2(InventoryOrderListActivity.this,
                beginDateView, new Date(), TimePopupWindow.Type.YEAR_MONTH_DAY);
        popup.setmInterface(new TimePopupHelper2.TimeSelectCallback() {
            @Override
            public void callBackForData(int position, Date date, boolean select, String msg) {
                onDateSelected(position, date);
                popup = null;
            }

            @Override
            public void cancel(int isPosi) {
                popup = null;
            }
        });
        popup.setDefaultDate(date);
        popup.startPopou(p);

    }

    /**
     * 1 while a time preset drives the range and 2 after a date was picked by hand; applyFilter
     * uses it to choose between the preset range and the texts shown in the dialog.
     */
    private int timeType=1;
    /**
     * Drops the milliseconds, subtracts num days of 86400 seconds each and formats the result as
     * yyyy-MM-dd. Example: num 1 gives the same clock second one day earlier, so the text is
     * yesterday's date.
     */
    private String getDaysAgoDate(int num){
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        Date date=new Date();
        long Time=(date.getTime()/1000)-60*60*24*num;
        date.setTime(Time*1000);
        String ss=df.format(date);
        return ss;
    }

    /**
     * Writes the current texts into the dialog's date fields; an exception, such as one raised
     * when those fields have not been created, is printed and ignored.
     */
    private void refreshDateTexts() {
        try {
            beginDateView.setText(beginDateText);
            endDateView.setText(endDateText);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unchecks every time preset so that a hand-picked range is not shown alongside a preset.
     */
    private void clearTimeChecks() {
        for (OrderSearchInfoModel bean : timeAdapter.items) {
            bean.setCheck(false);
        }
        timeAdapter.notifyDataSetChanged();
    }

    /**
     * Returns 1, -1 or 0 by comparing the two instants to the millisecond, not by calendar day. A
     * null argument raises a NullPointerException inside the try, which is caught, so 0 is
     * returned.
     */
    public static int compare_date(Date dt1, Date dt2) {
        int result = 0;
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        try {
            LogUtil.w("date",dt1.getTime()+"----"+dt2.getTime());
            {
                if (dt1.getTime() > dt2.getTime()) {
                    result = 1;
                } else if (dt1.getTime() < dt2.getTime()) {
                    result = -1;
                } else {
                    result = 0;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Builds the status options from the inventory_state array, reading each entry as "id,name"
     * split on commas. Id "0" is preselected to match the initial stateId. An entry without a
     * comma throws at index 1.
     */
    private void initStatusOptions() {//状态标签
        String[] types = getResources().getStringArray(R.array.inventory_state);
        List<OrderSearchInfoModel> items = new ArrayList<OrderSearchInfoModel>();
        for (int i = 0; i < types.length; i++) {
            OrderSearchInfoModel bean = new OrderSearchInfoModel();
            bean.setSpecial_id(types[i].split(",")[0]);
            bean.setShop_name(types[i].split(",")[1]);
            if (types[i].split(",")[0].equals("0")) {
                bean.setCheck(true);
            }
            items.add(bean);
        }
        statusItems = items;
    }

    /**
     * Reads the orderdate array in the same "id,name" format. While timeType is 1, the preset with
     * id "2" is preselected to match the initial six-day range; this runs once from initViews,
     * when timeType is still 1.
     */
    private void initDateOptions() {//时间标签
        String[] types = getResources().getStringArray(R.array.orderdate);
        List<OrderSearchInfoModel> items = new ArrayList<OrderSearchInfoModel>();
        for (int i = 0; i < types.length; i++) {
            OrderSearchInfoModel bean = new OrderSearchInfoModel();
            bean.setSpecial_id(types[i].split(",")[0]);
            bean.setShop_name(types[i].split(",")[1]);
            if(timeType==1){//不是选择器选择的
                if (types[i].split(",")[0].equals("2")) {
                    bean.setCheck(true);//最近一周
                }
            }
            items.add(bean);
        }
        timeItems = items;
    }

    /**
     * Reads the checked item of each grid back into the request fields, and when several are
     * checked the last one wins. A checked preset sets timeType to 1 and puts its id into date,
     * which refreshDateStr turns into begin and end texts. With no preset checked and timeType 2,
     * the texts come from the dialog's date fields.
     */
    private void applyFilter() {
        for (OrderSearchInfoModel bean : shopAdapter.items) {
            if (bean.getCheck()) {
                warehouseId = bean.getSpecial_id();
            }
        }
        for (OrderSearchInfoModel bean : statusAdapter.items) {
            if (bean.getCheck()) {
                statues = bean.getSpecial_id();
                stateId = statues;
            }
        }

        for (OrderSearchInfoModel bean : timeAdapter.items) {
            if(bean.getCheck()){
                timeType=1;
                date=bean.getSpecial_id();
            }
        }
        if(timeType==2){//布局
            beginDateText = beginDateView.getText().toString();
            endDateText = endDateView.getText().toString();
        }else{//点击
            refreshDateStr(date);
        }
        // Example: with preset "1" checked, both texts are yesterday, so date becomes
        // yyyy.MM.dd-yyyy.MM.dd with the same day on both sides.
        date=beginDateText.replace("-",".")+"-"+endDateText.replace("-",".");
        DialogUtil.showWaittingDialog(this);//弹窗
        pageNo=1;
        refreshFlag=true;
        // This request sends statues from the filter dialog, which is also copied into stateId,
        // so refresh, search, notify and load-more keep the status chosen here.
        inventoryApi.getInventoryList(user.getVisit_id(), user.getUser_id(),warehouseId,date,keyword,pageSize+"",pageNo+"",statues);
    }

    /**
     * Opens the filter dialog. initFilterView fills its custom view, and the dialog's positive
     * button applies the filter just as the view's own confirm button does.
     */
    public void whourseDialog(){
        new CommonDialog(this, R.layout.commondialoglayout, "", "确定", "取消").setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogNegativeListener(View v, DialogInterface dialog, int position) {
            }

            @Override
            public void dialogPositiveListener(View v, DialogInterface dialog, int position) {
                applyFilter();//筛选
            }
        }).setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(final DialogInterface dialog, View convertView) {
                initFilterView(dialog, convertView);
            }
        }).setDialogInfo(0, 0, 2).showDialog();
    }

    // check permission, and jump if all is right
    private void requestScanPermission() {
        // Only the camera permission is requested. On grant, the capture screen opens with
        // location 4 and request code 0, which onActivityResult checks.
        PermissionListening mListener = new PermissionListening() {

            @Override
            public void permissionGranted() {
                Intent intent = new Intent(InventoryOrderListActivity.this, CaptureActivity.class);//扫条形码
                Bundle bundle = new Bundle();
                bundle.putInt("location", 4);//盘点单
                intent.putExtras(bundle);
                startActivityForResult(intent, 0);
            }

            @Override
            public void permissionDenied() {
                // Without the permission a tip is shown and no scan starts.
                showNoPermissionTip("缺少权限",
                        "该功能需要内存卡、照相机、麦克风等相关的权限，使用该功能请重新授权",
                        false, "");
            }
        };
        setPermissions(new String[]{Manifest.permission.CAMERA}, mListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//扫描结果处理,requestCode==0
        // Only request code 0 and the extras are read. result_type 1 passes the scanned string and
        // the returned location to ScanResultHandler, 2 shows a parse-failure toast, and any other
        // value does nothing.
        if (requestCode == 0) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle == null) {
                    return;
                }
                if (bundle.getInt("result_type") == 1) {//直接根据类型处理
                    String barStr = bundle.getString("result_string");
                    int location = bundle.getInt("location");
                    ScanResultHandler handler=new ScanResultHandler(this);
                    handler.scanDeal(location,barStr);
                } else if (bundle.getInt("result_type") == 2) {
                    Toast.makeText(this, "解析失败", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Reloads page 1 with the current filters when the shared notifier fires.
     */
    @Override
    public void NotifyInterface() {//刷新
        pageNo=1;
        refreshFlag=true;
        inventoryApi.getInventoryList(user.getVisit_id(), user.getUser_id(),warehouseId,date,keyword,pageSize+"",pageNo+"",stateId);
    }

    /**
     * Only index 4 is handled: the object's text becomes the keyword and the list reloads from
     * page 1. A null object or any other index is ignored.
     */
    @Override
    public void NotifyInterface(Object obj,int index) {//商品信息
        if(obj!=null){
            if(index==4){//商品信息
                keyword=obj.toString();
                pageNo=1;
                refreshFlag=true;
                inventoryApi.getInventoryList(user.getVisit_id(), user.getUser_id(),warehouseId,date,keyword,pageSize+"",pageNo+"",stateId);
            }
        }

    }
    /**
     * Orders two dates with Calendar.compareTo, which gives a negative, zero or positive value by
     * time in milliseconds; neither date may be null.
     */
    public int compareDate(Date date1, Date date2) {
        Calendar cal1 = Calendar.getInstance();
        Calendar cal2 = Calendar.getInstance();
        cal1.setTime(date1);
        cal2.setTime(date2);
        int result = cal1.compareTo(cal2);
        return result;
    }
    
    
    

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, which looks up every view by id.
        setContentView(R.layout.activity_inventory_order_list);
        initViews();//1、获取仓库列表  2、盘点任务列表
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        NotifyManage.getIns().removeNotifyInterface(this);//通告
        UpdateNotifier.getIns().removeNotifyInterface(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }


    /**
     * Starts the scan flow, which first checks the camera permission.
     */
    @Override
    public void sysClickListering() {
        requestScanPermission();//扫描
    }


    /**
     * Closes the screen; every toolbar callback here returns false.
     */
    @Override
    public boolean onLeftImageListener() {//返回键
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    /**
     * The right image opens the filter dialog.
     */
    @Override
    public boolean onRightImageListener() {//筛选仓库
        whourseDialog();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    /**
     * A non-empty search shows the waiting dialog and reloads page 1 with the new keyword.
     */
    @Override
    public void getChangedTextValueHaveValue(String value) {
        Log.i("TextValueHaveValue",value);
        DialogUtil.showWaittingDialog(this);
        keyword=value;
        pageNo=1;
        refreshFlag=true;
        inventoryApi.getInventoryList(user.getVisit_id(), user.getUser_id(),warehouseId,date,keyword,pageSize+"",pageNo+"",stateId);
    }

    /**
     * Only stores the keyword and sends no request; the next refresh, notify or load-more request
     * carries it.
     */
    @Override
    public void getChangedTextValueNoValue( String value) {
        keyword=value;
    }

    /**
     * Presenter callback for one page. On page 1, a non-empty result replaces the data and shows
     * the list, and an empty one shows the no-data view; later pages are appended. Example with
     * pageSize 20: 20 rows keep load-more on and move pageNo to 2; a following page of 7 is
     * appended, turns load-more off and moves pageNo to 3.
     */
    @Override
    public void getInventoryList(List<InventoryListBean> inventories) {
        //暂无数据布局隐藏
        if(inventories!=null&&inventories.size()>0){
            if(pageNo==1){
                noDataTv.setVisibility(View.GONE);
                mLoadMoreRecyclerView.setVisibility(View.VISIBLE);
                inventoryAdapter.setData(inventories);
                inventoryAdapter.notifyDataSetChanged();

                mLoadMoreRecyclerView.setAdapterNotify();
                 if(inventories.size()>=pageSize){//当前页不少于页长说明有下一页
                    mLoadMoreRecyclerView.notifyMoreFinish(true);
                }else{
                    mLoadMoreRecyclerView.notifyMoreFinish(false);
                }
            }else{
                inventoryAdapter.addDatas(inventories);
                if(inventories.size()>=pageSize){//当前页不少于页长说明有下一页
                    mLoadMoreRecyclerView.notifyMoreFinish(true);
                }else{
                    mLoadMoreRecyclerView.notifyMoreFinish(false);
                }
            }
            // Advanced only for non-empty pages, so an empty reply leaves the same page to be
            // requested again.
            pageNo++;
        }else{
            if(pageNo==1){
                noDataTv.setVisibility(View.VISIBLE);
                mLoadMoreRecyclerView.setVisibility(View.GONE);
                mLoadMoreRecyclerView.notifyMoreFinish(false);
            }else{
                mLoadMoreRecyclerView.notifyMoreFinish(false);
            }
        }


    }

    /**
     * Stores the warehouse list and, when it is not empty, inserts a checked 全部仓库 entry with an
     * empty id at index 0 of that same list. The adapter exists only after the filter dialog has
     * opened; until then the list waits in shopItems for initFilterView.
     */
    @Override
    public void getWarehouseList(List<OrderSearchInfoModel> warehouses) {
        shopItems=warehouses;
        if (shopItems != null && shopItems.size() > 0) {//列表首位加入“全部仓库”
            OrderSearchInfoModel bean = new OrderSearchInfoModel();
            bean.setCheck(true);
            bean.setSpecial_id("");
            bean.setShop_name("全部仓库");
            shopItems.add(0, bean);
        }
        if (shopAdapter != null) {
            // When a warehouse is chosen, its entry is checked too, and the loop stops at the
            // first match.
            if (!TextUtils.isEmpty(warehouseId)) {//当前选中的仓库
                for (OrderSearchInfoModel bean : shopItems) {
                    if (warehouseId.equals(bean.getSpecial_id())) {
                        bean.setCheck(true);
                        break;
                    }
                }
            }
            shopAdapter.addItemLast(shopItems);
            shopAdapter.notifyDataSetChanged();
        }
    }





}
