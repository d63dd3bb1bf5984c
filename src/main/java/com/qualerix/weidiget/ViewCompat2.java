/*
 * Runs r on the next animation frame through View.postOnAnimation (API 16).
 */
package com.qualerix.weidiget;

import android.annotation.TargetApi;
import android.view.View;

public class ViewCompat2 {
    @TargetApi(16)
    public static void postOnAnimation(View x, Runnable r) {
        x.postOnAnimation(r);
    }
}
