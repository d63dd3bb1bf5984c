package com.qualerix.ecbao.core.http;

/**
 * 状态标识
 * 
 */
public class HttpStatus {
	/**
	 * 开始请求
	 */
	public static final int REQUEST_START = 0;
	/**
	 * 显示验证码
	 */
	public static final int NEED_VCODE = 1;
	/**
	 * 开通pop3服务，并用户需要设置独立密码并返回一个pop3用户名和参数
	 */
	public static final int NEED_ALONE_PWD = 2;
	/**
	 * 用户名和密码正确登入成功
	 */
	public static final int LOGIN_SUCCESS = 3;
	/**
	 * 请求成功
	 */
	public static final String REQUEST_SUCCESS = "200";
	/**
	 * 开通POP3服务成功
	 */
	public static final int OPEN_POP3_SUCCESS = 4;
	/**
	 * 开通POP3服务并设置独立密码完成
	 */
	public static final int OPEN_POP3_AND_SETALONEPWD_SUCCESS = 5;
	/**
	 * 独立密码被撤销接收 超时被撤销接收了
	 */
	public static final int REVOKE_ALONEPWD_SUCCESS = 6;
	/**
	 * 下载邮件成功
	 */
	public static final int MAIL_DOWNLOAD_SUCCESS = 7;
	/**
	 * 邮箱设置自动转发成功
	 */
	public static final int SET_AUTO_FORWARD_SUCCESS = 8;
	/**
	 * 开始下载邮件
	 */
	public static final int START_DOWNLOAD_MAIL = 9;
	/**
	 * 开通POP3服务并成功
	 */
	public static final int OPEN_POP3_SUCCESS_AND_NOT_NEED_ALONE = 10;
	/**
	 * 需要新的独立密码
	 */
	public static final int NEED_NEW_ALONE_PWD = 11;
	/**
	 * 需要用户输入独立密码
	 */
	public static final int WRITED_ALONE_PWD = 12;
	/**
	 * 用户已输入独立密码
	 */
	public static final int SETED_ALONE_PWD = 13;

	/** 用户已输入验证码 */
	public static final int WRITED_VCODE = 14;

	/**
	 * 邮件固定为手机登入方式
	 */
	public static final int FIX_ON_MOBILE = 15;
	/**
	 * 邮件固定为未知方式
	 */
	public static final int FIX_ON_UNKOWN = 17;

	/**
	 * 口令校验错误
	 */
	public static final int SIGN_ERROR = 201;
	/**
	 * 查询数据库执行失败
	 */
	public static final int DATABASE_EXECUTE_FIAL = 221;
	/**
	 * 数据错误
	 */
	public static final int DATA_EOOROR = 211;
	/**
	 * 验证码输入错误
	 */
	public static final int VCODE_ERROR = -2;
	/**
	 * 账号可密码错误
	 */
	public static final int ACCOUNT_PWD_ERROR = -1;

	/**
	 * 需要独立密码 但用户输入的独立密码错误
	 */
	public static final int ALONE_PWD_ERROR = -3;
	/**
	 * 用户名或密码独立密码错误，或者用户手机未开通Pop3服务
	 */
	public static final int ALONE_LOGIN_ERROR = -4;

	/**
	 * 返回空消息错误
	 */
	public static final int RETURN_MASSGE = 321;
	/**
	 * 开通POP3服务失败
	 */
	public static final int OPEN_POP3_ERROR = -5;
	/**
	 * 开通POP3服务并设置独立密码失败
	 */
	public static final int OPEN_POP3_SET_ALONE_ERROR = -6;
	/**
	 * 独立密码被撤销接收 但接收超时
	 */
	public static final int REVOKE_ALONE_ERROR = -7;
	/**
	 * 错误 邮箱设置自动转发失败
	 */
	public static final int SET_AUTO_FORWARD_ERROR = -8;
	/**
	 * 经过所有初始化后 仍然没有下载邮箱成功
	 */
	public static final int MAIL_DOWNLOAD_ERROR = -9;
	/**
	 * 所有完成
	 */
	public static final int COMPLETE = 20;

}
