/*
 * Stand-in for the picker-view library (com.bigkoo.pickerview; this customised copy is not served
 * by any registry): converts density-independent pixels to pixels.
 */
package com.bigkoo.pickerview.lib;

import android.content.Context;

public class DensityUtil {

    private DensityUtil() {
    }

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
