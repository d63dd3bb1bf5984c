/*
 * Shows a title, a message and two buttons from the dialog_confirm layout, and hands each button
 * press to an optional ConfirmDialogListener. The views are looked up only in onCreate, so the
 * text setters need the dialog to have been created. For that reason the show overloads call
 * show() first, then fill in the title, content, button labels, listener and outside-touch
 * behaviour.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualerix.ecbao.R;

public class ConfirmDialog extends BaseDialog implements View.OnClickListener {

	public interface ConfirmDialogListener {

		/**
		 * 取消按钮监听
		 */
		void cancelListener();

		/**
		 * 确定按钮监听
		 */
		void confirmListener();
	}

	private Button mCancelBtn;
	private TextView mContent;
	private View mDividerLine;
	private ConfirmDialogListener listener;
	private Button mIKnowBtn;

	private TextView mTipTitle;

	public ConfirmDialog(Context context) {
		super(context);
	}

	public ConfirmDialog(Context context, int themeResId) {
		super(context, themeResId);
	}

	protected ConfirmDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	/**
	 * The button handlers read the listener field at click time, so a listener set after init
	 * still gets the presses. With no listener a press does nothing, and the handlers never
	 * dismiss the dialog themselves.
	 */
	private void init() {
		mTipTitle = (TextView) findViewById(R.id.confirm_dialog_title);
		mContent = (TextView) findViewById(R.id.comfirm_dialog_content);
		mCancelBtn = (Button) findViewById(R.id.confirm_dialog_cancel_btn);
		mIKnowBtn = (Button) findViewById(R.id.confirm_dialog_confirm_btn);
		setBackgroundFollowParent();

		mIKnowBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (listener != null) {
					listener.confirmListener();
				}
			}
		});
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.cancelListener();
				}
			}
		});
	}

	public ConfirmDialogListener getListener() {
		return listener;
	}

	/**
	 * When a listener is set it is called and the dialog is left open; only when there is no
	 * listener does the matching button dismiss the dialog.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.confirm_dialog_cancel_btn:
			if (listener != null) {
				listener.cancelListener();
				break;
			}
			dismiss();
			break;
		case R.id.confirm_dialog_confirm_btn:
			if (listener != null) {
				listener.confirmListener();
				break;
			}
			dismiss();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_confirm);
		init();
	}

	public void setConfirmButtonText(String confirmText) {
		mIKnowBtn.setText(confirmText);
	}

	public void setContent(String content) {
		mContent.setText(content);
	}

	public void setContentGravity(int gravity) {
		mContent.setGravity(gravity);
	}

	public void setListener(ConfirmDialogListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		mTipTitle.setText(title);
	}

	public void setcancelButtonText(String cancelButtonText) {
		mCancelBtn.setText(cancelButtonText);
	}

	/**
	 * Keeps whatever listener is already set, passing null through if there is none.
	 */
	public void show(String title, String content) {
		show(title, content, getListener() == null ? null : getListener());
	}

	/**
	 * Null button texts leave the layout's labels unchanged, and touching outside the dialog
	 * cancels it.
	 */
	public void show(String title, String content, ConfirmDialogListener listener) {
		show(title, content, null, null, listener, true);
	}

	public void show(String title, String content, String cancelBtnText, String okBtnText) {
		show(title, content, cancelBtnText, okBtnText, getListener() == null ? null : getListener(), true);
	}

	/**
	 * show() must run first because, on the first call, it triggers onCreate, which looks up the
	 * views the setters write to. A null cancel or OK text keeps the current label, while a null
	 * listener replaces any earlier one.
	 */
	public void show(String title, String content, String cancelBtnText, String okBtnText,
			ConfirmDialogListener listener, boolean canceledOnTouchOutside) {
		show();
		setTitle(title);
		if (cancelBtnText != null) {
			setcancelButtonText(cancelBtnText);
		}
		if (okBtnText != null) {
			setConfirmButtonText(okBtnText);
		}
		setContent(content);
		setListener(listener);
		setCanceledOnTouchOutside(canceledOnTouchOutside);
	}

}
