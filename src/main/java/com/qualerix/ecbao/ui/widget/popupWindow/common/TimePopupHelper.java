/*
 * Wraps the picker library's TimePopupWindow so a caller can open it for either the start or the
 * end of a range and get the chosen date back with that role attached. startPopou records the role
 * in pickTimeTag and marks the helper as shown. The library's select or cancel callback then
 * forwards to helperInterface and clears the shown flag. The second setmInterface overload adapts
 * the simpler Interface to this flow by forwarding only the formatted date.
 */
package com.qualerix.ecbao.ui.widget.popupWindow.common;

import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.View;

import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Date;

import unnamed.DateUtils;

public class TimePopupHelper {

	public static final int PICK_TIME_FROM =1;
	public static final int PICK_TIME_END =2;
	private static  final String TAG = "TimePopupHelper";
	/**
	 * pick_tag echoes the value given to startPopou, so one listener can serve both ends of a
	 * range.
	 */
	public interface helperInterface
	{
		public void callBackForData(int pick_tag,Date date,boolean use_former,String string);
		public void cancel(int pick_tag);
	}
	
	
	                                                                       
	//封装操作显示选定时间的
	TimePopupWindow mTimePopou;

	/**
	 * @return the mInterface
	 */
	public helperInterface getmInterface() {
		return mInterface;
	}

	/**
	 * @param mInterface the mInterface to set
	 */
	public void setmInterface(helperInterface mInterface) {
		this.mInterface = mInterface;
	}
	private helperInterface mInterface;
	/**
	 * Overwritten by every valid startPopou call and read back in both library callbacks.
	 */
	private int pickTimeTag = PICK_TIME_FROM ;//默认为始时间
	
	private Context mContext;
	private View parent;
	private Date defaultDate;
	
	public TimePopupHelper(Context context, View parent, Date defaultDate)
	{
		this.mContext = context;
		this.parent = parent;
		this.defaultDate =  defaultDate;
		Log.e(TAG, defaultDate.toString());
		Log.e(TAG, this.defaultDate.toString());
		//初始化显示
		initPopou(mContext);
	}
	/**
	 * Cleared by a select or cancel only when an interface is set, and always by close.
	 */
	private boolean mIsShow = false;
	private TimePopupWindow.Type showType = TimePopupWindow.Type.YEAR_MONTH_DAY;
	public TimePopupHelper(Context context, View parent, Date defaultDate,
			TimePopupWindow.Type type) {
		this.mContext = context;
		this.parent = parent;
		this.defaultDate = defaultDate;
		this.showType = type;
		Log.e(TAG, defaultDate.toString());
		Log.e(TAG, this.defaultDate.toString());
		//初始化显示
		initPopou(mContext);
	}
	/**
	 * Called from the constructors, and again by startPopou if mTimePopou is ever null.
	 */
	private void initPopou(Context context) {
		mTimePopou = new TimePopupWindow(context,showType);
		//popuwindow的监听
		mTimePopou.setOnTimeSelectListener(new TimePopupWindow.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date,boolean useOriginDate,String string) {
				if (mInterface != null) {
					mInterface.callBackForData(pickTimeTag, date,useOriginDate, string);
					mIsShow = false;
				}
				// Dismisses after a selection even when no interface is set; the cancel path does
				// not dismiss here.
				mTimePopou.dismiss();	
			}

			@Override
			public void candel() {
				if (mInterface != null) {
					mInterface.cancel(pickTimeTag);
					mIsShow = false;
				}
			}
		});
	}

	public Date getDefaultDate() {
		return defaultDate;
	}

	public void setDefaultDate(Date defaultDate) {
		this.defaultDate = defaultDate;
	}

	public void startPopou(int tag) {
		// Only PICK_TIME_FROM and PICK_TIME_END open the picker; any other tag just logs, and the
		// shown flag stays unchanged.
		if (tag!=PICK_TIME_FROM&&tag!=PICK_TIME_END)
		{
			Log.e(TAG, "tag init fail");
		}
		else 
		{
			mIsShow = true;
			this.pickTimeTag = tag;
			if (mTimePopou==null)
			{
				initPopou(mContext);
			}
			// Anchors the picker to the bottom of the parent view, opened at whatever defaultDate
			// holds at this moment.
			mTimePopou.showAtLocation(parent, Gravity.BOTTOM, 0, 0, defaultDate);
		}
	}
	
	public void mSetOutsideTouchable()
	{
		mTimePopou.mSetOutsideTouchable();
	}

	/**
	 * Clears the flag before dismissing, so isShow reports false even if the library fires no
	 * cancel callback.
	 */
	public void close() {
		mIsShow = false;
		mTimePopou.dismiss();
	}

	public boolean isShow() {
		return mIsShow;
	}

	

	/**
	 * Old bills screen: the picked day as yyyy-MM-dd.
	 */
	public interface Interface
	{
		public void getTime(String time);
	}

	/**
	 * Replaces any helperInterface set earlier. Cancels are ignored, and the pick role is dropped,
	 * since only the formatted date is passed on.
	 */
	public void setmInterface(final Interface timeInterface) {
		setmInterface(new helperInterface() {
			@Override
			public void callBackForData(int pick_tag, Date date, boolean use_former, String string) {
				timeInterface.getTime(DateUtils.dateFormatYYYYmmdd(date));
			}

			@Override
			public void cancel(int pick_tag) {
			}
		});
	}
}
