/*
 * Pairs a count string with a list of ProductBean entries and implements Serializable; the count
 * is set on its own, not taken from the list size.
 */
package com.qualerix.ecbao.bean;

import java.io.Serializable;
import java.util.List;

public class WarehouseProBean implements Serializable {
	private String count;
	private List<ProductBean> list;
	public String getCount() {
		return count;
	}
	public List<ProductBean> getList() {
		return list;
	}
	
	public void setCount(String count) {
		this.count = count;
	}
	public void setList(List<ProductBean> list) {
		this.list = list;
	}
}
