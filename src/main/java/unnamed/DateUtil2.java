package unnamed;

import java.util.Date;

/**
 * 日期格式：DateUtils 加任务时间的两种格式
 */
public class DateUtil2 extends DateUtils {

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
}
