/*
 * Stand-in for the calendar library com.ldf.calendar (obfuscated and not served by any registry):
 * a day renderer made of a layout. For each cell it takes the cell's day, lets the subclass update
 * its views in refreshContent(), then draws itself into the cell.
 */
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import unnamed.CalendarDate;
import unnamed.DayRenderer;

public abstract class DayView extends RelativeLayout implements DayRenderer {

    protected Day day;
    protected Context context;
    protected int layoutResource;
    /** The month of the page being drawn. */
    protected CalendarDate curDate;

    public DayView(Context context, int layoutResource) {
        super(context);
        this.context = context;
        this.layoutResource = layoutResource;
        LayoutInflater.from(context).inflate(layoutResource, this);
    }

    /** Subclasses update their views from day here; the base has nothing of its own to update. */
    @Override
    public void refreshContent() {
    }

    @Override
    public void drawDay(Canvas canvas, Day day, CalendarDate month, int width, int height) {
        this.day = day;
        this.curDate = month;
        refreshContent();
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        layout(0, 0, width, height);
        draw(canvas);
    }
}
