/*
 * Holds a supplier and a warehouse, each by id and name, along with string totals, a note, a date,
 * two ids and two separate ProductListBean lists. Every value is stored exactly as given; nothing
 * is computed or checked here.
 */
package com.qualerix.ecbao.bean;

import java.util.List;

public class PurcharseHouseBean {
	private String supplier_id;
	private String supplier_name;
	private String entrepot_id;
	private String entrepot_name;
	/**
	 * sumAmount and sumPrice are set on their own; nothing here checks them against the quantities
	 * or prices in list or goods_list.
	 */
	private String sumAmount;
	private String sumPrice;
	private String note;
	private String cg_date;
	private String id;
	/**
	 * cgid is a separate field from id; the two are stored independently and neither is derived
	 * from the other.
	 */
	private String cgid;
	/**
	 * list and goods_list are two independent references of the same element type; setting one
	 * leaves the other null or unchanged, so readers must use the one that was filled.
	 */
	private List<ProductListBean> list;
	private List<ProductListBean> goods_list;
	public String getSupplier_id() {
		return supplier_id;
	}
	public String getSupplier_name() {
		return supplier_name;
	}
	public String getEntrepot_id() {
		return entrepot_id;
	}
	public String getEntrepot_name() {
		return entrepot_name;
	}
	public String getSumAmount() {
		return sumAmount;
	}
	public String getSumPrice() {
		return sumPrice;
	}
	public String getNote() {
		return note;
	}
	public String getCg_date() {
		return cg_date;
	}
	public String getId() {
		return id;
		
	}
	public List<ProductListBean> getList() {
		return list;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	public void setSupplier_name(String supplier_name) {
		this.supplier_name = supplier_name;
	}
	public void setEntrepot_id(String entrepot_id) {
		this.entrepot_id = entrepot_id;
	}
	public void setEntrepot_name(String entrepot_name) {
		this.entrepot_name = entrepot_name;
	}
	public void setSumAmount(String sumAmount) {
		this.sumAmount = sumAmount;
	}
	public void setSumPrice(String sumPrice) {
		this.sumPrice = sumPrice;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setCg_date(String cg_date) {
		this.cg_date = cg_date;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setList(List<ProductListBean> list) {
		this.list = list;
	}
	public List<ProductListBean> getGoods_list() {
		return goods_list;
	}
	public void setGoods_list(List<ProductListBean> goods_list) {
		this.goods_list = goods_list;
	}
	public String getCgid() {
		return cgid;
	}
	public void setCgid(String cgid) {
		this.cgid = cgid;
	}
	
}
