package unnamed;

/**
 * 登录失效处理（与 LoginManager 相同）
 */
public class LoginHelper extends LoginManager {
}
