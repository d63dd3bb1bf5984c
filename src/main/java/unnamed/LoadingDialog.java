package unnamed;

/**
 * 等待进度框（与 WaitingDialogUtil 相同）
 */
public class LoadingDialog extends WaitingDialogUtil {
}
