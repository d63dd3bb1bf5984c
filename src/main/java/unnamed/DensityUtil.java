/*
 * Adds dpi2px, which passes straight through to the inherited dip2px.
 */
package unnamed;

import android.content.Context;

/**
 * 尺寸换算（同 DensityUtils）
 */
public class DensityUtil extends DensityUtils {

    public static int dpi2px(Context context, float dpValue) {
        return dip2px(context, dpValue);
    }
}
