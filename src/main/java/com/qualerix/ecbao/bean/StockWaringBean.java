/*
 * Wraps StockWaringInfoBean rows with a message and a count; unlike in ProanalysisBean, the count
 * here is a String, and it is not tied to the list size.
 */
package com.qualerix.ecbao.bean;

import java.util.List;

public class StockWaringBean {
	private String message;
	private String count;
	private List<StockWaringInfoBean> list;
	public String getMessage() {
		return message;
	}
	public String getCount() {
		return count;
	}
	public List<StockWaringInfoBean> getList() {
		return list;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setCount(String count) {
		this.count = count;
	}
	public void setList(List<StockWaringInfoBean> list) {
		this.list = list;
	}
}
