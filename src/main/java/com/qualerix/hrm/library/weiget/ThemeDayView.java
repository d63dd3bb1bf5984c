package com.qualerix.hrm.library.weiget;

import android.content.Context;

import unnamed.DayRenderer;

/**
 * Calendar cell drawn with the focus layout; it marks today, the selected day and the days with
 * attendance as CustomDayView does.
 */
public class ThemeDayView extends CustomDayView {

    public ThemeDayView(Context context, int layoutResource) {
        super(context, layoutResource, null);
    }

    @Override
    public DayRenderer copy() {
        return new ThemeDayView(context, layoutResource);
    }
}
