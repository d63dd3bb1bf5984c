/*
 * Screen showing a profit or sales trend for a chosen date range, with summary figures and a grid.
 * onCreate binds views, reads the when and bekey extras, builds the toolbar, chart and
 * StoreHomeImpl presenter, fills the date range and asks the presenter to load data; the presenter
 * answers through getStartAndEndTime and showGride. The filter dialog behind the toolbar's right
 * image rewrites the shared date and sort fields and reloads with them. The percentage and
 * comparison views are visible only for today's range.
 */
package com.qualerix.ecbao.ui.activity.newstore.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.newstore.adapter.CostProfitGridAdapter;
import com.qualerix.ecbao.ui.activity.newstore.bean.profitandsale.IPSParent;
import com.qualerix.ecbao.ui.activity.newstore.fragment.IStoreHome;
import com.qualerix.ecbao.ui.activity.newstore.fragment.StoreHomeImpl;
import com.qualerix.ecbao.ui.activity.newstore.view.MyGridView;
import com.qualerix.ecbao.ui.activity.newstore.view.chart.ChartData;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.FilterDialog;

import java.util.List;
import java.util.Map;

import unnamed.DateUtil;
import unnamed.DialogUtil;
import unnamed.NumberTextFormatter;
import unnamed.DateUtils;

public class ProfitActivity extends BaseActivity implements StoreHomeImpl.OnCostAndProfitListening, CommonToolbarListener {

    @Bind(R.id.chartNoData)
    LinearLayout chartNoData;
    @Bind(R.id.ec_common_toolbar)
    CommonToolBar commonToolBar;
    @Bind(R.id.cost)
    TextView cost;
    @Bind(R.id.costValue)
    TextView costValue;
    @Bind(R.id.dateRange)
    TextView dateRange;
    @Bind(R.id.cost_grid)
    MyGridView gridView;
    @Bind(R.id.imagedr)
    ImageView imagedr;
    @Bind(R.id.noValueContent)
    LinearLayout noValueContent;
    @Bind(R.id.precent)
    TextView precent;
    @Bind(R.id.profit1)
    TextView profit1;
    @Bind(R.id.profit2)
    TextView profit2;
    @Bind(R.id.right1)
    TextView right1;
    @Bind(R.id.right2)
    TextView right2;
    @Bind(R.id.chartName)
    TextView chartName;
    /**
     * "1" for profit and "2" for sales, set by setChartTitles; it stays null when the bekey value
     * matches neither case.
     */
    private String chartType;

    private CostProfitGridAdapter gridAdapter;


    private IStoreHome presenter;
    private String visitId;
    private String userId;
    private String dateType;
    private String startDate;
    private String endDate;
    private String sortType;
    /**
     * Created once and passed to every loadProfitData call.
     */
    private ChartData chartView;
    private String filterValue;
    /**
     * orderType and filterValue are only stored and handed back to the next FilterDialog;
     * loadProfitData does not receive them.
     */
    private int orderType;
    private String sampleData = "[" + "{\"date\":" + "\"11-18\"" + "," + "\"money\":" + 3084.99 + "}," + "{\"date\":" + "\"11-19\"" + "," + "\"money\":" + "2575.05" + "}," + "{\"date\":" + "\"11-20\"" + "," + "\"money\":" + "3952.6" + "}," + "{\"date\":" + "\"11-21\"" + "," + "\"money\":" + "1815.12" + "}," + "{\"date\":" + "\"11-22\"" + "," + "\"money\":" + "2045.47" + "}," + "{\"date\":" + "\"11-23\"" + "," + "\"money\":" + "1221.56" + "}," + "{\"date\":" + "\"11-24\"" + "," + "\"money\":" + "491.9" + "}]";

    int whenType;

    /**
     * Returns 0 when the intent has no extras, and a missing when or bekey key also reads as 0
     * through Bundle.getInt, so the default is today's profit view.
     */
    int readWhenExtra() {
        int when = 0;
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            when = extras.getInt("when");
            setChartTitles(extras.getInt("bekey"));
        }
        return when;
    }

    void initDateRange(int dateRange) {
        // Both ids are read from the current user on each call and sent with every load.
        visitId = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        userId = DataManager.getInstance(AijuApplication.getInstance()).getUser().getUser_id();
        sortType = "0";
        selectDateRange(dateRange);//选择时间段
        filterValue = "0";
        orderType = 1;
    }

    void showProfitSummary(IPSParent obj) {
        // get1, get3 and get4 must be integer strings and get2 a float string; anything else
        // throws NumberFormatException from the parse.
        costValue.setText(NumberTextFormatter.newFormatBigNumberDividedBy100(Integer.parseInt(obj.get1())));
        precent.setText(Math.abs(Float.parseFloat(obj.get2())) + "%");//百分比
        profit1.setText(NumberTextFormatter.newFormatBigNumberDividedBy100(Integer.parseInt(obj.get3())));
        profit2.setText(NumberTextFormatter.newFormatBigNumberDividedBy100(Integer.parseInt(obj.get4())));

        // Example: get2 "-12.5" shows "12.5%" with the up image, while "3.0" shows "3.0%" with the
        // down image, since only a minus sign picks the arrow.
        if (obj.get2().indexOf("-") >= 0) {//百分比为负
            imagedr.setImageResource(R.mipmap.up);//百分比图片箭头
        } else {
            imagedr.setImageResource(R.mipmap.down);
        }
    }

    void setHeaderTexts(String costText, String right1Text, String right2Text, String title) {
        cost.setText(costText);
        right1.setText(right1Text);
        right2.setText(right2Text);
        commonToolBar.setTitle(title);
    }

    void initToolbarAndPresenter() {
        // Replaces the toolbar reference bound by ButterKnife with the base activity's toolbar;
        // setChartTitles has already set the title through the reference held before this.
        commonToolBar = getCommonToolBar();
        commonToolBar.showLeftImageView();
        commonToolBar.setmListener(this);
        commonToolBar.replaceRightImageView(R.mipmap.filtrate);
        //右侧筛选条件
        commonToolBar.showRightImageView();
        chartView = new ChartData(this);
        // The presenter is built with this activity and then registered as its cost and profit
        // listener, so results arrive at getStartAndEndTime and showGride.
        presenter = new StoreHomeImpl(this);
        ((StoreHomeImpl) presenter).setOnCostAndProfitListening(this);
    }

    /**
     * Example: when 2 gives a start six days before today and an end of today, a seven-day span,
     * with dateType "2"; an unlisted value matches no case and leaves both dates and dateType as
     * they were, which is null on first use.
     */
    void selectDateRange(int when) {
        switch (when) {
            case 0://今日
                startDate = DateUtils.getCurrentData();
                endDate = DateUtils.getCurrentData();
                dateType = "0";
                break;
            case 1:
                startDate = DateUtil.getDateBeforeToString(1);//昨天
                endDate = DateUtil.getDateBeforeToString(1);
                dateType = "1";
                break;
            case 2:
                startDate = DateUtil.getDateBeforeToString(6);
                endDate = DateUtils.getCurrentData();
                dateType = "2";
                break;
            case 3:
                startDate = DateUtils.getMonthByMM(-1);
                endDate = DateUtils.getCurrentData();
                dateType = "3";
                break;
        }
        updateSummaryVisibility();
    }

    /**
     * Only dateType "0" shows the comparison views; INVISIBLE keeps their layout space so the
     * header does not shift.
     */
    void updateSummaryVisibility() {
        if ("0".equals(dateType)) {
            setSummaryVisibility(View.VISIBLE);
        } else {
            setSummaryVisibility(View.INVISIBLE);
        }
    }

    /**
     * Values other than 0 and 1 leave the layout's labels and chartType unchanged.
     */
    void setChartTitles(int viewId) {
        switch (viewId) {
            case 0:
                setHeaderTexts("利润", "昨日此时利润", "昨日累计利润", "利润");
                chartName.setText("利润趋势图");
                chartType = "1";
                break;
            case 1:
                setHeaderTexts("销售额", "昨日此时销售额", "昨日累计销售额", "销售额");
                chartName.setText("销售额趋势图");
                chartType = "2";
                break;
        }
    }

    void setSummaryVisibility(int vis) {
        precent.setVisibility(vis);
        imagedr.setVisibility(vis);

        right1.setVisibility(vis);
        right2.setVisibility(vis);
        profit1.setVisibility(vis);
        profit2.setVisibility(vis);
    }

    /**
     * Called by the presenter; it hides the no-data block and shows the range joined by the 至
     * character.
     */
    @Override
    public void getStartAndEndTime(String start, String end) {
        chartNoData.setVisibility(View.GONE);
        dateRange.setText(start + "至" + end);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_profit);

        ButterKnife.bind(this);


        whenType = readWhenExtra();
        initToolbarAndPresenter();
        initDateRange(whenType);

        // Runs last so that chartType, both ids and both dates are set; readWhenExtra must follow
        // ButterKnife.bind because setChartTitles writes bound views.
        presenter.loadProfitData(chartView, visitId, userId, sortType, startDate, endDate, chartType);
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
        FilterDialog dialog = new FilterDialog(ProfitActivity.this);
        dialog.setIsShowStatus(false);
        // Seeded with the current fields, so the dialog reopens with the last choices.
        dialog.setOrderType(orderType);
        dialog.initData(sortType, filterValue, startDate, endDate, dateType, orderType);
        dialog.setCallBack(new FilterDialog.ReportCallBack() {
            @Override
            public void reportCallBack(String sortType, String filterValue, String startDate, String endDate, String dateType, int orderType) {
                ProfitActivity.this.sortType = sortType;
                ProfitActivity.this.filterValue = filterValue;
                ProfitActivity.this.startDate = startDate;
                ProfitActivity.this.endDate = endDate;

                dateRange.setText(ProfitActivity.this.startDate + "至" + ProfitActivity.this.endDate);
                // dateType must be assigned before updateSummaryVisibility reads it, or the
                // visibility would follow the old range.
                ProfitActivity.this.dateType = dateType;
                updateSummaryVisibility();
                ProfitActivity.this.orderType = orderType;
                DialogUtil.showWaittingDialog(ProfitActivity.this);
                // The reload uses the new sort and dates with the unchanged chartType and the same
                // visit and user ids.
                presenter.loadProfitData(chartView, visitId, userId, ProfitActivity.this.sortType,
                        ProfitActivity.this.startDate, ProfitActivity.this.endDate, chartType);
            }
        });
        dialog.show();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public void showGride(Map<Integer, List<String>> data, IPSParent obj, Enum type) {
        noValueContent.setVisibility(View.GONE);
        // The adapter is created on the first result only; later results call updateData with the
        // new map, and the type from the first call is kept.
        if (gridAdapter == null) {
            gridAdapter = new CostProfitGridAdapter(this, data, type);
            gridView.setAdapter(gridAdapter);
        } else {
            gridAdapter.updateData(data);
        }
        showProfitSummary(obj);
    }

}
