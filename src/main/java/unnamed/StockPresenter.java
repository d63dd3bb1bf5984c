/*
 * Connects stock, purchase-order, inbound-document, warehouse, supplier and sales-analysis screens
 * to IStockModel. Each public method forwards its arguments to the model together with an
 * anonymous Callback. Both fail and successful close the waiting dialog, and successful parses a
 * JSON envelope with code, message and data fields, mapping data with Gson into beans. Results go
 * to the single view held by the presenter, either by a direct cast to one view interface or
 * through an instanceof chain, so the view's type decides which methods may be called. Query
 * methods treat code 200 as data, and several treat 204 and sometimes 403 as no data and pass
 * null. Write methods hand the server message to the view or show a failure toast.
 */
package unnamed;

import com.qualerix.ecbao.bean.InventoryListBean;
import com.qualerix.ecbao.bean.ProanalysisChildBean;
import com.qualerix.ecbao.bean.ProductBean;
import com.qualerix.ecbao.bean.ProductListBean;
import com.qualerix.ecbao.bean.PurcharseHouseBean;
import com.qualerix.ecbao.bean.PurcharseOrderListBean;
import com.qualerix.ecbao.bean.SellScaleBean;
import com.qualerix.ecbao.bean.StockDetailBean;
import com.qualerix.ecbao.bean.StockTotalBean;
import com.qualerix.ecbao.bean.StockWaringInfoBean;
import com.qualerix.ecbao.bean.WarehouseBean;
import com.qualerix.ecbao.model.IStockModel;
import com.qualerix.ecbao.model.StockModel;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.qualerix.ecbao.ui.activity.stock.bean.SupplierBean;
import com.qualerix.dianshangbao.net.Callback;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one view for its whole life and routes every reply back to it by casting. The view passed
 * in must therefore implement whichever view interface the called method casts to.
 */
public class StockPresenter {
	/**
	 * Shared by all callbacks. Its runtime type decides which casts succeed and, in methods using
	 * instanceof, which view method receives the result.
	 */
	private BaseView view;
	/**
	 * Always a StockModel built in the constructor; nothing in the class replaces it afterwards.
	 */
	private IStockModel stockModel;

	/**
	 * No null check on view. With a null view, the direct-cast branches throw NullPointerException
	 * when the view method is invoked, while the instanceof branches all fail and skip silently.
	 */
	public StockPresenter(BaseView view) {
		this.view = view;
		stockModel = new StockModel();
	}
	
	//入库单详情
		public void purcharseDetail(String warehouse_bn, String warehouse_id , int currentPage , String type){
			// Forwards paging and type unchanged. The result reaches the view only through the
			// callback below; this method itself returns nothing.
			stockModel.purcharseDetail(warehouse_bn,warehouse_id, currentPage , type, new Callback<String>() {

				@Override
				public boolean fail(String url, String msg) {
					// Failure only logs and closes the dialog. The view receives no call, so it is
					// never told that the request failed.
					AppLog.w("erp_data", msg);
					DialogUtil.closeWaittingDialog();
					return false;
				}

				@Override
				public void successful(String url, String json) {
					AppLog.w("erp_data", json);
					// The dialog is closed before parsing, so it goes away even when the JSON
					// handling below throws.
					DialogUtil.closeWaittingDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						// getString throws JSONException when the body has no code key. Control
						// then lands in the catch and the view is never called.
						String code = jsonObject.getString("code");
						// Only code 200 is handled. Any other code is silently dropped, with no
						// toast and no view call.
						if (code.equals("200")) {
							Gson gson = new Gson();
							
							// data is read as a single object, not a data.list array, and Gson
							// maps it onto PurcharseHouseBean. The view must implement
							// PurchaseDetailView, otherwise the cast throws ClassCastException
							// inside the callback.
							PurcharseHouseBean bean = gson.fromJson(
									jsonObject.getString("data"), new TypeToken<PurcharseHouseBean>() {}.getType());
							((PurchaseDetailView)view).getPurchaseDetail(bean);
						}
					} catch (JSONException e) {
						// Parse errors are only printed. Gson's own JsonSyntaxException is
						// unchecked and is not caught by this clause.
						e.printStackTrace();
					}
				}

				

			});
		}
	
	//获取商品列表
	public void getproductList(String warehouse_id , String product_name , String shop_id , String order_type , String page_no){
		// One presenter serves two different screens here, and the rows sit under data.list in the
		// reply.
		stockModel.getproductList(warehouse_id , product_name , shop_id , order_type , page_no, new Callback<String>() {

			@Override
			public boolean fail(String url, String msg) {
				AppLog.w("erp_data", msg);
				DialogUtil.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String url, String json) {
				AppLog.w("erp_data", json);
				DialogUtil.closeWaittingDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						Gson gson = new Gson();
						
						// Example: a body whose data object holds a list array yields
						// ProductListBean rows. A data object without list makes getString throw,
						// and the view hears nothing.
						List<ProductListBean> list = gson.fromJson(
								jsonObject.getJSONObject("data").getString("list"), new TypeToken<List<ProductListBean>>() {
								}.getType());
						
						// ProductListView is checked first, so a view implementing both interfaces
						// only gets the ProductListView call. A view implementing neither gets
						// nothing.
						if(view instanceof ProductListView){
							((ProductListView)view).getProductList(list);
						}else if(view instanceof InventoryDetailView){
							((InventoryDetailView)view).getProductList(list);
						}
						
					} else if(code.equals("204")){
						// Code 204 passes null rather than an empty list, so the receiving view
						// must treat null as no data. Code 403 is not handled here, unlike in
						// getInventoryGoodsList.
						if(view instanceof ProductListView){
							((ProductListView)view).getProductList(null);
						}else if(view instanceof InventoryDetailView){
							((InventoryDetailView)view).getProductList(null);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			

		});
	}
	
	//获取货品列表信息
	public void getSearchProList(String warehouse_id , String key_word , String shop_id , String order_type , String page_no , String id_type){
		// Feeds product search results to PurchaseOrderView; id_type and the paging arguments are
		// forwarded as given.
		stockModel.getSearchProList(warehouse_id , key_word , shop_id , order_type , page_no, id_type, new Callback<String>() {

			@Override
			public boolean fail(String url, String msg) {
				AppLog.w("erp_data", msg);
				DialogUtil.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String url, String json) {
				AppLog.w("erp_data", json);
				DialogUtil.closeWaittingDialog();
				JSONObject jsonObject;
				try {
					// Gson is built before parsing, unlike the sibling methods, but it is only
					// used on code 200.
					Gson gson = new Gson();
					jsonObject = new JSONObject(json);
					String code = jsonObject.getString("code");
					// Codes 204 and 403 both send null to the view, so the view cannot tell an
					// empty search from the 403 case. Other codes are dropped.
					if (code.equals("200")) {
						
						String data = jsonObject.getJSONObject("data").getString("list");
						// Logs the list JSON a second time, on top of the full body logged above.
						AppLog.w("erp_data", data);
						
						List<ProductBean> list = gson.fromJson(
								data, new TypeToken<List<ProductBean>>() {
								}.getType());
						
						((PurchaseOrderView)view).getSearchProList(list);
						
					} else if(code.equals("204") || code.equals("403")){
						((PurchaseOrderView)view).getSearchProList(null);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			

		});
	}
	
	//销量分析列表
	public void analysisTable(String start_date , String end_date , 
			String shop_id , String product_type , String order_by , String product_name){
		// Only code 200 reaches SellAnalysisView. Other codes, including 204, produce no view
		// call.
		stockModel.analysisTable( start_date ,  end_date ,  shop_id ,
				 product_type ,  order_by ,  product_name, new Callback<String>() {

			@Override
			public boolean fail(String url, String msg) {
				AppLog.w("erp_data", msg);
				DialogUtil.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String url, String json) {
				AppLog.w("erp_data", json);
				DialogUtil.closeWaittingDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					String code = jsonObject.getString("code");
					
					if (code.equals("200")) {
						Gson gson = new Gson();
						// The rows come from data.list and are mapped as ProanalysisChildBean.
						List<ProanalysisChildBean> list = gson.fromJson(
								jsonObject.getJSONObject("data").getString("list"), new TypeToken<List<ProanalysisChildBean>>() {
								}.getType());
						
						((SellAnalysisView)view).getProductAnalisisList(list);
						
					} 
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}

			
		});
	}
	
	//销售比例
		public void getSellScale(String start_date , String end_date , String shop_id ,String type_scale){
			// Requests a sales ratio for the date range and shop; type_scale is forwarded
			// unchanged.
			stockModel.getSellScale(start_date ,end_date, shop_id , type_scale, new Callback<String>() {

				@Override
				public boolean fail(String url, String msg) {
					AppLog.w("erp_data", msg);
					DialogUtil.closeWaittingDialog();
					return false;
				}

				@Override
				public void successful(String url, String json) {
					AppLog.w("erp_data", json);
					DialogUtil.closeWaittingDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							Gson gson = new Gson();
							
							// data is one SellScaleBean object. Both this method and analysisTable
							// cast to SellAnalysisView, so one view can receive both results
							// through the same presenter.
							SellScaleBean bean = gson.fromJson(
									jsonObject.getString("data"), new TypeToken<SellScaleBean>() {
									}.getType());
							
							((SellAnalysisView)view).getSellScall(bean);
							
						} 
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				
			});
		}
	

	// 获取采购单列表
	public void getPurcharseList(String shop_id, String warehouse_id, String supplier_id,
			String filter_type, String order_type, String start_date,
			String end_date, String page_no , String bns) {
		// bns comes after page_no, matching the model call. Because every argument is a String,
		// swapping two of them still compiles but changes the request.
		stockModel.getPurcharseList(shop_id, warehouse_id, supplier_id,
				filter_type, order_type, start_date, end_date, page_no,bns,
				new Callback<String>() {

					@Override
					public boolean fail(String url, String msg) {
						AppLog.w("erp_data", msg);
						DialogUtil.closeWaittingDialog();
						return false;
					}

					@Override
					public void successful(String url, String json) {
						AppLog.w("erp_data", json);
						DialogUtil.closeWaittingDialog();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							// Code 200 yields data.list rows, 204 and 403 send null to
							// PurchaseOrderListView, and other codes are ignored.
							if (code.equals("200")) {
								Gson gson = new Gson();
								List<PurcharseOrderListBean> list = gson.fromJson(
										jsonObject.getJSONObject("data").getString("list"), new TypeToken<List<PurcharseOrderListBean>>() {
										}.getType());
								
								((PurchaseOrderListView)view).getPurcharseOrderList(list);
								
							} else if (code.equals("204") || code.equals("403")) {
								((PurchaseOrderListView)view).getPurcharseOrderList(null);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}

					

				});
	}
	
	//新建采购单
		public void generatePurchase(String shop_id, String warehouse_id, String supplier_id,String remark, Object product){
			// product is an Object handed straight to the model; the presenter neither inspects
			// nor converts it.
			stockModel.generatePurchase(shop_id, warehouse_id, supplier_id, remark, product, new Callback<String>() {

				

				@Override
				public boolean fail(String url, String msg) {
					AppLog.w("erp_data", msg);
					DialogUtil.closeWaittingDialog();
					return false;
				}

				@Override
				public void successful(String url, String json) {
					AppLog.w("erp_data", json);
					DialogUtil.closeWaittingDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						String code = jsonObject.getString("code");
						// Both 201 and 200 count as success, and the server message string goes to
						// the view. Every other code shows only the failure toast, whatever the
						// reply contains.
						if (code.equals("201") || code.equals("200")) {
							((PurchaseOrderView)view).getPurcharseOrderRet(jsonObject.getString("message"));
						} else {
							ToastUtil.show("提交失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				

			});
		}
		
				
				//提交采购单
				public void checkPurcharse(String shop_id,Object ext_no,Object supplier_id,Object reason,
						String entrepot_id,String op_id,String purchase_id){
					
					// The Object parameters are forwarded without conversion. Success handling
					// matches generatePurchase, so the view cannot tell which request produced a
					// given message.
					stockModel.checkPurcharse(shop_id, ext_no, supplier_id, reason, entrepot_id, op_id, purchase_id, new Callback<String>(){

						@Override
						public boolean fail(String url, String msg) {
							AppLog.w("erp_data", msg);
							DialogUtil.closeWaittingDialog();
							return false;
						}

						@Override
						public void successful(String url, String json) {
							AppLog.w("erp_data", json);
							DialogUtil.closeWaittingDialog();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								String code = jsonObject.getString("code");
								if (code.equals("201") || code.equals("200")) {
									((PurchaseOrderView)view).getPurcharseOrderRet(jsonObject.getString("message"));
								} else {
									ToastUtil.show("提交失败！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}
						
					});
					
				}
		
				
				
				//删除采购单
				public void deletePurchase(String purcharse_id, String shop_id){
					// Code 200 is handled exactly as in analysisTable: data.list rows go to
					// SellAnalysisView. The view must implement that interface for delivery to
					// avoid ClassCastException.
					stockModel.deletePurchase(purcharse_id, shop_id, new Callback<String>() {

						@Override
						public boolean fail(String url, String msg) {
							AppLog.w("erp_data", msg);
							DialogUtil.closeWaittingDialog();
							return false;
						}

						@Override
						public void successful(String url, String json) {
							AppLog.w("erp_data", json);
							DialogUtil.closeWaittingDialog();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								String code = jsonObject.getString("code");
								
								if (code.equals("200")) {
									Gson gson = new Gson();
									List<ProanalysisChildBean> list = gson.fromJson(
											jsonObject.getJSONObject("data").getString("list"), new TypeToken<List<ProanalysisChildBean>>() {
											}.getType());
									
									((SellAnalysisView)view).getProductAnalisisList(list);
									
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
					});
				}
		
		//库存列表
		public void getStockList(String shop_id , String warehouse_id , String key_word){
			// Fetches stock totals for a shop and warehouse, filtered by key_word. data is one
			// StockTotalBean object.
			stockModel.getStockList(shop_id , warehouse_id , key_word, new Callback<String>() {

				@Override
				public boolean fail(String url, String msg) {
					AppLog.w("erp_data", msg);
					DialogUtil.closeWaittingDialog();
					return false;
				}

				@Override
				public void successful(String url, String json) {
					AppLog.w("erp_data", json);
					DialogUtil.closeWaittingDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						String code = jsonObject.getString("code");
						// Code 204 sends null to PurchaseOrderView. Unlike the list methods, 403
						// is not treated as empty here.
						if (code.equals("200")) {
							Gson gson = new Gson();
							StockTotalBean bean = gson.fromJson(
									jsonObject.getString("data"), new TypeToken<StockTotalBean>() {
									}.getType());
							
							((PurchaseOrderView)view).getStockList(bean);
						} else if(code.equals("204")){
							((PurchaseOrderView)view).getStockList(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				

			});
		}
		
		//查看采购单
				public void exportWahouseShow(String warehouse_id, String warehouse_type) {
					
					// Shares its request shape with exportWahouseDetail but calls a different
					// model method. The result goes to PurchaseOrderView.getPurchaseOrder rather
					// than to PurchaseDetailView.
					stockModel.exportWahouseShow(warehouse_id, warehouse_type, new Callback<String>() {

						@Override
						public boolean fail(String url, String msg) {
							AppLog.w("erp_data", msg);
							DialogUtil.closeWaittingDialog();

							return false;
						}

						@Override
						public void successful(String url, String json) {
							AppLog.w("erp_data", json);
							DialogUtil.closeWaittingDialog();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								String code = jsonObject.getString("code");
								if (code.equals("200")) {
									Gson gson = new Gson();
									
									PurcharseHouseBean bean = gson.fromJson(
											jsonObject.getString("data"), new TypeToken<PurcharseHouseBean>() {}.getType());
									((PurchaseOrderView)view).getPurchaseOrder(bean);
									
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

					});
	
	}
				
	//查看采购单
			public void exportWahouseDetail(String warehouse_id, String warehouse_type) {
				
				// Delivers the same bean type to the same view method as purcharseDetail, so a
				// PurchaseDetailView can be filled from either call.
				stockModel.exportWahouseDetail(warehouse_id, warehouse_type, new Callback<String>() {

					@Override
					public boolean fail(String url, String msg) {
						AppLog.w("erp_data", msg);
						DialogUtil.closeWaittingDialog();

						return false;
					}

					@Override
					public void successful(String url, String json) {
						AppLog.w("erp_data", json);
						DialogUtil.closeWaittingDialog();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							if (code.equals("200")) {
								Gson gson = new Gson();
								
								PurcharseHouseBean bean = gson.fromJson(
										jsonObject.getString("data"), new TypeToken<PurcharseHouseBean>() {}.getType());
								((PurchaseDetailView)view).getPurchaseDetail(bean);
								
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					

				});
	
	}
		
		//新建入库单
				public void createInventory(String shop_id ,String warehouse_id , 
						String serial_no ,Object product , String op_id) {
					
					// Success here is code 201 only. A 200 reply shows the failure toast, unlike
					// generatePurchase and delInventory, which also accept 200.
					stockModel.createInventory( shop_id , warehouse_id,  serial_no , product ,  op_id,new Callback<String>() {

						@Override
						public boolean fail(String url, String msg) {
							AppLog.w("erp_data", msg);
							DialogUtil.closeWaittingDialog();

							return false;
						}

						@Override
						public void successful(String url, String json) {
							DialogUtil.closeWaittingDialog();
							AppLog.w("erp_data", json);
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								String code = jsonObject.getString("code");
								if (code.equals("201")) {
									
									((PurchaseOrderView)view).getPurcharseOrderRet(jsonObject.getString("message"));
									
								}else{
									ToastUtil.show("提交失败！");
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}

						

					});
	
	}
				
	//编辑单子
			public void editInventory(String id ,String warehouse_id, Object serial_no , 
					Object  bn, Object product ,String op_id) {
				
				// serial_no, bn and product are Objects and pass through to the model untouched.
				stockModel.editInventory( id , warehouse_id,  serial_no , bn,product ,  op_id,new Callback<String>() {

					@Override
					public boolean fail(String url, String msg) {
						AppLog.w("erp_data", msg);
						DialogUtil.closeWaittingDialog();

						return false;
					}

					@Override
					public void successful(String url, String json) {
						AppLog.w("erp_data", json);
						DialogUtil.closeWaittingDialog();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(json);
							String code = jsonObject.getString("code");
							// This accepts the widest set of success codes in the class. Example:
							// a 205 reply passes its message text to getPurcharseOrderRet, while a
							// 400 reply shows the failure toast.
							if (code.equals("205") || code.equals("201") || code.equals("200")) {
								
								((PurchaseOrderView)view).getPurcharseOrderRet(jsonObject.getString("message"));
								
							}else{
								ToastUtil.show("提交失败！");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					

				});
	
	}
	
						
				//搜索货品
				public void getInventoryGoodsList(String shop_id , String order_type ,String bn ,
						String warehouse_id, String id_type , String page_no){
					// Uses the same dispatch as getproductList, but here 403 is treated like 204
					// and sends null.
					stockModel.getInventoryGoodsList(shop_id, order_type , bn, warehouse_id, id_type, page_no,new Callback<String>() {

						@Override
						public boolean fail(String url, String msg) {
							AppLog.w("erp_data", msg);
							DialogUtil.closeWaittingDialog();
							return false;
						}

						@Override
						public void successful(String url, String json) {
							AppLog.w("erp_data", json);
							DialogUtil.closeWaittingDialog();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								String code = jsonObject.getString("code");
								if (code.equals("200")) {
									Gson gson = new Gson();
									List<ProductListBean> list = gson.fromJson(
											jsonObject.getJSONObject("data").getString("list"), new TypeToken<List<ProductListBean>>() {
											}.getType());
									
									if(view instanceof ProductListView){
										((ProductListView)view).getProductList(list);
									}else if(view instanceof InventoryDetailView){
										((InventoryDetailView)view).getProductList(list);
									}
									
								} else if(code.equals("204") || code.equals("403")){
									if(view instanceof ProductListView){
										((ProductListView)view).getProductList(null);
									}else if(view instanceof InventoryDetailView){
										((InventoryDetailView)view).getProductList(null);
									}
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}

						}

						
					});
				}
	
	
	//获取店铺列表
	public void getShopList(String start_time , String end_time){
		// Calls the model's getStoreList with the time range. The shop array is data itself, not
		// data.list.
		stockModel.getStoreList( start_time ,  end_time, new Callback<String>() {

			@Override
			public boolean fail(String url, String msg) {
				AppLog.w("erp_data", msg);
				DialogUtil.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String url, String json) {
				AppLog.w("erp_data", json);
				DialogUtil.closeWaittingDialog();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(json);
					String code = jsonObject.getString("code");
					if (code.equals("200")) {
						Gson gson = new Gson();
						List<OrderSearchInfoModel> list = gson.fromJson(
								jsonObject.getString("data"), new TypeToken<List<OrderSearchInfoModel>>() {
								}.getType());
						
						// A SellAnalysisView receives shops through getAllshopList. A
						// PurchaseOrderView receives the same list through getWarehouseList, the
						// method getWarehouseList also uses for warehouses.
						if(view instanceof SellAnalysisView){
							((SellAnalysisView)view).getAllshopList(list);
						}else if(view instanceof PurchaseOrderView){
							((PurchaseOrderView)view).getWarehouseList(list);
						}
						
					} else if(code.equals("204")){
						// Only a PurchaseOrderView hears about 204, through getWareNoData; a
						// SellAnalysisView gets no call.
						if(view instanceof PurchaseOrderView){
							((PurchaseOrderView)view).getWareNoData();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			

		});
	}
	
	//销毁
		public void delInventory(String id ,String op_id) {
			
			// Success codes are 201 or 200, and the server message goes to PurchaseOrderView.
			// Anything else shows the failure toast.
			stockModel.delInventory(id , op_id, new Callback<String>() {

				@Override
				public boolean fail(String url, String msg) {
					AppLog.w("erp_data", msg);
					DialogUtil.closeWaittingDialog();
					return false;
				}

				@Override
				public void successful(String url, String json) {
					DialogUtil.closeWaittingDialog();
					AppLog.w("erp_data", json);
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						String code = jsonObject.getString("code");
						
						if (code.equals("201") || code.equals("200")) {
							
							((PurchaseOrderView)view).getPurcharseOrderRet(jsonObject.getString("message"));
							
						}else{
							ToastUtil.show("提交失败！");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}

				
			});

	}	
					
					//查看单据详情
					public void viewInventory(String id ,String op_id) {
						
						// data is one PurcharseHouseBean, the same type the purchase detail calls
						// use, and it goes to InventoryDetailView.getInventoryDetail. Other codes
						// are ignored.
						stockModel.viewInventory(id , op_id, new Callback<String>() {

							@Override
							public boolean fail(String url, String msg) {
								AppLog.w("erp_data", msg);
								DialogUtil.closeWaittingDialog();
								return false;
							}

							@Override
							public void successful(String url, String json) {
								AppLog.w("erp_data", json);
								DialogUtil.closeWaittingDialog();
								JSONObject jsonObject;
								try {
									jsonObject = new JSONObject(json);
									String code = jsonObject.getString("code");
									if (code.equals("200")) {
										Gson gson = new Gson();
										
										PurcharseHouseBean bean = gson.fromJson(
												jsonObject.getString("data"), new TypeToken<PurcharseHouseBean>() {}.getType());
										((InventoryDetailView)view).getInventoryDetail(bean);
										
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}

						});

	}
					
	//获取货品列表信息
		public void getInventoryList(String shop_id , String order_type , String page_size,  String page_no ,
				String product_name, String id_type , String key_word , String warehouse_id){
			// All eight filters go to the model in the order they are declared. page_size and
			// page_no travel as strings, not numbers.
			stockModel.getInventoryList(shop_id, order_type, page_size, page_no, product_name, id_type, key_word, warehouse_id,new Callback<String>() {

				@Override
				public boolean fail(String url, String msg) {
					AppLog.w("erp_data", msg);
					DialogUtil.closeWaittingDialog();
					return false;
				}

				@Override
				public void successful(String url, String json) {
					AppLog.w("erp_data", json);
					DialogUtil.closeWaittingDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						String code = jsonObject.getString("code");
						// Code 200 yields data.list as InventoryListBean rows; 204 and 403 both
						// yield null.
						if (code.equals("200")) {
							Gson gson = new Gson();
							List<InventoryListBean> list = gson.fromJson(
									jsonObject.getJSONObject("data").getString("list"), new TypeToken<List<InventoryListBean>>() {
									}.getType());
							
							((InventoryListView)view).getInventoryList(list);
							
						} else if(code.equals("204") || code.equals("403")){
							((InventoryListView)view).getInventoryList(null);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				

			});
		}
		
		//商品库存详情
		public void getProductDetail(String shop_id , String warehouse_id , String product_id , String id_type , String page_no){
			// data is a single StockDetailBean and only code 200 is delivered. The view must
			// implement StockDetailView.
			stockModel.getProductDetail(shop_id , warehouse_id , product_id , id_type , page_no, new Callback<String>() {

				@Override
				public boolean fail(String url, String msg) {
					AppLog.w("erp_data", msg);
					DialogUtil.closeWaittingDialog();
					return false;
				}

				@Override
				public void successful(String url, String json) {
					AppLog.w("erp_data", json);
					DialogUtil.closeWaittingDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							Gson gson = new Gson();
							
							StockDetailBean bean = gson.fromJson(
									jsonObject.getString("data"), new TypeToken<StockDetailBean>() {}.getType());
							((StockDetailView)view).getStockDetail(bean);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

			});
		}
		
		//获取仓库列表
		public void getWarehouseList(String shop_id , String key_type){
			// key_type is forwarded to the model. The reply is reshaped into OrderSearchInfoModel,
			// so all four receiving view types get the same entry format.
			stockModel.getWarehouseList(shop_id, key_type,new Callback<String>() {

				@Override
				public boolean fail(String url, String msg) {
					AppLog.w("erp_data", msg);
					DialogUtil.closeWaittingDialog();
					return false;
				}

				@Override
				public void successful(String url, String json) {
					AppLog.w("erp_data", json);
					DialogUtil.closeWaittingDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						String code = jsonObject.getString("code");
						if (code.equals("200")) {
							Gson gson = new Gson();
							// data is the warehouse array itself, parsed as WarehouseBean.
							List<WarehouseBean> list = gson.fromJson(
									jsonObject.getString("data"), new TypeToken<List<WarehouseBean>>() {
									}.getType());
							
							// Built even when the server list is null or empty, so a 200 reply
							// with no warehouses passes an empty list, never null, to the view.
							List<OrderSearchInfoModel> warehouseBeans = new ArrayList<OrderSearchInfoModel>();
							if(list != null && list.size() > 0){
								for(WarehouseBean warehouserBean : list){
									
									// Each warehouse becomes an unchecked entry: shop_name holds
									// the warehouse name and special_id holds its id. Example:
									// warehouses A and B give two entries, both with check false.
									OrderSearchInfoModel warehouseBean = new OrderSearchInfoModel();
									warehouseBean.setCheck(false);
									warehouseBean.setShop_name(warehouserBean.getEntrepot_name());
									warehouseBean.setSpecial_id(warehouserBean.getEntrepot_id());
									
									warehouseBeans.add(warehouseBean);
								}
								
							}
							// The chain delivers to the first matching interface in this order. A
							// view implementing none of them gets nothing.
							if(view instanceof PurchaseOrderView){
								((PurchaseOrderView)view).getWarehouseList(warehouseBeans);
							}else if(view instanceof StockWarningView){
								((StockWarningView)view).getWarehouseList(warehouseBeans);
							}else if(view instanceof InventoryListView){
								((InventoryListView)view).getWarehouseList(warehouseBeans);
							}else if(view instanceof PurchaseOrderListView){
								((PurchaseOrderListView)view).getWarehouseList(warehouseBeans);
							}
							
						} else if(code.equals("204")){
							if(view instanceof PurchaseOrderView){
								
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}

				

			});
		}

				//获取仓库预警
				public void getWareWaring(String shop_id ,String keyword ,String warehouse_id ,String pagNo ,
						String pageSize ,String id_type ,String mark , String category_mark){
					stockModel.getWareWaring(shop_id , keyword , warehouse_id  , pagNo , pageSize , id_type ,
							 mark ,  category_mark, new Callback<String>() {
						
						@Override
						public boolean fail(String url, String msg) {
							AppLog.w("erp_data", msg);
							DialogUtil.closeWaittingDialog();
							return false;
						}
						
						@Override
						public void successful(String url, String json) {
							AppLog.w("erp_data", json);
							DialogUtil.closeWaittingDialog();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								String code = jsonObject.getString("code");
								if (code.equals("200")) {
									
									Gson gson = new Gson();
									List<StockWaringInfoBean> list = gson.fromJson(
											jsonObject.getJSONObject("data").getString("list"), new TypeToken<List<StockWaringInfoBean>>() {
											}.getType());
									
									((StockWarningView)view).getStockWarningList(list);
									
								} else if(code.equals("204") || code.equals("403")){
									((StockWarningView)view).getStockWarningList(null);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
					});
					
				}
				
				//获取入库供货商列表
				public void getSupplierList(String supplier_type , int key_type){
					// Only supplier_type reaches the model. key_type stays local and selects the
					// filtering below, and neither callback logs.
					stockModel.getSupplierList(supplier_type, new Callback<String>() {
						
						@Override
						public boolean fail(String url, String msg) {
							DialogUtil.closeWaittingDialog();
							return false;
						}
						
						@Override
						public void successful(String url, String json) {
							DialogUtil.closeWaittingDialog();
							JSONObject jsonObject;
							try {
								jsonObject = new JSONObject(json);
								String code = jsonObject.getString("code");
								if (code.equals("200")) {
									
									Gson gson = new Gson();
									List<SupplierBean> list = gson.fromJson(
											jsonObject.getString("data"), new TypeToken<List<SupplierBean>>() {
											}.getType());
									
									// As in getWarehouseList, an empty list rather than null
									// reaches the view when no supplier remains.
									List<OrderSearchInfoModel> warehouseBeans = new ArrayList<OrderSearchInfoModel>();
									if(list != null && list.size() > 0){
										for(SupplierBean warehouserBean : list){
											
											// key_type 0 keeps every supplier; any other value
											// keeps only suppliers whose status is 0. Example:
											// statuses 0, 1, 0 give three entries when key_type is
											// 0 and two otherwise.
											if(key_type == 0){          //采购单搜索供应商
												OrderSearchInfoModel warehouseBean = new OrderSearchInfoModel();
												warehouseBean.setCheck(false);
												// Supplier name and id fill the same shop_name and
												// special_id fields used for warehouses, so
												// consumers read both kinds of entry the same way.
												warehouseBean.setShop_name(warehouserBean.getSupplier_name());
												warehouseBean.setSpecial_id(warehouserBean.getSupplier_id());
												
												warehouseBeans.add(warehouseBean);
											}else{                    //只保留状态为0的供应商
												if(warehouserBean.getStatus() == 0){
													OrderSearchInfoModel warehouseBean = new OrderSearchInfoModel();
													warehouseBean.setCheck(false);
													warehouseBean.setShop_name(warehouserBean.getSupplier_name());
													warehouseBean.setSpecial_id(warehouserBean.getSupplier_id());
													
													warehouseBeans.add(warehouseBean);
												}
												
												
											}
											
										}
										
									}
									
									// Only PurchaseOrderView and PurchaseOrderListView receive the
									// list; any other view gets nothing.
									if(view instanceof PurchaseOrderView){
										((PurchaseOrderView)view).getSupplierList(warehouseBeans);
									}else if(view instanceof PurchaseOrderListView){
										((PurchaseOrderListView)view).getSupplierList(warehouseBeans);
									}
									
								} else if(code.equals("204")){
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
							
						}
						
					});
					
				}
		
		/**
		 * waybillId is an Object forwarded unchanged along with the shop and logistics type.
		 */
		public void wayBillDeal(String bn , String shopId , String lgstType , Object waybillId){
			stockModel.wayBillDeal(bn, shopId, lgstType, waybillId, new Callback<String>() {
				
				@Override
				public boolean fail(String url, String msg) {
					DialogUtil.closeWaittingDialog();
					return false;
				}
				
				@Override
				public void successful(String url, String json) {
					DialogUtil.closeWaittingDialog();
					JSONObject jsonObject;
					try {
						jsonObject = new JSONObject(json);
						String code = jsonObject.getString("code");
						// message is read before the code check. A reply without message throws
						// JSONException even when the code is 200, so neither the view nor the
						// toast is reached.
						String message = jsonObject.getString("message");
						// On 200 the message string itself is the result for WayBillView, and a
						// view of another type gets no call. Every non-200 code shows the failure
						// toast.
						if (code.equals("200")) {
							
							if(view instanceof WayBillView){
								((WayBillView)view).getWayBill(message);
							}
						}else{
							ToastUtil.show("操作失败");
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					
				}
			});
		}
}
