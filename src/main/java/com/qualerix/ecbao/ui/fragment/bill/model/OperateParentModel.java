/*
 * Groups OperateDetailModel day entries under a year and a time label, together with a start time
 * and two integer sums. The sums are set separately by callers and are never computed from the
 * entries here.
 */
package com.qualerix.ecbao.ui.fragment.bill.model;

import java.util.ArrayList;
import java.util.List;

public class OperateParentModel {
	private String year;
	private String time;
	/**
	 * Begins as an empty ArrayList, so getLists is non-null until setLists replaces it. setLists
	 * stores the given reference rather than copying it.
	 */
	private List<OperateDetailModel> lists = new ArrayList<OperateDetailModel>();
	private String start_time;
	private int sum_all_profit;
	private int sum_do_order_input;
	

	public List<OperateDetailModel> getLists() {
		return lists;
	}
	public String getStart_time() {
		return start_time;
	}
	public int getSum_all_profit() {
		return sum_all_profit;
	}
	public int getSum_do_order_input() {
		return sum_do_order_input;
	}
	public String getTime() {
		return time;
	}
	public String getYear() {
		return year;
	}
	public void setLists(List<OperateDetailModel> lists) {
		this.lists = lists;
	}
	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}
	public void setSum_all_profit(int sum_all_profit) {
		this.sum_all_profit = sum_all_profit;
	}
	public void setSum_do_order_input(int sum_do_order_input) {
		this.sum_do_order_input = sum_do_order_input;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public void setYear(String year) {
		this.year = year;
	}
}
