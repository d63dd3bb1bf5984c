package unnamed;

import java.text.DecimalFormat;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * Permits that give access to shop management: the same set that makes the home screen load
     * the shop or warehouse list (see OaMainFragment.initBindListener).
     */
    public static final String[] SHOP_PERMITS = {"109", "24", "142", "147", "7", "8", "500"};

    /**
     * null, "" and strings of white space only are blank.
     */
    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    /**
     * Only null and "" are empty; white space is not.
     */
    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }

    /**
     * 文本为空时返回默认值
     */
    public static String textIsNull(String text, String defaultText) {
        return isBlank(text) ? defaultText : text;
    }

    /**
     * 设置显示文本，没有值时显示默认值（如“未设置”）
     */
    public static String setText(String text, String defaultText) {
        return textIsNull(text, defaultText);
    }

    /**
     * 格式化金额：最多两位小数，去掉末尾的零，例如 123.450 得 "123.45"，12.0 得 "12"
     */
    public static String deaResult(double value) {
        return new DecimalFormat("0.##").format(value);
    }
}
