/*
 * Plain data holder for one day's operating figures: a day string plus integer values for order
 * input, order count, total price and total profit. Each has a getter and a setter, with nothing
 * computed between them.
 */
package com.qualerix.ecbao.ui.fragment.bill.model;

public class OperateDetailModel {
	private String day;
	private int do_order_input ;
	private int order_num;
	private int all_price;
	private int all_profit;
	public int getAll_price() {
		return all_price;
	}
	public int getAll_profit() {
		return all_profit;
	}
	public String getDay() {
		return day;
	}
	public int getDo_order_input() {
		return do_order_input;
	}
	public int getOrder_num() {
		return order_num;
	}
	public void setAll_price(int all_price) {
		this.all_price = all_price;
	}
	public void setAll_profit(int all_profit) {
		this.all_profit = all_profit;
	}
	public void setDay(String day) {
		this.day = day;
	}
	public void setDo_order_input(int do_order_input) {
		this.do_order_input = do_order_input;
	}
	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}
	
}
