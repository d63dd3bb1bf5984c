/*
 * Exposes the server domain and port as constants, and initConnection does nothing.
 */
package com.qualerix.dianshangbao.chat.manage;

public class XmppManage {

    public static final String SERVER_DOMAIN = "203.0.113.10";
    public static final  int PORT = 5222;
    private static final int MSG_NOTIFY_ID = 4453109;

    public void initConnection() {
    }

}
