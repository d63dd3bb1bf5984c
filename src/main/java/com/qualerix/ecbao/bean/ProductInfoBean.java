/*
 * Holds one product's image, number and name together with its ProductSkuBean list; the list is
 * kept as given and stays null until setProsku is called.
 */
package com.qualerix.ecbao.bean;

import java.util.List;

public class ProductInfoBean {
	private String pro_img; 
	private String pro_number;
	private String pro_name;
	private List<ProductSkuBean> prosku;
	public String getPro_img() {
		return pro_img;
	}
	public String getPro_number() {
		return pro_number;
	}
	public String getPro_name() {
		return pro_name;
	}
	public List<ProductSkuBean> getProsku() {
		return prosku;
	}
	public void setPro_img(String pro_img) {
		this.pro_img = pro_img;
	}
	public void setPro_number(String pro_number) {
		this.pro_number = pro_number;
	}
	public void setPro_name(String pro_name) {
		this.pro_name = pro_name;
	}
	public void setProsku(List<ProductSkuBean> prosku) {
		this.prosku = prosku;
	}
}
