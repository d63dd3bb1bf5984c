/*
 * Serves the sales and order reports, which share one parameter set. reportParams builds that set,
 * and each method sends it to its own endpoint through HttpManager's getEcbao, with the reply
 * passed to cb typed by clazz.
 */
package unnamed;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 销售表 / 订单表: summary figures of the chosen stores and dates, with the daily series of the
 * metric on page page_index (sales: 1 amount, 2 orders, 3 items, 4 customers; orders: 1 paid orders,
 * 2 refunds).
 */
public class ReportManager {

	private static ReportManager instance;

	/**
	 * Created lazily on the first call; later calls return the same instance.
	 */
	public static ReportManager getIns() {
		if (instance == null)
			instance = new ReportManager();
		return instance;
	}

	public void appSalesReport(String visit_id, String user_id, String shop_id, String start_date, String end_date, int page_index,
							   Callback<String> cb, Class<String> clazz) {
		HttpManager.getDefault().getEcbao("http://api.example/dsb/appApi/appSalesReport/index",
				reportParams(visit_id, user_id, shop_id, start_date, end_date, page_index), null, cb, clazz, null);
	}

	public void appOrderReport(String visit_id, String user_id, String shop_id, String start_date, String end_date, int page_index,
							   Callback<String> cb, Class<String> clazz) {
		HttpManager.getDefault().getEcbao("http://api.example/dsb/appApi/appOrderReport/index",
				reportParams(visit_id, user_id, shop_id, start_date, end_date, page_index), null, cb, clazz, null);
	}

	/**
	 * Example: appSalesReport with page_index 2 gets the daily order series, while appOrderReport
	 * with 2 gets the refunds series.
	 */
	private Map<String, Object> reportParams(String visit_id, String user_id, String shop_id, String start_date, String end_date, int page_index) {
		final Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("user_id", user_id);
		params.put("shop_id", shop_id);
		params.put("start_date", start_date);
		params.put("end_date", end_date);
		// page_index goes in as an Integer, unlike the String fields, which the map's Object
		// values allow.
		params.put("page_index", page_index);
		return params;
	}
}
