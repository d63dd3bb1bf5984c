/*
 * Hosts one of four setup fragments in a single container, chosen by the integer ENTER extra. The
 * values 1, 2, 3 and 4 map to the ware, fittings, commission and carriage fragments, matching the
 * public constants. With no extras, or with ENTER absent or 0, nothing is placed. Back opens
 * MainActivity and finishes this screen instead of popping the stack.
 */
package com.qualerix.ecbao.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.setup.CarriageSetupFragment;
import com.qualerix.ecbao.ui.fragment.setup.CommissionSetupFragment;
import com.qualerix.ecbao.ui.fragment.setup.FittingsAddFragment;
import com.qualerix.ecbao.ui.fragment.setup.FittingsSetupFragment;
import com.qualerix.ecbao.ui.fragment.setup.WareSetupFragment;

public class SetupActivity extends BaseActivity {

	public static final String ENTER  = "ENTER";
	public static final int  WARE_FRAGMENT= 1;
	public static final int  FITTINGS_FRAGMENT = 2;
	public static final int  COMMISSION_FRAGMENT = 3;
	public static final int  CARRIAGE_FRAGMENT =4;
	
	private WareSetupFragment wareSetupFragment;
	private FittingsSetupFragment  fittingsSetupFragment;
	private CommissionSetupFragment commissionSetupFragment;
	private CarriageSetupFragment carriageSetupFragment;
	private FittingsAddFragment fittingsAddFragment;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cheng_ben_setup);
		initNaviBar();
		
		Intent intent = getIntent();
		if (intent != null) {
			// The inner default of 1 never applies, since this branch runs only when ENTER holds a
			// non-zero value; for example, ENTER=3 gives chooseFragment(3).
			if (intent.getExtras()!=null&& intent.getExtras().getInt(ENTER,0) != 0) 
				chooseFragment(intent.getExtras().getInt(ENTER, 1));
		}
		
	}
	
	private void chooseFragment(int tag){
		 Bundle bundle = getIntent().getExtras();
		switch (tag) {
		case 1:
			 wareSetupFragment = WareSetupFragment.newInstance();
			// Only the ware fragment receives the launching extras as arguments, so any values
			// besides ENTER reach it alone; the other three get none.
			if(bundle!=null){
				wareSetupFragment.setArguments(bundle);
			}
			switchView(R.id.setup_main_content, wareSetupFragment);
			break;
		case 2:
			 fittingsSetupFragment = FittingsSetupFragment.newInstance();
			switchView(R.id.setup_main_content, fittingsSetupFragment);
			break;
		case 3:
			commissionSetupFragment = CommissionSetupFragment.newInstance();
			switchView(R.id.setup_main_content, commissionSetupFragment);
			break;
		case 4:
			carriageSetupFragment = CarriageSetupFragment.newInstance();
			switchView(R.id.setup_main_content, carriageSetupFragment);
			break;
		// Values outside 1 to 4, for example 7, leave the container empty.
		default:
			break;
		}
	}
	
	@Override
	public int getReplaceFragmentId() {
		// The same container that chooseFragment fills.
		return R.id.setup_main_content;
	}
	@Override
	public void onClickView(View view) {
		super.onClickView(view);
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent();
		intent.setClass(SetupActivity.this, MainActivity.class);
		startActivity(intent);
		overridePendingTransition(
				R.anim.tarnslate_int_from_left, R.anim.push_out);
		finish();
	}
}
