/*
 * Serializable bean of five strings: title, conditions, give_way, give_id and price. Since every
 * field is a String, instances serialize without extra work. Price is stored as text and never
 * parsed or checked here.
 */
package com.qualerix.ecbao.core.model;

import java.io.Serializable;

public class FittingsModel implements Serializable{
  
	private String title;
	private String conditions;
	private String give_way;
	private String give_id;
	private String price;
	public String getConditions() {
		return conditions;
	}
	public String getGive_id() {
		return give_id;
	}
	public String getGive_way() {
		return give_way;
	}
	public String getPrice() {
		return price;
	}
	public String getTitle() {
		return title;
	}
	public void setConditions(String conditions) {
		this.conditions = conditions;
	}
	public void setGive_id(String give_id) {
		this.give_id = give_id;
	}
	public void setGive_way(String give_way) {
		this.give_way = give_way;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
}
