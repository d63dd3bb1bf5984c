package unnamed;

/**
 * 日志写文件：同 FileUtils.writeLog
 */
public class LogFileWriter extends FileUtils {
}
