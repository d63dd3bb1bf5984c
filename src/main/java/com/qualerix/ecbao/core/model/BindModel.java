/*
 * Bean pairing a list of BindPlantformModel entries with a list of BindStoreModel entries. Both
 * start empty and are handed out and replaced by reference.
 */
package com.qualerix.ecbao.core.model;

import java.util.ArrayList;

public class BindModel {
	private ArrayList<BindPlantformModel> author_emnu = new ArrayList<BindPlantformModel>();
	private ArrayList<BindStoreModel> bind_static_ary = new ArrayList<BindStoreModel>();

	public ArrayList<BindPlantformModel> getAuthor_emnu() {
		return author_emnu;
	}

	public ArrayList<BindStoreModel> getBind_static_ary() {
		return bind_static_ary;
	}

	public void setAuthor_emnu(ArrayList<BindPlantformModel> author_emnu) {
		this.author_emnu = author_emnu;
	}

	public void setBind_static_ary(ArrayList<BindStoreModel> bind_static_ary) {
		this.bind_static_ary = bind_static_ary;
	}
}
