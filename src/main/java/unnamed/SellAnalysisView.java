/*
 * Callback contract for a sales analysis screen, which receives a shop list, product analysis
 * entries and one sales-scale record.
 */
package unnamed;

import com.qualerix.ecbao.bean.ProanalysisChildBean;
import com.qualerix.ecbao.bean.SellScaleBean;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;

import java.util.List;

public interface SellAnalysisView extends BaseView{
void getAllshopList(List<OrderSearchInfoModel> orderSearchBean);
    void getProductAnalisisList(List<ProanalysisChildBean> analsis);
    void getSellScall(SellScaleBean sellScaleBean);
}
