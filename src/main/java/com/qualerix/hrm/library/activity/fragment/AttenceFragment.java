/*
 * Shows company attendance statistics in two modes, per day and per month, with a switch widget
 * choosing between them. Each request goes to FieldPersonnelPresenter with the logged-in user's
 * visit id, the user id and a date string formatted for the current mode. Results come back
 * through the two view-interface methods this fragment implements. Two fields drive everything:
 * _type holds the mode and saveFromDate holds the picked date, falling back to today. Day results
 * fill a chart and five tappable counters. Month results reuse the same counters and rebuild a
 * per-person table.
 */
package com.qualerix.hrm.library.activity.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.AttenceComActivity;
import com.qualerix.hrm.library.activity.AttenceReportFormActivity;
import com.qualerix.hrm.library.activity.helper.TimePopupHelper;
import com.qualerix.hrm.library.activity.view.CompanySignStaticView;
import com.qualerix.hrm.library.activity.view.ICompanySignCountByMonthView;
import com.qualerix.hrm.library.bean.CompanySignMonthBean;
import com.qualerix.hrm.library.bean.CompanySignMonthChildBean;
import com.qualerix.hrm.library.bean.CompanySignStaticBean;
import com.qualerix.hrm.library.presenter.FieldPersonnelPresenter;
import com.qualerix.hrm.library.weiget.MyChatView;
import com.qualerix.hrm.library.weiget.SwitchWeight;
import com.bigkoo.pickerview.TimePopupWindow;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import unnamed.LoadingDialogHelper2;
import unnamed.DensityUtils;
import unnamed.DateUtil;

/**
 * 考勤
 */
public class AttenceFragment extends Fragment implements CompanySignStaticView, ICompanySignCountByMonthView {
    /**
     * Argument key written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    /**
     * Root view inflated in onCreateView and handed to initView.
     */
    private View view;
    // 1 为日统计，其它为月统计
    private int _type = 1;
    /**
     * Shows the current date in the mode's format, and tapping it opens the date picker.
     */
    private TextView date_show;
    private TextView attence_tip;
    private SwitchWeight switch_button;
    private FieldPersonnelPresenter fieldPersonnelPresenter;
    /**
     * Loaded once in initView; its visit id and user id go into every presenter request.
     */
    private User user;
    private MyChatView mychat_view;
    /**
     * The same five counters serve both modes, so each result callback rewrites their text and
     * colour.
     */
    private TextView no_sign_text, no_work_text, work_late_text, work_early_text, work_attence_text;
    /**
     * Caption of the second counter, set to a different label by the day and month callbacks.
     */
    private TextView no_work_text_tip;
    /**
     * Popup helper for the picker that is open now; both picker callbacks set it back to null, so
     * each tap builds a new one.
     */
    private TimePopupHelper mPikcHelper;
    /**
     * Last date picked as the start date. While it is null, every request, label and launched
     * screen uses today's date instead.
     */
    private Date saveFromDate;
    /**
     * Set when the picker reports stage 2; nothing else in this class reads it.
     */
    private Date saveEndDate;
    /**
     * date_li is shown only in day mode and month_attence_li only in month mode; every mode change
     * swaps them.
     */
    private LinearLayout date_li, month_attence_li;
    private LinearLayout no_sign_li, no_work, work_late, work_early, work_attence;
    /**
     * Container for the month table; it is cleared and rebuilt on each month result.
     */
    private LinearLayout attence_contain;
    private TextView more_attence;

    /**
     * Counts the whole days from mindate to maxdate, and returns 0 when maxdate is not later.
     */
    private int getInterval(Date mindate, Date maxdate) {
        int value = 0;
        long time1, time2;
        time1 = mindate.getTime();
        time2 = maxdate.getTime();
        long diff = time2 - time1;
        if (diff > 0) {
            // The chain of long divisions truncates before rounding, so 36 hours (129600000 ms)
            // becomes 129600 s, 2160 min, 36 h and then 1 day.
            value = Math.round(diff / 1000 / 60 / 60 / 24);
        }
        return value;
    }

    /**
     * 时间控件回调接口方法
     * @param stage             1是开始时间，2是结束时间
     * @param date              回调时间
     * @param mNoDateSelcet     未使用
     * @param displatDateStr    未使用
     */
    private void getPickResult(final int stage, final Date date, final boolean mNoDateSelcet, final String displatDateStr) {

        // A null date changes nothing. For stage 1 the date is stored, the label and visible
        // sections are updated for the current mode, and a new request is sent. Its result later
        // reaches getCompanySignStaticView or getCompanySignCountByMonth.
        if (null != date) {
            if (stage == 1) {//开始时间
                saveFromDate = date;
                if (_type == 1) {
                    if (saveFromDate == null) {
                        date_show.setText(DateUtil.dateFormatYYYYmmdd(new Date()));
                    } else {
                        date_show.setText(DateUtil.dateFormatYYYYmmdd(saveFromDate));
                    }

                    mychat_view.setVisibility(View.VISIBLE);
                    date_li.setVisibility(View.VISIBLE);
                    month_attence_li.setVisibility(View.GONE);
                    LoadingDialogHelper2.showWaittingDialog(getActivity());
                    String defaultdate = DateUtil.dateFormatYYYYmmdd(new Date());
                    String dealdate = saveFromDate != null ? DateUtil.dateFormatYYYYmmdd(saveFromDate) : defaultdate;
                    // Day mode sends the date as a full day string.
                    fieldPersonnelPresenter.companySignCountByDay(user.getVisit_id(), user.getUser_id(), dealdate);
                } else {
                    if (saveFromDate == null) {
                        date_show.setText(DateUtil.dateFormatYYYYmm(new Date()));
                    } else {
                        date_show.setText(DateUtil.dateFormatYYYYmm(saveFromDate));

                    }
                    mychat_view.setVisibility(View.GONE);
                    date_li.setVisibility(View.GONE);
                    month_attence_li.setVisibility(View.VISIBLE);

                    LoadingDialogHelper2.showWaittingDialog(getActivity());
                    String defaultdate = DateUtil.dateFormatYYYYmm(new Date());
                    String dealdate = saveFromDate != null ? DateUtil.dateFormatYYYYmm(saveFromDate) : defaultdate;
                    // Month mode sends only the year and month of the same date.
                    fieldPersonnelPresenter.companySignCountByMonth(user.getVisit_id(), user.getUser_id(), dealdate);
                }

            }

            // Stage 2 only records the end date and sends no request.
            if (stage == 2) {

                saveEndDate = date;
                //结束时间
            }
        }
    }

    /**
     * 初始化选时间的popupwidget
     * @param date      默认时间
     * @param mStage    弹出的阶段
     */
    private void initPickHelper(Date date, int mStage) {
        // The picker gets day precision in day mode (_type 1) and month precision otherwise, so it
        // must be built after _type is up to date.
        mPikcHelper = new TimePopupHelper(getActivity(), date_show, new Date(), _type == 1 ? TimePopupWindow.Type.YEAR_MONTH_DAY : TimePopupWindow.Type.YEAR_MONTH);
        mPikcHelper.setmInterface(new TimePopupHelper.helperInterface() {


            @Override
            public void callBackForData(int stage, Date date, boolean annotherDateStatus, String datestr) {

                // The result is handled before focus returns to the label and before the helper
                // reference is dropped.
                getPickResult(stage, date, annotherDateStatus, datestr);
                date_show.requestFocus();
                // Dropping the reference lets the next tap on date_show build a fresh helper.
                mPikcHelper = null;

            }


            @Override
            public void cancel(int stage) {
                date_show.requestFocus();
                mPikcHelper = null;

            }
        });

        // The default date has to be set before the popup opens, so the picker starts on it.
        mPikcHelper.setDefaultDate(date);
        mPikcHelper.startPopou(mStage);
    }

    private void initView(View view) {
        // Loads the user and the presenter first, because the callbacks registered below use both.
        user = DataManager.getInstance(BaseApplication.getContext()).getUser();
        fieldPersonnelPresenter = new FieldPersonnelPresenter(this);
        switch_button = (SwitchWeight) view.findViewById(R.id.switch_button);
        switch_button.imgInit(1);
        // The switch callback reads date_show, mychat_view and the layouts, which are looked up
        // further down. This works only because the callback runs on a user tap after initView has
        // returned.
        switch_button.setiSwitchCallBack(new SwitchWeight.ISwitchCallBack() {
            @Override
            public void switchCallBack(int type) {

                // The new mode is stored first, so every format and branch below follows it.
                _type = type;
                if (_type == 1) {
                    if (saveFromDate == null) {
                        date_show.setText(DateUtil.dateFormatYYYYmmdd(new Date()));
                    } else {
                        date_show.setText(DateUtil.dateFormatYYYYmmdd(saveFromDate));
                    }

                    mychat_view.setVisibility(View.VISIBLE);
                    date_li.setVisibility(View.VISIBLE);
                    month_attence_li.setVisibility(View.GONE);

                    LoadingDialogHelper2.showWaittingDialog(getActivity());
                    String defaultdate = DateUtil.dateFormatYYYYmmdd(new Date());
                    String dealdate = saveFromDate != null ? DateUtil.dateFormatYYYYmmdd(saveFromDate) : defaultdate;
                    fieldPersonnelPresenter.companySignCountByDay(user.getVisit_id(), user.getUser_id(), dealdate);

                } else {//月
                    if (saveFromDate == null) {
                        date_show.setText(DateUtil.dateFormatYYYYmm(new Date()));
                    } else {
                        date_show.setText(DateUtil.dateFormatYYYYmm(saveFromDate));

                    }
                    mychat_view.setVisibility(View.GONE);
                    date_li.setVisibility(View.GONE);
                    month_attence_li.setVisibility(View.VISIBLE);

                    LoadingDialogHelper2.showWaittingDialog(getActivity());
                    String defaultdate = DateUtil.dateFormatYYYYmm(new Date());
                    String dealdate = saveFromDate != null ? DateUtil.dateFormatYYYYmm(saveFromDate) : defaultdate;
                    fieldPersonnelPresenter.companySignCountByMonth(user.getVisit_id(), user.getUser_id(), dealdate);
                }
            }
        });
        // Tapping the label reopens the picker on the last picked date, or on today if no date has
        // been picked.
        date_show = (TextView) view.findViewById(R.id.date_show);
        date_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveFromDate!=null){
                    initPickHelper(saveFromDate, 1);
                }else{
                    initPickHelper(new Date(), 1);
                }

            }
        });
        // Shows today in day format before any date has been picked.
        date_show.setText(DateUtil.dateFormatYYYYmmdd(new Date()));//默认今天的日期显示
        mychat_view = (MyChatView) view.findViewById(R.id.mychat_view);
        attence_contain = (LinearLayout) view.findViewById(R.id.attence_view_s);
        more_attence = (TextView) view.findViewById(R.id.more_attence_s);
        // Opens the report screen for the month of the picked date, or of today, passed as the
        // "month" extra.
        more_attence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String defaultdate = DateUtil.dateFormatYYYYmm(new Date());
                String dealdate = saveFromDate != null ? DateUtil.dateFormatYYYYmm(saveFromDate) : defaultdate;
                Intent mIntent = new Intent(getActivity(), AttenceReportFormActivity.class);
                mIntent.putExtra("month", dealdate);
                startActivity(mIntent);
            }
        });
        date_li = (LinearLayout) view.findViewById(R.id.date_li);
        month_attence_li = (LinearLayout) view.findViewById(R.id.month_attence_li);
        no_sign_text = (TextView) view.findViewById(R.id.no_sign_text);
        no_work_text = (TextView) view.findViewById(R.id.no_work_text);
        work_late_text = (TextView) view.findViewById(R.id.work_late_text);
        work_early_text = (TextView) view.findViewById(R.id.work_early_text);
        work_attence_text = (TextView) view.findViewById(R.id.work_attence_text);
        no_work_text_tip = (TextView) view.findViewById(R.id.no_work_text_tip);
        no_sign_li = (LinearLayout) view.findViewById(R.id.no_sign_li);
        no_work = (LinearLayout) view.findViewById(R.id.no_work);
        work_late = (LinearLayout) view.findViewById(R.id.work_late);
        work_early = (LinearLayout) view.findViewById(R.id.work_early);
        work_attence = (LinearLayout) view.findViewById(R.id.work_attence);

        // The first load requests day statistics only when _type is 1. In month mode no request is
        // sent here, even though the waiting dialog is already shown.
        LoadingDialogHelper2.showWaittingDialog(getActivity());
        if (_type == 1) {
            mychat_view.setVisibility(View.VISIBLE);
            date_li.setVisibility(View.VISIBLE);
            month_attence_li.setVisibility(View.GONE);
            String defaultdate = DateUtil.dateFormatYYYYmmdd(new Date());
            String dealdate = saveFromDate != null ? DateUtil.dateFormatYYYYmmdd(saveFromDate) : defaultdate;
            fieldPersonnelPresenter.companySignCountByDay(user.getVisit_id(), user.getUser_id(), dealdate);

        }
        // Only getCompanySignCountByMonth writes to this label.
        attence_tip = (TextView) view.findViewById(R.id.attence_tip);
    }

    /**
     * Opens the detail list for one counter, and only in day mode; in month mode a tap on a
     * counter does nothing.
     */
    private void lanchActivity(int signstatus) {
        if (_type == 1) {
            String showData = saveFromDate != null ? DateUtil.dateFormatYYYYmmdd(saveFromDate) : DateUtil.dateFormatYYYYmmdd(new Date());
            Intent mIntent = new Intent(getActivity(), AttenceComActivity.class);
            Bundle mBudle = new Bundle();
            // The "month" key carries a full day string here.
            mBudle.putString("month", showData);
            mBudle.putInt("signstatus", signstatus);

            mIntent.putExtras(mBudle);
            startActivity(mIntent);
        }


    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     * @param param1 stored under the "param1" argument
     * @return A new instance of fragment AttenceFragment.
     */
    public static AttenceFragment newInstance(String param1) {
        // Packs param1 into the arguments, where they survive the fragment being recreated.
        AttenceFragment fragment = new AttenceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor and then restores the
     * arguments set by newInstance.
     */
    public AttenceFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was created without newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        view = inflater.inflate(R.layout.fragment_attence, container, false);

        initView(view);
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);


    }

    @Override
    public void onDetach() {
        super.onDetach();

    }


    /**
     * 考勤日统计
     */
    @Override
    public void getCompanySignStaticView(CompanySignStaticBean bean) {
        // A null bean leaves the screen and the listeners as they were.
        if (bean != null) {
            int zong = bean.getTotalNum();
            int actural = bean.getActualNum();
            int requst = bean.getVacationNum();

            // Percentages use integer division and guard against a zero total. For example, total
            // 10, actual 7 and leave 2 give 70 and 20.
            int actShare = zong == 0 ? 0 : actural * 100 / zong;
            int reqShare = zong == 0 ? 0 : requst * 100 / zong;
            // For the same example this gives 100 - 70 - 20 + 1 = 11, the third value passed to
            // the chart.
            int afterbai = 100 - actShare - reqShare + 1;
            List<Integer> FIRSTPRESENT1 = new ArrayList<Integer>();
            FIRSTPRESENT1.add(actShare);
            FIRSTPRESENT1.add(reqShare);
            FIRSTPRESENT1.add(afterbai);

            List<String> DataList = new ArrayList<String>();
            DataList.add(bean.getActualNum() + "/" + bean.getTotalNum());
            DataList.add("考勤人数/应到人数");

            DataList.add(bean.getVacationNum() + "");
            DataList.add("请假人数");

            // The chart takes three numbers together with label pairs, count first and caption
            // second, and then redraws.
            mychat_view.setData(FIRSTPRESENT1, DataList);
            mychat_view.postinvalidate();

            no_work_text_tip.setText("未签退");

            // In day mode the counters are drawn in the accent colour and in the grey colour
            // otherwise.
            if (_type == 1) {

                no_sign_text.setTextColor(getActivity().getResources().getColor(R.color.color_5cc6f7));
                no_work_text.setTextColor(getActivity().getResources().getColor(R.color.color_5cc6f7));
                work_late_text.setTextColor(getActivity().getResources().getColor(R.color.color_5cc6f7));
                work_early_text.setTextColor(getActivity().getResources().getColor(R.color.color_5cc6f7));
                work_attence_text.setTextColor(getActivity().getResources().getColor(R.color.color_5cc6f7));
            } else {

                no_sign_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
                no_work_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
                work_late_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
                work_early_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
                work_attence_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
            }
            no_sign_text.setText(bean.getNoSignNum() + "");
            no_work_text.setText(bean.getNoOutNum() + "");
            work_late_text.setText(bean.getLateNum() + "");
            work_early_text.setText(bean.getEarlyNum() + "");
            work_attence_text.setText(bean.getOutSideNum() + "");

            // Each result replaces all five listeners. The status codes 0 to 4 go in row order: no
            // sign-in, second counter, late, early, outside.
            no_sign_li.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lanchActivity(0);
                }
            });
            no_work.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lanchActivity(1);

                }
            });
            work_late.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lanchActivity(2);

                }
            });
            work_early.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lanchActivity(3);

                }
            });
            work_attence.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    lanchActivity(4);
                }
            });


        }

    }

    @Override
    public void getCompanySignCountByMonth(CompanySignMonthBean bean) {
        // Month results always use grey counters, because lanchActivity ignores taps outside day
        // mode.
        if (bean != null) {
            String defaultdate = DateUtil.dateFormatYYYYmms(new Date());
            String dealdate = saveFromDate != null ? DateUtil.dateFormatYYYYmms(saveFromDate) : defaultdate;
            // The summary label takes the second dash-separated piece of the formatted date, so
            // the format has to contain at least one '-'.
            String datecut[] = dealdate.split("-");
            attence_tip.setText(datecut[1] + "月汇总表" + "(" + "考勤人数" + bean.getTotalSignNum() + "人)");
            no_sign_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
            no_work_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
            work_late_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
            work_early_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
            work_attence_text.setTextColor(getActivity().getResources().getColor(R.color.color_99));
            no_work_text_tip.setText("旷工");
            no_sign_text.setText(bean.getTotalNoSign() + "");
            no_work_text.setText(bean.getTotalAbsent() + "");
            work_late_text.setText(bean.getTotalLate() + "");
            work_early_text.setText(bean.getTotalEarly() + "");
            work_attence_text.setText(bean.getTotalOutSide() + "");
            // A table is drawn only when the list exists and has entries. Otherwise the container
            // shows a no-records message and the 'more' link is hidden.
            if (bean.getSimpleList() != null && bean.getSimpleList().size() > 0) {
                more_attence.setVisibility(View.VISIBLE);
                attence_contain.setBackgroundResource(R.drawable.attence_contain_bg);
                attence_contain.removeAllViews();
                List<CompanySignMonthChildBean> itemList = bean.getSimpleList();
                // 表头占位项，索引 0 显示为表头
                CompanySignMonthChildBean headItem = new CompanySignMonthChildBean();
                headItem.setActualDay("1");
                headItem.setEmpId(1);
                headItem.setLeaveDay("1");
                headItem.setName("121");
                headItem.setOvertimeDay("1");
                headItem.setWorkTime("1");
                // A placeholder is inserted at index 0 of the list returned by getSimpleList, so
                // the loop can treat that index as the header row. Its own field values are never
                // displayed.
                itemList.add(0, headItem);
                // Each row inflates the same item layout. Index 0 gets the header background and
                // fixed column titles, and every later index gets the item background and one
                // person's values.
                for (int i = 0; i < itemList.size(); i++) {
                    if (i == 0) {
                        View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.attence_static_item, null);
                        LinearLayout attence_li = (LinearLayout) rowView.findViewById(R.id.attence_li);
                        attence_li.setBackgroundResource(R.drawable.attence_shape_head);
                        TextView name_text = (TextView) rowView.findViewById(R.id.name_text);
                        TextView attence_text = (TextView) rowView.findViewById(R.id.attence_text);
                        TextView leave_text = (TextView) rowView.findViewById(R.id.leave_text);
                        TextView overtime_text = (TextView) rowView.findViewById(R.id.overtime_text);
                        TextView worktime_text = (TextView) rowView.findViewById(R.id.worktime_text);
                        name_text.setText("姓名");
                        attence_text.setText("实际出勤(天)");
                        leave_text.setText("请假(天)");
                        overtime_text.setText("加班(天)");
                        worktime_text.setText("工作时长(时)");
                        attence_contain.addView(rowView);

                    } else {
                        // These rows are inflated with a null parent, so their layout params come
                        // from addView.
                        View rowView = LayoutInflater.from(getActivity()).inflate(R.layout.attence_static_item, null);
                        LinearLayout attence_li = (LinearLayout) rowView.findViewById(R.id.attence_li);
                        attence_li.setBackgroundResource(R.drawable.attence_shape_item);
                        TextView name_text = (TextView) rowView.findViewById(R.id.name_text);
                        TextView attence_text = (TextView) rowView.findViewById(R.id.attence_text);
                        TextView leave_text = (TextView) rowView.findViewById(R.id.leave_text);
                        TextView overtime_text = (TextView) rowView.findViewById(R.id.overtime_text);
                        TextView worktime_text = (TextView) rowView.findViewById(R.id.worktime_text);
                        name_text.setText(itemList.get(i).getName());
                        attence_text.setText(itemList.get(i).getActualDay() + "");
                        leave_text.setText(itemList.get(i).getLeaveDay() + "");
                        overtime_text.setText(itemList.get(i).getOvertimeDay() + "");
                        worktime_text.setText(itemList.get(i).getWorkTime() + "");
                        attence_contain.addView(rowView);
                    }
                }

            } else {
                // Views are cleared before the message is added, so repeated empty results leave
                // exactly one message.
                attence_contain.removeAllViews();

                attence_contain.setBackgroundResource(R.drawable.attence_contain_default);
                more_attence.setVisibility(View.GONE);
                TextView notext = new TextView(getActivity());
                notext.setText("当天没有考勤记录额");
                notext.setTextColor(getResources().getColor(R.color.color_99));
                // The text size is converted with DensityUtils.px2sp from a fixed pixel value.
                notext.setTextSize(DensityUtils.px2sp(getActivity(), 30.0F));
                notext.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                // The message fills the width and has a fixed height of 100 pixels, with its text
                // centred both ways.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 100);
                notext.setLayoutParams(lp);
                attence_contain.addView(notext);
            }
        }
    }
    
}
