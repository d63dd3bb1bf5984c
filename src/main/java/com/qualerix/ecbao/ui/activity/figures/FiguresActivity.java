/*
 * Shows one report screen, chosen by the integer extra "figures_enter" from the launching intent.
 * onCreate wires the shared toolbar and, when extras exist, passes the code to showFigures.
 * showFigures sets the toolbar title and places a new fragment of the matching report type into
 * the common_content container through switchView. Back and the toolbar's left arrow both close
 * the screen with the same transition.
 */
package com.qualerix.ecbao.ui.activity.figures;

import android.content.Intent;
import android.os.Bundle;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.figures.DaySaleFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.DaySendFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.MarginFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.MonthSaleFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.MonthSendFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.WaiteSendFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.WarePurchaseFiguresFragment;
import com.qualerix.ecbao.ui.fragment.figures.WareSaleFiguresFragment;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

/**
 * 报表详情页面
 */

public class FiguresActivity extends BaseActivity implements CommonToolbarListener {
	private DaySaleFiguresFragment daySaleFragment;
	private MonthSaleFiguresFragment monthSaleFragment;
	private WareSaleFiguresFragment wareSaleFragment;
	private DaySendFiguresFragment daySendFragment;
	private MonthSendFiguresFragment monthSendFragment;
	private WaiteSendFiguresFragment waitSendFragment;
	private WarePurchaseFiguresFragment warePurchaseFragment;
	private MarginFiguresFragment marginFragment;
	private Bundle extras = null;
	private CommonToolBar toolBar;
	

	@Override
	public int getReplaceFragmentId() {
		// This is the container view id that every report fragment is placed into.
		return R.id.common_content;
	}

    @Override
    public void onBackPressed() {
        // Applies the animation pair and then finishes; the default back handling is not invoked,
        // so finish() here is what closes the screen.
        overridePendingTransition(R.anim.tarnslate_int_from_left,R.anim.push_out);
        this.finish();
    }

    @Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.activity_figures);
		toolBar = getCommonToolBar();
		toolBar.setmListener(this);
		//显示左面向左箭头 
		toolBar.showLeftImageView();
		Intent intent = this.getIntent();
		if (intent != null) {
			// With no extras showFigures is never called, so the container stays empty and no
			// title is set.
			if (intent.getExtras() != null) {
				extras = intent.getExtras();
				// getInt returns 0 when the key is missing, and 0 falls to the default case in
				// showFigures, which shows nothing.
				int enter = extras.getInt("figures_enter");
				showFigures(enter);
			}
		} 
	}

	private void showFigures(int num) {
		// Codes 1 to 8 each pick one report; for example, 4 sets the daily shipping title and
		// shows DaySendFiguresFragment. Each case creates a fresh fragment and keeps it in its own
		// field.
		switch (num) {
		case 1:
			toolBar.setTitle("日销售报表");
			daySaleFragment = DaySaleFiguresFragment.newInstance();
			switchView(getReplaceFragmentId(), daySaleFragment);
			break;
		case 2:
			toolBar.setTitle("月销售报表");
			monthSaleFragment = MonthSaleFiguresFragment.newInstance();
			switchView(getReplaceFragmentId(), monthSaleFragment);
			break;
		case 3:
			toolBar.setTitle("商品销售统计");
			wareSaleFragment = WareSaleFiguresFragment.newInstance();
			switchView(getReplaceFragmentId(), wareSaleFragment);
			break;
		case 4:
			toolBar.setTitle("日发货统计");
			daySendFragment = DaySendFiguresFragment.newInstance();
			switchView(getReplaceFragmentId(), daySendFragment);
			break;
		case 5:
			toolBar.setTitle("月发货统计");
			monthSendFragment = MonthSendFiguresFragment.newInstance();
			switchView(getReplaceFragmentId(), monthSendFragment);
			break;
		case 6:
			toolBar.setTitle("待发货订单");
			waitSendFragment = WaiteSendFiguresFragment.newInstance();
			switchView(getReplaceFragmentId(), waitSendFragment);
			break;
		case 7:
			toolBar.setTitle("商品采购统计");
			warePurchaseFragment = WarePurchaseFiguresFragment.newInstance();
			switchView(getReplaceFragmentId(), warePurchaseFragment);
			break;
		case 8:
			toolBar.setTitle("利润表");
			marginFragment = MarginFiguresFragment.newInstance();
			switchView(getReplaceFragmentId(), marginFragment);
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
        // Same exit as onBackPressed: the animation pair first, then finish.
        overridePendingTransition(R.anim.tarnslate_int_from_left,R.anim.push_out);
		finish();
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}
}
