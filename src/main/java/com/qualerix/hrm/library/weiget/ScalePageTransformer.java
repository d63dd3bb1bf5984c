/*
 * Scales each ViewPager page by its distance from the centre. The position is clamped to [-1, 1],
 * turned into 1 - |position|, and mapped linearly to a scale between MIN_SCALE and MAX_SCALE. For
 * example, position 0 gives 1.2, ±0.5 gives 0.9 and ±1 or beyond gives 0.6. Below API 19 the
 * parent is asked to lay out again so the new scale is shown.
 */
package com.qualerix.hrm.library.weiget;

import android.os.Build;
import android.support.v4.view.ViewPager;
import android.view.View;

public class ScalePageTransformer implements ViewPager.PageTransformer{
    public static final float MAX_SCALE = 1.2f;
    public static final float MIN_SCALE = 0.6f;


    @Override
    public void transformPage(View page, float position) {

        if (position < -1) {
            position = -1;
        } else if (position > 1) {
            position = 1;
        }

        float tempScale = position < 0 ? 1 + position: 1 - position;

        float slope = (MAX_SCALE - MIN_SCALE) / 1;

        // scale grows linearly from MIN_SCALE at the sides to MAX_SCALE in the centre
        float scaleValue = MIN_SCALE + tempScale * slope;
        page.setScaleX(scaleValue);
        page.setScaleY(scaleValue);
        if (Build.VERSION.SDK_INT < 19) {
            page.getParent().requestLayout();
        }
    }
}
