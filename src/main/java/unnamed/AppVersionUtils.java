/*
 * Extends AppInfo with sp2px, which rounds like dip2px but uses the font scale.
 */
package unnamed;

import android.content.Context;

/**
 * 应用与设备信息（与 unnamed.AppInfo 相同），另有 sp2px
 */
public class AppVersionUtils extends AppInfo {

    public static int sp2px(Context context, float spValue) {
        float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }
}
