package unnamed;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;

import java.text.DecimalFormat;

public class NumberTextFormatter {
	public static String defPattern = "###,##0.00";	//默认使用的格式方法
	public static String bigNumberPattern = "#,###";	//整数数字的格式化方法
	
	
	public static String defFormat(String s){
		return format(s, defPattern);
	}
	
	public static String format(String s,String pattern){
		DecimalFormat myformat = new DecimalFormat(pattern);
		myformat.applyPattern(pattern);		
		return myformat.format(Double.valueOf(s));
	}
	
	/**
	 * 去掉小数末尾的零
	 * @param d
	 * @return
	 */
	public static  String filterDouble(String d) {
		String s = String.valueOf(d);
		// "00" is taken to be a two-zero fraction, and three characters are cut to drop the point
		// too: "12.00" becomes "12", and "1.50" becomes "1.5" in the last branch.
		if (s.endsWith("00")) {
			s = s.substring(0, s.length() - 3);
		}else if (s.endsWith(".0")) {
			s = s.substring(0, s.indexOf("."));
		}else if (s.endsWith("0")) {
			s =  s.substring(0, s.length() - 1);
		}
		return s;
	}
	/**
	 * 保留当前数字的后两位，不进行四舍五入
	 * @return string
	 */
	public static String textCutFilter(String s) {
		if (s.contains(".")) {
			//有小数位
			int pi = s.indexOf(".");
			// Truncates without rounding: "3.14159" becomes "3.14", and shorter fractions are left
			// as they are.
			if (s.length() > pi + 3) {
				//截取小数点的两位
				s = s.substring(0, pi + 3);
			}
		}
		return s;
	}
	/**
	 * 四舍五入保留两位小数并去掉末尾的零
	 * @param d
	 * @return string
	 */
	public static String doubleCutFilter(String d) {
		if (d.contains(".")) {
			//有小数位
			int pi = d.indexOf(".");
			// Two or more decimals are rounded to two and then trimmed, while a single decimal
			// only goes through filterDouble.
			if (d.length() >= pi + 3) {
				//保留两位小数
				d = filterDouble(formatFloatNumber(Double.valueOf(d)));
			}else {
				d = filterDouble(d);
			}
		}
		return d;
	}
		
		
	/**
	 * 整数数字的格式化，并将大于等于10w的数字除以1w并加一个万字
	 * @param d
	 * @return
	 */
	public static String formatBigNumber(int d){
		String numberString = "";
		// The value is divided as a double and rounded to two decimals: 123456 is shown as "12.35万".
		numberString = d >= 100000 ? formatFloatNumber(Double.valueOf(d / 10000.0)) +"万" : formatFloatNumber(Double.valueOf(d));
		return numberString;
	}
	
	public static String newFormatBigNumberDividedBy100(int d){
		// The value is scaled from hundredths and then grouped: 123456 becomes "1234.56" and then
		// "1,234.56".
		return defFormat(String.valueOf(d/100.0));
	}
	/**
	 * 格式化金额，按整数千分位格式化
	 * @param d
	 * @return
	 */
	public static String newFormatBigNumberDivided(int d){
		return format(String.valueOf(d),bigNumberPattern); 
	}
	
	
	/**
	 * 整型数字除100并将大于等于1w的数字除以1w并加一个万字
	 * @param n
	 * @return
	 */
	public static String formatBigNumberDividedBy100(int n){		
		double d = (double)n / 100.0;	
		// The input is in hundredths, so 1234567 becomes 12345.67, which is shown as "1.23万".
		return d >= 10000 ? formatFloatNumber(Double.valueOf(d / 10000)) + "万" : formatFloatNumber(Double.valueOf(d));
	}

	/**
	 * 格式化浮点型数字,即除100，使用不带“万”规则
	 * @param d
	 * @return
	 */
	public static String normalFormat(long d) {		
		return formatFloatNumber((double) d / 100.0);
	}
	
	/**
	 * 格式化为两位小数，为null时返回空字符串
	 * @param d
	 * @return
	 */
	public static String formatFloatNumber(Double d) {
		String numberString = "";
		// A null input yields an empty string rather than an exception.
		if (d == null) {		
		}else if(d == 0){
			numberString = "0.00";		
		}else{
			DecimalFormat format = new DecimalFormat("#######0.00");
			numberString = format.format(d);
		}
		return numberString;
	}
	
	/**
	 * 对字符串进行返回一个spannable类型的数据
	 * @param s 要进来的的String
	 * @param startIndex 开始值
	 * @param endIndex 结束值
	 * @param color 颜色
	 * @param flag 参数值 Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
	 * @return Spannable
	 */
	public static Spannable getTextColorSpan(String s,int startIndex,int endIndex,int color,int flag) {	
		Spannable span = new SpannableString(s);
		span.setSpan(new ForegroundColorSpan(color), startIndex, endIndex, flag);
		return span;
	}	
	/**
	 * 对字符串默认进行返回一个spannable类型的数据
	 * @param s
	 * @param startIndex
	 * @param endIndex
	 * @param color
	 * @return Spannable
	 */
	public static Spannable getDefTextColorSpan(String s,int startIndex,int endIndex,int color) {	
		return getTextColorSpan(s, startIndex, endIndex, color, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
	}
	
	/** 
	 * 返回一个spannable类型的数据
	 */
	public static Spannable setTextColor(Spannable span,int color,int start,int end) {	
		span.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}
	
	/**
	 * 将手机号中间四位替换为*，若为null，返回全*的字符串
	 * @return
	 */
	public static String phoneFormate(String phone){
		if(phone==null){
			return "***********";
		}
		// The input needs at least seven characters; an 11-digit number such as "13812345678"
		// becomes "138****5678".
		phone = phone.substring(0, 3) + "****" + phone.substring(7);
		return phone;
	}

	/**
	 * 将金额格式化、万元
	 * @Title: formatAndSpannable 
	 * @param d
	 * @return Spannable
	 */
	public static Spannable formatAndSpannable(double d, int size) {
		// Above 10000 the value is shown in units of 10000 with 万, and the sized tail is one
		// character longer than in the other branch.
		if(d>tenThousand){
			String str = formatFloatNumber(d/10000)+"万";
			int length = str.length();
			Spannable span = new SpannableString(str);
			// The sized tail is the last four characters, two decimals, the point and 万: 12345.6
			// becomes "1.23万" and ".23万" is resized.
			span.setSpan(new AbsoluteSizeSpan(size,true), length-4, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return span;
		}else{
			String str = formatFloatNumber(d);
			int length = str.length();
			Spannable span = new SpannableString(str);
			// The last three characters are the point and two decimals, which formatFloatNumber
			// always supplies: 12.5 becomes "12.50" and ".50" is resized.
			span.setSpan(new AbsoluteSizeSpan(size,true), length-3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			return span;
		}
	}
	
	public static double tenThousand = 10000;
	/***
	 * 将金额格式化（格式化之前除100）
	 * @Title: formatAndSpannable 
	 * @param str
	 * @return Spannable
	 */
	public static Spannable formatAndSpannable(String str, int size) {
		double d = Double.valueOf(str)/100;
		return formatAndSpannable(d, size);
	}
	
	
	/**
	 * 
	 * @Title: getSizeSpannable 
	 * @param str
	 * @param size
	 * @return Spannable
	 */
	public static Spannable getSizeSpannable(String str,int size){
		if(str==null||"".equals(str)){
			return null;
		}
		
		int length = str.length();
		Spannable span = new SpannableString(str);
		// The input must be at least three characters long, or the span start is negative.
		span.setSpan(new AbsoluteSizeSpan(size,true), length-3, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
		
	}

	
	/**
	 * 设置spannable中的每个不同size的span（相对大小）
	 * @Title: getDiffSizeSpannable 
	 * @param str
	 * @param value
	 * @param size
	 * @param size2
	 * @return Spannable
	 */
	public static Spannable getDiffSizeSpannable(String str,String value,int size,int size2){
		// The int sizes widen to float here, so this overload applies relative spans, unlike the
		// five-argument overload, which applies absolute ones.
		return getRelativeSpannable(str, value, size, size2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
	/**
	 * 返回一个spannable
	 * @Title: getRelativeSpannable 
	 * @param str
	 * @param value
	 * @param size1
	 * @param size2
	 * @return Spannable
	 */
	public static Spannable getRelativeSpannable(String str,String value,float size1,float size2){
		int flag = SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE;
		Spannable span = new SpannableString(str);
		// When value is not found, size1 covers the whole string; otherwise the text from the first
		// match to the end takes size2.
		int index = str.indexOf(value);
		if(index==-1){
			span.setSpan(new RelativeSizeSpan(size1), 0, str.length(), flag);
		}else{
			span.setSpan(new RelativeSizeSpan(size1), 0, index, flag);
			span.setSpan(new RelativeSizeSpan(size2), index, str.length(), flag);
		}
		
		return span;
	}
	public static Spannable getRelativeSpannable(String str,float size){
		int flag = SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE;
		Spannable span = new SpannableString(str);
		span.setSpan(new RelativeSizeSpan(size), 0, str.length(), flag);
		
		return span;
	}
	
	public static Spannable getRelativeSpannable(String str,String value,float size1,float size2,int flag){
		Spannable span = new SpannableString(str);
		int index = str.indexOf(value);
		if(index==-1){
			span.setSpan(new RelativeSizeSpan(size1), 0, str.length(), flag);
		}else{
			span.setSpan(new RelativeSizeSpan(size1), 0, index, flag);
			span.setSpan(new RelativeSizeSpan(size2), index, str.length(), flag);
		}
		
		return span;
	}	
	public static Spannable getDiffSizeSpannable(String str,String value,int size,int size2,int flag){
		Spannable span = new SpannableString(str);
		int index = str.indexOf(value);
		if(index==-1){
			span.setSpan(new AbsoluteSizeSpan(size), 0, str.length(), flag);
		}else{
			span.setSpan(new AbsoluteSizeSpan(size), 0, index, flag);
			span.setSpan(new AbsoluteSizeSpan(size2), index, str.length(), flag);
		}
		
		return span;
	}
	
	public static String getValue(String money) {
		String moneyStr = "";
		double d = Double.valueOf(money);
		if (d >= 1000000) {
			moneyStr = formatFloatNumber(Double.valueOf(d / 1000000))+"万";
		}else {
			// Only this branch parses money as an int, so it must be a whole number here.
			moneyStr = newFormatBigNumberDividedBy100(Integer.parseInt(money));
		}
		return moneyStr;
	}
	
	
}
