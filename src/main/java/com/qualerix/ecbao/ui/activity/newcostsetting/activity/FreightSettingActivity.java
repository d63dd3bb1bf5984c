/*
 * Shows the freight-settings screen, which holds only a toolbar. onCreate inflates the layout,
 * binds it, and gives the toolbar a title and a back arrow with this activity as its listener.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.os.Bundle;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

public class FreightSettingActivity extends BaseActivity implements
		CommonToolbarListener {
	@Bind(R.id.ec_common_toolbar)
	CommonToolBar ecCommonToolbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_freight_setting);
		ButterKnife.bind(this);
		initToolbar();
	}

	void initToolbar() {
		// Replaces the bound toolbar with getCommonToolBar's instance before configuring it.
		ecCommonToolbar= getCommonToolBar();
		ecCommonToolbar.setmListener(this);
		ecCommonToolbar.setTitle("运费设置");
		ecCommonToolbar.showLeftImageView();
	}

	@Override
	public boolean onLeftImageListener() {
		// Only the back arrow acts, closing the screen; every callback returns false.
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
