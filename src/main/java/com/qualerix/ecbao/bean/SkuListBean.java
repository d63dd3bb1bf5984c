/*
 * Groups SkuListChildBean rows under one warehouse name with total stock and total price strings;
 * the totals are stored as given, not recomputed from the child rows.
 */
package com.qualerix.ecbao.bean;

import java.util.List;

public class SkuListBean {
	private String entrepot_name;
	private String total_stock_amount;
	private String total_sum_price;
	/**
	 * The same list reference is kept and returned; it stays null until setList is called.
	 */
	private List<SkuListChildBean> list;
	public String getEntrepot_name() {
		return entrepot_name;
	}
	public String getTotal_stock_amount() {
		return total_stock_amount;
	}
	public String getTotal_sum_price() {
		return total_sum_price;
	}
	public List<SkuListChildBean> getList() {
		return list;
	}
	public void setEntrepot_name(String entrepot_name) {
		this.entrepot_name = entrepot_name;
	}
	public void setTotal_stock_amount(String total_stock_amount) {
		this.total_stock_amount = total_stock_amount;
	}
	public void setTotal_sum_price(String total_sum_price) {
		this.total_sum_price = total_sum_price;
	}
	public void setList(List<SkuListChildBean> list) {
		this.list = list;
	}
}
