/*
 * Holds one shop's name, special_id and num, all as Strings set and read through plain accessors;
 * num stays text, so comparing or summing counts needs parsing by the caller.
 */
package com.qualerix.ecbao.core.model;

//大 类表
public class OrderStoreModel {
	private String num;//单数目
	private String shop_name;//店铺名称
	private String special_id;//店铺ID
	public String getNum() {
		return num;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getSpecial_id() {
		return special_id;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}
	
}
