package unnamed;

/**
 * 字符串判断：同 StringUtils
 */
public class StringTools extends StringUtils {
}
