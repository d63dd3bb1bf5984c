package unnamed;

/**
 * 文字左边的图标：同 TextImageUtil
 */
public class ImageUtil extends TextImageUtil {
}
