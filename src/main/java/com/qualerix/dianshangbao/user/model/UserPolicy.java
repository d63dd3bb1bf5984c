/*
 * Gatekeeper for messaging features: a singleton that keeps the most recent Context, asks
 * UserCenter whether the user is a VIP to decide if sending or receiving is restricted, and shows
 * upgrade prompts. A shared static flag lets only one of the two prompts be visible at a time.
 */
package com.qualerix.dianshangbao.user.model;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;

import com.qualerix.weidiget.TwoButtonDialog;

import java.util.Date;

/**
 * 权限控制
 */
public class UserPolicy {
	private static final String SP_USER_POLICY = "sp_user_policy";
	private static final String SP_KEY_DATE = "sp_key_date";
	private static final String SP_KEY_SEND_COUNT = "sp_key_send_count";
	
	private static final int SEND_COUNT_MAX = 10;
	
	private static UserPolicy mIns;
	
	private Context mContext;
	private SharedPreferences mSp;
	
	private int iSendCount;
	private Date mDate;
	
	private UserPolicy(Context context){
		mContext = context;
	}
	
	/**
	 * Each call after the first replaces the stored context with the given one, so the singleton
	 * keeps a reference to whatever was passed last.
	 */
	public static UserPolicy getIns(Context context){
		if(mIns == null){
			mIns = new UserPolicy(context);
		} else {
			mIns.setContext(context);
		}
		return mIns;
	}
	
	/**
	 * Shared by both dialog methods, so while either prompt is up, calls to the other are ignored
	 * too; each button resets it before dismissing.
	 */
	private static boolean isShowingUnlockDialog = false;
	
	/**
	 * 仅显示一个解锁弹窗
	 * @param activity
	 */
	public static void showUnlockReceiveDialog(Activity activity) {
		if(!isShowingUnlockDialog){
			isShowingUnlockDialog = true;
			TwoButtonDialog.confirm(activity, "该私密消息已加锁。升级会员后解锁消息，看看TA到底和你说了什么~", "取消", "升级会员", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShowingUnlockDialog = false;
					dialog.dismiss();
				}
			}, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShowingUnlockDialog = false;
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * 仅显示一个解锁弹窗
	 * @param activity
	 */
	public static void showUnlockSendDialog(Activity activity) {
		if(!isShowingUnlockDialog){
			isShowingUnlockDialog = true;
			TwoButtonDialog.confirm(activity, "升级为会员可以享受无限消息数量特权，随心所欲地和TA交往畅聊.", "取消", "升级会员", new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShowingUnlockDialog = false;
					dialog.dismiss();
				}
			}, new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					isShowingUnlockDialog = false;
					dialog.dismiss();
				}
			});
		}
	}
	
	/**
	 * Restricted exactly when UserCenter.getVIP reports false; isSendRestricted uses the same
	 * test.
	 */
	public boolean isReceiveRestricted(){
		return !UserCenter.getIns().getVIP();
	}
	
	public boolean isSendRestricted(){
		return !UserCenter.getIns().getVIP();
	}
	
	public void addSendCount(){
	}

	private void saveCount(int count) {
		
	}
	
	private void saveDate(Date date) {
		
	}
	
	public void setContext(Context context){
		mContext = context;
	}
}
