/*
 * Shows a full-screen, half-dimmed overlay with a trial-status card on top of other views.
 * setShowType first resolves a version label from the numeric versionType. It then inflates either
 * the trial-remaining card or the expired card as a child, and shows or hides the admin and
 * personal sections or the buy button. "Buy now" clicks go to the DialogSelectListing given to
 * setListening, while the two dismiss buttons hide the overlay and store a date-plus-user marker
 * in shared preferences. The section fields exist only after a card has been inflated, and each
 * call adds another card rather than replacing the previous one.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.DensityUtils;
import unnamed.ToastUtil;

public class ProbationLinearlayout extends RelativeLayout{

	Context context;
	private String version;
	DialogSelectListing mdialogSelectListing;
	RelativeLayout adminRel;
	RelativeLayout persopmalRel;
	TextView probationDay1;
	private final String version1 = "电商宝财务版";
	private final String version2 = "电商宝ERP版";
	private final String version3 = "电商宝交易版";
	private final int type1 = 1;
	private final int type2 = 2;
	private final int type3 = 3;
	/**
	 * Returning true consumes every touch that reaches the overlay, so views underneath never
	 * receive it while the overlay is visible.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return true;
	}

    /**
     * Preference file name and key under which putValu writes the dismissal marker; a single key
     * means each write replaces the previous one.
     */
    private static String SPNAMEFORSHOWDIALOG = "probationdialog";
    private static String SPNAMEFORSHOWD = "dialog";
	/**
	 * Builds the marker by appending the current user's id directly after MainActivity.getYMD(),
	 * then writes it with commit, which saves synchronously before returning.
	 */
	private void putValu(){
		User mUser = DataManager.getInstance(AijuApplication.getContext()).getUser();
		String saveDateYMD = MainActivity.getYMD()+mUser.getUser_id();
		SharedPreferences mSharedPreferences = AijuApplication.getContext().getSharedPreferences(SPNAMEFORSHOWDIALOG, Context.MODE_PRIVATE);
		SharedPreferences.Editor mEditor = mSharedPreferences.edit();
		mEditor.putString(SPNAMEFORSHOWD, saveDateYMD);
		mEditor.commit();
	}
	public ProbationLinearlayout(Context context) {
		super(context);
		initView(context);
	}

	public ProbationLinearlayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public ProbationLinearlayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	void initView(Context context){
		this.context = context;
		this.setGravity(Gravity.CENTER);
		// The colour is black with alpha 0x7f (127 of 255), so the screen behind shows through at
		// roughly half brightness.
		this.setBackgroundColor(Color.parseColor("#7f000000"));
	}

	/**
	 * Maps 1, 2 and 3 to one of the three version names. Any other value leaves version unchanged,
	 * and if it was never set the card label becomes "null " through string concatenation.
	 */
	private void showByType(int type){
		switch(type){
			case type1:
				version = version1;
				break;
			case type2:
				version = version2;
				break;
			case type3:
				version = version3;
				break;
		}
	}

    /**
     * showByType must run first because both card builders read version. ALLHIden still inflates
     * the trial card but hides both of its sections, and JIAOYIBAN behaves exactly like
     * NOPROTION_PERSONNEL.
     */
    public void setShowType(DialogType type, String probationText, int versionType){
        showByType(versionType);
        switch (type) {
            case HAVEPROBATION_ADMIN:
                haveProbationCase();
                setProbation( probationText);
                setRelativeLayoutShowOrHiden(true);
                break;
            case NOPROTION_ADMIN:
                noProbationCase(versionType);
                setButtonShowOrHiden(View.VISIBLE);
                break;
            case HAVEPROBATION_PERSONNEL:
                haveProbationCase();
                setProbation(probationText);
                setRelativeLayoutShowOrHiden(false);
                break;
            case NOPROTION_PERSONNEL:
                noProbationCase(versionType);
                setButtonShowOrHiden(View.GONE);
                break;
            case JIAOYIBAN:
                noProbationCase(versionType);
                setButtonShowOrHiden(View.GONE);
                break;
            case ALLHIden:
                haveProbationCase();
                setAllHiden();
                break;
        }
    }

	/**
	 * Assigned only by noProbationCase, so setButtonShowOrHiden works only after an expired card
	 * has been built.
	 */
	private Button no_buy;

	private void setAllHiden() {
		adminRel.setVisibility(View.GONE);
		persopmalRel.setVisibility(View.GONE);
	}

	private void setButtonShowOrHiden(int type){
		no_buy.setVisibility(type);
	}
	//无试用
	void noProbationCase(int type){
		// The card is 322 by 450 dp, converted to pixels for this screen's density.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 322), DensityUtils.dip2px(context, 450));
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent, so the layout params above must be set by hand.
		View view = mInflater.inflate(R.layout.probation_no_dialog, null);
		view.setLayoutParams(params);
		TextView noProbationText = (TextView) view.findViewById(R.id.no_probation_string);
		// For versionType 3 a fixed "cannot use this page" text replaces the "<version> expired"
		// text.
		if(type == 3){
			Log.i("qwer", "抱歉，您无法使用本页面的功能");
			noProbationText.setText("抱歉，您无法使用本页面的功能");
		}else{
			noProbationText.setText(version+"已到期");
			Log.i("qwer", "抱歉，您无法使用本页面的功能");
		}
		no_buy = (Button) view.findViewById(R.id.right_noe_buy);
		// The buy click is forwarded only when a listener has been registered; otherwise a toast
		// reports the missing listener and nothing else happens.
		no_buy.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				if (null != mdialogSelectListing) {
					mdialogSelectListing.rightNowBuy();
				}else{
					ToastUtil.show("probationlineatlayout 立即订购没设置监听");
				}

			}});
		this.addView(view);
	}
	//有试用
	void haveProbationCase(){
		// Assigns adminRel, persopmalRel and probationDay1, which setProbation,
		// setRelativeLayoutShowOrHiden and setAllHiden dereference without checks.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(DensityUtils.dip2px(context, 322), DensityUtils.dip2px(context, 450));
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = mInflater.inflate(R.layout.probation_have_dialog, null);
		view.setLayoutParams(params);
		adminRel = (RelativeLayout) view.findViewById(R.id.admin_rel);
		persopmalRel = (RelativeLayout) view.findViewById(R.id.personal_rel);
		probationDay1 = (TextView) view.findViewById(R.id.probation_day);
		TextView versionName = (TextView) view.findViewById(R.id.version_name);
		versionName.setText(version+" ");
		//下次在提示
		view.findViewById(R.id.next_tip).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
                putValu();
            }
		});
		//立即订购
		view.findViewById(R.id.right_noe_buy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (null != mdialogSelectListing) {
					mdialogSelectListing.rightNowBuy();
				}else{
					ToastUtil.show("probationlineatlayout 立即订购没设置监听");
				}

			}
		});
		view.findViewById(R.id.known).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
                putValu();
            }
		});
		this.addView(view);
	}

	/**
	 * Public, but usable only after haveProbationCase has run, because probationDay1 is assigned
	 * there.
	 */
	public void setProbation(String daystext){
		probationDay1.setText(daystext);
	}
	/**
	 * Keeps exactly one of the two sections visible: admin when true, personal when false.
	 */
	private void setRelativeLayoutShowOrHiden(boolean isAdmin){
		if(isAdmin){
			adminRel.setVisibility(View.VISIBLE);
			persopmalRel.setVisibility(View.GONE);
		}else{
			adminRel.setVisibility(View.GONE);
			persopmalRel.setVisibility(View.VISIBLE);
		}
	}
	//订购
	public interface DialogSelectListing {
		public void rightNowBuy();
	};

	//对外接口
	public void setListening(DialogSelectListing listing){
		mdialogSelectListing = listing;
	}

	/**
	 * Only hides the overlay, without writing the marker that the dismiss buttons store.
	 */
	public void hideDialog (){
		this.setVisibility(View.GONE);
	}
	public enum DialogType{
        //有试用期的个人
        HAVEPROBATION_PERSONNEL,
        HAVEPROBATION_ADMIN,
        NOPROTION_PERSONNEL,
        NOPROTION_ADMIN,
        JIAOYIBAN,
        ALLHIden
    }
}
