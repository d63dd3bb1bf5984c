package unnamed;

/**
 * 屏幕尺寸换算与设置项（与 DensityUtils 相同）
 */
public class DensityUtils2 extends DensityUtils {
}
