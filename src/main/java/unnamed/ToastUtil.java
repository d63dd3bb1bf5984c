package unnamed;

/**
 * 提示工具类（与 ToastUtil2 相同）
 */
public class ToastUtil extends ToastUtil2 {
}
