/*
 * Collects text from an EditText and passes it to EditDialogListener.callbackForConfirm only after
 * it passes validation. Empty input always shows a toast, and while isNeedLimitInputType is true
 * the text must also pass InputValidator.isfloat or onlyIsNum. The setters and show overloads
 * mirror ConfirmDialog, except that setContent sets the field's hint rather than its text. The
 * views exist only after onCreate, which the show overloads trigger by calling show() first.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;

import unnamed.InputValidator;

public class EditContentDialog extends BaseDialog {
	public interface EditDialogListener {
		/**
		 * 确定按钮监听
		 * 
		 * @param content
		 *            要传递的内容
		 */
		void callbackForConfirm(String content);

		/**
		 * 取消按钮监听
		 */
		void cancel();
	}

	private Button mCancelBtn;
	private EditText mContent;
	private View mDividerLine;
	private EditDialogListener listener;
	private Button mIKnowBtn;

	private TextView mTipTitle;
	/**
	 * True by default; only the boolean constructor or getContentEditText can turn it off. It is
	 * read once in init and again on each confirm press.
	 */
	private boolean isNeedLimitInputType = true;
	private Context mContext;

	public EditContentDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.mContext = context;
	}

	public EditContentDialog(Context context, boolean isNeedLimitInputType) {
		super(context);
		this.mContext = context;
		this.isNeedLimitInputType = isNeedLimitInputType;
	}

	protected EditContentDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.mContext = context;
	}

	private void init() {
		mTipTitle = (TextView) findViewById(R.id.confirm_dialog_title);
		mContent = (EditText) findViewById(R.id.edit_dialog_content);
		mCancelBtn = (Button) findViewById(R.id.confirm_dialog_cancel_btn);
		mIKnowBtn = (Button) findViewById(R.id.confirm_dialog_confirm_btn);
		setBackgroundFollowParent();
		// When the limit is off, the field is switched to plain text input; when it is on, the
		// layout's own input type is kept.
		if (!isNeedLimitInputType)
			mContent.setInputType(InputType.TYPE_CLASS_TEXT);
		mIKnowBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// An empty field shows the content_is_null toast and the listener is not called,
				// whatever the limit setting.
				if (mContent.getText().toString() == null || "".equals(mContent.getText().toString())) {
					Toast.makeText(mContext,
							mContext.getResources().getString(R.string.content_is_null), Toast.LENGTH_SHORT).show();
				} else {
					// With the limit on, text that neither validator accepts gets the not-a-number
					// toast instead of a callback; with the limit off, any non-empty text is
					// passed on.
					if (isNeedLimitInputType) {
						if (InputValidator.isfloat(mContent.getText().toString())
								|| InputValidator.onlyIsNum(mContent.getText().toString())) {
							if (listener != null) {
								listener.callbackForConfirm(mContent.getText().toString());
							}
						} else {
							Toast.makeText(mContext,
									mContext.getResources().getString(R.string.setup_ware_setup_is_not_number),
									Toast.LENGTH_SHORT).show();
						}
					} else if (listener != null)
						listener.callbackForConfirm(mContent.getText().toString());

				}
			}
		});
		// Like the confirm handler, this does not dismiss the dialog; with no listener the press
		// has no effect.
		mCancelBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (listener != null) {
					listener.cancel();
				}
			}
		});
	}



	/**
	 * Changing the flag here affects later confirm presses, but the input type set in init is not
	 * applied again. The returned field is null until onCreate has run.
	 */
	public EditText getContentEditText(boolean isNeedLimitInputType) {
		this.isNeedLimitInputType = isNeedLimitInputType;
		return mContent;
	}

	public EditDialogListener getListener() {
		return listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_edit_content);
		init();
	}

	@Override
	protected void setBackgroundFollowParent() {
		super.setBackgroundFollowParent();
	}

	public void setConfirmButtonText(String confirmText) {
		mIKnowBtn.setText(confirmText);
	}

	/**
	 * The content string becomes the field's hint, so it shows only while the field is empty and
	 * is never passed to the listener.
	 */
	public void setContent(String content) {
		mContent.setHint(content);
	}

	public void setContentGravity(int gravity) {
		mContent.setGravity(gravity);
	}

	public void setListener(EditDialogListener listener) {
		this.listener = listener;
	}

	public void setTitle(String title) {
		mTipTitle.setText(title);
	}

	public void setcancelButtonText(String cancelButtonText) {
		mCancelBtn.setText(cancelButtonText);
	}



	public void show(String title, String content) {
		show(title, content, getListener() == null ? null : getListener());
	}

	public void show(String title, String content, EditDialogListener listener) {
		show(title, content, null, null, listener, true);
	}

	public void show(String title, String content, String cancelBtnText, String okBtnText) {
		show(title, content, cancelBtnText, okBtnText, getListener() == null ? null : getListener(), true);
	}

	public void show(String title, String content, String cancelBtnText, String okBtnText,
			EditDialogListener listener, boolean canceledOnTouchOutside) {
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
