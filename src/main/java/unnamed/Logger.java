/*
 * Logging contract with a numbered severity scale from DBUG up to ERROR.
 */
package unnamed;

public interface Logger {
    void log(String msg, LogLevel level);

    void log(String msg, LogLevel level, Throwable tr);

    static void e(String tag, String msg) {
        AppLog.e(tag, msg);
    }

    enum LogLevel {
        DBUG(1), INFO(2), WARN(3), ERROR(4);
        private int level;

        LogLevel(int level) {
            this.level = level;
        }

        /**
         * An unknown number, such as 0 or 5, falls back to DBUG.
         */
        public static LogLevel getValue(int level) {
            for (LogLevel l : LogLevel.values()) {
                if (l.getLevel() == level)
                    return l;
            }
            return DBUG;
        }

        public int getLevel() {
            return level;
        }
    }
}
