/*
 * Shows a full-width dialog pinned to the top of the screen with one text field and a button
 * relabelled as search, and hands the typed keyword to a registered SearchConfirmListener. A
 * search can come from the button or from the keyboard's search action, and either path dismisses
 * the dialog only when a listener is set. onCreate must run before the field exists, so clearText
 * does nothing until the dialog has been shown once. The keyboard is opened 50 ms after creation
 * so the focused field can receive it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.ecbao.R;

public class SearchDialog extends Dialog implements View.OnClickListener {

	private EditText commentEdit;
	private SearchConfirmListener searchConfirm;
	private Button searchButton;
	/**
	 * Kept only to look up the input method service, which is used to hide the keyboard on search
	 * and to show it after creation.
	 */
	private Context context;
	public SearchDialog(Context context,int theme) {
		super(context, theme);
		this.context=context;
	}
	public void clearText()
	{
		// commentEdit is assigned in onCreate, so a call made before the dialog is first shown
		// finds it null and is skipped.
		if(commentEdit!=null)
		{
			commentEdit.getText().clear();
		}
	}
	// 响应输入法的搜索按钮
	private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				// Empty text shows a toast and leaves the dialog open; otherwise the keyboard is
				// hidden first, before the listener is called.
				if (!TextUtils.isEmpty(commentEdit.getText().toString())) {
					((InputMethodManager) context.getSystemService(
							Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(
							commentEdit.getWindowToken(), 0);
					// With no listener set, the keyboard is still hidden but the dialog stays
					// open.
					if (searchConfirm != null) {
						searchConfirm.serachTarget(commentEdit.getText()
								.toString());
						dismiss();
					}
				} else {
					ToastUtil.show("请输入关键词");
				}

			}
			// 回答false让其他监听者收到此事件
			return false;
		}
	};

	public SearchConfirmListener getSearchConfirm() {
		return searchConfirm;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The button is enabled only while the field holds text, so this normally passes a
		// non-empty string; with no listener the click does nothing.
		case R.id.send:
			if (searchConfirm != null) {
				searchConfirm.serachTarget(commentEdit.getText().toString());
				this.dismiss();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_view);
		commentEdit = (EditText) findViewById(R.id.comment_edit);
        commentEdit.requestFocus();
		searchButton = (Button) findViewById(R.id.send);
		searchButton.setText("搜索");
		searchButton.setEnabled(false);
		searchButton.setOnClickListener(this);
		// 使评论框的布局全屏
		WindowManager.LayoutParams params = getWindow().getAttributes();
		// Zero x offset, MATCH_PARENT width and TOP gravity stretch the window across the top
		// edge, and onWindowAttributesChanged applies the edited params.
		params.x = 0;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.TOP;
		onWindowAttributesChanged(params);
		setCanceledOnTouchOutside(true);
		// 使输入框可以处理键盘的搜索事件
		commentEdit.setOnEditorActionListener(editorActionListener);
		// 监视输入框内容改变
		commentEdit.addTextChangedListener(new TextWatcher() {
			private CharSequence text;
			private int selectionStart;
			private int selectionEnd;
			private boolean started = true;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				text = s;
				// Re-evaluated on every edit: typing "a" enables the button, and deleting it
				// disables it again.
				if (text.toString().length() > 0) {
					searchButton.setEnabled(true);
				} else {
					searchButton.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				selectionStart = commentEdit.getSelectionStart();
				selectionEnd = commentEdit.getSelectionEnd();
				if (TextUtils.isEmpty(commentEdit.getText())) {
				}
			}
		});
		// The 50 ms delay gives the window time to be shown before the keyboard is requested for
		// the focused field.
		new Handler().postDelayed(new Runnable() {

			@Override
			public void run() {
				((InputMethodManager) context.getSystemService(
						Context.INPUT_METHOD_SERVICE)).showSoftInput(commentEdit, 0);
				
			}
		}, 50);
	}

	/**
	 * Replaces any earlier listener; it should be set before the user can submit, because without
	 * one both search paths leave the dialog open.
	 */
	public void setSearchConfirm(SearchConfirmListener searchConfirm) {
		this.searchConfirm = searchConfirm;
	}

	public interface SearchConfirmListener {
		public void serachTarget(String str);
	}
}
