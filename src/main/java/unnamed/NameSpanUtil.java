package unnamed;

/**
 * 名字前加图标：同 DrawableSpanHelper
 */
public class NameSpanUtil extends DrawableSpanHelper {
}
