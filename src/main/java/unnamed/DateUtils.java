/*
 * Gathers static date helpers built on SimpleDateFormat and Calendar in the default time zone:
 * formatters turn a Date into text, parsers read the standard patterns, and Calendar-based helpers
 * shift or clamp dates relative to today or a given day.
 */
package unnamed;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类：日期统一为 "yyyy-MM-dd"，时间为 "yyyy-MM-dd HH:mm:ss"
 */
public class DateUtils {

    public static final String PATTERN_DAY = "yyyy-MM-dd";
    public static final String PATTERN_ALL = "yyyy-MM-dd HH:mm:ss";

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms; declared long so products with it don't overflow int.
     */
    protected static final long DAY_MILLS = 24 * 60 * 60 * 1000L;

    protected static String format(Date date, String pattern) {
        // Each call creates its own formatter, so none is shared between calls or threads.
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * yyyy-MM-dd
     */
    public static String dateFormatYYYYmmdd(Date date) {
        return format(date, PATTERN_DAY);
    }

    /**
     * yyyy-MM
     */
    public static String dateFormatYYYYmm(Date date) {
        return format(date, "yyyy-MM");
    }

    /**
     * MM-dd
     */
    public static String dateFormatMD(Date date) {
        return format(date, "MM-dd");
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String dateFormatAll(Date date) {
        return format(date, PATTERN_ALL);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String dateFormatYYYYMMDDHHmm(Date date) {
        return format(date, "yyyy-MM-dd HH:mm");
    }

    /**
     * HH:mm:ss
     */
    public static String dateFormatHHmmss(Date date) {
        return format(date, "HH:mm:ss");
    }

    /**
     * 解析 "yyyy-MM-dd HH:mm:ss"
     */
    public static Date stringFormatDate(String date) throws ParseException {
        // Unlike the DateUtil parsers, a bad input here throws ParseException to the caller.
        return new SimpleDateFormat(PATTERN_ALL).parse(date);
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getCurrentData() {
        return dateFormatYYYYmmdd(new Date());
    }

    /**
     * 今天前 days 天的日期，yyyy-MM-dd（1 为昨天）
     */
    public static String getSpecifiedDate(int days) {
        Calendar calendar = Calendar.getInstance();
        // Subtracting rolls across month and year ends: 1 on 1 March gives the last day of
        // February; a negative days moves forward.
        calendar.add(Calendar.DAY_OF_MONTH, -days);
        return dateFormatYYYYmmdd(calendar.getTime());
    }

    /**
     * 相对今天 months 个月的日期，yyyy-MM-dd（-1 为一个月前的今天）
     */
    public static String getMonthByMM(int months) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add clamps to the target month's length: from 31 March, -1 gives the last day
        // of February.
        calendar.add(Calendar.MONTH, months);
        return dateFormatYYYYmmdd(calendar.getTime());
    }

    /**
     * days 天的毫秒数
     */
    public static long getMills(int days) {
        // DAY_MILLS is long, so days is widened first: 30 gives 2,592,000,000, beyond the int
        // range.
        return days * DAY_MILLS;
    }

    /**
     * hours 小时的毫秒数
     */
    public static long getMillsByHour(int hours) {
        return hours * 60 * 60 * 1000L;
    }

    /**
     * 某年某月的天数，month 为 1-12
     */
    public static int getDaysOfMonth(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // clear resets every field so nothing from today carries over, and month is shifted to
        // 0-based: (2020, 2) gives 29, (2021, 2) gives 28.
        calendar.clear();
        calendar.set(year, month - 1, 1);
        return calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
    }

    /**
     * date 所在月的第一天 00:00
     */
    public static Date getFirstDayOfMonth(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * date 下一个月的第一天
     */
    public static Date getAfterDayOfMonthFirst(Date date) {
        Calendar calendar = Calendar.getInstance();
        // Moving from the month's first day means no day clamping can occur: 31 January becomes 1
        // January, then 1 February at 00:00.
        calendar.setTime(getFirstDayOfMonth(date));
        calendar.add(Calendar.MONTH, 1);
        return calendar.getTime();
    }

    /**
     * date 上一个月的第一天
     */
    public static Date getPreviousMonthFirst(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(getFirstDayOfMonth(date));
        calendar.add(Calendar.MONTH, -1);
        return calendar.getTime();
    }

    /**
     * 两个 "yyyy-MM-dd HH:mm:ss" 时间，time1 晚于 time2 时为 true；无法解析时为 false
     */
    public static boolean compare(String time1, String time2) {
        try {
            // Strictly later; equal times give false.
            return stringFormatDate(time1).getTime() > stringFormatDate(time2).getTime();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 比较两个 "yyyy-MM-dd" 日期：date1 较晚为 1，较早为 -1，相同或无法解析为 0
     */
    public static int compare_date(String date1, String date2) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(PATTERN_DAY);
            long t1 = df.parse(date1).getTime();
            long t2 = df.parse(date2).getTime();
            // For "2020-05-02" against "2020-05-01" this gives 1; swapped, -1.
            return t1 > t2 ? 1 : (t1 < t2 ? -1 : 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }
}
