/*
 * Callback contract for network requests. Each request carries an int tag, and the listener gets
 * that tag back with either the response content as a plain Object or the Volley error. This lets
 * one listener serve several requests. Tags need to stay distinct within a listener, since two
 * requests sharing a tag cannot be told apart.
 */
package com.qualerix.ecbao.core.http;

import com.android.volley.VolleyError;

/**
 * Tags 0x0000 to 0x0005 are the values 0 to 5; the later tags count up from 10, skipping 14 and
 * 20. The FIGURES_* tags are separate ints even though five FIGURES_* URLs in HttpUtil are
 * identical, so for those replies only the tag differs.
 */
public interface VolleyHttpListener {
	/** 收到成功回调 */
	public void onHttpResponse(int tag, Object content);

	/** 收到请求失败回调 */
	public void onHttpResponseFail(int tag, VolleyError error);

	/** 短信验证码请求TAG */
	public final static int HTTP_SMS = 0x0000;

	/** 登录请求TAG */
	public final static int HTTP_LOGIN = 0x0001;

	/** 注册请求TAG */
	public final static int HTTP_REGISTER = 0x0002;

	/** 发送短信id请求TAG */
	public final static int HTTP_SEND_SMS_CODE = 0x0003;

	/** 验证短信验证的正确性的Tag */
	public final static int HTTP_CONFIRM_CODE = 0x0004;

	/** 更新用户密码的Tag */
	public final static int HTTP_PASSWORD_UPDATE = 0x0005;

	/** 首页数据tag */
	public final static int HTTP_HOME_DATA = 10;
	/** 获取所有店铺管理店铺的TAG */
	public final static int HTTP_STORE_MANAGER = 11;
	/** 店铺绑定Tag */
	public final static int HTTP_STORE_BUNDLING = 12;
	/** 绑定店铺的状态Tag */
	public final static int HTTP_BINDING_STORE_STATE = 13;

	/** 记账系统的类目 支出条目的列表和收入条目的列表 tag */
	public final static int HTTP_CATEGORY_LIST_ZHICHU = 15;
	/**
	 * Kept distinct from HTTP_CATEGORY_LIST_ZHICHU, which the comment above also covers, so
	 * expense and income list replies arrive under different tags.
	 */
	public final static int HTTP_CATEGORY_LIST_SHOURU = 16;

	/** 记账系统提交请求，单保存 */
	public final static int HTTP_BILL_COMMIT_ONLY_SAVE = 17;

	/** 记账系统提交请求，保存并确认 */
	public final static int HTTP_BILL_COMMIT_SAVE_CHECK = 18;
	/** 问题反馈 */
	public final static int HTTP_QUESTION_SUGGEST = 19;
	/** 上传头像URL请求 */
	public final static int HTTP_UPLOAD_FACE = 21;

	/** 获取头像的URLtag */
	public final static int HTTP_FACE_URL = 22;
	/** 头像URL */
	public final static int HTTP_GET_FACE = 23;
	/** 获取佣金列表 tag */
	public final static int HTTP_COMMISSION_LISTS = 24;

	/** 设置佣金 tag */
	public final static int HTTP_COMMISSION_SET = 25;

	/** 获取配件列表 tag */
	public final static int HTTP_FITTINGS_LISTS = 26;

	/** 设置配件状态 tag */
	public final static int HTTP_FITTINGS_SET = 27;

	/** 获取货品列表 tag */
	public final static int HTTP_WARE_LISTS = 28;

	/** 货品设置，批量货品设置 tag */
	public final static int HTTP_WARE_SET_BY_MANY = 29;

	/** 货品设置，自定义货品 tag */
	public final static int HTTP_WARE_SET_CUSTOM = 30;

	/** sku货品详情 tag */
	public final static int HTTP_WARE_SKU_DETAIL = 31;

	/** 获取消息系统，首页的tag */
	public final static int HTTP_MESSAGE_HOME_DATA = 32;

	/** 请求一日一的销售数 */
	public final static int FIGURES_DAY_SALE = 33;

	/** 请求一月一的销售概览数据 */
	public final static int FIGURES_MONTH_SALE = 34;

	/** 请求单品的销售概览数据 */
	public final static int FIGURES_WARE_SALE = 35;

	/** 一日一发货数 */
	public final static int FIGURES_DAY_SEND = 36;
	/** 一月一发货数 */
	public final static int FIGURES_MONTH_SEND = 37;
	/** 待发货订单 */
	public final static int FIGURES_WAIT_SEND = 38;
	/** 待采购货品 */
	public final static int FIGURES_WARE_BUY = 39;
	/** 利润安全边际 */
	public final static int FIGURES_MARGIN = 40;

}
