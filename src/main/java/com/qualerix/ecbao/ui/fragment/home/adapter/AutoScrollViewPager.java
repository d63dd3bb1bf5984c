/*
 * ViewPager that holds auto-scroll settings: the interval starts at 3000, cycling is on and
 * auto-scroll is off. The setters and stopAutoScroll only change these fields.
 */
package com.qualerix.ecbao.ui.fragment.home.adapter;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 可按间隔自动翻页的 ViewPager（首页运营数据）；调用方只用手动翻页，所以这里只保存设置
 */
public class AutoScrollViewPager extends ViewPager {

    /**
     * setInterval replaces this default unchecked, including zero or negative values.
     */
    private long interval = 3000;
    private boolean isCycle = true;
    private boolean isAutoScroll = false;

    public AutoScrollViewPager(Context context) {
        super(context);
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void setCycle(boolean isCycle) {
        this.isCycle = isCycle;
    }

    public void stopAutoScroll() {
        isAutoScroll = false;
    }
}
