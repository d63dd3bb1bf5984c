/*
 * Holds a set of int summary figures plus a list of LineStoreModel series, each exposed by a
 * getter and setter with no checks. The ints default to zero when unset, so a zero read back
 * cannot tell an unset field from a real zero.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;
import java.util.List;

public class MarginModel {
	public List<LineStoreModel> getChart_list() {
		return chart_list;
	}
	public int getJiaoyi() {
		return jiaoyi;
	}
	public int getJizhang() {
		return jizhang;
	}
	public int getLirun() {
		return lirun;
	}
	public int getRateOfProfit() {
		return rateOfProfit;
	}
	public int getToday() {
		return today;
	}
	public int getXiaoshou() {
		return xiaoshou;
	}
	public int getYesterday() {
		return yesterday;
	}
	public int getYuanliao() {
		return yuanliao;
	}
	public void setChart_list(List<LineStoreModel> chart_list) {
		this.chart_list = chart_list;
	}
	public void setJiaoyi(int jiaoyi) {
		this.jiaoyi = jiaoyi;
	}
	public void setJizhang(int jizhang) {
		this.jizhang = jizhang;
	}
	public void setLirun(int lirun) {
		this.lirun = lirun;
	}
	public void setRateOfProfit(int rateOfProfit) {
		this.rateOfProfit = rateOfProfit;
	}
	public void setToday(int today) {
		this.today = today;
	}
	public void setXiaoshou(int xiaoshou) {
		this.xiaoshou = xiaoshou;
	}
	public void setYesterday(int yesterday) {
		this.yesterday = yesterday;
	}
	public void setYuanliao(int yuanliao) {
		this.yuanliao = yuanliao;
	}
	private int jizhang;//记账
	private int	yuanliao;//原料管理
	private int jiaoyi;//交易费
	private int lirun;//利润
	private int xiaoshou;//销售额
	private int today;	//本期
	private int yesterday;//上期
	/**
	 * Stored as a whole int, so any fractional rate is lost before it reaches this field.
	 */
	private int rateOfProfit;//利润率
	/**
	 * Starts as an empty list, so getChart_list is non-null until setChart_list is given null; the
	 * setter replaces the list rather than copying into it.
	 */
	private List<LineStoreModel> chart_list = new ArrayList<LineStoreModel>();//折线图表
}
