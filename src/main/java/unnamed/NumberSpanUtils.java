/*
 * Formats money amounts as display strings and builds Android Spannable text that recolors or
 * resizes parts of a string. Several methods take amounts in cents, divide by 100 and switch to a
 * 万 (ten-thousand) unit above a threshold, producing their digits through formatFloatNumber or
 * through format with the shared grouping patterns. The span builders wrap a String in a new
 * SpannableString, attach one or two size or color spans and return it, except setTextColor, which
 * edits the caller's Spannable. The suffix-sizing methods rely on formatted text ending in a dot,
 * two digits and possibly 万, so their span offsets depend on formatFloatNumber's output shape.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.my.baselibrary.base.BaseApplication;

import java.text.DecimalFormat;

public class NumberSpanUtils {

    /**
     * Cutoff used only by formatAndSpannable(double); that method divides by the literal 10000, so
     * changing this field moves where the 万 form starts but not the unit itself.
     */
    public static double tenThousand = 10000;

    /**
     * 从start到end颜色改变
     *
     * @param strCombine
     * @param colorID
     * @param start
     * @param end
     * @return
     */
    public static Spannable setTextColor(Spannable strCombine, int colorID,
                                         int start, int end) {

        // Edits the caller's Spannable in place and returns that same object. colorID goes
        // straight into ForegroundColorSpan, so it must be a resolved ARGB color, not a resource
        // id, and start and end must lie within the text.
        strCombine.setSpan(new ForegroundColorSpan(colorID), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return strCombine;
    }

    /**
     * 从start到end颜色改变，使用Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
     *
     * @param valString
     * @param start
     * @param end
     * @param colorID
     * @return
     */
    public static Spannable getDefTextColorSpan(String valString, int start,
                                                int end, int colorID) {

        // Builds a fresh SpannableString, so unlike setTextColor the input String itself is left
        // as it was.
        return getTextColorSpan(valString, start, end, colorID,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 最后三个字符改变字号大小，空字符串返回null
     *
     * @param valString
     * @param diff_size
     * @return
     */
    public static Spannable getSizeSpannable(String valString, int diff_size) {
        Spannable sSpan = null;
        // Null or empty input returns null; non-empty input needs at least three characters, since
        // the span starts at length - 3.
        if (valString == null || "".equals(valString))
            ;
        else {
            int length = valString.length();
            sSpan = new SpannableString(valString);
            // The true flag makes diff_size density-independent pixels. For "12.50" the span
            // covers ".50", the decimal part.
            sSpan.setSpan(new AbsoluteSizeSpan(diff_size, true), length - 3,
                    length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sSpan;
    }

    /**
     * 保留两位小数格式化（超过一万时以万为单位），并将末尾部分以不同的字号显示
     *
     * @param value
     * @param diff_size
     * @return
     */
    public static Spannable formatAndSpannable(double value, int diff_size) {
        Spannable sSpan = null;
        // Strictly greater than: 10000 itself stays in the plain form, while
        // formatBigNumberDividedBy100 already switches at 10000.
        if (value > tenThousand) {
            String temp = formatFloatNumber(value / 10000) + "万";
            int length = temp.length();
            sSpan = new SpannableString(temp);
            // Four trailing characters cover the dot, two decimals and 万: 12345.6 becomes 1.23456,
            // formatted as "1.23万", and ".23万" gets the size.
            sSpan.setSpan(new AbsoluteSizeSpan(diff_size, true), length - 4,
                    length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            String temp = formatFloatNumber(value);
            int length = temp.length();
            sSpan = new SpannableString(temp);
            // Only the dot and two decimals are resized here, so "99.50" sizes ".50".
            sSpan.setSpan(new AbsoluteSizeSpan(diff_size, true), length - 3,
                    length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return sSpan;
    }

    /**
     * 同上，传入的数字以分为单位
     *
     * @param value 以分为单位
     * @param diff_size 差异大小
     * @return
     */
    public static Spannable formatAndSpannable(String value, int diff_size) {
        // value must be a numeric string in cents, or Double.valueOf throws NumberFormatException.
        // "1234567" becomes 12345.67 and then "1.23万".
        Double pp = Double.valueOf(value);
        pp = pp / 100;
        return formatAndSpannable(pp, diff_size);
    }

    /**
     * 分转元，保留两位小数
     *
     * @param valString
     * @return
     */
    public static String normalFormat(long valString) {
        // 1999 cents gives 19.99 and then "19.99".
        return formatFloatNumber(((double) valString) / 100);
    }

    /**
     * 金额除以100，结果不小于10000时以万为单位显示，保留两位小数
     *
     * @param amount 金额,以分为单位
     * @return
     */
    public static String formatBigNumberDividedBy100(int amount) {
        // Dividing by a double literal keeps the cents: 150 gives 1.5. 1500000 reaches 15000.0, so
        // the result is "1.50万".
        double rs = amount / 100.00;
        String rsstr = "";
        if (rs >= 10000)
            rsstr = formatFloatNumber(Double.valueOf(rs / 10000)) + "万";
        else
            rsstr = formatFloatNumber(Double.valueOf(rs));
        return rsstr;
    }

    /**
     * 功能:数字不小于100000时以万为单位显示（整除），保留两位小数
     *
     * @param result 需要格式化的数字
     * @return
     */
    public static String formatBigNumber(int result) {
        String rsstr = "";
        // result / 10000 is integer division done before the Double is made, so fractional
        // ten-thousands are dropped: 123456 gives 12 and "12.00万", while 99999 stays "99999.00".
        if (result >= 100000)
            rsstr = formatFloatNumber(Double.valueOf(result / 10000)) + "万";
        else
            rsstr = formatFloatNumber(Double.valueOf(result));
        return rsstr;
    }

    /**
     * 保留两位小数，null返回空字符串
     *
     * @param value
     * @return
     */
    public static String formatFloatNumber(Double value) {
        if (value != null) {
            if (value.doubleValue() != 0) {
                // Nonzero values get at least one integer digit and exactly two decimals, with no
                // grouping and DecimalFormat's default HALF_EVEN rounding: 1.5 gives "1.50". Zero,
                // including -0.0, is answered directly as "0.00".
                DecimalFormat df = new DecimalFormat("#######0.00");
                return df.format(value.doubleValue());
            } else
                return "0.00";
        } else
            return "";
    }

    /**
     * 从start到end颜色改变
     *
     * @param string
     * @param start
     * @param end
     * @param colorID
     * @param flag    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
     * @return
     */
    public static Spannable getTextColorSpan(String string, int start,
                                             int end, int colorID, int flag) {
        Spannable sSpan = null;
        // Offsets and flag are passed through unchecked; start and end must fit within the
        // string's length.
        sSpan = new SpannableString(string);
        sSpan.setSpan(new ForegroundColorSpan(colorID), start, end, flag);
        return sSpan;
    }

    /**
     * 整体按比例缩放显示
     *
     * @param str
     * @param proportion 放大的倍数
     * @return
     */
    public static Spannable getRelativeSpannable(String str, float proportion) {
        Spannable sSpan = new SpannableString(str);
        // Spans the whole string, so proportion scales every character relative to the view's text
        // size.
        sSpan.setSpan(new RelativeSizeSpan(proportion), 0,
                sSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return sSpan;
    }

    /**
     * 分为 "float_str"之前 和之后两段显示
     *
     * @param str
     * @param float_str        切割字符串
     * @param proportion_large 切割线之前被放大的倍数
     * @param proportion_small 切割线之后被放大的倍数
     * @return
     */
    public static Spannable getRelativeSpannable(String str, String float_str,
                                                 float proportion_large, float proportion_small) {
        return getRelativeSpannable(str, float_str, proportion_large,
                proportion_small, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /**
     * 分为 "float_str"之前 和之后两段显示
     *
     * @param str
     * @param proportion_large 切割线之前被放大的倍数
     * @param proportion_small 切割线之后被放大的倍数
     * @param flag             Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
     * @return
     */
    public static Spannable getRelativeSpannable(String str, String float_str,
                                                 float proportion_large, float proportion_small, int flag) {
        Spannable sSpan = new SpannableString(str);
        // Only the first occurrence splits the text, and the separator belongs to the second part:
        // for "12.50" with "." the span gives "12" proportion_large and ".50" proportion_small.
        // With no separator the whole text takes proportion_small.
        int index = str.indexOf(float_str);
        if (index == -1)
            sSpan.setSpan(new RelativeSizeSpan(proportion_small), 0,
                    sSpan.length(), flag);
        else {
            sSpan.setSpan(new RelativeSizeSpan(proportion_large), 0, index,
                    flag);
            sSpan.setSpan(new RelativeSizeSpan(proportion_small), index,
                    sSpan.length(), flag);
        }

        return sSpan;
    }

    public static Spannable getDiffSizeSpannable(String str, String float_str,
                                                 int large_size, int small_size) {
        return getDiffSizeSpannable(str, float_str, large_size, small_size,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public static Spannable getDiffSizeSpannable(String str, String float_str,
                                                 int large_size, int small_size, int flag) {
        Spannable sSpan = new SpannableString(str);
        int index = str.indexOf(float_str);
        // Unlike the relative version, a missing separator applies large_size to the whole string.
        if (index == -1)
            sSpan.setSpan(new AbsoluteSizeSpan(large_size), 0, str.length(),
                    flag);
        else {
            // AbsoluteSizeSpan(int) without the dip flag means raw pixels, so these sizes do not
            // scale with screen density, unlike getSizeSpannable and formatAndSpannable.
            sSpan.setSpan(new AbsoluteSizeSpan(large_size), 0, index, flag);
            sSpan.setSpan(new AbsoluteSizeSpan(small_size), index,
                    str.length(), flag);
        }

        return sSpan;
    }

    /**
     * 设置TextView右侧图片
     *
     * @param id       图片资源
     * @param position 0表示不显示图片，其他值表示显示在右边
     */
    public static void setDrable(int id, View v, int position) {
        // The resource is loaded through the application context. v must be a TextView or subclass
        // for the casts below; position 0 clears the right drawable, though the 5-pixel padding is
        // still set.
        Resources resources = BaseApplication.getContext().getResources();
        Drawable drawable = resources.getDrawable(id);
        // setCompoundDrawables draws with the drawable's current bounds, so they are set to its
        // minimum size first; otherwise the image would not show at that size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        ((TextView) v).setCompoundDrawablePadding(5);
        ((TextView) v).setCompoundDrawables(null, null, position == 0 ? null : drawable, null);
    }

    /**
     * 设置手机号中间以*显示
     *
     * @param phoneNumber
     * @return
     */
    public static String phoneFormate(String phoneNumber) {
        if (phoneNumber == null) {
            // Null gives a fully masked placeholder of eleven asterisks.
            return "***********";
        }
        // Keeps the first three characters and everything from index 7, masking indices 3 to 6:
        // "13812345678" becomes "138****5678". Non-null input needs at least seven characters.
        String mobile = phoneNumber.substring(0, 3) + "****" + phoneNumber.substring(7);
        return mobile;
    }

    public static String getValue(String value) {
        // Values of 1000000 or more are taken as cents and shown in 万 (2000000 becomes "2.00万").
        // Otherwise the value must also parse as an int. It is converted to yuan and then grouped,
        // for example "123456" becomes "1,234.56".
        double digital = Double.valueOf(value);
        String result = "0.00";
        if (digital >= 1000000) {
            result = formatFloatNumber(Double.valueOf(digital / 1000000)) + "万";
        } else
            result = newFormatBigNumberDividedBy100(Integer.parseInt(value));
        return result;
    }


    /**
     * 去掉小数点后尾部的0
     *
     * @param s
     * @return
     */
    public static String filterDouble(String s) {
        String str = String.valueOf(s);
        // Branches are tried in order, so the two-zero case wins over the single-zero one: "12.00"
        // loses its dot and both zeros and becomes "12".
        if (str.endsWith("00")) {
            s = str.substring(0, str.length() - 3);
        } else if (str.endsWith(".0")) {
            // A single zero decimal: "12.0" becomes "12".
            s = str.substring(0, str.indexOf("."));
        } else if (str.endsWith("0")) {
            // One trailing zero: "12.50" becomes "12.5".
            s = str.substring(0, str.length() - 1);
        }
        return s;
    }

    /**
     * 切割小数点后两位
     *
     * @param s
     * @return
     */
    public static String textCutFilter(String s) {
        String ret = s;
        if (s.contains(".")) {
            int index = s.indexOf(".");
            // Truncates rather than rounds: "3.14159" becomes "3.14". Strings without a dot or
            // with at most two decimals come back unchanged.
            if (s.length() > index + 3) {
                String substring = s.substring(0, index + 3);
                ret = substring;
            }
        }
        return ret;
    }

    /**
     * 保留两位小数并去掉尾部的0
     *
     * @param s
     * @return
     */
    public static String doubleCutFilter(String s) {
        String ret = s;
        if (s.contains(".")) {
            int index = s.indexOf(".");
            // With two or more decimals the value is rounded to two and then trimmed, so "2.100"
            // goes to "2.10" and then "2.1". With one decimal only filterDouble runs ("2.0"
            // becomes "2"); strings without a dot return as given.
            if (s.length() >= index + 3) {
                ret = formatFloatNumber(Double.valueOf(s));
                ret = filterDouble(ret);
            } else {
                ret = filterDouble(s);
            }

        }
        return ret;
    }

    public static String defFormat(String pattern) {
        // The argument is number text, not a pattern; it is rendered with defaultPattern, so
        // "1234.5" becomes "1,234.50".
        return format(pattern, defaultPattern);
    }

    /**
     * Public and mutable: reassigning either pattern changes the output of every method that
     * formats through it.
     */
    public static String defaultPattern = "###,##0.00";
    public static String integerPattern = "#,###";

    public static String newFormatBigNumberDividedBy100(int amount) {
        String rsstr = "";
        // 123456 becomes "1234.56" via String.valueOf, which format parses back and groups as
        // "1,234.56".
        rsstr = String.valueOf(amount / 100.0);
        rsstr = defFormat(rsstr);
        return rsstr;
    }

    public static String newFormatBigNumberDivided(int amount) {
        String rsstr = "";
        rsstr = String.valueOf(amount);
        // 1234567 becomes "1,234,567"; the pattern has no decimal places.
        rsstr = format(rsstr, integerPattern);
        return rsstr;
    }

    public static String format(String valString, String regStr) {
        // valString must parse with Double.valueOf or a NumberFormatException propagates; regStr
        // must be a valid DecimalFormat pattern.
        DecimalFormat df = new DecimalFormat(regStr);
        df.applyPattern(regStr);
        String formatStr = df.format(Double.valueOf(valString));
        return formatStr;
    }
}
