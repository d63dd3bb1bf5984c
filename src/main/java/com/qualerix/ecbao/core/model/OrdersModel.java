/*
 * Holds one trade order: its status, amounts, receiver and buyer details, id and creation date,
 * plus the list of OrderWareListModel items in it. Every scalar is a String stored as given, so
 * amounts such as payment, profit and refund, and the date, carry no numeric or date type and get
 * no validation. item_list starts as an empty ArrayList, so it is not null unless setItem_list is
 * passed null.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

public class OrdersModel {
	private String status;//交易订单状态
	private String profit;//交易利润
	/**
	 * getItem_list hands out this list object itself, so callers that add or remove items are
	 * editing the order in place.
	 */
	private List<OrderWareListModel> item_list = new ArrayList<OrderWareListModel>();//交易订单商品列表
	private String payment;//买家应付金额
	private String shop_name;//店铺名称
	private String receiver_name;//收货人姓名
	private String receiver_mobile;//收货人电话
	private String address;//收货地址
	private String tid;//交易订单编号
	/**
	 * refund is kept apart from payment; nothing here subtracts one from the other, so any net
	 * amount is left to the caller.
	 */
	private String refund;//退款金额
	private String buyer_nick;//买家昵称
	private String buyer_message;//买家留言
	private String date;//创建时间
	public String getAddress() {
		return address;
	}
	public String getBuyer_message() {
		return buyer_message;
	}
	public String getBuyer_nick() {
		return buyer_nick;
	}
	public String getDate() {
		return date;
	}
	public List<OrderWareListModel> getItem_list() {
		return item_list;
	}
	public String getPayment() {
		return payment;
	}
	public String getProfit() {
		return profit;
	}
	public String getReceiver_mobile() {
		return receiver_mobile;
	}
	public String getReceiver_name() {
		return receiver_name;
	}
	public String getRefund() {
		return refund;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getStatus() {
		return status;
	}
	public String getTid() {
		return tid;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public void setBuyer_message(String buyer_message) {
		this.buyer_message = buyer_message;
	}
	public void setBuyer_nick(String buyer_nick) {
		this.buyer_nick = buyer_nick;
	}
	public void setDate(String date) {
		this.date = date;
	}
	public void setItem_list(List<OrderWareListModel> item_list) {
		this.item_list = item_list;
	}
	public void setPayment(String payment) {
		this.payment = payment;
	}
	public void setProfit(String profit) {
		this.profit = profit;
	}
	public void setReceiver_mobile(String receiver_mobile) {
		this.receiver_mobile = receiver_mobile;
	}
	public void setReceiver_name(String receiver_name) {
		this.receiver_name = receiver_name;
	}
	public void setRefund(String refund) {
		this.refund = refund;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setTid(String tid) {
		this.tid = tid;
	}
}
