/*
 * Shows the store management screen: a toolbar with a back arrow and a set of row layouts that
 * each open another screen when tapped. initViews registers the activity as both the toolbar
 * listener and the click listener of the rows, so onClick is the single place that maps a row's
 * view id to a target activity. The list screens opened from here (express companies, suppliers,
 * bill types) receive "is_choose" set to false. The bill type screen also receives a "model"
 * integer that separates the income list (2) from the expense list (1). Each navigation uses the
 * same slide-in-from-right and push-out animation pair.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.AboutUsActicity;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.bill.BillTypeListActivity;
import com.qualerix.ecbao.ui.activity.bill.ExpressListActivity;
import com.qualerix.ecbao.ui.activity.bill.SupplierActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

/**
 * 店铺管理界面
 *
 */
public class StoreSettingActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

	/**
	 * 标题栏
	 */
	private CommonToolBar toolBar;
	
	/**
	 * The layout must be set before initViews, because initViews looks up the toolbar and the row
	 * views by id.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_setting);
		initViews();
	}
	
	
	/**
	 * 初始化控件
	 */
	private void initViews() {
		toolBar = getCommonToolBar();
		toolBar.showLeftImageView();
		toolBar.setTitle("店铺管理");
		// Routes the toolbar callbacks to the four listener methods at the end of the class; only
		// the left image does anything.
		toolBar.setmListener(this);
		
		findViewById(R.id.user_setting_shouru_layout).setOnClickListener(this);
		findViewById(R.id.user_setting_zhichu_layout).setOnClickListener(this);
		findViewById(R.id.user_setting_accout_layout).setOnClickListener(this);
		findViewById(R.id.user_setting_epress_layout).setOnClickListener(this);
		findViewById(R.id.user_setting_supplier_layout).setOnClickListener(this);
		findViewById(R.id.user_setting_shouru_layout).setOnClickListener(this);
	};

	@Override
	public void onClick(View v) {
		// A fresh Intent and Bundle are built for each click, and each case fills in only the
		// extras its target reads.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// 获取用户授权信息
		DataManager.getInstance(StoreSettingActivity.this).getUser();
		switch (v.getId()) {
		case R.id.user_setting_abuout_us_layout:// 关于我们
			intent.setClass(StoreSettingActivity.this, AboutUsActicity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;

		case R.id.user_setting_accout_layout:// 账户类别
			intent.setClass(StoreSettingActivity.this, AccoutTypeListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.user_setting_epress_layout:// 物流公司
			intent.setClass(StoreSettingActivity.this, ExpressListActivity.class);
			// The same is_choose=false extra goes to each list screen opened here: express,
			// supplier and both bill type cases.
			bundle.putBoolean("is_choose", false);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.user_setting_shouru_layout:// 收入类别

			// 获取收入类别列表
			bundle.putInt("model", 2);
			// Both bill type cases open BillTypeListActivity and differ only in model, 2 here and
			// 1 for the expense case below.
			bundle.putBoolean("is_choose", false);
			intent.putExtras(bundle);
			intent.setClass(StoreSettingActivity.this, BillTypeListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.user_setting_supplier_layout:// 供应商列表
			intent.setClass(StoreSettingActivity.this, SupplierActivity.class);
			bundle.putBoolean("is_choose", false);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.user_setting_version_explain_layout:// 版本说明

			// The page is a local asset URL with its own title, handed to the target through the
			// bundle.
			bundle.putString("url", "file:///android_asset/images/app_instr.html");
			bundle.putString("title", "版本说明");
			intent.putExtras(bundle);
			intent.setClass(StoreSettingActivity.this, VersionExplainActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.user_setting_suggestion_layout:// 意见反馈
			intent.setClass(StoreSettingActivity.this, SuggestionActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.user_setting_zhichu_layout:// 支出类别

			// 获取支出类别列表
			bundle.putInt("model", 1);
			bundle.putBoolean("is_choose", false);
			intent.putExtras(bundle);
			intent.setClass(StoreSettingActivity.this, BillTypeListActivity.class);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		}

	}
	
	
	/**
	 * Closes the screen on the back arrow; this callback returns false like the other three, which
	 * do nothing.
	 */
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
