/*
 * Sets up a screen with a toolbar, two swipe-menu lists and two tip labels, and gives both lists
 * the same menu creator so every swiped row shows a grey edit button and a red delete button.
 * onCreate inflates the layout before initViews looks up the views, and the toolbar's back icon
 * closes the screen.
 */
package com.qualerix.ecbao.ui.activity.newstore.activity;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.NewSwipeMenuListView;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;

import unnamed.DensityUtils;

public class ShopBindingActivity extends BaseActivity implements CommonToolbarListener
{

	private CommonToolBar toolBar;
	private TextView tipOne;
	private TextView tipTwo;
	private NewSwipeMenuListView listOne;
	private NewSwipeMenuListView listTwo;

	/**
	 * Looks up views with findViewById, so it must run after setContentView; called earlier, the
	 * lookups return null and setMenuCreator throws a NullPointerException.
	 */
	private void initViews() {
		toolBar = this.getCommonToolBar();
		toolBar.setTitle("店铺绑定");
		toolBar.showLeftImageView();
		// Registers this activity so the toolbar's icon and text taps reach the four callbacks
		// below.
		toolBar.setmListener(this);
		listOne = (NewSwipeMenuListView) findViewById(R.id.shop_list_one);
		listTwo = (NewSwipeMenuListView) findViewById(R.id.shop_list_two);
		tipOne = (TextView) findViewById(R.id.shop_tip_one);
		tipTwo = (TextView) findViewById(R.id.shop_tip_two);
		// Each create call builds new SwipeMenuItem objects, so the two lists share the creator
		// but never share item instances. Edit is added before delete, so edit is index 0 and
		// delete is index 1 in the menu.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "edit" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(new ColorDrawable(Color.rgb(201, 201,
						206)));
				// set item width
				openItem.setWidth(DensityUtils.dip2px(90.0F));
				// set item title
				openItem.setTitle("修改");
				// set item title fontsize
				openItem.setTitleSize(15);
				// set item title font color
				openItem.setTitleColor(Color.WHITE);
				// add to menu
				menu.addMenuItem(openItem);

				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(249, 63,
						37)));
				// set item width
				deleteItem.setWidth(DensityUtils.dip2px(90.0F));
				// set a icon
				deleteItem.setIcon(R.mipmap.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};
		listOne.setMenuCreator(creator);
		listOne.setSwipeDirection(1);
		listTwo.setMenuCreator(creator);
		listTwo.setSwipeDirection(1);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.shopbindingactivity);

		initViews();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onLeftImageListener() {
		// Closes the screen; the false return matches the other three toolbar callbacks, which do
		// nothing else.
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
