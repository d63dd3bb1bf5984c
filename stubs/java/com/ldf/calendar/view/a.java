/*
 * Stand-in for the calendar library com.ldf.calendar (obfuscated and not served by any registry):
 * one month page, six weeks of seven days from Sunday, each cell drawn by the day renderer. A tap
 * on a day picks it and tells the listener; a tap on a day of the month before or after also asks
 * to turn to that month.
 */
package com.ldf.calendar.view;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.component.State;

import java.util.Calendar;

import unnamed.CalendarDate;
import unnamed.DayRenderer;
import unnamed.OnSelectDateListener;

public class a extends View {

    private static final int ROWS = 6;
    private static final int COLUMNS = 7;

    private final CalendarViewAdapter adapter;
    private final OnSelectDateListener listener;
    private final int touchSlop;
    private DayRenderer renderer;
    private CalendarDate seedDate;
    private float downX, downY;

    public a(Context context, CalendarViewAdapter adapter, OnSelectDateListener listener) {
        super(context);
        this.adapter = adapter;
        this.listener = listener;
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** The first day of the month this page shows. */
    public CalendarDate getSeedDate() {
        return seedDate;
    }

    public void setSeedDate(CalendarDate seedDate) {
        this.seedDate = seedDate.modifyDay(1);
        invalidate();
    }

    public void setDayRenderer(DayRenderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    /** The day in the cell at the given row and column. */
    private Day dayAt(int row, int column) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(seedDate.year, seedDate.month - 1, 1);
        int firstColumn = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        CalendarDate date = seedDate.dayAfter(row * COLUMNS + column - firstColumn);
        State state;
        if (!date.sameMonth(seedDate)) {
            state = (date.year * 12 + date.month) < (seedDate.year * 12 + seedDate.month) ? State.PAST_MONTH : State.NEXT_MONTH;
        } else if (date.equals(adapter.getSelectedDate())) {
            state = State.SELECT;
        } else {
            state = State.CURRENT_MONTH;
        }
        return new Day(state, date);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? width * ROWS / COLUMNS : MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (seedDate == null || renderer == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int cellWidth = getWidth() / COLUMNS;
        int cellHeight = getHeight() / ROWS;
        for (int row = 0; row < ROWS; row++) {
            for (int column = 0; column < COLUMNS; column++) {
                int save = canvas.save();
                canvas.translate(column * cellWidth, row * cellHeight);
                renderer.drawDay(canvas, dayAt(row, column), seedDate, cellWidth, cellHeight);
                canvas.restoreToCount(save);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                return true;
            case MotionEvent.ACTION_UP:
                if (seedDate != null && Math.abs(event.getX() - downX) < touchSlop
                        && Math.abs(event.getY() - downY) < touchSlop && getWidth() > 0 && getHeight() > 0) {
                    int column = Math.min(COLUMNS - 1, (int) (event.getX() * COLUMNS / getWidth()));
                    int row = Math.min(ROWS - 1, (int) (event.getY() * ROWS / getHeight()));
                    onDayClick(dayAt(row, column));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void onDayClick(Day day) {
        adapter.setSelectedDate(day.getDate());
        if (listener == null) {
            return;
        }
        listener.onSelectDate(day.getDate());
        if (day.getState() == State.PAST_MONTH) {
            listener.onSelectOtherMonth(-1);
        } else if (day.getState() == State.NEXT_MONTH) {
            listener.onSelectOtherMonth(1);
        }
    }
}
