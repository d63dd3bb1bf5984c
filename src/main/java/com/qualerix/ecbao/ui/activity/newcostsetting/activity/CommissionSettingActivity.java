/*
 * Shows the commission list for the current user. onCreate binds the views, builds the toolbar,
 * the empty-state view, the network watcher and the list header and footer. It then asks a
 * CostSettingPresenter for the list, using the user's visit id and token. The public showData,
 * noData and exceptionError methods show a loaded list, an empty-list message or an error toast.
 * The toolbar's right text appears only once showData runs, and tapping it logs the current list.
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
import com.qualerix.ecbao.ui.activity.newcostsetting.adapter.SetCommissionsCostAdapter;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.ShopInfo;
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
 * 佣金设置界面
 */
public class CommissionSettingActivity extends BaseActivity implements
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
	SetCommissionsCostAdapter commissionAdapter;
	NoDataTipView emptyTipController;
	List<ShopInfo> commissionList=new ArrayList<>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_commission_setting);
		// The binding must run before setupViews, which uses the bound fields.
		ButterKnife.bind(this);
		// The views are set up first so that emptyTipController exists before the network watcher
		// receives it and before any result can arrive.
		setupViews();
		requestCommissionList();
	}
	private void requestCommissionList() {
		presenter = new CostSettingPresenter(this);
		User user = DataManager.getInstance(this).getUser();
		presenter.getCommissionList(user.getVisit_id(), user.getToken());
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
	void initEmptyTip() {
		emptyTipController = new NoDataTipView(noDataTip, noImage, noRecord);
	}
	void initListView() {
		 // The header and footer are added before showData sets the adapter, because older
		 // ListView versions require that order.
		 View headerView = LayoutInflater.from(this).inflate(R.layout.headview,null);
		 detailListview.addHeaderView(headerView);
		 View footerView = LayoutInflater.from(this).inflate(R.layout.headerview1,null);
		 detailListview.addFooterView(footerView);
	}
	void initToolbar() {
		// Replaces the bound toolbar field with the one from getCommonToolBar, so every later
		// toolbar call uses that instance.
		ecCommonToolbar = getCommonToolBar();
		ecCommonToolbar.setmListener(this);
		ecCommonToolbar.setTitle("佣金设置");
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
		// Logs each shop's nick and seller plus, then the whole list as JSON.
		for (ShopInfo shopInfo : commissionList) {
			Log.i("CommissionSetting", shopInfo.getNick()+"   "+shopInfo.getSeller_plus());
		}
		String json = new Gson().toJson(commissionList);
		Log.d("CommissionSetting", json);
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
	
	public void showData(List<ShopInfo> dataList) {
		 ecCommonToolbar.showRightTextView();
		 // commissionList becomes the passed list, the same object handed to the adapter, so the
		 // right-text log reads that list.
		 commissionList=dataList;
		 commissionAdapter = new SetCommissionsCostAdapter(this, dataList);
		 detailListview.setAdapter(commissionAdapter);
		 for (ShopInfo shopInfo : dataList) {
		  Log.i("CostSettingDetailActivi", shopInfo.getNick()+"   "+shopInfo.getSeller_plus());
		 }
	}

	/**
	 * Shows the empty-list text through emptyTipController, which wraps the three empty-state
	 * views.
	 */
	public void noData() {
		emptyTipController.showMessage("亲，还没有相关佣金哦");
	}

	public void exceptionError() {
		ToastUtil.show("数据异常");
	}

	public void setSingleCostOpreation() {

	}
}
