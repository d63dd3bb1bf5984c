/*
 * Screen that shows the text of a scan result passed in the starting intent under "scanname".
 * onCreate sets the layout and calls baseInit, which reads the extra, configures the title bar and
 * then fills the TextView.
 */
package com.qualerix.dianshangbao.chat.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;

public class ScanShowActivity extends BaseActivity{
	private LayoutInflater layoutInflator;
	private ScanShowActivity instance;
	private String scanret="";
	private TextView scan_show;
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_scan_show);
		baseInit();
	}
	private void initView() {
		scan_show=(TextView) findViewById(R.id.scan_show);
		scan_show.setText(scanret);
	}
	@Override
	protected void baseInit() {
		super.baseInit();
		instance=this;
		layoutInflator = LayoutInflater.from(instance);
		Bundle data=new Bundle();
		// The starting intent must carry extras with "scanname"; getExtras returns null when there
		// are none.
		data = getIntent().getExtras();
		scanret=data.getString("scanname");
		initTitle();
		// initView must run after scanret is read, because it copies that value into the TextView.
		initView();
	}
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();		
		setTitleContent("二维码扫描结果");
	}	
}
