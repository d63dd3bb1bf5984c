package com.qualerix.ecbao.support.schema;

public class SchemaConts {

	/**
	 * 首页背景网页
	 */
	public static final String BASE_URL = "file:///android_asset/www/";
	/**
	 * 单据列表
	 */
	public static final String BILL_DETAIL = BASE_URL + "chargeList.html";
	
	/**
	 * 报表（单日）
	 */
	public static final String FIGURES_DAILY = BASE_URL + "report_1.html";
	
	/**
	 * 报表（商家）
	 */
	public static final String FIGURES_STORE_MANAGER = BASE_URL + "report_2.html";
	
	
	/**
	 * 类别编辑，支出和收入统一使用该网页
	 */
	public static  final String CATEGORY_ZHI_CHU = BASE_URL + "cateEdit.html";
	
	
	/**
	 * Holds the same string as CATEGORY_ZHI_CHU, so comparing the two values cannot tell them
	 * apart.
	 */
	public static final String CATEGORY_SHOU_RU = BASE_URL + "cateEdit.html";
	
	/**
	 * 首页
	 */
	
	public static final String HOME_DATA_ORDERS =BASE_URL + "chart_today.html";					//今日刷单
	public static final String HOME_DATA_DELEVER_GOODS = BASE_URL + "chart_undeliver.html";		//待发货
	public static final String HOME_DATA_TRANSACTION = BASE_URL + "chart_trades.html";			//今日成交
	public static final String HOME_DATA_MARGIN = BASE_URL + "chart_profit.html";				//利润
	public static final String HOME_DATA_SALES = BASE_URL + "chart_sales.html";					//销售额
	/**
	 * Points to chargeList.html, the same page as BILL_DETAIL, not to a report_ page.
	 */
	public static final String HOME_DATA_FIGURES = BASE_URL + "chargeList.html";				//报表
	public static final String HOME_DATA_MATERIAL = BASE_URL + "chart_material.html";			//物料
	public static final String HOME_DATA_REFUND = BASE_URL + "chart_refund.html";				//退款
	
	/**
	 * 店铺详情
	 */
	public static final String STORE_DETAIL =  BASE_URL + "shop_detail.html";
	
	
	/**
	 * 前台页面根路程：file:///android_asset/www/
	 */
	
	public static final String USER_HOME =BASE_URL;//用户主页
	
}
