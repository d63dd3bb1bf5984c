/*
 * Shows a single image, loaded from a URL with Glide, plus a close icon; the dialog is centred and
 * sized from the screen width. Taps on the image and the icon go to ClickListenerInterface.
 * setImage needs mImageView, which exists only after onCreate, so it must come after show(). The
 * listener is read at click time and must be set before either view is tapped.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.qualerix.ecbao.R;
import com.bumptech.glide.Glide;

import unnamed.AppLog;
import unnamed.AppInfo;

public class HomeAtivityDialog extends Dialog {
	private Context mCotext;
	private ImageView mImageView, mCancelIv;
	private ClickListenerInterface clickListenerInterface;

	public interface ClickListenerInterface {
		public void doCancel();

		public void doConfirm();
	}

	public HomeAtivityDialog(Context context, int themeResId) {
		super(context, themeResId);
		this.mCotext = context;
	}

	private void init() {
		View view = LayoutInflater.from(mCotext).inflate(R.layout.dialog_home_activity, null);
		setContentView(view);
		mImageView = (ImageView) view.findViewById(R.id.dialog_home_image);
		mCancelIv = (ImageView) view.findViewById(R.id.dialog_home_cancel);
		mCancelIv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doCancel();
			}
		});
		mImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickListenerInterface.doConfirm();
			}
		});
		Window dialogWindow = getWindow();
		setBackgroundFollowParent();
		WindowManager.LayoutParams lp = dialogWindow.getAttributes();
		// The context must be an Activity for these casts. For example, if
		// getScreenWidthPixelsByDisplay returns 1080, the window is (int)(1080 × 0.787) = 849
		// pixels wide and (int)(1080 × 1.25) = 1350 pixels high; both sizes come from the width
		// alone.
		lp.width = (int) (AppInfo.getScreenWidthPixelsByDisplay((Activity) mCotext) * 0.787);
		lp.height = (int) (AppInfo.getScreenWidthPixelsByDisplay((Activity) mCotext) * 1.25);
		dialogWindow.setGravity(Gravity.CENTER);
		dialogWindow.setAttributes(lp);
	}




	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	protected void setBackgroundFollowParent() {
		Window localWindow = getWindow();
		ColorDrawable localColorDrawable = new ColorDrawable(android.graphics.Color.TRANSPARENT);
		localWindow.setBackgroundDrawable(localColorDrawable);
	}

	public void setClicklistener(ClickListenerInterface clickListenerInterface) {
		this.clickListenerInterface = clickListenerInterface;
	}

	public void setImage(String url) {
		// A null or empty URL is ignored, which leaves whatever image the layout already shows.
		if (url != null && !"".equals(url)) {
			AppLog.e("setImage", url);
			Glide.with(mCotext).load(url).crossFade().into(mImageView);
		}
	}

}
