/*
 * Shows a cost setup menu whose four rows open SetupWareMaterialActivity, FittingsSetupActivity,
 * CommissionSetupActivity and CarriageSetupActivity. onCreate sets the layout and then calls
 * initViews, which configures the toolbar with this activity as its listener and routes every
 * row's click to onClick. Leaving through the back key or the toolbar's left image plays the
 * slide-from-left transition and then finishes.
 */
package com.qualerix.ecbao.ui.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

/**
 * 成本设置列表
 * 
 */
public class SetupMaterialActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener {

	private LinearLayout waresLayout; // 商品成本
	private LinearLayout fittingsLayout; // 配件成本
	private LinearLayout commissionLayout; // 佣金设置
	private LinearLayout carriageLayout; // 快递
	private CommonToolBar toolBar; // 工具条


	/**
	 * Must run after setContentView, because it looks up the rows in that layout.
	 */
	private void initViews() {
		initCommonToolBar();
		toolBar = this.getCommonToolBar();
		toolBar.setmListener(this);
		toolBar.showLeftImageView();
		toolBar.setTitle("成本设置");
		waresLayout = (LinearLayout) findViewById(R.id.store_setup_wares_layout);
		fittingsLayout = (LinearLayout) findViewById(R.id.store_setup_fittings_layout);
		commissionLayout = (LinearLayout) findViewById(R.id.store_setup_commission_layout);
		carriageLayout = (LinearLayout) findViewById(R.id.store_setup_carriage_layout);
		waresLayout.setOnClickListener(this);
		fittingsLayout.setOnClickListener(this);
		commissionLayout.setOnClickListener(this);
		carriageLayout.setOnClickListener(this);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_material_setup);
		initViews();
	}
	
	@Override
	public void onBackPressed() {
		// The back key takes the same exit as the toolbar's left image instead of the default.
		SetupMaterialActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
	}

	@Override
	public void onClick(View view) {
		// Each row case starts its screen and plays the slide-in-from-right transition; clicks
		// with any other id do nothing.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (view.getId()) {
		case R.id.store_setup_wares_layout:
			intent.setClass(this, SetupWareMaterialActivity.class);
			startActivity(intent);
			SetupMaterialActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.store_setup_fittings_layout:
			intent.setClass(this, FittingsSetupActivity.class);
			startActivity(intent);
			SetupMaterialActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.store_setup_commission_layout:
			intent.setClass(this, CommissionSetupActivity.class);
			startActivity(intent);
			SetupMaterialActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.store_setup_carriage_layout:
			intent.setClass(this, CarriageSetupActivity.class);
			startActivity(intent);
			SetupMaterialActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		}
	}

	@Override
	public boolean onLeftImageListener() {
		// The back transition is set and the screen finished; false is returned.
		SetupMaterialActivity.this.overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
		return false;
	}


	@Override
	public boolean onLeftTextListener() {
		// The other toolbar buttons are not acted on here and return false.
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
