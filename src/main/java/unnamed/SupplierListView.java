/*
 * Callback contract for receiving supplier entries; purchase views extend it alongside BaseView.
 */
package unnamed;

import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;

import java.util.List;

public interface SupplierListView{
    void getSupplierList (List<OrderSearchInfoModel> support);


}
