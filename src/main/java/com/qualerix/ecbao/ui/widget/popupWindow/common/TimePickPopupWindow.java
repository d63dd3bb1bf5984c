/*
 * Shows a date-range popup that offers quick range buttons (today, yesterday, week, month,
 * quarter) and two rows for picking an exact start and end date. A quick button reports its tag
 * through TimePickInterface.callBackForTag and closes the popup. A row click opens a
 * TimePopupHelper picker, and the picked date returns through getPickResult into saveFromDate or
 * saveEndDate. The confirm button reports both dates through userChooseCallBack. The interface
 * must be set with setPikcInterface before the user taps anything, or the clicks only dismiss the
 * popup.
 */
package com.qualerix.ecbao.ui.widget.popupWindow.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.widget.popupWindow.BasePopWindow;
import com.bigkoo.pickerview.TimePopupWindow;

import java.util.Date;

import unnamed.DateUtils;
import unnamed.AppLog;
import unnamed.StringUtils;

public class TimePickPopupWindow extends BasePopWindow implements
		android.view.View.OnClickListener {
	private static final String TAG = "TimePickPopupWindow";
	/**
	 * Callbacks to the owner. Every dismiss also calls choiceBack, so a quick-range click produces
	 * callBackForTag followed by choiceBack, and a confirm produces userChooseCallBack followed by
	 * choiceBack.
	 */
	public interface TimePickInterface {
		public void callBackForTag(int tag);
		public void choiceBack();
		public void userChooseCallBack(Date date_from,Date date_end);
	}

	private Button mTodayBtn;
	private Button mYestodayBtn;
	private Button mWeekendBtn;
	private Button mMonthBtn;
	private Button mQuaterBtn;
	private Button mConfirmBtn;

	private View mMenuView;
	private RelativeLayout mChooseLayout, mFromChooseLayout, mEndChooseLayout;


	private TextView mFromTimeTv, mEndTimeTv;//分别指向始末时间

	//历史记录的tag
	public static final int TIME_YESTODAY = -1;
	public static final int TIME_TODAY = 0;
	public static final int TIME_WEEKEND = 1;
	public static final int TIME_MONTH = 2;
	public static final int TIME_QUATER = 3;
	/**
	 * Not matched by any case in showHistory, so passing it as the initial tag falls into the
	 * default branch and highlights the week button.
	 */
	public static final int TIME_PICK = 5;
	private TimePickInterface mPikcInterface;
	private Context mContext;
	private View mParentView;
	/**
	 * Stay null until the caller passes them in or the user picks one; the confirm button stays
	 * hidden until both are non-null.
	 */
	private Date saveFromDate = null, saveEndDate = null;
	/**
	 * -2 means no quick-range button is highlighted on open; initWindow only calls showHistory
	 * when the value differs from -2.
	 */
	private int SelectTag = -2;//选定tag，若给初始默认买值，显示未默认选择记录
	private TimePopupHelper mPikcHelper;
	private LinearLayout mUpLayout;
	/**
	 * YEAR_MONTH switches every date label to the year-month format and hides the quick-range
	 * layout in initWindow.
	 */
	private TimePopupWindow.Type type = TimePopupWindow.Type.YEAR_MONTH_DAY;//显示类型,默认

	/**
	 * 给定天数的tag时使用
	 * @param context
	 * @param parent
	 * @param date
	 * @param date2
	 * @param selectTag
	 */
	public TimePickPopupWindow(Context context, View parent, Date date,
			Date date2, int selectTag) {
		super(context);
		this.mContext = context;
		this.mParentView = parent;
		// Saved dates take priority: when a start date is given, selectTag is ignored and no quick
		// button is highlighted.
		if (date != null)
		{
			this.saveFromDate = date;
			this.saveEndDate = date2;
		} 
		else
		{
			this.SelectTag = selectTag;
		}

		initWindow();
	}

	/**
	 * 给定精确时间时使用,type决定日期显示精度{若为YEAR_MONTH精确到月}
	 * @param context
	 * @param parent
	 * @param date
	 * @param date2 
	 * @param type
	 */
	public TimePickPopupWindow(Context context, View parent, Date date, 
			Date date2,TimePopupWindow.Type type) {
		super(context);
		this.mContext = context;
		this.mParentView = parent;
		// Unlike the first constructor, this one never sets SelectTag, so no quick button is
		// highlighted.
		this.type = type;
		if (date != null)
		{
			this.saveFromDate = date;	
			this.saveEndDate = date2;		
		}
		
		initWindow();
	}

	/**
	 * get value and jduge
	 * @param tag
	 * @param date
	 */
	private void getPickResult(int tag, Date date) {
		// Writes the date into the label chosen by tag (PICK_TIME_FROM or PICK_TIME_END), in the
		// format chosen by type, and stores it. A tag matching neither constant changes nothing.
		if(!StringUtils.isBlank(date.toString()))
		{
			if( tag==TimePopupHelper.PICK_TIME_FROM)
			{
				if (type == TimePopupWindow.Type.YEAR_MONTH)
				{
					mFromTimeTv.setText(DateUtils.dateFormatYYYYmm(date));
				}
				else
				{
					mFromTimeTv.setText(DateUtils.dateFormatYYYYmmdd(date));
				}
				saveFromDate  = date ;
			} 
			if( tag==TimePopupHelper.PICK_TIME_END)
			{
				if (type == TimePopupWindow.Type.YEAR_MONTH)
				{
					mEndTimeTv.setText(DateUtils.dateFormatYYYYmm(date));
				}
				else
				{
					mEndTimeTv.setText(DateUtils.dateFormatYYYYmmdd(date));
				}
				saveEndDate = date ;			
			}
			// Confirm appears only once both ends are known, whether they came from the
			// constructor or from picks.
			if (saveFromDate!=null&&saveEndDate!=null)
			{
				mConfirmBtn.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * Static, so every instance shares it and each new window overwrites it in initTime; it seeds
	 * the start picker when no start date is saved.
	 */
	private static  Date defaultDate = null;
	
	/**
	 * 打开pickHelper  jduge 正确性
	 * @param date 显示时间
	 * @param tag_num 辨别标志
	 */
	private void initPickHelper(Date date,int tag_num) {
		//已打开情况
		if (mPikcHelper!=null&&mPikcHelper.isShow())
		{
			// Acts as a toggle: a click while a picker is open closes that picker and opens
			// nothing, so a second click is needed to open one.
			mPikcHelper.close();
		}
		else
		{
			// A fresh helper is built on each open. The shared defaultDate only satisfies the
			// constructor; setDefaultDate below replaces it with the date for this row.
			mPikcHelper = new TimePopupHelper(mContext,  mParentView,defaultDate,type);
			mPikcHelper.setmInterface(new TimePopupHelper.helperInterface() {
				@Override
				public void callBackForData(int tag, Date date,boolean flag,String string) {
					AppLog.e(TAG, "callBackForData");
					getPickResult(tag, date);
				}
				
				@Override
				public void cancel(int tag) {
					AppLog.e(TAG, "cancel");
					
				}
			});	
			// Must come before startPopou, which shows the picker at the helper's current default
			// date.
			mPikcHelper.setDefaultDate(date);
			mPikcHelper.startPopou(tag_num);
		}
	}

	private void initTime() {
		// Runs at the end of initWindow, so defaultDate is set before any row click can read it.
		defaultDate = new Date( System.currentTimeMillis()- DateUtils.getMills(7));//默认一周时间
		AppLog.e(TAG, defaultDate.toString());
	}

	/**
	 * init view and setListener
	 * @param mMenuView
	 */
	private void initView(View mMenuView) {
		mUpLayout = (LinearLayout) mMenuView.findViewById(R.id.time_pick_up_layout);
		mTodayBtn = (Button) mMenuView.findViewById(R.id.time_pick_today_btn);
mYestodayBtn = (Button) mMenuView.findViewById(R.id.time_pick_yestoday_btn);
mWeekendBtn = (Button) mMenuView.findViewById(R.id.time_pick_weekend_btn);
mMonthBtn = (Button) mMenuView.findViewById(R.id.time_pick_month_btn);
mQuaterBtn = (Button) mMenuView.findViewById(R.id.time_pick_quater_btn);
mConfirmBtn = (Button) mMenuView.findViewById(R.id.time_pick_confirm_btn);
// Hidden until getPickResult finds both dates set. Preset dates still leave it hidden here until
// the user picks again.
mConfirmBtn.setVisibility(View.GONE);
update();
//set listener
mTodayBtn.setOnClickListener(this);
 mYestodayBtn.setOnClickListener(this);
mWeekendBtn.setOnClickListener(this);
mMonthBtn.setOnClickListener(this);
mQuaterBtn.setOnClickListener(this);
mConfirmBtn.setOnClickListener(this);
mFromChooseLayout = (RelativeLayout) mMenuView.findViewById(R.id.time_pick_from_layout);
mFromChooseLayout.setOnClickListener(this);
mEndChooseLayout = (RelativeLayout) mMenuView.findViewById(R.id.time_pick_end_layout);
mEndChooseLayout.setOnClickListener(this);
mFromTimeTv = (TextView) mMenuView.findViewById(R.id.menu_time_from_tv);
mEndTimeTv = (TextView) mMenuView.findViewById(R.id.menu_time_end_tv);
// Restores dates passed to the constructor into their labels, using the same format rule as
// getPickResult.
if (saveEndDate != null)
{
	if (type == TimePopupWindow.Type.YEAR_MONTH)
					mEndTimeTv.setText(DateUtils
							.dateFormatYYYYmm(saveEndDate));
	else
					mEndTimeTv.setText(DateUtils
							.dateFormatYYYYmmdd(saveEndDate));
}
if (saveFromDate != null)
{
				if (type == TimePopupWindow.Type.YEAR_MONTH)
					mFromTimeTv.setText(DateUtils
							.dateFormatYYYYmm(saveFromDate));
				else
					mFromTimeTv.setText(DateUtils
							.dateFormatYYYYmmdd(saveFromDate));
		}
		// Fires on every dismiss, including the quick-button and confirm paths in onClick.
		this.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				if (mPikcInterface != null)
				{
					mPikcInterface.choiceBack();
				}
			}
		});
	}

	
	private void initWindow() {

		LayoutInflater inflater = (LayoutInflater) this.context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.popupwindow_time_pick, null);

		initView(mMenuView);
		// 设置popuwindow视图
		this.setContentView(mMenuView);
		//设置弹出窗口得宽度和高度
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 激活得到焦点
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.honePopupAnimation);
		// 设置背景透明颜色
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
		//赋值话记录
		if (SelectTag!=-2)
		{
			// Needs the buttons from initView, which is why initView runs before this step.
			showHistory(SelectTag);
		}
		if (type==TimePopupWindow.Type.YEAR_MONTH)
		{
			// Month-precision mode offers no quick ranges, only the two date rows.
			mUpLayout.setVisibility(View.GONE);
		}
		//初始化时间
		initTime();
	}

	/**
	 * 历史天数赋值
	 * @param tag
	 */
	private void showHistory(int tag) {

		switch (tag)
		{
			case TimePickPopupWindow.TIME_TODAY:
				mTodayBtn.setActivated(true);
				break;
			case TimePickPopupWindow.TIME_YESTODAY:
				mYestodayBtn.setActivated(true);
				break;
			case TimePickPopupWindow.TIME_WEEKEND:
				mWeekendBtn.setActivated(true);
				break;
			case TimePickPopupWindow.TIME_MONTH:
				mMonthBtn.setActivated(true);
				break;
			case TimePickPopupWindow.TIME_QUATER:
				mQuaterBtn.setActivated(true);
				;
				break;
			// Any tag without its own case, including TIME_PICK, highlights the week button.
			default:
				mWeekendBtn.setActivated(true);
				break;
		}
	}

	/**
	 * @return the mPikcInterface
	 */
	public TimePickInterface getPickInterface() {
		return mPikcInterface;
	}

	@Override
	public void onClick(View v) {
		// Quick-range buttons report their tag and close the popup. The date rows open a picker
		// and leave the popup open. Confirm validates the range before reporting it.
		switch (v.getId())
		{
			case R.id.time_pick_today_btn:
				if (mPikcInterface != null)
				{
					mPikcInterface.callBackForTag(TIME_TODAY);					
				}
				this.dismiss();
				break;
			case R.id.time_pick_yestoday_btn:
				if (mPikcInterface != null)
				{
					mPikcInterface.callBackForTag(TIME_YESTODAY);					
				}
				this.dismiss();
				break;
			case R.id.time_pick_weekend_btn:
				if (mPikcInterface != null)
				{
					mPikcInterface.callBackForTag(TIME_WEEKEND);					
				}
				this.dismiss();
				break;
			case R.id.time_pick_month_btn:
				if (mPikcInterface != null)
				{
					mPikcInterface.callBackForTag(TIME_MONTH);					
				}
				this.dismiss();
				break;
			case R.id.time_pick_quater_btn:
				if (mPikcInterface != null)
				{
					mPikcInterface.callBackForTag(TIME_QUATER);					
				}
				this.dismiss();
				break;
			case R.id.time_pick_from_layout:
				// Without a saved start date, the picker opens at the shared defaultDate computed
				// in initTime.
				if (saveFromDate!=null)
				{
					initPickHelper(saveFromDate,TimePopupHelper.PICK_TIME_FROM);
				}
				else
				{
					initPickHelper(defaultDate,TimePopupHelper.PICK_TIME_FROM);					
				}
				break;
			case R.id.time_pick_end_layout:
				
				if (saveEndDate!=null)
				{
					initPickHelper(saveEndDate,TimePopupHelper.PICK_TIME_END);
				}
				else
				{
					// Without a saved end date, the picker opens at the current time.
					initPickHelper(new Date(),TimePopupHelper.PICK_TIME_END);					
				}
				break;
			case R.id.time_pick_confirm_btn:
				if (mPikcInterface != null)
				{
					// The break here leaves the switch before dismiss, so the popup stays open and
					// the user can still pick the missing date.
					if (saveEndDate==null)
					{
						Toast.makeText(mContext, "起始时间未选定,请选择", Toast.LENGTH_SHORT).show();	
						break;
					}
					else 
					{
						if (saveFromDate==null)
						{
							Toast.makeText(mContext, "结束时间未选定!",Toast.LENGTH_SHORT).show();	
						}
						// Inclusive check: a start equal to the end is accepted. For example, a
						// start of March 5 and an end of March 1 shows a toast and does not call
						// back.
						if (saveFromDate.getTime()<=saveEndDate.getTime())
						{
							mPikcInterface.userChooseCallBack(saveFromDate,saveEndDate);
						}
						else {
							Toast.makeText(mContext, "结束时间不能在起始时间之前!", Toast.LENGTH_SHORT).show();	
						}
					}
				}
				// Reached in every confirm path except the early break above, so a rejected range
				// still closes the popup.
				this.dismiss();
				break;
			default:
				break;
		}
	}
	/**
	 * @param mPikcInterface the mPikcInterface to set
	 */
	public void setPikcInterface(TimePickInterface mPikcInterface) {
		this.mPikcInterface = mPikcInterface;
	}

}
