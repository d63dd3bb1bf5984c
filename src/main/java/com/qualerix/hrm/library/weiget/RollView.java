/*
 * A vertical LinearLayout that fetches colleagues' upcoming birthdays for the stored user and
 * shows them as rows in a UPMarqueeView, or shows a "no data" text instead. setData sends the
 * request through HeartCareModel. Its callback parses the JSON reply and passes the birthday list,
 * or null on a non-"0" code, a failure or any exception, to setView. setView rebuilds one row per
 * entry and swaps which of the two child views is visible. Tapping a row reports that row's index
 * to the listener registered with setiOnClickLister.
 */
package com.qualerix.hrm.library.weiget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.bean.BirthThreeBean;
import com.qualerix.hrm.library.bean.BirthUserBean;
import com.qualerix.hrm.library.model.HeartCareModel;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.net.ResultCallback;
import com.my.baselibrary.weidiget.UPMarqueeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppLog;
import unnamed.DateUtil;

public class RollView extends LinearLayout {
    private ListView rolllistView;
    private Context mContext;
    private List<String> list;
    private UPMarqueeView marqueeview;
    private TextView no_data_tip;
    /**
     * Rows last handed to the marquee; it is replaced by a new list on each non-empty setView
     * call, never appended to.
     */
    List<View> views = new ArrayList<>();
    /**
     * May stay null, in which case row taps are ignored.
     */
    public IOnClickLister iOnClickLister;

    public RollView(Context context) {
        super(context);
        initView(context);
    }

    public RollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public RollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * Shared by all three constructors. Inflating with a null parent drops the root's layout_
     * attributes, and addView then gives the inflated tree default LinearLayout params as this
     * view's only child.
     */
    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.rollmainview, null);
        marqueeview = (UPMarqueeView) view.findViewById(R.id.marqueeview);
        no_data_tip = (TextView) view.findViewById(R.id.no_data_tip);
        addView(view);
    }

    /**
     * Bounds must be set here because setCompoundDrawables uses them as given; the minimum size
     * keeps the icon at its intrinsic size. A non-zero isDrable puts the icon at the right end,
     * zero clears that slot. The view must be a TextView or the cast fails.
     */
    private void setDrable(int id, View view, int isDrable) {
        Drawable staff_bg = BaseApplication.getContext().getResources().getDrawable(id);
        staff_bg.setBounds(0, 0, staff_bg.getMinimumWidth(), staff_bg.getMinimumHeight());
        ((TextView) view).setCompoundDrawablePadding(5);
        ((TextView) view).setCompoundDrawables(null, null, isDrable == 0 ? null : staff_bg, null);
    }

    /**
     * A null or empty list hides the marquee and shows the tip; otherwise the reverse, and every
     * row is rebuilt from scratch.
     */
    private void setView(List<BirthUserBean> lists) {
        if (lists != null && lists.size() > 0) {
            marqueeview.setVisibility(VISIBLE);
            no_data_tip.setVisibility(GONE);
            views = new ArrayList<>();
            for (int i = 0; i < lists.size(); i++) {
                LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.rollviewitem, null);
                TextView rollTv = (TextView) linearLayout.findViewById(R.id.adapter_list_layout_tv);
                LinearLayout linearLayout_view = (LinearLayout) linearLayout.findViewById(R.id.roll_li);
                // The tag carries the list index, so the click handler can recover which row was
                // tapped without capturing i.
                linearLayout_view.setTag(i);
                linearLayout_view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = Integer.valueOf(view.getTag().toString());
                        if (iOnClickLister != null) {
                            iOnClickLister.callBackLister(position);
                        }
                    }
                });
                // The current year is prefixed to the entry's cut birthday so the gap is counted
                // to this year's date; a gap of 0 picks the "today" text plus the red icon, any
                // other value such as 3 is written into the "days later" text with no icon.
                String birthdays = DateUtil.getAppointTime("y") + "-" + lists.get(i).getCutBirthday();
                int day = DateUtil.daysBetween(DateUtil.getCurentYearofDay(), birthdays);
                if (day == 0) {
                    rollTv.setText("您的同事" + lists.get(i).getName() + "今天过生日额！");
                    setDrable(R.mipmap.tip_red_small, rollTv, 1);
                } else {
                    rollTv.setText("您的同事" + lists.get(i).getName() + day + "天后过生日额！");
                    setDrable(R.mipmap.tip_red_small, rollTv, 0);
                }
                // Views are collected into a fresh list on each call, so the marquee only gets
                // the current rows.
                views.add(linearLayout);
            }
            marqueeview.setViews(views);
        } else {
            marqueeview.setVisibility(GONE);
            no_data_tip.setVisibility(VISIBLE);
        }
    }

    /**
     * The user from DataManager must be non-null, since its visit and user ids are read before the
     * request starts.
     */
    public void setData() {
        User user = DataManager.getInstance(BaseApplication.getContext()).getUser();
        HeartCareModel heartModel = new HeartCareModel();
        heartModel.getBirthThreeDays(user.getVisit_id(), user.getUser_id(), new ResultCallback<String>() {
            @Override
            public void successful(String tag, String content) {
                try {
                    AppLog.warn("attence", content);
                    // An empty reply changes nothing, so whatever rows or tip were showing stay as
                    // they are.
                    if (!TextUtils.isEmpty(content)) {
                        JSONObject result = new JSONObject(content);
                        String code = result.optString("code");
                        String data = result.optString("data");
                        // Only code "0" is treated as success; the "data" field is then parsed by
                        // Gson into a BirthThreeBean.
                        if (code.equals("0")) {
                            BirthThreeBean birthThreeBean = new Gson().fromJson(data, new TypeToken<BirthThreeBean>() {
                            }.getType());
                            setView(birthThreeBean.getBirthUserInfoList());
                        } else {
                            setView(null);
                        }
                    }
                } catch (Exception e) {
                    setView(null);
                    e.printStackTrace();
                }
            }

            @Override
            public boolean fail(String tag, String error) {
                setView(null);
                return false;
            }
        });
    }

    public void setiOnClickLister(IOnClickLister iOnClickLister) {
        this.iOnClickLister = iOnClickLister;
    }

    /**
     * The index is passed boxed as an Integer through the Object parameter.
     */
    public interface IOnClickLister {
        void callBackLister(Object object);
    }

}
