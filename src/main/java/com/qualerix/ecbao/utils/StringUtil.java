package com.qualerix.ecbao.utils;

import unnamed.StringUtils;

/**
 * 字符串工具类（与 unnamed.StringUtils 相同）
 */
public class StringUtil extends StringUtils {
}
