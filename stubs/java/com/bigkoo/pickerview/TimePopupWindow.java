/*
 * Stand-in for the picker-view library (com.bigkoo.pickerview; this customised copy is not served
 * by any registry): a popup with one wheel per date field of its type, a cancel and a confirm
 * button. Confirm reports the picked date; the half-day type also reports morning and its label.
 */
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.qualerix.ecbao.R;

import java.util.Calendar;
import java.util.Date;

/**
 * Builds a popup whose date wheels are the platform's NumberPicker widgets, not the library's own
 * drawn wheel views; which wheels appear depends on the type. When the year or month changes, the
 * day wheel's maximum is cut to that month's length. Confirm builds the date from the wheels,
 * using the shown date's year and day 1, or hour and minute 0, for any wheel that is missing. On
 * the half-day type it sets the hour to 0 for AM or 12 for PM, then calls the listener and closes
 * the popup.
 */
public class TimePopupWindow extends PopupWindow {

    public enum Type {
        YEAR_MONTH_DAY, YEAR_MONTH, MONTH_DAY_HOUR_MIN, YEAR_MONTH_DAY_AMPM
    }

    public interface OnTimeSelectListener {

        /** date: the pick; morning and label: the half day (label empty for other types). */
        void onTimeSelect(Date date, boolean morning, String label);

        void candel();
    }

    private static final int MIN_YEAR = 1900;
    private static final int MAX_YEAR = 2100;

    private final Context context;
    private final Type type;
    private final Calendar calendar = Calendar.getInstance();
    private NumberPicker year, month, day, hour, minute, halfDay;
    private OnTimeSelectListener listener;

    public TimePopupWindow(Context context, Type type) {
        super(context);
        this.context = context;
        this.type = type;

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);

        LinearLayout bar = new LinearLayout(context);
        bar.setOrientation(LinearLayout.HORIZONTAL);
        Button cancel = new Button(context);
        cancel.setText(R.string.pickerview_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.candel();
                }
                dismiss();
            }
        });
        Button submit = new Button(context);
        submit.setText(R.string.pickerview_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        bar.addView(cancel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(bar);

        LinearLayout wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        wheels.setGravity(Gravity.CENTER);
        if (type != Type.MONTH_DAY_HOUR_MIN) {
            year = wheel(wheels, MIN_YEAR, MAX_YEAR, R.string.pickerview_year);
        }
        month = wheel(wheels, 1, 12, R.string.pickerview_month);
        if (type != Type.YEAR_MONTH) {
            day = wheel(wheels, 1, 31, R.string.pickerview_day);
        }
        if (type == Type.MONTH_DAY_HOUR_MIN) {
            hour = wheel(wheels, 0, 23, R.string.pickerview_hour);
            minute = wheel(wheels, 0, 59, R.string.pickerview_minute);
        }
        if (type == Type.YEAR_MONTH_DAY_AMPM) {
            halfDay = wheel(wheels, 0, 1, 0);
            halfDay.setDisplayedValues(new String[]{
                    context.getString(R.string.pickerview_am), context.getString(R.string.pickerview_pm)});
        }
        root.addView(wheels);

        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setOutsideTouchable(false);
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, final int format) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        if (format != 0) {
            picker.setFormatter(new NumberPicker.Formatter() {
                @Override
                public String format(int value) {
                    return context.getString(format, value);
                }
            });
        }
        picker.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fitDays();
            }
        });
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    /** Keeps the day wheel within the days of the picked month. */
    private void fitDays() {
        if (day == null) {
            return;
        }
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year != null ? year.getValue() : calendar.get(Calendar.YEAR), month.getValue() - 1, 1);
        day.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public void setOnTimeSelectListener(OnTimeSelectListener listener) {
        this.listener = listener;
    }

    /** Lets a touch outside the popup close it. */
    public void mSetOutsideTouchable() {
        setOutsideTouchable(true);
        update();
    }

    /** Shows the popup with the wheels on the given date (now when null). */
    public void showAtLocation(View parent, int gravity, int x, int y, Date date) {
        calendar.setTime(date != null ? date : new Date());
        if (year != null) {
            year.setValue(Math.min(Math.max(calendar.get(Calendar.YEAR), MIN_YEAR), MAX_YEAR));
        }
        month.setValue(calendar.get(Calendar.MONTH) + 1);
        fitDays();
        if (day != null) {
            day.setValue(calendar.get(Calendar.DAY_OF_MONTH));
        }
        if (hour != null) {
            hour.setValue(calendar.get(Calendar.HOUR_OF_DAY));
            minute.setValue(calendar.get(Calendar.MINUTE));
        }
        if (halfDay != null) {
            halfDay.setValue(calendar.get(Calendar.HOUR_OF_DAY) < 12 ? 0 : 1);
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    private void submit() {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year != null ? year.getValue() : calendar.get(Calendar.YEAR),
                month.getValue() - 1,
                day != null ? day.getValue() : 1,
                hour != null ? hour.getValue() : 0,
                minute != null ? minute.getValue() : 0);
        boolean morning = true;
        String label = "";
        if (halfDay != null) {
            morning = halfDay.getValue() == 0;
            label = halfDay.getDisplayedValues()[halfDay.getValue()];
            c.set(Calendar.HOUR_OF_DAY, morning ? 0 : 12);
        }
        if (listener != null) {
            listener.onTimeSelect(c.getTime(), morning, label);
        }
        if (isShowing()) {
            dismiss();
        }
    }
}
