/*
 * Holds four overall stock figures as strings: stock amount, summed price, goods amount and alert
 * amount. None of them is computed here, so showing or comparing them as numbers needs a parse
 * that copes with null.
 */
package com.qualerix.ecbao.bean;

public class StockTotalBean {

	private String stock_amount;
	private String sum_price;
	private String goods_amount;
	private String alert_amount;
	public String getStock_amount() {
		return stock_amount;
	}
	public String getSum_price() {
		return sum_price;
	}
	public String getGoods_amount() {
		return goods_amount;
	}
	public String getAlert_amount() {
		return alert_amount;
	}
	public void setStock_amount(String stock_amount) {
		this.stock_amount = stock_amount;
	}
	public void setSum_price(String sum_price) {
		this.sum_price = sum_price;
	}
	public void setGoods_amount(String goods_amount) {
		this.goods_amount = goods_amount;
	}
	public void setAlert_amount(String alert_amount) {
		this.alert_amount = alert_amount;
	}
	
	
}
