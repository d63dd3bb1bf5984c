/*
 * Keeps the current XMPP account, the server settings and five listener slots. Incoming events are
 * routed to listeners through a Handler switch on the message id. login runs an AsyncTask whose
 * background step returns ERROR_NONE and then reports to the login listener on the Handler's
 * thread. The other operations return ERROR_NONE without using their arguments, and isLogon
 * returns true. logOut clears the account and every listener.
 */
package com.qualerix.dianshangbao.chat.manage;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.qualerix.dianshangbao.chat.listener.XmppListener;
import com.qualerix.dianshangbao.chat.model.XmppAccount;
import com.qualerix.dianshangbao.chat.model.XmppMessage;

import unnamed.LogUtil;

public class XmppEngine {

    /**
     * These are the Handler message ids: 1 for a direct message, 2 for a room message and 3 for a
     * connection change. The two key strings below name the Bundle entries read for them.
     */
    private static final int MSG_ID_ROOM_MESSAGE = 2;
	private static final int MSG_ID_CONNECT_ERROR = 3;
	private static final int MSG_ID_MESSAGE = 1;
	private static final String MSG_TYPE = "MSG_TYPE";
	private static final String MSG_KEY_CONNECT_ERROR = "CONNECT_ERROR";
	private static final String MSG_KEY_MESSAGE = "MESSAGE";
	private XmppAccount mAccount = null;
	public static final String ERROR_NONE = "ok";
	public static final String ERROR_NOT_READY = "error: not ready";
	public static final String ERROR_NET = "bad network";
	public static final String ERROR_INVALID_PWD = "invalid password";
	public static final String ERROR_ALREADY_EXIST = "error: account already exist";
	public static final String ERROR_UNKNOWN = "unknown error";
	/**
	 * These are public connection-status codes. They are negative, so they never collide with the
	 * positive message ids above.
	 */
	public static final int CONNECTION_ERROR = -1;
	public static final int RECONNECTION_IN = -2;
	public static final int RECONNECTION_SUCCESSFUL = -3;
	public static final int RECONNECTION_FAILED = -4;
	private String mServerIP;
	private String mDomain;
	private int mPort;
	/**
	 * Non-null only while a login task is pending, and login refuses a new attempt in that state.
	 */
	private AsyncTask<XmppAccount, Void, String> taskLogin = null;
	private AsyncTask<XmppAccount, Void, String> taskRegister = null;
	private XmppListener.IXmppLoginListener mXmppLoginListener;
	private XmppListener.IXmppSMSListener mXmppSMSListener;
	private XmppListener.IXmppConnectionListener mXmppConnectListener;
	private XmppListener.IXmppRegisterListener mXmppRegisterListener;
	private XmppListener.IXmppRoomMsgListener mXmppRoomMsgListener;

	public XmppEngine(String serverIP, int port, String domain) {
		mServerIP = serverIP;
		mPort = port;
		mDomain = domain;
	}

	private void initConnection(){
        LogUtil.w("xmppmsg","xmpp initConnection,engine");
	}

	/**
	 * The Handler is created with the engine and binds to that thread's Looper. It overrides
	 * dispatchMessage, so every message goes through this switch. Each case checks its listener
	 * for null, so events arriving after logOut are dropped.
	 */
	private Handler mHandler = new Handler() {

		@Override
		public void dispatchMessage(Message msg) {
			switch (msg.what) {
			case MSG_ID_MESSAGE:
				Bundle data = msg.getData();
				// The message is read back as a Serializable under MSG_KEY_MESSAGE. If the sender
				// omitted it, the listener receives null.
				XmppMessage message = (XmppMessage) data
						.getSerializable(MSG_KEY_MESSAGE);
				if (mXmppSMSListener != null) {
					mXmppSMSListener.onNewMessageComing(message);
				}
                LogUtil.w("xmppmsg", "xmpp 接收到新消息"+message);
				break;
            case MSG_ID_ROOM_MESSAGE:
                XmppMessage xmppMsg = (XmppMessage) msg.getData().getSerializable(MSG_KEY_MESSAGE);
                if (mXmppRoomMsgListener != null) {
                    mXmppRoomMsgListener.OnNewRoomMsgComing(xmppMsg);
                }
                break;
			case MSG_ID_CONNECT_ERROR:
				Bundle data2 = msg.getData();
				if (mXmppConnectListener != null) {
					// arg1 carries the status code, and the error text is taken from the Bundle
					// when one is present.
					if (data2 != null){
						mXmppConnectListener.OnConnectChanged(msg.arg1,data2.getString(MSG_KEY_CONNECT_ERROR));					}
					else{
						mXmppConnectListener.OnConnectChanged(msg.arg1,null);
					}
				}
				break;

			default:
				break;
			}
		}

	};

	/**
	 * The account is stored before any check, so even a refused call replaces mAccount. It returns
	 * ERROR_NOT_READY when a login is already pending or the account is null. Otherwise it returns
	 * ERROR_NONE at once, and the actual result arrives later through the login listener.
	 */
	public String login(XmppAccount account) {
		mAccount = account;
		if (taskLogin != null) {
			return ERROR_NOT_READY;
		}
		if (account == null) {
			return ERROR_NOT_READY;
		}
		taskLogin = new AsyncTask<XmppAccount, Void, String>() {

			@Override
			protected String doInBackground(XmppAccount... params) {
				return loginInBackground(params);
			}

			protected String loginInBackground(XmppAccount... params) {
				String result = ERROR_NONE;
				return result;
			}

			@Override
			protected void onPostExecute(String result) {
				onLoginResult(result);
			}

			// taskLogin is cleared only after the listener returns. A login issued from inside
			// OnLoginResponse is therefore still refused with ERROR_NOT_READY.
			protected void onLoginResult(String result) {
				if (mXmppLoginListener != null) {
					mXmppLoginListener.OnLoginResponse(mAccount, result);
				}
				taskLogin = null;
				super.onPostExecute(result);
			}

		};
		taskLogin.execute(account);
		return ERROR_NONE;
	}

	/**
	 * Only records the account and reports success. No task is started and no listener is called.
	 */
	public String register(XmppAccount account) {
		mAccount = account;
		return ERROR_NONE;
	}

	/**
	 * A login that is still pending runs to completion, but it finds no login listener, so its
	 * result is dropped.
	 */
	public String logOut() {
		mAccount = null;
		mXmppLoginListener = null;
		mXmppSMSListener = null;
		mXmppRegisterListener = null;
        mXmppRoomMsgListener = null;
		mXmppConnectListener = null;
		return ERROR_NONE;
	}

	/**
	 * Returns true whether or not an account is set.
	 */
	public boolean isLogon() {
		return true;
	}

	public void setLoginListener(XmppListener.IXmppLoginListener loginListener) {
		mXmppLoginListener = loginListener;
	}

	public void setSMSListener(XmppListener.IXmppSMSListener sms) {
		mXmppSMSListener = sms;
	}

	public void setConnectionListener(
			XmppListener.IXmppConnectionListener connectionListener) {
		mXmppConnectListener = connectionListener;
	}

	public void setRegisterListener(XmppListener.IXmppRegisterListener registerListener) {
		mXmppRegisterListener = registerListener;
	}

    public void setRoomMsgListener(XmppListener.IXmppRoomMsgListener listener) {
        this.mXmppRoomMsgListener = listener;
    }

	/**
	 * Like the room methods below, it returns ERROR_NONE without reading its arguments or touching
	 * any state.
	 */
	public String sendMessage(XmppMessage message) {
	    return ERROR_NONE;
	}

	public XmppListener.IXmppLoginListener getLoginListener(){
		return mXmppLoginListener;
	}

    public String joinRoom(String id) {
        return ERROR_NONE;
    }

    public String createRoom(String roomName, String roomSubject) {

        return ERROR_NONE;
    }

    public String sendGroupMessage(String to, XmppMessage message) {

	    return ERROR_NONE;
    }

    public String destroyRoom(String roomId) {

	    return ERROR_NONE;
	}

	public String exitRooms(String roomId) {
        return ERROR_NONE;
	}

	public void clearRooms(){

	}
}
