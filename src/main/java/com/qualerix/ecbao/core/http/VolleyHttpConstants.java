/*
 * Holds one static string that is not final, so callers may reassign it.
 */
package com.qualerix.ecbao.core.http;

public class VolleyHttpConstants {
	/** 类型识别,在进行登录时，签名需要的nick_name" */
	public static String NICK_NAME = "and";

}
