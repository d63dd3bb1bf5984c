/*
 * PagerAdapter whose pages are a fixed list of views, built once by the subclass's buildViews on
 * first use. instantiateItem adds the view at a position to the container and destroyItem removes
 * it; the view itself serves as the page key, which isViewFromObject compares.
 */
package com.qualerix.ecbao.ui.fragment.home.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * AutoScrollViewPager 的适配器：子类在 buildViews 中给出各页的 View（第一次用到时创建一次）
 */
public abstract class AutoScrollViewPagerAdapter extends PagerAdapter {

    protected Context context;
    private List<View> views;

    public AutoScrollViewPagerAdapter(Context context) {
        this.context = context;
    }

    public abstract List<View> buildViews();

    /**
     * Lazy and cached: buildViews runs only on first use, so later changes to the subclass's data
     * do not reach this list.
     */
    private List<View> getViews() {
        if (views == null) {
            views = buildViews();
        }
        return views;
    }

    public int getRealPageCount() {
        return getViews().size();
    }

    @Override
    public int getCount() {
        return getViews().size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getViews().get(position);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
