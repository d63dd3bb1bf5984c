package unnamed;

/**
 * 日志工具类（与 AppLog 相同）
 */
public class Log extends AppLog {
}
