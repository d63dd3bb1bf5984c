/*
 * Bean of four int figures, cost, dingdan, lirun and xiaoshou, each 0 until set; callers supply
 * every value.
 */
package com.qualerix.ecbao.core.model;

public class HomeBarDetailModel {
	private int cost;
	private int dingdan;
	private int lirun;
	private int xiaoshou;

	public int getCost() {
		return cost;
	}

	public int getDingdan() {
		return dingdan;
	}

	public int getLirun() {
		return lirun;
	}

	public int getXiaoshou() {
		return xiaoshou;
	}

	public void setCost(int cost) {
		this.cost = cost;
	}

	public void setDingdan(int dingdan) {
		this.dingdan = dingdan;
	}

	public void setLirun(int lirun) {
		this.lirun = lirun;
	}

	public void setXiaoshou(int xiaoshou) {
		this.xiaoshou = xiaoshou;
	}

}
