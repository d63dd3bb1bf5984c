/*
 * Callback contract for a purchase order list screen, which receives order entries, warehouse
 * entries and, through SupplierListView, supplier entries.
 */
package unnamed;

import com.qualerix.ecbao.bean.PurcharseOrderListBean;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;

import java.util.List;

public interface PurchaseOrderListView extends BaseView,SupplierListView{
    void getPurcharseOrderList(List<PurcharseOrderListBean> platformBeen);
   void  getWarehouseList (List<OrderSearchInfoModel> orderSearchBean);



}
