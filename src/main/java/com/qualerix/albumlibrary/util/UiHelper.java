/*
 * Stores the screen's pixel width and height in static fields for layout code. Both stay 0 until
 * init runs with an activity.
 */
package com.qualerix.albumlibrary.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸，供相册页面排版
 */
public class UiHelper {
    public static int screenWidth;
    public static int screenHeight;

    public static void init(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        // getMetrics fills the passed object in place.
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }
}
