package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Product analysis detail. Numeric values such as cost and price are kept as strings, so any
 * arithmetic must parse them first.
 */
public class WareAnalyseDetailModel {

	
	private String cost;
	private String pic_url;
	private String price;
	/**
	 * Starts as an empty list, so a fresh instance never returns null here unless setSku_list is
	 * passed null.
	 */
	private List<WareAnalyseSkuModel> sku_list = new ArrayList<WareAnalyseSkuModel>();
	private String title;

	/**
	 *@return the cost
	 */
	public String getCost() {
		return cost;
	}

	/**
	 *@return the pic_url
	 */
	public String getPic_url() {
		return pic_url;
	}

	/**
	 *@return the price
	 */
	public String getPrice() {
		return price;
	}

	/**
	 *@return the sku_list
	 */
	public List<WareAnalyseSkuModel> getSku_list() {
		return sku_list;
	}

	/**
	 *@return the title
	 */
	public String getTitle() {
		return title;
	}

	/**
	 *@param cost the cost to set
	 */
	public void setCost(String cost) {
		this.cost = cost;
	}

	/**
	 *@param pic_url the pic_url to set
	 */
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}

	/**
	 *@param price the price to set
	 */
	public void setPrice(String price) {
		this.price = price;
	}

	/**
	 *@param sku_list the sku_list to set
	 */
	public void setSku_list(List<WareAnalyseSkuModel> sku_list) {
		// Stores the given list reference as is; later changes by the caller show through the
		// getter.
		this.sku_list = sku_list;
	}

	/**
	 *@param title the title to set
	 */
	public void setTitle(String title) {
		this.title = title;
	}
}
