/*
 * Holds period cost totals as int fields, each behind a getter and setter, plus a chart_list of
 * LineStoreModel series. Nothing here computes total_cost from the other cost fields; it is stored
 * as set, so it matches their sum only if the caller makes it so. Every int defaults to zero, and
 * chart_list starts empty.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

public class MaterialModel {
	public List<LineStoreModel> getChart_list() {
		return chart_list;
	}
	public int getCommission_fee() {
		return commission_fee;
	}
	public int getFreight_pay() {
		return freight_pay;
	}
	
	public int getGift_pay() {
		return gift_pay;
	}
	public int getItem_cost() {
		return item_cost;
	}
	public int getMaterial() {
		return material;
	}
	public int getPoint_fee() {
		return point_fee;
	}
	public int getToday() {
		return today;
	}
	public int getTotal_cost() {
		return total_cost;
	}
	public int getTrade() {
		return trade;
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
	public void setGift_pay(int gift_pay) {
		this.gift_pay = gift_pay;
	}
	public void setItem_cost(int item_cost) {
		this.item_cost = item_cost;
	}
	public void setMaterial(int material) {
		this.material = material;
	}
	public void setPoint_fee(int point_fee) {
		this.point_fee = point_fee;
	}
	public void setToday(int today) {
		this.today = today;
	}
	public void setTotal_cost(int total_cost) {
		this.total_cost = total_cost;
	}
	public void setTrade(int trade) {
		this.trade = trade;
	}
	public void setYesterday(int yesterday) {
		this.yesterday = yesterday;
	}
	/**
	 * today and yesterday are independent ints; no difference or growth rate is derived from them
	 * here.
	 */
	private int today;//本期
	private int yesterday;//上期
	private int trade;//交易
	private int material;//材料
	private int item_cost;//进货
	private int commission_fee;//佣金
	private int freight_pay;//运费
	private int point_fee;//BS点
	private int gift_pay;//赠品线索
	private int total_cost;//总费用
	
	/**
	 * The getter returns this same list object, so adding to it changes the model's contents
	 * directly; setChart_list swaps in the caller's list without copying.
	 */
	private List<LineStoreModel> chart_list = new ArrayList<LineStoreModel>();//折线图表
	
}
