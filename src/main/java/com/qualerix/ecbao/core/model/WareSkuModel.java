package com.qualerix.ecbao.core.model;

import java.io.Serializable;

/**
 * Serializable, so it can travel in an Intent or Bundle. Every field is a String, so all of them
 * serialize without extra work.
 */
public class WareSkuModel implements Serializable {

	/**
	 * Alongside price and set_price, this holds a value as text; nothing here parses or checks it.
	 */
	private String input_str;
	private String num_iid;
	private String price;
	private String properties_name;
	private String set_price;
	private String sku_id;
	/**
	 *@return the input_str
	 */
	public String getInput_str() {
		return input_str;
	}
	/**
	 *@return the num_iid
	 */
	public String getNum_iid() {
		return num_iid;
	}
	/**
	 *@return the price
	 */
	public String getPrice() {
		return price;
	}
	/**
	 *@return the properties_name
	 */
	public String getProperties_name() {
		return properties_name;
	}
	/**
	 *@return the set_price
	 */
	public String getSet_price() {
		return set_price;
	}
	/**
	 *@return the sku_id
	 */
	public String getSku_id() {
		return sku_id;
	}
	/**
	 *@param input_str the input_str to set
	 */
	public void setInput_str(String input_str) {
		this.input_str = input_str;
	}
	/**
	 *@param num_iid the num_iid to set
	 */
	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	/**
	 *@param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}
	/**
	 *@param properties_name the properties_name to set
	 */
	public void setProperties_name(String properties_name) {
		this.properties_name = properties_name;
	}
	/**
	 *@param set_price the set_price to set
	 */
	public void setSet_price(String set_price) {
		this.set_price = set_price;
	}
	/**
	 *@param sku_id the sku_id to set
	 */
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	
	
}
