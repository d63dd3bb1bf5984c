/*
 * Issues shop profit and dashboard GET requests through HttpManager's default instance. Each
 * method fills a LinkedHashMap with the visit id and, as needed, user id, special_id and a date
 * range, then passes it with the callback and response type to getEcbao. Results come back only
 * through the Callback. The instance is created lazily by getIns and shared afterwards.
 */
package unnamed;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShopProfitRequest {
	
	private static ShopProfitRequest instance;

	public static ShopProfitRequest getIns() {
		if (instance == null)
			instance = new ShopProfitRequest();
		return instance;
	}
	
	public void appChartData(String visit_id, String user_id,String special_id, String type, String start_time, String end_time,
							Callback<String> cb, Class<String> clazz) {
		// Besides the common keys, the chart request carries a type value, which is passed through
		// unchanged.
		final Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("special_id", special_id);
		params.put("type", type);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		params.put("user_id", user_id);

		HttpManager.getDefault().getEcbao("http://api.example/dsb/appApi/appShopProfit/tendencyChart", params, null, cb,
				clazz, null);
	}

	/**
	 * index 为 0 时请求利润数据，为 1 时请求销售回款数据
	 */
	public void appProfitOrSalePaymentData(int index,String visit_id,String user_id, String special_id,String start_time, String end_time,
							  Callback<String> cb, Class<String> clazz) {
		final Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("special_id", special_id);
		params.put("start_time", start_time);
		params.put("end_time", end_time);
		params.put("user_id",user_id);
		// index chooses the endpoint: 0 goes to the profit index and 1 to the sales-payment index.
		// Any other value sends no request, so this method never calls cb in that case.
		if(index == 0){
			HttpManager.getDefault().getEcbao("http://api.example/dsb/appApi/appShopProfit/index", params, null, cb,
					clazz, null);
		}else if(1 == index){
			HttpManager.getDefault().getEcbao("http://api.example/dsb/appApi/appShopSalesPayment/index", params, null, cb,
					clazz, null);
		}
	}
	
	/**
	 * 首页店铺信息
	 */
	public void appShopFrontPage(String visit_id,String user_id,Callback<String> cb, Class<String> clazz) {
		final Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		params.put("user_id",user_id);
		HttpManager.getDefault().getEcbao("http://api.example/dsb/appApi/appShopFrontPage/index", params, null, cb,
				clazz, null);
	}

	/**
	 * 数据同步
	 */
	public void dataSynchronization(String visit_id, Callback<String> cb, Class<String> clazz){
		// A token request is made through HttpManager with the application instance before the
		// sync parameters are built and the sync request is sent.
		HttpManager.getDefault().getToken(AijuApplication.getInstance());
		final Map<String, Object> params = new LinkedHashMap<>();
		params.put("visit_id", visit_id);
		HttpManager.getDefault().getEcbao("http://api.example/dsb/appApi/appShopFrontPage/getSyncData", params, null, cb,
				clazz, null);
	}
}
