/*
 * Holds one dated row of cost, num, sale and profit, all Strings set and read as given; profit is
 * stored on its own and is not recomputed from sale and cost here.
 */
package com.qualerix.ecbao.core.model;

public class SendFiguresItemModel {
	public String getCost() {
		return cost;
	}
	public String getDate() {
		return date;
	}
	public String getNum() {
		return num;
	}
	public String getProfit() {
		return profit;
	}
	public String getSale() {
		return sale;
	}
	public void setCost(String cost) {
		this.cost = cost;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public void setSale(String sale) {
		this.sale = sale;
	}
	private String cost;//成本
	private String num;//售后数量
	private String sale;//售后金额
	private String date;//日期
	private String profit;
}
