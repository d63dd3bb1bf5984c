/*
 * Holds one product in a list together with its ProducListSkuBean lines and two view-side flags,
 * selected and new, which both start false. productnum and productStyle are plain ints set from
 * outside; this class does not recount them from sku_list.
 */
package com.qualerix.ecbao.bean;

import java.util.List;

public class ProductListBean {

	private String mold;
	private String num_iid;
	private String outer_id;
	private String pic_url;
	private String title;
	private String visit_id;
	private int productnum;//总数量
	private int productStyle;//总款式
	/**
	 * Under JavaBeans naming, isSelect and setSelect expose a property named select, and isNew and
	 * setNew expose one named new.
	 */
	private boolean isSelect=false;
	/**
	 * Null until setSku_list is called; the same list object is kept, so adding or removing SKUs
	 * through it changes this product's lines.
	 */
	private List<ProducListSkuBean> sku_list;//sku
	private boolean isNew=false;//控制view 查看是否为新品
	
	public String getMold() {
		return mold;
	}
	public String getNum_iid() {
		return num_iid;
	}
	public String getOuter_id() {
		return outer_id;
	}
	public String getPic_url() {
		return pic_url;
	}
	public String getTitle() {
		return title;
	}
	public String getVisit_id() {
		return visit_id;
	}
	public int getProductnum() {
		return productnum;
	}
	public int getProductStyle() {
		return productStyle;
	}
	public void setMold(String mold) {
		this.mold = mold;
	}
	public void setNum_iid(String num_iid) {
		this.num_iid = num_iid;
	}
	public void setOuter_id(String outer_id) {
		this.outer_id = outer_id;
	}
	public void setPic_url(String pic_url) {
		this.pic_url = pic_url;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public void setVisit_id(String visit_id) {
		this.visit_id = visit_id;
	}
	public void setProductnum(int productnum) {
		this.productnum = productnum;
	}
	public void setProductStyle(int productStyle) {
		this.productStyle = productStyle;
	}
	/**
	 * 设置sku
	 * @param sku_list
	 */
	public void setSku_list(List<ProducListSkuBean> sku_list) {
		this.sku_list = sku_list;
	}
	public List<ProducListSkuBean> getSku_list() {
		return sku_list;
	}
	/**
	 * 设置 true 为选中，别的地方 对象标识为选中
	 * @param isSelect
	 */
	public void setSelect(boolean isSelect) {
		this.isSelect = isSelect;
	}
	public boolean isSelect() {
		return isSelect;
	}
	public boolean isNew() {
		return isNew;
	}
	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}
	
	
	
	
}
