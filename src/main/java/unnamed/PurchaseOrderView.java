/*
 * Callback contract for a purchase order screen. It receives the order record, stock totals,
 * product search results, a string result, warehouse and supplier lists, and a no-argument
 * getWareNoData callback.
 */
package unnamed;

import com.qualerix.ecbao.bean.ProductBean;
import com.qualerix.ecbao.bean.PurcharseHouseBean;
import com.qualerix.ecbao.bean.StockTotalBean;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;

import java.util.List;

public interface PurchaseOrderView extends BaseView,SupplierListView{
    void getPurchaseOrder(PurcharseHouseBean platformBeen);
    void getStockList (StockTotalBean stockListBeen);
    void getSearchProList(List<ProductBean> products);
    void getPurcharseOrderRet(String ret);
void  getWarehouseList (List<OrderSearchInfoModel> orderSearchBean);
    void getWareNoData();
}
