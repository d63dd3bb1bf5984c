/*
 * Runs a callback on the next animation frame: from Jelly Bean on through ViewCompat2, and on
 * older versions by posting it 16 ms later (1000/60 in integer math), about one frame at 60 fps.
 */
package com.qualerix.weidiget;

import android.os.Build;
import android.view.View;

public class AnimationCompat {
    public static void postOnAnimation(View view, Runnable callback) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ViewCompat2.postOnAnimation(view, callback);
        } else {
            view.postDelayed(callback, 1000/60);
        }
    }
}
