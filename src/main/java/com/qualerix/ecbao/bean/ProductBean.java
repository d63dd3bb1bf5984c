/*
 * Holds one product entry of the kind listed in WarehouseProBean: an image link, identifiers, a
 * title, a stock amount and a summed price, all as strings.
 */
package com.qualerix.ecbao.bean;

public class ProductBean {
	private String pic_url;
	private String num_iid;
	private String title;
	private String visit_id;
	private String outer_id;
	private String sum_price;
	/**
	 * Unlike ProducListSkuBean.stock_amount, this is a String, so moving a value between the two
	 * needs a parse and a null check.
	 */
	private String stock_amount;
	public String getPic_url() {
		return pic_url;
	}
	public String getNum_iid() {
		return num_iid;
	}
	public String getTitle() {
		return title;
	}
	public String getVisit_id() {
		return visit_id;
	}
	public String getOuter_id() {
		return outer_id;
	}
	public String getSum_price() {
		return sum_price;
	}
	public String getStock_amount() {
		return stock_amount;
	}
	
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}
	public void setOuter_id(String outer_id) {
		this.outer_id = outer_id;
	}
	public void setSum_price(String sum_price) {
		this.sum_price = sum_price;
	}
	public void setStock_amount(String stock_amount) {
		this.stock_amount = stock_amount;
	}
	
	
	
}
