/*
 * Holds one row for ProanalysisBean's list: a product title, a shop name, image links and several
 * identifiers, all kept as plain strings with no checks.
 */
package com.qualerix.ecbao.bean;

public class ProanalysisChildBean {
	private String title;
	/**
	 * This is a String although it reads as a quantity, so any code that adds or compares totals
	 * must parse it and handle null or non-numeric text.
	 */
	private String total_num;
	private String pic_url;
	private String shop_name;
	private String num_iid;
	private String outer_id;
	private String plat_from_pic;
	private String special_id;
	public String getTitle() {
		return title;
	}
	public String getTotal_num() {
		return total_num;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getShop_name() {
		return shop_name;
	}
	public String getNum_iid() {
		return num_iid;
	}
	public String getOuter_id() {
		return outer_id;
	}
	public String getPlat_from_pic() {
		return plat_from_pic;
	}
	public String getSpecial_id() {
		return special_id;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setTotal_num(String total_num) {
		this.total_num = total_num;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}
	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	public void setOuter_id(String outer_id) {
		this.outer_id = outer_id;
	}
	public void setPlat_from_pic(String plat_from_pic) {
		this.plat_from_pic = plat_from_pic;
	}
	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}
}
