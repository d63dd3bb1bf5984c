/*
 * Holds the summary for one product in StockDetailBean: the title, an image link, the code, the
 * total stock and the summed price. All values are strings stored as given; stock_amount and
 * sum_price are not derived from any SKU list.
 */
package com.qualerix.ecbao.bean;

public class StockDetailInfoBean {
	private String title;
	private String pic_url;
	private String outer_id;
	private String stock_amount;
	private String sum_price;
	public String getTitle() {
		return title;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getOuter_id() {
		return outer_id;
	}
	public String getStock_amount() {
		return stock_amount;
	}
	public String getSum_price() {
		return sum_price;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setOuter_id(String outer_id) {
		this.outer_id = outer_id;
	}
	public void setStock_amount(String stock_amount) {
		this.stock_amount = stock_amount;
	}
	public void setSum_price(String sum_price) {
		this.sum_price = sum_price;
	}
	
}
