/*
 * Plain holder for three strings, num, shop_name and special_id, each read and written only
 * through its own getter and setter, with no checks.
 */
package com.qualerix.ecbao.core.model;

public class WaiteSendModel {
	
	private String num;
	private String shop_name;
	private String special_id;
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
