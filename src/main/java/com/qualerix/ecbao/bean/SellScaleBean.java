/*
 * Holds two ratio strings, one for the top ten and one for the rest; they are stored as given and
 * are not checked to add up.
 */
package com.qualerix.ecbao.bean;

public class SellScaleBean {
	private String top10_scale;
	private String other_scale;
	public String getTop10_scale() {
		return top10_scale;
	}
	public String getOther_scale() {
		return other_scale;
	}
	public void setTop10_scale(String top10_scale) {
		this.top10_scale = top10_scale;
	}
	public void setOther_scale(String other_scale) {
		this.other_scale = other_scale;
	}
}
