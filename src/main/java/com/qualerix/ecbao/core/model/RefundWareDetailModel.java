/*
 * Holds one product's title, picture path, price and cost as Strings, plus its list of
 * RefundWareSkuModel rows. Price and cost are not compared or parsed here. sku_list starts empty,
 * so it can be iterated without a null check until a setter replaces it.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

public class RefundWareDetailModel {
	private String title;//商品详情标题
	private String pic_url;//商品路径
	private String price;//商品单价格
	private String cost;//商品成本
	private List<RefundWareSkuModel> sku_list = new ArrayList<RefundWareSkuModel>();
	public String getCost() {
		return cost;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getPrice() {
		return price;
	}
	public List<RefundWareSkuModel> getSku_list() {
		return sku_list;
	}
	public String getTitle() {
		return title;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setSku_list(List<RefundWareSkuModel> sku_list) {
		this.sku_list = sku_list;
	}
	public void setTitle(String title) {
		this.title = title;
	}
}
