package unnamed;

import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;

/**
 * 筛选对话框的一项（名称、id、是否选中），同OrderSearchInfoModel
 */
public class ShopItem extends OrderSearchInfoModel {
}
