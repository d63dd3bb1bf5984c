/*
 * Wraps a picker TimePopupWindow so one screen can use it for either a start or an end time, and
 * returns the chosen date through helperInterface. Both constructors store the context, anchor
 * view and default date, then build the popup and its listener. startPopou records which field is
 * being picked and shows the popup at the bottom, preset to defaultDate. On select or cancel, the
 * listener passes that stored tag to the callback, then dismisses the popup.
 */
package com.qualerix.hrm.library.activity.helper;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Date;

public class TimePopupHelper {


    public static final int PICK_TIME_FROM  = 1;

    public static final int PICK_TIME_END = 2;

    private static final String TAG = "TimePopupHelper";

    /**
     * Set by startPopou. On select or cancel it is cleared only when a callback is set; close
     * clears it directly.
     */
    private boolean mIsShow = false;

    /**
     *  默认时间
     */
    private Date defaultDate ;

    /**
     * Remembered between startPopou and the listener, so each callback reports which field it
     * answers.
     */
    private int pickTimeTag = PICK_TIME_FROM;

    private Context mContext;

    private View parent;

    private TimePopupWindow.Type showType = TimePopupWindow.Type.MONTH_DAY_HOUR_MIN;

    TimePopupWindow mTimePopou;

    private helperInterface mInterface;

    public interface helperInterface{

        public  void  callBackForData(int tag,Date date,boolean isFull,String timeStr);
        public  void  cancel( int tag);
    }

    public TimePopupHelper(Context mContext, View parent, Date defaultDate) {
        this.mContext = mContext;
        this.parent = parent;
        this.defaultDate = defaultDate;
        // Logging dereferences defaultDate, so a null default date throws here.
        Log.e(TAG, defaultDate.toString());
        Log.e(TAG,this.defaultDate.toString());
        initPopou(this.mContext);
    }

    public TimePopupHelper(Context mContext, View parent, Date defaultDate, TimePopupWindow.Type type) {
        this.mContext = mContext;
        this.parent = parent;
        this.defaultDate = defaultDate;
        this.showType = type;
        Log.e(TAG, defaultDate.toString());
        Log.e(TAG,this.defaultDate.toString());
        initPopou(this.mContext);
    }

    private  void initPopou(Context mContext){

        mTimePopou = new TimePopupWindow(mContext,showType
                );
        mTimePopou.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, boolean no, String s) {
                // Without a callback the popup is still dismissed, but mIsShow stays true.
                if(mInterface != null){
                    mInterface.callBackForData(pickTimeTag, date,no,s);
                    mIsShow = false;
                }
                mTimePopou.dismiss();
            }

            @Override
            public void candel() {
                if(mInterface != null){
                    mInterface.cancel(pickTimeTag);
                    mIsShow = false;
                }
                mTimePopou.dismiss();
            }
        });

    }


    public  void   startPopou(int tag){

        // Any tag other than the two constants is only logged; the popup is not shown and
        // pickTimeTag keeps its old value.
        if(tag != PICK_TIME_FROM && tag!= PICK_TIME_END){
            Log.e(TAG, "tag init fail");
        }else{

            mIsShow = true;

            pickTimeTag = tag;
            if(mTimePopou == null){
                initPopou(this.mContext);
            }
            // Reuses the current defaultDate each time, so setDefaultDate changes the preset for
            // the next show.
            mTimePopou.showAtLocation(parent,Gravity.BOTTOM, 0, 0,defaultDate );
        }
    }

    public  void  close(){
        mIsShow = false;
        mTimePopou.dismiss();
    }

    public helperInterface getmInterface() {
        return mInterface;
    }

    public void setmInterface(helperInterface mInterface) {
        this.mInterface = mInterface;
    }

    public boolean isShow() {
        return mIsShow;
    }

    public Date getDefaultDate() {
        return defaultDate;
    }

    public void setDefaultDate(Date defaultDate) {
        this.defaultDate = defaultDate;
    }
}
