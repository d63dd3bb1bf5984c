/*
 * Bean with a list of EmailMatericalListModel rows and three totals kept as strings rather than
 * numbers.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

public class EmailMatericalModel {
	/**
	 * Starts empty, so getList is non-null unless setList was given null; it returns the list
	 * itself.
	 */
	private List<EmailMatericalListModel> list = new ArrayList<EmailMatericalListModel>();
	private String order_sum;
	private String per_fee;
	private String freight_sum;

	public String getFreight_sum() {
		return freight_sum;
	}

	public List<EmailMatericalListModel> getList() {
		return list;
	}

	public String getOrder_sum() {
		return order_sum;
	}

	public String getPer_fee() {
		return per_fee;
	}

	public void setFreight_sum(String freight_sum) {
		this.freight_sum = freight_sum;
	}

	public void setList(List<EmailMatericalListModel> list) {
		this.list = list;
	}

	public void setOrder_sum(String order_sum) {
		this.order_sum = order_sum;
	}

	public void setPer_fee(String per_fee) {
		this.per_fee = per_fee;
	}

}
