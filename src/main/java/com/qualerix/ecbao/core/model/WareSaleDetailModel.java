package com.qualerix.ecbao.core.model;

/**
 * Sale detail for one item; total_num is a string, so ordering by it as text would not match
 * numeric order.
 */
public class WareSaleDetailModel {

	private String item_id;
	private String pic_url;
	private String shop_name;
	private String title;
	private String total_num;
	/**
	 *@return the item_id
	 */
	public String getItem_id() {
		return item_id;
	}
	/**
	 *@return the pic_url
	 */
	public String getPic_url() {
		return pic_url;
	}
	/**
	 *@return the shop_name
	 */
	public String getShop_name() {
		return shop_name;
	}
	/**
	 *@return the title
	 */
	public String getTitle() {
		return title;
	}
	/**
	 *@return the total_num
	 */
	public String getTotal_num() {
		return total_num;
	}
	/**
	 *@param item_id the item_id to set
	 */
	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}
	/**
	 *@param pic_url the pic_url to set
	 */
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	/**
	 *@param shop_name the shop_name to set
	 */
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	/**
	 *@param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
	/**
	 *@param total_num the total_num to set
	 */
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	
	
}
