/*
 * Wraps android.util.Log with a static threshold: each call logs only when logLevel is strictly
 * above that level's constant, and warn and debug just forward to w and d.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

public class AppLog {
    /**
     * The default of 6 is above every level constant, so all calls log. At 4, e, w and i log, but
     * d does not (4 > 4 fails) and neither does v.
     */
    public static int logLevel = 6;
    public static int LEVEL_ERROR = 1;
    public static int LEVEL_WARN = 2;
    public static int LEVEL_INFO = 3;
    public static int LEVEL_DEBUG = 4;
    public static int LEVEL_VERBOSE = 5;

    public static void d(String tag, String msg) {
        if (logLevel > LEVEL_DEBUG) {
            Log.d(tag, msg);
        }

    }

    public static void e(String tag, String msg) {
        if (logLevel > LEVEL_ERROR) {
            Log.e(tag, msg);
        }

    }

    public static void i(String tag, String msg) {
        if (logLevel > LEVEL_INFO) {
            Log.i(tag, msg);
        }

    }

    public static void v(String tag, String msg) {
        if (logLevel > LEVEL_VERBOSE) {
            Log.v(tag, msg);
        }

    }

    public static void w(String tag, String msg) {
        // A warning with an empty or null tag or message is dropped before the level is checked.
        if (!TextUtils.isEmpty(tag) && !TextUtils.isEmpty(msg)) {
            if (logLevel > LEVEL_WARN) {
                Log.w(tag, msg);
            }

        }
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }
}
