/*
 * Adds human-resources date helpers on top of DateUtils, mostly thin wrappers over its formatters;
 * the parsing helpers catch their own errors and fall back to null, 0 or the input text instead of
 * throwing.
 */
package unnamed;

import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具类（人事模块），在 DateUtils 之上另有生日、周年等计算，任务时间的两种格式，及按天数往前取日期
 */
public class DateUtil extends DateUtils {

    /**
     * 当前时间的某一项："y" 年，"m" 月（1-12），"d" 日；其他为 0
     */
    public static int getAppointTime(String type) {
        Calendar calendar = Calendar.getInstance();
        if ("y".equals(type)) {
            return calendar.get(Calendar.YEAR);
        } else if ("m".equals(type)) {
            // Calendar.MONTH counts from 0, so one is added: June gives 5 + 1 = 6.
            return calendar.get(Calendar.MONTH) + 1;
        } else if ("d".equals(type)) {
            return calendar.get(Calendar.DAY_OF_MONTH);
        }
        return 0;
    }

    /**
     * 今天，yyyy-MM-dd
     */
    public static String getCurentDate() {
        return dateFormatYYYYmmdd(new Date());
    }

    /**
     * 今天，yyyy-MM-dd（用于计算距今年某日的天数）
     */
    public static String getCurentYearofDay() {
        return dateFormatYYYYmmdd(new Date());
    }

    /**
     * 年与不补零的月，例如 "2017-6"
     */
    public static String dateFormatYYYYmms(Date date) {
        return format(date, "yyyy-M");
    }

    /**
     * 解析 "yyyy-MM"，无法解析时为 null
     */
    public static Date stringFormatYYYYMM(String date) {
        try {
            // A new formatter on each call; a failed parse is printed and gives null, which
            // callers must check.
            return new SimpleDateFormat("yyyy-MM").parse(date);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 两个 "yyyy-MM-dd" 日期相差的天数（后者减前者）；无法解析时为 0
     */
    public static int daysBetween(String startDate, String endDate) {
        try {
            SimpleDateFormat df = new SimpleDateFormat(PATTERN_DAY);
            long start = df.parse(startDate).getTime();
            long end = df.parse(endDate).getTime();
            // Rounding absorbs a day that is an hour short or long at a daylight-saving change: 23
            // hours gives 23/24 ≈ 0.96, rounded to 1. From "2020-03-01" to "2020-03-03" gives 2;
            // swapped, it gives -2.
            return (int) Math.round((end - start) / (double) DAY_MILLS);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * "...MM-dd" 显示为 "MM月dd日"，例如 "1990-03-05" 得 "03月05日"
     */
    public static String StringToDate(String date) {
        String[] parts = splitMonthDay(date);
        return parts == null ? date : parts[0] + "月" + parts[1] + "日";
    }

    /**
     * "...MM-dd" 显示为不补零的 "M月d日"，例如 "03-05" 得 "3月5日"
     */
    public static String StringToDateNoZero(String date) {
        String[] parts = splitMonthDay(date);
        if (parts == null) {
            return date;
        }
        try {
            // parseInt drops leading zeros, so "05" becomes 5; a non-numeric part makes it return
            // the input unchanged.
            return Integer.parseInt(parts[0]) + "月" + Integer.parseInt(parts[1]) + "日";
        } catch (NumberFormatException e) {
            return date;
        }
    }

    private static String[] splitMonthDay(String date) {
        if (date == null) {
            return null;
        }
        // Trimmed first so surrounding spaces don't end up inside the parts.
        String[] parts = date.trim().split("-");
        // A string without a dash, such as "0305", has one part and yields null, so the callers
        // return it unchanged.
        if (parts.length < 2) {
            return null;
        }
        // Taking the last two parts lets a full date and a bare month-day both work: "1990-03-05"
        // and "03-05" both give {"03", "05"}.
        return new String[]{parts[parts.length - 2], parts[parts.length - 1]};
    }

    /**
     * 毫秒时间戳显示为 "HH:mm"；无法解析时原样返回
     */
    public static String stampToDate(String stamp) {
        try {
            // The stamp is read as milliseconds; a non-number or null makes parseLong throw, and
            // the text comes back as given.
            return format(new Date(Long.parseLong(stamp)), "HH:mm");
        } catch (Exception e) {
            return stamp;
        }
    }

    /**
     * 在文字右侧放置图标（position 为 0 时去掉）
     */
    public static void setDrable(int id, TextView view, int position) {
        NumberSpanUtils.setDrable(id, view, position);
    }

    /**
     * yyyy-MM-dd HH:mm:ss（任务开始、截止时间提交的格式，详情页按同一格式解析）
     */
    public static String dateFormatYYYYMMDDHH(Date date) {
        return dateFormatAll(date);
    }

    /**
     * yyyy-MM-dd HH:mm
     */
    public static String dateFormatYYYYMMDDHHMM(Date date) {
        return dateFormatYYYYMMDDHHmm(date);
    }

    /**
     * 今天前 days 天的日期，yyyy-MM-dd
     */
    public static String getDateBeforeToString(int days) {
        return getSpecifiedDate(days);
    }
}
