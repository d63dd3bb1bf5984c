/*
 * Serializable holder of one account's id, user name, password and shop name. AcountBean keeps
 * instances of it as map values, and the fields are set and read through plain accessors without
 * checks.
 */
package com.qualerix.ecbao.core.beans;

/**
 * 账号信息类
 * 
 */
public class Acount implements java.io.Serializable {
	private String Id;
	private String UserName;
	private String Password;
	private String ShopName;

	public String getId() {
		return Id;
	}

	public String getPassword() {
		return Password;
	}

	public String getShopName() {
		return ShopName;
	}

	public String getUserName() {
		return UserName;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setPassword(String password) {
		Password = password;
	}

	public void setShopName(String shopName) {
		ShopName = shopName;
	}

	public void setUserName(String userName) {
		UserName = userName;
	}

}
