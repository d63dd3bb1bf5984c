/*
 * Pairs one special_id string with a list of string values for it; the list starts empty and is
 * shared by reference through getList and setList.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

//表示对店铺折线图
public class LineStoreModel {
	private String special_id;
	
	public String getSpecial_id() {
		return special_id;
	}
	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}
	public List<String> getList() {
		return list;
	}
	public void setList(List<String> list) {
		this.list = list;
	}
	/**
	 * 在已有数据 ，一个店铺对应多个数值（比多返回数组）
	 */
	private List<String> list = new ArrayList<String>();
	
}
