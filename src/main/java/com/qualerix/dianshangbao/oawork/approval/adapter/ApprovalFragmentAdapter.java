/*
 * Supplies the activity's three approval fragments to a ViewPager, one page per array entry, with
 * tab titles taken by position from a fixed three-entry table.
 */
package com.qualerix.dianshangbao.oawork.approval.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.qualerix.ecbao.ui.fragment.BaseFragment;

/**
 * Pager Adapter
 */
public class ApprovalFragmentAdapter extends FragmentPagerAdapter {
    private BaseFragment fragments[] = new BaseFragment[3];
    private String[] pageTitles = {"我收到的", "我发送的", "待审批的"};
    private Context context;

    public ApprovalFragmentAdapter(FragmentManager fm, Context context, BaseFragment fragments[]) {
        super(fm);
        this.context = context;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.length;
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when the fragment manager has no fragment stored
        // for the position, so later visits reuse the stored instance.
        return fragments[position];
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pageTitles[position];
    }

}
