/*
 * Bean of four strings: special id, nick, platform and seller_plus, each with a plain getter and
 * setter and no checks. Every field is null until its setter runs.
 */
package com.qualerix.ecbao.core.model;

public class CommissionModel {
	private String special_id;
	private String nick;
	private String plat_from;
	private String seller_plus;

	public String getNick() {
		return nick;
	}

	public String getPlat_from() {
		return plat_from;
	}

	public String getSeller_plus() {
		return seller_plus;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public void setNick(String nick) {
		this.nick = nick;
	}

	public void setPlat_from(String plat_from) {
		this.plat_from = plat_from;
	}

	public void setSeller_plus(String seller_plus) {
		this.seller_plus = seller_plus;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

}
