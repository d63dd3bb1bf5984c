/*
 * Declares the app's account operations as void methods: login, registration, password reset,
 * verification codes and third-party binding. Because no method returns a value, an implementation
 * reports each outcome through its own side effects. MobServiceWrapper uses only oauthLogin.
 */
package com.qualerix.ecbao.core.login;

import android.view.View;

public interface IAiJuLogin {
	/**
	 * String codes for registration and binding, kept as text rather than numbers.
	 */
	public final static String CODE_REGIST = "1";
	public final static String CODE_BIND = "2";

	void sendCode(String phone);

	void registerCheck(String phone, String code);

	void registerSendMsg(String phone);

	void jumpActivity(String name, String code, String phone);

	void registerNew(String phone, String pass);

	void forgetPasswordCheck(String phone, String code);

	void forgetPasswordSendMsg(String phone);

	void resetPassword(String phone, String pass, String type);

	void thirdRegister(String phone, String password, String code,
                       String oauth_id, String oauth_name);

	void thirdLoginCheck(String phone, String code);

	void thirdLoginSendMsg(String phone, String type);

	void login(String user, String password);

	void getUserVIPMessage(String pkey, String accessToken);

	void thirdLogin(String oauthId, String oauthName);

	/**
	 * MobServiceWrapper calls this on the main thread after a ShareSDK or Taobao sign-in succeeds.
	 * The OauthUser it passes has oauthId, oauthName and logo set, while phone and password are
	 * null.
	 */
	void oauthLogin(OauthUser user);

	void updateUserInfo(String user, String pkey, View accessToken);

	void registOauthUser(String user, String pkey, OauthUser loginSession,View accessToken);
	
	void registUser(String user, String pkey, View accessToken);
	
	/**
	 * 验证验证码
	 */
	void checkVerificationCode(String phone, String code, OauthUser user, int type);
	
	void getVerificationCode(String phone, String type);
	
	void bindMobile(String user, String pkey, OauthUser taoUser);
	
	void bindUser(String mobile, String pwd, String oauthId, String oauthName);
}
