/*
 * Pairs a page of PurcharseOrderListBean rows with an int count; the count starts at 0 and is set
 * on its own, not taken from the list size.
 */
package com.qualerix.ecbao.bean;

import java.util.List;

/**
 * 采购单列表
 *
 */
public class PurcharseOrderBaseBean {
	private int count;
	private List<PurcharseOrderListBean> list;
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public List<PurcharseOrderListBean> getList() {
		return list;
	}
	public void setList(List<PurcharseOrderListBean> list) {
		this.list = list;
	}

}
