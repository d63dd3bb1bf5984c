/*
 * Shows its layout in a tiny window, 20 by 20 pixels, pinned to the top-right corner of the
 * screen.
 */
package com.qualerix.ecbao.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.qualerix.ecbao.R;

public class KeepLiveActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_keep_live);
        Window window = getWindow();
        //设定在右上角
        window.setGravity(Gravity.RIGHT|Gravity.TOP);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // With gravity set, x and y are offsets from the right and top edges, so zero keeps the
        // window flush in the corner.
        layoutParams.x = 0;
        layoutParams.y = 0;
        //设置大小
        layoutParams.height = 20;
        layoutParams.width = 20;
        //最后记得把新的LayoutParams提交给Window
        window.setAttributes(layoutParams);

    }
}
