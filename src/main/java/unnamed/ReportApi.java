/*
 * Sends the goods sales detail and profit statement queries through HttpManager's getEcbao. Each
 * call builds an insertion-ordered parameter map from the visit, user, store selection and date
 * range, and the reply goes to cb typed by clazz. getIns lazily creates one shared instance.
 */
package unnamed;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商品销售详情表 (paged, sorted goods sales) and 利润表 (profit statement) of the chosen stores and dates.
 */
public class ReportApi {

	private static ReportApi instance;

	public static ReportApi getIns() {
		if (instance == null)
			instance = new ReportApi();
		return instance;
	}

	/**
	 * sort_field: 1 交易单数, 2 交易额, 3 退货单数, 4 退货额; sort_order: 1 ascending, 0 descending.
	 */
	public void getProductSaleList(String visit_id, String user_id, String group_id, String start_date, String end_date,
								   String sort_field, String sort_order, String page_index, String page_size,
								   Callback<String> cb, Class<String> clazz) {
		// LinkedHashMap keeps the keys in the order they are put here.
		final Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("user_id", user_id);
		// The sales list filters by group_id, while getProfit filters by shop_id.
		params.put("group_id", group_id);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		// Example: sort_field "2" with sort_order "0" asks for the highest transaction amount
		// first, using the codes above.
		params.put("sort_field", sort_field);
		params.put("sort_order", sort_order);
		params.put("page_index", page_index);
		params.put("page_size", page_size);
		HttpManager.getDefault().getEcbao("http://api.example/dsb/appApi/appProductSale/index", params, null, cb, clazz, null);
	}

	public void getProfit(String visit_id, String user_id, String shop_id, String start_date, String end_date,
						  Callback<String> cb, Class<String> clazz) {
		final Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("user_id", user_id);
		params.put("shop_id", shop_id);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		// The profit call sends only the store and date range, with no sorting or paging.
		HttpManager.getDefault().getEcbao("http://api.example/dsb/appApi/appProfit/index", params, null, cb, clazz, null);
	}
}
