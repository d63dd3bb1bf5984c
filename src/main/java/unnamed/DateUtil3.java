package unnamed;

/**
 * 日期工具类（与 DateUtils 相同，另有按天数往前取日期）
 */
public class DateUtil3 extends DateUtils {

    /**
     * 今天前 days 天的日期，yyyy-MM-dd
     */
    public static String getDateBeforeToString(int days) {
        return getSpecifiedDate(days);
    }
}
