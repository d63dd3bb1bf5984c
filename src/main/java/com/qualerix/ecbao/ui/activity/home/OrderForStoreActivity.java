/*
 * Shows a sorted list of per-store order figures. onCreate binds the toolbar, text and list views,
 * then reads the intent extras, which need those views, and finally sends one of two requests
 * depending on whether a time filter is present. Responses with code 111 or 38 are parsed into
 * orderList, the same list the adapter was built on, then sorted and redisplayed. Failures and
 * non-200 states show tip views whose retry repeats requestData.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.OrderStoreModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.OrderForStoreRequest;
import unnamed.OrderStoreAdapter;
import unnamed.OrderStoreComparator;
import unnamed.QuickEntryUtils;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpManager;

/**
 * 获取店铺的订单情况
 * 
 * 
 */
public class OrderForStoreActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {

	private CommonToolBar toolBar;
	private TextView timeText;
	private ListView listView;
	private String dataType = "0";
	private String fromTime = "";
	private String endTime = "";
	private String storeIds = "0";

	/**
	 * Order state sent with the filtered request; it stays "7" unless the intent supplies
	 * orderstate.
	 */
	private String orderState = String.valueOf(7);

	private String title = "店铺订单统计";

	private List<OrderStoreModel> orderList = new ArrayList<OrderStoreModel>();
	private OrderStoreAdapter orderAdapter;
	private TipViewManager tipViewManager;
	/**
	 * True when the intent gives no usable time range. It selects both the request in requestData
	 * and how the response's data field is read.
	 */
	private boolean noTimeFilter = false;

	private void readIntentExtras() {
		Intent intent = getIntent();
		if (intent != null && intent.getExtras() != null) {
			Bundle extras = intent.getExtras();
			// These three reads use getString without a default, so a missing key gives null
			// instead of keeping the field's initial value.
			dataType = extras.getString("datatype");
			fromTime = extras.getString("fromtime");
			endTime = extras.getString("endtime");

			storeIds = extras.getString("storeids", storeIds);
			orderState = extras.getString("orderstate", String.valueOf(7));
			title = extras.getString("title", title);

			// The filter is dropped only when datatype is blank and at least one bound is blank.
			// For example, datatype "0" with empty times keeps the filter and shows the period
			// label.
			if (!StringUtils.isNotBlank(dataType) && (!StringUtils.isNotBlank(fromTime) || !StringUtils.isNotBlank(endTime))) {
				timeText.setVisibility(View.GONE);
				noTimeFilter = true;
			} else {
				timeText.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
				noTimeFilter = false;
			}
		} else {
			timeText.setVisibility(View.GONE);
			noTimeFilter = true;
		}
		// This overwrites the title set in initViews with the intent's title or the default.
		toolBar.setTitle(title);
		ensureTipViewManager();
	}

	private void initViews() {
		initCommonToolBar();
		toolBar = getCommonToolBar();
		toolBar.setTitle("店铺订单统计");
		toolBar.setmListener(this);
		toolBar.showLeftImageView();

		timeText = (TextView) findViewById(R.id.order_store_detail_time_tv);
		listView = (ListView) findViewById(R.id.order_store_detail_listview);
		orderAdapter = new OrderStoreAdapter(this, orderList);
		listView.setAdapter(orderAdapter);
	}

	private void requestData() {
		VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
		volleyHttpManager.setVolleyHttpListener(this);
		User user = DataManager.getInstance(this).getUser();
		// With a time filter the request carries every filter. Without one, only the visit id is
		// sent, through getFiguresWaiteSendDatas.
		if (!noTimeFilter) {
			OrderForStoreRequest request = new OrderForStoreRequest(this, user.getVisit_id(), user.getNick(), dataType, fromTime, endTime, orderState, storeIds);
			volleyHttpManager.getOrderForStore(request);
		} else {
			volleyHttpManager.getFiguresWaiteSendDatas(user.getVisit_id());
		}
	}

	private void ensureTipViewManager() {
		if (tipViewManager == null) {
			tipViewManager = new TipViewManager(this);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_by_store);

		// initViews must come first, because readIntentExtras writes to timeText and toolBar.
		initViews();
		readIntentExtras();
		requestData();
	}

	@Override
	public boolean onLeftImageListener() {
		finish();
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	@Override
	public boolean onRightImageListener() {
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}

	@Override
	public void onHttpResponse(int requestCode, Object datas) {
		try {
			switch (requestCode) {
			case 111:
			case 38:
				// The response is cast straight to JSONObject, so both codes are expected to
				// deliver parsed JSON.
				JSONObject orderData = (JSONObject) datas;
				if (orderData.getInt("state") == 200) {
					// Filtered responses carry data as an array. Otherwise, or when that array is
					// missing, data is read as an object and its list field is parsed.
					if (!noTimeFilter && orderData.optJSONArray("data") != null) {
						// Rows are appended rather than replacing earlier ones. The adapter sees
						// them because it was built on this same list.
						orderList.addAll(JsonModelParser.parseJsonOrderForStoreData(orderData.optJSONArray("data")));
						Collections.sort(orderList, new OrderStoreComparator());
						orderAdapter.notifyDataSetChanged();
					} else if (orderData.getJSONObject("data") != null) {
						orderList.addAll(JsonModelParser.parseJsonOrderForStoreData(orderData.getJSONObject("data").getJSONObject("list")));
						Collections.sort(orderList, new OrderStoreComparator());
						orderAdapter.notifyDataSetChanged();
					}
					if (tipViewManager != null) {
						tipViewManager.removeNetworkTipView(listView);
						tipViewManager.removeNoDataTipView(listView);
					}
				} else {
					showCommonTipByRequestState(orderData.getInt("state"), orderData.getString("message"));
					// The no-data view appears only while the list is empty, so rows already shown
					// stay visible when a later response has a failing state.
					if (orderList.size() <= 0) {
						tipViewManager.showNoDataView(this, R.mipmap.no_data_for_no_order, listView, new TipViewManager.RetryListener() {

							@Override
							public void removeNetworkListener(View v) {
								requestData();
							}
						});
					}
				}
				break;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			// A parse failure shows a short toast as well as printing the trace.
			Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onHttpResponseFail(int requestCode, HttpError error) {
		// A failed request covers the list with a network error view, and its retry calls
		// requestData again.
		tipViewManager.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
			@Override
			public void removeNetworkListener(View v) {
				requestData();
			}
		});
	}
}
