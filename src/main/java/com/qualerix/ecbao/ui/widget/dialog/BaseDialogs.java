/*
 * Wraps one android.app.Dialog, built once in the constructor, whose content view comes from the
 * subclass's getView and has no title bar and a transparent window background. The show, dismiss
 * and setter methods all forward to that one dialog, and the setters return this so calls can be
 * chained.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public abstract class BaseDialogs {
	protected Context mContext;
	private Dialog mDialog;
	protected LayoutInflater mLayoutInflater;

	/**
	 * Both abstract hooks are called from here, so a subclass override runs before that subclass's
	 * own field initializers and constructor body. A style id of zero selects the single-argument
	 * Dialog constructor.
	 */
	public BaseDialogs(Context context) {
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
		if (getDialogStyleId() == 0) {
			mDialog = new Dialog(mContext);
		} else {
			mDialog = new Dialog(mContext, getDialogStyleId());
		}
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialog.setContentView(getView());
		mDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

	}


	public void dismiss() {
		mDialog.dismiss();
	}

	protected abstract int getDialogStyleId();

	protected Window getDialogWindow() {
		return mDialog.getWindow();
	}

	protected abstract View getView();

	public boolean isShowing() {
		return mDialog.isShowing();
	}

	public BaseDialogs setCancelable(boolean cancel) {
		mDialog.setCancelable(cancel);
		return this;
	}

	public BaseDialogs setCanceledOnTouchOutside(boolean cancel) {
		mDialog.setCanceledOnTouchOutside(cancel);
		return this;
	}
	
	public BaseDialogs setdismissListeren(DialogInterface.OnDismissListener listener) {
		mDialog.setOnDismissListener(listener);
		return this;
	}
	

	public void show() {
		mDialog.show();
	}

}
