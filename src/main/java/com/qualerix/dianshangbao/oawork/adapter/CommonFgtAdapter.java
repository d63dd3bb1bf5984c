/*
 * Serves a caller-supplied fragment list to a view pager and lets the whole list be swapped with
 * setFragments. getItemPosition returns POSITION_NONE, so on notifyDataSetChanged the pager drops
 * every page and asks getItem again, which makes the new list take effect.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class CommonFgtAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;
	private FragmentManager fragmentManager;

	public CommonFgtAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragmentManager = fm;
		// The list reference is stored as passed, so later changes the caller makes to it show up
		// in getCount and getItem.
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return PagerAdapter.POSITION_NONE;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}

	/**
	 * remove all the Fragments to replace all Fragments
	 */
	public void setFragments(ArrayList<Fragment> frags) {
		if (this.fragments != null) {
			// The old fragments are removed in one transaction, and executePendingTransactions
			// runs it right away so the removal finishes before notifyDataSetChanged makes the
			// pager add the new ones.
			FragmentTransaction ft = fragmentManager.beginTransaction();
			for (Fragment f : this.fragments) {
				ft.remove(f);
			}
			ft.commit();
			fragmentManager.executePendingTransactions();
		}
		this.fragments = frags;
		notifyDataSetChanged();
	}

}
