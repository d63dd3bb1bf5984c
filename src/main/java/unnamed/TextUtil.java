package unnamed;

/**
 * 文本工具类（与 StringUtils 相同）
 */
public class TextUtil extends StringUtils {
}
