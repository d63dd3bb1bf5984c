package com.qualerix.ecbao.core.model;

/**
 * One SKU row inside WareAnalyseDetailModel's sku_list; the sale count is a string and must be
 * parsed before summing.
 */
public class WareAnalyseSkuModel {

	private String properties_name;
	private String sku_id;
	private String sku_sale_num;
	/**
	 *@return the 属性名字
	 */
	public String getProperties_name() {
		return properties_name;
	}
	/**
	 *@return the sku_id
	 */
	public String getSku_id() {
		return sku_id;
	}
	/**
	 *@return the 销量
	 */
	public String getSku_sale_num() {
		return sku_sale_num;
	}
	/**
	 *@param properties_name the properties_name to set
	 */
	public void setProperties_name(String properties_name) {
		this.properties_name = properties_name;
	}
	/**
	 *@param sku_id the sku_id to set
	 */
	public void setSku_id(String sku_id) {
		this.sku_id = sku_id;
	}
	/**
	 *@param sku_sale_num the sku_sale_num to set
	 */
	public void setSku_sale_num(String sku_sale_num) {
		this.sku_sale_num = sku_sale_num;
	}
}
