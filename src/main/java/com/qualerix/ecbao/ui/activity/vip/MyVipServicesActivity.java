/*
 * Lists the current user's VIP orders. onCreate binds the views and wires a VipOrderAdapter to the
 * orders list, then requests the orders through UserApi2 while a waiting dialog is shown. On a
 * response with state 200 and a non-empty data array, Gson parses the array into
 * VipOrdersListModel objects, which are appended to orders before the adapter is notified. The
 * adapter and the request callback share the same list, so initView must run before loadVipOrders.
 */
package com.qualerix.ecbao.ui.activity.vip;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.VipOrdersListModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.ecbao.ui.widget.view.MyListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.AppLog;
import unnamed.UserApi2;
import unnamed.VipOrderAdapter;

/**
 * 我的会员服务页面
 */
public class MyVipServicesActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {
	private CommonToolBar toolBar;
	private MyListView ordersListView;		// 订单列表
	private VipOrderAdapter ordersAdapter;	// 订单适配器
	private TextView goBuyText;				// 去购买按钮
	private RelativeLayout emptyLayout;		// 空数据布局
	
	/**
	 * This list is passed to the adapter and filled in place with addAll, never replaced, so
	 * notifyDataSetChanged picks up the new rows.
	 */
	private List<VipOrdersListModel> orders = new ArrayList<VipOrdersListModel>();
	
	/**
	 * 获取会员订单
	 */
	private void loadVipOrders() {
		DialogUtil.showWaittingDialog(this);
		// getUser() is dereferenced directly, so this screen requires a stored user before it is
		// opened.
		UserApi2.getIns().getVipOrders(DataManager.getInstance(this).getUser().getUser_id(), new Callback<String>() {
			
			@Override
			public boolean fail(String key, String msg) {
				return false;
			}
			
			@Override
			public void successful(String key, String data) {
				DialogUtil.closeWaittingDialog();
				AppLog.e("sss", data.toString());
				try {
					JSONObject response = new JSONObject(data.toString());
					// Only state 200 is handled; any other state leaves the list unchanged. A
					// missing state or data key makes the getter throw JSONException, which is
					// caught below.
					if (response.getInt("state") == 200) {
						if (response.getJSONArray("data") != null && response.getJSONArray("data").length() > 0) {
							Gson gson = new Gson();
							// The anonymous TypeToken subclass keeps the generic
							// List<VipOrdersListModel> type at runtime, so Gson builds model
							// objects rather than maps.
							Type listType = new TypeToken<List<VipOrdersListModel>>() {}.getType();
							List<VipOrdersListModel> orderList = gson.fromJson(response.getJSONArray("data").toString(), listType);
							// addAll appends, so a second call to loadVipOrders would add the same
							// orders again as duplicate rows.
							orders.addAll(orderList);
							ordersAdapter.notifyDataSetChanged();
						}else {
							emptyLayout.setVisibility(View.GONE);
						}
					}
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, String.class);
	}
	
	/**
	 * 初始化View控件
	 */
	private void initView() {
		toolBar = getCommonToolBar();
		toolBar.setTitle("我的订单");
		toolBar.setmListener(this);
		toolBar.showLeftImageView();
		
		emptyLayout = (RelativeLayout) findViewById(R.id.my_vip_services_empty);
		goBuyText = (TextView) findViewById(R.id.my_vip_go_buy);
		goBuyText.setOnClickListener(this);
		
		ordersListView = (MyListView) findViewById(R.id.vip_orders_listview);
		
		ordersAdapter = new VipOrderAdapter(this, orders);
		ordersListView.setAdapter(ordersAdapter);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		v.getId();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_vip_services);
		initView();
		loadVipOrders();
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
	
}
