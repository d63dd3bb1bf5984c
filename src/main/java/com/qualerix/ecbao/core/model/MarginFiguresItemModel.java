/*
 * Holds one row of per-shop figures as ten String fields with matching getters and setters. Every
 * amount, including pay_out, income, profit, sale and stock, is kept as text exactly as set, so no
 * arithmetic, rounding or format check happens here and any parsing falls to the caller. Nothing
 * ties profit to income and pay_out: each field is set on its own, so a row can carry values that
 * do not add up.
 */
package com.qualerix.ecbao.core.model;

public class MarginFiguresItemModel {
	private String pay_out;// 流水:支出
	private String income; // 流水:收入
	private String profit; // 流水:利润
	private String sale;   // 销售额
	private String stock;  // 采购成本
	private String shop_id;
	private String shop_name;
	private String tran_cost;
	private String self_pay;
	private String self_input;
	public String getIncome() {
		return income;
	}
	public String getPay_out() {
		return pay_out;
	}
	public String getProfit() {
		return profit;
	}
	public String getSale() {
		return sale;
	}
	public String getSelf_input() {
		return self_input;
	}
	public String getSelf_pay() {
		return self_pay;
	}
	public String getShop_id() {
		return shop_id;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getStock() {
		return stock;
	}
	public String getTran_cost() {
		return tran_cost;
	}
	public void setIncome(String income) {
		this.income = income;
	}
	public void setPay_out(String pay_out) {
		this.pay_out = pay_out;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public void setSale(String sale) {
		this.sale = sale;
	}
	public void setSelf_input(String self_input) {
		this.self_input = self_input;
	}
	public void setSelf_pay(String self_pay) {
		this.self_pay = self_pay;
	}
	public void setShop_id(String shop_id) {
		this.shop_id = shop_id;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setStock(String stock) {
		this.stock = stock;
	}
	public void setTran_cost(String tran_cost) {
		this.tran_cost = tran_cost;
	}
}
