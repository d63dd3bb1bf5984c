/*
 * Shows the signed-in user's attendance in two modes picked with a switch: a calendar mode with a
 * month grid and the sign records for one day, and a month mode with a twelve-month strip and
 * monthly counters. Taps on the switch, the year-month picker, the month strip and the calendar
 * grid update saveFromDate and the date label. They then ask FieldPersonnelPresenter for calendar
 * data or AttencePresenter for the monthly counts. Results come back through getMyCalendarList and
 * getAttenceStaticData, which rebuild the grid marks and record rows or the counter rows. Most
 * requests read their month from saveFromDate and fall back to today when it is null.
 */
package com.qualerix.hrm.library.activity.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.helper.TimePopupHelper;
import com.qualerix.hrm.library.activity.view.IAttenceStaticView;
import com.qualerix.hrm.library.activity.view.MyCalendarListView;
import com.qualerix.hrm.library.attence.activity.AttenceListActivity;
import com.qualerix.hrm.library.attence.bean.AttenceMonthBean;
import com.qualerix.hrm.library.attence.view.AttenceMonthView;
import com.qualerix.hrm.library.attence.view.AttenceSignRecordItem;
import com.qualerix.hrm.library.bean.AttenceMonthCountListBean;
import com.qualerix.hrm.library.bean.AttenceStaticBean;
import com.qualerix.hrm.library.bean.AttendanceInfoListBean;
import com.qualerix.hrm.library.bean.MyCalendarListBean;
import com.qualerix.hrm.library.presenter.AttencePresenter;
import com.qualerix.hrm.library.presenter.FieldPersonnelPresenter;
import com.qualerix.hrm.library.weiget.CustomDayView;
import com.qualerix.hrm.library.weiget.SwitchWeight;
import com.qualerix.hrm.library.weiget.ThemeDayView;
import com.bigkoo.pickerview.TimePopupWindow;
import com.google.gson.Gson;
import com.ldf.calendar.component.CalendarViewAdapter;
import com.ldf.calendar.view.MonthPager;
import com.ldf.calendar.view.a;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import unnamed.AppLog;
import unnamed.CalendarDate;
import unnamed.DataUpdateBroadcaster;
import unnamed.DateUtil;
import unnamed.DensityUtil;
import unnamed.LoadingDialogHelper2;
import unnamed.OnSelectDateListener;

/**
 * Acts as a broadcast watcher, as the click listener for the five counter rows, and as the view
 * that both presenters report their results to.
 */
public class MyAttenceFragment extends Fragment implements DataUpdateBroadcaster.DataUpdateWatcher, View.OnClickListener, IAttenceStaticView, MyCalendarListView {
    /**
     * Key under which newInstance stores its argument; onCreate reads it back into mParam1.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * 切换按钮
     */
    private SwitchWeight switch_button;
    /**
     * 日期选择
     */
    private TextView date_show;
    /**
     * Calendar grid pager. Its adapter is replaced each time a calendar response arrives with load
     * "1".
     */
    private MonthPager monthPager;

    /**
     * 视图类型，1 为月视图
     */
    private int _type = 1;
    /**
     * Replaced in aysInitCalendarView, so it must be read from this field rather than kept
     * elsewhere. Mark and init data are pushed into it by initMarkData.
     */
    private CalendarViewAdapter calendarAdapter;
    /**
     * Refilled from the adapter's pagers on every page selection.
     */
    private ArrayList<a> currentCalendars = new ArrayList<>();
    //标识当前网格页
    private int mCurrentPage = MonthPager.a;
    /**
     * Built in initListener before each adapter, because the adapter constructor receives it.
     */
    private OnSelectDateListener onSelectDateListener;
    private String mParam1;
    /**
     * saveFromDate holds the chosen month, and null means the current month. saveEndDate is
     * written only when the picker reports index 2.
     */
    private Date saveFromDate, saveEndDate;
    private View view;

    /**
     * Set to null when the picker returns or is cancelled, so each tap on the label builds a fresh
     * helper.
     */
    private TimePopupHelper mPikcHelper;
    private AttencePresenter attencePresenter;
    /**
     * Loaded in initView; its visit id and user id go into every presenter request.
     */
    private User user;
    private TextView late_text, no_sign_out, no_sign, attence_text, leaveearly;
    private LinearLayout no_sign_out_li, no_sign_li, attence_info;
    private LinearLayout attence_conter;
    private LinearLayout late_text_li, leaveearly_li, attence_li;
    private LinearLayout day_li, month_li;
    /**
     * 统计显示的单位
     */
    private String unitofday = "天", unitofhour = "时";
    /**
     * Twelve-month strip shown in month mode; the switch and the picker refill it with the chosen
     * month checked.
     */
    private AttenceMonthView attenceMonthView;
    /**
     * Month text sent to the list screen when saveFromDate is null; a tap on the month strip
     * overwrites it with year-month text.
     */
    private String date = DateUtil.getCurentDate();
    private TextView work_time, work_time_tip;
    private FieldPersonnelPresenter fieldPersonnelPresenter;
    private CustomDayView customDayView;
    /**
     * Copied from each calendar response.
     */
    private String nowDate = ""; //当前时间
    /**
     * Day number last tapped in the grid, starting at 1; getCurDay sends it with the selected
     * month.
     */
    private int curDay = 1;

    /**
     * 初始日期
     */
    private List<String> initList = new ArrayList<>();
    /**
     * Outside-sign dates for the day renderer. The same list instance is handed to each
     * CustomDayView, so clearing and refilling it changes what the renderer holds.
     */
    List<CalendarDate> cList = new ArrayList<>();
    /**
     * Mark keys of the form year-month-day with no leading zeros, filled in getMyCalendarList and
     * turned into mark data by initMarkData.
     */
    List<String> calendar = new ArrayList<>();

    public MyAttenceFragment() {
    }

    /**
     * Stores the argument in a Bundle so it is restored with the fragment's arguments when the
     * system recreates the fragment.
     */
    public static MyAttenceFragment newInstance(String param1) {
        MyAttenceFragment fragment = new MyAttenceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor directly, and
        // mParam1 then stays null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my_attence, container, false);
        // Registered each time the view is created; the matching removal happens in onDestroy.
        DataUpdateBroadcaster.getIns().addDataUpdateWatcher(this);
        initView();
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DataUpdateBroadcaster.getIns().removeDataUpdateWatcher(this);
    }

    @Override
    public void DataListUpdate(Object data) {
        try {
            // Only payloads whose text contains "appeal" trigger a reload of the selected day.
            // Exceptions thrown during the reload are printed and not rethrown.
            if (data != null && data.toString().contains("appeal")) {
                getCurDay();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Order matters here. monthPager must be found before initCalendarView attaches an adapter to
     * it, and user and both presenters must exist before the first request at the end. The switch
     * callback may refer to views assigned later because it only runs on a tap.
     */
    private void initView() {
        switch_button = (SwitchWeight) view.findViewById(R.id.switch_button);
        switch_button.imgInit(2);
        switch_button.setiSwitchCallBack(new SwitchWeight.ISwitchCallBack() {
            @Override
            public void switchCallBack(int curIndex) {
                // The switch index becomes the view type read by getCurDay and getPickResult.
                _type = curIndex;
                if (_type == 1) {
                    //月视图
                    if (saveFromDate == null) {
                        date_show.setText(DateUtil.dateFormatYYYYmm(new Date()));
                    } else {
                        date_show.setText(DateUtil.dateFormatYYYYmm(saveFromDate));
                    }
                    day_li.setVisibility(View.VISIBLE);
                    month_li.setVisibility(View.GONE);

                    String months = DateUtil.dateFormatYYYYmm(new Date());
                    if (saveFromDate != null) {
                        months = DateUtil.dateFormatYYYYmm(saveFromDate);
                    }

                    // Uses today's day of month only when the shown month is the current one. For
                    // example, with today being the 15th and saveFromDate in another month, day
                    // becomes "1".
                    String day = DateUtil.getAppointTime("d") + "";

                    if (!months.equals(DateUtil.dateFormatYYYYmm(new Date()))) {
                        day = "1";
                    }

                    // This path closes any open waiting dialog and shows no new one, unlike
                    // getPickResult, which shows a dialog before the same request.
                    LoadingDialogHelper2.closeWaittingDialog();
                    // Passes "1" as the last argument, where getCurDay passes "0";
                    // getMyCalendarList rebuilds the grid only when a response's load field is
                    // "1".
                    fieldPersonnelPresenter.myCalendarList(user.getVisit_id(), user.getUser_id(), months, day, "1");
                } else {
                    String months = DateUtil.dateFormatYYYYmm(new Date());
                    if (saveFromDate != null) {
                        months = DateUtil.dateFormatYYYYmm(saveFromDate);
                    }
                    date_show.setText(months);

                    // months is year-month text split on "-". A month part "03" loses its leading
                    // zero to become "3", so setDatas receives 3 and getData checks the third
                    // entry.
                    String[] arg = months.split("-");
                    String showYear = arg[0];
                    String hostMonth = arg[1];
                    if (hostMonth.startsWith("0")) {
                        hostMonth = hostMonth.substring(1);
                    }
                    AppLog.w("months", showYear + "---" + hostMonth + "----" + months);
                    attenceMonthView.setDatas(getData(Integer.valueOf(hostMonth)), showYear, Integer.valueOf(hostMonth));

                    LoadingDialogHelper2.closeWaittingDialog();
                    // An empty humanId is sent, so the counts are requested by userId.
                    loadData(months, "", user.getUser_id());
                    day_li.setVisibility(View.GONE);
                    month_li.setVisibility(View.VISIBLE);
                }
            }
        });

        date_show = (TextView) view.findViewById(R.id.date_show);
        // Opens the year-month picker at the chosen month, or at today when nothing has been
        // chosen, with index 1.
        date_show.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (saveFromDate != null) {
                    initPickHelper(saveFromDate, 1);
                } else {
                    initPickHelper(new Date(), 1);
                }
            }
        });
        date_show.setText(DateUtil.dateFormatYYYYmm(new Date()));

        monthPager = (MonthPager) view.findViewById(R.id.calendar_view);
        // 270 dp is converted to pixels for the grid height.
        monthPager.setViewheight(DensityUtil.dpi2px(getActivity(), 270.0F));

        /**
         * 考勤记录
         */
        attence_info = (LinearLayout) view.findViewById(R.id.attence_info);

        work_time = (TextView) view.findViewById(R.id.work_time);
        work_time_tip = (TextView) view.findViewById(R.id.work_time_tip);

        day_li = (LinearLayout) view.findViewById(R.id.day_li);
        month_li = (LinearLayout) view.findViewById(R.id.month_li);
        // Runs before user and the presenters exist; it only builds the adapter and renderer and
        // sends no request.
        initCalendarView();
        user = DataManager.getInstance(getActivity()).getUser();
        attencePresenter = new AttencePresenter(this);
        fieldPersonnelPresenter = new FieldPersonnelPresenter(this);

        no_sign_li = (LinearLayout) view.findViewById(R.id.no_sign_li);
        // Each counter row routes to onClick, which opens the record list with signstatus 0 to 4.
        no_sign_li.setOnClickListener(this);
        no_sign_out_li = (LinearLayout) view.findViewById(R.id.no_sign_out_li);
        no_sign_out_li.setOnClickListener(this);
        late_text_li = (LinearLayout) view.findViewById(R.id.late_text_li);
        late_text_li.setOnClickListener(this);
        leaveearly_li = (LinearLayout) view.findViewById(R.id.leaveearly_li);
        leaveearly_li.setOnClickListener(this);

        no_sign = (TextView) view.findViewById(R.id.no_sign);
        no_sign_out = (TextView) view.findViewById(R.id.no_sign_out);
        late_text = (TextView) view.findViewById(R.id.late_text);
        leaveearly = (TextView) view.findViewById(R.id.leaveearly);

        attence_li = (LinearLayout) view.findViewById(R.id.attence_li);
        attence_li.setOnClickListener(this);
        attence_text = (TextView) view.findViewById(R.id.attence_text);
        attence_conter = (LinearLayout) view.findViewById(R.id.attence_conter);


        attenceMonthView = (AttenceMonthView) view.findViewById(R.id.attence_view);
        // A strip tap keeps the year of the current selection and changes only the month. The
        // result becomes both date and saveFromDate before the counts are reloaded.
        attenceMonthView.setOnItemClickListener(new AttenceMonthView.OnCallBackClickListener() {
            @Override
            public void onItemClick(int position) {
                // getData lists months 1 to 12 in order, so position p is month p+1. For example,
                // position 2 gives "3", which is padded to "03".
                AttenceMonthBean temp = getData().get(position);
                int month = Integer.valueOf(temp.getMonth());
                int curMonth = DateUtil.getAppointTime("m");
                String monthTemp = temp.getMonth();
                if (monthTemp.length() == 1) {
                    monthTemp = "0" + monthTemp;
                }

                // The year comes from saveFromDate when set, otherwise from today.
                String years = (saveFromDate == null ? DateUtil.dateFormatYYYYmm(new Date()) : DateUtil.dateFormatYYYYmm(saveFromDate)).split("-")[0];

                date = years + "-" + monthTemp;
                saveFromDate = DateUtil.stringFormatYYYYMM(date);
                date_show.setText(date);
                loadData(date, "", user.getUser_id());
            }
        });

        // _type starts at 1, so a fresh fragment loads the calendar for the current month and
        // today's day with load flag "1".
        if (_type == 1) {
            //月视图
            String months = DateUtil.dateFormatYYYYmm(new Date());
            if (saveFromDate == null) {
                months = DateUtil.dateFormatYYYYmm(new Date());
            } else {
                months = DateUtil.dateFormatYYYYmm(saveFromDate);
            }

            LoadingDialogHelper2.closeWaittingDialog();
            fieldPersonnelPresenter.myCalendarList(user.getVisit_id(), user.getUser_id(), months, DateUtil.getAppointTime("d") + "", "1");
        }
    }

    /**
     * Reloads the records of curDay in the chosen month, showing a waiting dialog. It sends load
     * flag "0", so the grid itself is not rebuilt. Nothing happens in month mode.
     */
    private void getCurDay() {
        if (_type == 1) {
            //月视图
            String months = DateUtil.dateFormatYYYYmm(new Date());
            if (saveFromDate == null) {
                months = DateUtil.dateFormatYYYYmm(new Date());
            } else {
                months = DateUtil.dateFormatYYYYmm(saveFromDate);
            }

            LoadingDialogHelper2.showWaittingDialog(getActivity());
            fieldPersonnelPresenter.myCalendarList(user.getVisit_id(), user.getUser_id(), months, curDay + "", "0");
        }
    }

    /**
     * Builds months 1 to 12 with the current calendar month checked; the strip click uses it only
     * to read the month text at a position.
     */
    private List<AttenceMonthBean> getData() {
        int curMonth = DateUtil.getAppointTime("m");
        List<AttenceMonthBean> list = new ArrayList<>();
        AttenceMonthBean temp = null;
        for (int i = 1; i < 12 + 1; i++) {
            temp = new AttenceMonthBean();
            if (i == curMonth) {
                temp.setCheck(true);
            }
            temp.setMonth(i + "");
            list.add(temp);
        }

        return list;
    }

    /**
     * Same twelve entries as getData(), but the checked entry is the given month; a value outside
     * 1 to 12 checks none.
     */
    private List<AttenceMonthBean> getData(int currentMonth) {
        List<AttenceMonthBean> list = new ArrayList<>();
        AttenceMonthBean temp = null;
        for (int i = 1; i < 12 + 1; i++) {
            temp = new AttenceMonthBean();
            if (i == currentMonth) {
                temp.setCheck(true);
            }
            temp.setMonth(i + "");
            list.add(temp);
        }

        return list;
    }

    /**
     * initListener runs first because the adapter constructor takes onSelectDateListener.
     * initMarkData needs the adapter, and initMonthPager attaches it.
     */
    private void initCalendarView() {
        initListener();
        customDayView = new CustomDayView(getActivity(), R.layout.custom_day, cList);
        customDayView.setDateCallBack(new CustomDayView.IDateCallBack() {
            @Override
            public void getCurDate(int day) {
                // The renderer's date callback only logs the day.
                AppLog.w("dates", day + "");
            }
        });


        CalendarDate calendarDate = new CalendarDate().modifyDay(1);
        calendarAdapter = new CalendarViewAdapter(
                getActivity(),
                onSelectDateListener,
                com.ldf.calendar.component.a.a_2.MONTH,
                customDayView,
                calendarDate);

        initMarkData();
        initMonthPager();
    }

    /**
     * Each list entry becomes a key mapped to "1". When a list is empty its setter is skipped, so
     * the adapter keeps whatever data it already had for that kind.
     */
    private void initMarkData() {
        HashMap<String, String> markData = new HashMap<>();
        if (calendar != null && calendar.size() > 0) {
            for (int i = 0; i < calendar.size(); i++) {
                markData.put(calendar.get(i), "1");
                AppLog.w("net_", calendar.get(i));
            }

            calendarAdapter.setMarkData(markData);
        }


        HashMap<String, String> initData = new HashMap<>();
        if (initList != null && initList.size() > 0) {
            for (int i = 0; i < initList.size(); i++) {
                initData.put(initList.get(i), "1");
            }

            calendarAdapter.setInitData(initData);
        }
    }

    private void initListener() {
        // A tap on a day updates the selection and reloads it; a tap on a day from another month
        // moves the pager by the given offset.
        onSelectDateListener = new OnSelectDateListener() {
            @Override
            public void onSelectDate(CalendarDate date) {
                refreshClickDate(date);
            }

            @Override
            public void onSelectOtherMonth(int offset) {
                monthPager.selectOtherMonth(offset);
            }
        };
    }

    /**
     * The transformer fades pages by the square root of 1 minus the absolute position. Position 0
     * gives alpha 1, 0.75 gives sqrt(0.25) = 0.5, and ±1 gives 0.
     */
    private void initMonthPager() {
        monthPager.setAdapter(calendarAdapter);
        monthPager.setCurrentItem(MonthPager.a);
        monthPager.setPageTransformer(
                false,
                new ViewPager.PageTransformer() {
                    @Override
                    public void transformPage(View page, float position) {
                        page.setAlpha((float) Math.sqrt(1 - Math.abs(position)));
                    }
                });
        monthPager.addOnPageChangeListener(new MonthPager.a() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The page position is taken modulo the pager list size to index into
                // currentCalendars.
                mCurrentPage = position;
                currentCalendars = calendarAdapter.getPagers();
                if (currentCalendars.get(position % currentCalendars.size()) instanceof a) {
                    ((a) currentCalendars.get(position % currentCalendars.size())).getSeedDate();
                    ArrayList<String> ss = new ArrayList<>();
                    ss.add("2017-6-7");
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Redraws the grid around today's date; reached through onClickBackToDayBtn.
     */
    private void refreshMonthPager() {
        CalendarDate today = new CalendarDate();
        calendarAdapter.notifyDataChanged(today);
    }

    /**
     * Swaps the day renderer to ThemeDayView, then redraws the adapter's pages and re-seeds them
     * with today.
     */
    private void refreshSelectBackground() {
        ThemeDayView themeDayView = new ThemeDayView(getActivity(), R.layout.custom_day_focus);
        calendarAdapter.setCustomDayRenderer(themeDayView);
        calendarAdapter.notifyDataSetChanged();
        calendarAdapter.notifyDataChanged(new CalendarDate());
    }

    private void refreshClickDate(CalendarDate date) {
        AppLog.w("logdate", date.getYear() + "---" + date.getMonth() + "---" + date.getDay());
        // Updates saveFromDate and the label before getCurDay runs, so the request uses the tapped
        // day's month.
        curDateDeal(date.getYear() + "", date.getMonth() + "");

        curDay = date.getDay();

        getCurDay();
    }

    /**
     * Pads a one-digit month: year and "3" become year-"03", which is then parsed into
     * saveFromDate.
     */
    private void curDateDeal(String year, String month) {
        if (month.length() == 1) {
            month = "0" + month;
        }

        String monthTemp = year + "-" + month;
        saveFromDate = DateUtil.stringFormatYYYYMM(monthTemp);
        date_show.setText(monthTemp);
    }

    public void onClickBackToDayBtn() {
        refreshMonthPager();
    }

    /**
     * The helper gets today as its third argument and the YEAR_MONTH type. The default date is set
     * from the date argument before the popup opens with the given index.
     */
    private void initPickHelper(Date date, int index) {
        mPikcHelper = new TimePopupHelper(getActivity(), date_show,
                new Date(), TimePopupWindow.Type.YEAR_MONTH);
        mPikcHelper.setmInterface(new TimePopupHelper.helperInterface() {
            @Override
            public void callBackForData(int index, Date date, boolean isRun,
                                        String timeTemp) {
                // The result is handled before the helper reference is cleared.
                getPickResult(index, date, isRun, timeTemp);
                date_show.requestFocus();
                mPikcHelper = null;
            }

            @Override
            public void cancel(int index) {
                date_show.requestFocus();
                mPikcHelper = null;
            }
        });

        mPikcHelper.setDefaultDate(date);
        mPikcHelper.startPopou(index);
    }

    /**
     * A null date is ignored. For index 1, calendar mode shows a dialog and requests calendar
     * data, and month mode refreshes the strip and requests the counts.
     */
    private void getPickResult(int index, Date date, boolean isRun,
                               String timeTemp) {
        if (date != null) {
            if (index == 1) {
                saveFromDate = date;

                if (_type == 1) {
                    date_show.setText(DateUtil.dateFormatYYYYmm(date));
                    String months = DateUtil.dateFormatYYYYmm(new Date());
                    if (saveFromDate != null) {
                        months = DateUtil.dateFormatYYYYmm(saveFromDate);
                    }

                    // As in the switch callback, the current month sends today's day of month and
                    // any other month sends "1".
                    String day = "1";
                    if (!months.equals(DateUtil.dateFormatYYYYmm(new Date()))) {
                        day = "1";
                    } else {
                        day = DateUtil.getAppointTime("d") + "";
                    }
                    AppLog.w("pick", months + "---------" + day);
                    LoadingDialogHelper2.showWaittingDialog(getActivity());
                    fieldPersonnelPresenter.myCalendarList(user.getVisit_id(), user.getUser_id(), months, day, "1");
                } else {
                    date_show.setText(DateUtil.dateFormatYYYYmm(date));
                    String months = DateUtil.dateFormatYYYYmm(new Date());
                    if (saveFromDate != null) {
                        months = DateUtil.dateFormatYYYYmm(saveFromDate);
                    }

                    String[] arg = months.split("-");
                    String showYear = arg[0];
                    String hostMonth = arg[1];
                    if (hostMonth.startsWith("0")) {
                        hostMonth = hostMonth.substring(1);
                    }

                    AppLog.w("months", showYear + "---" + hostMonth + "----" + months);
                    // Unlike the switch path, a waiting dialog is shown here before the strip is
                    // refilled and the counts are requested.
                    LoadingDialogHelper2.showWaittingDialog(getActivity());
                    attenceMonthView.setDatas(getData(Integer.valueOf(hostMonth)), showYear, Integer.valueOf(hostMonth));
                    loadData(months, "", user.getUser_id());
                }
            }
            // Index 2 only stores saveEndDate and sends no request.
            if (index == 2) {
                saveEndDate = date;

            }
        }
    }

    /**
     * 获取两个日期之间的间隔天数
     */
    private int getInterval(Date startDate, Date endDate) {
        // The millisecond difference is divided down to whole days with integer division, so 36
        // hours (129,600,000 ms) gives 1. A zero or negative difference returns 0.
        long interval = endDate.getTime() - startDate.getTime();
        return interval > 0 ? Math.round(interval / 1000 / 60 / 60 / 24) : 0;
    }

    /**
     * 考勤统计
     */
    private void loadData(String month, String humanId, String userId) {
        // Sends the visit id from user with the month text; the result arrives in
        // getAttenceStaticData.
        attencePresenter.signRecordCountByMonth(user.getVisit_id(), month, humanId, userId);
    }

    /**
     * 考勤统计
     */
    @Override
    public void getAttenceStaticData(AttenceStaticBean bean) {
        // A null bean or an empty count list falls through to initNoData and its "--"
        // placeholders.
        if (bean != null) {
            if (bean.getMonthCountList() != null && bean.getMonthCountList().size() > 0) {
                // Only the first entry of the count list is shown.
                AttenceMonthCountListBean temp = bean.getMonthCountList().get(0);
                no_sign.setText(temp.getNoSignCount());
                no_sign_out.setText(temp.getNoOutCount());
                late_text.setText(temp.getLateCount());
                leaveearly.setText(temp.getEarlyCount());
                attence_text.setText(temp.getOutsideCount());

                // The container is cleared first so repeated responses do not stack rows.
                attence_conter.removeAllViews();
                // Builds five rows, each with two label and value pairs; day counts get unitofday
                // and the two duration values get unitofhour. The fifth row leaves its second pair
                // empty.
                for (int i = 0; i < 5; i++) {
                    if (i == 0) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                        TextView attendance, attendance_day, situation, situation_day;
                        attendance = (TextView) view.findViewById(R.id.attendance);
                        attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        situation = (TextView) view.findViewById(R.id.situation);
                        situation_day = (TextView) view.findViewById(R.id.situation_day);
                        attendance.setText("出勤天数");
                        attendance_day.setText(temp.getActualDay() + unitofday);
                        situation.setText("正常打卡");
                        situation_day.setText(temp.getNormalSignDay() + unitofday);
                        attence_conter.addView(view);
                    } else if (i == 1) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                        TextView attendance, attendance_day, situation, situation_day;
                        attendance = (TextView) view.findViewById(R.id.attendance);
                        attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        situation = (TextView) view.findViewById(R.id.situation);
                        situation_day = (TextView) view.findViewById(R.id.situation_day);
                        attendance.setText("加班");
                        attendance_day.setText(temp.getOvertimeDay() + unitofday);
                        situation.setText("迟到时长");
                        situation_day.setText(temp.getLateHour() + unitofhour);
                        attence_conter.addView(view);
                    } else if (i == 2) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                        TextView attendance, attendance_day, situation, situation_day;
                        attendance = (TextView) view.findViewById(R.id.attendance);
                        attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        situation = (TextView) view.findViewById(R.id.situation);
                        situation_day = (TextView) view.findViewById(R.id.situation_day);
                        attendance.setText("请假");
                        attendance_day.setText(temp.getLeaveDay() + unitofday);
                        situation.setText("早退时长");
                        situation_day.setText(temp.getEarlyHour() + unitofhour);
                        attence_conter.addView(view);
                    } else if (i == 3) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                        TextView attendance, attendance_day, situation, situation_day;
                        attendance = (TextView) view.findViewById(R.id.attendance);
                        attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        situation = (TextView) view.findViewById(R.id.situation);
                        situation_day = (TextView) view.findViewById(R.id.situation_day);
                        attendance.setText("休息");
                        attendance_day.setText(temp.getRestDay() + unitofday);
                        situation.setText("旷工");
                        situation_day.setText(temp.getAbsentDay() + unitofday);
                        attence_conter.addView(view);
                    } else if (i == 4) {
                        View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                        TextView attendance, attendance_day, situation, situation_day;
                        attendance = (TextView) view.findViewById(R.id.attendance);
                        attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                        situation = (TextView) view.findViewById(R.id.situation);
                        situation_day = (TextView) view.findViewById(R.id.situation_day);
                        attendance.setText("可调休");
                        attendance_day.setText(temp.getRemainderDay() + unitofday);
                        situation.setText("");
                        situation_day.setText("");
                        attence_conter.addView(view);
                    }
                }
            } else {
                initNoData();
            }

        } else {
            initNoData();
        }
    }

    /**
     * Shows the same labels and row layout as getAttenceStaticData, with "--" in every value.
     */
    private void initNoData() {
        no_sign.setText("--");
        no_sign_out.setText("--");
        late_text.setText("--");
        leaveearly.setText("--");
        attence_text.setText("--");
        attence_conter.removeAllViews();
        for (int i = 0; i < 5; i++) {
            if (i == 0) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                TextView attendance, attendance_day, situation, situation_day;
                attendance = (TextView) view.findViewById(R.id.attendance);
                attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                situation = (TextView) view.findViewById(R.id.situation);
                situation_day = (TextView) view.findViewById(R.id.situation_day);
                attendance.setText("出勤天数");
                attendance_day.setText("--");
                situation.setText("正常打卡");
                situation_day.setText("--");
                attence_conter.addView(view);
            } else if (i == 1) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                TextView attendance, attendance_day, situation, situation_day;
                attendance = (TextView) view.findViewById(R.id.attendance);
                attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                situation = (TextView) view.findViewById(R.id.situation);
                situation_day = (TextView) view.findViewById(R.id.situation_day);
                attendance.setText("加班");
                attendance_day.setText("--");
                situation.setText("迟到时长");
                situation_day.setText("--");
                attence_conter.addView(view);
            } else if (i == 2) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                TextView attendance, attendance_day, situation, situation_day;
                attendance = (TextView) view.findViewById(R.id.attendance);
                attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                situation = (TextView) view.findViewById(R.id.situation);
                situation_day = (TextView) view.findViewById(R.id.situation_day);
                attendance.setText("请假");
                attendance_day.setText("--");
                situation.setText("早退时长");
                situation_day.setText("--");
                attence_conter.addView(view);
            } else if (i == 3) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                TextView attendance, attendance_day, situation, situation_day;
                attendance = (TextView) view.findViewById(R.id.attendance);
                attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                situation = (TextView) view.findViewById(R.id.situation);
                situation_day = (TextView) view.findViewById(R.id.situation_day);
                attendance.setText("休息");
                attendance_day.setText("--");
                situation.setText("旷工");
                situation_day.setText("--");
                attence_conter.addView(view);
            } else if (i == 4) {
                View view = LayoutInflater.from(getActivity()).inflate(R.layout.attence_show, null);
                TextView attendance, attendance_day, situation, situation_day;
                attendance = (TextView) view.findViewById(R.id.attendance);
                attendance_day = (TextView) view.findViewById(R.id.attendance_day);
                situation = (TextView) view.findViewById(R.id.situation);
                situation_day = (TextView) view.findViewById(R.id.situation_day);
                attendance.setText("可调休");
                attendance_day.setText("--");
                situation.setText("");
                situation_day.setText("");
                attence_conter.addView(view);
            }
        }
    }

    /**
     * 获取每个月的考勤日历
     */
    @Override
    public void getMyCalendarList(MyCalendarListBean bean) {
        // A null bean is ignored, so the previous grid and records stay on screen.
        if (bean != null) {
            // The lists are rebuilt from scratch on each response, so marks from the month shown
            // earlier do not carry over.
            calendar.clear();
            initList.clear();
            cList.clear();
            // An empty or "0" total time shows as blank text.
            work_time.setText(TextUtils.isEmpty(bean.getTotalTime()) || bean.getTotalTime().equals("0") ? "" : bean.getTotalTime());
            // Rule type "1" and "0" each show their own label with the time; any other value hides
            // both views.
            if (bean.getRuleType().equals("1")) {
                work_time_tip.setVisibility(View.VISIBLE);
                work_time_tip.setText("灵活考勤");
                work_time.setVisibility(View.VISIBLE);
            } else if (bean.getRuleType().equals("0")) {
                work_time_tip.setText("正常考勤");
                work_time_tip.setVisibility(View.VISIBLE);
                work_time.setVisibility(View.VISIBLE);
            } else {
                work_time_tip.setVisibility(View.GONE);
                work_time.setVisibility(View.GONE);
            }

            nowDate = bean.getNowDate();
            List<String> outsideDate = bean.getOutsideDate();
            List<AttendanceInfoListBean> attendanceInfoList = bean.getAttendanceInfoList();
            String dateTemp = "";
            // Each outside date is split on "-" and loses its leading zeros, so a month "06" and
            // day "07" become "6" and "7". This gives the same key form as calendar entries
            // elsewhere.
            for (int i = 0; i < outsideDate.size(); i++) {
                String[] arg = outsideDate.get(i).split("-");
                String showYear = arg[0];
                String hostMonth = arg[1];
                String hostDay = arg[2];
                if (hostMonth.startsWith("0")) {
                    hostMonth = hostMonth.substring(1);
                }

                if (hostDay.startsWith("0")) {
                    hostDay = hostDay.substring(1);
                }

                AppLog.w("date", arg[0] + "--" + hostMonth + "--" + hostDay);
                CalendarDate date = new CalendarDate(Integer.valueOf(arg[0]), Integer.valueOf(hostMonth), Integer.valueOf(hostDay));
                // cList is cleared above along with calendar and initList. It is the same list the
                // day renderer holds.
                cList.add(date);

                dateTemp = arg[0] + "-" + hostMonth + "-" + hostDay;
                calendar.add(dateTemp);
            }

            // Only load "1" rebuilds the adapter, and with it the renderer and marks. Otherwise
            // cList and calendar are refilled but the grid is not re-created.
            if (bean.getLoad().equals("1")) {
                loadCandar();
            }

            if (attendanceInfoList != null && attendanceInfoList.size() > 0) {
                attence_info.removeAllViews();
                int sizeAttend = attendanceInfoList.size();

                // Records are grouped two per AttenceSignRecordItem. An odd count is padded with a
                // blank bean; for example, 3 records give rows [0, 1] and [2, blank].
                for (int i = 0; i < sizeAttend; i += 2) {
                    List<AttendanceInfoListBean> mList = new ArrayList<>();
                    for (int j = i; j < i + 2; j++) {
                        if (j == sizeAttend) {
                            mList.add(new AttendanceInfoListBean("", "", "", "", "", "", "", "", 1, "", "", 4, "", 1));
                            AppLog.w("appeal_1", new Gson().toJson(mList));
                        } else {
                            mList.add(attendanceInfoList.get(j));
                            AppLog.w("appeal_2", new Gson().toJson(mList));
                        }
                    }

                    AppLog.w("appeal_", new Gson().toJson(mList));
                    AttenceSignRecordItem attenceSignRecordItem = new AttenceSignRecordItem(getActivity());
                    attenceSignRecordItem.setAttenceData(mList, 1);
                    attence_info.addView(attenceSignRecordItem);
                }
            } else {
                // With no records, a centred grey message 100 px tall replaces the rows.
                attence_info.removeAllViews();
                TextView textView = new TextView(getActivity());
                textView.setText("当天没有考勤记录额");
                textView.setTextColor(getResources().getColor(R.color.color_99));
                textView.setTextSize(16);
                textView.setGravity(Gravity.CENTER);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                attence_info.addView(textView);
            }
        }
    }

    /**
     * Seeds the rebuilt grid with the chosen date, or today when nothing is chosen. For a month
     * other than the current one, the day becomes 1 and that date is added to initList as init
     * data. Example: a chosen date on the 15th of another month yields the 1st of that month.
     */
    private void loadCandar() {
        String dateTemp = DateUtil.dateFormatYYYYmmdd(new Date());
        String monthsTemp = DateUtil.dateFormatYYYYmm(new Date());
        if (saveFromDate != null) {
            dateTemp = DateUtil.dateFormatYYYYmmdd(saveFromDate);
            monthsTemp = DateUtil.dateFormatYYYYmm(saveFromDate);
        }


        String[] arg = dateTemp.split("-");
        String hostMonth = arg[1];
        String hostDay = arg[2];
        if (hostMonth.startsWith("0")) {
            hostMonth = hostMonth.substring(1);
        }

        if (hostDay.startsWith("0")) {
            hostDay = hostDay.substring(1);
        }

        if (!monthsTemp.equals(DateUtil.dateFormatYYYYmm(new Date()))) {
            hostDay = "1";
            dateTemp = arg[0] + "-" + hostMonth + "-" + hostDay;
            initList.add(dateTemp);
        }

        aysInitCalendarView(new CalendarDate(Integer.valueOf(arg[0]), Integer.valueOf(hostMonth), Integer.valueOf(hostDay)));
    }

    /**
     * Mirrors initCalendarView but starts the adapter at the given date. The new CustomDayView
     * receives the same cList instance that getMyCalendarList just refilled.
     */
    private void aysInitCalendarView(CalendarDate calendarDate) {
        initListener();
        customDayView = new CustomDayView(getActivity(), R.layout.custom_day, cList);
        customDayView.setDateCallBack(new CustomDayView.IDateCallBack() {
            @Override
            public void getCurDate(int day) {
                AppLog.w("dates", day + "");
            }
        });

        calendarAdapter = new CalendarViewAdapter(
                getActivity(),
                onSelectDateListener,
                com.ldf.calendar.component.a.a_2.MONTH,
                customDayView,
                calendarDate);

        initMarkData();
        initMonthPager();
    }

    /**
     * 进入到考勤列表
     */
    private void lanchActivity(int position) {
        // The list screen gets the chosen month as year-month text, or the date field when nothing
        // is chosen, plus the row's signstatus.
        Intent intent = new Intent(getActivity(), AttenceListActivity.class);
        Bundle b = new Bundle();
        b.putString("month", saveFromDate == null ? date : DateUtil.dateFormatYYYYmm(saveFromDate));
        b.putInt("signstatus", position);
        intent.putExtras(b);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Maps the no-sign, no-sign-out, late, leave-early and attence rows to signstatus 0, 1, 2,
        // 3 and 4. The ids are distinct, so each click matches one check.
        if (v.getId() == R.id.no_sign_li) {
            lanchActivity(0);
        }

        if (v.getId() == R.id.no_sign_out_li) {
            lanchActivity(1);
        }

        if (v.getId() == R.id.late_text_li) {
            lanchActivity(2);
        }

        if (v.getId() == R.id.leaveearly_li) {
            lanchActivity(3);
        }

        if (v.getId() == R.id.attence_li) {
            lanchActivity(4);
        }
    }
}
