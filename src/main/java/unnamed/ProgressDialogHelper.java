package unnamed;

/**
 * 等待对话框（与 LoadingDialogHelper 相同）
 */
public class ProgressDialogHelper extends LoadingDialogHelper {
}
