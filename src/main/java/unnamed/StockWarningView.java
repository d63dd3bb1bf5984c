/*
 * Callback contract that hands a stock warning screen its warning entries and a warehouse list.
 */
package unnamed;

import com.qualerix.ecbao.bean.StockWaringInfoBean;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;

import java.util.List;

public interface StockWarningView extends BaseView{
    void getStockWarningList(List<StockWaringInfoBean> warninfoBeen);
    void getWarehouseList(List<OrderSearchInfoModel> warehousesBeen);
}
