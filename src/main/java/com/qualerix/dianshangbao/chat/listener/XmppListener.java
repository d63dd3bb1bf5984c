/*
 * Groups callback interfaces for XMPP login, registration, push messages, single and room messages
 * and connection changes. The interfaces declare only methods, and each method returns a boolean
 * to the code that invokes it.
 */
package com.qualerix.dianshangbao.chat.listener;

import com.qualerix.dianshangbao.chat.model.XmppAccount;
import com.qualerix.dianshangbao.chat.model.XmppMessage;

public interface XmppListener {

	//登录监听
	public static interface IXmppLoginListener {
		public boolean OnLoginResponse(XmppAccount account, String statusCode);
	}

	//注册监听
	public static interface IXmppRegisterListener {
		public boolean OnRegisterResponse(XmppAccount account, String statusCode);
	}

	public static interface IXmppMsgPushListener{

		public boolean OnNewPushMessage(XmppMessage message);
	}

	public static interface IXmppSMSListener{

		public boolean onNewMessageComing(XmppMessage message);

	}

	//群消息监听
	public static interface IXmppRoomMsgListener {
		public boolean OnNewRoomMsgComing(XmppMessage newMsg);
	}

	//网络状态监听
	public static interface IXmppConnectionListener {
		/**
		 * A connection change reports a numeric response code with a status string, while an error
		 * carries only an error code string.
		 */
		public boolean OnConnectChanged(int responseCode, String statusCode);

		public boolean onConnectError(String errorCode);
	}
}
