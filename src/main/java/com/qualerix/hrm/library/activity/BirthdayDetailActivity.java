/*
 * Shows a colleague's birthday or work-anniversary card and lets the user open a blessing screen
 * for them. The intent extras carry receiveUid and, for anniversaries, a serialized
 * AnniversaryCareListBean under "user" plus a list position under "pos". The presence of "user"
 * picks both the toolbar title and the branch of getUserBirhtdayInfo that runs. initView asks
 * HeartCarePresenter for the person's details, and the presenter answers through
 * getUserBirhtdayInfo, which fills the card and keeps the UseInfoBean. A tap on the card passes
 * that bean and pos to SendBlessActivity.
 */
package com.qualerix.hrm.library.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.IUserBirthdayView;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.bean.AnniversaryCareListBean;
import com.qualerix.hrm.library.bean.UseInfoBean;
import com.qualerix.hrm.library.presenter.HeartCarePresenter;
import com.google.gson.Gson;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.HeadImgWeights;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import unnamed.AppLog;
import unnamed.DateUtil;
import unnamed.LoadingDialogHelper2;
import unnamed.NumberSpanUtils;

/**
 * 生日祝福
 */

public class BirthdayDetailActivity extends BaseActivity implements View.OnClickListener,IUserBirthdayView,ToolbarListener{
    private TextView totday_tip;
    private TextView birthday;
    private HeadImgWeights head_img;
    private TextView uname;
    private TextView depart;
    private ImageView pic_tips;
    private LinearLayout main_li;
    private User user;
    private HeartCarePresenter heartCarePresenter;
    private String receiveUid = "";
    private UseInfoBean useInfoBean; //对象传到发送生日界面

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_birthday_detail);
        initbar();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Non-null only when the extras hold "user"; it switches getUserBirhtdayInfo to anniversary
     * mode.
     */
    private AnniversaryCareListBean listbean;
    /**
     * Stays -1 unless an anniversary entry supplied its list position.
     */
    private int pos = -1;
    private void initView() {
        user = DataManager.getInstance(BaseApplication.getContext()).getUser();
        heartCarePresenter = new HeartCarePresenter(this);
        Bundle bundle = new Bundle();
        bundle = getIntent().getExtras();
        // receiveUid is read directly from the extras and identifies whose details are fetched.
        receiveUid = bundle.getString("receiveUid");
        if(bundle.containsKey("user"))
        {
            listbean = (AnniversaryCareListBean) bundle.getSerializable("user");
            pos = bundle.getInt("pos");
        }
        AppLog.w("mk",receiveUid+"----1");
        totday_tip = (TextView) findViewById(R.id.totday_tip);
        birthday = (TextView) findViewById(R.id.birthday);
        head_img = (HeadImgWeights) findViewById(R.id.head_img);
        uname = (TextView) findViewById(R.id.uname);
        depart = (TextView) findViewById(R.id.depart);
        pic_tips = (ImageView) findViewById(R.id.pic_tips);
        main_li = (LinearLayout) findViewById(R.id.main_li);
        main_li.setOnClickListener(this);
        // The waiting dialog is shown before the request whose answer arrives in
        // getUserBirhtdayInfo.
        LoadingDialogHelper2.showWaittingDialog(BirthdayDetailActivity.this);
        heartCarePresenter.getBirthDetail(user.getVisit_id(),user.getUser_id(),receiveUid);

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Runs before initView and reads the same extras: a "user" entry selects the anniversary
     * title, and otherwise the birthday title is used.
     */
    private void initbar() {
        CommonToolBars commonToolBar = getCommonToolBar();
        commonToolBar.setmListener(this);
        Bundle bundle = getIntent().getExtras();
        if(bundle.containsKey("user"))
        {

            commonToolBar.setTitle("周年榜单");
        }else {
            commonToolBar.setTitle("生日榜单");
        }
        commonToolBar.showLeftImageView();

    }

    @Override
    public void getUserBirhtdayInfo(UseInfoBean useInfoBean) {
        // A null bean leaves the screen as laid out and useInfoBean unset.
        if (useInfoBean != null)
        {
            // In anniversary mode, the year count and join date come from the list entry passed
            // in, while the name, head image, department and sex come from the fetched info.
            if(listbean != null){
                this.useInfoBean = useInfoBean;
                AppLog.w("user_1",new Gson().toJson(this.useInfoBean));
                // The anniversary count is followed by its suffix text; for example, 3 becomes
                // "3周年".
                totday_tip.setText(listbean.getAnniversary()+"周年");
                head_img.setData(useInfoBean.getBirthUserInfo().getUserHeadImg(),useInfoBean.getBirthUserInfo().getName(),95,95);
                birthday.setText(DateUtil.StringToDateNoZero(listbean.getCutJoinDate()));
                uname.setText(useInfoBean.getBirthUserInfo().getName());
                depart.setText(useInfoBean.getBirthUserInfo().getDeptName());
                // Only the exact male and female values add a sex icon after the name; any other
                // value leaves the name plain.
                if (useInfoBean.getBirthUserInfo().getSex().equals("男"))
                {
                    NumberSpanUtils.setDrable(R.mipmap.man_sex,uname,1);
                }else if (useInfoBean.getBirthUserInfo().getSex().equals("女"))
                {
                    NumberSpanUtils.setDrable(R.mipmap.women_sex,uname,1);
                }
            }else {
                this.useInfoBean = useInfoBean;
                AppLog.w("user_1",new Gson().toJson(this.useInfoBean));
                // Prefixing an empty string turns the year into text so it can be joined with the
                // month-day part.
                String currentTime = "" + DateUtil.getAppointTime("y");
                // Builds this year's date from the current year plus the birthday cut string; day
                // is the span from today to it, and 0 means today. A passed date uses next year.
                String birthDay = currentTime+"-"+useInfoBean.getBirthUserInfo().getCutBirthday();
                int day = DateUtil.daysBetween(DateUtil.getCurentYearofDay(),birthDay);
                if (day < 0) {
                    // The year plus 1 is in parentheses so that the addition happens before the
                    // string concatenation.
                    birthDay = (DateUtil.getAppointTime("y") + 1)+"-"+useInfoBean.getBirthUserInfo().getCutBirthday();
                    day = DateUtil.daysBetween(DateUtil.getCurentYearofDay(),birthDay);
                }
                // For example, a birthday three days away shows "3天后生日", while a span of 0 shows
                // the today message.
                if (day == 0)
                {
                    totday_tip.setText("今天生日");
                }else {
                    totday_tip.setText(day+"天后"+"生日");
                }

                head_img.setData(useInfoBean.getBirthUserInfo().getUserHeadImg(),useInfoBean.getBirthUserInfo().getName(),95,95);
                // The displayed birthday is the month-day part alone, formatted by
                // StringToDateNoZero.
                birthday.setText(DateUtil.StringToDateNoZero(useInfoBean.getBirthUserInfo().getCutBirthday()));
                uname.setText(useInfoBean.getBirthUserInfo().getName());
                depart.setText(useInfoBean.getBirthUserInfo().getDeptName());
                if (useInfoBean.getBirthUserInfo().getSex().equals("男"))
                {
                    NumberSpanUtils.setDrable(R.mipmap.man_sex,uname,1);
                }else if (useInfoBean.getBirthUserInfo().getSex().equals("女"))
                {
                    NumberSpanUtils.setDrable(R.mipmap.women_sex,uname,1);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        // useInfoBean is null until getUserBirhtdayInfo has stored a result, and pos is -1 outside
        // anniversary mode; both are passed on as they stand.
        if (v.getId() == R.id.main_li)
        {
            Intent intent = new Intent(this,SendBlessActivity.class);
            Bundle bundle = new Bundle();
            bundle.putParcelable("user",useInfoBean);
            bundle.putInt("pos",pos);
            intent.putExtras(bundle);
            startActivity(intent);
        }else if (v.getId() == R.id.no_sign_out_li)
        {
            // no_sign_out_li opens AttenceStatisticsActivity, and the other listed ids do nothing.
            Intent intent = new Intent(this, AttenceStatisticsActivity.class);
            startActivity(intent);
        }else if (v.getId() == R.id.late_text_li)
        {

        }else if (v.getId() == R.id.leaveearly_li)
        {

        }
    }

    @Override
    public boolean onLeftImageListener() {
        // The toolbar back arrow closes the screen; the other toolbar callbacks only return false.
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
