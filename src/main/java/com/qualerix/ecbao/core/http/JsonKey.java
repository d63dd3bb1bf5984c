/*
 * Names of common fields in server JSON replies; JSONParser.parseFaceUrl reads RESULT to find an
 * uploaded image's path.
 */
package com.qualerix.ecbao.core.http;

/**
 * @description:定义公用的返回值字段名称等
 * 
 */

public interface JsonKey {

	/**
	 *  判断返回值是否成功的标志字段 
	 */
	public static final String CODE = "code"; 
	/**
	 * 返回值的消息提示 
	 */
	public static final String MESSAGE = "message";
	/** 
	 * 返回数据 
	 * */
	public static final String DATA = "data";
	/**
	 * 获取page
	 */
	public static final String PAGE = "page";
	/**
	 * 获取result
	 */
	public static final String RESULT = "result";
	/**
	 *获取SHOP_LIST  
	 */
	public static final String SHOP_LIST = "shop_list";
	
	public static final String STATE="state";

}
