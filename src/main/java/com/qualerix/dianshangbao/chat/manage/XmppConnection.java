/*
 * Holds one instance created when the class loads, so getInstance always returns the same object.
 * That instance carries a server port, host and name, and nothing in this class reads them.
 */
package com.qualerix.dianshangbao.chat.manage;

/**
 * 连接参数：服务器的地址、端口号、服务器的名称
 * */
public class XmppConnection {

	private static XmppConnection xmppConnection = new XmppConnection();
	/**
	 * 服务器端口号
	 */
	private int SERVER_PORT = 5222;

	/**
	 * 服务器地址
	 */
	private String SERVER_HOST = "127.0.0.1";

	/**
	 * 服务器名称
	 */
	private String SERVER_NAME = "ubuntuserver4java";

	public static synchronized XmppConnection getInstance() {
		return xmppConnection;
	}

}
