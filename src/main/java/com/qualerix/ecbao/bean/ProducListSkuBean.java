/*
 * Holds one SKU line inside a ProductListBean: identifiers, property text, stock and price values,
 * a few status strings and a delete flag. The counts are ints that start at 0, while prices and
 * the result value stay strings.
 */
package com.qualerix.ecbao.bean;

public class ProducListSkuBean {
	private String id;
	private String sku_id;
	private String num_iid;
	private String outer_id;
	private String properties_name;
	/**
	 * An int here, unlike the String stock fields in the other beans, so an unset value reads as 0
	 * rather than null.
	 */
	private int stock_amount;
	private String unit_price;
	private String total_price;
	private String mold;
	/**
	 * num_modified and num_history are also ints that start at 0; this class never works out
	 * num_result or stock_amount from them, so both must be set directly.
	 */
	private int num_modified;
	private int num_history;
	private String is_exist;
	private String num_result;
	/**
	 * Starts false on each new instance. Under JavaBeans naming, setDel and isDel expose it as a
	 * property named del, not isDel.
	 */
	private boolean isDel=false;
	public String getId() {
		return id;
	}
	public String getSku_id() {
		return sku_id;
	}
	public String getNum_iid() {
		return num_iid;
	}
	public String getOuter_id() {
		return outer_id;
	}
	public String getProperties_name() {
		return properties_name;
	}
	public int getStock_amount() {
		return stock_amount;
	}
	public String getUnit_price() {
		return unit_price;
	}
	public String getTotal_price() {
		return total_price;
	}
	public String getMold() {
		return mold;
	}
	public int getNum_modified() {
		return num_modified;
	}
	public int getNum_history() {
		return num_history;
	}
	public String getIs_exist() {
		return is_exist;
	}
	public String getNum_result() {
		return num_result;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	public void setOuter_id(String outer_id) {
		this.outer_id = outer_id;
	}
	public void setProperties_name(String properties_name) {
		this.properties_name = properties_name;
	}
	public void setStock_amount(int stock_amount) {
		this.stock_amount = stock_amount;
	}
	public void setUnit_price(String unit_price) {
		this.unit_price = unit_price;
	}
	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}
	public void setMold(String mold) {
		this.mold = mold;
	}
	public void setNum_modified(int num_modified) {
		this.num_modified = num_modified;
	}
	public void setNum_history(int num_history) {
		this.num_history = num_history;
	}
	public void setIs_exist(String is_exist) {
		this.is_exist = is_exist;
	}
	public void setNum_result(String num_result) {
		this.num_result = num_result;
	}
	
	public void setDel(boolean isDel) {
		this.isDel = isDel;
	}
	public boolean isDel() {
		return isDel;
	}
	
	

}
