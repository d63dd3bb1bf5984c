/*
 * Callback contract through which an inventory detail screen receives one purchase-house record
 * and a product list.
 */
package unnamed;

import com.qualerix.ecbao.bean.ProductListBean;
import com.qualerix.ecbao.bean.PurcharseHouseBean;

import java.util.List;

public interface InventoryDetailView extends BaseView{
    void getInventoryDetail(PurcharseHouseBean platformBeen);
    void getProductList(List<ProductListBean> warehousesBeen);

}
