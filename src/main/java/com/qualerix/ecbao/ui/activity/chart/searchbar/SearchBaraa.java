/*
 * A search bar view that inflates its own layout holding an edit box, a delete icon and a cancel
 * text, and forwards user actions to one static SearchBarListener. Text edits show or hide the
 * delete icon and report the new text. The keyboard's search action or Enter hides the soft
 * keyboard and asks the listener to search. Taps on cancel or delete go through onClick.
 * Constructors that take XML attributes inflate first and only then apply colors and texts,
 * because applyAttributes writes into the views that initView looks up.
 */
package com.qualerix.ecbao.ui.activity.chart.searchbar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

public class SearchBaraa extends LinearLayout implements View.OnClickListener {
	private RelativeLayout headLayout;// 头布局
	private TextView cancelView;// 取消按钮
	private ImageView deleteImage;// 删除按钮
	private ImageView sideImage;
	private EditText searchEdit;// 搜索框
	private View rootView;// 根布局

	/**
	 * These are fallback colors that applyAttributes uses only when the matching attribute is
	 * absent; the one-argument constructor never reads them, so its views keep what the layout
	 * sets.
	 */
	private int defaultBackgroundColor = Color.WHITE;// 默认背景色
	private int defaultHintColor = Color.parseColor("#999999");// 编辑框灰色
	private int defaultTextColor = Color.parseColor("#333333");// 编辑框字体颜色

	// 监听对象
	public static SearchBarListener listener;

	public SearchBaraa(Context context) {
		super(context);
		this.initView(context);
	}

	public SearchBaraa(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.initView(context);
		this.applyAttributes(attrs);
	}

	public SearchBaraa(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.initView(context);
		this.applyAttributes(attrs);
	}

	/**
	 * The listener is static, so every instance reports to the same object and each call here
	 * replaces it for all of them; each call site checks for null, so passing null silences the
	 * callbacks.
	 */
	public static void setSearchBarListening(SearchBarListener listening) {

		listener = listening;
	}

	void initView(Context context) {
		rootView = LayoutInflater.from(context).inflate(R.layout.searchbar_layout, this, true);
		headLayout = (RelativeLayout) rootView.findViewById(R.id.headRl);
		cancelView = (TextView) rootView.findViewById(R.id.aaa_cancle);
		deleteImage = (ImageView) rootView.findViewById(R.id.delImageView);
		sideImage = (ImageView) rootView.findViewById(R.id.sdffsf);
		searchEdit = (EditText) rootView.findViewById(R.id.ttt);
		// 设置其监听事件
		cancelView.setOnClickListener(this);
		deleteImage.setOnClickListener(this);
		// 编辑框监听
		searchEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void afterTextChanged(Editable s) {
				// Shows the delete icon only while the field holds text, and hides it when the
				// text is empty.
				if (s.length() > 0) {
					deleteImage.setVisibility(View.VISIBLE);
				} else {
					deleteImage.setVisibility(View.GONE);
				}
				// The listener is called after the icon's visibility is set, so any visibility it
				// sets on the passed icon wins.
				if (listener != null) {
					listener.addTextChangeListening(s, deleteImage);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}
		});
		searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// The event can be null when the keyboard sends only an action id, so it is tested
				// before its key code is read.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					// 隐藏键盘
					((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(searchEdit.getApplicationWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					if (listener != null) {
						listener.searchListening();
					}
					// Returning true consumes the action so the edit box skips its default
					// handling; other actions return false and keep it.
					return true;
				}
				return false;
			}
		});

	}

	/*
	 * 可以设置View里面的控件的值和状态
	 */
	void applyAttributes(AttributeSet attrs) {

		// Values are read by their index in the SearchBarLayout styleable array, not by attribute
		// name, so the indexes must follow that array's order; recycle runs only after every value
		// is read.
		TypedArray styledAttrs = this.getContext().obtainStyledAttributes(attrs, R.styleable.SearchBarLayout);
		// View的背景色
		int backgroundColor = styledAttrs.getColor(8, defaultBackgroundColor);
		headLayout.setBackgroundColor(backgroundColor);
		// 编辑框HINT色
		int hintColor = styledAttrs.getColor(5, defaultHintColor);
		searchEdit.setHintTextColor(hintColor);
		// 编辑框字体色
		int textColor = styledAttrs.getColor(7, defaultTextColor);
		searchEdit.setTextColor(textColor);
		// 编辑框提示文字
		String inputTextHDefaultText = styledAttrs.getString(4);
		if (inputTextHDefaultText != null) {
			searchEdit.setHint(inputTextHDefaultText);
		}
		// 取消按钮
		String cancelText = styledAttrs.getString(0);
		if (cancelText != null) {
			cancelView.setText(cancelText);
		}
		styledAttrs.recycle();
	}

	/**
	 * 监听回调
	 */
	public interface SearchBarListener {
		/* 取消按钮监听 */
		void cancleClickListening();

		/* 添加文字变化监听 */
		void addTextChangeListening(Editable edString, ImageView deleteImageView);

		/* 删除按钮监听 */
		void delImageViewClickListening(ImageView deleteImageView);

		/* 软键盘回车事件监听 */
		void searchListening();
	}

	/*
	 * 返回编辑框内容
	 */
	public String getText() {
		// Surrounding whitespace is trimmed, so a field holding "  shoes " returns "shoes" and one
		// holding only spaces returns an empty string.
		return searchEdit.getText().toString().trim();
	}

	/*
	 * 监听事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.aaa_cancle:
			if (listener != null) {
				listener.cancleClickListening();
			}
			break;
		case R.id.delImageView:
			// Clearing the text fires afterTextChanged first, which hides the delete icon and
			// calls addTextChangeListening, so the listener gets that call before
			// delImageViewClickListening.
			searchEdit.setText("");
			if (listener != null) {
				listener.delImageViewClickListening(deleteImage);
			}
			break;

		default:
			break;
		}
	}

	/*
	 * 修改取消按钮text
	 */
	public void setCancleText(String cancleText) {
		cancelView.setText(cancleText);
	}

	/*
	 * 修改背景色
	 */
	public void setSearchBarBg(int colorResource) {
		// The argument goes straight to setBackgroundColor, so it must be an ARGB color value
		// rather than a resource id; the same holds for the two edit-box color setters below.
		headLayout.setBackgroundColor(colorResource);
	}

	/*
	 * 修改编辑框字体色
	 */
	public void seteditexttextcolor(int colorResource) {

		searchEdit.setTextColor(colorResource);
	}

	public void seteditexttexthintcolor(int colorResource) {
		searchEdit.setHintTextColor(colorResource);
	}
}
