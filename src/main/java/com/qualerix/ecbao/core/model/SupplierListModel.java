/*
 * Holds one supplier's id, name and phone plus a sortLetters string. sortLetters is not derived
 * from provider_name here, so it stays null unless the caller sets it, and any ordering by it
 * depends on that.
 */
package com.qualerix.ecbao.core.model;

public class SupplierListModel {
	private String id;
	private String provider_name;
	private String provider_phone;
	private String sortLetters;
	public String getId() {
		return id;
	}
	public String getProvider_name() {
		return provider_name;
	}
	public String getProvider_phone() {
		return provider_phone;
	}
	public String getSortLetters() {
		return sortLetters;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}
	public void setProvider_phone(String provider_phone) {
		this.provider_phone = provider_phone;
	}
	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}		
}
