/*
 * Serializable description of one store: logo, name, plat_from, shop name, special id and a
 * boolean state. StoreDataBean keys stores by special_id, so that field decides which stores
 * replace each other there.
 */
package com.qualerix.ecbao.core.beans;

import java.io.Serializable;

/**
 * 店铺信息类
 * 
 */
public class Store implements Serializable {
	private String logo;
	private String name;
	private String plat_from;
	private String shop_name;
	/**
	 * Map key in StoreDataBean.addStore and addStoreList; two stores with equal special_id cannot
	 * both be kept.
	 */
	private String special_id;
	private boolean state;

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getPlat_from() {
		return plat_from;
	}

	public String getShop_name() {
		return shop_name;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public boolean isState() {
		return state;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPlat_from(String plat_from) {
		this.plat_from = plat_from;
	}

	public void setShop_name(String shop_name) {
		this.shop_name = shop_name;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public void setState(boolean state) {
		this.state = state;
	}

}
