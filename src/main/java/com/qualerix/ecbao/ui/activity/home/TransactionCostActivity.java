/*
 * Displays transaction-fee figures for the chosen date range and stores: summary amounts, two
 * recent-day values and one line chart per store entry. onCreate wires the views and sends the
 * first request, and a response with id 102 is parsed into costModel. Its chart list is sorted,
 * then read by bindSummary, drawChart, updateStoreName and the left/right switches through the
 * shared chartIndex. The toolbar's right button opens a condition dialog whose result rewrites
 * dateType, storeIds and the time fields and then requests again. Most raw amounts are divided by
 * 100 for display, and values of 100000 or more are shown divided by 10000 with a 万 suffix.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.LineStoreModel;
import com.qualerix.ecbao.core.model.TransactionCostModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.PickConditionDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.model.Viewport;
import lecho.lib.hellocharts.view.LineChartView;

import org.json.JSONException;
import org.json.JSONObject;

import lecho.lib.hellocharts.gesture.ZoomType;
import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.QuickEntryUtils;
import unnamed.LineStoreComparator;
import unnamed.AppLog;
import unnamed.TipViewManager;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.DateUtils;
import unnamed.HttpError;

public class TransactionCostActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener, HttpCallback {

    /**
     * Request parameters for requestData. dateType "defined" marks a custom range carried in
     * startTime and endTime, and any other value is a preset whose times stay empty.
     */
    private String dateType = "0";
    private String startTime = "";
    private String endTime = "";
    private String bizType = "trade";
    private String storeIds = "0";
    private String sourceType = "0";
    /**
     * Supplies store names for the chart title and is handed to the condition dialog, whose
     * confirmed list replaces it.
     */
    private ArrayList<Store> stores = new ArrayList<Store>();
    private LineChartView chartView;
    private TextView timeText, totalValueText, commissionText, emailCostText, pointCostText, storeNameText,
            todayValueText, yesterdayValueText;
    private LinearLayout baseLayout, moreLayout;
    private RelativeLayout leftStoreSwitch, rightStoreSwitch;
    private CommonToolBar toolBar;
    private TransactionCostModel costModel = new TransactionCostModel();
    /**
     * Position in costModel's chart list. While that list is non-empty it stays within 0 to
     * size-1, both through moveChartIndex and the clamp applied to each new response.
     */
    private int chartIndex = 0;
    private TipViewManager tipView;
    /**
     * Set only for a custom range and null for preset ranges; passed to the dialog to preselect
     * its dates.
     */
    private Date startDate, endDate;

    /**
     * Linear search by special_id. An id that matches no known store gets the same 全部店铺 label as
     * the "all" entry.
     */
    private String getStoreName(String storeId) {
        for (int i = 0; i < stores.size(); i++) {
            if (stores.get(i).getSpecial_id().equals(storeId)) {
                return stores.get(i).getShop_name();
            }
        }
        return "全部店铺";
    }

    private void initToolBar() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.getNaviView().setBackgroundColor(getResources().getColor(R.color.seed_zhi_alpha));
        toolBar.replaceRightImageView(R.mipmap.pick_condition);
        toolBar.showRightImageView();
        toolBar.showLeftImageView();
        toolBar.setTitle("交易费用");
        toolBar.setmListener(this);
    }

    /**
     * Entry 0 of the chart list goes to the today text and entry 1 to the yesterday text, so the
     * list needs at least two entries. Example: "1234567" becomes 12345.67 and is shown as is,
     * while "12345678" becomes 123456.78, which is at least 100000, so 12.345678 is formatted and
     * 万 is appended.
     */
    private void showIndexAmounts(int index) {
        List<String> list = costModel.getChart_list().get(index).getList();
        double value = Double.valueOf(list.get(0)) / 100;
        if (value >= 100000) {
            todayValueText.setText(NumberTextFormatter.formatFloatNumber(value / 10000) + "万");
        } else {
            todayValueText.setText(NumberTextFormatter.formatFloatNumber(value));
        }
        double value1 = Double.valueOf(list.get(1)) / 100;
        if (value1 >= 100000) {
            yesterdayValueText.setText(NumberTextFormatter.formatFloatNumber(value1 / 10000) + "万");
        } else {
            yesterdayValueText.setText(NumberTextFormatter.formatFloatNumber(value1));
        }
    }

    /**
     * The index is clamped at both ends, and at an end it stays put. The name, chart, arrows and
     * amounts are still redrawn for the current entry.
     */
    private void moveChartIndex(boolean isRight) {
        if (isRight) {
            if (chartIndex < costModel.getChart_list().size() - 1) {
                chartIndex++;
            }
        } else {
            if (chartIndex > 0) {
                chartIndex--;
            }
        }
        updateStoreName();
        drawChart();
        updateSwitchVisibility();
        showIndexAmounts(chartIndex);
    }

    private void requestData() {
        VolleyHttpManager httpMgr = getVolleyHttpManager();
        httpMgr.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // With no logged-in user nothing is sent, so neither callback runs and no tip view
        // appears.
        if (user != null)
            httpMgr.getHomeTransactionPageData(user.getVisit_id(), user.getNick(), dateType, startTime, endTime, bizType, storeIds, sourceType);
    }

    private void bindViews() {
        timeText = (TextView) findViewById(R.id.transaction_time);
        totalValueText = (TextView) findViewById(R.id.transaction_totla_value);
        moreLayout = (LinearLayout) findViewById(R.id.transaction_more_layout);
        commissionText = (TextView) findViewById(R.id.transaction_plantform_commonssion);
        emailCostText = (TextView) findViewById(R.id.transaction_email_cost);
        pointCostText = (TextView) findViewById(R.id.transaction_ji_fen_cost);

        storeNameText = (TextView) findViewById(R.id.sale_store_name);
        todayValueText = (TextView) findViewById(R.id.transaction_today_value);
        yesterdayValueText = (TextView) findViewById(R.id.transaction_ysetoday_value);

        chartView = (LineChartView) findViewById(R.id.transaction_chart);
        leftStoreSwitch = (RelativeLayout) findViewById(R.id.switch_left_store);
        rightStoreSwitch = (RelativeLayout) findViewById(R.id.switch_right_store);
        // Shows a zero total until the first response is bound.
        totalValueText.setText(NumberTextFormatter.formatAndSpannable(0.00, 13));
        baseLayout = (LinearLayout) findViewById(R.id.sale_base_layout);
        moreLayout.setOnClickListener(this);
        leftStoreSwitch.setOnClickListener(this);
        rightStoreSwitch.setOnClickListener(this);
        timeText.setText("今日");
    }

    /**
     * Hides the left arrow at the first entry and the right arrow at the last, so a single-entry
     * list hides both.
     */
    private void updateSwitchVisibility() {
        if (chartIndex <= 0) {
            leftStoreSwitch.setVisibility(View.INVISIBLE);
        } else {
            leftStoreSwitch.setVisibility(View.VISIBLE);
        }
        if (chartIndex >= costModel.getChart_list().size() - 1) {
            rightStoreSwitch.setVisibility(View.INVISIBLE);
        } else {
            rightStoreSwitch.setVisibility(View.VISIBLE);
        }
    }

    private void updateStoreName() {
        // The "all" entry is labelled 全部店铺 without a store lookup.
        if (costModel.getChart_list().get(chartIndex).getSpecial_id().equals("all")) {
            storeNameText.setText("全部店铺");
        } else {
            storeNameText.setText(getStoreName(costModel.getChart_list().get(chartIndex).getSpecial_id()));
        }
    }

    private void ensureTipView() {
        if (tipView == null) {
            tipView = new TipViewManager(this);
        }
    }

    private void drawChart() {
        chartView.setVisibility(View.VISIBLE);
        updateStoreName();
        ViewGroup.LayoutParams layoutParams = chartView.getLayoutParams();
        // Height is set in pixels to 600 on every draw.
        layoutParams.height = 600;
        chartView.setLayoutParams(layoutParams);
        LineStoreModel storeModel = costModel.getChart_list().get(chartIndex);
        // value list
        ArrayList<PointValue> chartValues = new ArrayList<PointValue>();
        // text list
        List<AxisValue> chartTexts = new ArrayList<AxisValue>();
        Float maxValue = 0f;
        Float minValue = 0f;
        for (int i = 0; i < storeModel.getList().size(); i++) {
            // Points are placed in reverse list order: x = i takes entry size-1-i. Entry 0, shown
            // as today's value, therefore lands at the rightmost x. Each x label comes from the
            // current time minus DateUtils.getMills(6 - i), formatted as MM.dd.
            PointValue cp = new PointValue(i, Float.valueOf(storeModel.getList().get(storeModel.getList().size() - i - 1)) / 100);
            chartValues.add(cp);
            Date date = new Date(System.currentTimeMillis() - DateUtils.getMills(6 - i));
            SimpleDateFormat format = new SimpleDateFormat("MM.dd");
            AxisValue text = new AxisValue(i).setLabel(format.format(date));
            chartTexts.add(text);
            //calculate the Viewport's heights
            if (Float.valueOf(storeModel.getList().get(i)) > maxValue) {
                maxValue = Float.valueOf(storeModel.getList().get(i));
            }
            if (Float.valueOf(storeModel.getList().get(i)) < minValue) {
                minValue = Float.valueOf(storeModel.getList().get(i));
            }
        }
        Line line = new Line(chartValues);
        line.setColor(Color.BLUE).setCubic(true);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(true);
        line.setFilled(false);
        line.setHasLabels(true);
        // Value labels appear only on the point the user selects.
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);

        List<Line> lines = new ArrayList<Line>();
        lines.add(line);

        LineChartData data_line = new LineChartData();
        data_line.setLines(lines);

        Axis axisX_Line = new Axis().setHasLines(true);
        axisX_Line.setHasTiltedLabels(true);
        axisX_Line.setMaxLabelChars(5);
        axisX_Line.setValues(chartTexts);
        data_line.setAxisXBottom(axisX_Line);

        Axis axisY_Line = new Axis().setHasLines(true);
        data_line.setAxisYLeft(axisY_Line);
        Viewport view = null;
        // Automatic viewport fitting is turned off, so the hand-built viewport below is the one
        // used.
        chartView.setViewportCalculationEnabled(false);
        // Small-range case: the raw max is under 100, i.e. under 1 after division. The top is
        // fixed at 110, and the bottom is min/100 minus 30% of whichever of max/100 and min/100 is
        // larger in size. Example: all values 50 give max 50 and min 0, so the bottom is -0.15 and
        // the viewport spans x 0 to 6 and y -0.15 to 110.
        if (maxValue < 100) {
            if (Math.abs(maxValue) > Math.abs(minValue)) {
                minValue = minValue / 100 - Math.abs((maxValue / 100) * 0.3f);
            } else {
                minValue = minValue / 100 - Math.abs((minValue / 100) * 0.3f);
            }
            view = new Viewport(0, 110, 6, minValue);
            int nuoom = 0;
            // Y labels get 3 characters while the bottom stays under 100 in size, otherwise the
            // digit count of its integer part plus one.
            if (100 > Math.abs(minValue)) {
                nuoom = 3;
            } else {
                nuoom = String.valueOf((int) minValue.floatValue()).length() + 1;
            }
            axisY_Line.setMaxLabelChars(nuoom);
        } else {
            // Normal case: 30% of the larger magnitude pads both ends. Example: max 20000 and min
            // 0 give top 200 + 60 = 260 and bottom 0 - 60 = -60.
            float top;
            if (Math.abs(maxValue) > Math.abs(minValue)) {
                top = (maxValue / 100) + Math.abs((maxValue / 100) * 0.3f);
            } else {
                top = (maxValue / 100) + Math.abs((minValue / 100) * 0.3f);
            }

            float bottom;
            if (Math.abs(maxValue) > Math.abs(minValue)) {
                bottom = minValue / 100 - Math.abs((maxValue / 100) * 0.3f);
            } else {
                bottom = minValue / 100 - Math.abs((minValue / 100) * 0.3f);
            }
            // A positive bottom is negated, so the lower edge is never above zero.
            view = new Viewport(0, top, 6, bottom > 0 ? -bottom : bottom);
            int num = 0;
            // Label width is the digit count of the larger bound's integer part plus one. For top
            // 260 this is "260", 3 + 1 = 4.
            if (Math.abs(top) >= Math.abs(bottom)) {
                num = String.valueOf((int) top).length() + 1;
            } else {
                num = String.valueOf((int) bottom).length() + 1;
            }
            axisY_Line.setMaxLabelChars(num);
        }

        // Maximum and current viewport are the same, so with horizontal-only zoom the vertical
        // range cannot change.
        chartView.setMaximumViewport(view);
        chartView.setCurrentViewport(view);
        chartView.setZoomType(ZoomType.HORIZONTAL);
        chartView.setLineChartData(data_line);
    }

    private void bindSummary() {
        // Commission and freight are divided by 100 before the 万 check. The point fee below is
        // used as the raw integer.
        double value = costModel.getCommission_fee() / 100.0;
        if (value >= 100000) {
            commissionText.setText(NumberTextFormatter.formatFloatNumber(value / 10000) + "万");
        } else {
            commissionText.setText(NumberTextFormatter.formatFloatNumber(value));
        }
        double value1 = costModel.getFreight_pay() / 100.0;
        if (value1 >= 100000) {
            emailCostText.setText(NumberTextFormatter.formatFloatNumber(value1 / 10000) + "万");
        } else {
            emailCostText.setText(NumberTextFormatter.formatFloatNumber(value1));
        }
        int pointCost = costModel.getPoint_fee();
        if (pointCost >= 100000) {
            pointCostText.setText(NumberTextFormatter.formatFloatNumber(pointCost / 10000.0) + "万");
        } else {
            pointCostText.setText(String.valueOf(pointCost));
        }
        totalValueText.setText(NumberTextFormatter.formatAndSpannable(costModel.getJiaoyi() / 100.0, 13));
        // The per-day values need chart data, so they are skipped when the chart list is empty.
        if (!costModel.getChart_list().isEmpty()) {
            showIndexAmounts(chartIndex);
        }
    }

    @Override
    public void onBackPressed() {
        onLeftImageListener();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.switch_left_store:
                moveChartIndex(false);
                break;
            case R.id.switch_right_store:
                moveChartIndex(true);
                break;
            case R.id.transaction_more_layout:
                Intent intent = new Intent();
                intent.setClass(this, TransactionDetailActivity.class);
                Bundle bundle = new Bundle();
                // The detail screen receives the current date type, stores and time range.
                bundle.putString("datatype", dateType);
                bundle.putString("storeids", storeIds);
                bundle.putString("fromtime", startTime);
                bundle.putString("endtime", endTime);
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
        setContentView(R.layout.activity_transaction);
        initToolBar();
        bindViews();
        ensureTipView();
        setStatusBarImageRes(R.mipmap.status_bg_2);
        // The request is sent before stores is loaded from the store manager, and getStoreName
        // reads stores only once a response is bound.
        requestData();
        stores = DataManager.getInstance(this).getStoreManager().getStoreArrayList();
        for (int i = 0; i < stores.size(); i++) {
            // Marks each store's state true before any store list is passed to the condition
            // dialog.
            stores.get(i).setState(true);
        }
    }

    @Override
    public void onHttpResponse(int requestId, Object jsonObject) {

        switch (requestId) {
            // Only responses with id 102 are handled here, and other ids are ignored.
            case 102:
                AppLog.e(TransactionCostActivity.class.getSimpleName(), jsonObject.toString());
                try {
                    JSONObject json = new JSONObject(jsonObject.toString());
                    if (json.getInt("state") == 200 && json.getJSONObject("data") != null) {
                        costModel = JsonModelParser.parseJsonHomeTransactionData(json.getJSONObject("data"));
                        // Sorting before binding fixes which store each chartIndex points at.
                        // chartIndex is clamped to the range of the new list.
                        Collections.sort(costModel.getChart_list(), new LineStoreComparator());
                        // Example: with chartIndex 5 and a new list of 3 entries the index becomes
                        // min(5, 2) = 2. With an empty list it becomes 0.
                        chartIndex = Math.min(chartIndex, Math.max(costModel.getChart_list().size() - 1, 0));
                        bindSummary();
                        if (costModel.getChart_list().isEmpty()) {
                            // An empty chart list hides the chart but keeps its space in the
                            // layout.
                            chartView.setVisibility(View.INVISIBLE);
                        } else {
                            drawChart();
                        }
                        updateSwitchVisibility();
                        if (tipView != null) {
                            tipView.removeNetworkTipView(chartView);
                            tipView.removeNoDataTipView(chartView);
                        }
                    } else {
                        showCommonTipByRequestState(json.getInt("state"), json.getString("message"));
                        // The no-data view appears only when no chart data is held. Its retry
                        // sends the same request again.
                        if (costModel.getChart_list().size() <= 0) {
                            tipView.showNoDataView(this, R.mipmap.no_data_for_no_ware, chartView, new TipViewManager.RetryListener() {
                                @Override
                                public void removeNetworkListener(View view) {
                                    requestData();
                                }
                            });

                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; the previous costModel and views stay as
                    // they were.
                    Toast.makeText(this, getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onHttpResponseFail(int requestId, HttpError volleyError) {
        // A network failure covers the chart with the failure tip, and its retry resends with the
        // current filters.
        tipView.showNetworkBadView(TransactionCostActivity.this, chartView,
                new TipViewManager.RetryListener() {
                    @Override
                    public void removeNetworkListener(View view) {
                        requestData();
                    }
                });
    }

    @Override
    public boolean onLeftImageListener() {
        // The exit animation is set before finish.
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onRightImageListener() {
        // The dialog takes -2 for a custom range, so "defined" maps to -2 and any other dateType
        // is parsed as a number.
        int cDateType = dateType.equals("defined") ? -2 : Integer.valueOf(dateType);
        PickConditionDialog pickDialog = new PickConditionDialog(this, stores, timeText, startDate, endDate, cDateType);
        pickDialog.setListener(new PickConditionDialog.ConditionPickCallBack() {

            @Override
            public void confirmListener(ArrayList<Store> stores1, String sId,
                                        int cDataType, Date startDate1, Date endDate1) {

                stores = stores1;
                // A blank store id from the dialog keeps the previous storeIds.
                if (StringUtils.isNotBlank(sId)) {
                    storeIds = sId;
                }
                // A preset range clears the custom dates and times, and -2 stores the picked dates
                // and formats them for the request.
                if (cDataType != -2) {
                    dateType = String.valueOf(cDataType);
                    startDate = null;
                    endDate = null;
                    startTime = "";
                    endTime = "";
                } else {
                    dateType = "defined";
                    startDate = startDate1;
                    endDate = endDate1;
                    startTime = DateUtils.dateFormatYYYYmmdd(startDate);
                    endTime = DateUtils.dateFormatYYYYmmdd(endDate);
                }
                // The time label is updated from the new filters before the request goes out.
                timeText.setText(QuickEntryUtils.getTimeTextByTag(dateType, startTime, endTime));
                requestData();
            }
        });
        pickDialog.show();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

}
