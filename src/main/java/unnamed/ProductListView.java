/*
 * Callback contract through which a screen receives a list of product entries.
 */
package unnamed;

import com.qualerix.ecbao.bean.ProductListBean;

import java.util.List;

public interface ProductListView extends BaseView{
    void getProductList(List<ProductListBean> warehousesBeen);
}
