package unnamed;

/**
 * 字符串工具类（与 StringUtils 相同，另有 join）
 */
public class StringUtil extends StringUtils {

    /**
     * 用分隔符连接数组，例如 join(",", {"a","b"}) 得 "a,b"
     */
    public static String join(String separator, String[] items) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < items.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(items[i]);
        }
        return sb.toString();
    }
}
