/*
 * Shows a monthly attendance summary for the current user and opens a detail page for each
 * category. initView builds a twelve-month strip with the current month checked and requests the
 * counts for the current date. Picking a month rebuilds the date as the current year, a dash and
 * the two-digit month, then requests again. getAttenceStaticData, the IAttenceStaticView callback,
 * fills four counters and rebuilds five label/value rows from the first month entry, or shows
 * dashes when there is none. The shared date field is what lanchActivity hands AttenceListActivity
 * as "month", together with a status flag 0-3 from the tapped counter.
 */
package com.qualerix.hrm.library.attence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.IAttenceStaticView;
import com.qualerix.hrm.library.attence.bean.AttenceMonthBean;
import com.qualerix.hrm.library.attence.view.AttenceMonthView;
import com.qualerix.hrm.library.bean.AttenceMonthCountListBean;
import com.qualerix.hrm.library.bean.AttenceStaticBean;
import com.qualerix.hrm.library.presenter.AttencePresenter;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;
import unnamed.DateUtil;
import unnamed.LoadingDialogHelper2;

/**
 * 描述：考勤统计页面
 */
public class AttenceStatisticsActivity extends BaseActivity implements View.OnClickListener,IAttenceStaticView, ToolbarListener {
    private LinearLayout no_sign_li;//未签到布局
    private LinearLayout no_sign_out_li;//未签退布局
    private LinearLayout late_text_li;//迟到统计
    private LinearLayout leaveearly_li;//早退统计

    private TextView no_sign;//未签到
    private TextView no_sign_out;//未签退
    private TextView late_text;//迟到
    private TextView leaveearly;//早退

    /**
     * Container that is cleared and refilled with five inflated attence_show rows on each non-null
     * result.
     */
    private LinearLayout attence_conter;//考勤天数布局
    /**
     * Month strip; a tap on it triggers a reload for that month of the current year.
     */
    private AttenceMonthView attenceMonthView;//月份view

    private User user;
    //月统计
    private AttencePresenter attencePresenter;
    /**
     * Month passed to detail pages. It starts as the current date from DateUtil and is replaced by
     * "<year>-MM" whenever a month is picked.
     */
    private String date = DateUtil.getCurentDate();
    /**
     * Suffixes appended to day counts and hour totals in the rows; for example, a value of 22
     * shows as "22天".
     */
    private String unitofday = "天";
    private String unitofhour = "时";


    /**
     * Builds a fresh list of twelve beans with months "1" to "12", where only the bean for the
     * current month number is checked. Index 0 is January, so strip position pos maps to month
     * pos+1. Each call creates new beans, so callers share no state through this list.
     */
    private List<AttenceMonthBean> getData() {
        int now_month = DateUtil.getAppointTime("m");
        List<AttenceMonthBean> mDate = new ArrayList<>();
        for (int i = 1; i < 13; i++) {

            AttenceMonthBean attenceMonthBean = new AttenceMonthBean();
            if (i == now_month) {
                attenceMonthBean.setCheck(true);
            }
            attenceMonthBean.setMonth("" + i);
            mDate.add(attenceMonthBean);
        }
        return mDate;
    }

    private void initView() {
        // user must be set before any loadData call, since loadData reads its visit id.
        user = DataManager.getInstance(this).getUser();
        attencePresenter = new AttencePresenter(this);
        /*点击层*/
        no_sign_li = (LinearLayout) findViewById(R.id.no_sign_li);
        no_sign_li.setOnClickListener(this);
        no_sign_out_li = (LinearLayout) findViewById(R.id.no_sign_out_li);
        no_sign_out_li.setOnClickListener(this);

        late_text_li = (LinearLayout) findViewById(R.id.late_text_li);
        late_text_li.setOnClickListener(this);
        leaveearly_li = (LinearLayout) findViewById(R.id.leaveearly_li);
        leaveearly_li.setOnClickListener(this);

        /*控件*/
        no_sign = (TextView) findViewById(R.id.no_sign);
        no_sign_out = (TextView) findViewById(R.id.no_sign_out);
        late_text = (TextView) findViewById(R.id.late_text);
        leaveearly = (TextView) findViewById(R.id.leaveearly);

        attence_conter = (LinearLayout) findViewById(R.id.attence_conter);

        attenceMonthView = (AttenceMonthView) findViewById(R.id.attence_view);
        attenceMonthView.setOnItemClickListener(new AttenceMonthView.OnCallBackClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The tapped position is looked up in a newly built list, so position 4 gives
                // month "5".
                AttenceMonthBean service = getData().get(pos);
                int monthig = Integer.valueOf(service.getMonth());
                int monthcur = DateUtil.getAppointTime("m");
                String month = service.getMonth();
                    // Single-digit months get a leading zero, so "5" becomes "05" while "11" stays
                    // as it is.
                    if (month.length() == 1) {
                        month = "0" + month;
                    }
                    // The year always comes from the current date, whatever month is picked.
                    date = DateUtil.getAppointTime("y") + "-" + month;
                    // date is updated before the request, so a detail page opened afterwards uses
                    // the picked month even if this request returns nothing.
                    loadData(date, "", user.getUser_id());

            }
        });


        // Logs the strip size, which getData fixes at 12.
        AppLog.warn("attence_size", "" + getData().size());
        int monthcur = DateUtil.getAppointTime("m");
        // The strip receives the twelve months, the current year as text and the current month
        // number, which matches the checked bean.
        attenceMonthView.setData(getData(), "" + DateUtil.getAppointTime("y"), monthcur);

        // The first load uses the current date from DateUtil, the same value date starts with, so
        // detail pages opened before any pick query that date.
        loadData(DateUtil.getCurentDate(), "", user.getUser_id());
    }

    private void initbar() {

        CommonToolBars bar = getCommonToolBar();
        bar.setmListener(this);
        bar.setTitle("考勤统计");
        bar.showLeftImageView();

    }

    /**
     * flag is sent as "signstatus" and date as "month"; AttenceListActivity reads both in its
     * initbar and uses flag to choose its title.
     */
    private void lanchActivity(int flag) {
        Intent intent = new Intent(AttenceStatisticsActivity.this, AttenceListActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("month", date);
        bundle.putInt("signstatus", flag);
        intent.putExtras(bundle);
        startActivity(intent);
    }


    @Override
    public void onClick(View v) {
        // Flags 0-3 map to no-sign, no-sign-out, late and leave-early, in the same order as the
        // titles in AttenceListActivity.
        if (v.getId() == R.id.no_sign_li) {// 未签到天数，明细
            lanchActivity(0);

        } else if (v.getId() == R.id.no_sign_out_li) {//未签退天数，明细
            lanchActivity(1);
        } else if (v.getId() == R.id.late_text_li) {//迟到统计，明细
            lanchActivity(2);
        } else if (v.getId() == R.id.leaveearly_li) {//早退统计，明细
            lanchActivity(3);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence_statistics);
        // initView needs the content view set above, because it binds views and starts the first
        // load.
        initbar();
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Both callers pass an empty string as the second argument and user.getUser_id() as userID.
     */
    private void loadData(String date, String string, String userID) {
        // The waiting dialog is shown before each request. The visit id always comes from the
        // cached user, while the user id is passed in.
        LoadingDialogHelper2.showWaittingDialog(this);
        attencePresenter.signRecordCountByMonth(user.getVisit_id(),date,string,userID);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Renders the presenter's monthly counts into the counters and the rows of attence_conter.
     */
    @Override
    public void getAttenceStaticData(AttenceStaticBean models) {
        // A null result changes nothing, so the numbers already on screen stay.
        if(models!=null){
            if(models.getMonthCountList()!=null && models.getMonthCountList().size()>0){
                // Only the first entry of the month list is used; any further entries are ignored.
                AttenceMonthCountListBean bean = models.getMonthCountList().get(0);

                //未签到，未签退
                no_sign.setText(bean.getNoSignCount());
                no_sign_out.setText(bean.getNoOutCount());
                late_text.setText(bean.getLateCount());
                leaveearly.setText(bean.getEarlyCount());

                // Cleared first because each month pick delivers a new result; without this, the
                // rows from earlier results would stay above the new ones.
                attence_conter.removeAllViews();
                // Five rows, each inflated from attence_show with two label/value pairs. i chooses
                // the labels and fields; day values get 天 and durations get 时.
                for (int i = 0; i < 5; i++) {

                    if (i == 0) {
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("出勤天数");
                        // Each value is concatenated with its unit, so an actual-day value of 21
                        // appears as "21天".
                        attendance_day.setText(bean.getActualDay() + unitofday);

                        situation.setText("正常打卡");
                        situation_day.setText(bean.getNormalSignDay() + unitofday);
                        attence_conter.addView(view);
                    } else if (i == 1) {
                        //第二行
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("加班");
                        attendance_day.setText(bean.getOvertimeDay() + unitofday);

                        situation.setText("迟到时长");
                        // Late and early durations use the hour suffix, so a late-hour value of 3
                        // appears as "3时".
                        situation_day.setText(bean.getLateHour() + unitofhour);

                        attence_conter.addView(view);

                    } else if (i == 2) {//第三行
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("请假");
                        attendance_day.setText(bean.getLeaveDay() + unitofday);

                        situation.setText("早退时长");
                        situation_day.setText(bean.getEarlyHour() + unitofhour);

                        attence_conter.addView(view);
                    } else if (i == 3) {
                        //第四行
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("休息");
                        attendance_day.setText(bean.getRestDay() + unitofday);

                        situation.setText("旷工");
                        // Absent days use the day suffix like the other day counts, not the hour
                        // suffix.
                        situation_day.setText(bean.getAbsentDay() + unitofday);

                        attence_conter.addView(view);
                    } else {
                        //第五行
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("可调休");
                        attendance_day.setText(bean.getRemainderDay() + unitofday);

                        // The fifth row carries a single pair, so its second label and value are
                        // blanked.
                        situation.setText("");
                        situation_day.setText("");

                        attence_conter.addView(view);
                    }
                }
            }else{

                // A missing or empty month list shows dashes in the four counters and in every
                // value of the same five rows, keeping the layout the same as in the filled case.
                no_sign.setText("--");
                no_sign_out.setText("--");
                late_text.setText("--");
                leaveearly.setText("--");

                attence_conter.removeAllViews();
                for (int i = 0; i < 5; i++) {

                    if (i == 0) {
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("出勤天数");
                        attendance_day.setText("--");

                        situation.setText("正常打卡");
                        situation_day.setText("--");
                        attence_conter.addView(view);
                    } else if (i == 1) {
                        //第二行
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("加班");
                        attendance_day.setText("--");

                        situation.setText("迟到时长");
                        situation_day.setText("--");

                        attence_conter.addView(view);

                    } else if (i == 2) {//第三行
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("请假");
                        attendance_day.setText("--");

                        situation.setText("早退时长");
                        situation_day.setText("--");

                        attence_conter.addView(view);
                    } else if (i == 3) {
                        //第四行
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("休息");
                        attendance_day.setText("--");

                        situation.setText("旷工");
                        situation_day.setText("--");

                        attence_conter.addView(view);
                    } else {
                        //第五行
                        View view = LayoutInflater.from(this).inflate(R.layout.attence_show, null);
                        TextView attendance = (TextView) view.findViewById(R.id.attendance);
                        TextView attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        TextView situation = (TextView) view.findViewById(R.id.situation);
                        TextView situation_day = (TextView) view.findViewById(R.id.situation_day);

                        attendance.setText("可调休");
                        attendance_day.setText("--");

                        // Blanked here just as in the filled case, so the fifth row looks the same
                        // either way.
                        situation.setText("");
                        situation_day.setText("");

                        attence_conter.addView(view);
                    }
                }
            }

        }
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {

        // The toolbar's back arrow closes this page.
        finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }
}
