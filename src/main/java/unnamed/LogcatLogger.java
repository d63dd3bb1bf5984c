/*
 * Logger that writes to Android's Log under a fixed tag. Each call checks LoggerFactory's global
 * switch and minimum level before choosing the matching Log method.
 */
package unnamed;

import android.util.Log;

public class LogcatLogger implements Logger {
    private final String tag;

    public LogcatLogger(Class<?> clazz) {
        // The tag is the class's simple name, so for example a class named Foo logs under "Foo".
        this(clazz.getSimpleName());
    }

    public LogcatLogger(String tag) {
        this.tag = tag;
    }

    @Override
    public void log(String msg, LogLevel level) {
        // A message passes only if logging is enabled and its level is at least the global one.
        // With the global level at WARN (3), DBUG (1) and INFO (2) are dropped.
        if (LoggerFactory.enabled && level.getLevel() >= LoggerFactory.level.getLevel()) {
            switch (level) {
                case DBUG:
                    Log.d(tag, msg);
                    break;
                case INFO:
                    Log.i(tag, msg);
                    break;
                case WARN:
                    Log.w(tag, msg);
                    break;
                case ERROR:
                    Log.e(tag, msg);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void log(String msg, LogLevel level, Throwable tr) {
        // Same filter as the two-argument log, with the throwable passed on to Log.
        if (LoggerFactory.enabled && level.getLevel() >= LoggerFactory.level.getLevel()) {
            switch (level) {
                case DBUG:
                    Log.d(tag, msg, tr);
                    break;
                case INFO:
                    Log.i(tag, msg, tr);
                    break;
                case WARN:
                    Log.w(tag, msg, tr);
                    break;
                case ERROR:
                    Log.e(tag, msg, tr);
                    break;
                default:
                    break;
            }
        }
    }
}
