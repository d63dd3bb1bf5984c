/*
 * Supplies a ViewPager with a caller-provided fragment list and two fixed tab titles, one for
 * purchase orders and one for stock-in orders.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class PurchaseFagmentAdapter extends FragmentPagerAdapter {
	
	private List<Fragment> fragments = null;
	private Context context;
	/**
	 * getPageTitle indexes this array directly, so only positions 0 and 1 have titles.
	 */
	private String[] titles = new String[]{"采购单","入库单"};
	public PurchaseFagmentAdapter(FragmentManager fm,Context context,List<Fragment> fragments) {
		super(fm);
		this.context = context;
		this.fragments = fragments;
	}
	
	@Override
	public int getCount() {
		// The page count follows the fragment list, not the titles array.
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
	
	@Override
	public CharSequence getPageTitle(int position) {
		return titles[position];
	}
}
