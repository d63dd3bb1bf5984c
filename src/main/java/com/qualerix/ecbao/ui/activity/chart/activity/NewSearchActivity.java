/*
 * Looks up one order by the text typed in a search bar and shows its first match. onCreate binds
 * the views, registers the activity as the search bar's listener, maps the "from" extra to an
 * order type and registers a network listener. A search sends the user's visit and user ids, the
 * typed text and the order type to the search endpoint. A "200" reply fills the header, status,
 * image, shop, time line and item list from the first result; a "301" reply shows an empty message
 * for that order type. The adapter, from and orderType are kept across repeated searches.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.base.NetworkStateListener;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.dianshangbao.support.receiver.NetworkChangeReceiver;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderDetailAdapter;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderDetailAdapter2;
import com.qualerix.ecbao.ui.activity.chart.bean.searchbean.SearchPar;
import com.qualerix.ecbao.ui.activity.chart.searchbar.SearchBaraa;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AssetUtils;
import unnamed.DialogUtil;
import unnamed.LogUtil;
import unnamed.AppLog;
import unnamed.OrderParams;
import unnamed.StringUtils;
import unnamed.ToastUtil;

public class NewSearchActivity extends BaseActivity implements SearchBaraa.SearchBarListener {

	@Bind(R.id.orderNumber)
	TextView orderNumber;
	@Bind(R.id.headTime)
	TextView headTime;
	@Bind(R.id.recycleView)
	ListView recycleView;
	@Bind(R.id.storeName)
	TextView storeName;
	@Bind(R.id.bottomTime)
	TextView bottomTime;
	@Bind(R.id.valueContent)
	LinearLayout valueContent;
	@Bind(R.id.bottomReal)
	RelativeLayout bottomReal;
	@Bind(R.id.no_data_lin)
	LinearLayout no_data_lin;
	@Bind(R.id.bottomImage)
	ImageView bottomImage;
	@Bind(R.id.noImage)
	ImageView noImage;
	@Bind(R.id.no_record)
	TextView noRecord;
	@Bind(R.id.searchBar)
	SearchBaraa searchBar;
	private int from;
	private OrderDetailAdapter2 adapter;
	/**
	 * Set from the "from" extra; stays null if from is not 0, 1 or 2.
	 */
	String orderType;

	@Override
	protected void initTitle() {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_new_search);

		ButterKnife.bind(this);
		searchBar.setSearchBarListening(this);
		readIntentType();
		registerNetworkListener();
	}

	/**
	 * 网络监听
	 */
	private void registerNetworkListener() {
		boolean b = AijuApplication.getInstance().isNetworkState();
		// Keyed by this.toString(), so each activity instance registers under its own key.
		NetworkChangeReceiver.addNetworkWatchListener(this.toString(), new NetworkStateListener() {
			@Override
			public void networkStateChange(boolean networkState) {
				// Both branches hide the result panel. Only the disconnected branch shows the
				// empty panel with the no-network image.
				if (networkState) {
					//有网情况下
					valueContent.setVisibility(View.GONE);
					no_data_lin.setVisibility(View.GONE);
					noImage.setImageResource(R.mipmap.common_no_connect_order);
					noRecord.setText("网络不好\n请联网重试");
				} else {
					valueContent.setVisibility(View.GONE);
					no_data_lin.setVisibility(View.VISIBLE);
					noImage.setImageResource(R.mipmap.common_no_network);
					noRecord.setText("网络不好\n请联网重试");
				}
			}

			@Override
			public void networkConnectModelChange(boolean networkType) {
			}
		});
	}

	/**
	 * 查询哪一个订单
	 */
	void readIntentType() {
		from = getIntent().getIntExtra("from", 0);

		// Maps from 0, 1, 2 to orderType "1", "2", "3". Example: from = 1 gives "2", which later
		// selects the refund message on a "301" reply.
		switch (from) {
			case 0:
				orderType = "1";
				break;
			case 1:
				orderType = "2";
				break;
			case 2:
				orderType = "3";
				break;
		}

	}

	void showStatus(SearchPar searchPar) {
		//上部分的状态
		if ("0".equals(searchPar.getRefund_status())) {
			//订单的状态
			headTime.setText(OrderDetailAdapter.getStatus(Integer.parseInt(searchPar.getStatus())));
		} else {
			//退款的状态
			headTime.setText(OrderDetailAdapter.getRefund_Status(Integer.parseInt(searchPar.getRefund_status())));
		}

	}

	/**
	 * The result panel and the empty panel are always switched together, so only one is visible.
	 */
	void showContent(boolean isShow) {

		if (isShow) {
			valueContent.setVisibility(View.VISIBLE);
			no_data_lin.setVisibility(View.GONE);
		} else {
			valueContent.setVisibility(View.GONE);
			no_data_lin.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void searchListening() {
		search();
	}

	void search() {
		// The waiting dialog is closed in fail, or in successful when the reply is not blank.
		DialogUtil.showWaittingDialog(this);
		User user = DataManager.getInstance(this)
				.getUser();

		Map<String, Object> searchParmar = OrderParams.getSearchMap(user.getVisit_id(), user.getUser_id(), searchBar.getText(),
				orderType);
		HttpManager
				.getDefault()
				.getEcbao("https://oa.shop.example/dsb/appApi/appSearch/search", searchParmar, new HashMap(), new Callback() {
					@Override
					public boolean fail(Object obj, String tag) {
						DialogUtil.closeWaittingDialog();

						return false;
					}

					@Override
					public void successful(Object obj, String tag) {
						LogUtil.w("order", tag);
						// A blank reply is treated as a network problem.
						if (StringUtils.isBlank(tag)) {
							ToastUtil.show("请检查网络连接");
						} else {
							DialogUtil.closeWaittingDialog();
							//成功

							AppLog.e("json:", tag);

							try {
								JSONObject jsonObject = new JSONObject(tag);
								// Every JSON and parsing error in this block, including a missing
								// "state" or "data", and get(0) on an empty result list, falls to
								// the catch and shows a toast.
								if (jsonObject.getString("state").equals("200")) {

									JSONArray data = jsonObject.optJSONObject("data").optJSONArray("result");
									//解析Json
									List<SearchPar> parail = new Gson().fromJson(data.toString(), new
											TypeToken<List<SearchPar>>() {
											}.getType());

									showContent(true);
									//子布局
									List<SearchPar.ItemListBean> item_list = parail.get(0).getItem_list();
									//订单号
									orderNumber.setText(parail.get(0)
											.getTid());
									//订单状态
									showStatus(parail.get(0));
									//商品信息
									AssetUtils.glideImageLoad(NewSearchActivity.this,
											parail.get(0).getImg(),
											bottomImage);
									//店铺名
									storeName.setText(
											parail.get(0).getShop_name());
									//支付日期
									if (from == 2) {
										// For freight searches (from == 2) this shows the receiver
										// city and company name, or a placeholder when the company
										// name is empty; other types show the payment time.
										bottomTime.setText(StringUtils.isEmpty(parail.get(0)
												.getCompany_name()) ? "未能获取信息" : parail.get(0)
												.getReceiver_city() + "  " + parail.get(0)
												.getCompany_name());
									} else {
										bottomTime.setText(parail.get(0)
												.getPay_time());
									}
									//列表设置
									if (adapter == null) {
										adapter = new OrderDetailAdapter2(NewSearchActivity.this, item_list,
												orderType, parail.get(0)
												.getSystem_fee());
										recycleView.setAdapter(adapter);
									} else {
										adapter.updateData(item_list, parail.get(0)
												.getSystem_fee());
									}

								} else if (jsonObject.getString("state").equals("301")) {
									//没有找到订单信息
									noImage.setImageResource(R.mipmap
											.common_no_connect_order);

									// A "301" reply picks the empty message from orderType. State
									// values other than "200" and "301" change nothing on screen.
									if ("1".equals(orderType)) {
										noRecord.setText("亲,还没有相关订单哦~");
									} else if ("2".equals(orderType)) {
										noRecord.setText("亲,还没有相关退款哦~");
									} else if ("3".equals(orderType)) {
										noRecord.setText("亲,还没有相关运费哦~");
									}

									showContent(false);
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.show("网络异常");

							}
						}

					}
				}, String.class, "INDEX");
	}


	@Override
	public void delImageViewClickListening(ImageView view) {

	}

	@Override
	public void cancleClickListening() {
		// Cancel in the search bar closes the screen.
		finish();
	}

	@Override
	public void addTextChangeListening(Editable s, ImageView imageView) {

	}
}
