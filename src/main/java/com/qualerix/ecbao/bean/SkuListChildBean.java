/*
 * Holds one SKU's property text with its own stock amount and summed price, as a child row of
 * SkuListBean; the numbers are strings, so any sum needs a parse that copes with null.
 */
package com.qualerix.ecbao.bean;

public class SkuListChildBean {
	private String properties_name;
	private String single_stock_amount;
	private String single_sum_price;
	public String getProperties_name() {
		return properties_name;
	}
	public String getSingle_stock_amount() {
		return single_stock_amount;
	}
	public String getSingle_sum_price() {
		return single_sum_price;
	}
	public void setProperties_name(String properties_name) {
		this.properties_name = properties_name;
	}
	public void setSingle_stock_amount(String single_stock_amount) {
		this.single_stock_amount = single_stock_amount;
	}
	public void setSingle_sum_price(String single_sum_price) {
		this.single_sum_price = single_sum_price;
	}
}
