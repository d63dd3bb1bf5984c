/*
 * Wraps an Android Dialog that the constructor builds from two abstract hooks, a theme id and a
 * content view, and exposes show, dismiss and a few chained setters. The dialog has no title bar
 * and keeps the soft keyboard hidden.
 */
package com.qualerix.dianshangbao.oawork.contact.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 不带EditText的Dialog基类
 *
 */
public abstract class BaseDialog {
	/**生成内容布局*/
	protected abstract View createContentView();
	protected Context context;
	protected LayoutInflater inflater;
	private Dialog dialog;
	/**获取主题资源*/
	protected abstract int getThemeResId();
	/**获取dialog的window*/
	protected Window getDialogWindow()
	{
		return dialog.getWindow();
	}
	public BaseDialog(Context context) {
		this.context = context;
		inflater = LayoutInflater.from(context);
		// Both hooks run inside this constructor, before subclass field initializers, so they can
		// rely only on context and inflater, and fields they assign must have no initializer or it
		// would overwrite them. A theme id of 0 uses the default Dialog theme.
		if (getThemeResId() == 0) {
			dialog = new Dialog(context);
		} else {
			dialog = new Dialog(context, getThemeResId());
		}
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(createContentView());
		Window window = dialog.getWindow();
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**关闭*/
	public void dismiss() {
		dialog.dismiss();
	}

	public boolean isShowing() {
		return dialog.isShowing();

	}
	/** 设置是否可以通过点Dialog外部或者按返回键来取消Dialog
	 */
	public BaseDialog setCancelable(boolean flag) {
		dialog.setCancelable(flag);
		return this;
	}

	public BaseDialog setdismissListeren(DialogInterface.OnDismissListener listener) {
		dialog.setOnDismissListener(listener);
		return this;
	}

	/**显示Dialog*/
	public void show() {
		dialog.show();
	}
}
