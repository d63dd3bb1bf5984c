/*
 * Lets the user choose between applying to join an existing company and creating a new one,
 * replacing itself with the chosen flow.
 */
package com.qualerix.dianshangbao.ui;

import android.os.Bundle;
import android.view.View;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;

public class ApplyCompanyActivity extends BaseActivity {
	private ApplyCompanyActivity activity;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_company);
		baseInit();
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		// Must be set before initTitle, which reads the app name through this field.
		activity = this;
		initTitle();
		bindClickListeners();
	}
	private void bindClickListeners(){
		findViewById(R.id.app_company_deal).setOnClickListener(new CompanyChoiceClickListener());
		findViewById(R.id.create_company_deal).setOnClickListener(new CompanyChoiceClickListener());
	}
	class CompanyChoiceClickListener implements View.OnClickListener{

		public void onClick(View v) {
			switch (v.getId()){
				case R.id.app_company_deal:
					BaseActivity.show(activity,ApplyJoinCompanyOneActivity.class,null);
					// Finishing here means going back from either flow does not return to this
					// choice screen.
					finish();
					break;
				case R.id.create_company_deal:
					BaseActivity.show(activity,CreateCompanyOneActivity.class,null);
					finish();
					break;

			}
		}
	}

	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();

		setTitleContent(activity.getResources().getString(R.string.app_name));
	}

}
