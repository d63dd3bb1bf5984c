/*
 * Callback contract through which a purchase detail screen receives one purchase-house record.
 */
package unnamed;

import com.qualerix.ecbao.bean.PurcharseHouseBean;

public interface PurchaseDetailView extends BaseView{
    void getPurchaseDetail(PurcharseHouseBean platformBeen);

}
