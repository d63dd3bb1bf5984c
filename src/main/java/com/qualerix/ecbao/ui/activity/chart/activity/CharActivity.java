/*
 * Builds the report menu screen: a toolbar with a back arrow and a title, then one or two groups
 * of tappable report rows added under the root layout. Which groups appear depends on the user's
 * permission codes "142" and "147". Each group's click listener turns the tapped row's id into an
 * activity launch, sometimes with a bundle extra that tells one target activity which report to
 * show. onCreate must inflate the layout before initView runs, because initView looks up root_view
 * and stores it and the user in fields.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.layout.SettingGroup;
import com.qualerix.weidiget.layout.SettingGroupView;
import com.qualerix.weidiget.layout.SettingItem;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Toolbar callbacks come back through the four listener methods at the end of the class; only the
 * left image does anything.
 */
public class CharActivity extends BaseActivity implements CommonToolbarListener {
	private CommonToolBar toolBar;
	private LinearLayout rootView;
	private User user;

	private void initView() {
		// 设置标题
		initCommonToolBar();
		toolBar = getCommonToolBar();
		toolBar.setmListener(this);
		toolBar.showLeftImageView();
		toolBar.setTitle("报表");

		rootView = (LinearLayout) findViewById(R.id.root_view);

		user = DataManager.getInstance(this).getUser();
		// Only "142" gives the order group, and only "147" gives the finance group. Having both
		// codes or neither falls into the else branch and adds both groups, order group first.
		if (user.isHasPermit("142") && !user.isHasPermit("147")) {
			addOrderReportBanner(rootView);
		} else if (user.isHasPermit("147") && !user.isHasPermit("142")) {
			addFinanceReportBanner(rootView);
		} else {
			addOrderReportBanner(rootView);
			addFinanceReportBanner(rootView);
		}
	}

	private void addOrderReportBanner(ViewGroup rootView) {
		List<SettingItem> settingItems = new ArrayList();
		settingItems.add(new SettingItem(R.mipmap.chart_1, "订单明细表", R.mipmap.turn_right_chart));
		settingItems.add(new SettingItem(R.mipmap.chart_2, "退款明细表", R.mipmap.turn_right_chart));
		settingItems.add(new SettingItem(R.mipmap.chart_3, "运费明细表", R.mipmap.turn_right_chart));
		settingItems.add(new SettingItem(R.mipmap.chart_4, "商品销售详情表", R.mipmap.turn_right_chart));
		SettingGroup group = new SettingGroup("店铺运营报表", settingItems);
		// The cases follow the order the rows were added above, so id 0 is the order detail row
		// and id 3 is the product sales row; any other id does nothing.
		rootView.addView(new SettingGroupView(this, group, new SettingGroupView.OnBannerClickListener() {
			@Override
			public void onBannerClick(int id) {

				Bundle bundle = new Bundle();
				switch (id) {
					case 0:
						// The first three rows all open OrderActivity, and only the "from" value
						// of 0, 1 or 2 tells them apart.
						bundle.putInt("from", 0);
						JumpToTargetActivity(CharActivity.this, OrderActivity.class, bundle, false);
						break;
					case 1:
						bundle.putInt("from", 1);
						JumpToTargetActivity(CharActivity.this, OrderActivity.class, bundle, false);
						break;
					case 2:
						bundle.putInt("from", 2);
						JumpToTargetActivity(CharActivity.this, OrderActivity.class, bundle, false);
						break;
					case 3: {
						// The fourth row opens ProductSaleActivity with no extras, so the empty
						// bundle is not used.
						jumpToActivity(ProductSaleActivity.class);
					}

					break;
				}
			}
		}));
	}


	private void addFinanceReportBanner(ViewGroup rootView) {
		List<SettingItem> settingItems = new ArrayList();
		settingItems.add(new SettingItem(R.mipmap.chart_5, "销售表", R.mipmap.turn_right_chart));
		settingItems.add(new SettingItem(R.mipmap.chart_6, "利润表", R.mipmap.turn_right_chart));
		settingItems.add(new SettingItem(R.mipmap.chart_7, "订单表", R.mipmap.turn_right_chart));
		SettingGroup group = new SettingGroup("店铺财务报表", settingItems);
		rootView.addView(new SettingGroupView(this, group, new SettingGroupView.OnBannerClickListener() {
			@Override
			public void onBannerClick(int id) {

				Bundle bundle = new Bundle();
				switch (id) {
					case 0:
						// Rows 0 and 2 share SaleActivity and differ only in "show_type" (0 or 1).
						// Row 1 starts ProfitCharActivity with a plain Intent.
						bundle.putInt("show_type", 0);
						JumpToTargetActivity(CharActivity.this, SaleActivity.class, bundle, false);
						break;
					case 1:
						startActivity(new Intent(CharActivity.this,ProfitCharActivity.class));
						break;
					case 2:
						bundle.putInt("show_type", 1);
						JumpToTargetActivity(CharActivity.this, SaleActivity.class, bundle, false);
						break;
				}
			}
		}));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, which calls findViewById on views from this layout.
		setContentView(R.layout.activity_chart);
		initView();

	}

	@Override
	public boolean onLeftImageListener() {
		// The back arrow closes the screen.
		CharActivity.this.finish();
		return false;
	}

	@Override
	public boolean onRightImageListener() {
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}
}
