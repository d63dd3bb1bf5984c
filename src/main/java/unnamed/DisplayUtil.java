package unnamed;

/**
 * 屏幕尺寸工具：同 DensityUtils
 */
public class DisplayUtil extends DensityUtils {
}
