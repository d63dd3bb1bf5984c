package com.qualerix.dianshangbao;

/**
 * App-wide constants.
 */
public class AppEnv {
	/**
	 * The "from" of a phone code request (User/phone_check): register, bind a (new) phone, reset the password.
	 */
	public static final String[] actions = {"register", "bind", "reset"};
}
