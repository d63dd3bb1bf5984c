/*
 * Holds one shop's refund count with a color int and a float roate; nothing here computes roate
 * from num, so the caller sets both and keeps them consistent.
 */
package com.qualerix.ecbao.core.model;

//退款订单占比
public class RefundModel {
	private String num;//退款个数
	private String shop_name;//店铺名称
	private int color;//颜色
	private float roate;//角度
	public int getColor() {
		return color;
	}
	public String getNum() {
		return num;
	}
	public float getRoate() {
		return roate;
	}
	public String getShop_name() {
		return shop_name;
	}
	public void setColor(int color) {
		this.color = color;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setRoate(float roate) {
		this.roate = roate;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	
	
	
}
