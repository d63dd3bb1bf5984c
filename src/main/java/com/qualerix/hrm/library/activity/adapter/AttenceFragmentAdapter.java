/*
 * Serves the caller's fragment list to a ViewPager as pages, one per entry in list order, titling
 * each page by its fragment's type.
 */
package com.qualerix.hrm.library.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualerix.hrm.library.activity.fragment.AttenceFragment;

import java.util.List;

/**
 * Pages of the attendance statistics screen: the company's statistics and the user's own.
 */
public class AttenceFragmentAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Fragment> fragments;

    public AttenceFragmentAdapter(FragmentManager fm, Context context, List<Fragment> fragments) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Pages come straight from the caller's list, with no copy, so its order is the page
        // order.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // An AttenceFragment page is titled "公司考勤" and every other fragment "我的考勤", so the list
        // [AttenceFragment, other] gives those two tabs.
        return fragments.get(position) instanceof AttenceFragment ? "公司考勤" : "我的考勤";
    }
}
