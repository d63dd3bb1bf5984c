/*
 * Holds a time range, four totals as Strings and a list of rows of the type parameter T, so the
 * same wrapper can carry any row type. The all_ totals are stored as set and are not summed from
 * list, so they agree with the rows only if the caller makes them. list starts empty, and getList
 * returns it by reference.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;

public class SendFiguresModel<T> {
	public String getAll_cost() {
		return all_cost;
	}
	public String getAll_num() {
		return all_num;
	}
	public String getAll_profit() {
		return all_profit;
	}
	public String getAll_sale() {
		return all_sale;
	}
	public String getEnd_time() {
		return end_time;
	}
	public ArrayList<T> getList() {
		return list;
	}
	public String getStart_time() {
		return start_time;
	}
	public void setAll_cost(String all_cost) {
		this.all_cost = all_cost;
	}
	public void setAll_num(String all_num) {
		this.all_num = all_num;
	}
	public void setAll_profit(String all_profit) {
		this.all_profit = all_profit;
	}
	public void setAll_sale(String all_sale) {
		this.all_sale = all_sale;
	}
	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}
	public void setList(ArrayList<T> list) {
		this.list = list;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	private String all_cost;//成本
	private String all_num;//售后数量
	private String all_profit;//售后结果与上面相对应
	private String all_sale;
	private String end_time;
	private String start_time;
	private ArrayList<T> list = new ArrayList<T>();

}
