/*
 * Shows a GIF in a popup on a white background. The constructor builds the PopupWindow once. A
 * caller picks the source with a setter (an asset, a local file, or a URL resolved through the
 * image cache) and then calls showAtLocation to place it by an anchor. Any touch closes it.
 */
package com.qualerix.dianshangbao.chat.custom;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.qualerix.ecbao.R;
import com.qualerix.weidiget.GifView;

import unnamed.BitmapHelper;
import unnamed.ImageCacheUtil;
import unnamed.Md5Util;

public class GifPreviewPop {
	
	private View root;
	public GifView gifView;
	private PopupWindow mPopupWindow;

	public GifPreviewPop(Activity context) {
		root = LayoutInflater.from(context).inflate(R.layout.gif_preview_pop, null);
		gifView = (GifView) root.findViewById(R.id.gifView);
		gifView.setBackgroundColor(Color.WHITE);
		/**
		 * 构造函数里面初始化 pop 窗口
		 */
		mPopupWindow = new PopupWindow(root, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
		mPopupWindow.setOutsideTouchable(false);
		mPopupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.gif_preview_pop_bg));
        mPopupWindow.setFocusable(true);
        // Each touch dismisses the popup. Returning false lets the event still reach the popup's
        // views.
        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				mPopupWindow.dismiss();
				return false;
			}
        	
		});
	}
	
	public void dismiss() {
		mPopupWindow.dismiss();
	}
	
	public void setGifAsset(String asset) {
		gifView.setAsset(asset);
	}
	
	public void setGifFile(String file) {
		gifView.setSrc(file);
	}
	
	public void setGifUrl(final String url) {
		final String localPath = ImageCacheUtil.getLocalImageFile(url);
		// With no local copy, the GIF is fetched first and its path is read again in the callback.
		// The Drawable passed there is not used.
		if (TextUtils.isEmpty(localPath)) {
			ImageCacheUtil.loadImage(url, new BitmapHelper.ImageLoadedListener() {
				
				@Override
				public void imageLoaded(Drawable drawable, String invocationTag) {
					// Reads the local path again now that the download has finished.
					gifView.setSrc(ImageCacheUtil.getLocalImageFile(url));
				}
			});	
		} else {
			gifView.setSrc(localPath);
		}
		
	}
	
    public void showAtLocation(Activity context, View anchor) {
    	// Uses showAsDropDown. The negative offsets move the popup left and up from its usual
    	// place below the anchor's left edge.
    	mPopupWindow.showAsDropDown(anchor, -Md5Util.dp2px(15.0F), -Md5Util.dp2px(190.0F));
    }
}
