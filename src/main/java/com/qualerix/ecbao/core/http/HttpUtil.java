/*
 * Holds the app's server addresses as string constants. Most endpoint URLs are built by appending
 * a path to HTTPURL, so changing HTTPURL moves all of those at once. They are compile-time
 * constants, so Java inlines them into calling classes, and those callers must be recompiled to
 * see a change. FIGURES_DAY_SEND, FIGURES_MONTH_SEND, FIGURES_WAIT_SEND, FIGURES_WARE_BUY,
 * FIGURES_MARGIN and MESSAGE_HOME_LIST all resolve to the same path. Requests sent to them
 * therefore differ only in what accompanies them, not in the URL.
 */
package com.qualerix.ecbao.core.http;

import com.qualerix.ecbao.BuildConfig;

public class HttpUtil {

	public static final String IP = "http://192.168.1.134";
	public static final String PORT = ":80";

	/** 基于http协议的公司静态服务器地址 */
	public static final String WEB = "http://www.shop-backend.example";
	/**
	 * Equals WEB with PORT appended, but it is written out as its own literal and references
	 * neither. Editing WEB or PORT therefore leaves HTTPURL, and every URL built from it,
	 * unchanged.
	 */
	public static final String HTTPURL = "http://www.shop-backend.example:80";
	/**
	 * Taken from BuildConfig, so its value is set by the build configuration rather than here. It
	 * is independent of HTTPURL and of the endpoints derived from HTTPURL.
	 */
	public static final String BASE_URL = BuildConfig.BASE_URL;

	/**
	 * Written as a full literal rather than built from HTTPURL, so changing HTTPURL does not
	 * update this address.
	 */
	public static final String UPLOAD_UDID = "http://www.shop-backend.example:80/dsb/app_static/launch";

	/**
	 * 登入URL
	 */
	public static final String LOGINURL = HTTPURL
			+ "/dsb/appN_login/login";
	/**
	 * 注册URL
	 */
	public static final String REGISTURL = HTTPURL
			+ "/dsb/appN_login/register";
	/**
	 * 获取短信验证码URL
	 */
	public static final String SENDSMSCODE = HTTPURL
			+ "/dsb/appN_login_opers/check";
	/**
	 * 验证验证码URL
	 */
	public static final String REQUEST_CONFIRM_CODE = HTTPURL
			+ "/dsb/appN_login_opers/check_yzm";
	/**
	 * 修改登入密码URL
	 */
	public static final String CHANGE_PASS = HTTPURL
			+ "/dsb/appN_login_opers/reset_password";
	/** 上传头像url /photo/saveImg.do */
	public static final String SAVEUSERPHOTO = HTTPURL + "/photo/saveImg.do";
	/** 首页请求（chart_data 和 dsb_total）数据的Url /dsb/appN_index */
	public static final String HOME_PAGE_CONTENT = HTTPURL
			+ "/dsb/appN_index";
	/** 店铺管理 /dsb/appN_shopManage */
	public static final String STORE_MANAGER = HTTPURL
			+ "/dsb/appN_shopManage";
	/** 店铺绑定 /dsb/appN_shopEmpower_index */
	public static final String BUNDLING = HTTPURL
			+ "/dsb/appN_shopEmpower_index";
	/** 绑定店铺的状态 /dsb/app_login/author */
	public static final String BIND_STORE_STATE = HTTPURL
			+ "/dsb/app_login/author";
	/** 佣金设置 */
	public static final String COMMISSION_DATAS = HTTPURL
			+ "/dsb/appN_commisionSet";
	/** 佣金设置 保存 */
	public static final String COMMISSION_SET = HTTPURL
			+ "/dsb/appN_commisionSet/save_seller_plus";
	/** 配件设置 */
	public static final String FITTINGS_DATAS = HTTPURL
			+ "/dsb/appN_gift_opers/record";
	/** 配件设置 保存 */
	public static final String FITTINGS_SET = HTTPURL
			+ "/dsb/appN_gift_opers/up_in_oper";

	/**
	 * 货品管理主页 appN_finance_opers
	 */
	public static final String WARE_DATAS = HTTPURL
			+ "/dsb/appN_finance_opers";
	/**
	 * 单个sku货品，修改货品 /dsb/appN_finance_opers/update_item_init
	 */
	public static final String WARE_DATAS_SKU_DETAIL = HTTPURL
			+ "/dsb/appN_finance_opers/update_item_init";
	/**
	 * 批量货品设置 /dsb/appN_finance_opers/save_stock
	 */
	public static final String WARE_SET_BY_MANY = HTTPURL
			+ "/dsb/appN_finance_opers/save_stock";
	/**
	 * 货品设置 /dsb/appN_finance_opers/save_stock_mul
	 */
	public static final String WARE_SET_CUSTOM = HTTPURL
			+ "/dsb/appN_finance_opers/save_stock_mul";

	/**
	 * 记账类目列表
	 */
	public static final String BILL_CATEGORY_LISTS = HTTPURL
			+ "/dsb/appN_moneyClass";

	/**
	 * 提交单据 单保存 /dsb/appN_opers/save_bill
	 */
	public static final String BILL_SAVE = HTTPURL
			+ "/dsb/appN_opers/save_bill";

	/**
	 * 消息首页
	 */
	public static final String FIGURES_DAY_SEND = HTTPURL
			+ "/dsb/appN_message_v1/get_message_v1";

	/**
	 * '消息首页'中"一月一日发货数"的详情数据
	 */
	public static final String FIGURES_MONTH_SEND = HTTPURL
			+ "/dsb/appN_message_v1/get_message_v1";
	/**
	 * '消息首页'中"待发货订单"的详情数据
	 */
	public static final String FIGURES_WAIT_SEND = HTTPURL
			+ "/dsb/appN_message_v1/get_message_v1";
	/**
	 * '消息首页'中"待采购货品"的详情数据
	 */
	public static final String FIGURES_WARE_BUY = HTTPURL
			+ "/dsb/appN_message_v1/get_message_v1";
	/**
	 * '消息首页'中"利润安全边际"的详情数据
	 */
	public static final String FIGURES_MARGIN = HTTPURL
			+ "/dsb/appN_message_v1/get_message_v1";

	/**
	 * 请求一日一的销售数
	 */
	public static final String FIGURES_DAY_SALE = HTTPURL
			+ "/dsb/AppN_report_form_v2/profit_day";
	/**
	 * 请求一月一的销售概览数据
	 */
	public static final String FIGURES_MONTH_SALE = HTTPURL
			+ "/dsb/AppN_report_form_v2/month_sales_report";
	/**
	 * 请求单品的销售概览数据
	 */
	public static final String FIGURES_WARE_SALE = HTTPURL
			+ "/dsb/AppN_report_form_v2/item_report";
	/**
	 * 请求消息列表
	 */
	public static final String MESSAGE_HOME_LIST = HTTPURL
			+ "/dsb/appN_message_v1/get_message_v1";
}
