package unnamed;

/**
 * 字符串工具类（与 StringUtils 相同）
 */
public class StrUtils extends StringUtils {
}
