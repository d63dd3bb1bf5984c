/*
 * Sorts histogram chart models so the largest value comes first. Both arguments are cast to
 * HistogramChartModel, so any other type throws ClassCastException.
 */
package unnamed;

import com.qualerix.ecbao.ui.widget.chart.HistogramChartModel;

import java.util.Comparator;

public class HistogramComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        HistogramChartModel a = (HistogramChartModel)lhs;
        HistogramChartModel b = (HistogramChartModel)rhs;
        int ret = 0;
        // Descending by value; ties return 0.
        if(a.getValue()>b.getValue()){
            ret = -1;
        }else if(a.getValue()<b.getValue()){
            ret =1;
        }
        return ret;
    }
}
