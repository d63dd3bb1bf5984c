package unnamed;

/**
 * 屏幕尺寸工具：同 DensityUtil2
 */
public class DisplayUtil extends DensityUtil2 {
}
