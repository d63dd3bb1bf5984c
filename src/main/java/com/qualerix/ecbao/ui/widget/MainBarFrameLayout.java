/*
 * A title bar with a title, left and right text views, left and right images, and a navigation
 * container. Only the two-argument (XML) constructor inflates the layout. initNaviBar must run
 * after that and before any show, close, replace or set call, because those methods dereference
 * fields that only initNaviBar assigns.
 */
package com.qualerix.ecbao.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import unnamed.StringUtils;

public class MainBarFrameLayout extends LinearLayout implements View.OnClickListener {
	private Context mContext;
	private View mMainView;
	private View naviView;
	private TextView titleView;
	private TextView leftTextView;
	private ImageView leftImageView;
	private ImageView rightImageView;
	private TextView rightTextView;

	public MainBarFrameLayout(Context context) {
		super(context);
	}

	public MainBarFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The other two constructors skip this inflation, so initNaviBar on such an instance finds
		// no leftImageView and fails when it sets that view's click listener.
		LayoutInflater.from(context).inflate(R.layout.view_common_page_indicator,this,true);

	}

	public MainBarFrameLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void init(){

	}

	public void closeNavi() {
		this.naviView.setVisibility(View.GONE);
	}

	public void closeLeftTextView() {
		this.leftTextView.setVisibility(View.GONE);
	}

	public void closeRightTextView() {
		this.rightTextView.setVisibility(View.GONE);
	}

	public void closeLeftImageView() {
		this.leftImageView.setVisibility(View.GONE);
	}

	/**
	 * Unlike the other close methods, this uses INVISIBLE, so the right image keeps its space and
	 * the title layout does not shift.
	 */
	public void closeRightImageView() {
		this.rightImageView.setVisibility(View.INVISIBLE);
	}

	public void showRightTextView() {
		this.rightTextView.setVisibility(View.VISIBLE);
	}

	public void showLeftTextView() {
		this.leftTextView.setVisibility(View.VISIBLE);
	}

	public void openNavi() {
		this.naviView.setVisibility(View.VISIBLE);
	}

	public void showLeftImageView() {
		this.leftImageView.setVisibility(View.VISIBLE);
	}

	public void showRightImageView() {
		this.rightImageView.setVisibility(View.VISIBLE);
	}

	public void replaceLeftImageView(int resid) {
		this.leftImageView.setImageResource(resid);
	}

	public void replaceRightImageView(int resid) {
		this.rightImageView.setImageResource(resid);
	}

	/**
	 * A null or empty title is ignored and the previous text stays. This method also does nothing
	 * if initNaviBar has not run yet.
	 */
	public void setTitle(String title) {
		if (titleView != null && title != null && !title.equals("")) {
			titleView.setText(title);
		}
	}

	/**
	 * Makes the left text visible first, so setting even an empty title shows the view.
	 */
	public void setLeftTitle(String title) {
		showLeftTextView();
		leftTextView.setText(StringUtils.textIsNull(title, ""));
	}

	public void setrightTitle(String title) {
		showRightTextView();
		rightTextView.setText(StringUtils.textIsNull(title, ""));
	}


	public void initNaviBar() {

		// The listeners are registered here on all four side views, and this bar is the receiver
		// for each one.
		naviView=findViewById(R.id.ifen_common_navi);
		titleView=(TextView)findViewById(R.id.ec_common_navi_title);
		leftImageView=(ImageView)findViewById(R.id.ec_common_left_back);
		leftImageView.setOnClickListener(this);
		rightImageView=(ImageView)findViewById(R.id.ec_common_right_back);
		rightImageView.setOnClickListener(this);

		leftTextView=(TextView)findViewById(R.id.ec_common_navi_left);
		leftTextView.setOnClickListener(this);

		rightTextView=(TextView)findViewById(R.id.ec_common_navi_right);
		rightTextView.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// The switch has no cases, so taps on the registered views have no effect in this class.
		switch (v.getId()) {

		}
	}
}
