/*
 * Shows three task lists as swipeable pages under a row of three tabs. Each page is a TaskFragment
 * built with argument 1, 2 or 3. Clicking a tab moves the ViewPager to that page. The page
 * listener slides an indicator one third of the screen wide while dragging and highlights the
 * selected tab's text on each page change. The title bar's right action opens PosttaskActivity
 * with request code 1. When that result comes back as "2", the activity switches to the second
 * page and asks its fragment to reload.
 */
package com.qualerix.dianshangbao.oawork;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.oawork.adapter.ContactFragmentAdapter;
import com.qualerix.dianshangbao.oawork.fragment.TaskFragment;
import com.qualerix.ecbao.R;

import java.util.ArrayList;

import unnamed.DensityUtils;

/**
 * 类名：TaskListActivity
 * 功能： 任务页面
 */
public class TaskListActivity extends BaseActivity {

	private RelativeLayout receiveTab;
	private RelativeLayout sendTab;
	private RelativeLayout waitTab;

	private TextView receiveText;
	private TextView sendText;
	private TextView waitText;


	private View receiveLine;
	private View sendLine;
	private View waitLine;

	private ViewPager viewPager;
	private LayoutInflater inflater;
	private TaskFragment receiveFragment;
	private TaskFragment sendFragment;
	private TaskFragment waitFragment;

	private TaskListActivity activity;

	private View tabLine;
	/**
	 * Read once when the activity is created. Each tab, and the indicator, is a third of this
	 * width.
	 */
	private int screenWidth = DensityUtils.getDisplaywidthPixels();

	/**
	 * Last selected page, updated at the end of onPageSelected. onPageScrolled uses it to tell a
	 * drag to the right from a drag to the left.
	 */
	private int currentPage = 0;


	/**
	 * 类名：MyOnPageChangeListener
	 * 功能： 滑动页面监听
	 */
	public class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
			if(currentPage == 0 && position == 0){
				params.leftMargin = (int) (positionOffset*(screenWidth*1.0/3)+currentPage*(screenWidth/3));
			}else if(currentPage == 1 && position == 0){
				params.leftMargin =  (int) (-(1-positionOffset) * (screenWidth*1.0/3) +currentPage*(screenWidth/3));
			}else if(currentPage == 1 && position == 1){
				params.leftMargin = (int) (positionOffset*(screenWidth*1.0/3)+currentPage*(screenWidth/3));
			}else if(currentPage == 2 && position == 1){
				params.leftMargin =  (int) (-(1-positionOffset) * (screenWidth*1.0/3) +currentPage*(screenWidth/3));
			}
			tabLine.setLayoutParams(params);
		}

		@Override
		public void onPageSelected(int pos) {

			resetTabColors();

			switch (pos) {
			case 0:

				receiveText.setTextColor(mContext.getResources().getColor(R.color.light_blue_text_color));
				break;

			case 1:
				sendText.setTextColor(mContext.getResources().getColor(R.color.light_blue_text_color));
				break;

			case 2:
				waitText.setTextColor(mContext.getResources().getColor(R.color.light_blue_text_color));
				break;

			default:
				break;
			}
			currentPage = pos;
		}
	}

	/**
	 * 重置Tab颜色
	 */
	private void resetTabColors() {

		receiveText.setTextColor(mContext.getResources().getColor(R.color.color_33));
		sendText.setTextColor(mContext.getResources().getColor(R.color.color_33));
		waitText.setTextColor(mContext.getResources().getColor(R.color.color_33));


	}

	/** 
	 * Tab点击监听，切换到对应页面
	 *
	 */

	public class TabClickListener implements View.OnClickListener{
		/**
		 * Page index fixed when the listener is built; 0, 1 and 2 match the order of the fragments
		 * in viewList.
		 */
		private int index = 0;

		public TabClickListener(int i) {
			index = i;
		}

		@Override
		public void onClick(View v) {
			viewPager.setCurrentItem(index);
		}
	}
	/**
	 * 初始化控件
	 */
	private void initViews() {

		tabLine = findViewById(R.id.id_tab_line_iv);

		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabLine.getLayoutParams();
		// The indicator width must match the one-third slot width that onPageScrolled uses.
		params.width = screenWidth/ 3;
		tabLine.setLayoutParams(params);

		receiveTab = (RelativeLayout)findViewById(R.id.myreceive_re);
		receiveTab.setOnClickListener(new TabClickListener(0));
		sendTab= (RelativeLayout)findViewById(R.id.mysend_re);
		sendTab.setOnClickListener(new TabClickListener(1));
		waitTab = (RelativeLayout)findViewById(R.id.wait_re);
		waitTab.setOnClickListener(new TabClickListener(2));


		receiveText = (TextView)findViewById(R.id.myreceive_text);
		sendText = (TextView)findViewById(R.id.mysend_text);
		waitText = (TextView)findViewById(R.id.wait_text);


		receiveLine = findViewById(R.id.myreceive_line);
		sendLine = findViewById(R.id.mysend_line);
		waitLine = findViewById(R.id.wait_line);

		viewPager = (ViewPager)findViewById(R.id.viewpage);


		// The order added to viewList sets each page's index: receive is 0, send is 1 and wait is
		// 2. TabClickListener, onPageSelected and messageDeal all rely on this order.
		receiveFragment = TaskFragment.newInstance(1);
		sendFragment = TaskFragment.newInstance(2);
		waitFragment = TaskFragment.newInstance(3);

		ArrayList<Fragment> viewList = new ArrayList<Fragment>();
		viewList.add(receiveFragment);
		viewList.add(sendFragment);
		viewList.add(waitFragment);

		viewPager.setAdapter(new ContactFragmentAdapter(getSupportFragmentManager(), viewList));//设置Adapter

		// The page listener is not attached yet, so the first tab's color is set by hand below.
		viewPager.setCurrentItem(0);	//设置当前页

		receiveText.setTextColor(mContext.getResources().getColor(R.color.light_blue_text_color));
		// All three per-tab underline views stay hidden, and only tabLine marks the selected tab.
		receiveLine.setVisibility(View.GONE);

		sendText.setTextColor(mContext.getResources().getColor(R.color.color_33));
		sendLine.setVisibility(View.GONE);



		waitText.setTextColor(mContext.getResources().getColor(R.color.color_33));
		waitLine.setVisibility(View.GONE);



		viewPager.setOnPageChangeListener(new MyOnPageChangeListener());//设置滑动监听


	}

	@Override
	protected void titleSetOnClick() {
		// Request code 1 here matches the case handled in onActivityResult.
		BaseActivity.showForResult(activity, PosttaskActivity.class, null, 1, true);
	}


	/**
	 * 处理界面发过来的数据
	 */
	public void messageDeal(final int what){
		// Only the value 2 does anything. It shows the second page, which holds sendFragment, and
		// reloads that fragment. Any exception is printed and otherwise ignored.
		if(what == 2){

			try {
				viewPager.setCurrentItem(1);
				sendFragment.requestData();
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}


	/**
	 * 处理发布任务页面返回的结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Returns early when the result carries no intent data.
		if (data == null) {
			return;
		}
		String result = data.getStringExtra("result");
		switch(resultCode) {
		case Activity.RESULT_OK:
			switch (requestCode) {
			case 1:
				// The "result" extra is expected as a decimal string such as "2", which
				// messageDeal turns into a page switch.
				messageDeal(Integer.valueOf(result));
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		// activity and the layout must be ready before initViews looks up views and initTitle sets
		// up the bar.
		activity = this;
		inflater = LayoutInflater.from(activity);
		initTitle();
		initViews();
	}


	@Override
	protected void initTitle() {

		this.setCompanyHide();
		this.setBackShow();
		this.setTitleShow();
		this.setSearchHide();
		this.setRightHide();
		this.setTitleContent("任务");
		// This call comes after setRightHide, so the right icon ends up shown with the add image.
		this.setRightShow(R.mipmap.store_add_icon);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before baseInit, because initViews calls findViewById.
		setContentView(R.layout.activity_task_list);
		baseInit();
	}

	@Override
	protected void onDestroy() {
		// This and the lifecycle overrides below only call the superclass.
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
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

}
