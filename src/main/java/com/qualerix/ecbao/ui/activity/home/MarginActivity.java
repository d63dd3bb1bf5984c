/*
 * Shows profit figures for the selected stores and period. These are a total and a rate, plus
 * breakdowns of sales, transaction cost, bill cost and material cost, and a line chart of one
 * series at a time that the user steps through with left and right switches. onCreate reads the
 * period type, builds the views, sends request 101, then loads the store list with every store
 * marked selected. The toolbar's right image opens PickConditionDialog, whose callback updates the
 * store ids and period fields and reloads. A successful response replaces marginModel, sorts its
 * chart_list and clamps chartIndex. It then fills the summary, draws the chart at chartIndex and
 * updates the switches. Server amounts are divided by 100 before display.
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
import com.qualerix.ecbao.core.model.MarginModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.setup.CheckWareMaterialActivity;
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

/**
 * 利润界面
 */
public class MarginActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener, HttpCallback {

    private CommonToolBar toolBar;
    private TextView timeTextView;
    private TextView totalValueView;
    private TextView rateValueView;
    private LinearLayout materialLayout;
    private LinearLayout saleLayout;
    private TextView saleValueView;
    private TextView transactionCostView;
    private TextView materialView;
    private TextView billCostView;
    private TextView storeNameView;
    private TextView todayValueView;
    private TextView yesterdayValueView;
    private TipViewManager tipViewManager;
    private LineChartView chartView;

    private RelativeLayout leftSwitchLayout;
    private RelativeLayout rightSwitchLayout;
    private LinearLayout saleBaseLayout;

    /**
     * Set only for a custom range (dialog flag -2) and null otherwise; both are passed back into
     * the dialog each time it opens.
     */
    private Date startDate;
    private Date endDate;
    /**
     * Holds either a numeric period tag such as "0" or the string "defined" for a custom range;
     * onRightImageListener maps "defined" back to -2.
     */
    private String dataType = "0";
    private String fromTime = "";
    private String endTime = "";
    /**
     * The sort field, sort order and store ids go into every request. Only storeIds is changed, by
     * the dialog.
     */
    private String sortField = "profit";
    private String storeIds = "0";
    private String sortOrder = "0";
    /**
     * Replaced in onCreate by the store manager's list and later by the list the dialog returns.
     * getStoreName searches it to label chart series.
     */
    private ArrayList<Store> stores = new ArrayList<>();

    /**
     * Index into marginModel's chart_list of the series that is drawn and whose day values are
     * shown.
     */
    private int chartIndex = 0;

    /**
     * Replaced as a whole by each successful response; the error path reads its chart_list to
     * decide on the no-data view.
     */
    private MarginModel marginModel = new MarginModel();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_margin);
        initToolBar();
        // readIntentExtras runs before initViews because initViews builds the time label from
        // dataType.
        readIntentExtras();
        initViews();
        initTipView();
        loadData();

        // The store list is loaded after the request is sent. Each store's state is set true, and
        // this list is what the condition dialog receives first.
        stores = DataManager.getInstance(this).getStoreManager()
                .getStoreArrayList();
        for (int i = 0; i < stores.size(); i++) {
            stores.get(i).setState(true);
        }

        setStatusBarImageRes(R.mipmap.status_bg_2);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void readIntentExtras() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // -10 is used as the default, so a missing int extra leaves dataType at "0". An extra
            // of 1 becomes "1".
            if (bundle.getInt("datatype", -10) != -10) {
                int flag = bundle.getInt("datatype");
                dataType = String.valueOf(flag);
            }
        }
    }

    private void initViews() {
        timeTextView = (TextView) findViewById(R.id.margin_time);
        totalValueView = (TextView) findViewById(R.id.margin_totla_value);
        rateValueView = (TextView) findViewById(R.id.margin_roate_value);
        materialLayout = (LinearLayout) findViewById(R.id.margin_material_layout);
        saleLayout = (LinearLayout) findViewById(R.id.margin_sale_layout);
        saleValueView = (TextView) findViewById(R.id.margin_sale_value);
        transactionCostView = (TextView) findViewById(R.id.margin_transaction_cost);
        materialView = (TextView) findViewById(R.id.margin_material);
        billCostView = (TextView) findViewById(R.id.margin_bill_cost);
        storeNameView = (TextView) findViewById(R.id.margin_store_name);
        todayValueView = (TextView) findViewById(R.id.margin_today_value);
        yesterdayValueView = (TextView) findViewById(R.id.margin_ysetoday_value);

        chartView = (LineChartView) findViewById(R.id.margin_chart);
        leftSwitchLayout = (RelativeLayout) findViewById(R.id.switch_left_store);
        rightSwitchLayout = (RelativeLayout) findViewById(R.id.switch_right_store);

        totalValueView.setText(NumberTextFormatter.formatAndSpannable(0.0, 13));
        rateValueView.setText(NumberTextFormatter.formatAndSpannable(0.0, 13));

        saleBaseLayout = (LinearLayout) findViewById(R.id.sale_base_layout);

        materialLayout.setOnClickListener(this);
        leftSwitchLayout.setOnClickListener(this);
        rightSwitchLayout.setOnClickListener(this);
        saleLayout.setOnClickListener(this);

        // At start fromTime and endTime are empty, so the label depends only on dataType.
        timeTextView.setText(QuickEntryUtils.getTimeTextByTag(dataType,
                fromTime, endTime));
    }

    private void initToolBar() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.getNaviView().setBackgroundColor(
                getResources().getColor(R.color.seed_zhi_alpha));
        toolBar.replaceRightImageView(R.mipmap.pick_condition);
        toolBar.showRightImageView();
        toolBar.showLeftImageView();
        toolBar.setTitle("利润");
        toolBar.setmListener(this);
    }

    private void loadData() {
        VolleyHttpManager httpManager = getVolleyHttpManager();
        httpManager.setVolleyHttpListener(this);

        User user = DataManager.getInstance(this).getUser();
        // Without a logged-in user nothing is sent and no tip view is shown.
        if (user != null) {
            httpManager.getHomeMarginPageData(user.getVisit_id(),
                    user.getNick(), dataType, fromTime, endTime, sortField,
                    storeIds, sortOrder);
        }

    }

    private void updateSwitchButtons() {
        // INVISIBLE hides a switch but keeps its layout space. With 3 series, index 0 hides left
        // and shows right, and index 2 hides right. With an empty list both are hidden, since 0 >=
        // -1.
        if (chartIndex <= 0) {
            leftSwitchLayout.setVisibility(View.INVISIBLE);
        } else {
            leftSwitchLayout.setVisibility(View.VISIBLE);
        }

        if (chartIndex >= (marginModel.getChart_list().size() - 1)) {
            rightSwitchLayout.setVisibility(View.INVISIBLE);
        } else {
            rightSwitchLayout.setVisibility(View.VISIBLE);
        }
    }

    private void updateStoreName() {
        // A series with special_id "all" is labelled 全部店铺. Other ids are looked up in stores, and
        // getStoreName also falls back to 全部店铺 when nothing matches.
        if (marginModel.getChart_list().get(chartIndex).getSpecial_id()
                .equals("all")) {
            storeNameView.setText("全部店铺");
        } else {
            storeNameView.setText(getStoreName(marginModel.getChart_list().get(
                    chartIndex).getSpecial_id()));
        }
    }

    private void initTipView() {
        if (tipViewManager == null) {
            tipViewManager = new TipViewManager(this);
        }
    }

    /**
     * 绘图
     */
    private void drawChart() {

        chartView.setVisibility(View.VISIBLE);

        updateStoreName();

        ViewGroup.LayoutParams params = chartView.getLayoutParams();
        // LayoutParams height is in pixels, so the chart is 600 px tall whatever the screen
        // density.
        params.height = 600;
        chartView.setLayoutParams(params);

        LineStoreModel model = marginModel.getChart_list().get(chartIndex);

        ArrayList<PointValue> valuePoints = new ArrayList<PointValue>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        Float maxValue = 0f;
        Float minValue = 0f;

        for (int i = 0; i < model.getList().size(); i++) {
            // Points are plotted in reverse: x=0 takes the last list entry and the right end takes
            // entry 0, which showDayValues shows as today. Each y is the raw value divided by 100.
            valuePoints
                    .add(new PointValue(i, Float.valueOf(
                            model.getList().get(model.getList().size() - i - 1))
                            / 100));
            // Each x label is the current time minus DateUtils.getMills(6 - i), formatted as
            // month.day. For i = 6 the offset is getMills(0).
            long time = System.currentTimeMillis()
                    - DateUtils.getMills(6 - i);
            Date date = new Date(time);
            SimpleDateFormat sdf = new SimpleDateFormat("MM.dd");
            String datetimeString = sdf.format(date);
            axisValues.add(new AxisValue(i).setLabel(datetimeString));

            // 纵坐标
            if (Float.valueOf(model.getList().get(i)) > maxValue) {
                maxValue = Float.valueOf(model.getList().get(i));
            }
            if (Float.valueOf(model.getList().get(i)) < minValue) {
                minValue = Float.valueOf(model.getList().get(i));
            }
        }

        Line line = new Line(valuePoints).setColor(Color.BLUE).setCubic(true);
        line.setShape(ValueShape.CIRCLE);
        line.setCubic(true);
        line.setFilled(false);
        line.setHasLabels(true);
        line.setHasLabelsOnlyForSelected(true);
        line.setHasLines(true);
        line.setHasPoints(true);
        ArrayList<Line> lines = new ArrayList<Line>();
        lines.add(line);

        LineChartData data = new LineChartData();
        data.setLines(lines);
        Axis axisX = new Axis().setHasLines(true);
        axisX.setHasTiltedLabels(true);
        axisX.setMaxLabelChars(5);
        axisX.setValues(axisValues);
        data.setAxisXBottom(axisX);
        Axis axisY = new Axis().setHasLines(true);
        data.setAxisYLeft(axisY);

        // Automatic viewport calculation is turned off so the viewport built below is kept. It
        // spans x 0 to 6, which fits seven points.
        chartView.setViewportCalculationEnabled(false);
        Viewport viewport;
        // maxValue is in raw units, so this branch is for a peak below 100 (1.00 after division).
        // The top is fixed at 110, and the bottom is min/100 less 30% of the larger magnitude: raw
        // max 50 and min -200 give -2 - 0.6 = -2.6, with a label width of 3.
        if (maxValue < 100) {
            float v1;
            if (Math.abs(maxValue) > Math.abs(minValue)) {
                v1 = (minValue / 100)
                        - Math.abs((maxValue / 100) * (float) 0.3);
            } else {
                v1 = (minValue / 100)
                        - Math.abs((minValue / 100) * (float) 0.3);
            }
            viewport = new Viewport((float) 0, 110, (float) 6, v1);

            int labelSize;
            if (100 <= Math.abs(v1)) {
                labelSize = (String.valueOf((int) v1).length() + 1);
            } else {
                labelSize = 3;
            }
            axisY.setMaxLabelChars(labelSize);
        } else {
            float v1;
            if (Math.abs(maxValue) > Math.abs(minValue)) {
                v1 = (maxValue / 100)
                        + Math.abs((maxValue / 100) * (float) 0.3);
            } else {
                v1 = (maxValue / 100)
                        + Math.abs((minValue / 100) * (float) 0.3);
            }

            float v2;
            if (Math.abs(maxValue) > Math.abs(minValue)) {
                v2 = (minValue / 100)
                        - Math.abs((maxValue / 100) * (float) 0.3);
            } else {
                v2 = (minValue / 100)
                        - Math.abs((minValue / 100) * (float) 0.3);
            }
            viewport = new Viewport((float) 0, v1, (float) 6, v2 > 0 ? -v2 : v2);

            int labelSize;
            if (Math.abs(v1) >= Math.abs(v2)) {
                labelSize = (String.valueOf((int) v1).length() + 1);
            } else {
                labelSize = (String.valueOf((int) v2).length() + 1);
            }
            axisY.setMaxLabelChars(labelSize);
        }
        // Setting the same viewport as both maximum and current stops the user from panning or
        // zooming outside it.
        chartView.setMaximumViewport(viewport);
        chartView.setCurrentViewport(viewport);

        //锁定竖直方向，可横向滚动
        chartView.setZoomType(ZoomType.HORIZONTAL);

        chartView.setLineChartData(data);
    }

    /**
     * Reads entries 0 and 1 of the series as today and yesterday, so the list needs at least two
     * entries. Values of 100000 or more after division are shown in 万: raw 12345600 gives
     * 123456.0, which shows as the formatted 12.3456 plus 万.
     */
    private void showDayValues(int index) {
        List<String> weekList = marginModel.getChart_list().get(index)
                .getList();
        double value1 = Double.valueOf(weekList.get(0)) / 100;
        if (value1 >= 100 * 1000) {
            todayValueView.setText(
                    NumberTextFormatter.formatFloatNumber(value1 / 10000) + "万");
        } else {
            todayValueView.setText(NumberTextFormatter.formatFloatNumber(value1));
        }

        double value2 = Double.valueOf(weekList.get(1)) / 100;
        if (value2 >= 100 * 1000) {
            yesterdayValueView.setText(
                    NumberTextFormatter.formatFloatNumber(value2 / 10000) + "万");
        } else {
            yesterdayValueView.setText(NumberTextFormatter.formatFloatNumber(value2));
        }

    }

    /**
     * Uses the same 100000 threshold for each figure. Below it, sales and transaction cost go
     * through formatFloatNumber, while bill and material cost use String.valueOf, so 12.5 shows as
     * "12.5".
     */
    private void updateSummary() {

        double value1 = marginModel.getXiaoshou() / 100.0;
        if (value1 >= 100 * 1000) {
            saleValueView.setText(
                    NumberTextFormatter.formatFloatNumber(value1 / 10000) + "万");
        } else {
            saleValueView.setText(NumberTextFormatter.formatFloatNumber(value1));
        }

        double value2 = marginModel.getJiaoyi() / 100.0;
        if (value2 >= 100 * 1000) {
            transactionCostView.setText(NumberTextFormatter
                    .formatFloatNumber(value2 / 10000) + "万");
        } else {
            transactionCostView.setText(NumberTextFormatter
                    .formatFloatNumber(value2));
        }

        double value3 = marginModel.getJizhang() / 100.0;
        if (value3 >= 100 * 1000) {
            billCostView.setText(
                    NumberTextFormatter.formatFloatNumber(value3 / 10000) + "万");
        } else {
            billCostView.setText(String.valueOf(value3));
        }

        double value4 = marginModel.getYuanliao() / 100.0;
        if (value4 >= 100 * 1000) {
            materialView.setText(
                    NumberTextFormatter.formatFloatNumber(value4 / 10000) + "万");
        } else {
            materialView.setText(String.valueOf(value4));
        }

        totalValueView.setText(NumberTextFormatter.formatAndSpannable(marginModel.getLirun() / 100.0, 13));
        rateValueView.setText(NumberTextFormatter.formatAndSpannable(marginModel.getRateOfProfit() / 100.0, 13));

        // showDayValues indexes chart_list, so it is skipped when the list is empty.
        if (!marginModel.getChart_list().isEmpty()) {
            showDayValues(chartIndex);
        }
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
        // Sets this activity's closing animation, then finishes.
        overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {

        int tag;
        // Converts dataType back to the dialog's tag; Integer.valueOf throws NumberFormatException
        // for any other non-numeric value.
        if (dataType.equals("defined")) {
            tag = -2;
        } else {
            tag = Integer.valueOf(dataType);
        }

        PickConditionDialog dialog = new PickConditionDialog(
                MarginActivity.this, stores, materialLayout, startDate,
                endDate, tag);

        dialog.setListener(new PickConditionDialog.ConditionPickCallBack() {
            @Override
            public void confirmListener(ArrayList<Store> stores, String ids,
                                        int flag, Date pickStartTime, Date pickEndTime) {

                MarginActivity.this.stores = stores;
                // Blank ids keep the previous storeIds, but the returned store list is always
                // taken.
                if (StringUtils.isNotBlank(ids)) {
                    storeIds = ids;
                }
                // A preset flag clears the custom dates and time strings. Flag -2 stores the
                // picked dates and sends them as dateFormatYYYYmmdd strings.
                if (flag != -2) {
                    dataType = String.valueOf(flag);
                    startDate = null;
                    endDate = null;

                    fromTime = "";
                    endTime = "";
                } else {
                    dataType = "defined";
                    startDate = pickStartTime;
                    endDate = pickEndTime;
                    fromTime = DateUtils.dateFormatYYYYmmdd(pickStartTime);
                    endTime = DateUtils.dateFormatYYYYmmdd(pickEndTime);
                }
                timeTextView.setText(QuickEntryUtils.getTimeTextByTag(dataType,
                        fromTime, endTime));

                // chartIndex is not reset here; the response handler clamps it if the new series
                // list is shorter.
                loadData();
            }
        });
        dialog.show();
        return false;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.margin_material_layout:
                // The material detail screen gets the current filters as string extras.
                Intent intent = new Intent();
                intent.setClass(MarginActivity.this, CheckWareMaterialActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("datatype", dataType);
                bundle.putString("storeids", storeIds);
                bundle.putString("fromtime", fromTime);
                bundle.putString("endtime", endTime);
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.margin_sale_layout:
                Intent saleIntent = new Intent();
                // The sales screen is opened without any filter extras.
                saleIntent.setClass(MarginActivity.this, SalesActivity.class);
                startActivity(saleIntent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.switch_left_store:
                moveChartIndex(false);
                break;
            case R.id.switch_right_store:
                moveChartIndex(true);
                break;

        }
    }

    /**
     * Moves one step, stopping at either end with no wrap-around. It redraws and refreshes the day
     * values even when the index did not change.
     */
    private void moveChartIndex(boolean bNext) {
        if (bNext) {
            if (chartIndex < marginModel.getChart_list().size() - 1) {
                chartIndex++;
            }
        } else {
            if (chartIndex > 0) {
                chartIndex--;
            }
        }

        updateStoreName();

        drawChart();

        updateSwitchButtons();

        showDayValues(chartIndex);
    }

    private String getStoreName(String specialId) {

        // Linear search by special_id; the first matching store's shop name is returned.
        for (int i = 0; i < stores.size(); i++) {
            if (stores.get(i).getSpecial_id().equals(specialId)) {
                return stores.get(i).getShop_name();
            }
        }

        return "全部店铺";
    }

    @Override
    public void onHttpResponse(int page, Object result) {
        // Only request code 101 is handled; other codes are ignored.
        switch (page) {
            case 101:
                AppLog.e("MarginActivity", result.toString());
                try {
                    JSONObject jsonObj = new JSONObject(result.toString());
                    int state = jsonObj.getInt("state");
                    if (state == 200) {
                        if (jsonObj.getJSONObject("data") != null) {
                            marginModel = JsonModelParser
                                    .parseJsonHomeMarginData(jsonObj
                                            .getJSONObject("data"));
                            // The chart list is sorted before any drawing, so index 0 is the
                            // comparator's first series. chartIndex is kept across reloads
                            // unless it falls outside the new list.
                            Collections.sort(marginModel.getChart_list(),
                                    new LineStoreComparator());
                            if (chartIndex >= marginModel.getChart_list().size()) {
                                chartIndex = 0;
                            }

                            updateSummary(); //数据汇总
                            // drawChart indexes chart_list at chartIndex, so it is skipped for an
                            // empty list.
                            if (!marginModel.getChart_list().isEmpty()) {
                                drawChart();
                            }

                            updateSwitchButtons();
                        }

                        if (tipViewManager != null) {
                            tipViewManager.removeNetworkTipView(chartView);
                            tipViewManager.removeNoDataTipView(chartView);
                        }
                    } else {
                        showCommonTipByRequestState(state,
                                jsonObj.getString("message"));

                        // The no-data view appears only when the current model has no series. Its
                        // retry calls loadData directly.
                        if (marginModel.getChart_list().size() <= 0) {
                            tipViewManager.showNoDataView(MarginActivity.this,
                                    R.mipmap.no_data_for_no_ware,
                                    chartView,
                                    new TipViewManager.RetryListener() {
                                        @Override
                                        public void removeNetworkListener(View v) {
                                            loadData();
                                        }
                                    });
                        }
                    }
                } catch (JSONException e) {
                    // Only JSONException is caught here; other exceptions raised while the
                    // response is handled are not caught.
                    e.printStackTrace();
                    Toast.makeText(MarginActivity.this,
                            getString(R.string.http_parse_error),
                            Toast.LENGTH_SHORT).show();
                }
        }
    }

    @Override
    public void onHttpResponseFail(int page, HttpError error) {
        // On any failure a network-error view is placed over the chart, and its retry calls
        // loadData. The existing figures are left as they are.
        tipViewManager.showNetworkBadView(MarginActivity.this, chartView,
                new TipViewManager.RetryListener() {
                    @Override
                    public void removeNetworkListener(View v) {
                        loadData();
                    }
                });
    }

    @Override
    public void onBackPressed() {
        onLeftImageListener();
    }

}
