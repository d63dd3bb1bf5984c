/*
 * Holds one stock warning row: a type description, product and SKU identity, current stock, a
 * second quantity, lower and upper limits, the warehouse by id and name, and an image link. All
 * values are plain strings, and this class does no comparison of stock against the limits.
 */
package com.qualerix.ecbao.bean;

public class StockWaringInfoBean {
	private String type_desc;
	private String title;
	private String num_iid;
	private String sku_id;
	private String properties_name;
	/**
	 * stock_amount, low_limit and up_limit are all strings, so any test for over or under the
	 * limit must parse all three and decide what a null or empty limit means.
	 */
	private String stock_amount;
	private String sum_way_amount;//途销数量
	private String low_limit;
	private String up_limit;
	/**
	 * The warehouse id and name are set separately; nothing here keeps them matched.
	 */
	private String entrepot_id;
	private String entrepot_name;
	private String pic_url;
	public String getType_desc() {
		return type_desc;
	}
	public String getTitle() {
		return title;
	}
	public String getNum_iid() {
		return num_iid;
	}
	public String getSku_id() {
		return sku_id;
	}
	public String getProperties_name() {
		return properties_name;
	}
	public String getStock_amount() {
		return stock_amount;
	}
	public String getSum_way_amount() {
		return sum_way_amount;
	}
	public String getLow_limit() {
		return low_limit;
	}
	public String getUp_limit() {
		return up_limit;
	}
	public String getEntrepot_id() {
		return entrepot_id;
	}
	public String getEntrepot_name() {
		return entrepot_name;
	}
	public String getPic_url() {
		return pic_url;
	}
	public void setType_desc(String type_desc) {
		this.type_desc = type_desc;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	public void setProperties_name(String properties_name) {
		this.properties_name = properties_name;
	}
	public void setStock_amount(String stock_amount) {
		this.stock_amount = stock_amount;
	}
	public void setSum_way_amount(String sum_way_amount) {
		this.sum_way_amount = sum_way_amount;
	}
	public void setLow_limit(String low_limit) {
		this.low_limit = low_limit;
	}
	public void setUp_limit(String up_limit) {
		this.up_limit = up_limit;
	}
	public void setEntrepot_id(String entrepot_id) {
		this.entrepot_id = entrepot_id;
	}
	public void setEntrepot_name(String entrepot_name) {
		this.entrepot_name = entrepot_name;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	
}
