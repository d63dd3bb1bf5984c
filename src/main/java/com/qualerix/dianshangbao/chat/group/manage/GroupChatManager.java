/*
 * Keeps group-chat messages in a per-user SQLite table, sends outgoing ones over XMPP, uploads
 * their attachments and turns incoming room messages into stored rows. Outgoing messages are built
 * by newChatEntity, stored through saveMsg, then either sent at once or uploaded, and the upload
 * callbacks finish through fileSendComplete or fileSendFailed, which save the same entity again.
 * Incoming messages arrive through the room listener this singleton registers when it is
 * constructed; they are parsed from JSON, given a file download when needed, and saved on the
 * executor thread. Every query opens a fresh helper and closes its database handle before
 * returning. Stored rows are identified by SQLite's rowid, which is written back into the entity
 * after its first insert.
 */
package com.qualerix.dianshangbao.chat.group.manage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.group.model.ChatGroupCommandEntity;
import com.qualerix.dianshangbao.chat.group.model.ChatGroupMainEntity;
import com.qualerix.dianshangbao.chat.group.model.GroupChatEntity;
import com.qualerix.dianshangbao.chat.listener.XmppListener;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.manage.UserInfoDAO;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.qualerix.dianshangbao.chat.model.UploadChatVideoModel;
import com.qualerix.dianshangbao.chat.model.XmppMessage;
import com.qualerix.dianshangbao.net.HttpUtil;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

import unnamed.Request;
import unnamed.BitmapUtils;
import unnamed.FileDownloader;
import unnamed.LogUtil;
import unnamed.DensityUtils;
import unnamed.DebugLog;
import unnamed.Md5Util;
import unnamed.ExecutorManager2;

/**
 * Process-wide singleton; all callbacks, including upload and download ones, reach it again
 * through getIns().
 */
public class GroupChatManager implements XmppListener.IXmppRoomMsgListener {
	/**
	 * Only deleteChatRecord assigns this field; every other method opens and closes its own local
	 * database handle.
	 */
	private SQLiteDatabase db;
	private static GroupChatManager instance;
	private Lock lock = new ReentrantLock();

	/**
	 * Registering here means that merely obtaining the instance through getIns() starts delivery
	 * of room messages to OnNewRoomMsgComing.
	 */
	private GroupChatManager() {
		SmackManager.getInstance().setRoomMsgListener(this);
	}

	/**
	 * Creates the instance on first call, which also performs the listener registration done in
	 * the constructor.
	 */
	public static GroupChatManager getIns() {
		if (instance == null) {
			instance = new GroupChatManager();
		}
		return instance;
	}

	public void createChatGroup(String groupname) {
	}

	/**
	 * The database file name is "groupchat" followed by the current user id, so each logged-in
	 * user has a separate history file; for user id 42 the file is "groupchat42". Version 29 is
	 * passed to SQLiteOpenHelper, which calls onUpgrade when an existing file has a lower version.
	 */
	class ChatHistoryDbHelper extends SQLiteOpenHelper {
		public ChatHistoryDbHelper() {
			super(AijuApplication.getInstance(), "groupchat"
					+ DataManager.getInstance(
							AijuApplication.getInstance()).getUserID(), null,
					29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table declares no key column; SQLite's implicit rowid serves as message id
			// everywhere in this class. Defaults mean an insert that omits a column gets unread 1,
			// sendState 203, msgType 1 and fileUnread 1.
			db.execSQL("CREATE TABLE IF NOT EXISTS chatHistory (roomId varchar(30),"
					+ "groupname varchar(100),"
					+ "groupimg varchar(500), msg varchar(1000),"
					+ "tag varchar(20),"
					+ "friendAvatarUrl varchar(500),"
					+ "friendNickName varchar(100),"
					+ "localFile varchar(500),"
					+ "fromUser varchar(30),"
					+ "toUser varchar(30), addTime integer,"
					+ "unread integer default 1,"
					+ "sendState int default 203,"
					+ "msgType int default 1,"
					+ "fileUnread int default 1,"
					+ "succeedTbImageUrl varchar(300),"
					+ "messageExtra varchar(20),"
					+ "succeedHightImageUrl varchar(300),"
					+ "messageFilePath varchar(300)," + "userid varchar(20),"
					+ "chatfile varchar(600)" + ")");
			// 按房间建立索引
			db.execSQL("create index if not exists groupchat_index on chatHistory (roomId)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// Any version increase discards all stored group history and rebuilds an empty table
			// instead of migrating rows.
			db.execSQL("DROP TABLE 'chatHistory'");
			onCreate(db);
		}
	}

	/**
	 * Runs on the single-thread executor, so the caller returns at once and the rowId is written
	 * into the entity later on that thread. Tasks on that executor run one at a time in submission
	 * order, so a second saveMsg for the same entity, such as the one from fileSendComplete, reads
	 * the rowId set by the first task and updates instead of inserting.
	 */
	public void saveMsg(final GroupChatEntity entity) {
		ExecutorManager2.getIns().getSingleThreadService()
				.execute(new Runnable() {
					@Override
					public void run() {
						try {
							SQLiteDatabase db = new ChatHistoryDbHelper()
									.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("roomId", entity.getRoomId());
							values.put("groupname", entity.getGroupname());
							values.put("groupimg", entity.getGroupimg());
							values.put("fromUser", entity.getFromUser());
							values.put("toUser", entity.getToUser());
							values.put("msg", entity.getMsg());
							values.put("addTime", entity.getAddTime());
							values.put("unread", entity.getUnread());
							values.put("tag", entity.getTag());
							values.put("friendAvatarUrl",
									entity.getFriendAvatarUrl());
							values.put("localFile", entity.getLocalFile());
							values.put("chatfile", entity.getChatfile());
							values.put("friendNickName",
									entity.getFriendNickName());
							values.put("fileUnread",
									entity.isFileUnread() ? 1 : 0);
							values.put("msgType", entity.getMsgType());
							values.put("sendState", entity.getSendState());
							values.put("succeedTbImageUrl",
									entity.getSucceedTbImageUrl());
							values.put("messageExtra",
									entity.getMessageExtra());
							values.put("succeedHightImageUrl",
									entity.getSucceedHightImageUrl());

							values.put("messageFilePath",
									entity.getMessageFilePath());
							LogUtil.w("save_msg", "" + entity.getRowId());
							db.beginTransaction();
							try {
								// A rowId of 0 marks an entity never stored; insert returns the
								// new rowid (or -1 on failure, as Android documents) and it is
								// written back so later saves hit the same row.
								if (entity.getRowId() == 0) {
									long rowid = db.insert("chatHistory", null,
											values);

									entity.setRowId(rowid);
									// The second argument is the entity's unread value for a new
									// row but 0 when an existing row is rewritten.
									ChatManager.getIns().updateGroupMsgSession(
											entity, entity.getUnread());
								} else {
									db.update("chatHistory", values, " rowId="
											+ entity.getRowId(), null);
									ChatManager.getIns().updateGroupMsgSession(
											entity, 0);
								}
								// Reached only if the write and the session update both succeed;
								// if either throws, endTransaction rolls the row change back.
								db.setTransactionSuccessful();
							} catch (Exception ex) {
								ex.printStackTrace();
							} finally {
								db.endTransaction();
							}
							// The handle is closed and listeners notified even when the
							// transaction was rolled back.
							db.close();
							ChatManager.getIns().notifyNewMsgcoming();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	}

	/**
	 * 从本地获取图片地址
	 */
	private GroupChatEntity mappingByPic(Cursor c) {
		// Reads by position, so the query must select exactly localFile, sendState, msgType in
		// that order, as getGroupChatPicByUserId does.
		GroupChatEntity entity = new GroupChatEntity();
		entity.setLocalFile(c.getString(0));
		entity.setSendState(c.getInt(1));
		entity.setMsgType(c.getInt(2));
		return entity;
	}

	/**
	 * Reads sixteen columns by position; the select lists in getHistory and getLatestHistory must
	 * keep this exact order, from rowid through chatfile. roomId, groupname, groupimg, the two
	 * image URLs and messageFilePath are not read back, so they stay unset on entities loaded
	 * here. fileUnread becomes true only when the stored value is exactly 1.
	 */
	private GroupChatEntity mapping(Cursor c) {
		GroupChatEntity entity = new GroupChatEntity();
		entity.setRowId(c.getInt(0));
		entity.setMsg(c.getString(1));
		entity.setTag(c.getString(2));
		entity.setFriendAvatarUrl(c.getString(3));
		entity.setFriendNickName(c.getString(4));
		entity.setLocalFile(c.getString(5));
		entity.setFromUser(c.getString(6));
		entity.setToUser(c.getString(7));
		entity.setAddTime(c.getLong(8));
		entity.setUnread(c.getInt(9));
		entity.setSendState(c.getInt(10));
		entity.setMsgType(c.getInt(11));
		entity.setFileUnread(c.getInt(12) == 1);
		entity.setMessageExtra(c.getString(13));
		entity.setUserid(c.getString(14));
		entity.setChatfile(c.getString(15));
		return entity;
	}

	/**
	 * @param entity
	 * @Name savePushMsg
	 * @Description 保存接收到的推送群聊信息
	 */
	public void savePushMsg(final GroupChatEntity entity) {
		// Same write as saveMsg but performed synchronously on the calling thread.
		// OnNewRoomMsgComing calls it from inside its executor task, so the rowId is set before
		// that task returns and before any saveMsg task queued later on that same service can run,
		// such as the one from a finished download.
		try {
			SQLiteDatabase db = new ChatHistoryDbHelper().getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("roomId", entity.getRoomId());
			values.put("groupname", entity.getGroupname());
			values.put("groupimg", entity.getGroupimg());
			values.put("fromUser", entity.getFromUser());
			values.put("toUser", entity.getToUser());
			values.put("msg", entity.getMsg());
			values.put("addTime", entity.getAddTime());
			values.put("unread", entity.getUnread());
			values.put("tag", entity.getTag());
			values.put("friendAvatarUrl", entity.getFriendAvatarUrl());
			values.put("localFile", entity.getLocalFile());
			values.put("chatfile", entity.getChatfile());
			values.put("friendNickName", entity.getFriendNickName());
			values.put("fileUnread", entity.isFileUnread() ? 1 : 0);
			values.put("msgType", entity.getMsgType());
			values.put("sendState", entity.getSendState());
			values.put("succeedTbImageUrl", entity.getSucceedTbImageUrl());
			values.put("messageExtra", entity.getMessageExtra());
			values.put("succeedHightImageUrl", entity.getSucceedHightImageUrl());
			values.put("messageFilePath", entity.getMessageFilePath());
			// Logs the rowId before the write, so a 0 here means the call will insert a new row.
			LogUtil.w("save_msg", "" + entity.getRowId());
			db.beginTransaction();
			try {
				// Insert-or-update decision and session update are identical to saveMsg; see the
				// notes there.
				if (entity.getRowId() == 0) {
					long rowid = db.insert("chatHistory", null, values);
					entity.setRowId(rowid);
					ChatManager.getIns().updateGroupMsgSession(entity,
							entity.getUnread());
				} else {
					db.update("chatHistory", values, " rowId="
							+ entity.getRowId(), null);
					ChatManager.getIns().updateGroupMsgSession(entity, 0);
				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
			ChatManager.getIns().notifyNewMsgcoming();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Sets unread to 0 on every row of the room. String.valueOf turns a null room id into the text
	 * "null", which matches only rows whose roomId is literally that text.
	 */
	public void clearUnread(final String roomid) {
		ChatHistoryDbHelper dbhelper = new ChatHistoryDbHelper();
		SQLiteDatabase dbWrite = dbhelper.getWritableDatabase();
		String sql = "update " + "chatHistory" + " set unread=0 "
				+ " where roomId= ?";
		dbWrite.execSQL(sql, new Object[] { String.valueOf(roomid) });
		dbWrite.close();
	}

	/**
	 * @param roomid
	 * @return
	 * @Name countUnread
	 * @Description TODO(返回未读消息的数量)
	 */
	public int countUnread(String roomid) {
		// Counts only rows of this room whose unread is exactly 1. On an empty result moveToFirst
		// leaves the cursor after the last row, so the count stays 0.
		ChatHistoryDbHelper dbhelper = new ChatHistoryDbHelper();
		SQLiteDatabase dbRead = dbhelper.getReadableDatabase();
		int cnt = 0;
		Cursor c = dbRead.rawQuery("select count(*) as cnt from chatHistory"
				+ " where roomId=? and unread=1",
				new String[] { String.valueOf(roomid) });
		if (c != null) {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				cnt = c.getInt(c.getColumnIndex("cnt"));
			}
			c.close();
		}
		dbRead.close();
		return cnt;
	}

	/**
	 * Deletes one row by rowid without refreshing the group session, unlike deleteCurHistory.
	 */
	public void deleteChatRecord(long rowId) {
		db = new ChatHistoryDbHelper().getWritableDatabase();
		db.execSQL("delete from " + "chatHistory" + " where rowid=" + rowId);
		db.close();
	}

	/**
	 * Removes every message of the room. Because no rows remain, getLatestHistory then returns
	 * null and that null is what the session update receives.
	 */
	public void deleteHistory(String roomid) {
		ChatHistoryDbHelper dbhelper = new ChatHistoryDbHelper();
		SQLiteDatabase dbWrite = dbhelper.getWritableDatabase();
		String sql = "delete from " + "chatHistory" + " where roomId=?";
		dbWrite.execSQL(sql, new Object[] { String.valueOf(roomid) });
		dbWrite.close();
		ChatManager.getIns().updateGroupMsgSession(getLatestHistory(roomid), 0);
	}

	/**
	 * Deletes a single message, then refreshes the session with the newest remaining row of the
	 * room, or with null if this was the last one.
	 */
	public void deleteCurHistory(GroupChatEntity entity) {
		ChatHistoryDbHelper dbhelper = new ChatHistoryDbHelper();
		SQLiteDatabase dbwrite = dbhelper.getWritableDatabase();
		String sql = "delete from " + "chatHistory" + " where rowid='"
				+ entity.getRowId() + "'";
		dbwrite.execSQL(sql);
		dbwrite.close();
		ChatManager.getIns().updateGroupMsgSession(
				getLatestHistory(entity.getRoomId()), 0);
	}

	/***
	 * 获取历史记录
	 * 
	 * @param roomid
	 * @param page
	 * @return
	 */
	public ArrayList<GroupChatEntity> getHistory(final String roomid, int page) {
		// Loads the newest 12 × (page + 1) rows, so page 0 gives 12 and page 2 gives 36; each call
		// returns every row loaded so far, not only the new page. Rows are read newest-first and
		// each is inserted at index 0, so the list ends up oldest-first, interleaved with time
		// tags. A null is returned if anything throws.
		try {
			ChatHistoryDbHelper dbhelper = new ChatHistoryDbHelper();
			SQLiteDatabase dbRead = dbhelper.getWritableDatabase();

			Cursor c = dbRead
					.rawQuery(
							"select rowid,msg,tag,friendAvatarUrl,friendNickName,"
									+ "localFile,fromUser,toUser,addTime,"
									+ "unread,sendState,msgType,"
									+ "fileUnread,messageExtra,userid,chatfile "
									+ " from "
									+ "chatHistory"
									+ " where roomId=?"
									+ " order by rowid desc limit 0,"
									+ 12 * (page + 1),
							new String[] { String.valueOf(roomid) });
			ArrayList<GroupChatEntity> items = new ArrayList<GroupChatEntity>();
			if (c != null) {
				long lastNotifyTime = 0;

				c.moveToFirst();
				GroupChatEntity entity = null;
				while (!c.isAfterLast()) {
					GroupChatEntity tmp = mapping(c);
					// 每5分钟一个时间分组
					long key = tmp.getAddTime() / 1000 / 60 / 5;
					// lastNotifyTime starts at 0 as a "no bucket yet" marker. Trace: rows A and B
					// in bucket 10, then C in bucket 9, give [tag(B), B, A] after C's bucket
					// change is seen, then [C, tag(B), B, A], and the final step after the loop
					// prepends tag(C). Each run of same-bucket messages is therefore headed by a
					// tag carrying the time of its oldest message.
					if (key != lastNotifyTime) {
						if (lastNotifyTime != 0 && entity != null) {
							items.add(0, ChatManager.getIns().getGroupTimeTag(
									entity.getAddTime()));
						}
						lastNotifyTime = key;
					}
					items.add(0, tmp);
					c.moveToNext();
					entity = tmp;
				}
				// Adds the heading tag for the oldest group, which the loop never emits because no
				// further bucket change follows it; skipped when the room has no rows.
				if (entity != null) {
					items.add(0, ChatManager.getIns().getGroupTimeTag(
							entity.getAddTime()));
				}
			}
			c.close();
			dbRead.close();
			// Marking the room read is posted to the main thread, after the query's handle is
			// closed, so loading history is what clears a room's unread flags.
			AijuApplication.mainHandler.post(new Runnable() {
				@Override
				public void run() {
					GroupChatManager.this.clearUnread(roomid);
				}
			});
			return items;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * "Latest" means highest rowid, that is last inserted, not highest addTime. Returns null when
	 * the room has no rows.
	 */
	public GroupChatEntity getLatestHistory(final String roomid) {
		ChatHistoryDbHelper dbhelper = new ChatHistoryDbHelper();
		SQLiteDatabase dbRead = dbhelper.getReadableDatabase();
		Cursor c = dbRead
				.rawQuery(
						"select rowid,msg,tag,friendAvatarUrl,friendNickName,"
								+ "localFile,fromUser,toUser,addTime,"
								+ "unread,sendState,msgType,fileUnread,messageExtra,userid,"
								+ "chatfile from " + "chatHistory"
								+ " where roomId=?"
								+ " order by rowid desc limit 0,1",
						new String[] { String.valueOf(roomid) });
		GroupChatEntity entity = null;
		if (c != null) {
			c.moveToFirst();
			if (!c.isAfterLast()) {
				entity = mapping(c);
				c.close();
				dbRead.close();
				return entity;
			} else {
				c.close();

			}
		}
		dbRead.close();
		return entity;
	}

	/**
	 * @return
	 * @Name getOldChatSession
	 * @Description TODO(查询群聊信息)
	 */
	public ArrayList<GroupChatEntity> getOldChatSession() {
		// Builds one entry per distinct non-empty roomId, each being that room's newest row; each
		// getLatestHistory call opens its own helper while this grouping cursor is still open.
		// Rows with null or empty roomId are skipped.
		ArrayList<GroupChatEntity> items = new ArrayList<GroupChatEntity>();
		ChatHistoryDbHelper dbhelper = new ChatHistoryDbHelper();
		SQLiteDatabase dbRead = dbhelper.getReadableDatabase();
		// 按照 roomId 将表格中的记录分组
		Cursor c = dbRead.rawQuery("select roomId  from " + "chatHistory"
				+ " " + " group by roomId", null);
		if (c != null && c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				String roomid = c.getString(0);
				if (!TextUtils.isEmpty(roomid)) {
					GroupChatEntity entity = getLatestHistory(roomid);
					items.add(entity);
				}
				c.moveToNext();
			}
			c.close();
		}
		dbRead.close();
		return items;
	}

	/** 退出房间聊天室 **/
	public void exitRoom(final String roomId) {
		// Does nothing when no XMPP engine is available.
		if (ChatManager.getIns().getXmppEngine() != null) {
			ChatManager.getIns().getXmppEngine().exitRooms(roomId);
		}
	}

	private void saveLastUpdatedInfo(int userOp, String lastTime) {
		AijuApplication.getInstance().getSetting().edit()
				.putString("messagetime" + userOp, lastTime).commit();
	}

	/**
	 * @param roomId
	 * @param time
	 * @Name timeMark
	 * @Description 记录房间时间戳
	 */
	public void timeMark(String roomId, long time) {
		// Stored under "roomTimeStamp" plus the room id, for example "roomTimeStamp88"; commit
		// writes synchronously before returning.
		AijuApplication.getInstance().getSetting().edit()
				.putLong("roomTimeStamp" + roomId, time).commit();
	}

	private String getLastTimeUpdatedInfo(int userOp) {
		return AijuApplication.getInstance().getSetting()
				.getString("messagetime", "");
	}

	/**
	 * 申请入群
	 * 
	 * @param groupName
	 * @param groupId
	 * @param userId
	 * @param userNickname
	 */
	public void applyForJoinGroup(String groupName, String groupId,
			int userId, String userNickname) {
		ChatGroupCommandEntity commandEntity = new ChatGroupCommandEntity();
		commandEntity.setCommand("applyForJoin");
		commandEntity.setGroupName("【" + groupName + "】");
		commandEntity.setGroupId(groupId);
		commandEntity.setUserNickname("【" + userNickname + "】");
		commandEntity.setUserId("" + userId);
	}

	public void kickOutOfGroupChat(String groupName, String groupId,
			int userId) {
		ChatGroupCommandEntity commandEntity = new ChatGroupCommandEntity();
		commandEntity.setCommand("kickOff");
		commandEntity.setGroupName(groupName);
		commandEntity.setGroupId(groupId);
		commandEntity.setUserId("" + userId);

	}

	/**
	 * Builds the exit command, then clears local history and leaves the XMPP room.
	 */
	public void exitGroup(String nickname, ChatGroupMainEntity entity, int userId) {
		ChatGroupCommandEntity commandEntity = new ChatGroupCommandEntity();
		commandEntity.setCommand("exit");
		commandEntity.setGroupName(entity.getGroupName());
		commandEntity.setGroupId(entity.getGroupId() + "");
		commandEntity.setUserId(userId + "");
		commandEntity.setUserNickname(nickname);

		// History is deleted before the room is left; deleteHistory also pushes a null latest
		// entry into the session because no rows remain.
		deleteHistory(entity.getGroupId() + "");
		exitRoom(entity.getGroupId() + "");

	}

	/**
	 * 群聊命令处理
	 * 
	 * @param command
	 */
	public void chatGroupCommand(ChatGroupCommandEntity command) {
		// 被踢出
		if ("kickOff".equals(command.getCommand())) {
			// Being kicked shows a system tip, leaves the XMPP room, deletes the room's stored
			// messages and removes the stored group record.
			String tips = "【系统提示】你已经被踢出 " + command.getGroupName() + " 群组。";
			ChatManager.getIns().xiaomishu(tips);
			GroupChatManager.getIns().exitRoom(command.getGroupId() + "");
			deleteHistory(command.getGroupId() + "");
			GroupInfoDAO.deleteGroupById(command.getGroupId() + "");
		} else if ("exit".equals(command.getCommand())) {
			String tips = "【系统提示】" + command.getUserNickname() + "已经退出【"
					+ command.getGroupName() + "】群组。";
			ChatManager.getIns().xiaomishu(tips);
		} else if ("applyForJoin".equals(command.getCommand())) {
			GroupChatEntity entity = new GroupChatEntity();
			// getAdjustedTime() is multiplied by 1000 here and in newChatEntity, so it is treated
			// as seconds and stored as milliseconds, matching the addTime / 1000 / 60 / 5
			// bucketing in getHistory.
			entity.setAddTime(ChatManager.getIns().getAdjustedTime() * 1000L);
			entity.setRoomId(command.getGroupId());
			entity.setSendState(104);
			String msg = command.getUserNickname() + "申请加入"
					+ command.getGroupName() + "群组。";
			entity.setMsg(msg);
			entity.setUnread(1);
			String tag = command.getUserNickname() + "申请加入"
					+ command.getGroupName() + "群组。";
			entity.setTag(tag);
			saveMsg(entity);
		}
	}

	/**
	 * Common base for every outgoing message: sender is the current user's IM number, time is the
	 * adjusted clock in milliseconds, and the group name comes from ChatManager's current value,
	 * which sendGroupDeal may have just changed.
	 */
	private GroupChatEntity newChatEntity(String roomId, String localFile,
			String chatfile, int msgType, int sendState) {
		GroupChatEntity entity = new GroupChatEntity();
		entity.setFromUser(DataManager.getInstance(
				AijuApplication.getInstance()).getImNo());

		entity.setRoomId(roomId);
		entity.setLocalFile(localFile);
		entity.setChatfile(chatfile);
		entity.setMsgType(msgType);
		entity.setSendState(sendState);
		entity.setAddTime(ChatManager.getIns().getAdjustedTime() * 1000L);
		entity.setGroupimg("");
		entity.setGroupname(ChatManager.getIns().getGroupName());
		return entity;
	}

	/**
	 * 文件发送成功
	 */
	protected void fileSendComplete(GroupChatEntity entity) {
		// State 203 is set before the network send is queued, so the re-save writes the row as
		// sent; the entity already has its rowId from the first save, so the save updates rather
		// than inserts.
		entity.setSendState(203);
		sendMsg(ChatManager.getIns().getGroupName(), entity.getRoomId(),
				entity.getMsg(), entity.getMsgType(), entity.isExtSmily(), "",
				entity.getMessageExtra(), entity.getSucceedTbImageUrl(),
				entity.getSucceedHightImageUrl());
		if (entity.getMsgType() == -7) {
			// 阅后即焚
		}
		saveMsg(entity);
	}

	protected void fileSendFailed(GroupChatEntity entity) {
		// State 102 is the same value the send paths use when msgcheck forbids sending; saveMsg
		// updates the existing row.
		entity.setSendState(102);
		saveMsg(entity);
	}

	/**
	 * 发送text message
	 * 
	 * @param groupName
	 * @param roomid
	 * @param msg
	 * @param msgType
	 * @param extSmily
	 */
	public void sendMsg(final String groupName, final String roomid,
			String msg, final int msgType, final boolean extSmily,
			String filetag, String messageExtra, String succeedTbImageUrl,
			String succeedHightImageUrl) {
		// The text is URL-encoded as UTF-8 before packing, and receivers undo this with
		// URLDecoder, so "a b" travels as "a+b" and is restored. Packing happens on the caller's
		// thread while the network send and pushCheckConn run on the executor. Any exception,
		// including the NullPointerException URLEncoder throws for a null msg, is printed and
		// nothing is sent.
		try {
			final XmppMessage xmppMsg = ChatManager.getIns().packXmppMsg(
					roomid, URLEncoder.encode(msg, "UTF-8"), msgType, extSmily,
					filetag, true, messageExtra, succeedTbImageUrl,
					succeedHightImageUrl);
			ExecutorManager2.getIns().getSingleThreadService()
					.execute(new Runnable() {
						@Override
						public void run() {
							SmackManager.getInstance().sendGroupMessage(
									groupName, roomid, xmppMsg);
							ChatManager.getIns().pushCheckConn();
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送text message（在当前线程直接发送）
	 * 
	 * @param groupName
	 * @param roomid
	 * @param msg
	 * @param msgType
	 * @param extSmily
	 * @param aa
	 *            无用
	 */
	public void sendMsg(final String groupName, final String roomid,
			String msg, final int msgType, final boolean extSmily,
			String filetag, String messageExtra, String succeedTbImageUrl,
			String succeedHightImageUrl, boolean aa) {
		// Same packing as the other overload, but the network send happens on the calling thread
		// and pushCheckConn is not called; the last parameter is ignored.
		try {
			final XmppMessage xmppMsg = ChatManager.getIns().packXmppMsg(
					roomid, URLEncoder.encode(msg, "UTF-8"), msgType, extSmily,
					filetag, true, messageExtra, succeedTbImageUrl,
					succeedHightImageUrl);
			SmackManager.getInstance().sendGroupMessage(groupName, roomid,
					xmppMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 发送文本消息
	 * 
	 * @param roomid
	 * @param msg
	 */
	public void sendTextMsg(String roomid, String msg, int msgcheck,
			int msgtype) {
		// Nothing happens for an empty room id. msgcheck 2 stores the message with state 104 and
		// sends it; 0 and 1 store it with state 102 and add a system row with the matching tip,
		// and any other value adds a system row with empty text. Because both saves go through
		// saveMsg's ordered executor, the tip row gets the higher rowid and lists after the
		// message.
		if (!TextUtils.isEmpty(roomid)) {
			String filetag = "";

			// sendType
			int sendState = 102;
			// 0、发现你不在这个群，你什么也做不了
			if (msgcheck == 2) {
				// 2为可以发送信息
				sendState = 104;
			}

			GroupChatEntity entity = newChatEntity(roomid, "", "", msgtype,
					sendState);

			entity.setMsg(msg);

			saveMsg(entity);
			if (msgcheck != 2) {
				// 不能发送时保存一条系统提示
				String str = "";
				if (msgcheck == 0)
					str = "您不在该群，不能发信息";
				else if (msgcheck == 1)
					str = "该群已被销毁";
				GroupChatManager.getIns().sendGroupDeal(roomid, str,
						ChatManager.getIns().getGroupName(), false);
			}
			if (msgcheck == 2) {
				sendMsg(ChatManager.getIns().getGroupName(), entity.getRoomId(),
						entity.getMsg(), entity.getMsgType(),
						entity.isExtSmily(), filetag, "", "", "");
			}
		}
	}

	public void sendGroupDeal(String roomid, String msg, String groupName,
			boolean isSend) {
		// Also overwrites ChatManager's current group name, which later newChatEntity and
		// fileSendComplete calls read. The notice is stored as message type 6 with state 104; when
		// isSend is true it is sent synchronously on the caller's thread.
		if (!TextUtils.isEmpty(roomid)) {
			String filetag = "";
			ChatManager.getIns().setGroupName(groupName);
			GroupChatEntity entity = newChatEntity(roomid, "", "", 6, 104);
			entity.setMsg(msg);
			saveMsg(entity);

			if (isSend)// 群通知时发送到对方
				sendMsg(ChatManager.getIns().getGroupName(), entity.getRoomId(),
						entity.getMsg(), entity.getMsgType(),
						entity.isExtSmily(), filetag, "", "", "", true);
		}
	}

	/**
	 * 保存发送图片消息
	 * 
	 * @param roomid
	 * @param picPth
	 */
	public void sendChatPicture(String roomid, String picPth, String chatfile,
			int msgcheck) {
		// The picture row is stored first in every case; the upload only starts when msgcheck is
		// 2, and its callbacks later move the row to 203 or 102.
		GroupChatEntity entity = sendPictureMsg(roomid, picPth, chatfile,
				msgcheck);
		if (msgcheck == 2) {
			uploadMsgFile(entity);
		}
	}

	/**
	 * 保存图片消息到本地
	 * 
	 * @param roomid
	 * @param picpth
	 * @return
	 */
	public GroupChatEntity sendPictureMsg(String roomid, String picpth,
			String chatfile, int msgcheck) {
		// sendType
		int sendState = 102;
		// 0、发现你不在这个群，你什么也做不了
		if (msgcheck == 2) {
			// State 101 marks a picture about to be uploaded; with any other msgcheck the row is
			// stored as 102 and never uploaded. Pictures are message type 2.
			sendState = 101;
		}

		GroupChatEntity entity = newChatEntity(roomid, picpth, chatfile,
				2, sendState);
		saveMsg(entity);
		if (msgcheck != 2) {
			// 不能发送时保存一条系统提示
			String str = "";
			if (msgcheck == 0)
				str = "您不在该群，不能发信息";
			else if (msgcheck == 1)
				str = "该群已被销毁";
			GroupChatManager.getIns().sendGroupDeal(roomid, str,
					ChatManager.getIns().getGroupName(), false);
		}
		return entity;
	}

	/**
	 * 上传消息文件到服务器
	 * 
	 * @param entity
	 */
	public void uploadMsgFile(final GroupChatEntity entity) {
		// For pictures the chatfile path is uploaded, and that file is deleted after success; for
		// every other type, such as voice, the localFile path is used.
		String filePaths = "";
		if (entity.getMsgType() == 2)
			filePaths = entity.getChatfile();
		else
			filePaths = entity.getLocalFile();
		Map<String, String> uploadmap = new HashMap<String, String>();
		uploadmap.put("visit_id", DataManager.getInstance(
				AijuApplication.getInstance()).getUser().getVisit_id());
		uploadmap.put("user_id", "" + DataManager.getInstance(
				AijuApplication.getInstance()).getUserID());
		uploadmap.put("is_im_file", "1");
		// The signature is computed over the exact param string that is sent, so the HashMap's key
		// order cannot make the two disagree.
		String param = new Gson().toJson(uploadmap);
		String method = "Upload/upload_mobile";
		// Signature is the lowercase MD5 hex of "method" + method + "param" + param + a fixed
		// salt.
		String sign = Md5Util.md5("method" + method + "param" + param
				+ "YOUR_SIGN_SALT").toLowerCase();
		LogUtil.w("upfile", filePaths);
		File file = new File(filePaths);
		HttpUtil.postAsyn("http://oa.example/oa/ApiMobile/index",
				new HttpUtil.HttpCallback<String>() {
					@Override
					public void onError(Request request, Exception e) {
						LogUtil.w("upfile_fail", "sdsdssd");
						GroupChatManager.getIns().fileSendFailed(entity);
						e.printStackTrace();
					}

					@Override
					public void onResponse(String response) {
						LogUtil.w("upfile", response);
						try {
							if (!TextUtils.isEmpty(response)) {
								// The payload is nested: "data" holds a JSON string whose "result"
								// is again a JSON string carrying full_file and full_file_thumb,
								// hence three parses.
								JSONObject jobj = new JSONObject(response);
								String code = jobj.getString("code");
								if (code.equals("0")) {
									String result = jobj.getString("data");
									JSONObject result_jobj = new JSONObject(
											result);
									String url = result_jobj.getString("result");
									JSONObject json = new JSONObject(url);
									String fullfile = json
											.getString("full_file");
									String full_file_thumb = json
											.getString("full_file_thumb");
									LogUtil.w("upfile", fullfile);
									entity.setSucceedHightImageUrl(fullfile);
									entity.setSucceedTbImageUrl(full_file_thumb);
									// For pictures the message body becomes the thumbnail URL,
									// while the full-size URL is kept in succeedHightImageUrl;
									// other types carry the full file URL as the body, which
									// downloadMsgFile later fetches on the receiving side.
									if (entity.getMsgType() == 2) {
										entity.setMsg(full_file_thumb);
										File file = new File(
												entity.getChatfile());
										file.delete();
									} else
										entity.setMsg(fullfile);
									GroupChatManager.getIns()
											.fileSendComplete(entity);
								} else {
									GroupChatManager.getIns().fileSendFailed(entity);
								}
							}
						} catch (Exception e) {
							GroupChatManager.getIns().fileSendFailed(entity);
							e.printStackTrace();
						}

					}
				}, file, "uploadFile", new HttpUtil.HttpParam("method", method),
				new HttpUtil.HttpParam("param", param),
				new HttpUtil.HttpParam("sign", sign));
	}

	/**
	 * 保存发送视频消息
	 * 
	 * @param roomid
	 * @param picPth
	 */
	public void sendGroupVideo(String roomid, String picPth, int msgcheck) {
		// Videos are stored with an empty chatfile, so uploadMsgVideo reads the video path from
		// localFile.
		GroupChatEntity entity = sendVideoMsg(roomid, picPth, "", msgcheck);
		if (msgcheck == 2) {
			uploadMsgVideo(entity);
		}
	}

	/**
	 * 保存视频消息到本地
	 * 
	 * @param roomid
	 * @param picPth
	 * @return
	 */
	public GroupChatEntity sendVideoMsg(String roomid, String picPth,
			String chatfile, int msgcheck) {
		// sendType
		int sendState = 102;
		// 0、发现你不在这个群，你什么也做不了
		if (msgcheck == 2) {
			// Videos are message type 8; the state rules match sendPictureMsg.
			sendState = 101;
		}

		GroupChatEntity entity = newChatEntity(roomid, picPth, chatfile,
				8, sendState);
		saveMsg(entity);
		if (msgcheck != 2) {
			// 不能发送时保存一条系统提示
			String str = "";
			if (msgcheck == 0)
				str = "您不在该群，不能发信息";
			else if (msgcheck == 1)
				str = "该群已被销毁";
			GroupChatManager.getIns().sendGroupDeal(roomid, str,
					ChatManager.getIns().getGroupName(), false);
		}
		return entity;
	}

	/**
	 * 上传视频消息到服务器
	 * 
	 * @param entity
	 */
	public void uploadMsgVideo(final GroupChatEntity entity) {
		// Uploads the video plus, when BitmapUtils returns a file, a JPEG frame named with the
		// yyyyMMddHHmmss pattern. Field names uploadfile0, uploadfile1 are paired with the files
		// by index. Any exception before the request, such as a null localFile, is only printed
		// and leaves the row in its stored state.
		try {

			String filePaths = entity.getLocalFile();
			Map<String, String> uploadmap = new HashMap<String, String>();
			uploadmap.put("visit_id", DataManager.getInstance(AijuApplication.getInstance()).getUser()
					.getVisit_id());
			uploadmap.put("user_id", "" + DataManager.getInstance(AijuApplication.getInstance())
					.getUserID());
			uploadmap.put("is_im_file", "1");
			String param = new Gson().toJson(uploadmap);
			String method = "Upload/upload_mobile";
			String sign = Md5Util.md5("method" + method + "param" + param
					+ "YOUR_SIGN_SALT").toLowerCase();
			LogUtil.w("upfile", filePaths);
			File file = new File(filePaths);
			String str = "";
			SimpleDateFormat simpleDateFormatg = new SimpleDateFormat(
					"yyyyMMddHHmmss");
			str = simpleDateFormatg.format(new Date());
			// 保存视频截图
			File saveFile = BitmapUtils.saveBitMapToFile(AijuApplication.getInstance(), str
					+ ".jpg", BitmapUtils.getBitmap(filePaths), true);
			List<File> files = new ArrayList<File>();
			files.add(file);
			if (saveFile != null)
				files.add(saveFile);
			// 绑定file
			List<String> keys = new ArrayList<String>();
			if (files != null && files.size() > 0) {
				for (int i = 0; i < files.size(); i++) {
					keys.add("uploadfile" + i);
				}

			}
			HttpUtil.postAsyn("http://oa.example/oa/ApiMobile/index",
					new HttpUtil.HttpCallback<String>() {
						@Override
						public void onError(Request request, Exception e) {
							LogUtil.w("upfile_fail", "sdsdssd");
							GroupChatManager.getIns().fileSendFailed(entity);
							e.printStackTrace();
						}

						@Override
						public void onResponse(String response) {
							LogUtil.w("upfile", response);
							try {
								if (!TextUtils.isEmpty(response)) {
									JSONObject jobj = new JSONObject(response);
									String code = jobj.getString("code");
									if (code.equals("0")) {
										String result = jobj.getString("data");
										UploadChatVideoModel model = new Gson()
												.fromJson(
														result,
														UploadChatVideoModel.class);
										// With more than one result, entry 0 becomes the message
										// body and entry 1 the thumbnail; with exactly one, the
										// same URL fills both.
										if (model.getTotal_records() > 1) {
											entity.setMsg(model.getResult()
													.get(0).getFull_file());
											entity.setSucceedTbImageUrl(model
													.getResult().get(1)
													.getFull_file());

										} else {
											entity.setMsg(model.getResult()
													.get(0).getFull_file());
											entity.setSucceedTbImageUrl(model
													.getResult().get(0)
													.getFull_file());
										}
										GroupChatManager.getIns()
												.fileSendComplete(entity);
									} else {
										GroupChatManager.getIns().fileSendFailed(entity);
									}
								}

							} catch (Exception e) {
								GroupChatManager.getIns().fileSendFailed(entity);
								e.printStackTrace();
							}
						}
					}, files.toArray(new File[0]),
					keys.toArray(new String[0]), new HttpUtil.HttpParam("method", method),
					new HttpUtil.HttpParam("param", param),
					new HttpUtil.HttpParam("sign", sign));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public GroupChatEntity sendAudioMsg(String roomid, int voiceLength,
			String voiceFileName, int msgcheck) {
		// sendType
		int sendState = 102;
		// 0、发现你不在这个群，你什么也做不了
		if (msgcheck == 2) {
			// Voice messages are type 3; the length is stored twice as text, for example 7 becomes
			// "7". messageExtra travels in the XMPP packet through fileSendComplete, while tag
			// only stays in the local row.
			sendState = 101;
		}

		GroupChatEntity entity = newChatEntity(roomid, voiceFileName, "",
				3, sendState);

		entity.setTag("" + voiceLength);
		entity.setMessageExtra("" + voiceLength);

		saveMsg(entity);
		if (msgcheck != 2) {
			// 不能发送时保存一条系统提示
			String str = "";
			if (msgcheck == 0)
				str = "您不在该群，不能发信息";
			else if (msgcheck == 1)
				str = "该群已被销毁";
			GroupChatManager.getIns().sendGroupDeal(roomid, str,
					ChatManager.getIns().getGroupName(), false);
		}
		return entity;
	}

	/**
	 * 发送语音消息
	 * 
	 * @param others
	 * @param voiceFileName
	 */
	public void sendVoiceMsg(String others, int voiceLength,
			String voiceFileName, int msgcheck) {
		// uploadMsgFile picks localFile for non-picture types, which here is the voice file name
		// passed in.
		GroupChatEntity entity = sendAudioMsg(others, voiceLength,
				voiceFileName, msgcheck);
		if (msgcheck == 2) {
			uploadMsgFile(entity);
		}
	}

	/**
	 * 阅后即焚消息
	 */
	public GroupChatEntity sendSecretMsg(String roomid, String localFile) {
		// Stored as message type -7 with state 101; this method performs no msgcheck and starts no
		// upload.
		int sendState = 101;
		GroupChatEntity entity = newChatEntity(roomid, localFile, "",
				-7, sendState);

		saveMsg(entity);
		return entity;
	}

	/**
	 * 保存表情消息
	 * 
	 * @param roomid
	 * @param localFile
	 * @param extSmilyName
	 * @return
	 */
	public GroupChatEntity sendExtSmilyMsg(String roomid, String localFile,
			String extSmilyName) {
		// Stored as a type-2 row with state 101. No table column holds the sticker flag or name,
		// so they exist only on this entity object, not on rows loaded back.
		GroupChatEntity entity = newChatEntity(roomid, localFile, "",
				2, 101);
		entity.setExtSmily(true);
		entity.setExtSmilyName(extSmilyName);
		saveMsg(entity);
		return entity;
	}

	/**
	 * 接收推送的群聊消息
	 */
	@Override
	public synchronized boolean OnNewRoomMsgComing(final XmppMessage message) {
		// synchronized only guards submission; parsing and saving run later on the executor, and
		// the method always returns false. Messages with an empty body, a body Gson cannot parse,
		// or empty messageContent are dropped.
		try {
			ExecutorManager2.getIns().getSingleThreadService()
					.execute(new Runnable() {
						@Override
						public void run() {
							DebugLog.d(message.getUser() + ": "
									+ message.getMsg());
							if (TextUtils.isEmpty(message.getMsg()))
								return;
							MsgStructEntity msgStructEntity;
							try {
								msgStructEntity = new Gson().fromJson(
										message.getMsg(),
										MsgStructEntity.class);
							} catch (Exception e) {
								return;
							}
							if (TextUtils.isEmpty(msgStructEntity
									.getMessageContent())) {
								return;
							}
							LogUtil.d("ret--------------------1",
									message.getMsg());

							DebugLog.d(message.getUser() + ": "
									+ msgStructEntity.toString());
							GroupChatEntity entity = new GroupChatEntity();
							entity.setAddTime(msgStructEntity
									.getMessageTime() * 1000L);

							// Cached sender details are copied when present; otherwise the entity
							// is handed to UserInfoDAO.downloadUserInfo.
							User userInfo = UserInfoDAO
									.getUserInfoByUid(message.getUser());
							if (userInfo != null) {
								entity.setFriendAvatarUrl(userInfo
										.getPic());
								entity.setFriendNickName(userInfo.getName());
							} else {
								UserInfoDAO.downloadUserInfo(
										message.getUser(), entity);
							}

							entity.setFromUser(message.getUser());
							entity.setToUser(DataManager.getInstance(
									AijuApplication.getInstance())
									.getImNo());
							entity.setMsgType(msgStructEntity
									.getMessageType());
							entity.setRoomId(message.getRoomid());
							entity.setGroupimg(message.getRoomImg());
							entity.setGroupname(message.getRoomName());

							entity.setSendState(104);
							entity.setMessageExtra(msgStructEntity
									.getMessageExtra());
							entity.setMessageFilePath(msgStructEntity
									.getMessageFilePath());
							entity.setSucceedHightImageUrl(msgStructEntity
									.getSucceedHightImageUrl());
							entity.setSucceedTbImageUrl(msgStructEntity
									.getSucceedTbImageUrl());
							String nickMsg = msgStructEntity
									.getMessageContent();
							try {
								// The sender URL-encoded the content; malformed input such as
								// "100%" makes decode throw IllegalArgumentException, and the raw
								// content is stored unchanged.
								nickMsg = URLDecoder.decode(nickMsg, "UTF-8");
								entity.setMsg(nickMsg);
							} catch (UnsupportedEncodingException | IllegalArgumentException e) {
								nickMsg = msgStructEntity
										.getMessageContent();
								entity.setMsg(nickMsg);
								e.printStackTrace();
							}
							entity.setUnread(1);

							DebugLog.d(message.getUser() + "--3: "
									+ msgStructEntity.toString());
							// Types 1, 4, 7 and 9 are kept as text-like rows with state 104. Every
							// other type gets state 103 and a file download; fileUnread is false
							// for types 2 and -9 and true otherwise.
							switch (entity.getMsgType()) {
							case 1:
							case 4:
							case 7:
							case 9:
								entity.setFileUnread(false);
								entity.setSendState(104);
								DebugLog.d(message.getUser()
										+ "--5: "
										+ msgStructEntity.toString());
								break;
							default:
								DebugLog.d(message.getUser() + "--4: "
										+ msgStructEntity.toString());
								entity.setSendState(103);
								// 下载文件
								GroupChatManager.getIns()
										.downloadMsgFile(entity);
								// 判断是否已读取 设置一个未读标记
								if (entity.getMsgType() == 2
										|| entity.getMsgType() == -9) {
									entity.setFileUnread(false);
								} else
									entity.setFileUnread(true);
								break;
							}
							LogUtil.d("ssss--entity", entity.toString());
							// Saved synchronously on the executor thread, so the rowId is set
							// before the download's saveMsg task can run on that same service.
							savePushMsg(entity);

							if (DensityUtils.getSystemShake()) {
							}
							if (ChatManager.getIns().shouldNotify
									&& (!message.getUser().equals("0"))) {
								switch (entity.getMsgType()) {
								case 1:
									if (TextUtils.isEmpty(entity.getMsg())) {
										entity.getTag();
									} else
										entity.getMsg();
									break;
								default:
									break;
								}
							}
							LogUtil.d("ret--------------------2",
									entity.toString());
							// Notifies a second time, after the one inside savePushMsg.
							ChatManager.getIns().notifyNewMsgcoming();
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	public synchronized boolean getRoomMsgComing(final XmppMessage message) {
		// Same pipeline as OnNewRoomMsgComing, with three differences: messages whose sender
		// equals the current user's IM number are dropped, only type 1 is kept as text, and the
		// row is written with getSaveMsg.
		try {
			ExecutorManager2.getIns().getSingleThreadService()
					.execute(new Runnable() {
						@Override
						public void run() {
							DebugLog.d(message.getUser() + ": "
									+ message.getMsg());
							if (TextUtils.isEmpty(message.getMsg()))
								return;
							MsgStructEntity msgStructEntity;
							try {
								msgStructEntity = new Gson().fromJson(
										message.getMsg(),
										MsgStructEntity.class);
							} catch (Exception e) {
								return;
							}
							if (TextUtils.isEmpty(msgStructEntity
									.getMessageContent())) {
								return;
							}
							// 忽略自己发送的消息
							if (message.getUser().equals(
									DataManager.getInstance(
											AijuApplication
													.getInstance())
											.getImNo())) {
								return;
							}
							LogUtil.d("ret--------------------1",
									message.getMsg());

							DebugLog.d(message.getUser() + ": "
									+ msgStructEntity.toString());
							DebugLog.d(message.getUser() + "--2: "
									+ msgStructEntity.toString());
							final GroupChatEntity entity = new GroupChatEntity();
							entity.setAddTime(msgStructEntity
									.getMessageTime() * 1000L);

							User userInfo = UserInfoDAO
									.getUserInfoByUid(message.getUser());
							if (userInfo != null) {
								entity.setFriendAvatarUrl(userInfo
										.getPic());
								entity.setFriendNickName(userInfo.getName());
							} else {
								UserInfoDAO.downloadUserInfo(
										message.getUser(), entity);
							}

							entity.setFromUser(message.getUser());
							entity.setToUser(DataManager.getInstance(
									AijuApplication.getInstance())
									.getImNo());
							entity.setMsgType(msgStructEntity
									.getMessageType());
							entity.setRoomId(message.getRoomid());
							entity.setGroupimg(message.getRoomImg());
							entity.setGroupname(message.getRoomName());

							entity.setExtSmily(false);
							entity.setSendState(104);
							entity.setMessageExtra(msgStructEntity
									.getMessageExtra());
							entity.setMessageFilePath(msgStructEntity
									.getMessageFilePath());
							entity.setSucceedHightImageUrl(msgStructEntity
									.getSucceedHightImageUrl());
							entity.setSucceedTbImageUrl(msgStructEntity
									.getSucceedTbImageUrl());
							String nickMsg = msgStructEntity
									.getMessageContent();
							try {
								nickMsg = URLDecoder.decode(nickMsg, "UTF-8");
								entity.setMsg(nickMsg);
							} catch (UnsupportedEncodingException | IllegalArgumentException e) {
								nickMsg = msgStructEntity
										.getMessageContent();
								entity.setMsg(nickMsg);
								e.printStackTrace();
							}
							entity.setUnread(1);

							{
								DebugLog.d(message.getUser() + "--3: "
										+ msgStructEntity.toString());
								// Unlike OnNewRoomMsgComing, types 4, 7 and 9 fall into the
								// default branch here and trigger a download with state 103.
								switch (entity.getMsgType()) {
								case 1:
									entity.setFileUnread(false);
									entity.setSendState(104);
									DebugLog.d(message.getUser()
											+ "--5: "
											+ msgStructEntity.toString());
									break;
								default:
									DebugLog.d(message.getUser() + "--4: "
											+ msgStructEntity.toString());
									entity.setSendState(103);
									// 下载文件
									GroupChatManager.getIns()
											.downloadMsgFile(entity);
									// 判断是否已读取 设置一个未读标记
									if ((entity.getMsgType() == 2 || entity
											.getMsgType() == -9)) {
										entity.setFileUnread(false);
									} else
										entity.setFileUnread(true);
									break;
								}
								LogUtil.d("ssss--entity", entity.toString());
								getSaveMsg(entity);

								if (DensityUtils.getSystemShake()) {
								}
								// 发布消息并提示时要判断
								if (ChatManager.getIns().shouldNotify
										&& (!message.getUser().equals(
												"0"))) {
									switch (entity.getMsgType()) {
									case 1:
										if (TextUtils.isEmpty(entity
												.getMsg())) {
											entity.getTag();
										} else
											entity.getMsg();
										break;
									default:
										break;
									}
								}
							}
							LogUtil.d("ret--------------------2",
									entity.toString());
							ChatManager.getIns().notifyNewMsgcoming();
						}
					});
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return false;
	}

	/**
	 * 获取群聊中的图片消息
	 */
	public ArrayList<GroupChatEntity> getGroupChatPicByUserId(String dstName) {
		// The parameter is matched against roomId. Returns up to 1000 newest type-2 rows, reversed
		// into oldest-first order.
		SQLiteDatabase dbWrite = new ChatHistoryDbHelper()
				.getWritableDatabase();
		Cursor c = dbWrite
				.rawQuery(
						"select localFile,sendState,msgType "
								+ "from "
								+ "chatHistory"
								+ " where  msgType="
								+ 2
								+ " "
								+ " and roomId=?"
								+ " order by rowid desc limit "
								+ " 0,1000",
						new String[] { String.valueOf(dstName) });
		ArrayList<GroupChatEntity> items = new ArrayList<GroupChatEntity>();
		if (c != null) {
			c.moveToFirst();
			while (!c.isAfterLast()) {
				GroupChatEntity entity = mappingByPic(c);
				items.add(0, entity);
				c.moveToNext();
			}
		}
		c.close();
		dbWrite.close();
		return items;
	}

	/**
	 * 去保存消息
	 * 
	 * @param entity
	 */
	public void getSaveMsg(GroupChatEntity entity) {
		// Synchronous twin of saveMsg, with the same insert-when-rowId-is-0 rule and the same
		// session update arguments.
		try {
			SQLiteDatabase db = new ChatHistoryDbHelper().getWritableDatabase();
			ContentValues values = new ContentValues();

			values.put("roomId", entity.getRoomId());
			values.put("groupname", entity.getGroupname());
			values.put("groupimg", entity.getGroupimg());
			values.put("fromUser", entity.getFromUser());
			values.put("toUser", entity.getToUser());
			values.put("msg", entity.getMsg());
			values.put("addTime", entity.getAddTime());
			values.put("unread", entity.getUnread());
			values.put("tag", entity.getTag());
			values.put("friendAvatarUrl", entity.getFriendAvatarUrl());
			values.put("localFile", entity.getLocalFile());
			values.put("chatfile", entity.getChatfile());
			values.put("friendNickName", entity.getFriendNickName());
			values.put("fileUnread", entity.isFileUnread() ? 1 : 0);
			values.put("msgType", entity.getMsgType());
			values.put("sendState", entity.getSendState());

			values.put("succeedTbImageUrl", entity.getSucceedTbImageUrl());
			values.put("messageExtra", entity.getMessageExtra());
			values.put("succeedHightImageUrl", entity.getSucceedHightImageUrl());
			values.put("messageFilePath", entity.getMessageFilePath());

			LogUtil.w("save_msg", "" + entity.getRowId());

			db.beginTransaction();
			try {
				if (entity.getRowId() == 0) {
					long rowid = db.insert("chatHistory", null, values);
					// 更新对应的会话

					entity.setRowId(rowid);

					ChatManager.getIns().updateGroupMsgSession(entity,
							entity.getUnread());
				} else {
					db.update("chatHistory", values, " rowId="
							+ entity.getRowId(), null);
					// 更新对应的会话
					ChatManager.getIns().updateGroupMsgSession(entity, 0);
				}
				db.setTransactionSuccessful();
			} catch (Exception ex) {
				ex.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
			ChatManager.getIns().notifyNewMsgcoming();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void joinBatch(final String roomId) {
		// Rooms flagged by DensityUtils.getChatGroupShield are never joined here.
		if (!DensityUtils.getChatGroupShield(roomId)) {
			// 未屏蔽该群时加入
			joinRoom(roomId);
		}
	}

	public void joinRoom(final String roomId) {
		// Each call starts a new thread so the caller is not blocked by the network join; if no
		// XMPP engine exists when that thread runs, nothing happens.
		DebugLog.d("join" + roomId);
		new Thread() {
			@Override
			public void run() {
				if (ChatManager.getIns().getXmppEngine() != null) {
					ChatManager.getIns().getXmppEngine().joinRoom(roomId);
				}
			}
		}.start();
	}

	public int getUnreadMsgCount() {
		// Counts unread rows across all rooms of this user's database; any exception yields 0.
		try {
			ChatHistoryDbHelper dbhelper = new ChatHistoryDbHelper();
			SQLiteDatabase dbRead = dbhelper.getReadableDatabase();
			int cnt = 0;
			String sql = "select count(*) as cnt from " + "chatHistory"
					+ " where unread=1";
			Cursor c = dbRead.rawQuery(sql, null);
			if (c != null) {
				c.moveToFirst();
				if (!c.isAfterLast()) {
					cnt = c.getInt(c.getColumnIndex("cnt"));
					c.close();
					dbRead.close();
					return cnt;
				}
			}
			dbRead.close();
		} catch (Exception ex) {
		}
		return 0;
	}

	public void downloadMsgFile(final GroupChatEntity entity) {
		// Pictures are fetched from their high-resolution URL; for other types the message body
		// holds the file URL, as set by the uploader. Success stores the local path with state
		// 104, failure sets state 105, and both re-save through saveMsg, which updates the row
		// once its rowId is known.
		String filePath2Download;
		if (2 == entity.getMsgType()) {
			filePath2Download = entity.getSucceedHightImageUrl();
		}
		else
		{
			filePath2Download = entity.getMsg();
		}
		FileDownloader.download(AijuApplication.getInstance(),
				filePath2Download, new FileDownloader.DownloadCallback() {
					@Override
					public void updownload(int zz) {
						DebugLog.d("percent:" + zz);
					}

					@Override
					public void success(String data) {
						DebugLog.d("文件下载成功：" + data);
						entity.setSendState(104);
						entity.setLocalFile(data);
						GroupChatManager.this.saveMsg(entity);
					}

					@Override
					public void failed() {
						DebugLog.d("文件下载失败！");
						entity.setSendState(105);
						GroupChatManager.this.saveMsg(entity);
					}
				});
	}

	/**
	 * 更新消息
	 *
	 * @param entity
	 */
	public void updateMsg(final GroupChatEntity entity) {
		// Rewrites only the fileUnread column of the entity's row, then fires the picture-change
		// notification instead of the new-message one. An unsaved entity with rowId 0 matches no
		// row, since SQLite assigns positive rowids.
		ExecutorManager2.getIns().getSingleThreadService()
				.execute(new Runnable() {
					@Override
					public void run() {
						try {
							SQLiteDatabase db = new ChatHistoryDbHelper()
									.getWritableDatabase();
							ContentValues values = new ContentValues();
							values.put("fileUnread", entity.isFileUnread() ? 1
									: 0);
							db.beginTransaction();
							try {
								db.update("chatHistory", values, " rowId="
										+ entity.getRowId(), null);
								db.setTransactionSuccessful();
							} catch (Exception ex) {
								ex.printStackTrace();
							} finally {
								db.endTransaction();
							}
							db.close();
							ChatManager.getIns().notifyPicMesgChanged();
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
	}

	/**
	 * Registers this instance as the room listener again, as the constructor does, without
	 * creating a new instance.
	 */
	public void setRoomMsgListener() {
		SmackManager.getInstance().setRoomMsgListener(this);
	}

}
