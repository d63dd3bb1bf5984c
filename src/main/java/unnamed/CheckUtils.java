package unnamed;

/**
 * 输入校验（与 InputValidator 相同）
 */
public class CheckUtils extends InputValidator {
}
