/*
 * Holds a sales summary as twelve int fields plus a chart_list of LineStoreModel series, each
 * behind a getter and setter with no checks. None of the figures is derived from another. kedanjia
 * is not computed from xiaoshou and kehu, and tuikuan is not computed from the refund and order
 * counts, so each matches the others only if the caller sets it so.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

public class SaleDetailModel {
	public List<LineStoreModel> getChart_list() {
		return chart_list;
	}
	public int getItem_kind_num() {
		return item_kind_num;
	}
	public int getKedanjia() {
		return kedanjia;
	}
	public int getKehu() {
		return kehu;
	}
	public int getOrder_num() {
		return order_num;
	}
	public int getRefund_item_sum() {
		return refund_item_sum;
	}
	public int getRefund_num() {
		return refund_num;
	}
	public int getRefund_order() {
		return refund_order;
	}
	public int getSale_item_sum() {
		return sale_item_sum;
	}
	public int getToday() {
		return today;
	}
	public int getTuikuan() {
		return tuikuan;
	}
	public int getXiaoshou() {
		return xiaoshou;
	}
	public int getYesterday() {
		return yesterday;
	}
	public void setChart_list(List<LineStoreModel> chart_list) {
		this.chart_list = chart_list;
	}
	public void setItem_kind_num(int item_kind_num) {
		this.item_kind_num = item_kind_num;
	}
	public void setKedanjia(int kedanjia) {
		this.kedanjia = kedanjia;
	}
	public void setKehu(int kehu) {
		this.kehu = kehu;
	}
	public void setOrder_num(int order_num) {
		this.order_num = order_num;
	}
	public void setRefund_item_sum(int refund_item_sum) {
		this.refund_item_sum = refund_item_sum;
	}
	
	public void setRefund_num(int refund_num) {
		this.refund_num = refund_num;
	}
	public void setRefund_order(int refund_order) {
		this.refund_order = refund_order;
	}
	public void setSale_item_sum(int sale_item_sum) {
		this.sale_item_sum = sale_item_sum;
	}
	public void setToday(int today) {
		this.today = today;
	}
	public void setTuikuan(int tuikuan) {
		this.tuikuan = tuikuan;
	}
	public void setXiaoshou(int xiaoshou) {
		this.xiaoshou = xiaoshou;
	}
	public void setYesterday(int yesterday) {
		this.yesterday = yesterday;
	}
	private int xiaoshou;//销售额
	/**
	 * An int, so any fraction in a rate is lost unless the caller scales it before setTuikuan.
	 */
	private int tuikuan;//退款率
	private int kehu;//客户数
	/**
	 * Also an int, so a per-customer average such as 12.5 can only be stored truncated to 12 or in
	 * units the caller has scaled.
	 */
	private int kedanjia;//客单价
	private int today;//本期数
	private int yesterday;//上期数
	private int item_kind_num;//商品种类数
	private int sale_item_sum;//商品购买数量
	private int refund_num;//退款单数
	private int refund_order;//退款订单数量
	private int order_num;//订单量
	private int refund_item_sum;//订单退款商品数量
	/**
	 * Starts empty, so getChart_list is non-null by default.
	 */
	private List<LineStoreModel> chart_list = new ArrayList<LineStoreModel>();//折线图表
}
