/*
 * Bean pairing a platform string with a num value, both kept as strings.
 */
package com.qualerix.ecbao.core.model;

public class BindStoreModel {
	private String plat_from;
	private String num;

	public String getNum() {
		return num;
	}

	public String getPlat_from() {
		return plat_from;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPlat_from(String plat_from) {
		this.plat_from = plat_from;
	}
}
