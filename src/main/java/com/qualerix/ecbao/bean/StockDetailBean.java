/*
 * Combines one StockDetailInfoBean with a list of SkuListBean groups, so one object carries a
 * product summary and its SKU breakdowns by warehouse.
 */
package com.qualerix.ecbao.bean;

import java.util.List;

/**库存详情  */
public class StockDetailBean {
 private StockDetailInfoBean goodsList;
 private List<SkuListBean> skuList;
 
public StockDetailInfoBean getGoodsList() {
	return goodsList;
}

public List<SkuListBean> getSkuList() {
	return skuList;
}

public void setGoodsList(StockDetailInfoBean goodsList) {
	this.goodsList = goodsList;
}

public void setSkuList(List<SkuListBean> skuList) {
	this.skuList = skuList;
}
 
 
 
}
