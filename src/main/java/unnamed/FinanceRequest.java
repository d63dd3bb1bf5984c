/*
 * Sends finance-related GET requests through HttpManager's default instance. Each method builds a
 * parameter map with visit_id first and token last, picks one endpoint under the app API path, and
 * passes the map, callback and response type to getEcbao. Results arrive only through the supplied
 * Callback, and the only state is the shared singleton.
 */
package unnamed;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class FinanceRequest {

	private static FinanceRequest instance;

	/**
	 * Creates the instance on the first call and returns the same object afterwards; the class
	 * holds no other fields.
	 */
	public static FinanceRequest getIns() {
		if (instance == null)
			instance = new FinanceRequest();
		return instance;
	}

	public void getAccessoriesList(String visit_id, String token,
			Callback<String> cb, Class<String> type) {
		// LinkedHashMap keeps insertion order, so the parameters are handed to getEcbao in the
		// order they are put, here and in the methods below.
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("token", token);
		HttpManager.getDefault().getEcbao(
				"http://api.example/dsb/appApi/appN_gift_opers/record", params,
				null, cb, type, null);
	}

	/**
	 * 货品佣金设置列表
	 */
	public void getCommissionList(String visit_id, String token,
			Callback<String> cb, Class<String> type) {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("token", token);
		HttpManager.getDefault().getEcbao(
				"http://api.example/dsb/appApi/appN_commisionSet", params,
				null, cb, type, null);
	}

	/**
	 * sku信息
	 */
	public void getGoodsSkuList(String visit_id, String num_iid, String token,
			Callback<String> cb, Class<String> type) {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("num_iid", num_iid);
		params.put("token", token);
		HttpManager.getDefault().getEcbao(
				"http://api.example/dsb/appApi/appN_finance_opers/update_item_init", params,
				null, cb, type, null);
	}

	/**
	 * 商品设置列表，仅在搜索模式下带上 keyword
	 */
	public void loadGoodsSettingList(String visit_id, String is_init,
			String page, String approve_status, String special_id,
			String keyword, String token, GoodsListMode mode,
			Callback<String> cb, Class<String> type) {
		Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("is_init", is_init);
		params.put("page", page);
		params.put("approve_status", approve_status);
		params.put("special_id", special_id);
		// Outside SEARCH mode the keyword key is left out of the map entirely rather than sent
		// empty, so the keyword argument is ignored.
		if (mode == GoodsListMode.SEARCH) {
			params.put("keyword", keyword);
		}
		params.put("token", token);
		HttpManager.getDefault().getEcbao(
				"http://api.example/dsb/appApi/appN_finance_opers", params,
				null, cb, type, null);
	}

}
