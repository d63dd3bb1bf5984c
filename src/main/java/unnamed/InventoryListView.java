/*
 * Callback contract that hands an inventory screen two lists: inventory entries and warehouse
 * entries, the latter as OrderSearchInfoModel items.
 */
package unnamed;

import com.qualerix.ecbao.bean.InventoryListBean;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;

import java.util.List;

public interface InventoryListView extends BaseView{
    void getInventoryList(List<InventoryListBean> platformBeen);
    void  getWarehouseList (List<OrderSearchInfoModel> orderSearchBean);



}
