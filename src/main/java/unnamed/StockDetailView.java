/*
 * Callback contract through which a screen receives one stock detail record.
 */
package unnamed;

import com.qualerix.ecbao.bean.StockDetailBean;

public interface StockDetailView extends BaseView{
    void getStockDetail(StockDetailBean warehousesBeen);
}
