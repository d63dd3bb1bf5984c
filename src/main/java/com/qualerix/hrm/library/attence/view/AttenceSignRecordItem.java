/*
 * Renders one attendance day as a two-row card. The upper row shows the sign-in punch and the
 * lower row shows the sign-out punch, each as a title, a rule-time subtitle, an address and a
 * status icon. setData takes RecordsBean lists and routes them to topShowByStatus and
 * bottomShowByStatus. setAttenceData takes AttendanceInfoListBean lists and routes them to the
 * Statuss variants, which also drive each row's appeal button or appeal-state label. Both entry
 * points call initviews first, then the row methods overwrite only the views their branch touches,
 * so views outside a branch keep their earlier state.
 */
package com.qualerix.hrm.library.attence.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.attence.bean.Records;
import com.qualerix.hrm.library.attence.bean.Records.DataBean.RecordsBean;
import com.qualerix.hrm.library.bean.AttendanceInfoListBean;
import com.google.gson.Gson;

import java.util.List;

import unnamed.AppLog;

/**
 * Child views are looked up once in initView and held in the fields below; every data call mutates
 * them in place rather than inflating again.
 */
public class AttenceSignRecordItem extends LinearLayout {
    /**
     * Views whose names start with first belong to the upper row and those starting with second to
     * the lower row; each row method writes only its own set.
     */
    TextView firstSignInTitle, secondSignOutTitle;
    TextView firstSignInSubTitle, secondSignOutSubTitle;
    TextView firstAddress, secondAddress;
    ImageView firstImage, secondImage;
    Context mContext;
    private FrameLayout frame_btn_one, frame_btn_two;
    ImageView appeal_btn, appeal_btn_two;
    TextView attence_status, attence_status_two;
    /**
     * Title color state list as defined by the layout, read before any status branch recolors a
     * title.
     */
    private ColorStateList titleColors;

    public AttenceSignRecordItem(Context context) {
        super(context);
        initView(context);
    }

    public AttenceSignRecordItem(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public AttenceSignRecordItem(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * type =1表示非第一条数据
     */
    private int type=0;

    /**
     * type =1表示非第一条数据
     */
    public void setAttenceData(List<AttendanceInfoListBean> as,int mtype){
        // Stored before initviews runs because initviews reads type to choose appeal-frame
        // visibility: 0 hides both frames, any other value shows them.
        type=mtype;
        initviews();
        // Needs at least two entries: index 0 fills the upper row and index 1 the lower row. A
        // shorter list throws IndexOutOfBoundsException and entries past index 1 are ignored.
        AttendanceInfoListBean before = as.get(0);
        topShowByStatuss(before.getSignStatus(),before);
        AttendanceInfoListBean next = as.get(1);
        bottomShowByStatuss(next.getSignStatus(),next);
    }
    public void setData(List<Records.DataBean.RecordsBean> as,int mtype){
        // Same order as setAttenceData: type must be set before initviews reads it.
        type=mtype;
        initviews();
        // Two or more records fill both rows from indexes 0 and 1; a single record fills only the
        // upper row, and an empty list throws at get(0).
        if(as.size()>1){
            RecordsBean before=as.get(0);
            RecordsBean next=as.get(1);
            topShowByStatus(before.getStatus(),before);
            bottomShowByStatus(next.getStatus(),next);
        }else{
            RecordsBean before=as.get(0);
            topShowByStatus(before.getStatus(),before);
            // The status argument 1 has no effect here, because a null item makes
            // bottomShowByStatus hide the whole lower row.
            bottomShowByStatus(1,null);
        }

    }

    private void initviews(){
        // Restoring the captured colors undoes the gray that statuses 0 and 1 applied on an
        // earlier call, so a reused item does not keep a stale title color.
        firstSignInTitle.setTextColor(titleColors);
        secondSignOutTitle.setTextColor(titleColors);
        // Runs on every data call, so changing type between calls updates the frames of both rows.
        if(type==0){
            frame_btn_one.setVisibility(View.GONE);
            frame_btn_two.setVisibility(View.GONE);
        }else{
            frame_btn_one.setVisibility(View.VISIBLE);
            frame_btn_two.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks one side of a rule-time range. For "09:00-18:00", i=0 gives "09:00" and any other i
     * gives "18:00". A value without a dash is returned whole, and null or empty gives "". Only
     * the first two dash-separated pieces are used.
     */
    private String getTime(String time,int i){
        String times="";
        if(!TextUtils.isEmpty(time)){

            if(time.contains("-")){
                String[] str=time.split("-");
                times=i==0?str[0]:str[1];
            }else{
                times=time;
            }

        }
        return times;
    }

    /**
     *0 表示未签到，1 未签退 2 迟到 3 早退 4 正常工作 5 正常
     */
    private void topShowByStatuss(int mstatus,AttendanceInfoListBean item){

        // Values 0 and 1 show only a gray title with the scheduled time; 2 to 5 show the punch
        // time, address and an icon; 6 shows only the rule time in the subtitle. Any other value
        // leaves the upper row as a previous call set it.
        if(mstatus==0){
            // The title color starts from its layout default (set in initviews); the "not
            // signed" states then recolor only the title.
            firstSignInTitle.setText("未签到 (上班时间"+getTime(item.getRuleTimeCut(),0)+")");
            firstSignInTitle.setTextColor(mContext.getResources().getColor(R.color.color_99));
            firstSignInSubTitle.setVisibility(GONE);
            firstAddress.setVisibility(GONE);
            firstImage.setVisibility(GONE);
        }else if(mstatus==1){
            // Status 1 reads the second half of the range (i=1), so even the upper row shows the
            // off-duty time here.
            firstSignInTitle.setText("未签退 (下班时间"+getTime(item.getRuleTimeCut(),1)+")");
            firstSignInTitle.setTextColor(mContext.getResources().getColor(R.color.color_99));
            firstSignInSubTitle.setVisibility(GONE);
            firstAddress.setVisibility(GONE);
            firstImage.setVisibility(GONE);
        }else if(mstatus==2){
            // Punched states put the actual sign time in the title and the scheduled start in the
            // subtitle; among 2, 3 and 5 only the icon resource differs.
            firstSignInTitle.setText("签到  "+item.getSignTime());
            firstSignInSubTitle.setVisibility(VISIBLE);
            firstSignInSubTitle.setText("(上班时间"+getTime(item.getRuleTimeCut(),0)+")");
            firstAddress.setVisibility(VISIBLE);
            firstAddress.setText(item.getPosition());
            firstImage.setVisibility(VISIBLE);
            firstImage.setImageResource(R.mipmap.attence_sign_in_later );
        }else if(mstatus==3){
            firstSignInTitle.setText("签到  "+item.getSignTime());
            firstSignInSubTitle.setVisibility(VISIBLE);
            firstSignInSubTitle.setText("(上班时间"+getTime(item.getRuleTimeCut(),0)+")");
            firstAddress.setVisibility(VISIBLE);
            firstAddress.setText(item.getPosition());
            firstImage.setVisibility(VISIBLE);
            firstImage.setImageResource(R.mipmap.attence_sign_out_earlier);
        }else if(mstatus==4){
            // Only the status 4 branch logs the whole item, serialized to JSON with Gson, before
            // rendering.
            AppLog.warn("record",new Gson().toJson(item));
            firstSignInTitle.setText("签到  "+item.getSignTime());
            firstSignInSubTitle.setVisibility(VISIBLE);
            // Status 4 keeps the subtitle visible but empty, unlike 2, 3 and 5, which show the
            // rule time.
            firstSignInSubTitle.setText("");
            firstAddress.setVisibility(VISIBLE);
            firstAddress.setText(item.getPosition());
            firstImage.setVisibility(VISIBLE);
            firstImage.setImageResource(R.mipmap.attence_work);
        }else if(mstatus==5){
            firstSignInTitle.setText("签到  "+item.getSignTime());
            firstSignInSubTitle.setVisibility(VISIBLE);
            firstSignInSubTitle.setText("(上班时间"+getTime(item.getRuleTimeCut(),0)+")");
            firstAddress.setVisibility(VISIBLE);
            firstAddress.setText(item.getPosition());
            firstImage.setVisibility(VISIBLE);
            firstImage.setImageResource(R.mipmap.sign_normal);
        }else if(mstatus==6){
            firstSignInTitle.setText("");
            firstSignInSubTitle.setVisibility(VISIBLE);
            firstSignInSubTitle.setText("上班时间"+getTime(item.getRuleTimeCut(),0));
            firstAddress.setVisibility(VISIBLE);
            firstAddress.setText(item.getPosition());
            firstAddress.setVisibility(GONE);
            firstImage.setVisibility(VISIBLE);
            firstImage.setImageResource(R.mipmap.attence_work);
            firstImage.setVisibility(GONE);
        }
        // Appeal state is handled after the sign status and independently of it. -2 offers the
        // appeal button; 0 to 3 show a text label, with 3 colored color_ff5b45 and the rest
        // color_66; 4 hides both. Any other value leaves their visibility unchanged.
        if(item.getAppealStatus()==-2){
            appeal_btn.setVisibility(View.VISIBLE);
            attence_status.setVisibility(View.GONE);
            // The listener captures this item, so each call replaces the previous one and a tap
            // always appeals the record bound last.
            appeal_btn.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    // Extras: rid holds the record id, theme carries the sign status as text,
                    // recordType passes through unchanged and pos is fixed at -1.
                    mBundle.putString("rid",""+item.getRecordId());
                    mBundle.putString("theme",""+item.getSignStatus());
                    mBundle.putString("recordType",item.getRecordType());
                    mBundle.putInt("pos",-1);
                    intent.putExtras(mBundle);
                    // The target activity is named by string and resolved in the context's package
                    // at launch, so it does not have to be visible to this module at compile time.
                    intent.setClassName(mContext, "com.qualerix.dianshangbao.oawork.AttenceAppealActivity");
                    mContext.startActivity(intent);
                }
            });
        }else if(item.getAppealStatus()==0){//待处理
            appeal_btn.setVisibility(View.GONE);
            attence_status.setVisibility(View.VISIBLE);
            attence_status.setText("待处理");
            attence_status.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }else if(item.getAppealStatus()==1){//处理中
            appeal_btn.setVisibility(View.GONE);
            attence_status.setVisibility(View.VISIBLE);
            attence_status.setText("处理中");
            attence_status.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }else if(item.getAppealStatus()==2){//已同意
            appeal_btn.setVisibility(View.GONE);
            attence_status.setVisibility(View.VISIBLE);
            attence_status.setText("已同意");
            attence_status.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }else if(item.getAppealStatus()==3){//已拒绝
            appeal_btn.setVisibility(View.GONE);
            attence_status.setVisibility(View.VISIBLE);
            attence_status.setText("已拒绝");
            attence_status.setTextColor(mContext.getResources().getColor(R.color.color_ff5b45));
        }else if(item.getAppealStatus()==4){//不可申诉
            appeal_btn.setVisibility(View.GONE);
            attence_status.setVisibility(View.GONE);
        }
    }

    /**
     * Upper row for RecordsBean data. It uses the same layout per status 0 to 5 as
     * topShowByStatuss but reads getRuleTime and getAddress. It has no status 6 branch and never
     * touches the appeal views.
     */
    private void topShowByStatus(int mstatus,RecordsBean item){

        if(mstatus==0){
            firstSignInTitle.setText("未签到 (上班时间"+getTime(item.getRuleTime(),0)+")");
            firstSignInTitle.setTextColor(mContext.getResources().getColor(R.color.color_99));
            firstSignInSubTitle.setVisibility(GONE);
            firstAddress.setVisibility(GONE);
            firstImage.setVisibility(GONE);
        }else if(mstatus==1){
            firstSignInTitle.setText("未签退 (下班时间"+getTime(item.getRuleTime(),1)+")");
            firstSignInTitle.setTextColor(mContext.getResources().getColor(R.color.color_99));
            firstSignInSubTitle.setVisibility(GONE);
            firstAddress.setVisibility(GONE);
            firstImage.setVisibility(GONE);
        }else if(mstatus==2){
            firstSignInTitle.setText("签到  "+item.getSignTime());
            firstSignInSubTitle.setVisibility(VISIBLE);
            firstSignInSubTitle.setText("(上班时间"+getTime(item.getRuleTime(),0)+")");
            firstAddress.setVisibility(VISIBLE);
            firstAddress.setText(item.getAddress());
            firstImage.setVisibility(VISIBLE);
            firstImage.setImageResource(R.mipmap.attence_sign_in_later );
        }else if(mstatus==3){
            firstSignInTitle.setText("签到  "+item.getSignTime());
            firstSignInSubTitle.setVisibility(VISIBLE);
            firstSignInSubTitle.setText("(上班时间"+getTime(item.getRuleTime(),0)+")");
            firstAddress.setVisibility(VISIBLE);
            firstAddress.setText(item.getAddress());
            firstImage.setVisibility(VISIBLE);
            firstImage.setImageResource(R.mipmap.attence_sign_out_earlier);
        }else if(mstatus==4){
            AppLog.warn("record",new Gson().toJson(item));
            firstSignInTitle.setText("签到  "+item.getSignTime());
            firstSignInSubTitle.setVisibility(VISIBLE);
            firstSignInSubTitle.setText("");
            firstAddress.setVisibility(VISIBLE);
            firstAddress.setText(item.getAddress());
            firstImage.setVisibility(VISIBLE);
            firstImage.setImageResource(R.mipmap.attence_work);
        }else if(mstatus==5){
            firstSignInTitle.setText("签到  "+item.getSignTime());
            firstSignInSubTitle.setVisibility(VISIBLE);
            firstSignInSubTitle.setText("(上班时间"+getTime(item.getRuleTime(),0)+")");
            firstAddress.setVisibility(VISIBLE);
            firstAddress.setText(item.getAddress());
            firstImage.setVisibility(VISIBLE);
            firstImage.setImageResource(R.mipmap.sign_normal);
        }
    }

    /**
     *0 表示未签到，1 未签退 2 迟到 3 早退 4 正常工作 5 正常
     */
    private void bottomShowByStatuss(int mstatus,AttendanceInfoListBean item){
        // Lower-row counterpart of topShowByStatuss. Punches are labeled as sign-out and use the
        // second half of the rule range, except status 0, which still shows the first half.
        if(mstatus==0){
            secondSignOutTitle.setText("未签到 (上班时间"+getTime(item.getRuleTimeCut(),0)+")");
            secondSignOutTitle.setTextColor(mContext.getResources().getColor(R.color.color_99));
            secondSignOutSubTitle.setVisibility(GONE);
            secondAddress.setVisibility(GONE);
            secondImage.setVisibility(GONE);
        }else if(mstatus==1){
            secondSignOutTitle.setText("未签退 (下班时间"+getTime(item.getRuleTimeCut(),1)+")");
            // When getIsNew() returns 1, the not-signed-out title is blanked, leaving the lower
            // row with an empty gray title and nothing else visible.
            if(item.getIsNew()==1){
                secondSignOutTitle.setText("");
            }
            secondSignOutTitle.setTextColor(mContext.getResources().getColor(R.color.color_99));
            secondSignOutSubTitle.setVisibility(GONE);
            secondAddress.setVisibility(GONE);
            secondImage.setVisibility(GONE);
        }else if(mstatus==2){
            secondSignOutTitle.setText("签退  "+item.getSignTime());
            secondSignOutSubTitle.setVisibility(VISIBLE);
            secondSignOutSubTitle.setText("(下班时间"+getTime(item.getRuleTimeCut(),1)+")");
            secondAddress.setVisibility(VISIBLE);
            secondAddress.setText(item.getPosition());
            secondImage.setVisibility(VISIBLE);
            // The lower row reuses the upper row's icon per status, so status 2 shows
            // attence_sign_in_later here as well.
            secondImage.setImageResource(R.mipmap.attence_sign_in_later );
        }else if(mstatus==3){
            secondSignOutTitle.setText("签退  "+item.getSignTime());
            secondSignOutSubTitle.setVisibility(VISIBLE);
            secondSignOutSubTitle.setText("(下班时间"+getTime(item.getRuleTimeCut(),1)+")");
            secondAddress.setVisibility(VISIBLE);
            secondAddress.setText(item.getPosition());
            secondImage.setVisibility(VISIBLE);
            secondImage.setImageResource(R.mipmap.attence_sign_out_earlier);
        }else if(mstatus==4){
            secondSignOutTitle.setText("签退  "+item.getSignTime());
            secondSignOutSubTitle.setVisibility(VISIBLE);
            secondSignOutSubTitle.setText("");
            secondAddress.setVisibility(VISIBLE);
            secondAddress.setText(item.getPosition());
            secondImage.setVisibility(VISIBLE);
            secondImage.setImageResource(R.mipmap.attence_work);
        }else if(mstatus==5){
            secondSignOutTitle.setText("签退  "+item.getSignTime());
            secondSignOutSubTitle.setVisibility(VISIBLE);
            secondSignOutSubTitle.setText("(下班时间"+getTime(item.getRuleTimeCut(),1)+")");
            secondAddress.setVisibility(VISIBLE);
            secondAddress.setText(item.getPosition());
            secondImage.setVisibility(VISIBLE);
            secondImage.setImageResource(R.mipmap.sign_normal);
        }else if(mstatus==6){
            secondSignOutTitle.setText("");
            secondSignOutSubTitle.setVisibility(VISIBLE);
            secondSignOutSubTitle.setText("下班时间"+getTime(item.getRuleTimeCut(),1));
            secondAddress.setVisibility(VISIBLE);
            secondAddress.setText(item.getPosition());
            secondAddress.setVisibility(GONE);
            secondImage.setVisibility(VISIBLE);
            secondImage.setImageResource(R.mipmap.attence_work);
            secondImage.setVisibility(GONE);
        }

        // Mirrors the upper-row appeal handling on appeal_btn_two and attence_status_two, using
        // this item's record id and sign status.
        if(item.getAppealStatus()==-2){
            appeal_btn_two.setVisibility(View.VISIBLE);
            attence_status_two.setVisibility(View.GONE);
            appeal_btn_two.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    Bundle mBundle = new Bundle();
                    mBundle.putString("rid",""+item.getRecordId());
                    mBundle.putString("theme",""+item.getSignStatus());
                    mBundle.putString("recordType",item.getRecordType());
                    mBundle.putInt("pos",-1);
                    intent.putExtras(mBundle);
                    intent.setClassName(mContext, "com.qualerix.dianshangbao.oawork.AttenceAppealActivity");
                    mContext.startActivity(intent);
                }
            });
        }else if(item.getAppealStatus()==0){//待处理
            appeal_btn_two.setVisibility(View.GONE);
            attence_status_two.setVisibility(View.VISIBLE);
            attence_status_two.setText("待处理");
            attence_status_two.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }else if(item.getAppealStatus()==1){//处理中
            appeal_btn_two.setVisibility(View.GONE);
            attence_status_two.setVisibility(View.VISIBLE);
            attence_status_two.setText("处理中");
            attence_status_two.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }else if(item.getAppealStatus()==2){//已同意
            appeal_btn_two.setVisibility(View.GONE);
            attence_status_two.setVisibility(View.VISIBLE);
            attence_status_two.setText("已同意");
            attence_status_two.setTextColor(mContext.getResources().getColor(R.color.color_66));
        }else if(item.getAppealStatus()==3){//已拒绝
            appeal_btn_two.setVisibility(View.GONE);
            attence_status_two.setVisibility(View.VISIBLE);
            attence_status_two.setText("已拒绝");
            attence_status_two.setTextColor(mContext.getResources().getColor(R.color.color_ff5b45));
        }else if(item.getAppealStatus()==4){//不可申诉
            appeal_btn_two.setVisibility(View.GONE);
            attence_status_two.setVisibility(View.GONE);
        }
    }

    /**
     *0 表示未签到，1 未签退 2 迟到 3 早退 4 正常工作 5 正常
     */
    private void bottomShowByStatus(int mstatus,RecordsBean item){
        // A non-null item first makes the title visible again, because an earlier call with null
        // may have hidden it. For statuses outside 0 to 5, that is the only change.
        if(null!= item){
            secondSignOutTitle.setVisibility(VISIBLE);
            if(mstatus==0){
                secondSignOutTitle.setText("未签到 (上班时间"+getTime(item.getRuleTime(),0)+")");
                secondSignOutTitle.setTextColor(mContext.getResources().getColor(R.color.color_99));
                secondSignOutSubTitle.setVisibility(GONE);
                secondAddress.setVisibility(GONE);
                secondImage.setVisibility(GONE);
            }else if(mstatus==1){
                secondSignOutTitle.setText("未签退 (下班时间"+getTime(item.getRuleTime(),1)+")");
                secondSignOutTitle.setTextColor(mContext.getResources().getColor(R.color.color_99));
                secondSignOutSubTitle.setVisibility(GONE);
                secondAddress.setVisibility(GONE);
                secondImage.setVisibility(GONE);
            }else if(mstatus==2){
                secondSignOutTitle.setText("签退  "+item.getSignTime());
                secondSignOutSubTitle.setVisibility(VISIBLE);
                secondSignOutSubTitle.setText("(下班时间"+getTime(item.getRuleTime(),1)+")");
                secondAddress.setVisibility(VISIBLE);
                secondAddress.setText(item.getAddress());
                secondImage.setVisibility(VISIBLE);
                secondImage.setImageResource(R.mipmap.attence_sign_in_later );
            }else if(mstatus==3){
                secondSignOutTitle.setText("签退  "+item.getSignTime());
                secondSignOutSubTitle.setVisibility(VISIBLE);
                secondSignOutSubTitle.setText("(下班时间"+getTime(item.getRuleTime(),1)+")");
                secondAddress.setVisibility(VISIBLE);
                secondAddress.setText(item.getAddress());
                secondImage.setVisibility(VISIBLE);
                secondImage.setImageResource(R.mipmap.attence_sign_out_earlier);
            }else if(mstatus==4){
                secondSignOutTitle.setText("签退  "+item.getSignTime());
                secondSignOutSubTitle.setVisibility(VISIBLE);
                secondSignOutSubTitle.setText("");
                secondAddress.setVisibility(VISIBLE);
                secondAddress.setText(item.getAddress());
                secondImage.setVisibility(VISIBLE);
                secondImage.setImageResource(R.mipmap.attence_work);
            }else if(mstatus==5){
                secondSignOutTitle.setText("签退  "+item.getSignTime());
                secondSignOutSubTitle.setVisibility(VISIBLE);
                secondSignOutSubTitle.setText("(下班时间"+getTime(item.getRuleTime(),1)+")");
                secondAddress.setVisibility(VISIBLE);
                secondAddress.setText(item.getAddress());
                secondImage.setVisibility(VISIBLE);
                secondImage.setImageResource(R.mipmap.sign_normal);
            }
        }else{
            // Hides all four lower-row views, used when only one record exists for the day.
            secondSignOutTitle.setVisibility(GONE);
            secondSignOutSubTitle.setVisibility(GONE);
            secondAddress.setVisibility(GONE);
            secondImage.setVisibility(GONE);
        }
    }

    /**
     * Called from every constructor before any data arrives. Field initializers have already run,
     * so type is 0 here and both appeal frames start hidden until a data call passes another type.
     */
    void initView(Context mContext) {
        this.mContext = mContext;
        // Inflated without a parent and then added as the only child of this vertical layout, so
        // every lookup below searches the inflated tree.
        View view = LayoutInflater.from(mContext).inflate(R.layout.layout_sign_record_item,
                null);
        firstSignInTitle = (TextView) view.findViewById(R.id.attence_sign_in_time_tv);
        // Captured straight after lookup, before any status branch can recolor the title;
        // initviews restores both titles from it.
        titleColors = firstSignInTitle.getTextColors();
        firstSignInSubTitle = (TextView) view.findViewById(R.id.attence_sign_in_normal_time_tv);
        firstAddress = (TextView) view.findViewById(R.id.attence_sign_in_pleace_tv);
        firstImage = (ImageView) view.findViewById(R.id.attence_sign_in_state_tv);

        secondSignOutTitle = (TextView) view.findViewById(R.id.attence_sign_out_time_tv);
        secondSignOutSubTitle = (TextView) view.findViewById(R.id.attence_sign_out_normal_time_tv);
        secondAddress = (TextView) view.findViewById(R.id.attence_sign_out_pleace_tv);
        secondImage = (ImageView) view.findViewById(R.id.attence_sign_out_state_tv);

        appeal_btn = (ImageView) view.findViewById(R.id.appeal_btn);
        attence_status = (TextView) view.findViewById(R.id.attence_status);
        appeal_btn_two = (ImageView) view.findViewById(R.id.appeal_btn_two);
        attence_status_two = (TextView) view.findViewById(R.id.attence_status_two);

        frame_btn_one = (FrameLayout) view
                .findViewById(R.id.frame_btn_one);
        frame_btn_two = (FrameLayout) view
                .findViewById(R.id.frame_btn_two);
        if(type==0){
            frame_btn_one.setVisibility(View.GONE);
            frame_btn_two.setVisibility(View.GONE);
        }else{
            frame_btn_one.setVisibility(View.VISIBLE);
            frame_btn_two.setVisibility(View.VISIBLE);
        }
        setOrientation(LinearLayout.VERTICAL);
        addView(view);
    }

}
