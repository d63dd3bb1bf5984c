/*
 * Keeps a per-user SQLite table of group chat messages and moves messages between that table, the
 * XMPP group rooms and an HTTP upload endpoint. Outgoing messages are built by newChatEntity and
 * stored through saveMsg. They are then either sent at once with sendMsg or first uploaded by
 * uploadMsgFile or uploadMsgVideo, whose callbacks end in fileSendComplete (send, then re-save) or
 * fileSendFailed. Incoming room messages arrive through the listener registered in the
 * constructor, are parsed on the shared single-thread executor and are written on that same
 * thread. Reads open their own helper per call and convert rows with mapping, whose column indices
 * must match their select lists.
 */
package com.qualerix.dianshangbao.chat.manage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.group.manage.GroupInfoDAO;
import com.qualerix.dianshangbao.chat.group.model.ChatGroupCommandEntity;
import com.qualerix.dianshangbao.chat.group.model.ChatGroupMainEntity;
import com.qualerix.dianshangbao.chat.group.model.GroupChatEntity;
import com.qualerix.dianshangbao.chat.listener.XmppListener;
import com.qualerix.dianshangbao.chat.model.ChatImageList;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.qualerix.dianshangbao.chat.model.UploadChatVideoModel;
import com.qualerix.dianshangbao.chat.model.XmppMessage;
import com.qualerix.dianshangbao.net.HttpUtil;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.DataManager;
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
 * 聊天群组管理
 * 
 */
public class GroupChatManager implements XmppListener.IXmppRoomMsgListener{

	/**
	 * The one shared instance, created on the first getIns call; creating it also registers it as
	 * the room message listener.
	 */
	private static GroupChatManager instance;
	private SQLiteDatabase db;
	private Lock lock = new ReentrantLock();
	/**
	 * Because of this registration, the first getIns call also hooks this object into SmackManager
	 * for incoming room messages.
	 */
	private GroupChatManager(){
		SmackManager.getInstance().setRoomMsgListener(this);
	}
	public static GroupChatManager getIns() {
		if (instance == null) {
			instance = new GroupChatManager();
		}
		return instance;
	}


	/**
	 * Reads the preference key "messagetime" with an empty-string default; the action argument is
	 * not part of the key.
	 */
	private String getLastTimeUpdatedInfo(int action) {
        String sbd= AijuApplication.getInstance().getSetting().getString("messagetime","");
		return sbd;
	}
	/**
	 * Writes under "messagetime" followed by the action number, so action 3 gives the key
	 * "messagetime3", and commits synchronously.
	 */
	private void saveLastUpdatedInfo(int action, String json) {
		
		AijuApplication.getInstance().getSetting().edit().putString("messagetime" + action, json).commit();;
	};

	public ArrayList<GroupChatEntity> getOldChatSession() {
		ArrayList<GroupChatEntity> entities = new ArrayList<GroupChatEntity>();
		ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
		SQLiteDatabase db = helper.getReadableDatabase();
		/**
		 *取出所有群组id，每个群组取最新一条聊天记录
		 */
		Cursor cursor = db.rawQuery("select roomId from " + "chatHistory"+ "  group by roomId" , null);
		// The grouped query yields each distinct roomId once. For each non-empty id,
		// getLatestHistory runs its own query on its own connection, so n rooms cost n+1 queries
		// and give one newest entry per room.
		if (cursor != null) {
			if (cursor != null) {
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					String friend = cursor.getString(0);
					if (!TextUtils.isEmpty(friend)) {
						entities.add(getLatestHistory(friend));
					}
					cursor.moveToNext();
				}
				cursor.close();
			}
		}
		db.close();
		return entities;
	}

	/**
	 * Picks the row with the highest rowid rather than the latest addTime, and returns null when
	 * the room has no rows; the database is closed on both paths.
	 */
	public GroupChatEntity getLatestHistory(String friend) {
		ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
		SQLiteDatabase db = helper.getReadableDatabase();
		// The column order here is the order mapping reads by index, rowid at 0 through chatfile
		// at 15. Adding or moving a column needs the same change in mapping and in getHistory.
		Cursor cursor = db.rawQuery("select rowid,msg,tag,"
				+ "friendAvatarUrl,"
				+ "friendNickName,localFile,fromUser,toUser, addTime,unread,sendState,"
				+ "msgType,fileUnread,messageExtra,userid,chatfile from " + "chatHistory"
				+ " where roomId=? order by rowid desc limit 0,1",
				new String[] {String.valueOf(friend)});
		/***
		 * 根据群组ID查找最新的一条聊天记录
		 */
		if (cursor != null) {
			if (cursor != null) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					GroupChatEntity entity = mapping(cursor);
					cursor.close();
					db.close();
					return entity;
				} else {
					cursor.close();
				}
			}
		}
		db.close();
		return null;
	}



	/**
	 * Counts the room's rows still flagged unread=1; clearUnread is what resets them to 0.
	 */
	public int countUnread(String friend) {
		ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
		SQLiteDatabase db = helper.getReadableDatabase();
		Cursor cursor = db.rawQuery("select count(*) as cnt from " + "chatHistory" + " where roomId=?"
				+ " and unread=1", new String[] {String.valueOf(friend)});
		int cnt = 0;
		if (cursor != null) {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
			}
			cursor.close();
		}
		db.close();
		return cnt;
	}

	/**
	 * 得到所有的未读消息条数
	 * @return
	 */
	public int getUnreadMsgCount() {
		// Counts unread=1 rows across all rooms. Any exception is swallowed and the count reached
		// so far, normally 0, is returned.
		int cnt = 0;
		try {
			ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
			SQLiteDatabase db = helper.getReadableDatabase();
			Cursor cursor = db.rawQuery("select count(*) as cnt from " + "chatHistory" + " where unread=1", null);
			if (cursor != null) {
				cursor.moveToFirst();
				if (!cursor.isAfterLast()) {
					cnt = cursor.getInt(cursor.getColumnIndex("cnt"));
				} else {
					db.close();
					return 0;
				}
				cursor.close();
			}
			db.close();
		} catch (final Exception e) {
		}
		return cnt;
	}

	/**
	 * 加入聊天室
	 */
	public void joinRoom(final String groupName) {
			DebugLog.d("join" + groupName);
			// Each call joins on a new thread. When the XMPP engine is not yet available, the join
			// is skipped without any signal.
			new Thread() {
				@Override
				public void run() {
					if (ChatManager.getIns().getXmppEngine() != null)
						ChatManager.getIns().getXmppEngine().joinRoom(groupName);
				}
			}.start();
	}
	/**
	 * 加入聊天室
	 */
	public void joinBatch(final String groupName) {
		// Rooms for which DensityUtils.getChatGroupShield returns true are not joined.
		if (!DensityUtils.getChatGroupShield(groupName)) {
			joinRoom(groupName);
		}
	}
	/**
	 * 离开聊天室
	 */
	public void exitRoom(final String groupName) {
		// Runs on the caller's thread, unlike joinRoom, and does nothing when no engine exists.
		if (ChatManager.getIns().getXmppEngine() != null) {
			ChatManager.getIns().getXmppEngine().exitRooms(groupName);
		}
	}
	
	/**
	 * 保存最近一次更新时的一些信息
	 * @param groupName
	 * @param updateTime
	 */
	public void timeMark(String groupName, long updateTime) {
		// Stored per room under "roomTimeStamp" plus the group id, and committed synchronously.
		AijuApplication.getInstance().getSetting().edit()
				.putLong("roomTimeStamp" + groupName, updateTime).commit();
	}

	/**
	 * Reads by position, so the cursor must come from a select with the 16-column order used in
	 * getLatestHistory and getHistory. A fileUnread of 1 becomes true and any other value becomes
	 * false.
	 */
	private GroupChatEntity mapping(Cursor cursor) {
		GroupChatEntity msg = new GroupChatEntity();
		msg.setRowId(cursor.getInt(0));
		msg.setMsg(cursor.getString(1));
		msg.setTag(cursor.getString(2));
		msg.setFriendAvatarUrl(cursor.getString(3));
		msg.setFriendNickName(cursor.getString(4));
		msg.setLocalFile(cursor.getString(5));
		msg.setFromUser(cursor.getString(6));
		msg.setToUser(cursor.getString(7));
		msg.setAddTime(cursor.getLong(8));
		msg.setUnread(cursor.getInt(9));
		msg.setSendState(cursor.getInt(10));
		msg.setMsgType(cursor.getInt(11));
		msg.setFileUnread(cursor.getInt(12) == 1);
		msg.setMessageExtra(cursor.getString(13));
        msg.setUserid(cursor.getString(14));
        msg.setChatfile(cursor.getString(15));
		return msg;
	}

	/**
	 * Positional reader for the three-column select in getGroupChatPicByUserId.
	 */
	private GroupChatEntity mappingByPic(Cursor cursor) {
		GroupChatEntity msg = new GroupChatEntity();
		msg.setLocalFile(cursor.getString(0));
		msg.setSendState(cursor.getInt(1));
		msg.setMsgType(cursor.getInt(2));
		return msg;
	}
    /**
     * 分页查询聊天记录
     */
    public ArrayList<GroupChatEntity> getHistory(final String friend, int page) {
    	try{
    		ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
    		SQLiteDatabase db = helper.getWritableDatabase();
    		// The limit grows with the page number: page 0 loads the newest 12 rows and page 2 the
    		// newest 36. Each call therefore returns every page up to the requested one, not just
    		// the next slice.
    		Cursor cursor = db.rawQuery("select rowid,msg,tag,"
    				+ "friendAvatarUrl,"
    				+ "friendNickName,localFile,fromUser,toUser, addTime,unread,sendState,"
    				+ "msgType,fileUnread,messageExtra,userid,chatfile  from " + "chatHistory"
    				+ " where roomId=? order by rowid desc limit 0,"
    				+ (page + 1) * 12, new String[] {String.valueOf(friend)});
    		/***
    		 * 根据群组ID从群聊记录中分页查找GroupChatEntity对象
    		 */
    		ArrayList<GroupChatEntity> entities = new ArrayList<GroupChatEntity>();
    		if (cursor != null) {
    			if (cursor != null) {
    				// Rows arrive newest first and each one is inserted at index 0, so the
    				// finished list runs oldest first.
    				cursor.moveToFirst();
    				long lastTime = 0l;
    				GroupChatEntity lastEntity = null;
    				while (!cursor.isAfterLast()) {
    					GroupChatEntity msg = mapping(cursor);
    					// Groups messages into five-minute windows (300000 ms). When the window
    					// changes, a time tag holding the previous row's time goes in front of the
    					// newer group. Example: messages at 10:00, 10:01 and 10:12 are read as
    					// 10:12, 10:01, 10:00. The row at 10:01 starts a new window, so a 10:12
    					// tag lands before 10:12, and after the tail step the list is [tag 10:00,
    					// 10:00, 10:01, tag 10:12, 10:12].
    					long cur = msg.getAddTime() / (1000 * 60 * 5);
    					if (cur != lastTime) {
    						// A lastTime of 0 marks the first row, which has no newer group to
    						// close.
    						if (lastTime != 0 && lastEntity != null) {
    							entities.add(0, ChatManager.getIns().getGroupTimeTag(lastEntity.getAddTime()));
    						}
    						lastTime = cur;
    					}
    					entities.add(0, msg);
						cursor.moveToNext();
    					lastEntity = msg;

    				}
    				// Adds the time tag for the oldest bucket, which the loop never closes.
    				if (lastEntity != null) {
						entities.add(0, ChatManager.getIns().getGroupTimeTag(lastEntity.getAddTime()));
    				}
    			} 
    		}
    		cursor.close();
    		db.close();
    		// Unread flags are cleared later, on the main thread, after the list has been
    		// returned. A countUnread made right after this call can still see them.
    		AijuApplication.mainHandler.post(new Runnable() {

    			@Override
    			public void run() {
    				clearUnread(friend);
    			}
    		});
    		return entities;
    	}catch(Exception e){
    		e.printStackTrace();
    	}
		// Null, not an empty list, means the query failed, so callers must handle both cases.
		return null;
    }

	/**
	 * 
	 * @param roomId 群组ID
	 */
	public void clearUnread(String roomId) {
		// Marks every row of the room as read in one synchronous statement, unlike the deferred
		// call from getHistory.
		ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// 群id未读消息置0
		db.execSQL("update " + "chatHistory"
				+ " set unread=0 where roomId=?", new Object[] {String.valueOf(roomId)});
		db.close();
	}

	/**
	 * 查询群组下的所有图片聊天记录
	 * @param userid 群组id
	 * @return
	 */
	public ArrayList<GroupChatEntity> getGroupChatPicByUserId(String userid){
		// The argument is matched against roomId. Only rows of type 2 are returned, at most the
		// newest 1000, reversed so they run oldest first.
		ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		Cursor cursor = db.rawQuery("select localFile,sendState,msgType from " + "chatHistory" + "  where  msgType=2" +" and roomId=?"
				+ " order by rowid desc limit  0,1000", new String[] {String.valueOf(userid)});
		ArrayList<GroupChatEntity> entities = new ArrayList<GroupChatEntity>();
		if (cursor != null) {
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				GroupChatEntity msg = mappingByPic(cursor);
				entities.add(0, msg);
				cursor.moveToNext();
			}

		}
		cursor.close();
		db.close();
		return entities;
	}


	/**
	 * 创建群组
	 */
	public void createChatGroup(final String receiver){

	}


	/***
	 * 更新历史记录
	 * @param entity
	 */
	public void updateMsg(final GroupChatEntity entity) {

		// Queued on the same single-thread executor as saveMsg, so it runs after any save of the
		// same row that was queued earlier.
		ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
			@Override
			public void run() {
				try {
					ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
					SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					// Only fileUnread is written. The row is found by the entity's rowId, so the
					// entity must already have been stored.
					cv.put("fileUnread", entity.isFileUnread() ? 1 : 0);
					db.beginTransaction();

					try {
						db.update("chatHistory", cv, " rowId=" + entity.getRowId(), null);
						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						db.endTransaction();
					}
					db.close();
					// Listeners are notified after the database closes, even when the update
					// itself threw inside the transaction.
					ChatManager.getIns().notifyPicMesgChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * Stores the message asynchronously: the caller gets control back before the row exists, and
	 * the entity's rowId is filled in only when the queued task runs.
	 */
	public void saveMsg(final GroupChatEntity entity){

		ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
			@Override
			public void run() {

				try {
					ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
					SQLiteDatabase db = helper.getWritableDatabase();
					ContentValues cv = new ContentValues();
					cv.put("roomId", entity.getRoomId());
					cv.put("groupname", entity.getGroupname());
					cv.put("groupimg", entity.getGroupimg());
					cv.put("fromUser", entity.getFromUser());
					cv.put("toUser", entity.getToUser());
					cv.put("msg", entity.getMsg());
					cv.put("addTime", entity.getAddTime());
					cv.put("unread", entity.getUnread());
					cv.put("tag", entity.getTag());
					cv.put("friendAvatarUrl", entity.getFriendAvatarUrl());
					cv.put("localFile", entity.getLocalFile());
					cv.put("chatfile", entity.getChatfile());
					cv.put("friendNickName",entity.getFriendNickName());
					cv.put("fileUnread", entity.isFileUnread() ? 1 : 0);
					cv.put("msgType", entity.getMsgType());
					cv.put("sendState", entity.getSendState());
					cv.put("succeedTbImageUrl", entity.getSucceedTbImageUrl());
					cv.put("messageExtra", entity.getMessageExtra());
					cv.put("succeedHightImageUrl", entity.getSucceedHightImageUrl());
					cv.put("messageFilePath", entity.getMessageFilePath());
					LogUtil.w("save_msg", "" + entity.getRowId());
					db.beginTransaction();

					try {
						// A rowId of 0 means the message was never stored. The row is inserted and
						// the new rowid is kept on the entity, so later saves of the same object
						// update that row instead of adding a duplicate. If the insert fails,
						// SQLiteDatabase.insert returns -1 and that becomes the rowId.
						if (entity.getRowId() == 0){
							entity.setRowId(db.insert("chatHistory", null, cv));
							// A new row passes its own unread value to the session update. An
							// update passes 0, so saving the same message again does not count it
							// twice.
							ChatManager.getIns().updateGroupMsgSession(entity, entity.getUnread());
						}else {

							db.update("chatHistory", cv, " rowId=" + entity.getRowId(), null);
							ChatManager.getIns().updateGroupMsgSession(entity, 0);
						}

						db.setTransactionSuccessful();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						db.endTransaction();
					}
					db.close();
					ChatManager.getIns().notifyNewMsgcoming();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Writes the same way as saveMsg, but on the caller's thread. OnNewRoomMsgComing calls it
	 * inside its executor task, so the row and its rowId exist before the notification that
	 * follows.
	 */
	public void savePushMsg(final GroupChatEntity entity){
		try {
			ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
			SQLiteDatabase db = helper.getWritableDatabase();
			ContentValues cv = new ContentValues();
			cv.put("roomId", entity.getRoomId());
			cv.put("groupname", entity.getGroupname());
			cv.put("groupimg", entity.getGroupimg());
			cv.put("fromUser", entity.getFromUser());
			cv.put("toUser", entity.getToUser());
			cv.put("msg", entity.getMsg());
			cv.put("addTime", entity.getAddTime());
			cv.put("unread", entity.getUnread());
			cv.put("tag", entity.getTag());
			cv.put("friendAvatarUrl", entity.getFriendAvatarUrl());
			cv.put("localFile", entity.getLocalFile());
			cv.put("chatfile", entity.getChatfile());
			cv.put("friendNickName", entity.getFriendNickName());
			cv.put("fileUnread", entity.isFileUnread() ? 1 : 0);
			cv.put("msgType", entity.getMsgType());
			cv.put("sendState", entity.getSendState());
			cv.put("succeedTbImageUrl", entity.getSucceedTbImageUrl());
			cv.put("messageExtra", entity.getMessageExtra());
			cv.put("succeedHightImageUrl", entity.getSucceedHightImageUrl());
			cv.put("messageFilePath", entity.getMessageFilePath());
			LogUtil.w("save_msg", "" + entity.getRowId());
			db.beginTransaction();

			try {
				if (entity.getRowId() == 0){
					entity.setRowId(db.insert("chatHistory", null, cv));
					ChatManager.getIns().updateGroupMsgSession(entity, entity.getUnread());
				}else {

					db.update("chatHistory", cv, " rowId=" + entity.getRowId(), null);
					ChatManager.getIns().updateGroupMsgSession(entity, 0);
				}

				db.setTransactionSuccessful();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				db.endTransaction();
			}
			db.close();
			ChatManager.getIns().notifyNewMsgcoming();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


   /**
    * Same as savePushMsg.
    */
   public void getSaveMsg(final GroupChatEntity entity){
	   // Runs on the caller's thread. getRoomMsgComing calls it from inside its executor task.
	   try {
		   ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
		   SQLiteDatabase db = helper.getWritableDatabase();
		   ContentValues cv = new ContentValues();
		   cv.put("roomId", entity.getRoomId());
		   cv.put("groupname", entity.getGroupname());
		   cv.put("groupimg", entity.getGroupimg());
		   cv.put("fromUser", entity.getFromUser());
		   cv.put("toUser", entity.getToUser());
		   cv.put("msg", entity.getMsg());
		   cv.put("addTime", entity.getAddTime());
		   cv.put("unread", entity.getUnread());
		   cv.put("tag", entity.getTag());
		   cv.put("friendAvatarUrl", entity.getFriendAvatarUrl());
		   cv.put("localFile", entity.getLocalFile());
		   cv.put("chatfile", entity.getChatfile());
		   cv.put("friendNickName",entity.getFriendNickName());
		   cv.put("fileUnread", entity.isFileUnread() ? 1 : 0);
		   cv.put("msgType", entity.getMsgType());
		   cv.put("sendState", entity.getSendState());
		   cv.put("succeedTbImageUrl", entity.getSucceedTbImageUrl());
		   cv.put("messageExtra", entity.getMessageExtra());
		   cv.put("succeedHightImageUrl", entity.getSucceedHightImageUrl());
		   cv.put("messageFilePath", entity.getMessageFilePath());
		   LogUtil.w("save_msg", "" + entity.getRowId());
		   db.beginTransaction();

		   try {
			   if (entity.getRowId() == 0){
				   entity.setRowId(db.insert("chatHistory", null, cv));
				   ChatManager.getIns().updateGroupMsgSession(entity, entity.getUnread());
			   }else {

				   db.update("chatHistory", cv, " rowId=" + entity.getRowId(), null);
				   ChatManager.getIns().updateGroupMsgSession(entity, 0);
			   }

			   db.setTransactionSuccessful();
		   } catch (Exception e) {
			   e.printStackTrace();
		   } finally {
			   db.endTransaction();
		   }
		   db.close();
		   ChatManager.getIns().notifyNewMsgcoming();
	   } catch (Exception e) {
		   e.printStackTrace();
	   }
   }
	
	public void setRoomMsgListener() {
		// Registers this instance with SmackManager again, the same call the constructor makes.
		SmackManager.getInstance().setRoomMsgListener(this);
	}

	/**
	 * 不应该在UI线程中调用
	 */
	public void exitGroup(String userName,ChatGroupMainEntity group,int currentUserId){
		ChatGroupCommandEntity entity = new ChatGroupCommandEntity();
		entity.setCommand("exit");
		entity.setGroupName(group.getGroupName());
		entity.setGroupId(group.getGroupId()+"");
		entity.setUserId(currentUserId+"");
		entity.setUserNickname(userName);
		// Deletes the room's rows and refreshes its session entry before leaving the room through
		// the XMPP engine.
		deleteHistory(group.getGroupId()+"");
		exitRoom(group.getGroupId()+"");
	}

	public void chatGroupCommand(ChatGroupCommandEntity entity) {
		// Commands match by exact string; any other command is ignored.
		if("kickOff".equals(entity.getCommand())){
			ChatManager.getIns().xiaomishu("【系统提示】你已经被踢出 "+entity.getGroupName()+" 群组。");
			// Leaves the room through the other GroupChatManager class in chat.group.manage, then
			// removes local history and the stored group record.
			com.qualerix.dianshangbao.chat.group.manage.GroupChatManager.getIns().exitRoom(entity.getGroupId()+"");
			deleteHistory(entity.getGroupId()+"");
			GroupInfoDAO.deleteGroupById(entity.getGroupId()+"");
		}else if("exit".equals(entity.getCommand())){
			ChatManager.getIns().xiaomishu("【系统提示】"+entity.getUserNickname()+"已经退出【"+entity.getGroupName()+"】群组。");
		}else if("applyForJoin".equals(entity.getCommand())){
			GroupChatEntity msgEntity = new GroupChatEntity();
			// Multiplied by 1000, the same scale applied to incoming messageTime and in
			// newChatEntity.
			msgEntity.setAddTime(ChatManager.getIns().getAdjustedTime() * 1000L);
			msgEntity.setRoomId(entity.getGroupId());
			msgEntity.setSendState(104);
			msgEntity.setMsg(entity.getUserNickname()+"申请加入"+entity.getGroupName()+"群组。");
			msgEntity.setUnread(1);
			msgEntity.setTag(entity.getUserNickname()+"申请加入"+entity.getGroupName()+"群组。");
			// Stored as an unread local row through the asynchronous saveMsg; nothing is sent to
			// the room.
			saveMsg(msgEntity);
		}
	}

	/**
	 * 接收室消息通知的接口实现
	 */
	@Override
	public synchronized boolean OnNewRoomMsgComing(final XmppMessage message) {
			// The lock covers only the submission of the task. Parsing and saving happen later on
			// the single-thread executor, and the method always returns false.
			try {
				ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
					
					@Override
					public void run() {
						DebugLog.d(message.getUser()  + ": " + message.getMsg());
						if (!TextUtils.isEmpty(message.getMsg())) {
							MsgStructEntity ret = null;
							try {
								// Malformed JSON drops the message without notice, and so does an
								// empty messageContent.
								ret = new Gson().fromJson(message.getMsg(),  MsgStructEntity.class);
							} catch (Exception e) {
								return;
							}

							if (TextUtils.isEmpty(ret.getMessageContent()))
								return;
							LogUtil.d("ret--------------------1",message.getMsg());
							DebugLog.d(message.getUser()  + ": " + ret.toString());

							GroupChatEntity entity = new GroupChatEntity();
							// messageTime is multiplied by 1000 before it is stored, the
							// millisecond scale that the five-minute grouping in getHistory
							// divides by.
							entity.setAddTime(ret.getMessageTime()*1000L);
							// The sender's profile comes from the local user store. When it is
							// missing there, UserInfoDAO.downloadUserInfo is passed the entity
							// itself.
							User cmdResult = UserInfoDAO.getUserInfoByUid(message.getUser());
							if (cmdResult != null) {
								entity.setFriendAvatarUrl(cmdResult.getPic());
								entity.setFriendNickName(cmdResult.getName());
							} else {
								UserInfoDAO.downloadUserInfo(message.getUser(), entity);
							}
							entity.setFromUser(message.getUser());
							entity.setToUser(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
							entity.setMsgType(ret.getMessageType());
							entity.setRoomId(message.getRoomid());
							entity.setGroupimg(message.getRoomImg());
							entity.setGroupname(message.getRoomName());
							entity.setSendState(104);
							entity.setMessageExtra(ret.getMessageExtra());
							entity.setMessageFilePath(ret.getMessageFilePath());
							entity.setSucceedHightImageUrl(ret.getSucceedHightImageUrl());
							entity.setSucceedTbImageUrl(ret.getSucceedTbImageUrl());
							try {
								// Senders URL-encode the content (see sendMsg). If decoding fails,
								// for example on a stray '%', the raw text is stored instead.
								String m  = URLDecoder.decode(ret.getMessageContent(),"UTF-8");
								entity.setMsg(m);
							} catch (UnsupportedEncodingException | IllegalArgumentException e) {
								entity.setMsg(ret.getMessageContent());
								e.printStackTrace();
							}
							entity.setUnread(1);
							DebugLog.d(message.getUser()  + "--3: " + ret.toString());

							// Types 1, 4, 7 and 9 have no file to fetch and are stored at state
							// 104. Every other type is stored at 103 and passed to the other
							// class's downloadMsgFile. Of those, types 2 and -9 start with
							// fileUnread false and the rest start with it true.
							if (entity.getMsgType() == 1
									|| entity.getMsgType() == 4
									|| entity.getMsgType() == 7
									|| entity.getMsgType() == 9) {
								entity.setFileUnread(false);
								entity.setSendState(104);
								DebugLog.d(message.getUser()  + "--5: " + ret.toString());
							} else {
								DebugLog.d(message.getUser()  + "--4: " + ret.toString());
								entity.setSendState(103);
								com.qualerix.dianshangbao.chat.group.manage.GroupChatManager.getIns().downloadMsgFile(entity);
								if (entity.getMsgType() == 2
										|| entity.getMsgType() == -9){
									entity.setFileUnread(false);
								}else {
									entity.setFileUnread(true);
								}

							}
							LogUtil.d("ssss--entity",entity.toString());
							// Written synchronously on this executor thread, so the row and its
							// rowId exist before notifyNewMsgcoming below.
							savePushMsg(entity);
							if (DensityUtils.getSystemShake()) {
							}
							if (ChatManager
									.getIns().shouldNotify && !message.getUser().equals("0") ) {
								switch (entity.getMsgType()) {
								case 1:
									if (TextUtils.isEmpty(entity.getMsg())) {
										 entity.getTag();
									} else {
										entity.getMsg();
									}
									break;
								default:
									break;
								}
							}

							LogUtil.d("ret--------------------2",entity.toString());
							ChatManager.getIns().notifyNewMsgcoming();
						}
					}
				});
			} catch (Exception e) {
				e.printStackTrace();
			}

		return false;
	}

	/**
	 * Follows the same flow as OnNewRoomMsgComing with three differences: messages whose sender
	 * equals the user's own IM number are dropped, only type 1 skips the file download, and the
	 * row is written through getSaveMsg.
	 */
	public synchronized boolean getRoomMsgComing(final XmppMessage message) {
		try{
		ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
			@Override
			public void run() {
				DebugLog.d(message.getUser()  + ": " + message.getMsg());
				if (!TextUtils.isEmpty(message.getMsg())) {
					MsgStructEntity ret = null;
					try {
						ret = new Gson().fromJson(message.getMsg(),  MsgStructEntity.class);
					} catch (Exception e) {
						return;
					}

					if (TextUtils.isEmpty(ret.getMessageContent()))
						return;
					// Messages from the user's own IM number are not stored a second time through
					// this path.
					if (message.getUser().equals(DataManager.getInstance(AijuApplication.getInstance()).getImNo()))
						return;
					LogUtil.d("ret--------------------1",message.getMsg());
					DebugLog.d(message.getUser()  + ": " + ret.toString());
					DebugLog.d(message.getUser()  + "--2: " + ret.toString());
					GroupChatEntity entity = new GroupChatEntity();
					// As in OnNewRoomMsgComing, messageTime is multiplied by 1000 here.
					entity.setAddTime(ret.getMessageTime()*1000L);
					User cmdResult = UserInfoDAO.getUserInfoByUid(message.getUser());
					if (cmdResult != null) {
						entity.setFriendAvatarUrl(cmdResult.getPic());
						entity.setFriendNickName(cmdResult.getName());
					} else {
						UserInfoDAO.downloadUserInfo(message.getUser(), entity);
					}
					entity.setFromUser(message.getUser());
					entity.setToUser(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
					entity.setMsgType(ret.getMessageType());
					entity.setRoomId(message.getRoomid());
					entity.setGroupimg(message.getRoomImg());
					entity.setGroupname(message.getRoomName());
					entity.setExtSmily(false);
					entity.setSendState(104);
					entity.setMessageExtra(ret.getMessageExtra());
					entity.setMessageFilePath(ret.getMessageFilePath());
					entity.setSucceedHightImageUrl(ret.getSucceedHightImageUrl());
					entity.setSucceedTbImageUrl(ret.getSucceedTbImageUrl());
					try {
						String m  = URLDecoder.decode(ret.getMessageContent(),"UTF-8");
						entity.setMsg(m);
					} catch (UnsupportedEncodingException | IllegalArgumentException e) {
						entity.setMsg(ret.getMessageContent());
						e.printStackTrace();
					}
					entity.setUnread(1);
					DebugLog.d(message.getUser()  + "--3: " + ret.toString());

					// Only type 1 counts as having no file here, so types 4, 7 and 9 also take the
					// download branch.
					if (entity.getMsgType() == 1) {
						entity.setFileUnread(false);
						entity.setSendState(104);
						DebugLog.d(message.getUser()  + "--5: " + ret.toString());
					} else {
						DebugLog.d(message.getUser()  + "--4: " + ret.toString());
						entity.setSendState(103);
						com.qualerix.dianshangbao.chat.group.manage.GroupChatManager.getIns().downloadMsgFile(entity);
						if (entity.getMsgType() == 2
								|| entity.getMsgType() == -9){
							entity.setFileUnread(false);
						}else {
							entity.setFileUnread(true);
						}

					}
					LogUtil.d("ssss--entity",entity.toString());
					getSaveMsg(entity);
					if (DensityUtils.getSystemShake()) {
					}
					if (ChatManager
							.getIns().shouldNotify && !message.getUser().equals("0") ) {
						switch (entity.getMsgType()) {
							case 1:
								if (TextUtils.isEmpty(entity.getMsg())) {
									entity.getTag();
								} else {
									entity.getMsg();
								}
								break;
							default:
								break;
						}
					}

					LogUtil.d("ret--------------------2",entity.toString());
					ChatManager.getIns().notifyNewMsgcoming();

				}
			}
		});
	} catch (Exception e) {
		e.printStackTrace();
	}

	return false;

}



	/**
	 * A status of 2 stores the message at state 104 and sends it. A status of 0 or 1 stores it at
	 * 102 and adds a local notice through the other class's sendGroupDeal; any other status gets
	 * an empty notice text.
	 */
	public void sendTextMsg(String groupName,String message, int status,int type) {
		if (TextUtils.isEmpty(groupName)) {
			return;
		}
		GroupChatEntity entity = newChatEntity(groupName,"", "", type, status == 2 ? 104
				: 102);
		entity.setMsg(message);
		saveMsg(entity);
		if (status != 2) {
			// 自己已经不在了该群组中，或者是群组已经被销毁	
			String _message = "";
			if(status==0){
				_message="您不在该群，不能发信息";
			}else if(status==1){
				_message="该群已被销毁";
			}
			com.qualerix.dianshangbao.chat.group.manage.GroupChatManager.getIns().sendGroupDeal(groupName,_message,ChatManager.getIns().getGroupName(),false);
		}
		if (status == 2) {
			// Uses ChatManager's current group name. The entity's fields are read here at once, so
			// it does not matter that saveMsg may still be queued.
			sendMsg(ChatManager.getIns().getGroupName(),entity.getRoomId(), entity.getMsg(), entity.getMsgType(),
					entity.isExtSmily(), "","","","");
		}
	}
	
	
	/**
	 * Uploads only when in_friend is 2; the upload callback then sends and re-saves the message
	 * through fileSendComplete or fileSendFailed.
	 */
	public void sendVoiceMsg(String groupName,int duration, String fileName, int in_friend) {
		GroupChatEntity entity = sendAudioMsg(groupName, duration, fileName, in_friend);
		if (in_friend == 2) {
			uploadMsgFile(entity);
		}
	}

	
	/**
	 * Stores type 3 with the duration copied as text into both tag and messageExtra, so 7 becomes
	 * "7". The state is 101 when in_friend is 2; otherwise it is 102 and the same notice as in
	 * sendTextMsg is added.
	 */
	public GroupChatEntity sendAudioMsg(String groupName,int duration,  String filePath, int in_friend) {
		GroupChatEntity entity = newChatEntity(groupName,filePath, "", 3, in_friend == 2 ? 101 : 102);
		entity.setTag("" + duration);
		entity.setMessageExtra(""+duration);
		saveMsg(entity);
		if (in_friend != 2) {
			// 自己已经不在了该群组中，或者是群组已经被销毁	
			String _message = "";
			if(in_friend==0){
				_message="您不在该群，不能发信息";
			}else if(in_friend==1){
				_message="该群已被销毁";
			}
			com.qualerix.dianshangbao.chat.group.manage.GroupChatManager.getIns().sendGroupDeal(groupName,_message,ChatManager.getIns().getGroupName(),false);
		}
		return entity;
	}
	
	
	/**
	 * Stores type 2 at state 101 with the extSmily flag set. This method only saves; it neither
	 * uploads nor sends.
	 */
	public GroupChatEntity sendExtSmilyMsg(String groupName,String uri,String extSmilyName) {
		GroupChatEntity entity = newChatEntity(groupName,uri, "", 2, 101);
		entity.setExtSmily(true);
		entity.setExtSmilyName(extSmilyName);
		saveMsg(entity);
		return entity;
	}
	
	/**
	 * @param chatfile 临时压缩图片绝对路径
	 * @param picLink 原图完整路径
	 */
	public void sendChatPicture(String groupName,String picLink,String chatfile,int in_friend) {
		// picLink is stored as localFile and chatfile as chatfile. Because the type is 2,
		// uploadMsgFile later uploads chatfile.
		GroupChatEntity entity = sendPictureMsg(groupName, picLink,chatfile, in_friend);
		if (in_friend == 2) {
			uploadMsgFile(entity);
		}
	}
	
	/**
	 * Uses the same state and notice rules as sendAudioMsg, with type 2.
	 */
	public GroupChatEntity sendPictureMsg(String groupName,String picLink,String chatfile,int in_friend) {
		GroupChatEntity entity = newChatEntity(groupName,picLink,chatfile, 2, in_friend == 2 ? 101 : 102);
		saveMsg(entity);
		if (in_friend != 2) {
			// 自己已经不在了该群组中，或者是群组已经被销毁	
			String _message = "";
			if(in_friend==0){
				_message="您不在该群，不能发信息";
			}else if(in_friend==1){
				_message="该群已被销毁";
			}
			com.qualerix.dianshangbao.chat.group.manage.GroupChatManager.getIns().sendGroupDeal(groupName,_message,ChatManager.getIns().getGroupName(),false);
		}
		return entity;
	}
	
	
	
	
	/**
	 * Type 8, uploaded through uploadMsgVideo only when in_friend is 2.
	 */
	public  void  sendGroupVideo(String groupName,String path,int in_friend){
		GroupChatEntity entity = sendVideoMsg(groupName, path, "",in_friend);
		if (in_friend == 2) {
			uploadMsgVideo(entity);
		}
	}
	
	
	/**
	 * Uses the same state and notice rules as sendPictureMsg, with type 8.
	 */
	public GroupChatEntity sendVideoMsg(String groupName,String picLink,String chatfile,int in_friend){
		GroupChatEntity entity = newChatEntity(groupName,picLink,chatfile, 8, in_friend == 2 ? 101 : 102);
		saveMsg(entity);
		if (in_friend != 2) {
			// 自己已经不在了该群组中，或者是群组已经被销毁	
			String _message = "";
			if(in_friend==0){
				_message="您不在该群，不能发信息";
			}else if(in_friend==1){
				_message="该群已被销毁";
			}
			com.qualerix.dianshangbao.chat.group.manage.GroupChatManager.getIns().sendGroupDeal(groupName,_message,ChatManager.getIns().getGroupName(),false);
		}
		return entity;
	}

	/**
	 * 阅后即焚消息
	 */
	public GroupChatEntity sendSecretMsg(String groupName,String fileName) {
		// Stores type -7 at state 101; this method neither uploads nor sends it.
		GroupChatEntity entity = newChatEntity(groupName,fileName, "", -7, 101);
		saveMsg(entity);
		return entity;
	}
	
	/**
	 * 群组处理自己被踢出消息
	 * @param groupName 群组ID
	 * @param message 提示内容
	 * @param groupNamed 群组名称
	 * @param sendmsg 是否同时发送到群组
	 */
	public void sendGroupDeal(String groupName,String message,String groupNamed,boolean sendmsg) {
		if (TextUtils.isEmpty(groupName))
			return;
		// The group name is set on ChatManager first because newChatEntity copies getGroupName
		// into groupname.
		ChatManager.getIns().setGroupName(groupNamed);
		GroupChatEntity entity = newChatEntity(groupName,"", "", 6, 104);
		entity.setMsg(message);
		saveMsg(entity);
		if (sendmsg) {
			// The ten-argument sendMsg sends on the caller's thread, not through the executor.
			sendMsg(ChatManager.getIns().getGroupName(),entity.getRoomId(), entity.getMsg(), entity.getMsgType(),
					entity.isExtSmily(), "","","","",true);
		}
	}
	
	/**
	 * 创建一条新消息
	 * @param to
	 * @param fileName
	 * @param description
	 * @param msgType
	 * @param sendState
	 * @return
	 */
	private GroupChatEntity newChatEntity(String to, String fileName,
										  String description, int msgType, int sendState) {
		// Every send path builds its message here. The sender is the user's own IM number, roomId
		// is the target, addTime is ChatManager's adjusted time times 1000, groupimg is empty and
		// groupname comes from ChatManager.
		GroupChatEntity entity = new GroupChatEntity();
		entity.setFromUser(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
		entity.setRoomId(to);
		entity.setLocalFile(fileName);
		entity.setChatfile(description);
		entity.setMsgType(msgType);
		entity.setSendState(sendState);
		entity.setAddTime(ChatManager.getIns().getAdjustedTime() * 1000L);
		entity.setGroupimg("");
		entity.setGroupname(ChatManager.getIns().getGroupName());
		return entity;
	}

	/***
	 * 上传消息文件
	 * @param entity
	 */
	public void uploadMsgFile(final GroupChatEntity entity) {
		//开始上传文件
		String fileChatImg;
		//图片消息上传压缩图，其它上传本地文件
		if (entity.getMsgType()==2){
			//压缩图
			fileChatImg=entity.getChatfile();
		}else {
			//原图
			fileChatImg=entity.getLocalFile();
		}
		// visit_id, user_id and is_im_file are serialised into one JSON string. That same string
		// is both sent as param and signed, so it must not be rebuilt separately for either use.
		Map<String, String> map= new HashMap<>();
		map.put("visit_id",DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id());
		map.put("user_id",DataManager.getInstance(AijuApplication.getInstance()).getUserID()+"");
		map.put("is_im_file","1");
		Gson gson=new Gson();
		String json=gson.toJson(map);
		// The signature is the lowercase MD5 of "method", the method name, "param", that JSON and
		// a fixed suffix, in that order. It has to agree with the method value posted below.
		String s="methodUpload/upload_mobileparam"+json+"SIGN_SALT";
		String s1;
		s1= Md5Util.md5(s).toLowerCase();
		LogUtil.w("upfile",fileChatImg);
		File file=new File(fileChatImg);
		String targetUrl="http://oa.upload.example/oa/ApiMobile/index";
		HttpUtil.HttpCallback callback=new HttpUtil.HttpCallback<String>() {
			@Override
			public void onError(Request request, Exception e) {
				LogUtil.w("upfile_fail","sdsdssd");
				GroupChatManager.getIns().fileSendFailed(entity);
				e.printStackTrace();
			}

			@Override
			public void onResponse(String response) {
				LogUtil.w("upfile",response);
				try {
					// An empty response calls neither fileSendComplete nor fileSendFailed, so the
					// entity keeps the state it had.
					if (!TextUtils.isEmpty(response)){
						JSONObject object=new JSONObject(response);
						// Only code "0" counts as success. Other codes, or a response that cannot
						// be parsed, call fileSendFailed.
						if (object.getString("code").equals("0")){
							// The data field holds a JSON string whose result field is itself a
							// JSON string, which is why the parsing is nested down to full_file
							// and full_file_thumb.
							String data=object.getString("data");
							JSONObject jsonData=new JSONObject(data);
							String result=jsonData.getString("result");
							JSONObject jsonObject=new JSONObject(result);
							String full_file_large=jsonObject.getString("full_file");
							String full_file_thumb=jsonObject.getString("full_file_thumb");
							LogUtil.w("upfile",full_file_large);
							//高清原图url
							entity.setSucceedHightImageUrl(full_file_large);
							//缩略图
							entity.setSucceedTbImageUrl(full_file_thumb);
							// For type 2, the thumbnail URL becomes the message body and the
							// temporary compressed file is deleted; other types carry the full
							// file URL.
							if (entity.getMsgType()==2){
								entity.setMsg(full_file_thumb);
								//删除压缩图
								File f=new File(entity.getChatfile());
								f.delete();
							}else {
								entity.setMsg(full_file_large);
							}
							GroupChatManager.getIns().fileSendComplete(entity);
						}else {
							GroupChatManager.getIns().fileSendFailed(entity);
						}
					}
				}catch (Exception e){
					e.printStackTrace();
					GroupChatManager.getIns().fileSendFailed(entity);
				}
			}
		};
		HttpUtil.postAsyn(targetUrl,callback,file,"uploadFile",
				new HttpUtil.HttpParam("method", "Upload/upload_mobile"),
				new HttpUtil.HttpParam("param",json),
				new HttpUtil.HttpParam("sign",s1));

	}


	/**
	 * Uploads the video in one request together with a JPEG named after the current time
	 * (yyyyMMddHHmmss) when BitmapUtils returns a file, using the same param and signature scheme
	 * as uploadMsgFile.
	 */
	public void uploadMsgVideo(final GroupChatEntity entity) {
		try {
			String fileName=entity.getLocalFile();
			Map<String, String> map= new HashMap<>();
			map.put("visit_id",DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id());
			map.put("user_id",DataManager.getInstance(AijuApplication.getInstance()).getUserID()+"");
			map.put("is_im_file","1");
			Gson gson=new Gson();
			String json=gson.toJson(map);
			String s="methodUpload/upload_mobileparam"+json+"SIGN_SALT";
			String s1;
			s1= Md5Util.md5(s).toLowerCase();
			LogUtil.w("upfile",fileName);
			File file=new File(fileName);
			String targetUrl="http://oa.upload.example/oa/ApiMobile/index";
			SimpleDateFormat s3 = new SimpleDateFormat("yyyyMMddHHmmss");
			String date = s3.format(new Date());
			File imageFile=BitmapUtils.saveBitMapToFile(AijuApplication.getInstance(),date+".jpg",BitmapUtils.getBitmap(fileName),true);
			//待上传的文件：视频及其截图
			List<File> files=new ArrayList<File>();
			files.add(file);
			if (imageFile!=null){
				files.add(imageFile);
			}
			//定义文件的标签名称
			List<String> fbz=new ArrayList<String>();
			if(files!=null && files.size()>0){
				for(int i=0;i<files.size();i++){
					// Part names follow list order: uploadfile0 is the video and uploadfile1 is
					// the image, when present.
					fbz.add("uploadfile"+i);
				}
			}
			//定义一个返回长度的File类型对象并赋值
			File[] file_m = files.toArray(new File[0]);
			//定义文件标签名称的String型数组并赋值
			String[] fbz_m = fbz.toArray(new String[0]);
			HttpUtil.HttpCallback callback=new HttpUtil.HttpCallback<String>() {
				@Override
				public void onError(Request request, Exception e) {
					LogUtil.w("upfile_fail","sdsdssd");
					GroupChatManager.getIns().fileSendFailed(entity);
					e.printStackTrace();
				}

				@Override
				public void onResponse(String response) {
					LogUtil.w("upfile",response);
					try {
						if (!TextUtils.isEmpty(response)){
							JSONObject object=new JSONObject(response);
							if (object.getString("code").equals("0")){
								String data=object.getString("data");
								Gson gson=new Gson();
								UploadChatVideoModel uploadChatVideoModel=gson.fromJson(data,UploadChatVideoModel.class);
								// With more than one record, result 0 gives the video URL and
								// result 1 the thumbnail; otherwise result 0 supplies both.
								if (uploadChatVideoModel.getTotal_records()>1){
									String full_file_video=((ChatImageList) uploadChatVideoModel.getResult().get(0)).getFull_file();
									String full_file_image=((ChatImageList) uploadChatVideoModel.getResult().get(1)).getFull_file();
									entity.setMsg(full_file_video);
									//缩略图
									entity.setSucceedTbImageUrl(full_file_image);
								}else {
									String full_file_video=((ChatImageList) uploadChatVideoModel.getResult().get(0)).getFull_file();
									String full_file_image=((ChatImageList) uploadChatVideoModel.getResult().get(0)).getFull_file();
									entity.setMsg(full_file_video);
									//缩略图
									entity.setSucceedTbImageUrl(full_file_image);
								}
								GroupChatManager.getIns().fileSendComplete(entity);
							}else {
								GroupChatManager.getIns().fileSendFailed(entity);
							}
						}
					}catch (Exception e){
						e.printStackTrace();
						GroupChatManager.getIns().fileSendFailed(entity);
					}
				}
			};
			HttpUtil.postAsyn(targetUrl,callback,file_m,fbz_m,
					new HttpUtil.HttpParam("method", "Upload/upload_mobile"),
					new HttpUtil.HttpParam("param",json),
					new HttpUtil.HttpParam("sign",s1));
		}catch (Exception e){
			// Errors raised before the request is posted are only printed. fileSendFailed is not
			// called, so the entity keeps its stored state.
			e.printStackTrace();
		}

	}

	public void downloadMsgFile(final GroupChatEntity entity) {
		String url = entity.getMsg();
		// The download URL is the message body, except for type 2, which uses the high-resolution
		// image URL.
		if (2 == entity.getMsgType()) {
			url = entity.getSucceedHightImageUrl();
		}

		FileDownloader.download(AijuApplication.getInstance(), url, new FileDownloader.DownloadCallback() {
			@Override
			public void updownload(int precent) {
				DebugLog.d("percent:" + precent);
			}

			@Override
			public void success(String path) {
				DebugLog.d("文件下载成功：" + path);
				// The local path and state 104, or state 105 on failure, are stored through
				// saveMsg, which updates the existing row when rowId is set.
				entity.setSendState(104);
				entity.setLocalFile(path);
				saveMsg(entity);
			}

			@Override
			public void failed() {
				DebugLog.d("文件下载失败！");
				entity.setSendState(105);
				saveMsg(entity);
			}
		});
	}

	protected void fileSendComplete(GroupChatEntity entity) {
		// State 203 is set before sending. The message goes out with the uploaded URLs and is then
		// saved again so the row holds the URLs and the new state.
		entity.setSendState(203);
		sendMsg(ChatManager.getIns().getGroupName(),entity.getRoomId(), entity.getMsg(), entity.getMsgType(),
				entity.isExtSmily(), "",entity.getMessageExtra(),entity.getSucceedTbImageUrl(),entity.getSucceedHightImageUrl());
		if (entity.getMsgType()==-7){
			//阅后即焚
		}
		saveMsg(entity);
	}

	protected void fileSendFailed(GroupChatEntity entity) {
		// 102 is the same state the send methods give to messages that were not sent.
		entity.setSendState(102);
		saveMsg(entity);;
	}

	/**
	 * Deletes every row of the room, then refreshes the session entry from the newest remaining
	 * row, which is normally null since none remain.
	 */
	public void deleteHistory(String friend) {
		ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		db.delete("chatHistory", "roomId=?",new String[] {String.valueOf(friend)});
		db.close();
		GroupChatEntity entity = getLatestHistory(friend);
		ChatManager.getIns().updateGroupMsgSession(entity, 0);
	}




	public void sendMsg(final String groupName,final String fromUserId, String content,int type, boolean isExtSmily,String extSmilyName,
						String messageExtra,String succeedTbImageUrl,String succeedHightImageUrl) {
		try {

			// Content is URL-encoded as UTF-8, and the receive paths decode it with URLDecoder.
			// Packing happens on the caller's thread; sending and pushCheckConn run later on the
			// executor.
			final XmppMessage msg=ChatManager.getIns().packXmppMsg(fromUserId, URLEncoder.encode(content,"UTF-8"),
					type,isExtSmily,extSmilyName,true,messageExtra,succeedTbImageUrl,succeedHightImageUrl);

			ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
			@Override
			public void run() {

				SmackManager.getInstance().sendGroupMessage(groupName,fromUserId,msg);
				ChatManager.getIns().pushCheckConn();
			}
		});}catch (Exception e){
			e.printStackTrace();
		}
	}


	public void sendMsg(final String groupName,final String fromUserId, String content,int type, boolean isExtSmily,String extSmilyName
	,String messageExtra,String succeedTbImageUrl,String succeedHightImageUrl,boolean isSys) {
		try {
			// Unlike the nine-argument overload, this sends on the caller's thread and does not
			// call pushCheckConn.
			XmppMessage msg=ChatManager.getIns().packXmppMsg(fromUserId, URLEncoder.encode(content,"UTF-8"),
					type,isExtSmily,extSmilyName,true,messageExtra,succeedTbImageUrl,succeedHightImageUrl);
			SmackManager.getInstance().sendGroupMessage(groupName,fromUserId,msg);
		}catch (Exception e){
			e.printStackTrace();
		}

	}


	/**
	 * 踢出群成员
	 * @param groupName 群名称
	 * @param groupId 群id
	 * @param userId 被踢出人id
	 */
	public void kickOutOfGroupChat(String groupName,String groupId,int userId){
		ChatGroupCommandEntity entity = new ChatGroupCommandEntity();
		entity.setCommand("kickOff");
		entity.setGroupName(groupName);
		entity.setGroupId(groupId);
		entity.setUserId(userId+"");
	}
	
	/**
	 * 申请加入群组
	 * @param groupName 群名称
	 * @param groupId 群id
	 * @param userId 申请人id
	 * @param userNickname 申请人昵称
	 */
	public void applyForJoinGroup(String groupName,String groupId,int userId,String userNickname){
		ChatGroupCommandEntity entity = new ChatGroupCommandEntity();
		entity.setCommand("applyForJoin");
		entity.setGroupName("【"+groupName+"】");
		entity.setGroupId(groupId);
		entity.setUserNickname("【"+userNickname+"】");
		entity.setUserId(userId+"");
	}

	/**
	 * Each logged-in user gets a separate database named "groupchat" plus the user id. Every
	 * caller builds a new helper and closes its connection after use.
	 */
	class ChatHistoryDbHelper extends SQLiteOpenHelper {

		public ChatHistoryDbHelper() {
			// The schema version is 29; raising it runs onUpgrade, which drops the table.
			super(AijuApplication.getInstance(), "groupchat" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), null, 29);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			// The table has no declared key column, so every lookup and update uses SQLite's
			// implicit rowid. The roomId index serves the per-room queries.
			db.execSQL("CREATE TABLE IF NOT EXISTS chatHistory (roomId varchar(30),"
					+ "groupname varchar(100),groupimg varchar(500), msg varchar(1000),"
					+ "tag varchar(20),friendAvatarUrl varchar(500),"
					+ "friendNickName varchar(100),localFile varchar(500),"
					+ "fromUser varchar(30),toUser varchar(30), addTime integer,"
					+ "unread integer default 1,sendState int default 203,"
					+ "msgType int default 1,"
					+ "fileUnread int default 1,succeedTbImageUrl varchar(300),"
					+ "messageExtra varchar(20),succeedHightImageUrl varchar(300),"
					+ "messageFilePath varchar(300),userid varchar(20),chatfile varchar(600))");
			db.execSQL("create index if not exists groupchat_index on chatHistory ("
					 + "roomId" + ")");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int arg1, int arg2) {
			// Any version change deletes all stored group messages before the table is recreated.
			db.execSQL("DROP TABLE 'chatHistory'");
            onCreate(db);
		}
	}

	public void deleteChatRecord(long rowid) {
		ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
		// Assigns the instance db field rather than a local variable, the only method here that
		// does so.
		db = helper.getWritableDatabase();
        // Deletes by the implicit rowid, the same id saveMsg stores on the entity.
        db.execSQL("delete from "+"chatHistory"+" where rowid="+rowid);
		db.close();
	}

	public void deleteCurHistory(GroupChatEntity entity) {
		ChatHistoryDbHelper helper = new ChatHistoryDbHelper();
		SQLiteDatabase db = helper.getWritableDatabase();
		// After removing the row, the room's session entry is refreshed from the newest remaining
		// row, or from null when the room is now empty.
		db.execSQL("delete from " + "chatHistory" + " where rowid='" + entity.getRowId()
				+ "'");
		db.close();
		GroupChatEntity e = getLatestHistory(entity.getRoomId());
		ChatManager.getIns().updateGroupMsgSession(e, 0);
	}
}
