/*
 * Renders one day cell of a calendar month: the date number, a today highlight, a selection
 * background and an attendance background. refreshContent runs three render steps in a fixed order
 * before the base refresh, and later steps overwrite text and colour set by earlier ones.
 * Selection and marking are read from the maps returned by CalendarUtils.loadInitData() and
 * loadMarkData(), keyed by the date's toString(). renderSelect clears the first map, so what one
 * cell does changes what cells rendered after it see.
 */
package com.qualerix.hrm.library.weiget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.google.gson.Gson;
import com.ldf.calendar.component.State;
import com.ldf.calendar.view.Day;
import com.ldf.calendar.view.DayView;

import java.util.List;

import unnamed.AppLog;
import unnamed.CalendarDate;
import unnamed.CalendarUtils;
import unnamed.DayRenderer;

public class CustomDayView extends DayView {
    /**
     * Created once per instance in the constructor and compared with each cell's date to choose
     * the today styling.
     */
    private final CalendarDate today;
    public IDateCallBack iDateCallBack;
    private TextView dateTv;
    private ImageView marker;
    private List<CalendarDate> datas;
    private View selectedBackground;
    private View todayBackground;
    private View attence_background;//整个考勤的背景

    public CustomDayView(Context context, int layoutResource, List<CalendarDate> datas) {
        super(context, layoutResource);
        today = new CalendarDate();
        this.datas = datas;

        dateTv = (TextView) findViewById(R.id.date);
        marker = (ImageView) findViewById(R.id.maker);
        selectedBackground = findViewById(R.id.selected_background);
        todayBackground = findViewById(R.id.today_background);
        attence_background=findViewById(R.id.attence_background_s);

    }
    @Override
    public void refreshContent() {
        // renderMarker runs last, so a marked day that is neither selected nor today ends with its
        // white text and attendance background, whatever renderSelect chose.
        renderToday(day.getDate());
        renderSelect(day);
        renderMarker(day.getDate(), day.getState());
        super.refreshContent();
    }

    private void renderSelect(Day day){
        AppLog.w("selectdate",day.getDate().toString());
        if (day.getState() == State.SELECT) {
            // Selecting a day empties the init-data map, so no later cell matches a key from it in
            // the else branch below.
            CalendarUtils.loadInitData().clear();
            if (day.getDate().equals(today)) {
                dateTv.setTextColor(Color.parseColor("#ffffff"));
            } else {
                dateTv.setTextColor(Color.parseColor("#333333"));
            }
            selectedBackground.setVisibility(View.VISIBLE);
            AppLog.w("pick1",day.toString());
        } else if (day.getState() == State.NEXT_MONTH || day.getState() == State.PAST_MONTH){
            selectedBackground.setVisibility(View.GONE);
            dateTv.setTextColor(Color.parseColor("#d5d5d5"));
            AppLog.w("pick2",day.toString());
        }else {
            if (CalendarUtils.loadInitData().containsKey(day.getDate().toString())){
                if (day.getDate().equals(today)) {
                    dateTv.setTextColor(Color.parseColor("#ffffff"));
                } else {
                    dateTv.setTextColor(Color.parseColor("#333333"));
                }
                selectedBackground.setVisibility(View.VISIBLE);
                // The first cell found in the map takes the selected styling and then empties it,
                // so cells rendered afterwards no longer match.
                CalendarUtils.loadInitData().clear();
            }else {
                AppLog.w("pick3",day.toString());
                // Today is left as renderToday styled it.
                if (!day.getDate().equals(today)) {
                    AppLog.w("pick4",day.toString());
                    selectedBackground.setVisibility(View.GONE);
                    dateTv.setTextColor(Color.parseColor("#111111"));

                }
            }
        }
    }
    private void renderToday(CalendarDate cellDate) {
         AppLog.w("dates1",curDate.getYear()+"---"+curDate.getMonth()+"--"+curDate.getDay());
        String curDates=curDate.getYear()+"-"+curDate.getMonth();
        String date=cellDate.getYear()+"-"+cellDate.getMonth();
         if (cellDate != null) {
             // A cell is styled as today only when it equals today and its year and month, joined
             // as a year-dash-month string, match those of curDate.
             if (cellDate.equals(today) && curDates.equals(date)) {
               dateTv.setText(""+cellDate.day);
               dateTv.setTextColor(Color.parseColor("#ffffff"));
               todayBackground.setVisibility(View.VISIBLE);
               } else {
               dateTv.setText(cellDate.day+"");
                todayBackground.setVisibility(View.GONE);
               }
         }
    }


    private void renderInitDay(CalendarDate cellDate, State state){
        if (CalendarUtils.loadInitData().containsKey(cellDate.toString())) {
            // Same branching as renderMarker but against the init-data map: selected or today
            // cells only get their number, while others also get dark text and the selected
            // background.
            if (state == State.SELECT||cellDate.toString().equals(today.toString())) {
                dateTv.setText(""+cellDate.day);

            }else {
                dateTv.setText(""+cellDate.day);
                dateTv.setTextColor(Color.parseColor("#333333"));
                selectedBackground.setVisibility(View.VISIBLE);

            }
        } else {
            dateTv.setText(""+cellDate.day);
            selectedBackground.setVisibility(View.GONE);
        }

    }

    private void renderMarker(CalendarDate cellDate, State state) {
        // The marker image is always hidden; a marked day is shown through the attendance
        // background instead.
        marker.setVisibility(View.GONE);
        AppLog.w("calen",new Gson().toJson(CalendarUtils.loadMarkData()));
        if (CalendarUtils.loadMarkData().containsKey(cellDate.toString())) {
            if (state == State.SELECT||cellDate.toString().equals(today.toString())) {
                dateTv.setText(""+cellDate.day);
                attence_background.setVisibility(View.GONE);

            }else {
                dateTv.setText(""+cellDate.day);
                dateTv.setTextColor(Color.parseColor("#ffffff"));
                attence_background.setVisibility(View.VISIBLE);

            }
        } else {
            dateTv.setText(""+cellDate.day);
            attence_background.setVisibility(View.GONE);
        }
    }

    @Override
    public DayRenderer copy() {
        // The copy shares the same datas list reference, but a later setData call replaces the
        // reference only on the instance it is called on.
        return new CustomDayView(context, layoutResource, datas);
    }

    public interface IDateCallBack{
        void getCurDate(int hms);
    }

    public void setDateCallBack(IDateCallBack iDateCallBack){
        this.iDateCallBack=iDateCallBack;
    }

    public void setData(List<CalendarDate> datas){
        this.datas = datas;
    }
}
