/*
 * Holds transaction cost figures as int fields, a current and a previous period amount, and a
 * chart_list of LineStoreModel series, each behind a plain getter and setter. jiaoyi is not
 * computed from freight_pay, commission_fee and point_fee; each is stored as set.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

public class TransactionCostModel {
	private int jiaoyi;//交易费用 
	private int freight_pay;//运费金额 
	private int commission_fee;//佣金
	/**
	 * An int, so a ratio with a fractional part cannot be held exactly; zero is the value when
	 * unset.
	 */
	private int point_fee;//bs比率
	private int today;//本期金额 
	private int yesterday;//上期金额
	public List<LineStoreModel> getChart_list() {
		return chart_list;
	}
	public int getCommission_fee() {
		return commission_fee;
	}
	public int getFreight_pay() {
		return freight_pay;
	}
	public int getJiaoyi() {
		return jiaoyi;
	}
	public int getPoint_fee() {
		return point_fee;
	}
	public int getToday() {
		return today;
	}
	public int getYesterday() {
		return yesterday;
	}
	public void setChart_list(List<LineStoreModel> chart_list) {
		this.chart_list = chart_list;
	}
	public void setCommission_fee(int commission_fee) {
		this.commission_fee = commission_fee;
	}
	public void setFreight_pay(int freight_pay) {
		this.freight_pay = freight_pay;
	}
	public void setJiaoyi(int jiaoyi) {
		this.jiaoyi = jiaoyi;
	}
	public void setPoint_fee(int point_fee) {
		this.point_fee = point_fee;
	}
	public void setToday(int today) {
		this.today = today;
	}
	public void setYesterday(int yesterday) {
		this.yesterday = yesterday;
	}
	private List<LineStoreModel> chart_list = new ArrayList<LineStoreModel>();//折线图表
}
