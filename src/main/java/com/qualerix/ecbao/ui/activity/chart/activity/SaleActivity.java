/*
 * Shows one report screen for the logged-in user, either the sales report or the order report,
 * chosen by the "show_type" intent extra: a grid of summary figures above a bar chart for one
 * metric. refreshReport fills gridLines with zero placeholders, sets pageCount to the number of
 * metrics and asks ReportManager for page pageIndex with the current shop and date filters. The
 * success callbacks parse data.result with Gson, replace gridLines with the server figures and
 * pass the dated values to showChart, which takes the chart title from gridLines. The arrow
 * buttons cycle pageIndex and the filter dialog replaces the filters; both end in refreshReport.
 * initViews must run before the first refreshReport, because it creates gridLines, finds the views
 * and loads the user.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderProfit;
import com.qualerix.ecbao.ui.activity.chart.bean.SalesReport;
import com.qualerix.ecbao.ui.widget.chart.ChartEntity;
import com.qualerix.ecbao.ui.widget.chart.ChartView;
import com.qualerix.ecbao.ui.widget.chart.GridLineEntity;
import com.qualerix.ecbao.ui.widget.chart.GridViewLine;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.FilterDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReportManager;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.DateUtil;
import unnamed.DialogUtil;
import unnamed.DateUtils;

public class SaleActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

    /**
     * Read from the intent in initViews. A value other than 0 or 1 makes refreshReport leave
     * gridLines empty and send no request.
     */
    private int showType = 0; //0--sales 1--orders
    private CommonToolBar toolBar;
    private User user;

    private GridViewLine gridView;

    private ChartView chartView;

    private TextView chartTitle;

    private View leftArrow;

    private View rightArrow;

    private List<GridLineEntity> gridLines;

    /**
     * 1-based, with two jobs. It is the page sent to the server, and minus one it is the index
     * into gridLines for the chart title, so it has to stay within 1..pageCount.
     */
    private int pageIndex = 1;//page index from 1

    /**
     * Set by refreshReport to the number of metrics: 4 for sales and 2 for orders. It is 0 until
     * the first refresh.
     */
    private int pageCount = 0;

    //filter
    private String shopId = "0";
    /**
     * These and shopId are given to FilterDialog to preset it and are overwritten by its callback.
     * Only shopId, startDate and endDate are sent with the report requests.
     */
    private String salesmanId = "0";
    private String startDate = DateUtil.getDateBeforeToString(6);
    private String endDate = DateUtils.getCurrentData();
    private String periodType = "2";

    private int sortOrder = 1;

    /**
     * True when an arrow started the refresh. refreshReport then does not push the zero
     * placeholders to the grid, so the previous figures stay visible until the response replaces
     * them. The filter callback sets it back to false.
     */
    private boolean navigating = false;

    /**
     * Rebuilds gridLines in the same metric order the success callbacks use, so pageIndex - 1
     * picks the same title before and after the response arrives. This method and both callbacks
     * clear and refill the same list, and the grid view receives it again after each refill.
     */
    private void refreshReport() {
        gridLines.clear();
        setChartFormat(pageIndex);
        if (showType == 0) {
            gridView.setColumn(2);
            gridView.setRow(2);
            gridLines.add(new GridLineEntity("销售额", "0"));
            gridLines.add(new GridLineEntity("销售订单数", "0"));
            gridLines.add(new GridLineEntity("销售件数", "0"));
            gridLines.add(new GridLineEntity("客户数", "0"));
            if (!navigating) {
                gridView.setData(gridLines);
            }
            pageCount = gridLines.size();
            requestSalesReport(shopId, startDate, endDate, pageIndex);
        } else if (showType == 1) {
            gridView.setColumn(2);
            gridView.setRow(1);
            gridLines.add(new GridLineEntity("付款订单数", "0"));
            gridLines.add(new GridLineEntity("退款成功数", "0"));
            if (!navigating) {
                gridView.setData(gridLines);
            }
            pageCount = gridLines.size();
            requestOrderReport(shopId, startDate, endDate, pageIndex);
        }
    }

    /**
     * 销售表第1页为金额类型的数据柱形图，其余为数字类型的数据柱形图
     */
    private void setChartFormat(int index) {
        // Order reports always use format 0. For sales, pageIndex 1 (the sales amount) gives 1,
        // and pages 2 to 4 give 0.
        if (showType == 0) {
            if (index == 1) {
                chartView.setDatFormat(1);
            } else {
                chartView.setDatFormat(0);
            }
        } else {
            chartView.setDatFormat(0);
        }

    }


    /**
     * Shows the waiting dialog, then requests the sales report with the user's visit and user ids.
     * Both callbacks close the dialog, and on failure nothing else changes.
     */
    private void requestSalesReport(String shopId, String startData, String endData, int pageIndex) {
        DialogUtil.showWaittingDialog(this);
        ReportManager.getIns().appSalesReport(user.getVisit_id(), user.getUser_id(), shopId, startData, endData, pageIndex, new Callback<String>() {
            @Override
            public boolean fail(String code, String msg) {
                DialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String code, String response) {
                DialogUtil.closeWaittingDialog();
                // A blank body only shows the generic HTTP error text, and the grid and chart are
                // left as they were.
                if (StringUtil.isBlank(response)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                } else {
                    Log.d("AiJu", response);
                    JSONObject data;
                    try {
                        JSONObject object = new JSONObject(response);
                        // A missing "data" or "result" object throws JSONException, which shows an
                        // error message, and the grid and chart keep their previous contents.
                        data = object.getJSONObject("data").getJSONObject("result");
                        Gson gson = new Gson();
                        SalesReport result = gson.fromJson(data.toString(), new TypeToken<SalesReport>() {
                        }.getType());
                        // Holds the same four metrics in the same order as the placeholders in
                        // refreshReport, now with the server values.
                        gridLines.clear();
                        gridLines.add(new GridLineEntity("销售额", result.getSales_payement()));
                        gridLines.add(new GridLineEntity("销售订单数", result.getSales_order_num()));
                        gridLines.add(new GridLineEntity("销售件数", result.getSales_num()));
                        gridLines.add(new GridLineEntity("客户数", result.getCustomer_num()));
                        gridView.setData(gridLines);
                        // Adds one bar per result_list entry, labelled with its date and carrying
                        // its money value. The list comes from the response for the requested
                        // pageIndex.
                        List<ChartEntity> dataList = new ArrayList<>();
                        List<SalesReport.Sale> list = result.getResult_list();
                        for (SalesReport.Sale p : list) {
                            dataList.add(new ChartEntity(p.getDate(), p.getMoney()));
                        }
                        toolBar.setTitleTime("数据同步时间:" + result.getSync_time());
                        showChart(dataList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(getResources().getString(R.string.http_error_text));
                    }
                }

            }
        }, String.class);
    }

    /**
     * Titles the chart with the metric at pageIndex. For a sales report with pageIndex 3, that is
     * gridLines[2], the number of items sold. If the chart is still GONE it is made visible, and
     * then the points go to addBarView.
     */
    private void showChart(List<ChartEntity> list) {
        chartTitle.setText(gridLines.get(pageIndex - 1).getTitle());
        if (chartView.getVisibility() == View.GONE) {
            chartView.setVisibility(View.VISIBLE);
        }
        chartView.addBarView(list);
    }


    /**
     * The toolbar's left image closes the screen. The right-text and left-text hooks do nothing.
     */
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
    public boolean onLeftTextListener() {
        return false;
    }

    /**
     * Opens FilterDialog preset with the current filters and with its status option hidden. On
     * confirm, all six values are copied back and the report reloads, showing the placeholders
     * while it loads. pageIndex is kept, so the same metric stays charted.
     */
    @Override
    public boolean onRightImageListener() {
        FilterDialog filterDialog = new FilterDialog(this);
        filterDialog.setIsShowStatus(false);
        filterDialog.initData(shopId, salesmanId, startDate, endDate, periodType, sortOrder);
        filterDialog.setCallBack(new FilterDialog.ReportCallBack() {
            @Override
            public void reportCallBack(String reShopId, String reSalesManId, String reStartDate, String reEndDate, String rePeriodType, int reSortOrder) {
                shopId = reShopId;
                salesmanId = reSalesManId;
                startDate = reStartDate;
                endDate = reEndDate;
                periodType = rePeriodType;
                sortOrder = reSortOrder;
                navigating = false;
                refreshReport();
            }
        });
        filterDialog.show();
        return false;
    }


    /**
     * Runs in onCreate after setContentView. showType is read here, before the title is chosen and
     * before any refresh. gridLines is created here and the user is fetched from DataManager; both
     * requests depend on these.
     */
    private void initViews() {

        showType = getIntent().getIntExtra("show_type", 0);

        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        if (showType == 0) {
            toolBar.setTitle("销售表");
        } else {
            toolBar.setTitle("订单表");
        }
        toolBar.showRightImageView();
        toolBar.replaceRightImageView(R.mipmap.filtrate);
        gridLines = new ArrayList<>();
        gridView = (GridViewLine) findViewById(R.id.line);
        chartView = (ChartView) findViewById(R.id.chartView);
        chartTitle = (TextView) findViewById(R.id.tv_char_title);
        leftArrow = findViewById(R.id.iv_chart_left);
        rightArrow = findViewById(R.id.iv_chart_right);
        leftArrow.setOnClickListener(this);
        rightArrow.setOnClickListener(this);
        user = DataManager.getInstance(this).getUser();
    }


    /**
     * Follows the same flow as requestSalesReport, but for the order report. It has two grid
     * metrics, and each bar is built from an entry's date and order_num.
     */
    private void requestOrderReport(String shopId, String startData, String endData, int pageIndex) {
        DialogUtil.showWaittingDialog(this);
        ReportManager.getIns().appOrderReport(user.getVisit_id(), user.getUser_id(), shopId, startData, endData, pageIndex, new Callback<String>() {
            @Override
            public boolean fail(String code, String msg) {
                DialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String code, String response) {
                DialogUtil.closeWaittingDialog();
                if (StringUtil.isBlank(response)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                } else {
                    Log.d("AiJu", response);
                    JSONObject data;
                    try {
                        JSONObject object = new JSONObject(response);
                        data = object.getJSONObject("data").getJSONObject("result");
                        Gson gson = new Gson();
                        OrderProfit result = gson.fromJson(data.toString(), new TypeToken<OrderProfit>() {
                        }.getType());
                        // Adds both metrics in the placeholder order, so the chart title still
                        // matches pageIndex.
                        gridLines.clear();
                        gridLines.add(new GridLineEntity("付款订单数", result.getTotal_order_num()));
                        gridLines.add(new GridLineEntity("退款成功数", result.getRefund_succ_num()));
                        gridView.setData(gridLines);
                        List<ChartEntity> dataList = new ArrayList<>();
                        List<OrderProfit.Order> resultList = result.getResult_list();
                        for (OrderProfit.Order p : resultList) {
                            dataList.add(new ChartEntity(p.getDate(), p.getOrder_num()));
                        }
                        toolBar.setTitleTime("数据同步时间:" + result.getSync_time());
                        showChart(dataList);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        ToastUtil.show(getResources().getString(R.string.http_error_text));
                    }
                }

            }
        }, String.class);
    }


    /**
     * The arrows wrap around the metrics. Pressing left on page 1 with pageCount 4 first sets 5
     * and then decrements to 4. Pressing right on page 4 sets 0 and then increments to 1. With the
     * order report's pageCount of 2, both arrows just alternate between 1 and 2.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_chart_left:
                if (pageIndex == 1) {
                    pageIndex = pageCount + 1;
                }
                pageIndex--;
                navigating = true;
                refreshReport();
                break;
            case R.id.iv_chart_right:
                if (pageIndex == pageCount) {
                    pageIndex = 0;
                }
                pageIndex++;
                navigating = true;
                refreshReport();
                break;
            default:
                break;
        }
    }


    /**
     * setContentView must come before initViews, whose findViewById calls need the layout. The
     * first refreshReport then loads page 1.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sale);
        initViews();
        refreshReport();
    }


    /**
     * The first back-key event finishes the activity and is consumed. Repeated events from a held
     * key, and all other keys, go to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
