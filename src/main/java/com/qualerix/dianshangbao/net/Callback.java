package com.qualerix.dianshangbao.net;

/**
 * 网络回调，调用网络请求回调通用接口
 *
 */
public interface Callback<T> {
	/**
	 * 成功
	 * 
	 * @param response
	 * @param type
	 */
	void successful(T response,String type);

	/**
	 * 错误
	 * @param info
	 * @param type
	 */
	boolean fail(T info,String type);
}
