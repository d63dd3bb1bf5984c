/*
 * Serves a fixed list of fragments to a view pager, one page per list entry in list order, holding
 * the list reference exactly as it was passed in.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 通用fragment的adapter
 */
public class ContactFragmentAdapter extends FragmentPagerAdapter {
	ArrayList<Fragment> fragments;

	public ContactFragmentAdapter(FragmentManager fm, ArrayList<Fragment> fragment) {
		super(fm);
		this.fragments = fragment;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}
}
