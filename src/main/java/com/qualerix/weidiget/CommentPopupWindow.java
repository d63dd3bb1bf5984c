/*
 * Shows a one-line comment box as a popup anchored to a view, with a Send button that stays
 * disabled while the box is empty. A text watcher toggles that button on each edit, and a click
 * hands the typed text to the registered CommentCallback along with the COMMENT tag.
 * showPopupWindow toggles the popup: it opens it, focuses the edit field and asks for the soft
 * keyboard shortly after, or dismisses it if it is already showing. setDefault only changes the
 * hint and never the text itself.
 */
package com.qualerix.weidiget;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.qualerix.ecbao.R;

import unnamed.DensityUtils;

/**
 * 评论输入弹窗
 */
public class CommentPopupWindow extends PopupWindow {
	/* tag用来区别菜单项 */
	protected final static int COMMENT = 1;
	/* 展示布局 */
	private View contentView;
	/* 上上下文 */
	private Context context;
	/* 评论输入框 */
	public EditText commentEdit;
	/* 注释text监听 */
	class InputWatcher implements TextWatcher {
		private int maxLength = 10;
		private CharSequence lastText;

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
			// afterTextChanged reads this reference to decide whether Send is enabled, so it
			// relies on this callback having run first for the same edit.
			lastText = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (lastText.length() > 0) {
				sendButton.setEnabled(true);
			} else {
				sendButton.setEnabled(false);
			}
		}
	}

	private CommentCallback listener;
	private Button sendButton;
	private String defaultText;

	/**
	 * 提供对应的回调函数
	 */
	public interface CommentCallback {
		void doConfirm(int tag, String text);

		void doCancel();

	}

	private class SendClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// Nothing happens if no callback has been registered through setClicklistener.
			case R.id.send:
				if (listener != null)
					listener.doConfirm(COMMENT, commentEdit.getText()
							.toString());
				break;

			default:
				break;
			}
		}
	};

	@SuppressWarnings("deprecation")
	public CommentPopupWindow(Activity context) {
		this.context = context;
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// 加载布局
		this.contentView = inflater.inflate(R.layout.comment_view, null);
		commentEdit = (EditText) contentView.findViewById(R.id.comment_edit);

		commentEdit.addTextChangedListener(new InputWatcher());

		sendButton = (Button) contentView.findViewById(R.id.send);
		// Send starts disabled and is enabled only by InputWatcher once the field has text.
		sendButton.setEnabled(false);
		sendButton.setOnClickListener(new SendClickListener());

		int h = context.getWindowManager().getDefaultDisplay().getHeight();
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置内容view
		this.setContentView(contentView);
		// 其他设置
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		// The 60 dp height matches the upward offset used in showPopupWindow.
		this.setHeight(DensityUtils.dp2px(60));
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();

		// 需要自定义背景样式，并想点返回或点击多余地方实现消失效果的时候必须要写这一句
		this.setBackgroundDrawable(new ColorDrawable(0));
		this.setAnimationStyle(R.style.mypopwindow_anim_style);
	}

	public void setClicklistener(CommentCallback callback) {
		this.listener = callback;
	}
	
	public void setDefault(String text) {
		this.defaultText = text;
		// A null or empty text leaves the current hint unchanged.
		if (!TextUtils.isEmpty(defaultText))
			commentEdit.setHint(defaultText);
	}

	private int counter = 0;


	public void showPopupWindow(View parent) {
		if (!this.isShowing()) {
			// The y offset of minus the popup's own 60 dp height moves it up from the default
			// below-the-anchor position.
			this.showAsDropDown(parent, parent.getWidth(),
					-DensityUtils.dp2px(60));
			commentEdit.requestFocus();
			// The Handler binds to the calling thread's Looper, so this must be called from the UI
			// thread; the keyboard request waits 800 ms after the popup is shown.
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					InputMethodManager inputManager = (InputMethodManager) context
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(commentEdit, 0);
				}
			}, 800);
		} else {
			// A call while the popup is showing closes it instead of opening a second one.
			this.dismiss();
		}
	}
}
