/*
 * Wraps a list of ProanalysisChildBean rows with an int count and a message; the count is set on
 * its own and is not taken from the list size.
 */
package com.qualerix.ecbao.bean;

import java.util.List;

public class ProanalysisBean {
	private int count;
	private String message;
	private List<ProanalysisChildBean> list;
	public int getCount() {
		return count;
	}
	public String getMessage() {
		return message;
	}
	public List<ProanalysisChildBean> getList() {
		return list;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public void setMessage(String message) {
		this.message = message;
	}
	public void setList(List<ProanalysisChildBean> list) {
		this.list = list;
	}
}
