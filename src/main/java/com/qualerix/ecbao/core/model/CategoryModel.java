package com.qualerix.ecbao.core.model;

/**
 * A sub-category of bills (id and name) inside a CategoryMain.
 */
public class CategoryModel {

	private String id;
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
