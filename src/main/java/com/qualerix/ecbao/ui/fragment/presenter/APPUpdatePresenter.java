/*
 * Decides, after home data arrives, whether to prompt for an app update or show a home activity
 * popup. check() first saves the shop list locally, then branches on the model's version_update
 * value: "1" or "2" means an update exists, and "1" alone makes it forced, so declining or closing
 * the prompt finishes the activity and exits the process. In auto-tip mode the prompt appears only
 * if the update is forced or twelve hours have passed since the last prompt, and a declined
 * optional prompt falls through to the activity popup. Otherwise results go only to the callback.
 * The isOnUpdate flag, set when the user accepts, lets the dismiss listener tell acceptance from
 * refusal.
 */
package com.qualerix.ecbao.ui.fragment.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.StoreDataBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.HomeDataModel;
import com.qualerix.ecbao.ui.activity.HomeWebActivity;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.ecbao.ui.widget.dialog.HomeAtivityDialog;
import com.qualerix.ecbao.ui.widget.dialog.UpdateEcbaoDialog;
import unnamed.DateUtils;
import unnamed.StringUtils;

public class APPUpdatePresenter {

	private Activity activity;
	private View showLoactionview;
	private Context mContext;
	private HomeDataModel homeDataModel;
	private UpdateEcbaoDialog updateDialog;
	
	private APPUpdateCallBack callBack;
	/**
	 * When false, the presenter shows no update or activity dialog itself and only reports through
	 * the callback.
	 */
	private boolean isAutoTip =true;
	/**
	 * Set on accepting the update, so the prompt's dismiss listener, which also fires on that
	 * dismiss, does not treat it as a refusal.
	 */
	private boolean isOnUpdate =false;

	public APPUpdatePresenter(Context mContext, Activity activity,
			View showLoactionview, HomeDataModel homeDataModel) {
		super();
		this.mContext = mContext;
		this.activity = activity;
		this.homeDataModel = homeDataModel;
		this.showLoactionview = showLoactionview;
		
	}
	public APPUpdatePresenter(Context mContext, Activity activity,
			View showLoactionview, HomeDataModel homeDataModel ,boolean isAutoTip) {
		super();
		this.mContext = mContext;
		this.activity = activity;
		this.homeDataModel = homeDataModel;
		this.showLoactionview = showLoactionview;
		this.isAutoTip = isAutoTip;
	}

	/**
	 * Builds the download dialog with the model's update text; when it closes, a forced update
	 * finishes the activity and exits the process instead of letting the user continue.
	 */
	private void doUpdate(final HomeDataModel model) {
		String update_data = model.getUpdate_data();
		updateDialog = new UpdateEcbaoDialog(activity,
				showLoactionview,update_data);
		updateDialog
				.setOnDismissListener(new PopupWindow.OnDismissListener() {

					@Override
					public void onDismiss() {
						updateDialog.installTag = false;
						if (isForce(model)) {
							activity.finish();
							System.exit(0);
						} else {
							updateDialog.dismiss();
						}
					}
				});
	}

	/**
	 * 通过版本更新类型来确定是否需要强制更新
	 */
	private boolean isForce(HomeDataModel model) {

		// Only "1" yields true: for "2" the first part holds but the second fails, so that update
		// is optional. getVersion_update must be non-null or equals throws.
		if ((model.getVersion_update().equals("1") || model.getVersion_update()
				.equals("2"))
			&& model.getVersion_update().equals("1"))
			return true;
		else {
			return false;
		}
	}

	/**
	 * 通过是否满足弹出时间和是否强制得出是否需要展示
	 */
	private boolean isHasEnoughCondition() {
		// The time check is the left operand of ||, so it runs first on every call, and a forced
		// prompt still records the current time as the last shown.
		return isShowUpdateTimeEnough() || isForce(homeDataModel);
	}
	
	private boolean isNeedUpdate(HomeDataModel model) {

		// True for "1" (forced) or "2" (optional); any other value means no update.
		return (model.getVersion_update().equals("1")
				|| model.getVersion_update().equals("2"));

	}

	/**
	 * 距上次提示超过12小时则记录当前时间并返回true
	 */
	private boolean isShowUpdateTimeEnough() {
		boolean tag = false;
		long lastupdate = DataManager.getInstance(activity).getSystemSettingManager().getLastShowUpdate();
		long minus12hour = DateUtils.getMillsByHour(12);
		// Example: if the last prompt was stored thirteen hours ago, the gap exceeds the
		// twelve-hour threshold, so now is saved and true returned; at eleven hours nothing is
		// stored and the prompt is skipped.
		if ((System.currentTimeMillis() - lastupdate) > minus12hour) {
			DataManager.getInstance(activity).getSystemSettingManager().setLastShowUpdate(System.currentTimeMillis());
			tag = true;

		}

		return tag;
	}

	/**
	 * 保存更新店铺列表到本地
	 */
	private void saveStoreLists() {
		if(homeDataModel.getShop_list() != null && homeDataModel.getShop_list().size() > 0){
			// The stored value is first set to an empty bean, then to a new bean holding the
			// model's shop list.
			DataManager.getInstance(activity).getStoreManager().setStores(new StoreDataBean());
			StoreDataBean bean = new StoreDataBean();
			bean.addStoreList(homeDataModel.getShop_list());
			DataManager.getInstance(activity).getStoreManager().setStores(bean);
		}else {
			// With an empty or missing shop list the stored stores are left untouched and the user
			// is asked to bind a shop.
			Toast.makeText(activity, "请店铺管理快捷入口中绑定店铺", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 检查并弹相应的提示框
	 */
	private void showPopou() {
		if (isNeedUpdate(homeDataModel)) {
			if(isAutoTip){
				//检查版本
				if (isHasEnoughCondition()) {
					showUpdateTip(homeDataModel);
				}
			}else{
				//返回是否有新版本
				if(callBack != null){
					// Outside auto-tip mode the caller decides what to do; nothing is shown here.
					callBack.isHasNewVersion(true);
				} 
			}
		} else {
			if(isAutoTip){
				// With no update pending, auto-tip mode moves on to the home activity popup; the
				// callback hears false in both modes.
				checkHasActivity();
			}
			if(callBack != null){
				callBack.isHasNewVersion(false);
			} 
		}
	}

	/**
	 * Entry point: the shop list is saved before any prompt runs, and the model passed to the
	 * constructor is used throughout.
	 */
	public void check() {
		
		saveStoreLists();

		showPopou();

	}

	public void checkHasActivity() {
		// 有新的首页活动时保存活动版本到本地并弹出活动框
		if (homeDataModel.getActiveVersion() > DataManager.getInstance(activity).getSystemSettingManager().getHomeActivityVersion()) {
			// The version is saved before the dialog shows, so each activity version pops up once:
			// with 3 stored and 4 in the model, it shows and stores 4, and a later check compares
			// 4 > 4 and skips.
			DataManager.getInstance(activity).getSystemSettingManager().setHomeActivityVersion(homeDataModel.getActiveVersion());
			
			final HomeAtivityDialog dialog = new HomeAtivityDialog(activity, R.style.home_dialog_style);
			dialog.setClicklistener(new HomeAtivityDialog.ClickListenerInterface() {
				
				@Override
				public void doConfirm() {
					// Confirm opens the activity page in HomeWebActivity, passing its link under
					// the "url" extra.
					Intent intent = new Intent();
					intent.setClass(activity, HomeWebActivity.class);
					intent.putExtra("url", homeDataModel.getActiveToUrl());
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
					dialog.dismiss();
				}
				
				@Override
				public void doCancel() {
					dialog.dismiss();
				}
			});
			
			dialog.show();
			dialog.setImage(homeDataModel.getActiveImageUrl());
		}
	}

	public APPUpdateCallBack getCallBack() {
		return callBack;
	}

	public void setCallBack(APPUpdateCallBack callBack) {
		this.callBack = callBack;
	}
	/**
	 * Shows the update confirm dialog for the model; its two buttons and its dismiss listener
	 * together decide between downloading, exiting and moving on.
	 */
	public void showUpdateTip(final HomeDataModel model){
		
		final ConfirmDialog confirmDialog = new ConfirmDialog(
				mContext);
		confirmDialog
				.setListener(new ConfirmDialog.ConfirmDialogListener() {
					@Override
					public void confirmListener() { 
						//下载更新
						isOnUpdate = true;
						doUpdate(model);
						confirmDialog.dismiss();
					}

					@Override
					public void cancelListener() {
						// Refusing a forced update finishes the activity and exits the process; an
						// optional one just closes.
						if (isForce(model)) {
							activity.finish();
							System.exit(0);
							confirmDialog
									.dismiss();
						} else {
							confirmDialog
									.dismiss();
						}
					}
				});

		// 弹框消失监听
		confirmDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(
							DialogInterface dialog) {
						// 是否强制升级
						if (isForce(model )) {
							// 强制升级
							if (isOnUpdate) {
								confirmDialog
										.dismiss();
							} else {
								// A forced prompt closed without accepting exits just as the
								// cancel button does.
								activity.finish();
								System.exit(0);
								confirmDialog
										.dismiss();
							}
						} else {
							if (isOnUpdate) {
								confirmDialog
										.dismiss();
							} else {
								// A declined optional update still lets auto-tip mode show the
								// home activity popup afterwards.
								if(isAutoTip){
									checkHasActivity();
								}
								confirmDialog
										.dismiss();
							}
						}
					}
				});
		
		// 弹框显示更新
		// 强制升级
		if (isForce(model)) {
			// Server text takes precedence over the default string; "|" marks line breaks, so
			// "a|b" shows as two lines.
			String content = "";
			if(StringUtils.isNotBlank(model.getUpdate_info())){
				content = model.getUpdate_info();
				
			}else{
				content = activity.getResources().getString(
						R.string.update_content_force);
			}
			// For a forced update the third label comes from update_cancel instead of the
			// update_waite used for optional ones.
			confirmDialog
					.show(activity
							.getResources()
							.getString(
									R.string.update_title),
							content.replace("|", "\n"),
							activity.getResources()
									.getString(
											R.string.update_cancel),
							activity.getResources()
									.getString(
											R.string.update_waite_update));
		}
		// 非强制升级
		else {

			String content = "";
			if(StringUtils.isNotBlank(model.getUpdate_info())){
				content = model.getUpdate_info();
				
			}else{
				content = activity.getResources().getString(
						R.string.update_content_no_force);
			}
			confirmDialog
					.show(activity
							.getResources()
							.getString(
									R.string.update_title),
							content.replace("|", "\n"),
							activity.getResources()
									.getString(
											R.string.update_waite),
							activity.getResources()
									.getString(
											R.string.update_waite_update));
		}
	}

}
