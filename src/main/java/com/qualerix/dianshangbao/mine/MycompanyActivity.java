/*
 * Shows the signed-in user's company logo and name, both read from the DataManager user. baseInit
 * only sets up the title and views, and onResume loads the data each time the screen returns to
 * the foreground, so changes made elsewhere appear on return. Tapping the logo row opens
 * UploadImgActivity, and a finished upload writes the new logo URL into the cached user. Tapping
 * the name row opens ModifyComInfoActivity.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.ui.UploadImgActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.File;

public class MycompanyActivity extends BaseActivity {
	/**
	 * Set to this in baseInit and used by the listener to launch the upload screen and
	 * ModifyComInfoActivity.
	 */
	private MycompanyActivity self;
	private LayoutInflater inflater;
	private HeadImgWeight companyLogo;
	private RelativeLayout logoLayout;
	private RelativeLayout companyNameLayout;
	private TextView companyNameView;
	private RelativeLayout loginOutLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mycompany);
		baseInit();
	}
	
	private void initViews(){
		
		companyLogo = (HeadImgWeight) findViewById(R.id.com_img);
		logoLayout = (RelativeLayout) findViewById(R.id.logo_re);
		logoLayout.setOnClickListener(new CompanyClickListener());
		
		companyNameLayout = (RelativeLayout) findViewById(R.id.com_name_re);
		companyNameLayout.setOnClickListener(new CompanyClickListener());
		
		companyNameView = (TextView) findViewById(R.id.com_name);
		
		loginOutLayout = (RelativeLayout) findViewById(R.id.login_out_com);
		loginOutLayout.setOnClickListener(new CompanyClickListener());
		// The logout row is bound and given a listener but hidden, and CompanyClickListener has no
		// case for its id.
		loginOutLayout.setVisibility(View.GONE);
		
	}
	
	/**
	 * Reads only the cached user and makes no network call; if there is no user, the views keep
	 * their previous content.
	 */
	private void loadCompanyInfo(){
		
		User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
		if (user != null) {
			companyLogo.setData(user.getCompany_logo(), user.getCompany_name(), 40, 40);
			companyNameView.setText(user.getCompany_name());
		}
	}
	
	@Override
	protected void baseInit() {
		super.baseInit();
		self = this;
		inflater = LayoutInflater.from(self);
		initTitle();
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Reloading on every resume is what picks up changes from ModifyComInfoActivity and from
		// the logo upload once this screen is shown again.
		loadCompanyInfo();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		setTitleContent("我的公司");
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	class CompanyClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.logo_re:
				UploadImgActivity.launch(self, new UploadImgActivity.UploadCallback() {
					
					@Override
					public void onUploadSuccess(String url, File localFile, String md5) {
						User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
						// Only the cached user is updated here; the logo view is not redrawn until
						// loadCompanyInfo runs on the next resume.
						user.setCompany_logo(url);
						DataManager.getInstance(AijuApplication.getInstance()).setUser(user);
						
					}
				}, true, 150, 1, 3);
				break;
			case R.id.com_name_re:
				// The name is edited in ModifyComInfoActivity, and the new value appears through
				// onResume when this screen comes back.
				BaseActivity.show(self, ModifyComInfoActivity.class, null);
				break;
			default:
				break;
			}
		}
	}
}
