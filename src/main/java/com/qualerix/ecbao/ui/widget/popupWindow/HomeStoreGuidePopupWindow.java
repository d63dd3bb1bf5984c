/*
 * Shows the guide_home_store layout as a focusable overlay the size of the screen, over a
 * translucent dark background, and closes when its content is tapped.
 */
package com.qualerix.ecbao.ui.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;

import com.qualerix.ecbao.R;

import unnamed.AppInfo;

@Deprecated
public class HomeStoreGuidePopupWindow extends BasePopWindow {
    public HomeStoreGuidePopupWindow(Context context) {
        super(context);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = mInflater.inflate(R.layout.guide_home_store, null);
        this.setContentView(view);
        // The cast requires an Activity context. The size is the full display in pixels, not just
        // the visible frame.
        this.setWidth(AppInfo.getScreenWidthPixelsByDisplay((Activity) context));
        // 设置弹出窗体的高
        this.setHeight(AppInfo
                .getScreenHeightPixelsByDisplay((Activity) context));
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 实例化一个ColorDrawable颜色为半透明
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // A tap anywhere on the guide view closes the window. No other control is wired up.
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                HomeStoreGuidePopupWindow.this.dismiss();
            }
        });
    }
}
