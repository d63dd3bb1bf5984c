/*
 * Static helpers for the app's version name, the platform API level, dp-to-pixel conversion,
 * screen size, running a command and trimming decimals.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * 应用与设备信息
 */
public class AppInfo {

    /**
     * 版本名称（versionName），读取失败时为空串
     */
    public static String getVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 系统 API 版本号，例如 Android 7.0 为 24
     */
    public static int getApiSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Adding 0.5 before the cast rounds to nearest instead of down: 11dp at density 1.5 is 16.5,
     * becomes 17.0, and casts to 17.
     */
    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * 屏幕宽度（像素）
     */
    public static int getScreenWidthPixelsByDisplay(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // getMetrics fills dm for the default display, so width and height come from that display
        // as the platform reports it.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * 屏幕高度（像素）
     */
    public static int getScreenHeightPixelsByDisplay(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.heightPixels;
    }

    /**
     * 执行系统命令（如 chmod），等待其结束
     */
    public static void exec(String[] args) {
        try {
            Process process = Runtime.getRuntime().exec(args);
            // waitFor blocks the calling thread until the process ends; any failure is only
            // printed.
            process.waitFor();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 数字串最多保留两位小数，例如 "12.3456" 得 "12.34"
     */
    public static String expireStringCut(String value) {
        int point = value.indexOf('.');
        // Cuts only when more than two digits follow the point, so "12.3" and "12" return
        // unchanged; digits are dropped, not rounded, so "0.999" gives "0.99".
        if (point >= 0 && value.length() > point + 3) {
            return value.substring(0, point + 3);
        }
        return value;
    }
}
