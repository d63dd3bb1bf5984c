/*
 * Bean holding four int totals and a list of AccoutTypeModel entries, with plain getters and
 * setters and no checks.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

public class BillHomeDataModel {
	private int sale;
	private int stock_data;
	private int sum_price;
	private int sum_priced;
	/**
	 * Starts as an empty list, so the getter is non-null unless setBill_type_list was given null.
	 * The getter returns the list itself, not a copy.
	 */
	private List<AccoutTypeModel> bill_type_list = new ArrayList<AccoutTypeModel>();

	public List<AccoutTypeModel> getBill_type_list() {
		return bill_type_list;
	}

	public int getSale() {
		return sale;
	}

	public int getStock_data() {
		return stock_data;
	}

	public int getSum_price() {
		return sum_price;
	}

	public int getSum_priced() {
		return sum_priced;
	}

	public void setBill_type_list(List<AccoutTypeModel> bill_type_list) {
		this.bill_type_list = bill_type_list;
	}

	public void setSale(int sale) {
		this.sale = sale;
	}

	public void setStock_data(int stock_data) {
		this.stock_data = stock_data;
	}

	public void setSum_price(int sum_price) {
		this.sum_price = sum_price;
	}

	public void setSum_priced(int sum_priced) {
		this.sum_priced = sum_priced;
	}

}
