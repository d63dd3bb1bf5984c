/*
 * Makes Logcat loggers and holds the global switch and threshold that they read on every call.
 */
package unnamed;

public class LoggerFactory {
    /**
     * Off by default, so nothing is logged until this is set.
     */
    public static boolean enabled = false;
    public static Logger.LogLevel level = Logger.LogLevel.DBUG;

    private static Logger createLogger(String tag, Class<?> clazz) {
        // When a class is given, its name is used and the tag is ignored.
        return clazz != null ? new LogcatLogger(clazz) : new LogcatLogger(tag);
    }

    public static Logger getLogcatLogger(Class<?> clazz) {
        return createLogger(null, clazz);
    }

    public static Logger getLogcatLogger(String tag) {
        return createLogger(tag, null);
    }
}
