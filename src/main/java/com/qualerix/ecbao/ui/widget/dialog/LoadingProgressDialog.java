/*
 * Deprecated loading dialog. onCreate sets the dialog_loding_progress layout, calls
 * setBackgroundFollowParent from BaseDialog, turns off cancelling on outside touch, centres the
 * window vertically and shows a fixed loading message.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;

@Deprecated
public class LoadingProgressDialog extends BaseDialog {
	
	/**
	 * The style the one-argument constructor passes to BaseDialog; the other constructors take
	 * their theme from the caller.
	 */
	public static final int DEFULT_STYLE = R.style.LodingDialogStyle;
	
	AnimationDrawable anim;
	private ImageView loadingImg;
	private Context mContext;
	
	public LoadingProgressDialog(Context context) {
		super(context, DEFULT_STYLE);
		// Only this constructor stores mContext; the others leave it null.
		this.mContext = context;
		
	}

	public LoadingProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	protected LoadingProgressDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loding_progress);
		setBackgroundFollowParent();
		setCanceledOnTouchOutside(false);
		getWindow().setGravity(Gravity.CENTER_VERTICAL);
		TextView titleTv = (TextView) findViewById(R.id.id_tv_loadingmsg);
		titleTv.setText("卖力加载中");
	}
	@Override
	protected void setBackgroundFollowParent() {
		super.setBackgroundFollowParent();
	}
	
}
