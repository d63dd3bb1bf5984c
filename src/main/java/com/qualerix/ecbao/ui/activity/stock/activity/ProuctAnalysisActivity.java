/*
 * Shows a product analysis report: a pie chart splitting sales between the top-ten share and the
 * rest, above a paged list of product rows, both filtered by a set of shops and a date range.
 * Requests go through StockPresenter, which answers through the SellAnalysisView callbacks
 * getAllshopList, getSellScall and getProductAnalisisList. The filter dialog edits check flags on
 * the shop and date-preset items and the begin/end date views. Only doSearch turns that state into
 * shopIds and dateRangeText, which the initial load, pull-to-refresh and load-more all reuse.
 * pageNo is shared between requests and results: it is reset to 1 before a fresh query and
 * advanced only when a page of rows arrives.
 */
package com.qualerix.ecbao.ui.activity.stock.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProanalysisChildBean;
import com.qualerix.ecbao.bean.SellScaleBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderSearchAdapter;
import com.qualerix.ecbao.ui.activity.chart.adapter.SpacingItemDecoration;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.qualerix.ecbao.ui.activity.stock.adapter.ProanalysisAdapter;
import com.qualerix.ecbao.ui.widget.LoadMoreRecyclerView;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ExtendGridView;
import com.qualerix.weidiget.PieChartView;
import com.qualerix.weidiget.StickyNavLayout;
import com.bigkoo.pickerview.TimePopupWindow;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.DateUtil;
import unnamed.DateUtils;
import unnamed.CommonDialog;
import unnamed.DensityUtils;
import unnamed.DialogUtil;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.SellAnalysisView;
import unnamed.StockPresenter;
import unnamed.ToastUtil;
import unnamed.TimePopupHelper2;

public class ProuctAnalysisActivity extends BaseActivity implements CommonToolbarListener ,SellAnalysisView {
    private CommonToolBar toolBar;
    private FrameLayout noDataTip;
    private StickyNavLayout navLayout;
    private FrameLayout contentFrame;
    private LinearLayout stickyTopView;
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView orderRecyclerView;
    private LinearLayoutManager layoutManager;
    private ProanalysisAdapter orderAdapter;

    private TextView top10PercentView;
    private TextView otherPercentView;
    private PieChartView pieChartView;


    private StockPresenter presenter;
    private User user;
    /**
     * Next page to request. doSearch and pull-to-refresh reset it to 1, and getProductAnalisisList
     * advances it only when a page has rows, so onLoadMore asks for the page after the last one
     * received.
     */
    private int pageNo = 1;
    private int pageSize = 10;
    /**
     * Set by doSearch and pull-to-refresh; getProductAnalisisList reads it to decide how a first
     * page changes the load-more state.
     */
    private boolean refreshing = false;
    private ProuctAnalysisActivity selfRef;

    //dialog
    private ExtendGridView shopGridView;
    private ExtendGridView dateGridView;
    private OrderSearchAdapter shopAdapter;
    private OrderSearchAdapter dateAdapter;
    private List<OrderSearchInfoModel> shopList;
    private List<OrderSearchInfoModel> dateList;

    /**
     * This default range is the same one that preset "2" produces in setDateRangeByType, and that
     * preset is the one initDateList checks first.
     */
    private String beginDateText = DateUtil.getDateBeforeToString(6);
    private String endDateText = DateUtils.getCurrentData();
    /**
     * Must stay declared after beginDateText and endDateText, because field initializers run in
     * textual order and calling replace on a still-null field would throw. Dashes in each date
     * become dots, and the two dates are joined with a dash.
     */
    private String dateRangeText = beginDateText.replace("-", ".") + "-" + endDateText.replace("-", ".");

    /**
     * Comma-separated ids of the checked shops, as sent to the presenter; "" means all shops,
     * which is also the id of the 全部店铺 entry.
     */
    private String shopIds = "";
    /**
     * Dates picked in the popup. Only onDateSelected sets them; they are used to check the other
     * end's order and as the picker's starting date.
     */
    private Date beginDate;
    private Date endDate;
    private TextView beginDateView;
    private TextView endDateView;

    private TimePopupHelper2 datePopup;

    private int dateMode = 1;     // 1 使用预设时间范围  2 使用自定义时间

    /**
     * Subtracts d whole 24-hour spans from now and formats the result as yyyy-MM-dd. The long
     * factors keep d × 86,400,000 from overflowing int, which would otherwise happen from d = 25.
     */
    private String getDateBeforeString(int d) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        date = new Date(date.getTime() - d * 24L * 60L * 60L * 1000L);
        return sdf.format(date);
    }

    /**
     * 筛选时间范围
     */
    private void initDateList(){
        // Each array entry is "id,label"; the id becomes special_id and later selects a range in
        // setDateRangeByType. This runs once, from initView, so check flags changed in one dialog
        // carry into the next opening.
        String[] strings = getResources().getStringArray(R.array.orderdate);
        List<OrderSearchInfoModel> list = new ArrayList<>();
        for (int i = 0; i < strings.length; i++) {
            OrderSearchInfoModel info = new OrderSearchInfoModel();
            info.setSpecial_id(strings[i].split(",")[0]);
            info.setShop_name(strings[i].split(",")[1]);
            // Preset "2" is pre-checked in preset mode so the grid matches the default
            // beginDateText and endDateText.
            if(dateMode ==1 && strings[i].split(",")[0].equals("2")){
                info.setCheck(true);
            }
            list.add(info);
        }
        dateList = list;
    }

    /**
     * 选择起止时间
     * @param type
     * @param selectDate
     */
    private void onDateSelected(int type, Date selectDate) {
        // Type 1 sets the begin date and type 2 the end date. A pick that would put the begin
        // after the end is rejected with a toast and changes nothing; equal times pass because
        // compare_date returns 0 for them.
        if (selectDate != null) {
            if (type == 1) {
                if(endDate != null){
                    int i = compare_date(endDate,selectDate);  //-1 < 0  0 =   1 >0
                    if(i < 0){
                        ToastUtil.show("开始时间要小于结束时间");
                        return;
                    }
                }
                // A manual date overrides any preset. Clearing every preset check and setting
                // dateMode to 2 makes doSearch read the range back from the two text views.
                clearDateChecked();
                dateMode = 2;
                beginDateView.setText(DateUtils.dateFormatYYYYmmdd(selectDate));
                beginDate = selectDate;
            }
            if (type == 2) {
                if(beginDate != null){
                    int i = compare_date(selectDate,beginDate);  //-1 < 0  0 =   1 >0
                    if(i <0){
                        ToastUtil.show("结束时间要大于开始时间");
                        return;
                    }
                }
                clearDateChecked();
                dateMode = 2;
                endDateView.setText(DateUtils.dateFormatYYYYmmdd(selectDate));
                endDate = selectDate;
            }
        }
    }

    /**
     * 设置dialog数据
     * @param dialog
     * @param view
     */
    private void initDialogView(final DialogInterface dialog, View view) {
        ((TextView) view.findViewById(R.id.tip_one)).setText("店铺");
        // Runs each time a dialog is built. The grids and adapters are recreated, so their check
        // state comes from shopList, shopIds and dateList.
        shopGridView = (ExtendGridView) view.findViewById(R.id.shop_list_view);
        shopGridView.setFocusable(false);

        view.findViewById(R.id.time_li).setVisibility(View.VISIBLE);
        beginDateView = (TextView) view.findViewById(R.id.begin_date);
        endDateView = (TextView) view.findViewById(R.id.end_date);

        beginDateView.setOnClickListener(new DateClickListener());
        endDateView.setOnClickListener(new DateClickListener());
        // Shows the text range of the last search or the last tapped preset, not beginDate or
        // endDate.
        beginDateView.setText(beginDateText);
        endDateView.setText(endDateText);

        view.findViewById(R.id.bottom_two).setVisibility(View.VISIBLE);
        TextView cancelView = (TextView) view.findViewById(R.id.bottom_deal_ones);
        cancelView.setText(getResources().getString(R.string.camera_cancel));
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing without doSearch leaves shopIds and dateRangeText unchanged. A preset
                // tapped before cancelling has, however, already rewritten beginDateText and
                // endDateText.
                dialog.dismiss();
            }
        });
        TextView confirmView = (TextView) view.findViewById(R.id.bottom_deal_twos);
        confirmView.setText(getResources().getString(R.string.confirm_order));
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doSearch();
                dialog.dismiss();
            }
        });

        dateGridView = (ExtendGridView) view.findViewById(R.id.time_list_view);
        dateGridView.setFocusable(false);

        shopGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap is applied by onCheckItem across all shop items, after which the grid is
                // redrawn.
                OrderSearchInfoModel model = shopAdapter.items.get(position);
                if(model != null){
                    onCheckItem(model,1);
                    shopAdapter.notifyDataSetChanged();
                }
            }
        });

        shopAdapter = new OrderSearchAdapter(ProuctAnalysisActivity.this);
        shopGridView.setAdapter(shopAdapter);
        // When the shops are cached, exactly the entries whose ids are in shopIds are checked, ""
        // being "all shops", so a choice left by a cancelled dialog is cleared. With no cache, the
        // list is fetched and getAllshopList fills this adapter later.
        if(shopList != null && shopList.size() > 0){
            for (OrderSearchInfoModel model : shopList){
                model.setCheck(("," + shopIds + ",").contains("," + model.getSpecial_id() + ","));
            }
            shopAdapter.addItemLast(shopList);
            shopAdapter.notifyDataSetChanged();
        }else {
            presenter.getShopList(user.getVisit_id(), user.getUser_id());
        }

        dateAdapter = new OrderSearchAdapter(ProuctAnalysisActivity.this);
        dateGridView.setAdapter(dateAdapter);
        dateAdapter.addItemLast(dateList);
        dateAdapter.notifyDataSetChanged();
        dateGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                OrderSearchInfoModel model = dateAdapter.items.get(position);
                if(model != null){
                    onCheckItem(model,2);
                    dateAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * 选择处理，处理全部店铺选择
     * @param model
     * @param type
     */
    private void onCheckItem(OrderSearchInfoModel model, int type){
        // For shops (type 1), the 全部店铺 entry with id "" is exclusive: tapping it checks only it,
        // and tapping any shop unchecks it. A tapped shop toggles only while some other item is
        // checked, so the last checked item cannot be unchecked. Example: with only shop A
        // checked, tapping A keeps it checked.
        if(type == 1){
            if(model.getSpecial_id().equals("")){
                for (OrderSearchInfoModel infos : shopAdapter.items){
                    if(model.getSpecial_id().equals(infos.getSpecial_id())){
                        infos.setCheck(true);
                    }else {
                        infos.setCheck(false);
                    }
                }
            }else {
                for (OrderSearchInfoModel info : shopAdapter.items){
                    if(model.getSpecial_id().equals(info.getSpecial_id())){
                        if(hasOtherChecked(model)){
                            info.setCheck(!info.getCheck());
                        }else {
                            info.setCheck(true);
                        }
                    } else {
                        if(info.getSpecial_id().equals("")){
                            info.setCheck(false);
                        }
                    }
                }
            }
        }else if(type == 2){
            // Date presets (type 2) are single-choice. The tapped preset rewrites beginDateText,
            // endDateText and the shown dates, and every other preset is unchecked. dateMode is
            // not changed here; doSearch sets it back to 1 when it finds a checked preset.
            for (OrderSearchInfoModel info : dateAdapter.items){
                if(info.getSpecial_id().equals(model.getSpecial_id())){
                    setDateRangeByType(model.getSpecial_id());
                    refreshDateText();
                    info.setCheck(true);
                } else {
                    info.setCheck(false);
                }
            }
        }

    }

    /**
     * Maps a preset id from R.array.orderdate to begin/end text; the parameter shadows the int
     * field dateMode. Ids "0" and "1" give one-day ranges, and an unknown id falls back to today
     * for both ends.
     */
    private void setDateRangeByType(String dateMode){
        switch (dateMode){
            case "0":   //今天
                beginDateText = DateUtils.getCurrentData();
                endDateText = DateUtils.getCurrentData();
                break;
            case "1" :  //昨天
                beginDateText = getDateBeforeString(1);
                endDateText = getDateBeforeString(1);
                break;
            case "2":  //近7天
                beginDateText = DateUtil.getDateBeforeToString(6);
                endDateText = DateUtils.getCurrentData();
                break;
            case "3" :    // 近30天
                beginDateText = DateUtils.getMonthByMM(-1);
                endDateText = DateUtils.getCurrentData();
                break;
            case "4" :   //近90天
                beginDateText = DateUtils.getMonthByMM(-3);
                endDateText = DateUtils.getCurrentData();
                break;
            default:
                beginDateText = DateUtils.getCurrentData();
                endDateText = DateUtils.getCurrentData();
                break;
        }
    }

    /**
     * A new popup is made on every click, anchored to beginDateView for both ends and set to
     * year-month-day. The callback passes tt straight to onDateSelected, which acts only on 1 or
     * 2, and datePopup is cleared on either pick or cancel.
     */
    private void showDatePicker(Date defaultDate, final int type){
        datePopup = new TimePopupHelper2(this,beginDateView,new Date(),TimePopupWindow.Type.YEAR_MONTH_DAY);
        datePopup.setmInterface(new TimePopupHelper2.TimeSelectCallback() {
            @Override
            public void callBackForData(int tt, Date selectDate, boolean isLeft, String rightDateStr) {
                onDateSelected(tt,selectDate);
                datePopup = null;
            }

            @Override
            public void cancel(int type) {
                datePopup = null;
            }
        });
        datePopup.setDefaultDate(defaultDate);
        datePopup.startPopou(type);
    }

    /**
     * True if any checked shop item has an id different from model's, the 全部店铺 entry included.
     */
    private boolean hasOtherChecked(OrderSearchInfoModel model){
        for (OrderSearchInfoModel info : shopAdapter.items){
            if(info.getCheck()){
                if(!info.getSpecial_id().equals(model.getSpecial_id())){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 展示时间
     */
    private void refreshDateText(){
        // Any exception from updating the views is printed and ignored.
        try {
            beginDateView.setText(beginDateText);
            endDateView.setText(endDateText);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 清空自定义时间选择
     */
    private void clearDateChecked(){
        // Used when a manual date is picked, so that no preset stays checked next to a custom
        // range.
        for (OrderSearchInfoModel model : dateAdapter.items){
            model.setCheck(false);
        }
        dateAdapter.notifyDataSetChanged();
    }


    /**
     * 比较 中第一个和第二个中的大小
     *
     * @param DATE1
     * @param DATE2
     * @return
     */
    public static int compare_date(Date DATE1, Date DATE2) {

        // Compares millisecond values, so two dates on the same day still differ by time of day. A
        // null argument throws inside the try, and the method then returns 0, which callers read
        // as equal.
        int result = 0;
        new SimpleDateFormat("yyyy-MM-dd");
        try {
            LogUtil.w("date",DATE1.getTime() + "----" + DATE2.getTime());
            if (DATE1.getTime() > DATE2.getTime()) {
                result = 1;
            } else if (DATE1.getTime() < DATE2.getTime()) {
                result = -1;
            } else {
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     *  刷新数据
     */
    private void doSearch(){
        // Collects checked shop ids with a trailing comma, which is trimmed below. Checked ids 12
        // and 15 give "12,15," and then "12,15"; with only 全部店铺 checked the result is ",", which
        // trims to "", meaning all shops.
        shopIds = "";
        for (OrderSearchInfoModel shop : shopAdapter.items){
            if(shop.getCheck()){
                shopIds = shopIds + shop.getSpecial_id() + ",";
            }
        }
        // A checked preset switches back to preset mode. dateRangeText briefly holds the preset id
        // until setDateRangeByType turns it into begin/end text.
        for (OrderSearchInfoModel date : dateAdapter.items){
            if(date.getCheck()){
                dateMode = 1;
                dateRangeText = date.getSpecial_id();
            }
        }
        // In custom mode the two text views are the source of the range, since onDateSelected
        // wrote the picked dates there.
        if(dateMode ==2){
            beginDateText = beginDateView.getText().toString();
            endDateText = endDateView.getText().toString();
        }else {
            setDateRangeByType(dateRangeText);
        }
        if(!TextUtils.isEmpty(shopIds)){
            shopIds = shopIds.substring(0, shopIds.lastIndexOf(","));
        }

        // Rebuilt from the begin/end text in the field initializer's format, replacing the preset
        // id held above.
        dateRangeText = beginDateText.replace("-", ".") + "-" + endDateText.replace("-", ".");

        DialogUtil.showWaittingDialog(ProuctAnalysisActivity.this);
        orderRecyclerView.setAutoLoadMoreEnable(true);
        // Paging is reset before both requests, so getProductAnalisisList treats the answer as a
        // new first page and replaces the list.
        pageNo =1;
        refreshing = true;
        presenter.getSellScale(user.getVisit_id(), user.getUser_id(),shopIds, dateRangeText);
        presenter.analysisTable(user.getVisit_id(), user.getUser_id(),shopIds, dateRangeText, ""+pageNo, ""+pageSize);
    }

    /**
     * 日期大小比较
     * @param date1
     * @param date2
     * @return int 日期大小标示(0：date1=date2 ；1 ：date1>date2 ；-1：date1<date2)
     */
    public int compareDate(Date date1, Date date2) {
        // Relies on Calendar.compareTo, which orders by time in milliseconds; a null date throws
        // from setTime.
        Calendar calendar1 = Calendar.getInstance();
        Calendar calendar2 = Calendar.getInstance();
        calendar1.setTime(date1);
        calendar2.setTime(date2);
        return calendar1.compareTo(calendar2);
    }

    @Override
    public void getAllshopList(List<OrderSearchInfoModel> shops){
        // Keeps the fetched list as the cache. When the list is non-empty, a checked 全部店铺 entry
        // with id "" is inserted at index 0; this changes the passed list in place, since shops
        // and shopList are the same object.
        shopList = shops;
        if(shopList != null && shopList.size() > 0){
            OrderSearchInfoModel model = new OrderSearchInfoModel();
            model.setCheck(true);
            model.setSpecial_id("");
            model.setShop_name("全部店铺");
            shopList.add(0,model);
        }
        // shopAdapter exists only after a dialog has been built. The entry whose id equals the
        // whole of shopIds is checked, so a multi-shop value such as "12,15" matches no single
        // entry.
        if(shopAdapter != null){
            for (OrderSearchInfoModel model : shopList){
                if(shopIds.equals(model.getSpecial_id())){
                    model.setCheck(true);
                    break;
                }
            }
            shopAdapter.addItemLast(shops);
            shopAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void getProductAnalisisList(List<ProanalysisChildBean> list) {
        // A null or empty answer on page 1 replaces the report with the no-data tip, while on
        // later pages it only ends load-more. In both cases pageNo is left as it was.
        if (list == null || list.size() <= 0) {            //没数据
            if (pageNo == 1) {
                noDataTip.setVisibility(View.VISIBLE);
                stickyTopView.setVisibility(View.GONE);
                contentFrame.setVisibility(View.GONE);
                orderRecyclerView.notifyMoreFinish(false);
            }else{
                orderRecyclerView.notifyMoreFinish(false);
            }
        } else { // 有数据
            if (pageNo == 1) {
                orderAdapter.setData(list);
                orderRecyclerView.setAdapterNotify();
                noDataTip.setVisibility(View.GONE);
                stickyTopView.setVisibility(View.VISIBLE);
                contentFrame.setVisibility(View.VISIBLE);
                // After a search or pull-to-refresh, a short first page ends load-more; a full
                // page leaves the state set by setAutoLoadMoreEnable(true).
                if (refreshing){
                    orderRecyclerView.setAdapterNotify();
                    if (list.size() < pageSize) {
                        orderRecyclerView.notifyMoreFinish(false);
                    }
                }else {
                    // With pageSize 10, a first page of 10 rows keeps load-more on, and 9 or fewer
                    // rows turn it off.
                    if (list.size() >= pageSize) {
                        orderRecyclerView.notifyMoreFinish(true);
                    } else {
                        orderRecyclerView.notifyMoreFinish(false);
                    }
                }

            } else {
                // Later pages are appended, and the same size rule decides whether more can load.
                orderAdapter.addDatas(list);
                if (list.size() >= pageSize) {
                    orderRecyclerView.notifyMoreFinish(true);
                } else {
                    orderRecyclerView.notifyMoreFinish(false);
                }
            }
            // Advanced only for non-empty pages: page 1 with 10 rows makes pageNo 2, so the next
            // onLoadMore asks for page 2.
            pageNo++;
        }
    }

    @Override
    public void getSellScall(SellScaleBean bean) {
        if(bean != null){
            try {
                // Both scales are parsed before anything is drawn. A value that Double.valueOf
                // cannot parse throws NumberFormatException, which is caught below, and leaves the
                // chart and both labels as they were; a null bean is ignored.
                Double[] doubles={Double.valueOf(bean.getTop10_scale()),Double.valueOf(bean.getOther_scale())};
                pieChartView.setInputData(doubles);
                pieChartView.postinvalidate();

                top10PercentView.setText(bean.getTop10_scale()+"%");
                otherPercentView.setText(bean.getOther_scale()+"%");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Shared by both date views, which it tells apart by view id. Each picker opens on the date
     * last picked for that end, or on now if none was picked.
     */
    private class DateClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.begin_date:
                    if (beginDate != null) {
                        showDatePicker(beginDate,1);
                    } else {
                        showDatePicker(new Date(),1);
                    }

                    break;
                case R.id.end_date:
                    if (endDate != null) {
                        showDatePicker(endDate,2);
                    } else {
                        showDatePicker(new Date(),2);
                    }
                    break;
            }
        }
    }

    public void initView() {
        // user and presenter are set first because every request below needs them.
        selfRef = this;
        user = DataManager.getInstance(this).getUser();
        presenter = new StockPresenter(this);

        toolBar = getCommonToolBar();
        toolBar.setTitle("商品分析表");
        toolBar.showLeftImageView();
        toolBar.replaceRightImageView(R.mipmap.filtrate);
        toolBar.showRightImageView();
        toolBar.setmListener(this);

        noDataTip = (FrameLayout) findViewById(R.id.no_data_tip);
        navLayout = (StickyNavLayout) findViewById(R.id.navLayout);
        stickyTopView = (LinearLayout) findViewById(R.id.id_stickynavlayout_topview);
        contentFrame = (FrameLayout) findViewById(R.id.frame_content);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.id_swiperefreshlayout);
        navLayout.setView(refreshLayout);

        refreshLayout.setColorSchemeResources(R.color.main_blue_dark_resh, R.color.main_blue_dark_resh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Hides the swipe spinner at once and repeats the current query from page 1
                // without the waiting dialog. It uses shopIds and dateRangeText from the last
                // doSearch, not unsaved dialog edits.
                refreshLayout.setRefreshing(false);
                orderRecyclerView.setAutoLoadMoreEnable(true);
                pageNo = 1;
                refreshing = true;
                presenter.getSellScale(user.getVisit_id(), user.getUser_id(),shopIds, dateRangeText);
                presenter.analysisTable(user.getVisit_id(), user.getUser_id(),shopIds, dateRangeText, ""+pageNo, ""+pageSize);
            }
        });

        orderRecyclerView = (LoadMoreRecyclerView) findViewById(R.id.order_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        orderRecyclerView.setLayoutManager(layoutManager);
        orderRecyclerView.addItemDecoration(new SpacingItemDecoration(DensityUtils.dp2px(1.0F)));
        orderRecyclerView.setItemAnimator(new DefaultItemAnimator());
        orderAdapter = new ProanalysisAdapter(this);
        orderRecyclerView.setAdapter(orderAdapter);
        orderRecyclerView.setAutoLoadMoreEnable(true);
        orderRecyclerView.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Asks for page pageNo, which getProductAnalisisList has already advanced past the
                // last page received.
                presenter.analysisTable(user.getVisit_id(), user.getUser_id(),shopIds, dateRangeText, ""+pageNo, ""+pageSize);
            }
        });

        top10PercentView = (TextView) findViewById(R.id.persent_tip_one);
        otherPercentView = (TextView) findViewById(R.id.persent_tip_two);
        pieChartView = (PieChartView) findViewById(R.id.pie_chart_view1);

        // Initial load uses shopIds "" and the default range from the field initializers.
        // refreshing is still false here, so the first page sets load-more from its size.
        DialogUtil.showWaittingDialog(this);
        presenter.getShopList(user.getVisit_id(), user.getUser_id());
        presenter.getSellScale(user.getVisit_id(), user.getUser_id(),shopIds, dateRangeText);
        presenter.analysisTable(user.getVisit_id(), user.getUser_id(),shopIds, dateRangeText, ""+pageNo, ""+pageSize);
        // Fills dateList while still inside onCreate, before any toolbar tap can open the dialog
        // that reads it.
        initDateList();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_prouct_analysis);
        initView();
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
        // The toolbar's right icon opens the filter dialog.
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
        // Closes the waiting dialog shown during loads when the screen stops being visible.
        LoadingDialog.closeWaittingDialog();
    }
    /**
     * 显示筛选仓库弹框
     */
    public void whourseDialog() {
        // Each call builds a new dialog. callBackDialogView hands its view to initDialogView, and
        // the dialog's positive button runs doSearch, as the confirm view inside the layout also
        // does.
        new CommonDialog( this, R.layout.commondialoglayout,"", "确定","取消")
                .setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
                    @Override
                    public void dialogNegativeListener(View v, DialogInterface dialog, int which) {
                        dialog.dismiss();

                    }
                    @Override
                    public void dialogPositiveListener(View v, DialogInterface dialog, int which) {
                        doSearch();
                    }
                }). setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dialogInterface, View dialogView) {
                initDialogView(dialogInterface, dialogView);
            }
        }) .setDialogInfo(0, 0, 2).showDialog();
    }
}
