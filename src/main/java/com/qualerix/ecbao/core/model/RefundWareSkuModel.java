/*
 * Holds one SKU row with its id, properties_name text and sum, all Strings with plain accessors;
 * sum is not parsed, so it may hold any text.
 */
package com.qualerix.ecbao.core.model;

public class RefundWareSkuModel {
	private String sku_id;//说明ID
	private String  properties_name;//说明
	private String sum;//数量
	public String getProperties_name() {
		return properties_name;
	}
	public String getSku_id() {
		return sku_id;
	}
	public String getSum() {
		return sum;
	}
	public void setProperties_name(String properties_name) {
		this.properties_name = properties_name;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	
}
