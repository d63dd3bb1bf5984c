/*
 * Adds to DateUtils one converter that re-renders a time string through two SimpleDateFormat
 * instances.
 */
package com.qualerix.ecbao.utils;

import java.text.SimpleDateFormat;

import unnamed.DateUtils;

/**
 * 时间工具类（与 unnamed.DateUtils 相同，另有格式转换）
 */
public class TimeUtils extends DateUtils {

    /**
     * 把 fromPattern 格式的时间改写为 toPattern 格式；无法解析时原样返回
     */
    public static String StringPattern(String time, String fromPattern, String toPattern) {
        try {
            // Both formats use the default locale and time zone. A null time, an unparsable time
            // or a bad pattern all land in the catch.
            return new SimpleDateFormat(toPattern).format(new SimpleDateFormat(fromPattern).parse(time));
        } catch (Exception e) {
            return time;
        }
    }
}
