/*
 * Fetches store dashboard data through ShopProfitRequest and hands the parsed results to two
 * listener interfaces instead of building views itself. loadHeadData inflates four header pages
 * and delivers them with the parsed ShopDataStaticModel list, or with null when there is no user
 * or no usable data. loadProfitData sends a chart request and a totals request together. The first
 * feeds ChartData and the date range, and the second builds a four-row grid map through the static
 * helpers. Both listeners are plain fields that callers set before the load methods run, because
 * each callback uses them without a null check.
 */
package com.qualerix.ecbao.ui.activity.newstore.fragment;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.newstore.bean.ChartBean;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopDataStaticModel;
import com.qualerix.ecbao.ui.activity.newstore.bean.StoreGrid;
import com.qualerix.ecbao.ui.activity.newstore.bean.profitandsale.IPSParent;
import com.qualerix.ecbao.ui.activity.newstore.bean.profitandsale.Profit;
import com.qualerix.ecbao.ui.activity.newstore.bean.profitandsale.SalePayment;
import com.qualerix.ecbao.ui.activity.newstore.view.chart.ChartData;
import com.qualerix.ecbao.ui.activity.newstore.view.chart.ChartType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.LogUtil;
import unnamed.ShopProfitRequest;

public class StoreHomeImpl implements IStoreHome {
	private Context context;
	/**
	 * Reassigned on each loadHeadData call; the callbacks read this field when they run, not a
	 * copy taken when the request was sent.
	 */
	private List<View> listViews;
	private LayoutInflater mInflater;
	private final int LAYOUT_ID = R.layout.new_store_head;
	private List<StoreGrid> storeGrids;

	public StoreHomeImpl(Context context) {
		this.context = context;
		mInflater = LayoutInflater.from(context);
	}

	/**
	 * 加载图形条件下的固定的表格数据
	 */
	public static Map<Integer, List<String>> createProfitMap(String sales_payment, String totle_cost, String customer_num, String profit) {
		// LinkedHashMap keeps keys 0 to 3 in insertion order, so code that iterates the map sees
		// the rows in display order.
		Map<Integer, List<String>> map = new LinkedHashMap<Integer, List<String>>();
		// Each row is [label, value, "0"], and values are placed by argument position, so
		// createProfitMap("100","40","5","60") gives row 1 as 成本费用, "40", "0".
		for (int i = 0; i < 4; i++) {
			List<String> strlist = new ArrayList<String>();
			switch (i) {
			case 0:
				strlist.add("销售额(已剔除退款)");
				strlist.add(sales_payment);
				strlist.add("0");
				break;
			case 1:// 成本费用
				strlist.add("成本费用");
				strlist.add(totle_cost);
				strlist.add("0");
				break;
			case 2:
				strlist.add("自记账收入");
				strlist.add(customer_num);
				strlist.add("0");
				break;
			case 3:
				strlist.add("自记账支出");
				strlist.add(profit);
				strlist.add("0");
				break;
			default:
				break;
			}
			map.put(i, strlist);
		}
		return map;
	}

	public static Map<Integer, List<String>> createSalePaymentMap(
			String current_sales_order_count, String sales_item_count,
			String customer_num, String customer_price) {
		// Same shape as createProfitMap: four rows keyed 0 to 3, each holding a label, the
		// matching argument unchanged and the literal "0".
		Map<Integer, List<String>> map = new LinkedHashMap<Integer, List<String>>();
		for (int i = 0; i < 4; i++) {
			List<String> strlist = new ArrayList<String>();
			switch (i) {
			case 0:
				strlist.add("付款订单数");
				strlist.add(current_sales_order_count); // 付款订单数
				strlist.add("0");
				break;
			case 1:
				strlist.add("销售件数");
				strlist.add(sales_item_count);// 销售件数
				strlist.add("0");
				break;
			case 2:
				strlist.add("客户数");
				strlist.add(customer_num);// 客户数
				strlist.add("0");
				break;
			case 3:
				strlist.add("客单价");
				strlist.add(customer_price);// 客单价
				strlist.add("0");
				break;
			default:
				break;
			}
			map.put(i, strlist);
		}
		return map;
	}

	/**
	 * 当数据都为0时用此方法验证
	 */
	private boolean isNullDate(List<ShopDataStaticModel> list) {
		// Reads only the fourth element, so the list needs at least four entries or get(3) throws
		// IndexOutOfBoundsException; the result is true only when all four fields equal the string
		// "0", and a null field gives false.
		ShopDataStaticModel shopDataStaticModel = list.get(3);
		if ("0".equals(shopDataStaticModel.getCustomer_num())
				&& "0".equals(shopDataStaticModel.getSales_payment())
				&& "0".equals(shopDataStaticModel.getTotal_order_num())
				&& "0".equals(shopDataStaticModel.getTotal_profit())) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 实时同步功能
	 */
	public void ShopDataSynchronization() {
		// Assumes a logged-in user, since a null from getUser() makes getVisit_id() throw
		// NullPointerException.
		User user = DataManager.getInstance(AijuApplication.getInstance())
				.getUser();
		// The response is only logged; nothing is parsed or passed to a listener.
		ShopProfitRequest.getIns().dataSynchronization(user.getVisit_id(),
				new Callback<String>() {

					@Override
					public boolean fail(String errorCode, String errorMessage) {
						LogUtil.w("shop_data", errorMessage);
						return false;
					}

					@Override
					public void successful(String tag, String response) {
						try {
							if (!TextUtils.isEmpty(response)) {
								LogUtil.w("shop_data", response);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, String.class);

	}

	@Override
	public void loadBottomData() {
		// Forwards the current storeGrids value directly to the listener.
		mOnTestListening.ShowGrideListening(storeGrids);

	}

	@Override
	public void loadHeadData() {
		// A new list of four views is built on each call, so header pages are not reused between
		// loads.
		listViews = new ArrayList<View>();
		listViews.add(mInflater.inflate(LAYOUT_ID, null));
		listViews.add(mInflater.inflate(LAYOUT_ID, null));
		listViews.add(mInflater.inflate(LAYOUT_ID, null));
		listViews.add(mInflater.inflate(LAYOUT_ID, null));
		User user = DataManager.getInstance(AijuApplication.getInstance())
				.getUser();
		// With no user the request is skipped and the views go out with a null list, the same
		// signal used for every failure below.
		if (user == null) {
			mOnTestListening.ShowHeadListening(listViews, null);
		} else {
			ShopProfitRequest.getIns().appShopFrontPage(user.getVisit_id(),
					user.getUser_id(), new Callback<String>() {

						@Override
						public boolean fail(String errorCode, String errorMessage) {
							DialogUtil.closeWaittingDialog();
							LogUtil.w("shop_data", errorMessage);
							mOnTestListening.ShowHeadListening(listViews, null);
							return false;
						}

						@Override
						public void successful(String tag, String response) {
							DialogUtil.closeWaittingDialog();
							try {
								// An empty response body leads to no listener call at all.
								if (!TextUtils.isEmpty(response)) {
									JSONObject obj = new JSONObject(response);
									// Only state "200" is parsed; data holds a JSON string that is
									// parsed a second time, and its result field is JSON array
									// text turned into ShopDataStaticModel objects.
									if (obj.getString("state").equals("200")) {
										JSONObject json = new JSONObject(obj
												.getString("data"));
										LogUtil.w("shop_1",
												json.getString("result"));
										Gson gson = new Gson();
										List<ShopDataStaticModel> list = gson
												.fromJson(
														json.getString("result"),
														new TypeToken<List<ShopDataStaticModel>>() {
														}.getType());

										// A null or empty list is reported as null, so listeners
										// need only one no-data check.
										if (list != null && list.size() > 0) {
											mOnTestListening.ShowHeadListening(
													listViews, list);
										} else {
											mOnTestListening.ShowHeadListening(
													listViews, null);
										}

									} else {
										mOnTestListening.ShowHeadListening(
												listViews, null);
									}
								}
							} catch (Exception e) {
								// Any parse error, such as a missing state or data key, also
								// reports null data.
								DialogUtil.closeWaittingDialog();
								mOnTestListening.ShowHeadListening(listViews,
										null);
								e.printStackTrace();
							}

						}
					}, String.class);
		}
	}

	@Override
	public void loadProfitData(final ChartData mChartData, String fromDate,
			String toDate, String shopId, String visit_id, String user_id, String bI_type) {
		// The dialog shown here is closed in the second request's success callback, not in the
		// chart callback.
		DialogUtil.showWaittingDialog(context);
		// Both requests start without waiting for each other, so the chart and the grid may arrive
		// in either order.
		ShopProfitRequest.getIns().appChartData(fromDate, toDate,shopId ,
				bI_type,// bi_type
				visit_id,	// visit_id
				user_id,	// user_id
				new Callback<String>() {

					@Override
					public boolean fail(String errorCode, String errorMessage) {
						return false;
					}

					@Override
					public void successful(String tag, String response) {
						LogUtil.w("SHOP", response);
						try {
							if (!TextUtils.isEmpty(response)) {
								JSONObject jsonObject = new JSONObject(response);
								if (jsonObject.getString("state")
										.equals("200")) {
									// If data or result is missing, optJSONObject or optJSONArray
									// returns null and the next call throws, which the catch below
									// absorbs.
									JSONArray json = jsonObject.optJSONObject("data").optJSONArray("result");
									Gson gson = new Gson();
									List<ChartBean> list = gson.fromJson(json.toString(),
											new TypeToken<List<ChartBean>>() {}.getType());
									mChartData.loadData(list);
									// The range is taken from the first and last entries, so the
									// list must be non-empty and ordered by date for min and max
									// to hold.
									mOnCostAndProfitListening.getStartAndEndTime(list.get(0).getDate(), list.get(list.size()-1).getDate());
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, String.class);
		// bi_type 等于2 为利润 否则为 营业额
		// 1为利润否则为 营业额
		int profit_sales_type = "2".equals(bI_type) ? 1 : 0;
		ShopProfitRequest.getIns().appProfitOrSalePaymentData(profit_sales_type, fromDate, toDate, shopId ,visit_id,
				user_id,new Callback<String>() {

					@Override
					public boolean fail(String errorCode, String errorMessage) {
						return false;
					}
					@Override
					public void successful(String tag, String response) {
						LogUtil.w("SHOP", response);
						DialogUtil.closeWaittingDialog();
						try {
							if (!TextUtils.isEmpty(response)) {
								JSONObject jsonObject = new JSONObject(response);
								if(jsonObject.getString("state").equals("200")){
									JSONObject json = jsonObject.optJSONObject("data").optJSONObject("result");
									Gson gson = new Gson();
									IPSParent ipsParent = null;
									// The model type is chosen by searching the raw response text
									// for "current_profit", not by profit_sales_type; a match
									// anywhere in the body selects Profit.
									if (response.indexOf("current_profit") >= 0) {
										ipsParent = (Profit)gson.fromJson(json.toString(), new TypeToken<Profit>(){}.getType());
										// get5() to get8() fill the four grid rows in order.
										Map<Integer, List<String>> profitMap = createProfitMap(ipsParent.get5(),ipsParent.get6(),ipsParent.get7(),ipsParent.get8());

										mOnCostAndProfitListening.showGride(profitMap, ipsParent, ChartType.PROFIT);
									} else {
										ipsParent = (SalePayment) gson.fromJson(json.toString(),
												new TypeToken<SalePayment>() {
										}.getType());

										// get5() to get8() fill the four grid rows in order.
										Map<Integer, List<String>> salePaymentMap = createSalePaymentMap(ipsParent.get5(),ipsParent.get6(),ipsParent.get7(),ipsParent.get8());
										mOnCostAndProfitListening.showGride(salePaymentMap, ipsParent, ChartType.SALEPAYMENT);
									}



								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}
				}, String.class);
	}

	OnShowListening mOnTestListening = null;

	public void setOnShowListening(OnShowListening test) {
		mOnTestListening = test;
	}

	/**
	 * ShowHeadListening gets the four header views and either the parsed list or null for no user,
	 * a failed request, a non-200 state, an empty result or a parse error.
	 */
	public interface OnShowListening {
		public void ShowHeadListening(List<View> listViews,
				List<ShopDataStaticModel> list);

		public void ShowGrideListening(List<StoreGrid> list);
	}

	/** ************* 加载图形数据 以及数据 ************* */

	OnCostAndProfitListening mOnCostAndProfitListening = null;

	public void setOnCostAndProfitListening(
			OnCostAndProfitListening onCostAndProfitListening) {
		mOnCostAndProfitListening = onCostAndProfitListening;
	}

	public interface OnCostAndProfitListening {
		/**
		 * mChartType is ChartType.PROFIT or ChartType.SALEPAYMENT, matching the row labels in
		 * mGridMap.
		 */
		public void showGride(Map<Integer, List<String>> mGridMap,
				IPSParent mIPSDetail, Enum mChartType);

		/**
		 * min and max are the dates of the first and last chart entries.
		 */
		public void getStartAndEndTime(String min, String max);
	}
}
