/*
 * Bean for one record: a numeric id and string ids for visit, special, supplier, express,
 * provider, company and operator. It also holds the name, type, prices, category, date, timestamps
 * and note, plus lists of CateTypeModel and Store entries. Every value except id is kept as an
 * unparsed string, so callers parse and validate dates and prices themselves.
 */
package com.qualerix.ecbao.core.model;

import com.qualerix.ecbao.core.beans.Store;

import java.util.ArrayList;
import java.util.List;

public class BillModifyModel {
	/**
	 * The only numeric field; it is 0 until setId is called.
	 */
	private int id;
	private String visit_id;
	private String special_id;
	private String supplier_id;
	private String express_id;
	private String provider_id;
	private String company_id;
	private String name;
	private String type;
	/**
	 * Kept as text together with price_d; nothing here parses or checks the number.
	 */
	private String price;
	private String price_d;
	private String account_type;
	private String cate;
	private String date;
	private String oper_id;
	private String gmtCreate;
	private String gmtModified;
	private String provider_name;
	private String company_name;
	private String note;
	/**
	 * Both lists start empty, so their getters are non-null by default. The getters return the
	 * live list, so adding to it changes this model.
	 */
	private List<CateTypeModel> bigCateTypeLists = new ArrayList<CateTypeModel>();
	private List<Store> mStoreLists = new ArrayList<Store>();

	/**
	 * Separate from cate; both are plain strings and nothing here ties them together.
	 */
	private String cate_type;

	public String getAccount_type() {
		return account_type;
	}

	public List<CateTypeModel> getBigCateTypeLists() {
		return bigCateTypeLists;
	}

	public String getCate() {
		return cate;
	}

	public String getCate_type() {
		return cate_type;
	}

	public String getCompany_id() {
		return company_id;
	}

	public String getCompany_name() {
		return company_name;
	}

	public String getDate() {
		return date;
	}

	public String getExpress_id() {
		return express_id;
	}

	public String getGmtCreate() {
		return gmtCreate;
	}

	public String getGmtModified() {
		return gmtModified;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getNote() {
		return note;
	}

	public String getOper_id() {
		return oper_id;
	}

	public String getPrice() {
		return price;
	}

	public String getPrice_d() {
		return price_d;
	}

	public String getProvider_id() {
		return provider_id;
	}

	public String getProvider_name() {
		return provider_name;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public String getSupplier_id() {
		return supplier_id;
	}

	public String getType() {
		return type;
	}

	public String getVisit_id() {
		return visit_id;
	}

	/**
	 * The accessor names keep the field's m prefix, giving the bean property name mStoreLists.
	 */
	public List<Store> getmStoreLists() {
		return mStoreLists;
	}

	public void setAccount_type(String account_type) {
		this.account_type = account_type;
	}

	/**
	 * Stores the given reference as is; passing null makes getBigCateTypeLists return null.
	 */
	public void setBigCateTypeLists(List<CateTypeModel> bigCateTypeLists) {
		this.bigCateTypeLists = bigCateTypeLists;
	}

	public void setCate(String cate) {
		this.cate = cate;
	}

	public void setCate_type(String cate_type) {
		this.cate_type = cate_type;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setExpress_id(String express_id) {
		this.express_id = express_id;
	}

	public void setGmtCreate(String gmtCreate) {
		this.gmtCreate = gmtCreate;
	}

	public void setGmtModified(String gmtModified) {
		this.gmtModified = gmtModified;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setOper_id(String oper_id) {
		this.oper_id = oper_id;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setPrice_d(String price_d) {
		this.price_d = price_d;
	}

	public void setProvider_id(String provider_id) {
		this.provider_id = provider_id;
	}

	public void setProvider_name(String provider_name) {
		this.provider_name = provider_name;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public void setSupplier_id(String supplier_id) {
		this.supplier_id = supplier_id;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}

	/**
	 * Replaces the list reference without copying, so later changes to the caller's list show
	 * through here.
	 */
	public void setmStoreLists(List<Store> mStoreLists) {
		this.mStoreLists = mStoreLists;
	}

}
