package unnamed;

/**
 * 日志回复数、点赞变化的通知：同 DailyUpdateManager（同一个实例）
 */
public class DailyNotifier extends DailyUpdateManager {
}
