/*
 * Shows the accessory cost list for the current user. onCreate binds the views, builds the
 * toolbar, the empty-state view, the network watcher and the list header and footer, and reads one
 * extra. It then asks a CostSettingPresenter for the list, using the user's visit id and token.
 * The public showData, noData and exceptionError methods show a loaded list, an empty-list message
 * or an error toast. The toolbar's right text appears only once showData runs, and tapping it logs
 * the current list.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.adapter.SetAccessoriesAdapter;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.GiftBean;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.ecbao.ui.widget.view.MyListView;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.CostSettingPresenter;
import unnamed.NetworkUtils;
import unnamed.ToastUtil;

/**
 * 配件成本 设置界面
 */
public class AccessoriesSettingActivity extends BaseActivity implements
		CommonToolbarListener {

	@Bind(R.id.noImage)
	ImageView noImage;
	@Bind(R.id.no_record)
	TextView noRecord;
	@Bind(R.id.no_data_tip)
	FrameLayout noDataTip;
	@Bind(R.id.ec_common_toolbar)
	CommonToolBar ecCommonToolbar;
	@Bind(R.id.detail_listview)
	MyListView detailListview;
	CostSettingPresenter presenter;
	SetAccessoriesAdapter accessoriesAdapter;
	NoDataTipView emptyTipController;
	List<GiftBean> accessoryList = new ArrayList<>();
	String sourceActivityName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accessories_setting);
		// The binding must run before setupViews, which uses the bound fields.
		ButterKnife.bind(this);
		// The views are set up first so that emptyTipController exists before the network watcher
		// receives it and before any result can arrive.
		setupViews();
		readIntentExtras();
		requestAccessoriesList();
	}

	private void requestAccessoriesList() {
		presenter = new CostSettingPresenter(this);
		User user = DataManager.getInstance(this).getUser();
		presenter.getAccessoriesList(user.getVisit_id(), user.getToken());
	}

	private void watchNetwork() {
		NetworkUtils.initNetworkWatcher(this, emptyTipController);
	}

	void setupViews() {
		initToolbar();
		initEmptyTip();
		watchNetwork();
		initListView();
	}

	/**
	 * Reads the string extra keyed "CostSettingDetailActivity" into sourceActivityName; it stays
	 * null when that extra is absent.
	 */
	void readIntentExtras() {
		if (getIntent() != null) {
			sourceActivityName = getIntent().getStringExtra(
					"CostSettingDetailActivity");
		}
	}

	void initEmptyTip() {
		emptyTipController = new NoDataTipView(noDataTip, noImage, noRecord);
	}

	/**
	 * The header and footer are added here, before showData sets the adapter, because older
	 * ListView versions require that order.
	 */
	void initListView() {
		View headerView = LayoutInflater.from(this).inflate(R.layout.accessories_setting_listview_header, null);
		detailListview.addHeaderView(headerView);
		View footerView = LayoutInflater.from(this).inflate(R.layout.headerview1, null);
		detailListview.addFooterView(footerView);
	}

	void initToolbar() {
		ecCommonToolbar.setmListener(this);
		ecCommonToolbar.setTitle("配件成本");
		ecCommonToolbar.showLeftImageView();
		// The right text is set up here and revealed in showData once data has loaded.
		ecCommonToolbar.setrightTitleValueNotShow("确定");
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		// Logs each item's title, price and give way, then the whole list as JSON.
		for (GiftBean giftBean : accessoryList) {
			Log.i("AccessoriesSetting", giftBean.getTitle() + "  "
					+ giftBean.getPrice() + " " + giftBean.getGive_way());
		}
		String json = new Gson().toJson(accessoryList);
		Log.d("AccessoriesSetting", json);
		return false;
	}

	@Override
	public boolean onLeftImageListener() {
		finish();
		return false;
	}

	@Override
	public boolean onRightImageListener() {
		return false;
	}

	/**
	 * accessoryList becomes the passed list, the same object handed to the adapter, so the
	 * right-text log reads that list.
	 */
	public void showData(List<GiftBean> dataList) {
		 ecCommonToolbar.showRightTextView();
		 accessoryList = dataList;
		 accessoriesAdapter = new SetAccessoriesAdapter(this, dataList);
		 detailListview.setAdapter(accessoriesAdapter);
		 for (GiftBean giftBean : dataList) {
		  Log.i("CostSettingDetailActivi", giftBean.getTitle() + "  " +
				  giftBean.getPrice() + "  " + giftBean.getGive_way());
		 }
	}

	/**
	 * Shows the empty-list text through emptyTipController, which wraps the three empty-state
	 * views.
	 */
	public void noData() {
		emptyTipController.showMessage("亲，还没有相关配件哦");
	}

	public void exceptionError() {
		ToastUtil.show("数据异常");
	}

	public void setSingleCostOpreation() {

	}
}
