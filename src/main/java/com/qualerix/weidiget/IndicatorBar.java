/*
 * Row of equal-width text tabs tied to a ViewPager. Clicking a tab moves the pager, and the
 * pager's page-selected event recolors the tabs and calls the callback. Titles and pager can be
 * set in either order, because each setter recolors the tabs from the pager's current item when a
 * pager exists. Tab clicks reach the callback only through the pager event.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager 的标签栏：一排标题，当前页的标题高亮；点标题翻页，翻页时回调 PageChangeCallback
 */
public class IndicatorBar extends LinearLayout {
    private static final int SELECTED_COLOR = Color.parseColor("#2c9cf0");
    private static final int NORMAL_COLOR = Color.parseColor("#666666");

    public interface PageChangeCallback {
        void onPageChange(int position);
    }

    /**
     * Tabs in title order; an index in this list is the page index.
     */
    private final List<TextView> tabs = new ArrayList<TextView>();
    private ViewPager viewPager;
    private PageChangeCallback pageChange;

    public IndicatorBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setPageChange(PageChangeCallback pageChange) {
        this.pageChange = pageChange;
    }

    public void setTitles(List<String> titles) {
        removeAllViews();
        tabs.clear();
        for (int i = 0; i < titles.size(); i++) {
            // Copied into a final local so each click listener keeps its own index.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles.get(i));
            tab.setGravity(Gravity.CENTER);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager != null) {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            // Width 0 with weight 1 splits the bar equally among the tabs.
            addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
            tabs.add(tab);
        }
        // Before a pager is set, the first tab is highlighted.
        select(viewPager != null ? viewPager.getCurrentItem() : 0);
    }

    public void setViewPager(ViewPager pager) {
        this.viewPager = pager;
        // A new listener is added on every call, so setting the same pager twice recolors the tabs
        // and calls the callback twice per page change.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                select(position);
                if (pageChange != null) {
                    pageChange.onPageChange(position);
                }
            }
        });
        select(pager.getCurrentItem());
    }

    /**
     * A position outside the tab range leaves every tab in the normal color.
     */
    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setTextColor(i == position ? SELECTED_COLOR : NORMAL_COLOR);
        }
    }
}
