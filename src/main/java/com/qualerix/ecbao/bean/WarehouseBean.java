/*
 * Holds one warehouse as an id and name pair. It implements Serializable, so it can pass through
 * Java serialization, and both String fields are written with it.
 */
package com.qualerix.ecbao.bean;

import java.io.Serializable;

public class WarehouseBean implements Serializable {
	private String entrepot_id;
	private String entrepot_name;
	public String getEntrepot_id() {
		return entrepot_id;
	}
	public String getEntrepot_name() {
		return entrepot_name;
	}
	public void setEntrepot_id(String entrepot_id) {
		this.entrepot_id = entrepot_id;
	}
	public void setEntrepot_name(String entrepot_name) {
		this.entrepot_name = entrepot_name;
	}
}
