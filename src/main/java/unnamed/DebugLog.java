/*
 * Wraps android.util.Log: the one-argument methods log under the fixed TAG, the two-argument ones
 * under the caller's tag.
 */
package unnamed;

import android.util.Log;

/**
 * 调试日志：单参数的方法使用固定标签
 */
public class DebugLog {

    public static final String TAG = "DebugLog";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    /**
     * Same output as d.
     */
    public static void logDebug(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String msg) {
        Log.e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
