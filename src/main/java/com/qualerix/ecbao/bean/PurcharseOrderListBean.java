/*
 * Holds one row of the purchase order list: ids, a creation time, the supplier, a note, the
 * warehouse name, and the stock-in state and number, all kept as strings.
 */
package com.qualerix.ecbao.bean;

public class PurcharseOrderListBean {
	private String cgid;//真实采购单id
	private String gmtCreate;
    /**
     * id is held apart from cgid; the two are set separately, and nothing here keeps them in step.
     */
    private String id;
    private String supplier_id;
    private String supplier;
    private String note;
    private String entrepot_name;
    /**
     * The status is a String, so checks must compare text such as "1" and "0"; null or any other
     * value matches neither case.
     */
    private String is_put_it;//入库状态 1，已入库，0未入库
    /**
     * Stored independently of is_put_it; nothing here makes sure a number is present when the
     * status is set.
     */
    private String rkid; //入库单号
	public String getCgid() {
		return cgid;
	}
	public String getGmtCreate() {
		return gmtCreate;
	}
	public String getId() {
		return id;
	}
	public String getSupplier_id() {
		return supplier_id;
	}
	public String getSupplier() {
		return supplier;
	}
	public String getNote() {
		return note;
	}
	public String getEntrepot_name() {
		return entrepot_name;
	}
	public String getIs_put_it() {
		return is_put_it;
	}
	public void setCgid(String cgid) {
		this.cgid = cgid;
	}
	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}
	public void setSupplier(String supplier) {
		this.supplier = supplier;
	}
	public void setNote(String note) {
		this.note = note;
	}
	public void setEntrepot_name(String entrepot_name) {
		this.entrepot_name = entrepot_name;
	}
	public void setIs_put_it(String is_put_it) {
		this.is_put_it = is_put_it;
	}
	public String getRkid() {
		return rkid;
	}
	public void setRkid(String rkid) {
		this.rkid = rkid;
	}
	
    
    
}
