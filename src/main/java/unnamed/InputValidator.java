/*
 * Static checks that each return false for null and otherwise require the whole input to match a
 * regular expression.
 */
package unnamed;

import java.util.regex.Pattern;

/**
 * 输入校验
 */
public class InputValidator {

    private static boolean matches(String regex, String input) {
        return input != null && Pattern.matches(regex, input);
    }

    /**
     * 手机号：1 开头的 11 位数字
     */
    public static boolean isMobileNum(String input) {
        return matches("^1[0-9]{10}$", input);
    }

    /**
     * 只含数字
     */
    public static boolean onlyIsNum(String input) {
        return matches("^[0-9]+$", input);
    }

    /**
     * 小数，例如 "12.50"
     */
    public static boolean isfloat(String input) {
        // Digits are needed on both sides of a single dot: "12.50" passes, while "12", "12." and
        // ".5" fail.
        return matches("^[0-9]+\\.[0-9]+$", input);
    }

    /**
     * 只含字母和数字（密码等）
     */
    public static boolean numAndAbc(String input) {
        return matches("^[a-zA-Z0-9]+$", input);
    }

    /**
     * 只含汉字、字母和数字，不含特殊字符（名称等）
     */
    public static boolean hanAndNum(String input) {
        // The range covers the common CJK ideographs; a space or any punctuation makes the check
        // fail.
        return matches("^[\\u4e00-\\u9fa5a-zA-Z0-9]+$", input);
    }

    public static boolean isEmail(String input) {
        return matches("^[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+$", input);
    }
}
