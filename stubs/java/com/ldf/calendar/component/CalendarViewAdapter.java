/*
 * Stand-in for the calendar library com.ldf.calendar (obfuscated and not served by any registry):
 * the pager adapter of the month pages. Three pages take turns: the one at position p shows the
 * month that lies p - MonthPager.a months from the start month. It keeps the picked day, and
 * hands the mark and init data to CalendarUtils, where the day renderers read them.
 */
package com.ldf.calendar.component;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.ldf.calendar.view.MonthPager;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.CalendarDate;
import unnamed.CalendarUtils;
import unnamed.DayRenderer;
import unnamed.OnSelectDateListener;

public class CalendarViewAdapter extends PagerAdapter {

    private static final int PAGES = 3;

    private final ArrayList<com.ldf.calendar.view.a> pagers = new ArrayList<com.ldf.calendar.view.a>();
    private CalendarDate startMonth;
    private CalendarDate selectedDate;
    private int currentPosition = MonthPager.a;

    public CalendarViewAdapter(Context context, OnSelectDateListener listener, a.a_2 type,
                               DayRenderer dayRenderer, CalendarDate date) {
        startMonth = date.modifyDay(1);
        selectedDate = date;
        for (int i = 0; i < PAGES; i++) {
            com.ldf.calendar.view.a page = new com.ldf.calendar.view.a(context, this, listener);
            page.setDayRenderer(dayRenderer.copy());
            pagers.add(page);
        }
    }

    public ArrayList<com.ldf.calendar.view.a> getPagers() {
        return pagers;
    }

    public CalendarDate getSelectedDate() {
        return selectedDate;
    }

    /** Picks a day; every page shows the pick. */
    public void setSelectedDate(CalendarDate date) {
        selectedDate = date;
        invalidatePages();
    }

    /** Picks the day and turns the current page to its month. */
    public void notifyDataChanged(CalendarDate date) {
        selectedDate = date;
        startMonth = date.firstDayOfMonthAfter(MonthPager.a - currentPosition);
        for (com.ldf.calendar.view.a page : pagers) {
            Object position = page.getTag();
            if (position instanceof Integer) {
                page.setSeedDate(monthAt((Integer) position));
            }
        }
    }

    public void setCustomDayRenderer(DayRenderer dayRenderer) {
        for (com.ldf.calendar.view.a page : pagers) {
            page.setDayRenderer(dayRenderer.copy());
        }
    }

    /** Days to mark, keyed by CalendarDate.toString(). */
    public void setMarkData(HashMap<String, String> markData) {
        CalendarUtils.saveMarkData(markData);
        invalidatePages();
    }

    /** Days shown as picked until the user picks one, keyed by CalendarDate.toString(). */
    public void setInitData(HashMap<String, String> initData) {
        CalendarUtils.saveInitData(initData);
        invalidatePages();
    }

    private void invalidatePages() {
        for (com.ldf.calendar.view.a page : pagers) {
            page.invalidate();
        }
    }

    private CalendarDate monthAt(int position) {
        return startMonth.firstDayOfMonthAfter(position - MonthPager.a);
    }

    @Override
    public int getCount() {
        return MonthPager.a * 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        com.ldf.calendar.view.a page = pagers.get(position % PAGES);
        if (page.getParent() != null) {
            ((ViewGroup) page.getParent()).removeView(page);
        }
        page.setTag(position);
        page.setSeedDate(monthAt(position));
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View page = (View) object;
        // The page may already serve a newer position; only a page still at this one leaves.
        if (Integer.valueOf(position).equals(page.getTag())) {
            container.removeView(page);
        }
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        currentPosition = position;
    }
}
