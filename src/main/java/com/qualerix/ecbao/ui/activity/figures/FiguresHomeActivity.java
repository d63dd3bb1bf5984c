/*
 * Shows the report menu, in which each of seven rows opens FiguresActivity with an integer code in
 * the "figures_enter" extra that selects the report it displays. initViews binds the rows and
 * makes this activity their click handler. onCreate sets up the shared toolbar with a back arrow
 * and title. The codes sent are 1 to 6 for the sales and shipping rows and 8 for the margin row,
 * matching the cases in FiguresActivity.showFigures.
 */
package com.qualerix.ecbao.ui.activity.figures;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

/**
 * 图表主页面
 */

public class FiguresHomeActivity extends BaseActivity implements View.OnClickListener,CommonToolbarListener {
	private RelativeLayout daySaleLayout;
	private RelativeLayout monthSaleLayout;
	private RelativeLayout wareSaleLayout;
	private RelativeLayout daySendLayout;
	private RelativeLayout monthSendLayout;
	private RelativeLayout waitSendLayout;
	private RelativeLayout marginLayout;
	private CommonToolBar toolBar;
	/**
	 * This fixed toolbar title is applied in onCreate.
	 */
	private String title = "报表";

	/**
	 * Must run after setContentView, because the rows are looked up in the inflated layout; an id
	 * absent from it leaves a null field that fails at setOnClickListener.
	 */
	private void initViews() {
		daySaleLayout = (RelativeLayout) this.findViewById(R.id.figures_day_sale_layout);
		monthSaleLayout = (RelativeLayout) this.findViewById(R.id.figures_month_sale_layout);
		wareSaleLayout = (RelativeLayout) this.findViewById(R.id.figures_ware_sale_layout);
		daySendLayout = (RelativeLayout) this.findViewById(R.id.figures_day_send_layout);
		monthSendLayout = (RelativeLayout) this.findViewById(R.id.figures_month_send_layout);
		waitSendLayout = (RelativeLayout) this.findViewById(R.id.figures_wait_send_layout);
		marginLayout = (RelativeLayout) this.findViewById(R.id.figures_margin_layout);
		
		daySaleLayout.setOnClickListener(this);
		monthSaleLayout.setOnClickListener(this);
		wareSaleLayout.setOnClickListener(this);
		daySendLayout.setOnClickListener(this);
		monthSendLayout.setOnClickListener(this);
		waitSendLayout.setOnClickListener(this);
		marginLayout.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_figures_home);
		initViews();
		initCommonToolBar();
		toolBar = this.getCommonToolBar();
		toolBar.showLeftImageView();
		toolBar.setTitle(title);
		toolBar.setmListener(this);
	}

	@Override
	public void onClick(View v) {
		// A new intent and bundle are built for each tap, and the row's id picks the code; a tap
		// on any other view falls to default and starts nothing.
		Intent intent = new Intent();
		intent.setClass(FiguresHomeActivity.this, FiguresActivity.class);
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.figures_day_sale_layout:
			bundle.putInt("figures_enter", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			// Called right after startActivity so the animation pair applies to the launch just
			// started.
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.figures_month_sale_layout:
			bundle.putInt("figures_enter", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.figures_ware_sale_layout:
			bundle.putInt("figures_enter", 3);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.figures_day_send_layout:
			bundle.putInt("figures_enter", 4);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.figures_month_send_layout:
			bundle.putInt("figures_enter", 5);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.figures_wait_send_layout:
			bundle.putInt("figures_enter", 6);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case R.id.figures_margin_layout:
			// Code 8 selects MarginFiguresFragment in FiguresActivity.
			bundle.putInt("figures_enter", 8);
			intent.putExtras(bundle);
			startActivity(intent);
			overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		default:
			break;
		}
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
	public boolean onLeftImageListener() {
		// Closing this activity returns to the screen beneath it; unlike FiguresActivity, no exit
		// animation is set here.
		finish();
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}
}
