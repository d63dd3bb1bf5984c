/*
 * Draws a list of dated amounts on the line chart with id trend_chart in the hosting activity.
 * loadData turns each entry into a point at its list index, labels the x axis with the entry's
 * date and then makes the chart visible.
 */
package com.qualerix.ecbao.ui.activity.newstore.view.chart;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newstore.bean.ChartBean;

import java.util.ArrayList;
import java.util.List;

import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.model.ValueShape;
import lecho.lib.hellocharts.view.LineChartView;

/**
 * 趋势图数据：把按日期排列的金额画到所在页面的趋势图（R.id.trend_chart）上
 */
public class ChartData {

    /**
     * This must be an Activity, because loadData casts it to look up the chart view.
     */
    private Context context;

    public ChartData(Context context) {
        this.context = context;
    }

    public void loadData(List<ChartBean> data) {
        LineChartView chartView = (LineChartView) ((Activity) context).findViewById(R.id.trend_chart);
        List<PointValue> values = new ArrayList<PointValue>();
        List<AxisValue> axisValues = new ArrayList<AxisValue>();
        for (int i = 0; i < data.size(); i++) {
            // X is the list position, so points are evenly spaced whatever the dates: entries for
            // the 1st, 2nd and 5th sit at x 0, 1 and 2.
            values.add(new PointValue(i, data.get(i).getMoney()));
            axisValues.add(new AxisValue(i).setLabel(data.get(i).getDate()));
        }
        // Value labels appear only on the point the user selects, keeping a dense line readable.
        Line line = new Line(values).setColor(Color.BLUE).setShape(ValueShape.CIRCLE).setHasLabelsOnlyForSelected(true);
        List<Line> lines = new ArrayList<Line>();
        lines.add(line);
        LineChartData chartData = new LineChartData(lines);
        chartData.setAxisXBottom(new Axis(axisValues).setHasLines(true).setMaxLabelChars(5));
        chartData.setAxisYLeft(new Axis().setHasLines(true));
        chartView.setLineChartData(chartData);
        chartView.setVisibility(View.VISIBLE);
    }
}
