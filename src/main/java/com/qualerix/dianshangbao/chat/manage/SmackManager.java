/*
 * Wraps one Smack XMPP TCP connection in a lazily created singleton and builds on it one-to-one
 * chat, multi-user rooms, roster, account and vCard operations, plus HTTP calls to a server plugin
 * for room and presence data. Incoming stanzas arrive on Smack threads through
 * chatManagerListener, messageListener and the invitation listener. Each of these builds an
 * XmppMessage, puts it in a Bundle and posts it to mHandler, which runs on the main thread and
 * forwards it to whichever XmppListener callback was installed through the setters. Most public
 * operations first call isConnected(), which reconnects a dropped connection as a side effect, and
 * many throw NullPointerException when that fails. Every method shares the connection field:
 * connect() replaces it, logout() sets it to null, and the reconnect helpers rebuild it. After a
 * login, updateUserState(0) announces presence and getRoomsById rejoins the user's rooms in the
 * background.
 */
package com.qualerix.dianshangbao.chat.manage;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.iqmanage.Broadcasts;
import com.qualerix.dianshangbao.chat.listener.XmppListener;
import com.qualerix.dianshangbao.chat.model.ChatUserModel;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.qualerix.dianshangbao.chat.model.RoomModel;
import com.qualerix.dianshangbao.chat.model.XmppMessage;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.dianshangbao.net.HttpUtil;
import com.qualerix.dianshangbao.oawork.model.MemberInfoVo;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.jivesoftware.smack.ConnectionConfiguration;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.MessageListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManagerListener;
import org.jivesoftware.smack.chat.ChatMessageListener;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.IQ;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smack.provider.ProviderManager;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.roster.RosterGroup;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smackx.filetransfer.FileTransferListener;
import org.jivesoftware.smackx.filetransfer.FileTransferManager;
import org.jivesoftware.smackx.filetransfer.OutgoingFileTransfer;
import org.jivesoftware.smackx.iqprivate.PrivateDataManager;
import org.jivesoftware.smackx.iqregister.AccountManager;
import org.jivesoftware.smackx.muc.DiscussionHistory;
import org.jivesoftware.smackx.muc.HostedRoom;
import org.jivesoftware.smackx.muc.InvitationListener;
import org.jivesoftware.smackx.muc.MultiUserChat;
import org.jivesoftware.smackx.muc.MultiUserChatManager;
import org.jivesoftware.smackx.muc.ParticipantStatusListener;
import org.jivesoftware.smackx.muc.packet.GroupChatInvitation;
import org.jivesoftware.smackx.offline.OfflineMessageManager;
import org.jivesoftware.smackx.ping.PingFailedListener;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jivesoftware.smackx.receipts.DeliveryReceiptManager;
import org.jivesoftware.smackx.receipts.DeliveryReceiptRequest;
import org.jivesoftware.smackx.receipts.ReceiptReceivedListener;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.jivesoftware.smackx.xdata.Form;
import org.jivesoftware.smackx.xdata.FormField;
import org.jivesoftware.smackx.xhtmlim.provider.XHTMLExtensionProvider;

import unnamed.ChatRecordManager;
import unnamed.Base64Decoder;
import unnamed.Base64Encoder;
import unnamed.BitmapUtil;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.ExecutorManager2;

/**
 * The suppressed warnings cover the raw List that getGroups builds and returns.
 */
@SuppressWarnings({ "unchecked", "rawtypes" })
public class SmackManager {
	// Serves as the tag for the Log.i calls and as the resource that getFileTransferJidChatJid
	// appends to a bare JID.
	public static final String XMPP_CLIENT = "Smack";
	public static final String SERVER_IP = "203.0.113.10";
	// connect() uses this XMPP client port; INTEGER_PORT is the HTTP port behind every plugin URL
	// built below.
	public static final int PORT = 30001;
	public static final int INTEGER_PORT = 30003;
	// connect() uses this as the XMPP service domain. getChatJidByUser(String) and the plugin URLs
	// append the same domain as a literal, while getChatJidByUser(String, int) reads it from the
	// connection.
	public static final String SERVER_NAME = "xmpp.example";
	private static final String TAG = "Smack";
	private static final String MSG_TYPE = "MSG_TYPE";
	// Bundle key for direct-chat and room XmppMessages sent to mHandler; push messages use
	// MSG_PUSH_KRY_MESSAGE instead.
	private static final String MSG_KEY_MESSAGE = "MESSAGE";
	private static final String MSG_KEY_CONNECT_ERROR = "CONNECT_ERROR";
	private static final String MSG_PUSH_KRY_MESSAGE = "PUSHMESSAGE"; // 新消息推送
	private static final String MSG_PUSH_ERROR = "PUSHMESSAGEERROR";

	// These are the values of android.os.Message.what that mHandler switches on; each one picks
	// the registered XmppListener that receives the payload.
	private static final int MSG_ID_MESSAGE = 1;
	private static final int MSG_ID_ROOM_MESSAGE = 2;
	private static final int MSG_ID_CONNECT_ERROR = 3;
	private static final int MSG_ID_PUSH = 4;

	/**
	 * 连接成功
	 */
	public static final String ERROR_NONE = "ok";
	/**
	 * exception
	 */
	public static final String ERROR_UNKNOWN = "unknown error";
	/**
	 * 连接成功 但是登陆失败
	 */
	public static final String ERROR_INVALID_PWD = "invalid password";
	/**
	 * no network
	 */
	public static final String ERROR_NET = "bad network";
	/**
	 * account is already exist
	 */
	public static final String ERROR_ALREADY_EXIST = "error: account already exist";
	/**
	 * not ready
	 */
	public static final String ERROR_NOT_READY = "error: not ready";

	public static final int CONNECTION_ERROR = -1;
	public static final int RECONNECTION_IN = -2;
	public static final int RECONNECTION_SUCCESSFUL = -3;
	public static final int RECONNECTION_FAILED = -4;

	// These callback targets are installed by the set...Listener methods. mHandler checks each one
	// for null before calling it, so an event arriving while its listener is unset is dropped.
	private XmppListener.IXmppRegisterListener mXmppRegisterListener;
	private XmppListener.IXmppLoginListener mXmppLoginListener;
	private XmppListener.IXmppConnectionListener mXmppConnectListener;
	private XmppListener.IXmppSMSListener mXmppSMSListener;
	private XmppListener.IXmppRoomMsgListener mXmppRoomMsgListener;
	private XmppListener.IXmppMsgPushListener mXmppMsgPushListener;

	// The field is volatile so that the double-checked locking in getInstance() never hands out a
	// partly built instance.
	private static volatile SmackManager xmppManager = null;
	private List<String> mucList = new ArrayList<String>();
	private Map<String, Object> mucChat = new HashMap<String, Object>();

	// This is the only live connection. It is null after a failed connect() or after logout(), and
	// in that case the reconnect helpers build a new one.
	private XMPPTCPConnection connection;
	// Filled only by setRoster(); the other roster methods call Roster.getInstanceFor(connection)
	// directly.
	private Roster roster;
	// Holds the Chat most recently created by send() or sendMessage(); each call overwrites it.
	private Chat chat;

	// Construction opens the network connection at once, so the first getInstance() call blocks
	// until connect() returns. If connect() fails, connection starts as null.
	public SmackManager() {
		connection = connect();
	}

	// Logs the full XML of each stanza handed to it.
	StanzaListener  packetListener = new StanzaListener() {  
	    public void processPacket(Stanza packet) {  
	        LogUtil.w("xmpp", "Activity----processPacket" + packet.toXML());  
	    }  
	};  

	// Logs each stanza and accepts all of them.
	StanzaFilter  packetFilter = new StanzaFilter() {  
	    public boolean accept(Stanza packet) {  
	        LogUtil.w("xmpp", "Activity----accept" + packet.toXML());  
	        return true;  
	    }  
	};  

	// Logs the sender, recipient and receipt id of each delivery receipt passed to it.
	private  ReceiptReceivedListener receiptReceivedListener = new  ReceiptReceivedListener() {
		@Override
		public void onReceiptReceived(final  String fromJid, final  String  toJid, final  String  receiptId, final  Stanza  packet ) {
			LogUtil.w("xmpp-re",fromJid +"---"+toJid+"--"+receiptId);
		}
	};

	// connect() attaches this to each connection it builds. It handles orderly close, stream
	// conflicts and the events raised by ReconnectionManager.
	private ConnectionListener _connection = new ConnectionListener() {

		@Override
		public void authenticated(XMPPConnection arg0, boolean arg1) {
			// PLAIN stays usable for a server that offers only it; SCRAM-SHA-1 and DIGEST-MD5 stay
			// usable too, so a re-login picks the same challenge mechanism as the first login.
			try{
				// Any failure here is swallowed, so authentication is never reported as failed
				// because of this call.
				SASLAuthentication.unBlacklistSASLMechanism("PLAIN");
			}
			catch (Exception ex ){

			}

		}

		@Override
		public void connected(XMPPConnection connection) {
			try{
				LogUtil.w("xmpp", "connected");
				LogUtil.w("smack_con", "connected");

			} catch (Exception e) {
				e.printStackTrace();
			}

		}

		@Override
		public void connectionClosed() {
			LogUtil.w("xmpp", "closed");

			try {
				// Disconnects whatever the field holds now. If connect() has replaced the field
				// since, that need not be the connection that just closed.
				if (connection != null)
					connection.disconnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void connectionClosedOnError(Exception arg0) {
			LogUtil.w("smack_con1",arg0.getMessage());
			LogUtil.w("smack_con2",arg0.toString());

			// A stream conflict means the server ended this session because the same account
			// signed in elsewhere. Only in that case is the connection explicitly disconnected;
			// other errors are just logged and left to ReconnectionManager.
			if (arg0.getMessage().contains("<stream:error><conflict")) {
				// 用户已经在别处登录
				LogUtil.w("smack_con", "conflict");
				try {
					if (connection != null)
						connection.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			LogUtil.w("xmpp", "closederror" + arg0.getMessage());
		}

		@Override
		public void reconnectingIn(int arg0) {
			LogUtil.w("xmpp", "re");
		}

		@Override
		public void reconnectionFailed(Exception arg0) {
			// Once ReconnectionManager gives up, the connection is disconnected explicitly.
			if(connection != null){
				connection.disconnect();
			}
			LogUtil.w("xmpp", "reconfailed" + arg0.getMessage());
		}

		@Override
		public void reconnectionSuccessful() {
			// After an automatic reconnect, the session is logged in again with the credentials
			// stored in DataManager. If the socket is up, only login runs. If it is down, connect
			// runs first. If the field is null, a whole new connection is built. Each branch
			// swallows its own exceptions.
			LogUtil.w("xmpp", "resuccee");
			if(connection != null){
				if(connection.isConnected()){
					try {
						String user = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
						String pwd = DataManager.getInstance(AijuApplication.getInstance()).getUser().getIm_password();
						connection.login(user,pwd);
					}
					catch(Exception ex){
						ex.printStackTrace();
						
					}
					
					LogUtil.w("xmpp", "resuccee1");
				}
				else {
					try {
						connection.connect();
						String user = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
						String pwd = DataManager.getInstance(AijuApplication.getInstance()).getUser().getIm_password();
						connection.login(user, pwd);
					} catch (Exception e) {
					
						LogUtil.w("xmpp", "resuccee2");
					}
				}
			}
			else {
				try {
					connection = connect();
					String user = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
					String pwd = DataManager.getInstance(AijuApplication.getInstance()).getUser().getIm_password();
					connection.login(user, pwd);
				} catch (Exception e) {
					e.printStackTrace();
				}
				LogUtil.w("xmpp", "resuccee3");
			}
			// These three steps run even when the login above threw. updateUserState only sends
			// presence if isConnected() succeeds, and getRoomsById rejoins the user's rooms on a
			// worker thread.
			updateUserState(0);
			ChatManager.getIns().addChatlistener();
			getRoomsById(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
		}
	};

	// For each new one-to-one Chat, this adds a listener that routes messages by type. Type "chat"
	// goes to MSG_ID_MESSAGE and type "normal" goes to MSG_ID_PUSH. Messages of other types, and
	// messages with a null body, are dropped.
	private ChatManagerListener chatManagerListener = new ChatManagerListener() {
		@Override
		public void chatCreated(Chat chat, boolean arg1) {
			chat.addMessageListener(new ChatMessageListener() {

				@Override
				public void processMessage(Chat chat, Message message) {
					try {
						LogUtil.w("xmpp-iq", message.getType()+ "---" + message.getBody());
					} catch (Exception ex) {
						ex.printStackTrace();
						LogUtil.w("xmpp", "---");
					}
					if (message != null && message.getBody() != null) {
						try {
							if (message.getType().toString().equals("chat")) {
								XmppMessage msg = new XmppMessage();
								// Time is stored in whole seconds, truncated: 12345678 ms becomes
								// 12345.
								msg.setTime(new Date().getTime() / 1000);
								msg.setType(0);
								msg.setMsg(message.getBody());
								String user = message.getFrom();
								int index = user.indexOf("@");
								if (index > 0) {
									user = user.substring(0, user.indexOf("@"));
								}
								msg.setUser(user);
								LogUtil.w("xmppmsg", "xmpp secretMsgListener 接收到新消息 " + user + "---" + message.getFrom());
								// 监听到新消息，首先呼出响应事件
								Bundle mBundle = new Bundle();
								mBundle.putSerializable(MSG_KEY_MESSAGE, msg);
								android.os.Message uiMessage = new android.os.Message();
								uiMessage.what = MSG_ID_MESSAGE;
								uiMessage.setData(mBundle);
								// Smack calls this listener on its own thread. Posting to mHandler
								// moves delivery to the main thread, where the UI listeners are
								// called.
								mHandler.sendMessage(uiMessage);
							} else if (message.getType().toString().equals("normal")) {
								XmppMessage msg = new XmppMessage();
								msg.setTime(new Date().getTime() / 1000);
								msg.setType(0);
								msg.setMsg(message.getBody());
								String user = message.getFrom();
								int index = user.indexOf("@");
								if (index > 0) {
									user = user.substring(0, user.indexOf("@"));
								}
								msg.setUser(user);
								LogUtil.w("xmppmsg", "xmpp secretMsgListener 接收到新消息 " + user + "---" + message.getFrom());
								// 监听到新消息，首先呼出响应事件
								Bundle mBundle = new Bundle();
								mBundle.putSerializable(MSG_PUSH_KRY_MESSAGE, msg);
								android.os.Message uiMessage = new android.os.Message();
								uiMessage.what = MSG_ID_PUSH;
								uiMessage.setData(mBundle);
								mHandler.sendMessage(uiMessage);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			});
		}
	};

	// Handles messages from every room that a join or lookup in this class attached it to. It
	// builds an XmppMessage that carries the room id, the sender's nickname and the subject, and
	// posts it as MSG_ID_ROOM_MESSAGE.
	private MessageListener messageListener = new MessageListener() {

		@Override
		public void processMessage(Message message) {
			LogUtil.w("chat-ret",message.getBody() + "---" + message.getType() +"---"+message.getFrom() +"---"+message.getTo());
			if(message != null && !TextUtils.isEmpty(message.getBody())){
				XmppMessage msg = new XmppMessage();
				msg.setTime(new Date().getTime() / 1000);
				msg.setType(0);
				msg.setMsg(message.getBody());
				String user = message.getFrom();
				String roomId = "";
				int index = user.indexOf("@");
				if (index > 0) {
					roomId = user.substring(0, user.indexOf("@"));
				}
				msg.setRoomid(roomId);
				// The subject holds whatever the sender put there; sendGroupMessage fills it with
				// its userName argument.
				msg.setRoomName(message.getSubject());
				msg.setRoomImg("");
				String[] strings =  user.split("/");
				String UserName = "";
				if(strings.length == 3)
				{
					UserName = strings[1].substring(0, strings[1].indexOf("@"))  ;

				}
				else if (strings.length > 1) {
					UserName = strings[1];
				}

				msg.setUser(UserName);
				String myJid = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
				// A message whose sender nickname equals the local IM number is dropped. The room
				// reflects the user's own messages back, and this keeps them from being delivered
				// as incoming.
				if (!myJid.equals(UserName)) {
					LogUtil.w("xmppmsg", "xmpp secretMsgListener 接收到新消息 " + UserName + "---" + message.getFrom());
					// 监听到新消息，首先呼出响应事件
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(MSG_KEY_MESSAGE, msg);
					android.os.Message uiMessage = new android.os.Message();
					uiMessage.what = MSG_ID_ROOM_MESSAGE;
					uiMessage.setData(mBundle);
					mHandler.sendMessage(uiMessage);
				}
			}
		}
	};

	// When invited to a room, this joins it automatically under the invitee's own user name and
	// attaches messageListener. It then posts the invitation itself to the room listener, with the
	// reason as the message text.
	private InvitationListener listener = new InvitationListener() {
		@Override
		public void invitationReceived(XMPPConnection conn, MultiUserChat room,
				String inviter, String reason, String password, org.jivesoftware.smack.packet.Message message) {
			LogUtil.w("url",message.getFrom() +"---"+message.getTo()+"---"+ message.getBody()+"---"+ inviter+"----"+reason);
			if(message != null && !TextUtils.isEmpty(message.getFrom())  && !TextUtils.isEmpty(inviter)){
				XmppMessage msg = new XmppMessage();
				msg.setTime(new Date().getTime() / 1000);
				msg.setType(0);
				msg.setMsg(reason);
				String user = message.getFrom();
				String roomId = "";
				int index = user.indexOf("@");
				if (index > 0) {
					roomId = user.substring(0, user.indexOf("@"));
				}
				msg.setRoomid(roomId);
				msg.setRoomName(message.getSubject());
				msg.setRoomImg("");
				// The inviter is expected in user@domain form, and the part before '@' becomes the
				// sender.
				String UserName = inviter.substring(0, inviter.indexOf("@"))  ;
				msg.setUser(UserName);
				String rommId = message.getTo().substring(0,message.getTo().indexOf("@"));
				String myJid = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
				if (!myJid.equals(UserName)) {
					try {
						// 设置聊天历史,0表示不获取
						DiscussionHistory history = new DiscussionHistory();
						// The history limit only reaches the password-protected join; the plain
						// join(rommId) call uses the library default.
						history.setMaxChars(0);
						if (!TextUtils.isEmpty(password)) {
							LogUtil.w("url", "sddssd3---");
							room.join(rommId, password, history, conn.getPacketReplyTimeout());
						} else {
							LogUtil.w("url", "sddssd4---");
							room.join(rommId);
						}

						if (room != null) {
							LogUtil.w("url", "sddssd2---");
							// Removing before adding keeps messageListener registered at most once
							// on this room object, so joining again does not deliver each message
							// several times.
							room.removeMessageListener(messageListener);
							room.addMessageListener(messageListener);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					LogUtil.w("xmppmsg", "xmpp secretMsgListener 接收到新消息 " + UserName + "---" + message.getFrom());
					// 监听到新消息，首先呼出响应事件
					Bundle mBundle = new Bundle();
					mBundle.putSerializable(MSG_KEY_MESSAGE, msg);
					android.os.Message uiMessage = new android.os.Message();
					uiMessage.what = MSG_ID_ROOM_MESSAGE;
					uiMessage.setData(mBundle);
					mHandler.sendMessage(uiMessage);
				}
			}

		}
	};

	// The Handler is bound to the main looper, so every XmppListener callback below runs on the UI
	// thread, whatever thread posted the message.
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(android.os.Message message) {
			Bundle data;
			switch (message.what) {
			case MSG_ID_MESSAGE:
				XmppMessage msg = (XmppMessage) message.getData()
						.getSerializable(MSG_KEY_MESSAGE);
				if (mXmppSMSListener != null) {
					mXmppSMSListener.onNewMessageComing(msg);
				}
				LogUtil.w("xmppmsg","xmpp 接收到新消息" +  msg);
				break;

			// Forwards arg1 together with the optional error string stored under
			// MSG_KEY_CONNECT_ERROR.
			case MSG_ID_CONNECT_ERROR:
				data = message.getData();
				if (mXmppConnectListener != null) {
					if (data != null) {
						mXmppConnectListener.OnConnectChanged(message.arg1,
								data.getString(MSG_KEY_CONNECT_ERROR));
					} else {
						mXmppConnectListener.OnConnectChanged(message.arg1, null);
					}
				}
				break;
			case MSG_ID_ROOM_MESSAGE:
				XmppMessage msgRoom = (XmppMessage) message.getData()
				.getSerializable(MSG_KEY_MESSAGE);
				if (mXmppRoomMsgListener != null) {
					mXmppRoomMsgListener.OnNewRoomMsgComing(msgRoom);
				}
				break;
			case MSG_ID_PUSH:
				XmppMessage msgPush = (XmppMessage) message.getData()
				.getSerializable(MSG_PUSH_KRY_MESSAGE);
				if (mXmppMsgPushListener != null) {
					mXmppMsgPushListener.OnNewPushMessage(msgPush);
				}
				LogUtil.w("xmppmsg","xmpp 接收到新消息" +  msgPush);
				break;
			}
		}
	};

	/**
	 * 连接到服务器
	 * 
	 * @return 连接成功返回连接对象，失败返回null
	 */
	private XMPPTCPConnection connect() {
		// Builds, configures and connects a new connection without logging in. It returns null if
		// any step throws, so every caller that assigns the result must expect null.
		XMPPTCPConnection xmppConnection = null;
		try {
			// 创建连接配置
			XMPPTCPConnectionConfiguration configuration = XMPPTCPConnectionConfiguration
					.builder()
					.setHost(SERVER_IP)
					.setPort(PORT)
					.setServiceName(SERVER_NAME)
					.setSecurityMode(
							ConnectionConfiguration.SecurityMode.disabled)// 关闭ssl
					.setCompressionEnabled(false)// 设置压缩
					.setDebuggerEnabled(true)//
					.setSendPresence(false)// 这里默认会发送可用消息，设置为false就能避免
					.build();

			xmppConnection = new XMPPTCPConnection(configuration);
			// Synchronous replies, such as login, room joins and form requests, wait at most 10000
			// ms before failing with a timeout.
			xmppConnection.setPacketReplyTimeout(10000);
			Roster r = Roster.getInstanceFor(xmppConnection);
			// The roster is not fetched at login, so the roster methods only see entries after the
			// roster has loaded.
			r.setRosterLoadedAtLogin(false);
			ReconnectionManager manager = ReconnectionManager
					.getInstanceFor(xmppConnection);
			manager.enableAutomaticReconnection();
			// With FIXED_DELAY, ReconnectionManager retries every 20 seconds after an error close
			// instead of backing off.
			manager.setReconnectionPolicy(ReconnectionManager.ReconnectionPolicy.FIXED_DELAY);
			manager.setFixedDelay(20);

			// 心跳
			PingManager pingManager = PingManager.getInstanceFor(xmppConnection);
			pingManager.registerPingFailedListener(new PingFailedListener() {

				@Override
				public void pingFailed() {
					LogUtil.w("xmpp","ping-faile");
				}
			});

			// 设置成多久连接一次服务器,单位：秒,这里写的一分钟去ping服务器
			pingManager.setPingInterval(60);

			// Provider registration is process-wide, so each call to connect() registers the
			// receipt providers again for every connection.
			new ProviderManager();
			ProviderManager.addExtensionProvider("received", "urn:xmpp:receipts", new DeliveryReceipt.Provider());
			ProviderManager.addExtensionProvider("request", "urn:xmpp:receipts", new DeliveryReceiptRequest.Provider());

			//设置接收回执的模式

			DeliveryReceiptManager.getInstanceFor(xmppConnection).setAutoReceiptMode(DeliveryReceiptManager.AutoReceiptMode.always);
			// The listener is added before connect() so that the connected callback fires for this
			// first connection as well.
			xmppConnection.addConnectionListener(_connection);
			// Until login(), the socket carries no authenticated session. Initial presence is also
			// withheld, because setSendPresence(false) leaves that to updateUserState(0).
			xmppConnection.connect();
		} catch (Exception e) {
			LogUtil.w("url",e.getMessage());
			xmppConnection = null;
		}

		return xmppConnection;
	}

	// Copies the room's current occupants, full room JIDs in room@service/nickname form, into a
	// new list. The occupant set is only populated once the user has joined the room.
	public static List<String> findMulitUser(MultiUserChat muc) {

		List<String> list = new ArrayList<String>();
		Iterator<String> its = muc.getOccupants().iterator();

		while(its.hasNext()){
			String userr = its.next().toString();


			list.add(userr);
		}
		return list;
	}
	// Encodes the UTF-8 bytes of str. Result is null only if the encoding lookup fails, and a null
	// str throws NullPointerException.
	public static String getBase64(String str) {
		byte[] b = null;
		String s = null;
		try {
			b = str.getBytes("utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		if (b != null) {
			s = new Base64Encoder().encode(b);
		}
		return s;
	}

	// Reads the whole file into one array. A single read call must fill the buffer; if it returns
	// fewer bytes, the IOException is caught and the method returns null instead of a partial
	// file.
	private byte[] getFileBytes(File file) {
		BufferedInputStream bis = null;
		byte[] photbyte;
		try {
			bis = new BufferedInputStream(new FileInputStream(file));
			photbyte = new byte[(int) file.length()];

			int length = bis.read(photbyte);
			if (length != photbyte.length) {
				throw new IOException("Entire file not read");
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (bis != null)
					bis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return photbyte;

	}

	// Reverses getBase64. It returns null for a null input and for any decoding or charset
	// failure.
	public static String getFromBase64(String s) {
		byte[] b = null;
		String result = null;
		if (s != null) {
			Base64Decoder decoder = new Base64Decoder();
			try {
				b = decoder.decodeBuffer(s);
				result = new String(b, "utf-8");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	// Double-checked locking: the unsynchronized check skips the lock once the instance exists,
	// and the second check inside the lock stops two threads from each building one.
	public static SmackManager getInstance() {
		if (xmppManager == null) {
			synchronized (SmackManager.class) {
				if (xmppManager == null) {
					xmppManager = new SmackManager();
				}
			}

		}
		return xmppManager;
	}

	/**
	 * 获取离线消息
	 */
	private void getOfflineMessage() {
		// Offline messages must be fetched before initial presence is sent, because the server
		// delivers them as ordinary stanzas once the user is available. The fetched messages are
		// only logged before deleteMessages removes them from the server store.
		try {
			OfflineMessageManager offlineMessageManager = new OfflineMessageManager(
					connection);

			List<Message> messages = offlineMessageManager.getMessages();
			for (Message msg : messages) {
				LogUtil.w("xmpp-offline", msg.getType()+"---"+msg.getFrom()+"---"+msg.getBody());

			}
			offlineMessageManager.deleteMessages();

			updateUserState(0);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private void initHostRoom() {
		try {
			Collection<HostedRoom> hostrooms = null;
			for (HostedRoom entry : hostrooms) {

				Log.i(XMPP_CLIENT, "名字：" + entry.getName() + " - ID:" + entry.getJid());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// A true result means a connected socket, not a logged-in session. If the connection exists
	// but dropped, the method reconnects as a side effect and returns whether that worked. A null
	// field returns false without building a new connection.
	private boolean isConnected() {
		boolean res = false;
		try {
            if (connection != null) {
                if (!connection.isConnected()) {
                    try {
                        connection.connect();
                        res = true;
                    } catch (Exception e) {
                        res = false;
                    }
                } else {
                    res = true;
                }
            }
		} catch (Exception e) {
			res = false;
		}
		return res;
	}

	// Replaces tags for display in notifications: [papa:...] becomes 图片 and [gift:...] becomes 礼物.
	// The lazy group keeps two tags on one line apart: "[papa:a] x [papa:b]" gives "图片 x 图片".
	private String parseTagForNotify(String msg) {
		String patt = "\\[papa:(.*?)\\]";
		String patt2 = "\\[gift:(.*?)\\]";
		String msgText = msg.replaceAll(patt, "图片");
		msgText = msgText.replaceAll(patt2, "礼物");
		return msgText;
	}

	// Restores a logged-in session in three cases. A dropped connection is reconnected, and a live
	// one is disconnected first so login runs on a fresh stream. A null field gets a new
	// connection. Each path ends by announcing available presence.
	private void reLogin(String imNo, String imPassword) {
        if (connection != null) {
            if (!connection.isConnected()) {
                try {
                    connection.connect();
                    connection.login(imNo, imPassword);
                    updateUserState(0);
                    LogUtil.w("xmpp", "xmpp engine 重连失败3");
                } catch (Exception e) {
                    LogUtil.w("xmpp", "xmpp engine 重连失败");
                }
            } else {
                try {
                    connection.disconnect();
                    connection.connect();
                    connection.login(imNo, imPassword);
                    updateUserState(0);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                connection = connect();
                connection.login(imNo, imPassword);
                updateUserState(0);
                LogUtil.w("xmpp", "xmpp engine 重连失败4");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
	}

	// Caches the roster instance for the current connection in the roster field.
	private void setRoster() {
		Log.i(XMPP_CLIENT, "setting up roster...");
		roster = Roster.getInstanceFor(connection);
		Log.i(XMPP_CLIENT, "***roster set***");
	}

	// Removing the listener before adding it keeps one invitation listener on the connection
	// however often this is called. It must run after the connection exists, because a null
	// connection makes getInstanceFor throw, and that exception is only printed.
	public void InviteListener(){
		try {
			LogUtil.w("invite","1111");
			MultiUserChatManager multiUserChatManager =  MultiUserChatManager.getInstanceFor(connection);
			multiUserChatManager.removeInvitationListener(listener);
			multiUserChatManager.addInvitationListener(listener);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Asks the presence plugin over HTTP about userJid, a bare user name; the domain is appended.
	// It returns 0 for unknown or error, 1 for online and 2 for unavailable, judged only by the
	// first response line. The order of checks matters: a line containing "unavailable" gives 2
	// even if it also contains "id". Any I/O failure leaves 0.
	public int IsUserOnLine(String userJid){
		int userOnLine = 0;
		String URI = "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/presence/status?jid=" + userJid + "@xmpp.example&type=xml";
		LogUtil.w("url",URI);
		try {
			URL url = new URL(URI);
			// This local variable hides the connection field within this method.
			URLConnection connection = url.openConnection();
			if (connection != null) {
				BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
				if (in != null) {
					String newLine;
					try {
						newLine = in.readLine();
					} finally {
						in.close();
					}
					LogUtil.w("xmpp", newLine);
					if (newLine.indexOf("unavailable") >= 0) {
						userOnLine = 2;
					} else if (newLine.indexOf("error") >= 0) {
						userOnLine = 0;
					} else if(newLine.indexOf("priority") >= 0 || newLine.indexOf("id") >=0  ){
						userOnLine = 1;
					}

				}
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return userOnLine;
	}
	public void ReceiveGroupMessage(){
	}

	// Kicks each listed member from the room, then sends a group notice naming them through
	// GroupChatManager. It returns true whenever the room object exists, even for an empty list.
	// The first kick that throws skips the rest of the loop and the notice, and the method returns
	// false.
	public boolean TirenPersonFromRoom(String roomName, List<ChatUserModel> list, String reason, String tureName) {
        if (!isConnected()) {
            throw new NullPointerException("服务器连接失败，请先连接服务器");
        }
        boolean result = false;
        try {
            String userId = "";
            MultiUserChat m = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomName + "@conference." + connection.getServiceName());
            if (m != null) {
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        LogUtil.w("kill", getChatJidByUser(list.get(i).getId(), 1));
                        userId += (list.get(i).getName()) + ",";
                        // kickParticipant expects a room nickname, so this depends on members
                        // having joined under their id.
                        m.kickParticipant(list.get(i).getId(), reason);
                    }
					String lastStrs = "";
					if (!TextUtils.isEmpty(userId)) {
						// Drops the trailing comma: names "A" and "B" give "A,B".
						lastStrs = userId.substring(0, userId.lastIndexOf(","));
					} else {
						lastStrs = userId;
					}
					String str = DataManager.getInstance(AijuApplication.getInstance()).getUser().getName() + "把" + lastStrs + "移除群";
					com.qualerix.dianshangbao.chat.group.manage.GroupChatManager.getIns().sendGroupDeal(roomName,str,tureName,true);
                }
                result = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

	// Throws NullPointerException when no connection can be established.
	public void addFileTransferListener(FileTransferListener listener) {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");
		FileTransferManager.getInstanceFor(connection).addFileTransferListener(
				listener);
	}

	/**
	 * 添加新联系人
	 * 
	 * @param jid
	 *            用户名
	 * @param name
	 *            昵称
	 * @param group
	 *            分组
	 */
	public boolean addFriend(String jid, String name, String group) {
		// Creates a roster entry in a single group. Any server or connection failure returns
		// false, but an unreachable server throws NullPointerException first.
		boolean result = true;

		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		try {

			Roster.getInstanceFor(connection).createEntry(jid, name,
					new String[] { group });
		} catch (Exception e) {
			result = false;
		}

		return result;
	}

	// 修改密码
	public boolean changePassword(String pwd) {
		// Returns false both when there is no connection and when the server rejects the change.
		boolean result = false;
		if (isConnected()) {
			try {
				AccountManager.getInstance(connection).changePassword(pwd);
				result = true;
			} catch (Exception e) {
				Log.e(XMPP_CLIENT, "密码修改失败", e);
			}

		}

		return result;
	}

	// Reconnects a dropped connection, or builds one if the field is null, without logging in. It
	// returns ERROR_UNKNOWN only when reconnecting an existing connection throws.
	public String checkConnectStatus() {

        if (connection != null) {
            if (!connection.isConnected()) {
                try {
                    connection.connect();
                    LogUtil.w("xmpp", "xmpp engine 重连失败1");
                } catch (Exception e) {
                    LogUtil.w("xmpp", "xmpp engine 重连失败");
                    return ERROR_UNKNOWN;
                }
            }
        } else {
            connection = connect();
            LogUtil.w("xmpp", "xmpp engine 重连失败2");
        }
		return ERROR_NONE;

	}
    // The status argument is not read. Unlike the overload above, a live connection is also torn
    // down and reconnected, which ends its authenticated session, so a login must follow.
    public String checkConnectStatus(int status) {

        if (connection != null) {
            if (!connection.isConnected()) {
                try {
                    connection.connect();
                    LogUtil.w("xmpp", "xmpp engine 重连失败1");
                } catch (Exception e) {
                    LogUtil.w("xmpp", "xmpp engine 重连失败");
                    return ERROR_UNKNOWN;
                }
            }else {
                try {
                    connection.disconnect();
                    connection.connect();
                }catch (Exception e){
                    LogUtil.w("xmpp", "xmpp engine 重连失败");
                    return ERROR_UNKNOWN;
                }

            }
        } else {
            connection = connect();
            LogUtil.w("xmpp", "xmpp engine 重连失败2");
        }
        return ERROR_NONE;

    }
    // Disconnects and reconnects unconditionally, which drops any logged-in session; errors are
    // only printed.
    public void checkSmackStatus(){
        try {
            if (connection != null ) {
                connection.disconnect();
                connection.connect();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Queries the room plugin for one user's membership info. The callback receives the raw
    // response as a String.
    public void checkUserStatus(String roomName, String userId, Callback<String> callback){
        String  jid =  userId +"@xmpp.example";
        LogUtil.w("jid",jid);
        String URI = "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/checkinfo?JID="+ jid + "&roomName=" + roomName;
        LogUtil.w("url",URI);
        HttpManager.getDefault().get(URI, null, null, callback, String.class);
    }
    // Registers IQ and extension providers process-wide for every connection. The time IQ provider
    // is looked up by class name and skipped silently if that class is absent.
    public void configure(ProviderManager pm) {
        ProviderManager.addIQProvider("query", "jabber:iq:private", new PrivateDataManager.PrivateDataIQProvider());
        try {
            ProviderManager.addIQProvider("query", "jabber:iq:time", Class.forName("org.jivesoftware.smackx.packet.Time"));
        } catch (ClassNotFoundException e) {
        }
        ProviderManager.addExtensionProvider("html", "http://jabber.org/protocol/xhtml-im", new XHTMLExtensionProvider());
        ProviderManager.addExtensionProvider("x","jabber:x:conference",new GroupChatInvitation.Provider());
	}

	// Starts a one-to-one chat with the given full or bare JID on the current connection.
	public Chat createChat(String userJid) {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		return org.jivesoftware.smack.chat.ChatManager.getInstanceFor(connection).createChat(userJid);
	}

	/**
	 * 创建聊天室
	 * 
	 * @param roomName
	 *            创建的聊天室名称
	 * @param userNickName
	 *            房主昵称
	 */
	public MultiUserChat createChatRoom(String roomName, String userNickName,
			String userPwd, String description, String maxUsersNumber,
			String murName, List<MemberInfoVo> list, String reason) {

		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		MultiUserChat multiUserChat = null;
		try {
			String room = roomName + "@conference."
					+ connection.getServiceName();
			MultiUserChatManager multiUserChatManager = MultiUserChatManager.getInstanceFor(connection) ;
			multiUserChat = multiUserChatManager.getMultiUserChat(room);
			boolean isRoomCreated = multiUserChat.createOrJoin(userNickName,
					userPwd, null, SmackConfiguration.getDefaultPacketReplyTimeout());
			// createOrJoin returns true only when this call created the room, so an existing room
			// keeps its configuration.
			if (isRoomCreated) {
				LogUtil.w("url", "sddssd--2---" + userNickName);
				Form submitForm = multiUserChat.getConfigurationForm();
				
				Form answerForm = submitForm.createAnswerForm();
				
				
					List<FormField>values =    submitForm.getFields();
					
					// Each visible field with a variable gets its default answer first, so the
					// submitted form is complete before specific fields are overridden below.
					for (int i = 0; values != null && i < values.size(); i++) {
						if(FormField.Type.hidden != values.get(i).getType()
						&& values.get(i).getVariable() != null){
							answerForm.setDefaultAnswer(values.get(i).getVariable());
						}
					}
				answerForm.setAnswer("muc#roomconfig_roomname", murName);
				List<String> roomOwners = new ArrayList<String>();
				roomOwners.add(connection.getUser());
				// The room owners list holds the full JID of the logged-in user.
				answerForm.setAnswer("muc#roomconfig_roomowners", roomOwners);
				List<String> valuess = new ArrayList<String>();
				valuess.add(maxUsersNumber);
				// The maximum user count is sent as a one-element list holding the caller's
				// string.
				answerForm.setAnswer("muc#roomconfig_maxusers", valuess);
				answerForm.setAnswer("muc#roomconfig_roomdesc", description);
				answerForm.setAnswer("muc#roomconfig_changesubject", true);
				answerForm.setAnswer("muc#roomconfig_persistentroom", true);
				
				answerForm.setAnswer("muc#roomconfig_membersonly",false);
				answerForm.setAnswer("muc#roomconfig_allowinvites",true);
				// 设置房间密码
				if (userPwd != null && userPwd.length() != 0) {

					answerForm.setAnswer("muc#roomconfig_passwordprotectedroom",
							true);
					answerForm.setAnswer("muc#roomconfig_roomsecret", userPwd);
				}
				answerForm.setAnswer("muc#roomconfig_enablelogging", true);
				answerForm.setAnswer("x-muc#roomconfig_reservednick", true);
				answerForm.setAnswer("x-muc#roomconfig_canchangenick", false);
				answerForm.setAnswer("x-muc#roomconfig_registration", false);
				answerForm.setAnswer("muc#roomconfig_publicroom", false);



				multiUserChat.sendConfigurationForm(answerForm);
			}
			if (multiUserChat != null) {
				
				multiUserChat.join(userNickName);
				// Remove-then-add keeps messageListener on this room at most once.
				multiUserChat.removeMessageListener(messageListener);
				multiUserChat.addMessageListener(messageListener);
				
				// Every call adds a new RoomParticipantListener, and each one only logs.
				multiUserChat.addParticipantStatusListener(new RoomParticipantListener());
				
				for(MemberInfoVo vo : list){
					LogUtil.w("group_invite",getChatJidByUser(vo.getId())+"---"+reason);
				
				// The subject carries the room name, which the invitee's listener reads back with
				// getSubject.
				org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
				message.setSubject(murName);
				multiUserChat.invite(message,getChatJidByUser(vo.getId(), 1), reason);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			multiUserChat = null;
		}
		return multiUserChat;
	}
    // Asks the room plugin to delete the room with this id; the result goes to callback.
    public void delRoomByRoomId(String roomId,Callback<String> callback){
        String URI= "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/dealroom?roomID="+roomId+"&type=delete";
        HttpManager.getDefault().get(URI, null, null, callback, String.class);
    }
    // Asks the room plugin to remove one user, given as a bare id and expanded to a full JID with
    // the literal domain.
    public void delRoomMemberByJid(String userId,String roomName,Callback<String> callback){
        String  jid = getChatJidByUser(userId);
        LogUtil.w("jid",jid);
        String URI = "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/dealroom?JIDS="+ jid + "&roomName=" +roomName+"&type=kick";
        LogUtil.w("url",URI);
        HttpManager.getDefault().get(URI, null, null, callback, String.class);
    }

	public void delRoomMemberByJid(List<ChatUserModel>list,String roomName,Callback<String> callback) {
		String userId = "";
		if (list != null && list.size() > 0) {
			for (ChatUserModel model : list) {
				userId += getChatJidByUser(model.getId()) + ",";
			}

		}
		String str = "";
		if (!TextUtils.isEmpty(userId))
		str = userId.substring(0, userId.lastIndexOf(",")) ;
		else str = userId;
		LogUtil.w("jid", str);
		String URI = "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/dealroom?JIDS=" + str + "&roomName=" + roomName + "&type=kick";
		LogUtil.w("url", URI);
		HttpManager.getDefault().get(URI, null, null, callback, String.class);
	}
	// 删除账户
	public boolean deleteUser() {
		// Deletes the logged-in account on the server; it returns false without a connection or
		// when the server refuses.
		boolean result = false;
		if (isConnected()) {
			try {
				AccountManager.getInstance(connection).deleteAccount();
				result = true;
			} catch (Exception e) {
				result = false;
			}
		}

		return result;
	}

	/**
	 * 离开聊天室
	 */
	public boolean departChatRoom(String roomName, String tureName) {

		// Leaves the room and then announces the departure to the group. It returns false without
		// a connection or if leaving or the notice throws.
		boolean result = false;
		if (isConnected()) {
			MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomName + "@conference." + connection.getServiceName());
			if (muc != null) {
				try {
					muc.leave();
					String str = DataManager.getInstance(AijuApplication.getInstance()).getUser().getName() + "退出群";
					com.qualerix.dianshangbao.chat.group.manage.GroupChatManager.getIns().sendGroupDeal(roomName,str,tureName,true);
					result = true;
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = false;
			}
		}

		return result;
	}

	/**
	 * 取消连接
	 * 
	 * @return 返回是否已经连接
	 */
	public boolean disconnect() {
		// Because isConnected() reconnects a dropped connection, a dropped but reachable
		// connection is reconnected and then closed, and the method returns true. It returns false
		// only when no connection can be made.
		boolean result = false;
		if (!isConnected()) {
			result = false;
		} else {

			connection.disconnect();
			result = true;
		}
		return result;
	}

	/**
	 * 解散房间
	 */
	public void distoryRoom(String roomName, String userId) {
		// Destroys the room on the server and names the given user's JID as the alternate room.
		// Without a connection it does nothing, and failures are only printed.
		if (isConnected()) {
			MultiUserChat multiUserChat = null;
			try {
				multiUserChat = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomName + "@" + "conference." + connection.getServiceName());
				LogUtil.w("url", "sddssd1---" + multiUserChat.getRoom());
				if (multiUserChat != null) {
					LogUtil.w("url", "sddssd2---");
					multiUserChat.destroy("sdsdds", getChatJidByUser(userId, 1));

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 打印已加入的房间及指定房间的成员
	public void findExistRooms(String userName, String password) {
		// Logs the rooms this connection has joined, then the occupants of the room named by the
		// password argument.
		try {
			for(String s : MultiUserChatManager.getInstanceFor(connection).getJoinedRooms()){
				LogUtil.w("group--s",s);

			}
			List<String> users = new ArrayList<String>();
			try {
				LogUtil.w("group--name",password);
				for (String use : MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(password + "@conference." + connection.getServiceName()).getOccupants()) {
					LogUtil.w("group--r",use);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获得当前用户的属性
	 * 
	 * @return
	 */
	public Set<String> getAccountAttributes() {
		// Wraps any server failure in a RuntimeException, and throws NullPointerException when
		// there is no connection.
		Set<String> result = null;

		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		try {
			result = AccountManager.getInstance(connection)
					.getAccountAttributes();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return result;
	}

	/**
	 * 获得当前用户的昵称
	 * 
	 * @return
	 */
	public String getAccountName() {
		// Reads the "name" registration attribute of the logged-in account; failures come back as
		// a RuntimeException.
		String result = null;

		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		try {
			result = AccountManager.getInstance(connection).getAccountAttribute(
					"name");
		} catch (Exception e) {
			throw new RuntimeException(e);
		}

		return result;
	}

	public Set<RosterEntry> getAllFriends() {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		// Returns the roster entries loaded so far, which is empty until the roster has loaded.
		return Roster.getInstanceFor(connection).getEntries();
	}

	public String getChatJidByName(String name) {
		// The name is passed to getFriend as a JID. An unknown entry yields null, and then
		// getUser() throws NullPointerException.
		return getChatJidByUser(getInstance().getFriend(name).getUser(),1);
	}

	public String getChatJidByUser(String user) {

		return user + "@" +"xmpp.example";
	}

	// The tag only selects this overload. It checks the connection and uses the server-reported
	// service name, normally the configured SERVER_NAME.
	public String getChatJidByUser(String user, int tag) {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		return user + "@" + connection.getServiceName();
	}

	public org.jivesoftware.smack.chat.ChatManager getChatManager() {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		// Throws NullPointerException when no connection can be established.
		return org.jivesoftware.smack.chat.ChatManager.getInstanceFor(connection);
	}

	public XMPPTCPConnection getConnection() {
		// May return null after logout() or a failed connect().
		return connection;
	}

	public String getFileTransferJid(String name) {
		return getFileTransferJidChatJid(getChatJidByName(name));
	}

	public String getFileTransferJidChatJid(String cJid) {
		return cJid + "/" + XMPP_CLIENT;
	}

	public RosterEntry getFriend(String userJid) {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		return Roster.getInstanceFor(connection).getEntry(userJid);
	}
    // Fetches a room's offline messages on a worker thread. callback.successful runs on that
    // thread and only for a non-empty response. Failures are only logged, and callback.fail is
    // never called.
    public void getGroupOfflineMsg(String toJID, String roomTrueName,String time,final Callback<String> callback){
		final String URI = "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/offmessage?toJID="+ toJID + "&roomTrueName=" + roomTrueName +"&time=" +time;
		ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {

			@Override
			public void run() {
				try {
					String ret  = HttpUtil.sendGet(URI);
					if(!TextUtils.isEmpty(ret) && !TextUtils.isEmpty(ret)){
						callback.successful("success",ret);
					}

				} catch (Exception e){
					LogUtil.w("xmppjoin","dsdsdsds");
					e.printStackTrace();
				}

			}
		});


        LogUtil.w("url",URI);
    }
	// Returns every roster group. The muc argument only selects one group to log.
	public List<RosterGroup> getGroups(String muc) {
		Roster roster = Roster.getInstanceFor(connection);


		Collection<RosterEntry> entries = roster.getEntries();

		for (RosterEntry entry : entries) {
			LogUtil.w("group--2",entry.getName()+"");
		}

		List res = new ArrayList();
		Collection<RosterGroup> rosterGroups = roster.getGroups();
		RosterGroup tmp3 = roster.getGroup(muc);
		if(tmp3 != null){
			LogUtil.w("group--3",tmp3.getName()+"");
		}

		for (RosterGroup group : rosterGroups) {
			res.add(group);
		}


		if(res != null){
			LogUtil.w("group--5",res.size()+"---");
			for(int i = 0; i < res.size(); i++){
				LogUtil.w("group--6", ((RosterGroup) res.get(i)).getName() +"---");
			}
		}

		return res;
	}
	public XmppListener.IXmppLoginListener getLoginListener() {
		return mXmppLoginListener;
	}

	/**
	 * 获得某个房间
	 */
	public MultiUserChat getMultiUserChat(String roomName) {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");
		MultiUserChat multiUserChat = null;
		try {
			multiUserChat = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomName + "@"+"conference."+connection.getServiceName());
			LogUtil.w("url", "sddssd1---"+multiUserChat.getRoom());
			if (multiUserChat != null) {
				LogUtil.w("url", "sddssd2---");
				multiUserChat.removeMessageListener(messageListener);
				multiUserChat.addMessageListener(messageListener);
			}
		} catch (Exception e) {
			e.printStackTrace();
			multiUserChat = null;
		}
		return multiUserChat;
	}
    public void getMyRoomList(String type,String name,Callback<String> callback){
		 String URI = "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/roominfo?"+type+"="+((type.equals("JID")) ? getChatJidByUser(name):name);
        LogUtil.w("url",URI);
		HttpManager.getDefault().get(URI, null, null, callback, String.class);
    }

    // Asks the plugin for the rooms of a bare user id; the domain is appended inside the URL.
    public void getRoomByUserJId(String jid,Callback<String> callback){
        String URI = "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/mucchat?JID="+ jid +"@xmpp.example&type=room";
        HttpManager.getDefault().get(URI, null, null, callback, String.class);
    }
    public void getRoomInfoById(String roomId,Callback<String> callback){
        String URI= "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/mucchat?roomID="+roomId+"&type=room";
        HttpManager.getDefault().get(URI, null, null, callback, String.class);
    }
    public void getRoomInfoByName(String name,Callback<String> callback){
        String URI= "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/roominfo?name="+name;
        HttpManager.getDefault().get(URI, null, null, callback, String.class);
    }
    public void getRoomListByJid(String jid,Callback<String> callback){
        String URI= "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/roominfo?JID="+jid+"&type=room";
        HttpManager.getDefault().get(URI, null, null, callback, String.class);
    }
    // Despite the parameter name, the value is sent as roomName in the member query.
    public void getRoomMeberByRoomId(String roomId,Callback<String> callback){
        String  URI= "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/mucchat?roomName="+roomId+"&type=member";
        HttpManager.getDefault().get(URI, null, null, callback, String.class);
    }
	// Rejoins every room the user belongs to. Off the caller's thread, it reads the first response
	// line as a JSON array of RoomModel and stores the raw JSON in ChatManager. It then joins each
	// room in turn with jid as the nickname and the room's password. An empty response joins
	// nothing, and any failure ends the remaining joins.
	public void getRoomsById(final String jid){
        final String URI = "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/mucchat?JID="+ jid +"@xmpp.example&type=room";
        LogUtil.w("url",URI);
		 ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {

			 @Override
			 public void run() {
				 try {
					 URL url = new URL(URI);
					 URLConnection connection = url.openConnection();
					 if (connection != null) {
						 BufferedReader in = new BufferedReader(new InputStreamReader(connection.getInputStream()));
						 if (in != null) {
							 String newLine = in.readLine();
							 in.close();
							 Gson gson = new Gson();
							 if (!TextUtils.isEmpty(newLine)) {
								 LogUtil.w("xmppjoin", newLine);
								 ChatManager.getIns().setJoinRoomList(newLine);
								 List<RoomModel> list = gson.fromJson(newLine, new TypeToken<List<RoomModel>>() {
								 }.getType());
                                 for(int i = 0; i < list.size(); i++){
                                     LogUtil.w("xmppjoin",list.get(i).getName()+"----"+jid);
									 // Each joinChatRoom call throws if the connection is down.
									 // That exception lands in the catch below and skips the rooms
									 // after it.
									 getInstance().joinChatRoom(list.get(i).getName(),jid,list.get(i).getRoomPassword());
                                 }
							 }
						 }
					 }

				 } catch (Exception e) {
					 LogUtil.w("xmppjoin","dsdsdsds");
					 e.printStackTrace();
				 }

			 }
		 });

    }
	public OutgoingFileTransfer getSendFileTransfer(String userJid) {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");
		// Throws NullPointerException when no connection can be established.
		return FileTransferManager.getInstanceFor(connection)
				.createOutgoingFileTransfer(userJid);
	}

	// 得到用户图像
	public Drawable getUserImage(String user) {
		ByteArrayInputStream bais = null;
		Drawable drawable = null;

		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");

		VCard vcard = new VCard();
		try {
			// A blank name returns null without a server round trip.
			if (user == "" || user == null || user.trim().length() <= 0) {
				return drawable;
			}

			vcard.load(connection, user + "@" + connection.getServiceName());

			if (vcard == null || vcard.getAvatar() == null)
				return null;

			bais = new ByteArrayInputStream(vcard.getAvatar());

		} catch (Exception e) {
			e.printStackTrace();
			return drawable;
		}
		drawable = BitmapUtil.getInstance().InputStream2Drawable(bais);

		return drawable;

	}
	/**
	 * 邀请其他人加入房间
	 */

	public void inviteChatRoom(String roomID,List<MemberInfoVo> list,String reason,String murName){
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");
		try {
			MultiUserChat multiUserChat = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomID + "@"+"conference."+connection.getServiceName());

			if(multiUserChat != null){
				for(MemberInfoVo vo : list){
					org.jivesoftware.smack.packet.Message message = new org.jivesoftware.smack.packet.Message();
					message.setSubject(murName);
					LogUtil.w("xmpp",getChatJidByUser(vo.getId(), 1) + "----" + reason + "-----------" + roomID +"---"+murName);
					multiUserChat.invite( message,getChatJidByUser(vo.getId(), 1),reason);
				}
			}
		}
		 catch (Exception e) {
			e.printStackTrace();
		}
	}


	// Unlike the list overload, this one does not check the connection. A null connection shows up
	// as a caught exception and a false result.
	public boolean inviteChatRoom(String roomID,String userName,String reason) {
		boolean result = true;
		try {
			MultiUserChat multiUserChat = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomID + "@"+"conference."+connection.getServiceName());

			if (multiUserChat != null) {
				LogUtil.w("url",getChatJidByUser(userName) +"---" + reason);
				multiUserChat.invite(getChatJidByUser(userName,1), reason);
			} else {
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}

		return result;
	}
	// Joins the room under nickName. Failures are logged and swallowed.
	public void inviteFriend(String roomName,String nickName) {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");
		try {
			// 设置聊天历史,0表示不获取
			DiscussionHistory history = new DiscussionHistory();
			history.setMaxChars(0);
			MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomName+ "@"+"conference."+connection.getServiceName());
			if (muc != null) {
				muc.join(nickName);
			}
		} catch (Exception e) {
			LogUtil.w("url", "sddssd2--2---"+e.getMessage());
			e.printStackTrace();
		}
	}

	// Unlike isConnected(), this never reconnects and has no side effects. It reports only whether
	// a socket is up, not whether the session is logged in.
	public boolean isLogon() {
		boolean flag = false;

		if (connection == null) {
			LogUtil.w("xmpp", "xmpp 发现连接为空");
		} else if (!connection.isConnected()) {
			LogUtil.w("xmpp", "xmpp 发现连接已被断开");
		} else {
			flag = true;
		}

		return flag;
	}

	// Joins the room and returns it with listeners attached, or returns null if the join fails.
	// With a password, it joins asking for no history and waits up to the connection's reply
	// timeout. Without one, it uses the plain join. Each successful call adds another
	// RoomParticipantListener.
	public MultiUserChat joinChatRoom(String murName, String userName,
			String userPwd) {
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");
		MultiUserChat muc = null ;


		try {

			LogUtil.w("url", "sddssd2---" + murName + "----" + userName);
			// 设置聊天历史,0表示不获取
			DiscussionHistory history = new DiscussionHistory();
			history.setMaxChars(0);
			muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(murName + "@conference." + connection.getServiceName());
			if (muc != null) {
				if(!TextUtils.isEmpty(userPwd)){
					LogUtil.w("url", "sddssd3---");
					muc.join(userName, userPwd, history, connection.getPacketReplyTimeout());
				}
				else {
					LogUtil.w("url", "sddssd4---");
					muc.join(userName);
				}

				muc.removeMessageListener(messageListener);
				muc.addMessageListener(messageListener);
				muc.addParticipantStatusListener(new RoomParticipantListener());
			}

			return muc;
		}catch (Exception e){
			LogUtil.w("url", "sddssd2--2---"+e.getMessage());
			e.printStackTrace();
			return null;

		}
	}
	/**
	 * 添加成员
	 * 
	 * @param list
	 * @param roomName
	 */
	public void  joinRoomByJid(List<MemberInfoVo> list,String roomName,Callback<String> callback){

		String userId = "";
		if(list != null && list.size() > 0){
			for(MemberInfoVo vo : list) {
				userId += getChatJidByUser(vo.getId())+",";
			}

		}
        String URI = "http://" + SERVER_IP + ":" + INTEGER_PORT + "/plugins/mucChat/dealroom?type=join&roomName=" + roomName +"&JIDS=" + (!TextUtils.isEmpty(userId) ? userId.substring(0,userId.lastIndexOf(",")) :userId) ;
        LogUtil.w("url",URI);
		HttpManager.getDefault().get(URI, null, null, callback, String.class);
	}
	// 登录
	public boolean login(String account, String pwd) {
		boolean result = false;
		// 服务器连接失败
        if (!isConnected()) {
            LogUtil.w("xmpp", "login-cose");
        } else
            try {
                connection.login(account, pwd);
                updateUserState(0);
                getInstance().getRoomsById(account);
                LogUtil.w("xmpp", "login");
                result = true;
            } catch (Exception e) {
                connection.disconnect();
                if (connection != null) {
                }
                ToastUtil.show("dsdsdsds");
                LogUtil.w("xmpp", "login-cose" + e.getMessage());
            }

		return result;
	}

	// 登出
	public boolean logout() {
		boolean result = false;
        try {
			if(connection != null) {
				connection.instantShutdown();
				connection.disconnect();
				connection = null;
				result = true;
			}
        } catch (Exception e) {
            e.printStackTrace();
        }
		return result;
	}

	// 修改头像
	public void modifyGroupImg(File file) {
		if (!isConnected()){
			throw new NullPointerException("服务器连接失败，请先连接服务器");
		}

		try {
			VCard vcard = new VCard();

			vcard.load(connection);
			byte[] bytes = getFileBytes(file);

			String encodedImage = new Base64Encoder().encode(bytes);
			LogUtil.w("head_img", encodedImage);
			vcard.setAvatar(bytes, encodedImage);
			vcard.setEncodedImage(encodedImage);

			vcard.setField("PHOTO",
					"<TYPE>image/jpg</TYPE><BINVAL>" + encodedImage
							+ "</BINVAL>", true);

			ByteArrayInputStream bais = new ByteArrayInputStream(
					vcard.getAvatar());
			// The decoded bitmap is not kept. The call only runs the new avatar bytes through the
			// bitmap decoder before the save.
			BitmapUtil.getInstance().InputStream2Bitmap(bais);

			vcard.save(connection);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 修改房间名称
	 * @param roomId
	 * @param newSubject
	 */
	public void modifyRoomInfo(String roomId,String newSubject,String roomName){
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");
		try {
			MultiUserChat muc = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomId + "@"+"conference."+connection.getServiceName());
			Form form = null ;
			if (muc != null) {
				LogUtil.w("url","sddssd2122---");
				form = muc.getConfigurationForm();
				form = form.createAnswerForm();
				form.setAnswer("muc#roomconfig_roomname", newSubject);

				muc.sendConfigurationForm(form);
			} else {
				LogUtil.w("url","sddssd---");
			}

		}
		catch (Exception e){
			e.printStackTrace();

		}
	}
	// Builds and stores a new connection through connect(), not logged in, and returns it; the
	// result may be null.
	public XMPPTCPConnection newConnection() {
		connection = connect();
		return connection;
	}
	 // Leaves a live connection alone. A dropped connection is reconnected, logged in and its
	 // rooms rejoined. A null field gets a new connection with the same steps. ERROR_UNKNOWN is
	 // returned only when reconnecting or logging in on an existing connection throws.
	 public String onLineStatusCheck(String userName, String password){

		 if (connection != null) {
			 if (!connection.isConnected()) {
				 try {
					 connection.connect();
					 connection.login(userName,password);
					 getRoomsById(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
					 LogUtil.w("xmpp", "xmpp engine 重连失败3");
				 } catch (Exception e) {
					 LogUtil.w("xmpp", "xmpp engine 重连失败");
					 return ERROR_UNKNOWN;
				 }
			 }
		 }
		 else {
			 try {
				 connection = connect();
				 connection.login(userName,password);
				 LogUtil.w("xmpp", "xmpp engine 重连失败4");
				 getRoomsById(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
			 }
			 catch (Exception ex){
				 ex.printStackTrace();
			 }
		 }



		 return ERROR_NONE;
	 }

	// Like rePeatConnect, but after a successful reconnect it also starts getRoomsById for the
	// stored IM number. It does not log in.
	public String reConnect()
    {

        if (connection != null) {
            if (!connection.isConnected()) {
                try {
                    connection.connect();
					getRoomsById(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
                } catch (Exception e) {
                    LogUtil.w("xmpp", "xmpp engine 重连失败");
                    return ERROR_UNKNOWN;
                }
            }
        }
        else {
            connection = connect();
			getRoomsById(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
        }
		return ERROR_NONE;
    }


     // Reconnects without logging in or rejoining rooms. It returns ERROR_UNKNOWN only when
     // reconnecting an existing connection throws.
     public String rePeatConnect(){
         if (connection != null) {
             if (!connection.isConnected()) {
                 try {
                     connection.connect();

                 } catch (Exception e) {
                     LogUtil.w("xmpp", "xmpp engine 重连失败");
                     return ERROR_UNKNOWN;
                 }
             }
         }
         else {
             connection = connect();

         }
         return ERROR_NONE;
	 }

	// 监听chat change
	public boolean regChatListenter() {
		// Registers chatManagerListener so that new one-to-one chats get the message listener. It
		// returns false without a connection.
		boolean result = false;
		if (isConnected()) {
			try {
				getChatManager().addChatListener(chatManagerListener);

				result = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return result;
	}

	public boolean registerUser(String user, String pwd,
			Map<String, String> map) {
		// Creates an account in-band with the extra attributes in map. It returns false without a
		// connection or on server refusal.
		boolean result = false;

		if (isConnected()) {
			try {
				AccountManager.getInstance(connection).createAccount(user, pwd,
						map);
				result = true;
			} catch (Exception e) {
				Log.e(XMPP_CLIENT, "注册失败", e);
			}

		}

		return result;
	}

	// Sends userName as the body of a one-to-one message on a new thread. The recipient is fixed
	// by the literal passed to getChatJidByUser.
	public void send(final String userName) {
		String user = getInstance().getChatJidByUser("sddsd");
		// 监听聊天变动
		getInstance().getChatManager().addChatListener(chatManagerListener);

		chat = getInstance().createChat(user);

		new Thread() {

			@Override
			public void run() {
				try {
					chat.sendMessage(userName);
					com.qualerix.dianshangbao.chat.model.Message serverMsg = new com.qualerix.dianshangbao.chat.model.Message(0, "", "sdds", true);
					serverMsg.setContent(userName);
				} catch (SmackException.NotConnectedException e) {
					e.printStackTrace();
				}

			}
		}.start();
	}

	// Sends a room message whose body is the JSON text of message and whose subject is userName,
	// with a delivery receipt requested. It then records the sent message through
	// ChatRecordManager. Without a connection it returns silently, and send failures are only
	// printed.
	public void sendGroupMessage(String userName,String roomName, XmppMessage message) {
		try {
			if (!isConnected())
				return;
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		MultiUserChat multiUserChat = null;

		try {
			multiUserChat = MultiUserChatManager.getInstanceFor(connection).getMultiUserChat(roomName  +"@"+"conference."+connection.getServiceName());
			Message mutiMsg = null;
			if (message != null) {
				mutiMsg = new Message();

				mutiMsg.setBody(message.getMsg());
				mutiMsg.setSubject(userName);
				// The stanza id is a fresh StanzaIdUtil id with a fixed "groupchat" prefix.
				mutiMsg.setStanzaId("groupchat" + StanzaIdUtil.newStanzaId());
				DeliveryReceiptManager.addDeliveryReceiptRequest(mutiMsg);
				multiUserChat.sendMessage(mutiMsg);
				String content = "";
				try {
					 MsgStructEntity msgStructEntity = new Gson().fromJson(message.getMsg(),MsgStructEntity.class);
					 // The message content sits URL-encoded inside the JSON and is decoded as
					 // UTF-8, so "a%20b" becomes "a b". If parsing fails, an empty content is
					 // still recorded.
					 content = URLDecoder.decode(msgStructEntity.getMessageContent(),"UTF-8");
				}
				catch (Exception ex){
					ex.printStackTrace();
					content = "";
				}
				//此处需要将消息表里的消息推入
				ChatRecordManager.getIns().chatPush(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), 0, message.getUser(), MsgStructEntity.getChatContent(message.getiType(), content),DataManager.getInstance(AijuApplication.getInstance()).getImNo(),roomName,  new Callback<String>() {
					@Override
					public void successful(String request_id, String data) {

					}

					@Override
					public boolean fail(String request_id, String msg) {
						return false;
					}
				}, String.class);

			} else {
				mutiMsg = new Message();
				mutiMsg.setBody("");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	// Sends the custom Broadcasts IQ as type get from the current user. The subject goes into both
	// body and room name, toJid into the time field, and roomName into the room true-name field.
	// Throws NullPointerException without a connection.
	public void sendIqForGroupMsg(String subject,String toJid,String roomName ){
		if (!isConnected())
			throw new NullPointerException("服务器连接失败，请先连接服务器");
		try{
			Broadcasts broadcasts = new Broadcasts("消息");
			broadcasts.setBody(subject);
			broadcasts.setRoomName(subject);
			broadcasts.setTime(toJid);
			broadcasts.setFrom(connection.getUser());
			broadcasts.setRoomTrueName(roomName);
			broadcasts.setType(IQ.Type.get);
			LogUtil.w("xmpp-iq",broadcasts.toXML().toString());
			connection.sendStanza(broadcasts);

		}
		catch (SmackException.NotConnectedException e){
			e.printStackTrace();
		}

	}
	// Sends only when a socket is already up; it does not reconnect. The chat is created on the
	// caller's thread, and the send and record steps are queued on ExecutorManager2's
	// single-thread service. ERROR_NONE is returned before the send completes and whether or not
	// anything was sent. Send failures are only logged.
	public String sendMessage(final XmppMessage xmppMessage, final String chatContent) {
		if(connection != null && connection.isConnected()) {
			final String user = getInstance().getChatJidByUser(xmppMessage.getUser(),1);

			// 创建聊天

			chat = getInstance().createChat(user);
			// The runnable captures the chat in a final local because a later call can overwrite
			// the chat field before this send runs.
			final Chat targetChat = chat;
			final Message message = new Message();
			message.setBody(xmppMessage.getMsg());
			ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
				@Override
				public void run() {
					try {



						DeliveryReceiptManager.addDeliveryReceiptRequest(message);
						targetChat.sendMessage(message);
						LogUtil.w("xmppmsg", message.getTo() + "   " + message.getBody() + "---------" + xmppMessage.getiType() );
						ChatRecordManager.getIns().chatPush(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), 0, xmppMessage.getUser(), MsgStructEntity.getChatContent(xmppMessage.getiType(), chatContent),DataManager.getInstance(AijuApplication.getInstance()).getImNo(),"",  new Callback<String>() {
							@Override
							public void successful(String request_id, String data) {

							}

							@Override
							public boolean fail(String request_id, String msg) {
								return false;
							}
						}, String.class);

					} catch (Exception e) {
						LogUtil.w("xmppmsg", "message send failed: " + e.toString());
					}
				}
			});
		}
		return ERROR_NONE;
	}

	// mHandler reads the listener fields on the main thread; setting one to null stops that kind
	// of event from being delivered.
	public void setConnectionListener(
			XmppListener.IXmppConnectionListener listener) {
		this.mXmppConnectListener = listener;
	}

	public void setLoginListener(XmppListener.IXmppLoginListener listener) {
		this.mXmppLoginListener = listener;
	}

	public void setMsgPushListener(XmppListener.IXmppMsgPushListener mXmppHxMsgPushListener) {
		this.mXmppMsgPushListener = mXmppHxMsgPushListener;
	}

	public void setRegisterListener(
			XmppListener.IXmppRegisterListener mXmppRegisterListener) {
		this.mXmppRegisterListener = mXmppRegisterListener;
	}

	public void setRoomMsgListener(
			XmppListener.IXmppRoomMsgListener mXmppHxMsgListener) {
		this.mXmppRoomMsgListener = mXmppHxMsgListener;
	}

	public void setSMSListener(XmppListener.IXmppSMSListener mXmppHxMsgListener) {
		this.mXmppSMSListener = mXmppHxMsgListener;
	}

	// Sends presence by code: 0 available, 1 chat, 2 dnd, 3 away, 5 unavailable. Any other code,
	// such as 4, sends nothing but still returns true when connected. The result is false only
	// without a connection or when sending throws.
	public boolean updateUserState(int s) {
		boolean res = false;
		if (isConnected()) {
			try {
				switch (s) {
				case 0:
					Presence presence = new Presence(Presence.Type.available);
					presence.setMode(Presence.Mode.available);
					connection.sendStanza(presence);
					res = true;
					break;
				case 1:
					presence = new Presence(Presence.Type.available);
					presence.setMode(Presence.Mode.chat);
					connection.sendStanza(presence);
					break;
				case 2:
					presence = new Presence(Presence.Type.available);
					presence.setMode(Presence.Mode.dnd);
					connection.sendStanza(presence);
					break;
				case 3:
					presence = new Presence(Presence.Type.available);
					presence.setMode(Presence.Mode.away);
					connection.sendStanza(presence);
					break;
				case 5:
					presence = new Presence(Presence.Type.unavailable);
					connection.sendStanza(presence);
					break;
				}
				res = true;
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return res;
	}

	// Logs room role and membership changes; it has no other effect.
	class RoomParticipantListener implements ParticipantStatusListener {

		@Override
		public void adminGranted(String arg0) {
			Log.i(XMPP_CLIENT, "授予管理员权限" + arg0);

		}

		@Override
		public void adminRevoked(String arg0) {
			Log.i(XMPP_CLIENT, "移除管理员权限" + arg0);

		}

		@Override
		public void banned(String arg0, String arg1, String arg2) {
			Log.i(XMPP_CLIENT, "禁止加入房间（拉黑，不知道怎么理解，呵呵）" + arg0);

		}

		@Override
		public void joined(String arg0) {
			Log.i(XMPP_CLIENT, "执行了joined方法:" + arg0 + "加入了房间");
		}

		@Override
		public void kicked(String arg0, String arg1, String arg2) {
			Log.i(XMPP_CLIENT, "踢人" + arg0 + "被踢出房间");
			LogUtil.w("kill", "踢人" + arg0 + "被踢出房间");

		}

		@Override
		public void left(String arg0) {
			Log.i(XMPP_CLIENT,
					"执行了left方法:"
							+ arg0.substring(arg0.indexOf("/") + 1) + "离开的房间");

		}

		@Override
		public void membershipGranted(String arg0) {
			Log.i(XMPP_CLIENT, "授予成员权限" + arg0);

		}

		@Override
		public void membershipRevoked(String arg0) {
			Log.i(XMPP_CLIENT, "成员权限被移除" + arg0);

		}

		@Override
		public void moderatorGranted(String arg0) {
			Log.i(XMPP_CLIENT, "授予主持人权限" + arg0);

		}

		@Override
		public void moderatorRevoked(String arg0) {
			Log.i(XMPP_CLIENT, "移除主持人权限" + arg0);

		}

		@Override
		public void nicknameChanged(String arg0, String arg1) {
			Log.i(XMPP_CLIENT, "昵称改变了" + arg0);

		}

		@Override
		public void ownershipGranted(String arg0) {
			Log.i(XMPP_CLIENT, "授予所有者权限" + arg0);

		}

		@Override
		public void ownershipRevoked(String arg0) {
			Log.i(XMPP_CLIENT, "移除所有者权限" + arg0);

		}

		@Override
		public void voiceGranted(String arg0) {
			Log.i(XMPP_CLIENT, "给" + arg0 + "授权发言");

		}

		@Override
		public void voiceRevoked(String arg0) {
			Log.i(XMPP_CLIENT, "禁止" + arg0 + "发言");

		}

	}
}
