/*
 * Runs one-to-one chat for the signed-in account. It logs in to the XMPP server through
 * SmackManager and attaches listeners, turns incoming XMPP messages and push payloads into
 * ChatEntity records, and sends outgoing text and uploaded files. Messages are kept in a
 * per-account SQLite records database, and a second per-account database holds one summary row per
 * conversation with preview text, unread count and pin flag. Most record writes go through saveMsg
 * or savePushMsg, which also rebuild the matching session row through updateMsgSession; watchers
 * are then told on the main thread. The single shared instance also holds state set by callers,
 * such as the current peer, the room and the last looked-up nickname and avatar.
 */
package com.qualerix.dianshangbao.chat.manage;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.qualerix.ecbao.ui.activity.WelcomeActivity;
import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.group.manage.GroupChatManager;
import com.qualerix.dianshangbao.chat.group.model.GroupChatEntity;
import com.qualerix.dianshangbao.chat.listener.XmppListener;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.ChatSessionEntity;
import com.qualerix.dianshangbao.chat.model.IMPushMessageModel;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.qualerix.dianshangbao.chat.model.UploadChatVideoModel;
import com.qualerix.dianshangbao.chat.model.XmppAccount;
import com.qualerix.dianshangbao.chat.model.XmppMessage;
import com.qualerix.dianshangbao.chat.tools.TopMessage;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.dianshangbao.net.HttpUtil;
import com.qualerix.ecbao.R;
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
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BitmapUtils;
import unnamed.DebugLog;
import unnamed.DensityUtils;
import unnamed.ExecutorManager2;
import unnamed.FileDownloader;
import unnamed.GsonHolder;
import unnamed.LogUtil;
import unnamed.Md5Util;
import unnamed.Request;
import unnamed.ToastUtil;

/**
 * The instance serves as the connection, push and message listener for both XmppEngine and
 * SmackManager. Those callbacks arrive in OnConnectChanged, onConnectError, OnNewPushMessage and
 * onNewMessageComing near the end of the class.
 */
public class ChatManager implements XmppListener.IXmppConnectionListener, XmppListener.IXmppMsgPushListener, XmppListener.IXmppSMSListener {

    /**
     * One fixed notification id is shared by notify and clearNotify. Each new chat notification
     * therefore replaces the previous one instead of stacking, and clearNotify removes that single
     * entry.
     */
    private static final int MSG_NOTIFY_ID = 4453109;
    /**
     * Passed to XmppEngine as the service domain in init. The host address itself comes from the
     * server list held by HttpManager.
     */
    public static final String SERVER_DOMAIN = "203.0.113.10";
    /**
     * 5222 is the usual XMPP client port. init passes the literal 5222 rather than this constant,
     * so editing the constant alone does not change the port XmppEngine connects to.
     */
    public static final int PORT = 5222;

    /**
     * Creates the shared instance on the first call and returns that same object afterwards. The
     * constructor is private, so this method is the only way to get an instance.
     */
    public static ChatManager getIns() {
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }



    /**
     * Page size used by getHistory. Page n loads the newest (n + 1) * 12 records, so page 0 reads
     * 12 rows and page 2 reads 36, before time tag rows are added.
     */
    public static final int PAGE_SIZE = 12;

    private static ChatManager instance;
    private XmppEngine xmppEngine;
    /**
     * -1 means the value has not been loaded yet. getInviteUnlocked then reports 0 and asks
     * refreshInviteUnlocked to load it.
     */
    private int inviteUnlocked=-1;
    /**
     * Nickname and avatar from the most recent user lookup. sendMessage and sendGifMessage
     * overwrite them. newChatEntity, newMissedCall and onNewCallLog copy them into new records, so
     * a record gets whatever an earlier call stored when no lookup has happened since.
     */
    public String nickName, avatarUrl;
    /**
     * Gift configuration, parsed on demand by getGiftJson from the stored "giftJson" setting. It
     * stays null while the setting is empty or cannot be parsed.
     */
    public JSONObject giftJson;
    private JSONObject papaJson;
    public boolean needLoadingWelcomeActivity = true;
    /**
     * Cached value of the "xmppTimeDelay" setting. 0 counts as "not loaded", so getTimeDelay reads
     * the setting again on every call while the stored value is 0.
     */
    private long timeDelay=0;
    public String groupName;
    public String joinRoomList;
    private SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private HashMap<String, String> vipGifMap = new HashMap<String, String>();
    /**
     * Room id set by callers through setRoomId. It holds "0" until a caller sets it.
     */
    private String roomId = "0";

    /**
     * Brings the local smack session to a logged-in state. With no session yet, it creates one and
     * logs in without attaching listeners. If the session is already logged on, it only
     * re-registers the chat, push, message, room and invite listeners. Otherwise it reconnects,
     * logs in again and attaches the listeners. Any exception is printed and swallowed, so callers
     * get no failure signal.
     */
    private void CheckOpenfireStatus(String account, String passwd) {

        LogUtil.w("xmpp",account+"----"+passwd);
        try {
            if (smack == null) {
                LogUtil.w("xmppp", "1");
                smack = new SmackManager();
                smack.login(account, passwd);
            } else {
                if (smack.isLogon() == true) {
                    LogUtil.w("xmppp", "2");
                    smack.regChatListenter();
                    smack.setMsgPushListener(this);
                    smack.setSMSListener(this);
                    GroupChatManager.getIns().setRoomMsgListener();
                    smack.InviteListener();
                } else {
                    LogUtil.w("xmppp", "3");
                    smack.rePeatConnect();
                    smack.login(account, passwd);
                    smack.setMsgPushListener(this);
                    smack.setSMSListener(this);
                    GroupChatManager.getIns().setRoomMsgListener();
                    smack.InviteListener();
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Loads the delay from application settings on first use and keeps it in timeDelay. A stored
     * value of 0 cannot be told apart from "not loaded", so that case reads the settings each
     * time.
     */
    private long getTimeDelay(){
        if(0==timeDelay){
            timeDelay=AijuApplication.getInstance().getSetting().getLong("xmppTimeDelay",0);
        }
        return timeDelay;
    }


    /**
     * Derives a password as the MD5 digest of the user id followed by a fixed suffix. The same id
     * therefore gives the same password on every call and on every device.
     */
    private String buildPassword(String userid) {

        DebugLog.d("xmpp account:" + userid);

        String pass = Md5Util.md5(userid + "PASSWORD_SALT_PLACEHOLDER");
        return pass;
    }

    /**
     * Counts session rows with the same time, notify type and peer id. It returns true only when
     * at least one row matches; an empty cursor counts as zero. The database is closed before
     * returning.
     */
    private boolean checkRecordIsHave(ChatEntity record) {
        boolean isHave = false;
        SQLiteDatabase db = new SessionDbHelper().getReadableDatabase();
        Cursor cursor = db.rawQuery("select count(1) as num from MsgSessions where time=? and msg_type=? and im_no=?",
                new String[]{String.valueOf(record.getAddTime()), String.valueOf(record.getNotifyType()), record.getFromUser()});
        int num = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            num = !cursor.isAfterLast() ? cursor.getInt(cursor.getColumnIndex("num")) : 0;
            cursor.close();
        }
        db.close();
        if (num > 0) {
            isHave = true;
        } else {
            isHave = false;
        }
        return isHave;
    }

    /**
     * Creates the per-peer table "MsgRecords_<talkType>" in the given database if it does not
     * exist yet. RecordDbHelper.onCreate only builds the shared MsgRecords table, so picSaveMsg
     * and updatePicSaveMsg must call this before writing. The column defaults are unread 1,
     * sendState 203, msgType 1 and fileUnread 1.
     */
    private void createMsgTable(String talkType, SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS '" + RecordDbHelper.getTableName(talkType) + "' ('msg' text," +
                "'tag' text,'friendAvatarUrl' text,'friendNickName' text," +
                "'localFile' text,'friendIsPrincess' int,'fromUser' text,'lat' text,'lon' text,'toUser' text, 'addTime'" +
                " integer,'extSmily' int,'extSmilyName' text,'unread' integer default 1 ,'sendState' int default 203," +
                "'msgType' int default 1,'userOp' int default 0,'fileUnread' int default 1,'succeedTbImageUrl' text," +
                "'messageExtra', text," +
                "'succeedHightImageUrl' text,'messageFilePath' text)");
    }

    /**
     * Turns a push payload into a notification session row. It builds a ChatEntity from the
     * payload, applies the pin and mute settings for the mapped id, and hands the record to
     * addNotifyMession, which writes the MsgSessions row and notifies watchers.
     */
    private void dataDeal(IMPushMessageModel model) {
        ChatEntity record = new ChatEntity();
        // push_time is in seconds. Multiplying by the long literal 1000L keeps the product in long
        // arithmetic, so 1500 seconds becomes 1500000 milliseconds without int overflow.
        record.setAddTime(model.getPush_time() * 1000L);
        record.setFromUser(model.getUserid());
        // Sender and receiver both get the mapped push id. addNotifyMession keys the session row
        // on the sender, so every push of the same type lands in one conversation row.
        record.setToUser(model.getUserid());
        record.setMsg(model.getContent());
        record.setUserOp(true);
        record.setUnread(1);
        record.setFriendAvatarUrl("sdds");
        record.setFriendNickName(model.getTitle());
        record.setSendState(203);
        // The push type becomes the session's msg_type. getMsgSession and getMsgSessionBack later
        // merge the unread counts of types 2 and 6 and keep only one of those two rows.
        record.setNotifyType(model.getType());
        try {
            // A pin setting for this id marks the row as top. If the settings lookup throws, the
            // error is printed and the row stays unpinned.
            if (TopMessage.getChatSet(model.getUserid())) {
                record.setTopnews(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // When notices are muted for this id, the method returns before any row is written, so
            // the payload leaves no trace in the session list.
            if (TopMessage.getNoticeSet(model.getUserid())) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        addNotifyMession(record);
    }

    private SharedPreferences getCacheSetting() {
        return AijuApplication.getInstance().getSharedPreferences("chatsessionCache", Context.MODE_PRIVATE);
    }

    /**
     * Background login worker. It reads the account and password from DataManager, asks
     * SmackManager for the user's online state, and takes the matching reconnect path. It then
     * posts MSG_LOGIN to mHandler on the main looper with a result code of 0 to 3 in msg.obj,
     * matching the branch taken.
     */
    class LoginThread extends Thread {
        private int retryLimit = 100;

        public LoginThread() {
        }

        public LoginThread(String threadName) {
            super(threadName);
        }

        @Override
        public void run() {
            String account = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
            String pass = DataManager.getInstance(AijuApplication.getInstance()).getUser().getIm_password();
            int ret=0;
            try {
                // State 0: reset the connection with checkConnectStatus(0), then log in. The chat
                // listener is registered whatever the result, but the push, message, room and
                // invite listeners are attached only when login returns true.
                int nUserState = SmackManager.getInstance().IsUserOnLine(account);
                if(nUserState==0){
                    SmackManager.getInstance().checkConnectStatus(0);
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("name", DataManager.getInstance(AijuApplication.getInstance()).getUser().getName());
                    boolean b = SmackManager.getInstance().login(account, pass);
                    SmackManager.getInstance().regChatListenter();
                    if (b) {
                        SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                        SmackManager.getInstance().setSMSListener(ChatManager.this);
                        GroupChatManager.getIns().setRoomMsgListener();
                        SmackManager.getInstance().InviteListener();
                    }
                }else if(nUserState==1){
                    ret=1;
                    SmackManager.getInstance().regChatListenter();
                    SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                    SmackManager.getInstance().setSMSListener(ChatManager.this);
                    GroupChatManager.getIns().setRoomMsgListener();
                    SmackManager.getInstance().InviteListener();
                }else if(nUserState==2){
                    ret=2;
                    SmackManager.getInstance().checkConnectStatus(2);
                    SmackManager.getInstance().login(account, pass);
                    SmackManager.getInstance().regChatListenter();
                    SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                    SmackManager.getInstance().setSMSListener(ChatManager.this);
                    GroupChatManager.getIns().setRoomMsgListener();
                    SmackManager.getInstance().InviteListener();
                }else{
                    ret=3;
                    SmackManager.getInstance().checkConnectStatus(0);
                    SmackManager.getInstance().login(account, pass);
                    SmackManager.getInstance().regChatListenter();
                    SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                    SmackManager.getInstance().setSMSListener(ChatManager.this);
                    GroupChatManager.getIns().setRoomMsgListener();
                    SmackManager.getInstance().InviteListener();
                }

                // A fresh Message carries the branch code in obj. If an exception is thrown
                // earlier in the try block, no MSG_LOGIN is posted at all.
                Message msg = new Message();
                msg.what = MSG_LOGIN;
                msg.obj=ret;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Runs the same state check and login sequence as LoginThread.run, wrapped as a Runnable so it
     * can be handed to a handler or an executor. It reports to mHandler in the same way.
     */
    Runnable mBackgroundRunnable = new Runnable() {
        @Override
        public void run() {
            String account = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
            String pass = DataManager.getInstance(AijuApplication.getInstance()).getUser().getIm_password();
            int ret=0;
            try {
                int nUserState = SmackManager.getInstance().IsUserOnLine(account);
                if(nUserState==0){
                    SmackManager.getInstance().checkConnectStatus(0);
                    Map<String, String> attributes = new HashMap<String, String>();
                    attributes.put("name", DataManager.getInstance(AijuApplication.getInstance()).getUser().getName());
                    boolean b = SmackManager.getInstance().login(account, pass);
                    SmackManager.getInstance().regChatListenter();
                    if (b) {
                        SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                        SmackManager.getInstance().setSMSListener(ChatManager.this);
                        GroupChatManager.getIns().setRoomMsgListener();
                        SmackManager.getInstance().InviteListener();
                    }
                }else if(nUserState==1){
                    ret=1;
                    SmackManager.getInstance().regChatListenter();
                    SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                    SmackManager.getInstance().setSMSListener(ChatManager.this);
                    GroupChatManager.getIns().setRoomMsgListener();
                    SmackManager.getInstance().InviteListener();
                }else if(nUserState==2){
                    ret=2;
                    SmackManager.getInstance().checkConnectStatus(2);
                    SmackManager.getInstance().login(account, pass);
                    SmackManager.getInstance().regChatListenter();
                    SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                    SmackManager.getInstance().setSMSListener(ChatManager.this);
                    GroupChatManager.getIns().setRoomMsgListener();
                    SmackManager.getInstance().InviteListener();
                }else{
                    ret=3;
                    SmackManager.getInstance().checkConnectStatus(0);
                    SmackManager.getInstance().login(account, pass);
                    SmackManager.getInstance().regChatListenter();
                    SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                    SmackManager.getInstance().setSMSListener(ChatManager.this);
                    GroupChatManager.getIns().setRoomMsgListener();
                    SmackManager.getInstance().InviteListener();
                }

                Message msg = new Message();
                msg.what = MSG_LOGIN;
                msg.obj=ret;
                mHandler.sendMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * Opens one sessions database per IM account, named "MsgSessions" plus the account number, so
     * switching accounts switches session lists. Methods here create a new helper for each
     * operation and close the database when done.
     */
    class SessionDbHelper extends SQLiteOpenHelper {

        public SessionDbHelper() {
            super(AijuApplication.getInstance(), "MsgSessions" + DataManager.getInstance(AijuApplication.getInstance()).getImNo(), null, 10);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // Holds one row per conversation. Private chats are keyed by im_no and groups by
            // roomId. The update paths delete the old row and insert a new one instead of updating
            // in place, so rowid grows with each change.
            db.execSQL("CREATE TABLE IF NOT EXISTS 'MsgSessions' ('msg' text," +
                    "'name' text,'time' long,'userId' Integer,'isRoom' int,'roomId' String,'unread' int," +
                    "'isUnread' int default 0 ,'avatarUrl' text,'showGirl' int,'vip' int,'charm' double," +
                    " 'treasure' float,'groupPrivate' int,'groupNotice' int,'userOp' int default 0," +
                    "'distance' text,'im_no' text,'msg_type' int default 0,'is_top' int default 0)");
            // The index follows the sort order used by the session list queries: unread rows
            // first, then pinned rows, then by time.
            db.execSQL("create index if not exists message_index on MsgSessions (isUnread,is_top,time)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // Any version change drops the table and rebuilds it, so every stored session row is
            // lost. Message records live in a different database and are not touched.
            db.execSQL("DROP TABLE 'MsgSessions'");
            onCreate(db);
        }
    }



    /**
     * Opens the per-account records database, named "MsgRecords" plus the IM number. talkType only
     * sets tableName; every talk type shares the same database file. Most queries here use the
     * shared MsgRecords table and tell peers apart by the userid column.
     */
    static class RecordDbHelper extends SQLiteOpenHelper {
        public String tableName = "MsgRecord";

        /**
         * Builds the per-peer table name used by createMsgTable, picSaveMsg and updatePicSaveMsg.
         * For example, talkType "abc" gives "MsgRecords_abc".
         */
        public static String getTableName(String talkType) {
            return "MsgRecords_" + talkType;
        }

        public RecordDbHelper(String talkType) {
            super(AijuApplication.getInstance(), "MsgRecords" + DataManager.getInstance(AijuApplication.getInstance()).getImNo(), null, 8);
            this.tableName = getTableName(talkType);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            StringBuilder sb = new StringBuilder();
            // userid holds the conversation peer, which lets one table hold every conversation.
            // saveMsg and savePushMsg fill it with the talkType they work out.
            sb.append("CREATE TABLE IF NOT EXISTS MsgRecords (msg varchar(1000),");
            sb.append("tag varchar(20),friendAvatarUrl varchar(500),");
            sb.append("friendNickName varchar(100),localFile varchar(500),");
            sb.append("fromUser varchar(30),toUser varchar(30), addTime integer,");
            sb.append("unread integer default 1 ,sendState int default 203,");
            sb.append("msgType int default 1,fileUnread int default 1,succeedTbImageUrl varchar(300),messageExtra varchar(20),");
            sb.append("succeedHightImageUrl varchar(300),messageFilePath varchar(300),userid varchar(20),chatfile varchar(600))");

            db.execSQL(sb.toString());
            // The composite index on fromUser, toUser and userid serves the per-peer lookups in
            // getHistory, getLatestHistory and the delete paths.
            db.execSQL("create index if not exists chat_index on MsgRecords (fromUser,toUser,userid)");

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // A version change drops and rebuilds only MsgRecords. Tables made by createMsgTable
            // in the same file are left as they are.
            db.execSQL("DROP TABLE 'MsgRecords'");
            onCreate(db);
        }
    }

    /**
     * The constructor only asks for the invite state to be refreshed. Servers, databases and
     * listeners are all set up later by the methods that need them.
     */
    private ChatManager() {
        refreshInviteUnlocked();

    }

    private void initUserInfo(boolean needUpload) {


    }

    /**
     * Opens the legacy history database, named "chat" plus the numeric user id rather than the IM
     * number. onCreate builds nothing, so the helper only works with a database that already holds
     * a chatHistory table. oldMsgDataConvert reads from it and dropOldMsgTable removes the table.
     */
    class ChatHistoryDbHelper extends SQLiteOpenHelper {

        public ChatHistoryDbHelper() {
            super(AijuApplication.getInstance(), "chat" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), null, 25);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The upgrade steps are separate if blocks, so an old database runs every step that
            // applies, in the order written. From version 23 it creates the indexes and adds
            // extSmilyName but skips lat, lon and extSmily. From version 21 every step runs and
            // the table is dropped at the end.
            if (oldVersion < 25) {
                db.execSQL("CREATE INDEX addTime ON chatHistory (addTime)");
                db.execSQL("CREATE INDEX fromUser ON chatHistory (fromUser)");
                db.execSQL("CREATE INDEX toUser ON chatHistory (toUser)");
            }
            if (oldVersion <= 23) {
                db.execSQL("ALTER TABLE 'chatHistory' add 'extSmilyName' text");
            }
            if (oldVersion <= 22) {
                db.execSQL("ALTER TABLE 'chatHistory' add  'lat' text ");
                db.execSQL("ALTER TABLE 'chatHistory' add  'lon' text ");
                // The extSmily column may already exist, so a failure of this ALTER is ignored.
                // The lat and lon ALTERs above have no such guard.
                try {
                    db.execSQL("ALTER TABLE 'chatHistory' add 'extSmily' int");
                } catch (Exception e) {
                }
            }
            if (oldVersion <= 21) {
                db.execSQL("DROP TABLE 'chatHistory'");
                onCreate(db);
            }
        }
    }

    /**
     * Re-attaches the chat, push, message, room and invite listeners to the current SmackManager
     * session without logging in. Any exception is printed and the remaining registrations are
     * skipped.
     */
    public void addChatlistener() {
        try {
            SmackManager.getInstance().regChatListenter();
            SmackManager.getInstance().setMsgPushListener(ChatManager.this);
            SmackManager.getInstance().setSMSListener(ChatManager.this);
            GroupChatManager.getIns().setRoomMsgListener();
            SmackManager.getInstance().InviteListener();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Drops the legacy chatHistory table once oldMsgDataConvert has copied it. Opening the
     * database writable can run ChatHistoryDbHelper.onUpgrade first.
     */
    private void dropOldMsgTable() {
        ChatHistoryDbHelper chatHistoryDbHelper = new ChatHistoryDbHelper();
        SQLiteDatabase db = chatHistoryDbHelper.getWritableDatabase();
        db.execSQL("drop table chatHistory");
        db.close();
        return;
    }

    /**
     * Builds the engine once, from the first address in HttpManager's XMPP server list, and
     * registers this instance for SMS and connection callbacks. If the list is empty the engine
     * stays null, and login and register then do nothing. The engine's room list is cleared on
     * every call, even when the engine already existed.
     */
    private void init() {
        if (xmppEngine == null) {

            if (HttpManager.getDefault().getXmppServer().size() > 0) {
                xmppEngine = new XmppEngine(HttpManager.getDefault().getXmppServer().get(0), 5222, SERVER_DOMAIN);
                xmppEngine.setSMSListener(this);
                xmppEngine.setConnectionListener(this);
            }
        }
        if (xmppEngine != null) {
            xmppEngine.clearRooms();
        }
    }

    /**
     * Watchers for new messages and unread count changes. notifyNewMsgcoming calls both methods
     * and notifyUnreadChanged calls only onUnreadUpdate, in both cases on the main thread.
     */
    public interface OnMessageUpdate {
        void onNewMsgComing();

        void onUnreadUpdate();
    }

    public interface onMsgPicUpdate {
        void onMsgPicdeal();

    }

    /**
     * Watchers are kept in plain lists, so a watcher added twice is called twice and each remove
     * takes out one occurrence. The shared instance keeps every registered watcher referenced
     * until it is removed.
     */
    public void addMessageUpdateWatcher(OnMessageUpdate watcher) {
        msgComingWatcherList.add(watcher);
    }

    public void addPicMessageWatcher(onMsgPicUpdate watcher) {
        msgPicWatcherList.add(watcher);
    }

    public void removeMsgComingWatcher(OnMessageUpdate watcher) {
        msgComingWatcherList.remove(watcher);
    }

    public void removePicMessageWatcher(onMsgPicUpdate PicMsgWatcher) {
        msgPicWatcherList.remove(PicMsgWatcher);
    }

    private ArrayList<OnMessageUpdate> msgComingWatcherList = new ArrayList<OnMessageUpdate>();
    private ArrayList<onMsgPicUpdate> msgPicWatcherList = new ArrayList<onMsgPicUpdate>();

    /**
     * Posts the dispatch to the main handler, so watchers run on the UI thread even though saveMsg
     * and savePushMsg call this from worker threads. Each watcher gets onNewMsgComing and then
     * onUnreadUpdate.
     */
    public void notifyNewMsgcoming() {

        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (final OnMessageUpdate watcher : msgComingWatcherList) {
                    LogUtil.w("xmppmsg", "新消息派发中");
                    watcher.onNewMsgComing();
                    watcher.onUnreadUpdate();
                }
            }
        });
    }

    /**
     * Tells picture watchers on the main thread after picSaveMsg, updatePicSaveMsg or updateMsg
     * has changed file-related fields.
     */
    public void notifyPicMesgChanged() {

        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {

                for (onMsgPicUpdate watcher : msgPicWatcherList) {
                    watcher.onMsgPicdeal();

                }
            }
        });
    }

    /**
     * Notifies only onUnreadUpdate, used after unread counts, pins, names or deletions change
     * without a new message.
     */
    public void notifyUnreadChanged() {

        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (OnMessageUpdate watcher : msgComingWatcherList) {
                    watcher.onUnreadUpdate();
                }
            }
        });
    }

    /**
     * Searches stored message text with LIKE '%msg%' across the whole shared table; fromUser only
     * picks the helper and does not filter rows. The search text is bound as an argument, but %
     * and _ inside it still act as wildcards. Each row goes to the front of the list, so the
     * result is in reverse cursor order.
     */
    public ArrayList<ChatEntity> ChatSearch(String fromUser, String msg) {
        RecordDbHelper recordDbHelper = new RecordDbHelper(fromUser);
        SQLiteDatabase db = recordDbHelper.getWritableDatabase();
        String queryMsg = "%" + msg + "%";
        // The selected columns must stay in the order mappingChatEntity reads by position.
        Cursor cursor = db.rawQuery("select userid,msg,tag,localFile,addTime,unread,sendState,msgType,fileUnread,messageExtra,chatfile,fromUser,rowid,toUser from MsgRecords  where msg like ?", new String[]{queryMsg});
        ArrayList<ChatEntity> history = new ArrayList<ChatEntity>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatEntity record = mappingChatEntity(cursor);
                history.add(0, record);
                cursor.moveToNext();
            }
        }
        cursor.close();
        db.close();
        return history;
    }

    /**
     * Builds the chat screen list for one peer. It reads the newest (page + 1) * PAGE_SIZE records
     * newest first, reverses them to oldest first by inserting at the front, and puts a time tag
     * row before each five-minute block.
     */
    public ArrayList<ChatEntity> getHistory(String talkType, int page) {

        RecordDbHelper chatHistoryDbHelper = new RecordDbHelper(talkType);
        SQLiteDatabase db = chatHistoryDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select userid,msg,tag,localFile,addTime,unread,sendState,msgType,fileUnread,messageExtra,chatfile,fromUser,rowid,toUser  from MsgRecords where fromUser=? or toUser=?  and " +
                " userid=? order by rowid  desc limit  0," + (page + 1) * PAGE_SIZE, new String[]{talkType, talkType, talkType});
        ArrayList<ChatEntity> history = new ArrayList<ChatEntity>();
        if (cursor != null) {
            ChatEntity timeTagRecord, item = null, lastItem = null;
            long timeTagDiff = 0; //会话消息时区,5分钟
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                item = mappingChatEntity(cursor);
                //如果时间大于0表示上一条需要添加时间条
                if ((item.getAddTime() / (5 * 60 * 1000)) != timeTagDiff) {
                    // timeTagDiff is 0 only before the first row, so the newest block never gets
                    // its tag here. The tag added when the block changes carries lastItem's time,
                    // the newer neighbour.
                    if (timeTagDiff != 0 && lastItem != null) {
                        timeTagRecord = getTimeTag(lastItem.getAddTime());
                        history.add(0, timeTagRecord);
                    }
                    //存储5分钟的时区
                    timeTagDiff = item.getAddTime() / (5 * 60 * 1000);
                }
                history.add(0, item);
                cursor.moveToNext();
                lastItem = item;
            }
            //最早的一条记录加时间条
            if (item != null) {
                timeTagRecord = getTimeTag(item.getAddTime());
                history.add(0, timeTagRecord);
            }
        }
        cursor.close();
        db.close();
        return history;
    }
    /**
     * Returns a group entity with only its tag set, used as a time separator row in group chat
     * lists.
     */
    public GroupChatEntity getGroupTimeTag(long addTime) {
        GroupChatEntity tag = new GroupChatEntity();
        tag.setTag(getTimeTagText(addTime));
        return tag;
    }

    /**
     * Returns a record with only its tag set. getHistory inserts these between message blocks as
     * separator rows.
     */
    public ChatEntity getTimeTag(long addTime) {
        ChatEntity tag = new ChatEntity();
        tag.setTag(getTimeTagText(addTime));
        return tag;
    }

    /**
     * Labels a millisecond timestamp by comparing its yyyy-MM-dd day, in the default time zone,
     * with today and with the day 24 hours ago. A message from earlier today at 08:15 becomes "今天
     * 08:15", with two spaces. One from the previous day at 23:30 becomes "昨天 23:30". Anything
     * older shows MM-dd HH:mm with no year.
     */
    private String getTimeTagText(long addTime) {
        SimpleDateFormat yearMonthDay = new SimpleDateFormat("MM-dd HH:mm");
        SimpleDateFormat timeFormat = new SimpleDateFormat("今天  HH:mm");
        SimpleDateFormat yesterdayFormat = new SimpleDateFormat("昨天 HH:mm");
        // The calendar day of addTime is compared with today and yesterday. Every other day uses
        // MM-dd HH:mm.
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
        String limitTime = dayFormat.format(System.currentTimeMillis());
        // 24 * 60 * 60 * 1000 is 86,400,000, which fits in an int before it is subtracted from the
        // long millisecond time.
        String yesterdayTime = dayFormat.format(System.currentTimeMillis() - 24 * 60 * 60 * 1000);
        String inputTime = dayFormat.format(addTime);
        if (limitTime.equals(inputTime)) {
            return timeFormat.format(addTime);
        } else if (inputTime.equals(yesterdayTime)) {
            return yesterdayFormat.format(addTime);
        } else {
            return yearMonthDay.format(addTime);
        }
    }

    /**
     * Reads every session row, unread first, then pinned, then newest. For private rows (msg_type
     * 0) it fills the name and avatar from the cached user table and calls downloadUserInfo when
     * nothing is cached. Any exception is printed and the method returns null instead of a list.
     */
    public ArrayList<ChatSessionEntity> getMsgSession() {

        try {
            SessionDbHelper sessionDbHelper = new SessionDbHelper();
            SQLiteDatabase db = sessionDbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select rowid,avatarUrl,msg,name,isRoom,roomId,time,unread,userId,im_no,msg_type,is_top from MsgSessions  order by isUnread desc,is_top desc,time desc", null);
            ArrayList<ChatSessionEntity> history = new ArrayList<ChatSessionEntity>();
            if (cursor != null) {
                int unreadNum = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatSessionEntity item = new ChatSessionEntity();
                    item.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatarUrl")));
                    item.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                    item.setName(cursor.getString(cursor.getColumnIndex("name")));
                    item.setRoom(cursor.getInt(cursor.getColumnIndex("isRoom")) == 1);
                    item.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
                    item.setRowId(cursor.getInt(cursor.getColumnIndex("rowid")));
                    item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    item.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
                    item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    item.setIm_no(cursor.getString(cursor.getColumnIndex("im_no")));
                    item.setMsgtype(cursor.getInt(cursor.getColumnIndex("msg_type")));
                    item.setTopnews(cursor.getInt(cursor.getColumnIndex("is_top")));

                    history.add(item);
                    // Types 2 and 6 share one unread total. A type-2 row with 3 unread and a
                    // type-6 row with 4 unread both end up showing 7.
                    if (item.getMsgtype() == 2 || item.getMsgtype() == 6) {
                        unreadNum = item.getUnread() + unreadNum;
                    }
                    if (item.getMsgtype() == 0) {
                        User user = UserInfoDAO.getUserInfoByUid(item.getIm_no());
                        if (user != null) {
                            item.setAvatarUrl(user.getPic());
                            item.setName(user.getName());
                        } else {
                            UserInfoDAO.downloadUserInfo(item.getIm_no());
                        }
                    }
                    cursor.moveToNext();
                }
                long giftStoreTime=0;
                long storeStoreTime=0;
                if (history != null && history.size() > 0) {
                    int msgNum = 0;
                    for (int i = 0; i < history.size(); i++) {
                        msgNum++;
                        // giftStoreTime and storeStoreTime end up holding the time of the last
                        // type-2 and type-6 rows met in list order.
                        if (history.get(i).getMsgtype() == 2) {
                            history.get(i).setUnread(unreadNum);
                            giftStoreTime=history.get(i).getTime();
                        }
                        if (history.get(i).getMsgtype() == 6) {
                            history.get(i).setUnread(unreadNum);
                            storeStoreTime=history.get(i).getTime();
                        }
                    }
                    // Only one of the two kinds stays in the list. If the type-2 time is greater,
                    // type-6 entries are removed as the loop meets them; otherwise type-2 entries
                    // are removed. Type 2 at 2000 with type 6 at 1500 drops the type-6 row. With
                    // only a type-6 row, the type-2 time is 0, so the else branch runs and finds
                    // nothing to remove.
                    if(giftStoreTime!=0||storeStoreTime!=0){
                        for (int i = 0; i < history.size(); i++) {
                            if(giftStoreTime>storeStoreTime){
                                if (history.get(i).getMsgtype() == 6) {
                                    history.remove(i);
                                }
                            }else{
                                if (history.get(i).getMsgtype() == 2) {
                                    history.remove(i);
                                }
                            }

                        }
                    }

                }

            }
            cursor.close();
            db.close();
            return history;
        } catch (Exception e) {
            e.printStackTrace();

        }


        return null;
    }

    /**
     * Applies the same unread merge and type 2/6 choice as getMsgSession, but selects every column
     * and also fills charm, distance, group flags, showGirl, treasure, vip and userOp. The last
     * sort key is rowid rather than time; session rows are deleted and reinserted on each update,
     * so a higher rowid means a more recent update.
     */
    public ArrayList<ChatSessionEntity> getMsgSessionBack() {
        try {
            SessionDbHelper sessionDbHelper = new SessionDbHelper();
            SQLiteDatabase db = sessionDbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select rowid,* from MsgSessions  order by isUnread desc,is_top desc,rowid desc", null);
            ArrayList<ChatSessionEntity> history = new ArrayList<ChatSessionEntity>();
            if (cursor != null) {
                int unreadNum = 0;
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatSessionEntity item = new ChatSessionEntity();
                    item.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatarUrl")));
                    item.setCharm(cursor.getDouble(cursor.getColumnIndex("charm")));
                    item.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    item.setGroupNotice(cursor.getInt(cursor.getColumnIndex("groupNotice")) == 1);
                    item.setGroupPrivate(cursor.getInt(cursor.getColumnIndex("groupPrivate")) == 1);
                    item.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                    item.setName(cursor.getString(cursor.getColumnIndex("name")));
                    item.setRoom(cursor.getInt(cursor.getColumnIndex("isRoom")) == 1);
                    item.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
                    item.setRowId(cursor.getInt(cursor.getColumnIndex("rowid")));
                    item.setShowGirl(cursor.getInt(cursor.getColumnIndex("showGirl")) == 1);
                    item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    item.setTreasure(cursor.getFloat(cursor.getColumnIndex("treasure")));
                    item.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
                    item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    item.setIm_no(cursor.getString(cursor.getColumnIndex("im_no")));
                    item.setVip(cursor.getInt(cursor.getColumnIndex("vip")));
                    item.setUserOp(cursor.getInt(cursor.getColumnIndex("userOp")) == 1);
                    item.setMsgtype(cursor.getInt(cursor.getColumnIndex("msg_type")));
                    item.setTopnews(cursor.getInt(cursor.getColumnIndex("is_top")));

                    history.add(item);
                    if (item.getMsgtype() == 2 || item.getMsgtype() == 6) {
                        unreadNum = item.getUnread() + unreadNum;
                    }
                    if (item.getMsgtype() == 0) {
                        User user = UserInfoDAO.getUserInfoByUid(item.getIm_no());
                        if (user != null) {
                            item.setAvatarUrl(user.getPic());
                            item.setName(user.getName());
                        } else {
                            UserInfoDAO.downloadUserInfo(item.getIm_no());
                        }
                    }
                    cursor.moveToNext();
                }
                long giftStoreTime=0;
                long storeStoreTime=0;
                if (history != null && history.size() > 0) {
                    int msgNum = 0;
                    for (int i = 0; i < history.size(); i++) {
                        msgNum++;
                        if (history.get(i).getMsgtype() == 2) {
                            history.get(i).setUnread(unreadNum);
                            giftStoreTime=history.get(i).getTime();
                        }
                        if (history.get(i).getMsgtype() == 6) {
                            history.get(i).setUnread(unreadNum);
                            storeStoreTime=history.get(i).getTime();
                        }
                    }
                    if(giftStoreTime!=0||storeStoreTime!=0){
                        for (int i = 0; i < history.size(); i++) {
                            if(giftStoreTime>storeStoreTime){
                                if (history.get(i).getMsgtype() == 6) {
                                    history.remove(i);
                                }
                            }else{
                                if (history.get(i).getMsgtype() == 2) {
                                    history.remove(i);
                                }
                            }

                        }
                    }
                }

            }
            cursor.close();
            db.close();
            return history;
        } catch (Exception e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * Lists only private sessions (msg_type 0 and isRoom 0), so push and group rows are left out
     * and no type 2/6 merging is needed. Names and avatars come from the user cache when present.
     */
    public ArrayList<ChatSessionEntity> getMsgSessionList() {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getReadableDatabase();

        Cursor cursor = db.rawQuery("select rowid,avatarUrl,msg,name,isRoom,roomId,time,unread,userId,im_no,msg_type,is_top from MsgSessions where msg_type=0  and  isRoom=0  order by isUnread desc,is_top desc, time desc", null);
        ArrayList<ChatSessionEntity> history = new ArrayList<ChatSessionEntity>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatSessionEntity item = new ChatSessionEntity();
                item.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatarUrl")));
                item.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setRoom(cursor.getInt(cursor.getColumnIndex("isRoom")) == 1);
                item.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
                item.setRowId(cursor.getInt(cursor.getColumnIndex("rowid")));
                item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                item.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
                item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                item.setIm_no(cursor.getString(cursor.getColumnIndex("im_no")));
                item.setMsgtype(cursor.getInt(cursor.getColumnIndex("msg_type")));
                item.setTopnews(cursor.getInt(cursor.getColumnIndex("is_top")));

                history.add(item);
                if (item.getMsgtype() == 0) {

                    User user = UserInfoDAO.getUserInfoByUid(item.getIm_no());
                    if (user != null) {
                        item.setAvatarUrl(user.getPic());
                        item.setName(user.getName());
                    } else {
                        UserInfoDAO.downloadUserInfo(item.getIm_no());
                    }
                }
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return history;
    }

    /**
     * type is matched against isRoom. 1 selects group rows written by updateGroupMsgSession and 0
     * selects the rest. Only name, room flag, room id and time are filled; unread and preview are
     * left at their defaults.
     */
    public ArrayList<ChatSessionEntity> getMsgSessionListByGroup(int type) {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select  name,isRoom,roomId,time from MsgSessions where  isRoom=" + type + " ", null);
        ArrayList<ChatSessionEntity> history = new ArrayList<ChatSessionEntity>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatSessionEntity item = new ChatSessionEntity();
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setRoom(cursor.getInt(cursor.getColumnIndex("isRoom")) == 1);
                item.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
                item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                history.add(item);

                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return history;
    }

    /**
     * Returns every session row stored for one im_no with all fields filled. updateMsgSession and
     * addNotifyMession delete rows for the id before inserting, so this normally holds at most one
     * entry.
     */
    public ArrayList<ChatSessionEntity> getMsgSessionListCount(String imNo) {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select rowid,* from MsgSessions where im_no=?", new String[]{imNo});
        ArrayList<ChatSessionEntity> history = new ArrayList<ChatSessionEntity>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatSessionEntity item = new ChatSessionEntity();
                item.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatarUrl")));
                item.setCharm(cursor.getDouble(cursor.getColumnIndex("charm")));
                item.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                item.setGroupNotice(cursor.getInt(cursor.getColumnIndex("groupNotice")) == 1);
                item.setGroupPrivate(cursor.getInt(cursor.getColumnIndex("groupPrivate")) == 1);
                item.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                item.setName(cursor.getString(cursor.getColumnIndex("name")));
                item.setRoom(cursor.getInt(cursor.getColumnIndex("isRoom")) == 1);
                item.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
                item.setRowId(cursor.getInt(cursor.getColumnIndex("rowid")));
                item.setShowGirl(cursor.getInt(cursor.getColumnIndex("showGirl")) == 1);
                item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                item.setTreasure(cursor.getFloat(cursor.getColumnIndex("treasure")));
                item.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
                item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                item.setIm_no(cursor.getString(cursor.getColumnIndex("im_no")));
                item.setVip(cursor.getInt(cursor.getColumnIndex("vip")));
                item.setUserOp(cursor.getInt(cursor.getColumnIndex("userOp")) == 1);
                item.setMsgtype(cursor.getInt(cursor.getColumnIndex("msg_type")));
                item.setTopnews(cursor.getInt(cursor.getColumnIndex("is_top")));

                history.add(item);
                if (item.getMsgtype() == 0) {
                    User user = UserInfoDAO.getUserInfoByUid(item.getIm_no());
                    if (user != null) {
                        item.setAvatarUrl(user.getPic());
                        item.setName(user.getName());
                    } else {
                        UserInfoDAO.downloadUserInfo(item.getIm_no());
                    }
                }
                cursor.moveToNext();
            }
        }

        cursor.close();
        db.close();
        return history;
    }

    /**
     * Finds private sessions whose stored name contains str. Names are taken as stored, without
     * the user-cache override the other readers apply. Any exception gives null.
     */
    public ArrayList<ChatSessionEntity> getMsgSessionContact(String str) {
        try {
            SessionDbHelper sessionDbHelper = new SessionDbHelper();
            SQLiteDatabase db = sessionDbHelper.getReadableDatabase();
            Cursor cursor = db.rawQuery("select rowid,* from MsgSessions where msg_type=0  and  name like?", new String[]{"%" + str + "%"});
            ArrayList<ChatSessionEntity> history = new ArrayList<ChatSessionEntity>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatSessionEntity item = new ChatSessionEntity();
                    item.setAvatarUrl(cursor.getString(cursor.getColumnIndex("avatarUrl")));
                    item.setCharm(cursor.getDouble(cursor.getColumnIndex("charm")));
                    item.setDistance(cursor.getString(cursor.getColumnIndex("distance")));
                    item.setGroupNotice(cursor.getInt(cursor.getColumnIndex("groupNotice")) == 1);
                    item.setGroupPrivate(cursor.getInt(cursor.getColumnIndex("groupPrivate")) == 1);
                    item.setMsg(cursor.getString(cursor.getColumnIndex("msg")));
                    item.setName(cursor.getString(cursor.getColumnIndex("name")));
                    item.setRoom(cursor.getInt(cursor.getColumnIndex("isRoom")) == 1);
                    item.setRoomId(cursor.getString(cursor.getColumnIndex("roomId")));
                    item.setRowId(cursor.getInt(cursor.getColumnIndex("rowid")));
                    item.setShowGirl(cursor.getInt(cursor.getColumnIndex("showGirl")) == 1);
                    item.setTime(cursor.getLong(cursor.getColumnIndex("time")));
                    item.setTreasure(cursor.getFloat(cursor.getColumnIndex("treasure")));
                    item.setUnread(cursor.getInt(cursor.getColumnIndex("unread")));
                    item.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
                    item.setIm_no(cursor.getString(cursor.getColumnIndex("im_no")));
                    item.setVip(cursor.getInt(cursor.getColumnIndex("vip")));
                    item.setUserOp(cursor.getInt(cursor.getColumnIndex("userOp")) == 1);
                    item.setMsgtype(cursor.getInt(cursor.getColumnIndex("msg_type")));
                    item.setTopnews(cursor.getInt(cursor.getColumnIndex("is_top")));

                    history.add(item);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            db.close();
            return history;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the unread value of the first matching session row, or 0 when there is none. isGroup
     * chooses roomId instead of im_no as the key. The update paths add to this value, so new
     * unread = stored + added.
     */
    public int getUnreadNum(String em_id, boolean isGroup) {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getReadableDatabase();
        int unreadNum = 0;
        Cursor cursor;
        if (isGroup) {
            cursor = db.rawQuery("select unread from MsgSessions where roomId=?", new String[]{em_id});
        } else {
            cursor = db.rawQuery("select unread from MsgSessions where im_no=?", new String[]{em_id});
        }

        if (cursor != null) {
            cursor.moveToFirst();
            unreadNum = !cursor.isAfterLast() ? cursor.getInt(cursor.getColumnIndex("unread")) : 0;
            cursor.close();
        }
        db.close();
        return unreadNum;
    }

    /**
     * Reads one peer's legacy records. rowId is reset to 0 so that saveMsg treats each one as new
     * and inserts it. Inserting at the front turns the newest-first cursor into oldest-first, so
     * the inserted rows get rowids in time order.
     */
    private ArrayList<ChatEntity> getOldMsgHistory(int userid) {
        ChatHistoryDbHelper chatHistoryDbHelper = new ChatHistoryDbHelper();
        SQLiteDatabase db = chatHistoryDbHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("select userid,msg,tag,localFile,addTime,unread,sendState,msgType,fileUnread,messageExtra,chatfile,fromUser,rowid,toUser from chatHistory where fromUser=? or toUser=? order by rowid desc ", new String[]{String.valueOf(userid), String.valueOf(userid)});
        ArrayList<ChatEntity> history = new ArrayList<ChatEntity>();
        if (cursor != null) {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ChatEntity record = mappingChatEntity(cursor);
                record.setRowId(0);
                history.add(0, record);
                cursor.moveToNext();
            }

        }
        cursor.close();
        db.close();
        return history;
    }

    /**
     * Returns the newest legacy record exchanged with userid, or null when there is none.
     * oldMsgDataConvert uses it to seed the session row.
     */
    private ChatEntity getOldLatestHistory(int userid) {
        ChatHistoryDbHelper chatHistoryDbHelper = new ChatHistoryDbHelper();
        SQLiteDatabase db = chatHistoryDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select userid,msg,tag,localFile,addTime,unread,sendState,msgType,fileUnread,messageExtra,chatfile,fromUser,rowid,toUser from chatHistory where fromUser=? or toUser=? order by rowid desc limit 0,1", new String[]{String.valueOf(userid), String.valueOf(userid)});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                ChatEntity friend = mappingChatEntity(cursor);
                cursor.close();
                db.close();
                return friend;
            } else {
                cursor.close();
            }
        }
        db.close();
        return null;
    }

    /**
     * Returns the newest record for the peer in the shared table, or null when none is left.
     * deleteChatRecord uses it to rebuild the session preview after a deletion.
     */
    private ChatEntity getLatestHistory(String userId) {
        RecordDbHelper recordDbHelper = new RecordDbHelper(userId);
        SQLiteDatabase db = recordDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select userid,msg,tag,localFile,addTime,unread,sendState,msgType,fileUnread,messageExtra,chatfile,fromUser,rowid,toUser from 'MsgRecords' where fromUser=? or toUser=? and userid=?  order by rowid desc limit 0,1", new String[]{userId, userId, userId});
        if (cursor != null) {
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                ChatEntity friend = mappingChatEntity(cursor);
                cursor.close();
                db.close();
                return friend;
            } else {
                cursor.close();
            }
        }
        db.close();
        return null;
    }

    /**
     * Reads columns by position, so every query passed here must select userid, msg, tag,
     * localFile, addTime, unread, sendState, msgType, fileUnread, messageExtra, chatfile,
     * fromUser, rowid and toUser, in exactly that order. fileUnread 1 maps to true and any other
     * value to false.
     */
    private ChatEntity mappingChatEntity(Cursor cursor) {
        ChatEntity record = new ChatEntity();
        record.setUserid(cursor.getString(0));
        record.setMsg(cursor.getString(1));
        record.setTag(cursor.getString(2));
        record.setLocalFile(cursor.getString(3));
        record.setAddTime(cursor.getLong(4));
        record.setUnread(cursor.getInt(5));
        record.setSendState(cursor.getInt(6));
        record.setMsgType(cursor.getInt(7));
        record.setFileUnread(cursor.getInt(8) == 1 ? true : false);
        record.setMessageExtra(cursor.getString(9));
        record.setChatfile(cursor.getString(10));
        record.setFromUser(cursor.getString(11));
        record.setRowId(cursor.getInt(12));
        record.setToUser(cursor.getString(13));
        return record;

    }

    /**
     * Positions 0 to 2 are localFile, sendState and msgType, matching the select list in
     * getChatPicByUserId.
     */
    private ChatEntity mappingChatEntityByPic(Cursor cursor) {
        ChatEntity record = new ChatEntity();
        record.setLocalFile(cursor.getString(0));
        record.setSendState(cursor.getInt(1));
        record.setMsgType(cursor.getInt(2));
        return record;

    }

    /**
     * Removes the peer's session row and its records from the shared table, then notifies only the
     * unread watchers, not the new-message watchers.
     */
    public void deleteChatHistory(String talkType) {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
        db.execSQL("delete from MsgSessions where im_no=?", new Object[]{talkType});
        db.close();

        RecordDbHelper recordDbHelper = new RecordDbHelper(talkType);
        db = recordDbHelper.getWritableDatabase();
        db.execSQL("delete from 'MsgRecords' where fromUser=? or toUser=? and userid=?", new Object[]{talkType, talkType, talkType});
        db.close();

        notifyUnreadChanged();
    }

    /**
     * The peer is the sender when the record was addressed to the current IM number, and the
     * receiver otherwise. After the row is deleted by rowid, the session preview is rebuilt from
     * the newest remaining record with nothing added to unread.
     */
    public void deleteChatRecord(ChatEntity record) {

        String talkType;
        if (record.getToUser().equals(DataManager.getInstance(AijuApplication.getInstance()).getImNo()))
            talkType = record.getFromUser();
        else
            talkType = record.getToUser();
        RecordDbHelper recordDbHelper = new RecordDbHelper(talkType);
        SQLiteDatabase db = recordDbHelper.getWritableDatabase();
        db.execSQL("delete from 'MsgRecords' where rowid=" + record.getRowId());
        db.close();

        ChatEntity session = getLatestHistory(talkType);
        updateMsgSession(session, 0);
    }

    /**
     * Writes is_top for a group row matched by room id. The session queries sort is_top
     * descending, so a higher value places the row earlier. top goes into the SQL text, while id
     * is bound.
     */
    public void chatRoomById(String id, int top) {
        try {
            SessionDbHelper sessionDbHelper = new SessionDbHelper();
            SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
            db.execSQL("update MsgSessions set is_top=" + top + "  where roomid= ?", new Object[]{id});
            db.close();

            notifyUnreadChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Same pin update as chatRoomById, keyed by a private chat's im_no instead of the room id.
     */
    public void chatTopById(String id, int top) {
        try {
            SessionDbHelper sessionDbHelper = new SessionDbHelper();
            SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
            db.execSQL("update MsgSessions set is_top=" + top + "  where im_no= ?", new Object[]{id});
            db.close();

            notifyUnreadChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Images (type 2) fetch the high-resolution URL; every other type uses msg as the URL. On
     * success sendState becomes 104 and localFile is set; on failure it becomes 105. Both outcomes
     * re-save the record, which updates in place once rowId is set. Progress is only logged.
     */
    public void downloadMsgFile(final ChatEntity record) {
        String msg = record.getMsgType() == 2 ? record.getSucceedHightImageUrl() : record.getMsg();
        FileDownloader.download(AijuApplication.getInstance(), msg, new FileDownloader.DownloadCallback() {
            @Override
            public void failed() {

                DebugLog.d("文件下载失败！");
                record.setSendState(105);
                ChatManager.this.saveMsg(record);
            }

            @Override
            public void success(String localFile) {

                DebugLog.d("文件下载成功：" + localFile);
                record.setSendState(104);
                record.setLocalFile(localFile);
                ChatManager.this.saveMsg(record);
            }

            @Override
            public void updownload(int percent) {

                DebugLog.d("percent:" + percent);

            }
        });
    }

    /**
     * Runs after an upload has stored remote URLs on the record. It marks the record 203, sends it
     * over XMPP with the thumbnail and high-resolution URLs, then saves it. For type -7 the text
     * is cleared after sending, so the peer gets the content while the local row keeps an empty
     * msg.
     */
    public void fileSendComplete(ChatEntity record) {
        DebugLog.d("fileSendComplete");
        record.setSendState(203);
        sendXmppMessage(record.getToUser(), record.getMsg(), record.getMsgType(), record.isExtSmily(),
                record.getExtSmilyName(), true, record.getMessageExtra(), record.getSucceedTbImageUrl(),
                record.getSucceedHightImageUrl(), "");
        if (record.getMsgType() == -7) {
            record.setMsg("");
        }
        saveMsg(record);
    }

    /**
     * 102 marks a failed upload. The record is re-saved so the stored row shows that state.
     */
    public void fileSendFailed(ChatEntity record) {
        record.setSendState(102);
        saveMsg(record);
    }

    /**
     * Creates and stores an image-type record flagged as a custom sticker, addressed to curUserId.
     * State 101 is the starting state each of these send helpers stores before an upload.
     */
    public ChatEntity sendExtSmilyMsg(String file, String tag) {

        ChatEntity record = newChatEntity(getIns().getCurUserId(), file, 2, 101, "");
        record.setExtSmily(true);
        record.setExtSmilyName(tag);
        saveMsg(record);
        return record;
    }

    /**
     * Stores a type -7 record for the file. fileSendComplete later clears its text after sending.
     */
    public ChatEntity sendSecretMsg(String tralkType, String file) {

        ChatEntity record = newChatEntity(tralkType, file, -7, 101, "");

        saveMsg(record);
        return record;
    }
    /**
     * Stores a type 8 record for the file. uploadMsgVideo uploads it together with a generated
     * cover image.
     */
    public ChatEntity sendVideoMsg(String tralkType, String file) {

        ChatEntity record = newChatEntity(tralkType, file, 8, 101, "");

        saveMsg(record);
        return record;
    }
    /**
     * Stores a type 2 record. chatfile is the file uploadMsgFile sends for images and deletes
     * after a successful upload, while localFile keeps file.
     */
    public ChatEntity sendPictureMsg(String tralkType, String file,String chatfile) {

        ChatEntity record = newChatEntity(tralkType, file, 2, 101, chatfile);

        saveMsg(record);
        return record;
    }

    /**
     * Stores an audio record with the duration as text in both tag and messageExtra, so 7 becomes
     * "7".
     */
    public ChatEntity sendAudioMsg(String tralkType, int time, String file) {
        ChatEntity record = newChatEntity(tralkType, file, 3, 101, "");
        record.setTag("" + time);
        record.setMessageExtra("" + time);
        saveMsg(record);
        return record;

    }

    /**
     * Builds an outgoing record from the current IM number to talkType. addTime comes from
     * getAdjustedTime() * 1000, which cuts off milliseconds: 1234567 ms becomes 1234000. Avatar
     * and nickname come from the shared fields.
     */
    private ChatEntity newChatEntity(String talkType, String file, int msgType, int state,String chatfile) {
        ChatEntity record = new ChatEntity();
        record.setFromUser(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
        record.setToUser(talkType);
        record.setLocalFile(file);

        record.setChatfile(chatfile);
        record.setMsgType(msgType);
        record.setSendState(state);
        record.setAddTime(getAdjustedTime() * 1000);
        record.setFriendAvatarUrl(avatarUrl);
        record.setFriendNickName(nickName);
        return record;
    }

    /**
     * Uploads one file as multipart field "uploadFile", together with method, param and sign
     * fields. The callbacks end in fileSendComplete on success or fileSendFailed otherwise, and
     * both re-save the record.
     */
    public void uploadMsgFile(final ChatEntity record) {

        // Images upload the chatfile copy; every other type uploads localFile.
        String file = null;
        if (record.getMsgType() == 2)
            file = record.getChatfile();
        else
            file = record.getLocalFile();


        final String BASEURL = "http://oa.example/oa/ApiMobile/index";
        final String ENCRYPTKEY = "ENCRYPT_KEY_PLACEHOLDER";
        final String METHOD = "method";
        final String UPLOAD_METHOD = "Upload/upload_mobile";
        final String UPLOAD_PARAM_PREFIX = "param";
        final String UPLOAD_SIGN_PREFIX = "sign";
        final String UPLOAD_PARAM_IS_IMFILE = "is_im_file";
        final String UPLOAD_PARAM_USER_ID = "user_id";
        final String UPLOAD_PARAM_VISIT_ID = "visit_id";

        HashMap<String, String> map = new HashMap<>();
        // The param JSON holds the visit id, the user id and is_im_file "1". The signature is
        // computed over the same JSON string that is sent, so the HashMap's key order does not
        // need to be stable.
        map.put(UPLOAD_PARAM_VISIT_ID, DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id());
        map.put(UPLOAD_PARAM_USER_ID, DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "");
        //私聊文件上传
        map.put(UPLOAD_PARAM_IS_IMFILE, "1");
        String json = new Gson().toJson(map);
        // The sign value is the lowercase MD5 of "method", "Upload/upload_mobile", "param", the
        // JSON and the key joined together with no separators.
        String sign = Md5Util.md5(METHOD + UPLOAD_METHOD + UPLOAD_PARAM_PREFIX + json + ENCRYPTKEY).toLowerCase();

        LogUtil.w("upfile", file + "----------------" + sign + "------------" + json);
        final File f = new File(file);
        final ChatEntity data = record;
        HttpUtil.postAsyn(BASEURL, new HttpUtil.HttpCallback<String>() {
            @Override
            public void onError(Request request, Exception e) {
                LogUtil.w("upfile_fail", "sdsdssd");
                ChatManager.getIns().fileSendFailed(record);
                e.printStackTrace();


            }

            @Override
            public void onResponse(String response) {
                LogUtil.w("upfile", response);


                try {
                    // An empty response calls neither fileSendComplete nor fileSendFailed, so the
                    // record keeps its earlier send state.
                    if (!TextUtils.isEmpty(response)) {
                        JSONObject json = new JSONObject(response);
                        String code = json.getString("code");
                        // Only code "0" completes the send. Any other code, and any parse failure,
                        // marks the send as failed through fileSendFailed.
                        if (code.equals("0")) {
                            // "data" holds an object whose "result" is itself a JSON string, so it
                            // is parsed a second time. full_file and full_file_thumb are both
                            // required; if either is missing, getString throws and the catch marks
                            // the send failed.
                            JSONObject result = new JSONObject(json.getString("data"));
                            String result1 = result.getString("result");
                            JSONObject mobile = new JSONObject(result1);


                            String light = mobile.getString("full_file");
                            String thumb = mobile.getString("full_file_thumb");

                            LogUtil.w("upfile", light);
                            record.setSucceedHightImageUrl(light);
                            record.setSucceedTbImageUrl(thumb);
                            // Images use the thumbnail URL as msg and delete the uploaded chatfile
                            // copy; other types carry the full file URL.
                            if (record.getMsgType() == 2) {
                                record.setMsg(thumb);
                                File file = new File(record.getChatfile());
                                file.delete();
                            } else {

                                record.setMsg(light);

                            }
                            // data and record are the same object, so the URLs set above travel
                            // with it.
                            ChatManager.getIns().fileSendComplete(data);
                        } else {
                            ChatManager.getIns().fileSendFailed(record);
                        }

                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    ChatManager.getIns().fileSendFailed(record);

                }
            }
        }, f, "uploadFile", new HttpUtil.HttpParam(METHOD, UPLOAD_METHOD),
                new HttpUtil.HttpParam(UPLOAD_PARAM_PREFIX, json), new HttpUtil.HttpParam(UPLOAD_SIGN_PREFIX, sign));


    }

    /**
     * Uploads the video file and, when one can be made, a JPEG cover taken from
     * BitmapUtils.getBitmap on the video path. The files go up in list order under keys
     * uploadfile0 and uploadfile1.
     */
    public void uploadMsgVideo(final ChatEntity record) {

        try{
        String file = null;

            file = record.getLocalFile();


        final String BASEURL = "http://oa.example/oa/ApiMobile/index";
        final String ENCRYPTKEY = "ENCRYPT_KEY_PLACEHOLDER";
        final String METHOD = "method";
        final String UPLOAD_METHOD = "Upload/upload_mobile";
        final String UPLOAD_PARAM_PREFIX = "param";
        final String UPLOAD_SIGN_PREFIX = "sign";
        final String UPLOAD_PARAM_IS_IMFILE = "is_im_file";
        final String UPLOAD_PARAM_USER_ID = "user_id";
        final String UPLOAD_PARAM_VISIT_ID = "visit_id";

        HashMap<String, String> map = new HashMap<>();
        map.put(UPLOAD_PARAM_VISIT_ID, DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id());
        map.put(UPLOAD_PARAM_USER_ID, DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "");
        //私聊文件上传
        map.put(UPLOAD_PARAM_IS_IMFILE, "1");
        String json = new Gson().toJson(map);
        String sign = Md5Util.md5(METHOD + UPLOAD_METHOD + UPLOAD_PARAM_PREFIX + json + ENCRYPTKEY).toLowerCase();

        LogUtil.w("upfile", file + "----------------" + sign + "------------" + json);
        final File f = new File(file);
        final ChatEntity data = record;

            String path = file;
            SimpleDateFormat simpleDateformat = new SimpleDateFormat("yyyyMMddHHmmss");
            String date=simpleDateformat.format(new Date());
            // The cover is named from the current time down to the second, in the form
            // yyyyMMddHHmmss.jpg.
            String fileName =date+".jpg";
            //视频封面图
            File tedFile =BitmapUtils.saveBitMapToFile(AijuApplication.getInstance(),fileName, BitmapUtils.getBitmap(path), true);
        ArrayList<File> files=new ArrayList<>();
        files.add(f);
        if(tedFile!=null)
        files.add(tedFile);
        // Keys are numbered by list position. With a cover present, the video is uploadfile0 and
        // the cover is uploadfile1.
        ArrayList<String> fileKey = new ArrayList<>();
        if (files != null && files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                fileKey.add("uploadfile" + i);
            }
        }

            HttpUtil.postAsyn(BASEURL, new HttpUtil.HttpCallback<String>() {
                @Override
                public void onError(Request request, Exception e) {
                    LogUtil.w("upfile_fail", "sdsdssd");
                    ChatManager.getIns().fileSendFailed(record);
                    e.printStackTrace();

                }

                @Override
                public void onResponse(String response) {
                    LogUtil.w("upfile", response);


                    try {
                        if (!TextUtils.isEmpty(response)) {
                            JSONObject json = new JSONObject(response);
                            String code = json.getString("code");

                            if (code.equals("0")) {
                                String vsdf = json.getString("data");
                                UploadChatVideoModel fufdd = new Gson().fromJson(vsdf, UploadChatVideoModel.class);

                                // With more than one result, the first URL becomes msg and the
                                // second becomes the thumbnail. With a single result, both take
                                // the same URL.
                                if (fufdd.getTotal_records() > 1) {
                                    record.setMsg(fufdd.getResult().get(0).getFull_file());
                                    record.setSucceedTbImageUrl(fufdd.getResult().get(1).getFull_file());
                                } else {
                                    record.setMsg(fufdd.getResult().get(0).getFull_file());
                                    record.setSucceedTbImageUrl(fufdd.getResult().get(0).getFull_file());
                                }
                                ChatManager.getIns().fileSendComplete(data);

                            } else {
                                ChatManager.getIns().fileSendFailed(record);
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        ChatManager.getIns().fileSendFailed(record);

                    }

                }
            }, files.toArray(new File[0]),fileKey.toArray(new String[0]),new HttpUtil.HttpParam( METHOD, UPLOAD_METHOD),
new HttpUtil.HttpParam( UPLOAD_PARAM_PREFIX, json), new HttpUtil.HttpParam( UPLOAD_SIGN_PREFIX, sign));

        }catch (Exception e){
            e.printStackTrace();
        }

    }



    /**
     * Sends a type 1 message without storing a record, and sends nothing when talkType is the
     * user's own IM number. The text goes out as given, without the URL encoding sendMessage
     * applies.
     */
    public void sendTextMsgWithOutRecord(final String talkType, String message,String extras,String imageurl,String imagehighturl,String sendtag) {
        if (!talkType.equals(DataManager.getInstance(AijuApplication.getInstance()).getImNo())) {

            sendXmppMessage(talkType, message, 1, false,"",extras,imageurl,imagehighturl,sendtag);

        }
    }

    /**
     * Sends a type 8 command with the given extras and tag. Nothing is stored and the text is not
     * URL-encoded.
     */
    public void sendChatGroupCommand(String talkType, String message,String extSmilyName,String messageExtra,String succeedTbImageUrl,String hightUrl,String sendTag) {

        sendXmppMessage(talkType, message, 8, false, extSmilyName, messageExtra, succeedTbImageUrl, hightUrl,sendTag);
    }

    /**
     * Same as the full sendMessage with isUserOp false.
     */
    public void sendMessage(String talkType, String friendAvatarUrl, String friendNickName, String message,String extras,String imageurl,String imagehighturl) {
            sendMessage(talkType,friendAvatarUrl,friendNickName,message,false,extras,imageurl,imagehighturl);
    }

    /**
     * Fills a missing avatar or nickname from the user cache, stores the plain text with state
     * 203, then sends. XMPP gets the URL-encoded text, so "a b" goes out as "a+b", plus the raw
     * text as sendTag. onNewMessageComing decodes it on the receiving side.
     */
    public void sendMessage(String talkType, String friendAvatarUrl, String friendNickName, String message, boolean isUserOp,String extras,String imageurl,String imagehighturl) {
        if (TextUtils.isEmpty(friendAvatarUrl) || TextUtils.isEmpty(friendNickName)) {

            User user = UserInfoDAO.getUserInfoByUid(talkType);
            if (user != null) {
                friendNickName = user.getName();
                friendAvatarUrl = user.getPic();
            }
        }
        LogUtil.w("xmpp-user", DataManager.getInstance(AijuApplication.getInstance()).getImNo() + "---" + talkType);
        ChatEntity entity = new ChatEntity();
        entity.setAddTime(getAdjustedTime() * 1000);
        entity.setFromUser(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
        entity.setToUser(talkType);
        entity.setMsg(message);
        entity.setUserOp(isUserOp);
        entity.setFriendAvatarUrl(friendAvatarUrl);
        entity.setFriendNickName(friendNickName);
        entity.setSendState(203);
        saveMsg(entity);

        try {
            // If encoding throws, nothing is sent, but the local record saved above stays.
            String content= URLEncoder.encode(message, "UTF-8");
            sendXmppMessage(talkType, content, 1, false, "", isUserOp, extras, imageurl, imagehighturl, message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Updates the shared nickname and avatar from the cache, then sends with image URLs "0". When
     * the lookup finds nothing, the values stored by an earlier call are used.
     */
    public void sendGifMessage(String userid, String message, boolean isUserOp,int type,String extras) {

        //根据userid 获取对应用户昵称及头像
        User user = UserInfoDAO.getUserInfoByUid(userid);

        if (user != null) {
            avatarUrl = user.getPic();
            nickName = user.getName();
        }
        sendGifSmileMessage(userid, avatarUrl, nickName, message, isUserOp, extras,"0","0",type);

    }
    /**
     * Works like sendMessage but stores and sends the given msgType and messageExtra. Both the
     * record and the outgoing message carry the same type.
     */
    public void sendGifSmileMessage(String userid, String friendAvatarUrl, String friendNickName, String message, boolean isUserOp,String extras,String imageurl,String imagehighturl,int type) {
        if (TextUtils.isEmpty(friendAvatarUrl) || TextUtils.isEmpty(friendNickName)) {

            User user = UserInfoDAO.getUserInfoByUid(userid);
            if (user != null) {
                friendNickName = user.getName();
                friendAvatarUrl = user.getPic();
            }
        }
        LogUtil.w("xmpp-user", DataManager.getInstance(AijuApplication.getInstance()).getImNo() + "---" + userid);

        //构建发送实体
        ChatEntity record = new ChatEntity();
        record.setAddTime(getAdjustedTime() * 1000);
        record.setFromUser(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
        record.setToUser(userid);
        record.setMsg(message);
        record.setUserOp(isUserOp);
        record.setMsgType(type);
        record.setFriendAvatarUrl(friendAvatarUrl);
        record.setFriendNickName(friendNickName);
        record.setSendState(203);
        record.setMessageExtra(extras);
        saveMsg(record);
        try {
            String content= URLEncoder.encode(message, "UTF-8");
            sendXmppMessage(userid, content,type, false, "", isUserOp, extras, imageurl, imagehighturl, message);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Shortcut with isUserOp false.
     */
    public void sendMessage(String talkType, String message) {
        sendMessage(talkType, message, false);
    }

    /**
     * Looks up the peer and stores the result in the shared avatarUrl and nickName fields, then
     * sends with extras and image URLs "0". A failed lookup leaves the earlier values in place.
     */
    public void sendMessage(final String talkType, String message, boolean isUserOp) {
        //根据talkType 获取对应用户昵称及头像
        User user = UserInfoDAO.getUserInfoByUid(talkType);

        if (user != null) {
            avatarUrl = user.getPic();
            nickName = user.getName();
        }
        LogUtil.w("send", avatarUrl + "---" + nickName);
        sendMessage(talkType, avatarUrl, nickName, message, isUserOp,"0","0","0");

    }

    /**
     * Returns quietly when the id is empty or the server list is empty. Otherwise it calls init
     * and logs in with an XmppAccount. A login listener that is already set means an attempt is in
     * progress, so this call is dropped rather than queued.
     */
    public void login(final String userid) {
        if (TextUtils.isEmpty(userid)) {

            DebugLog.d("xmpp 小于0的账号 取消登录 ");

            return;
        }

        String userId = "" + userid;

        DebugLog.d("xmpp 正在登录:" + userId);

        if (HttpManager.getDefault().getXmppServer().size() <= 0) {
            DebugLog.d("登录时发现xmpp 服务器地址为空,重新拉取");
            return;
        }
        if (TextUtils.isEmpty(userId)) {
            DebugLog.d("无账号");
            return;
        }
        init();
        if (xmppEngine != null) {
            XmppAccount xmppAccount = new XmppAccount();
            xmppAccount.setAccount(userId);
            xmppAccount.setPassword( DataManager.getInstance(AijuApplication.getInstance()).getUser().getIm_password());

            if (xmppEngine.getLoginListener() != null) {
                DebugLog.d("xmpp 登录正忙！");

            } else {

                // The listener clears itself at the end so the next login call can proceed.
                // Network-type failures retry through login after 5000 ms on the main handler;
                // other failures go to register, which logs in again after its response.
                xmppEngine.setLoginListener(new XmppListener.IXmppLoginListener() {
                    @Override
                    public boolean OnLoginResponse(XmppAccount xmppAccount, String s) {
                        if (s == "ok") {
                            DebugLog.d("xmpp login success: " + s);
                        } else {
                            DebugLog.d("xmpp login failed: " + s);
                            if ("bad network" == s || "error: not ready" == s) {

                                LogUtil.w("xmpp", "xmpp 登录异常5秒后重连");
                                AijuApplication.mainHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        login(userid);
                                    }
                                }, 5000);

                            } else {
                                DebugLog.d("may be not regist yet!");
                                register();
                            }
                        }
                        xmppEngine.setLoginListener(null);
                        return false;
                    }
                });

                xmppEngine.login(xmppAccount);
            }
        }
    }

    /**
     * Logs out through the engine, if one has been built.
     */
    public void loginOut() {
        if (xmppEngine != null) {
            xmppEngine.logOut();
        }
    }

    /**
     * Registers the current IM number and its stored password. The response handler clears its
     * listener and calls login again whatever the result.
     */
    public void register() {
        init();

        if (xmppEngine != null) {
            String userId = "" + DataManager.getInstance(AijuApplication.getInstance()).getImNo();
            XmppAccount xmppAccount = new XmppAccount();
            xmppAccount.setAccount(userId);
            xmppAccount.setPassword( DataManager.getInstance(AijuApplication.getInstance()).getUser().getIm_password());


            DebugLog.d("xmpp register  " + xmppAccount.getAccount());

            xmppEngine.setRegisterListener(new XmppListener.IXmppRegisterListener() {
                @Override
                public boolean OnRegisterResponse(XmppAccount xmppAccount, String s) {
                    if (s == "ok") {
                        DebugLog.d("xmpp register success: " + xmppAccount.getAccount());
                    } else {
                        DebugLog.d("xmpp register failed: " + s);
                    }
                    xmppEngine.setRegisterListener(null);

                    login(DataManager.getInstance(AijuApplication.getInstance()).getImNo());

                    return false;
                }
            });

            xmppEngine.register(xmppAccount);
        }
    }



    /**
     * Read by onNewMessageComing and toggled by enableNotify and disableNotify.
     */
    public boolean shouldNotify = true;



    /**
     * Stores a local-only record from friendid whose tag holds the formatted current time. Nothing
     * is sent over XMPP.
     */
    public void newMissedCall(int friendid) {
        ChatEntity record = new ChatEntity();
        String time = new SimpleDateFormat("yyyy-MM-dd  HH:mm").format(new Date());
        record.setTag(time + " 电话未接通");
        record.setAddTime(getAdjustedTime() * 1000);
        record.setFromUser(friendid + "");
        record.setFriendAvatarUrl(avatarUrl);
        record.setFriendNickName(nickName);
        saveMsg(record);
    }

    /**
     * The tag holds the minutes and, when highLight is set, a saving of 0.2 per minute, so 15
     * minutes gives 3.0 as formatted by moneyFormat. The "voiceCallTime" setting keeps a running
     * total: 30 stored plus 15 gives 45. commit writes it at once.
     */
    public void onNewCallLog(int length, String friendid, boolean highLight) {

        ChatEntity record = new ChatEntity();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd  HH:mm");
        String time = format.format(new Date());
        record.setTag(time + " 免费通话" + length + "分钟" + (highLight ? ",节省" + Md5Util.moneyFormat(length * 0.2f) + "元话费" : ""));
        record.setAddTime(getAdjustedTime() * 1000);
        record.setFromUser(friendid);
        record.setFriendAvatarUrl(avatarUrl);
        record.setFriendNickName(nickName);
        saveMsg(record);
        SharedPreferences sp = AijuApplication.getInstance().getSetting();
        int lastLength = sp.getInt("voiceCallTime", 0);

        lastLength = lastLength + length;
        sp.edit().putInt("voiceCallTime", lastLength).commit();

    }

    /**
     * Current time in whole seconds by integer division: 1234567 ms gives 1234. Record timestamps
     * multiply this by 1000, while packXmppMsg sends the seconds value itself.
     */
    public long getAdjustedTime() {
        long  millisecond = System.currentTimeMillis()/1000;
        return millisecond;
    }


    /**
     * Vibrates at most once every 3000 ms, checked against the "msgLastVibrate" setting. The
     * pattern is a 0 ms delay, 150 ms on, 50 ms off, 200 ms on, and repeat index -1 plays it once.
     */
    public void vibrate() {
        if (System.currentTimeMillis() - 3000 > AijuApplication.getInstance().getSetting().getLong("msgLastVibrate", 0)) {
            //3秒内最多震动一次
            AijuApplication.getInstance().getSetting().edit().putLong("msgLastVibrate", System.currentTimeMillis()).commit();
            Vibrator vibrator = (Vibrator) AijuApplication.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
            long[] pattern = {0, 150, 50, 200};
            vibrator.vibrate(pattern, -1);
        }
    }

    /**
     * Turns notifications off and removes the one currently shown.
     */
    public void disableNotify() {
        this.shouldNotify = false;
        clearNotify();
    }

    public void enableNotify() {
        this.shouldNotify = true;
    }

    /**
     * Only logs that timing has started.
     */
    public void timing() {
        DebugLog.d("校时 start");
    }



    /**
     * 弹消息通知
     *
     * @param nickName
     */
    public void notify(final String roomid, final String fromUserid,
                       final String nickName, final String avatarUrl,
                       final String content) {

        // Builds and posts the notification on the main thread. The content text goes through
        // parseTagForNotify, so gift and picture tags show as words.
        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                //消息 title
                NotificationCompat.Builder mBuilder =
                        new NotificationCompat.Builder(AijuApplication.getInstance())
                                .setSmallIcon(R.drawable.notice_icon_small)
                                .setContentTitle(nickName)
                                .setContentText(parseTagForNotify(content));

                mBuilder.setLargeIcon(BitmapFactory.decodeResource(AijuApplication.getInstance().getResources(),
                        R.drawable.notice_icon));

                NotificationManager mNotificationManager =
                        (NotificationManager) AijuApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);

                mBuilder.setAutoCancel(true);
                // With the system sound setting off, the notification is silent. With it on, the
                // bundled sound plays at most once every 3000 ms, tracked by "msgLastNotify", and
                // notifications within that window carry no sound. If setting the sound fails, the
                // default sound is used instead.
                boolean isSystemSound=DensityUtils.getSystemSound();
                if(!isSystemSound){
                    mBuilder.setSound(null);
                }else{
                    //3秒内最多响铃一次
                    if (System.currentTimeMillis() - 3000 > AijuApplication.getInstance().getSetting().getLong("msgLastNotify", 0)) {
                        AijuApplication.getInstance().getSetting().edit().putLong("msgLastNotify", System.currentTimeMillis()).commit();
                        try {
                            Uri chatSound = Uri.parse("android.resource://" + AijuApplication.getInstance().getPackageName() + "/" + R.raw.ding);
                            mBuilder.setSound(chatSound);
                        } catch (Exception e) {
                            mBuilder.setDefaults(Notification.DEFAULT_SOUND);
                            e.printStackTrace();
                        }
                    }
                }

                // 创建一个启动其他Activity的Intent
                Intent notiIntent = new Intent(AijuApplication.getInstance(), WelcomeActivity.class);
                notiIntent.putExtra("message", true);
                notiIntent.putExtra("nickName", nickName);
                notiIntent.putExtra("userId", fromUserid);
                notiIntent.putExtra("avatarUrl", avatarUrl);
                notiIntent.putExtra("roomId", roomid);

                notiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces
                // its extras with the latest ones. Tapping the notification opens WelcomeActivity
                // with message=true and the sender and room extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(AijuApplication.getInstance(), 0,
                        notiIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                mBuilder.setContentIntent(pendingIntent);

                // 增加状态栏灯光
                mBuilder.setLights(0xFF00FF00, 500, 1000);

                //执行通知
                mNotificationManager.notify(MSG_NOTIFY_ID, mBuilder.build());
            }
        });

    }

    /**
     * Non-greedy patterns replace each tag separately: "[gift:a] hi [gift:b]" becomes "礼物 hi 礼物",
     * and "[papa:x]" becomes "图片".
     */
    private String parseTagForNotify(String string) {
        return string.replaceAll("\\[papa:(.*?)\\]", "图片").replaceAll("\\[gift:(.*?)\\]", "礼物");
    }

    /**
     * Cancels the single chat notification on the main thread.
     */
    public void clearNotify() {
        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                NotificationManager nm = (NotificationManager) AijuApplication.getInstance().getSystemService(Context.NOTIFICATION_SERVICE);
                nm.cancel(MSG_NOTIFY_ID);//清除通知栏
            }
        });
    }

    /**
     * Current chat peer, "0" until set. sendExtSmilyMsg addresses its record to this value.
     */
    private String curUserId = "0";

    public void setCurUserId(String curUserId) {
        this.curUserId = curUserId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getJoinRoomList() {
        return joinRoomList;
    }

    public void setJoinRoomList(String joinRoomList) {
        this.joinRoomList = joinRoomList;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    /**
     * Looks the key up in vipGifMap and returns null when it is absent.
     */
    public String getVipGif(String key) {
        return vipGifMap.get(key);
    }

    public XmppEngine getXmppEngine() {
        return xmppEngine;
    }

    /**
     * While the value is still -1, this returns 0 and asks for a refresh, so callers read 0 until
     * refreshInviteUnlocked stores something else.
     */
    public int getInviteUnlocked() {
        if (inviteUnlocked == -1) {
            refreshInviteUnlocked();
            return 0;
        }
        return inviteUnlocked;
    }

    public void refreshInviteUnlocked() {
    }

    public void initGiftConfig() {
    }

    public void initPapaConfig() {
    }

    /**
     * Parses the "giftJson" setting on first use. An empty or invalid setting leaves giftJson
     * null, so the next call tries again.
     */
    public JSONObject getGiftJson() {
        if (giftJson == null) {
            initGiftConfig();
            String json = AijuApplication.getInstance().getSetting().getString("giftJson", "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    giftJson = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return giftJson;
    }

    /**
     * Same on-demand parse as getGiftJson, for the "papaJson" setting.
     */
    public JSONObject getPapaJson() {
        if (papaJson == null) {
            initPapaConfig();
            String json = AijuApplication.getInstance().getSetting().getString("papaJson", "");
            if (!TextUtils.isEmpty(json)) {
                try {
                    papaJson = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return papaJson;
    }

    /**
     * Strips "[gift:" and "]" to get the key, so "[gift:rose]" becomes "rose". Each frame name is
     * prefixed with giftAniDir: dir "d/" and frames "1.png", "2.png" give "d/1.png" and "d/2.png".
     * A missing key or field is caught as a JSONException, and the list built so far is returned.
     */
    public ArrayList<String> getGiftAniList(String gift) {
        ArrayList<String> aniList = new ArrayList<String>();
        try {
            JSONObject giftConfig = getIns().getGiftJson().getJSONObject(gift.replace("[gift:", "").replace("]", ""));
            JSONArray frames = giftConfig.getJSONArray("aniList");
            String aniDir = giftConfig.getString("giftAniDir");
            for (int i = 0; i < frames.length(); i++) {
                aniList.add(aniDir + frames.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return aniList;
    }

    public void prepareGiftAniList(String gift) {
        for (String frame : getGiftAniList(gift)) {
        }
    }

    /**
     * Sums unread over every session row, including group and push rows.
     */
    public int getUnreadMsgCount() {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(unread) as cnt from MsgSessions", null);
        int num = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            num = !cursor.isAfterLast() ? cursor.getInt(cursor.getColumnIndex("cnt")) : 0;
            cursor.close();
        }
        db.close();
        return num;
    }

    /**
     * Gives the same total as getUnreadMsgCount, under a different column alias.
     */
    private int getChatUnreadNum() {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select sum(unread) msgnum from MsgSessions", null);
        int num = 0;
        if (cursor != null) {
            cursor.moveToFirst();
            num = !cursor.isAfterLast() ? cursor.getInt(cursor.getColumnIndex("msgnum")) : 0;
            cursor.close();
        }
        db.close();
        return num;
    }


    private SmackManager smack = null;

    public String getCurUserId() {
        return curUserId;
    }

    /**
     * Returns up to 1000 of the peer's newest image records (type 2), reversed to oldest first.
     * Only localFile, sendState and msgType are filled.
     */
    public ArrayList<ChatEntity> getChatPicByUserId(String talkType){


            RecordDbHelper recordDbHelper = new RecordDbHelper(talkType);
            SQLiteDatabase db = recordDbHelper.getWritableDatabase();
            Cursor cursor = db.rawQuery("select localFile,sendState,msgType from MsgRecords where (fromUser=? or toUser=?) and msgType=2  and userid=? order by rowid desc limit  0,1000", new String[]{talkType, talkType, talkType});
        ArrayList<ChatEntity> history = new ArrayList<ChatEntity>();
            if (cursor != null) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChatEntity record = mappingChatEntityByPic(cursor);
                    history.add(0, record);
                    cursor.moveToNext();
                }
            }
            cursor.close();
            db.close();
            return history;

        }









    /**
     * Acts only when a numeric user id greater than 0 is present, then queues imLogin for the
     * stored IM number.
     */
    public void checkConnection(boolean isPing) {
             if (DataManager.getInstance(AijuApplication.getInstance()).getUserID() > 0) {
                     imLogin( DataManager.getInstance(AijuApplication.getInstance()).getImNo(),isPing);
                    }
            }

          /**
           * Registers the account only when the online check returns state 0. Any exception gives
           * false, and the result goes to onRegistered on the main thread.
           */
          public void imReg(String ImID, String ImPwd) {
                if (TextUtils.isEmpty(ImID) || TextUtils.isEmpty(ImPwd))
                      return;

                      new AsyncTask<String, Void, Boolean>() {

                    @Override
                             protected Boolean doInBackground(String... params) {
                                 Boolean b = false;
                                try {
                                    int nUserState = SmackManager.getInstance().IsUserOnLine(params[0]);
                                     if (nUserState == 0) {
                                             Map<String,String> attributes= new HashMap<String,String>();
                                             attributes.put("name", DataManager.getInstance(AijuApplication.getInstance()).getUser().getName());
                                             b = SmackManager.getInstance().registerUser(params[0], params[1],attributes);
                                       }
                                                   } catch (Exception e) {
                                            }

                                          return b;
                                             }

                       protected void onRegistered(Boolean result) {
                                         }

                           @Override
                             protected void onPostExecute(Boolean result) {
                                 onRegistered(result);
                                     }

                       @Override
                             protected void onPreExecute() {
                                 super.onPreExecute();
                             }
                       }.execute(ImID, ImPwd);
                  }


   /**
    * Queues the login on a single-thread executor, so attempts run one at a time in the order
    * submitted. The account argument is only checked for being empty; the task reads the account
    * again from DataManager. Unlike LoginThread, state 1 calls onLineStatusCheck before
    * re-attaching the listeners. Exceptions are swallowed.
    */
   public void imLogin(final String account, final boolean isPing) {

       if (TextUtils.isEmpty(account)) {
           return;
       }
       singleThreadExecutor.submit(new Runnable() {
           @Override
           public void run() {
               try {
                   String account = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
                   String pass = DataManager.getInstance(AijuApplication.getInstance()).getUser().getIm_password();
                   if (isPing) {

                   }
                   int nUserState = SmackManager.getInstance().IsUserOnLine(account);
                   if (nUserState == 0) {
                       SmackManager.getInstance().checkConnectStatus(0);
                       Map<String, String> attributes = new HashMap<String, String>();
                       attributes.put("name", DataManager.getInstance(AijuApplication.getInstance()).getUser().getName());
                       boolean b = SmackManager.getInstance().login(account, pass);
                       SmackManager.getInstance().regChatListenter();
                       if (b) {
                           SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                           SmackManager.getInstance().setSMSListener(ChatManager.this);
                           GroupChatManager.getIns().setRoomMsgListener();
                           SmackManager.getInstance().InviteListener();
                       }
                   } else if (nUserState == 1) {
                       SmackManager.getInstance().onLineStatusCheck(account, pass);
                       SmackManager.getInstance().regChatListenter();
                       SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                       SmackManager.getInstance().setSMSListener(ChatManager.this);
                       GroupChatManager.getIns().setRoomMsgListener();
                       SmackManager.getInstance().InviteListener();
                   } else if (nUserState == 2) {
                       SmackManager.getInstance().checkConnectStatus(2);
                       SmackManager.getInstance().login(account, pass);
                       SmackManager.getInstance().regChatListenter();
                       SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                       SmackManager.getInstance().setSMSListener(ChatManager.this);
                       GroupChatManager.getIns().setRoomMsgListener();
                       SmackManager.getInstance().InviteListener();
                   } else {
                       SmackManager.getInstance().checkConnectStatus(0);
                       SmackManager.getInstance().login(account, pass);
                       SmackManager.getInstance().regChatListenter();
                       SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                       SmackManager.getInstance().setSMSListener(ChatManager.this);
                       GroupChatManager.getIns().setRoomMsgListener();
                       SmackManager.getInstance().InviteListener();
                   }
   LogUtil.w("xmpp_service","---1");
               } catch (Exception e) {
               }
           }
       });
   }

       /**
        * Single-thread executor used only by imLogin, which keeps login attempts in order.
        */
       private ExecutorService singleThreadExecutor = Executors.newSingleThreadExecutor();





    /**
     * Runs on the shared pool after each send. It acts only when the state is 2, resetting,
     * logging in and re-attaching listeners; other states leave the connection as it is. The value
     * of ret is only logged.
     */
    public void pushCheckConn() {

        ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    String account = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
                    String pass = DataManager.getInstance(AijuApplication.getInstance()).getUser().getIm_password();
                    int ret = -1;
                    int nUserState = SmackManager.getInstance().IsUserOnLine(account);
                    if(nUserState==2){
                        ret=2;
                        SmackManager.getInstance().checkConnectStatus(2);
                        SmackManager.getInstance().login(account, pass);
                        SmackManager.getInstance().regChatListenter();
                        SmackManager.getInstance().setMsgPushListener(ChatManager.this);
                        SmackManager.getInstance().setSMSListener(ChatManager.this);
                        GroupChatManager.getIns().setRoomMsgListener();
                        SmackManager.getInstance().InviteListener();
                    }




                    LogUtil.w("xmpp_ret", ret+"");
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }


        });


    }





       /**
        * Runs checkConnection with isPing false.
        */
       public void reLogin() {
                 checkConnection(false);
      }
       private static final int MSG_LOGIN = 1;
       private LoginThread chatthread;
       private HandlerThread thread = new HandlerThread("MyHandlerThread");

      /**
       * Handler on the main looper that receives MSG_LOGIN from LoginThread and
       * mBackgroundRunnable, and only logs it.
       */
      private Handler mHandler = new Handler(Looper.getMainLooper()) {
          @Override
          public void handleMessage(Message msg) {
           switch (msg.what) {
                  case MSG_LOGIN:

                        LogUtil.w("xmppp","ret--"+msg.arg1);

                            break;

                 }
            }
        };

    /**
     * Queues the write on ExecutorManager2's single-thread service, off the caller's thread. The
     * peer is the sender unless the sender is the current IM number: a record from the user to
     * "u7" gives talkType "u7" and is stored with userid "u7".
     */
    public void saveMsg(final ChatEntity record) {
ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
    @Override
    public void run() {





        String talkType;
        if (!record.getFromUser().equals(DataManager.getInstance(AijuApplication.getInstance()).getImNo()))
            talkType = record.getFromUser();
        else
            talkType = record.getToUser();
        SQLiteDatabase db = null;
        try {

            LogUtil.w("chatid",talkType);
            RecordDbHelper recordDbHelper = new RecordDbHelper(talkType);
            db = recordDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userid", talkType);
            values.put("fromUser", record.getFromUser());
            values.put("toUser", record.getToUser());


            values.put("msg", record.getMsg());

            values.put("addTime", record.getAddTime());
            values.put("unread", record.getUnread());
            values.put("tag", record.getTag());
            values.put("localFile", record.getLocalFile());
            values.put("chatfile", record.getChatfile());
            values.put("fileUnread", record.isFileUnread() ? 1 : 0);
            values.put("msgType", record.getMsgType());
            values.put("sendState", record.getSendState());
            values.put("succeedTbImageUrl", record.getSucceedTbImageUrl());
            values.put("messageExtra", record.getMessageExtra());
            values.put("succeedHightImageUrl", record.getSucceedHightImageUrl());
            values.put("messageFilePath", record.getMessageFilePath());
            LogUtil.w("save_msg", record.getRowId() + "");
            // rowId 0 means a new record: it is inserted, the new rowid is stored on the record,
            // and its unread count is added to the session. Otherwise the row is updated by rowid
            // and 0 is added, so a re-saved record is not counted twice. updateMsgSession writes
            // through its own database, outside this transaction.
            db.beginTransaction();
            if (record.getRowId() == 0) {
                //添加记录
                long rowId = db.insert("MsgRecords", null, values);
                record.setRowId(rowId);
                updateMsgSession(record, record.getUnread());
            } else {
                db.update("MsgRecords", values, " rowId=" + record.getRowId(), null);
                updateMsgSession(record, 0);
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

        LogUtil.w("xmpp", "message=save");
        // Watchers are notified even when the write failed, since the exception is caught above.
        notifyNewMsgcoming();

    }
});

    }

    /**
     * Same body as saveMsg but runs on the calling thread, so the record has its rowid when the
     * method returns. onNewMessageComing calls it from its own background task.
     */
    public void savePushMsg(ChatEntity record) {


        String talkType;
        if (!record.getFromUser().equals(DataManager.getInstance(AijuApplication.getInstance()).getImNo()))
            talkType = record.getFromUser();
        else
            talkType = record.getToUser();
        SQLiteDatabase db = null;
        try {

            LogUtil.w("chatid",talkType);
            RecordDbHelper recordDbHelper = new RecordDbHelper(talkType);
            db = recordDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("userid", talkType);
            values.put("fromUser", record.getFromUser());
            values.put("toUser", record.getToUser());


            values.put("msg", record.getMsg());

            values.put("addTime", record.getAddTime());
            values.put("unread", record.getUnread());
            values.put("tag", record.getTag());
            values.put("localFile", record.getLocalFile());
            values.put("chatfile", record.getChatfile());
            values.put("fileUnread", record.isFileUnread() ? 1 : 0);
            values.put("msgType", record.getMsgType());
            values.put("sendState", record.getSendState());
            values.put("succeedTbImageUrl", record.getSucceedTbImageUrl());
            values.put("messageExtra", record.getMessageExtra());
            values.put("succeedHightImageUrl", record.getSucceedHightImageUrl());
            values.put("messageFilePath", record.getMessageFilePath());
            LogUtil.w("save_msg", record.getRowId() + "");
            db.beginTransaction();
            if (record.getRowId() == 0) {
                //添加记录
                long rowId = db.insert("MsgRecords", null, values);
                record.setRowId(rowId);
                updateMsgSession(record, record.getUnread());
            } else {
                db.update("MsgRecords", values, " rowId=" + record.getRowId(), null);
                updateMsgSession(record, 0);
            }
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

        LogUtil.w("xmpp", "message=save");
        notifyNewMsgcoming();
    }

    /**
     * Writes to the per-peer table MsgRecords_<peer>, creating it on demand, instead of the shared
     * table, and also stores lat, lon, extSmily and userOp. It applies the pin setting and returns
     * without writing when notices are muted. It notifies picture watchers only.
     */
    public void picSaveMsg(ChatEntity record) {
        String talkType;
        if (!record.getFromUser().equals(DataManager.getInstance(AijuApplication.getInstance()).getImNo()))
            talkType = record.getFromUser();
        else
            talkType = record.getToUser();

        try {
            if(TopMessage.getChatSet(talkType)){
                record.setTopnews(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(TopMessage.getNoticeSet(talkType)){

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        RecordDbHelper recordDbHelper = new RecordDbHelper(talkType);
        SQLiteDatabase db = recordDbHelper.getWritableDatabase();
        createMsgTable(talkType, db);
        ContentValues values = new ContentValues();
        values.put("fromUser", record.getFromUser());
        values.put("toUser", record.getToUser());
        values.put("msg", record.getMsg());
        values.put("addTime", record.getAddTime());
        values.put("unread", record.getUnread());
        values.put("lat", record.getLat());
        values.put("lon", record.getLon());
        values.put("tag", record.getTag());
        values.put("localFile", record.getLocalFile());
        values.put("extSmily", record.isExtSmily() ? 1 : 0);
        values.put("fileUnread", record.isFileUnread() ? 1 : 0);
        values.put("msgType", record.getMsgType());
        values.put("sendState", record.getSendState());
        values.put("extSmilyName", record.getExtSmilyName());
        values.put("userOp", record.isUserOp() ? 1 : 0);
        values.put("succeedTbImageUrl", record.getSucceedTbImageUrl());
        values.put("messageExtra", record.getMessageExtra());
        values.put("succeedHightImageUrl", record.getSucceedHightImageUrl());
        values.put("messageFilePath", record.getMessageFilePath());
        LogUtil.w("save_msg", record.getRowId() + "");
        if (record.getRowId() == 0) {
            //添加记录
            long rowId = db.insert(RecordDbHelper.getTableName(talkType), null, values);
            record.setRowId(rowId);
            updateMsgSession(record, record.getUnread());
        } else {
            db.update(RecordDbHelper.getTableName(talkType), values, " rowId=" + record.getRowId(), null);
            updateMsgSession(record, 0);
        }
        db.close();
        notifyPicMesgChanged();
    }

    /**
     * Updates only fileUnread in the per-peer table. It returns early for muted peers, as
     * picSaveMsg does.
     */
    public void updatePicSaveMsg(ChatEntity record) {
        String talkType;
        if (!record.getFromUser().equals(DataManager.getInstance(AijuApplication.getInstance()).getImNo()))
            talkType = record.getFromUser();
        else
            talkType = record.getToUser();

        try {
            if(TopMessage.getChatSet(talkType)){
                record.setTopnews(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            if(TopMessage.getNoticeSet(talkType)){

                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        RecordDbHelper recordDbHelper = new RecordDbHelper(talkType);
        SQLiteDatabase db = recordDbHelper.getWritableDatabase();
        createMsgTable(talkType, db);
        ContentValues values = new ContentValues();
        values.put("fileUnread", record.isFileUnread() ? 1 : 0);
        db.update(RecordDbHelper.getTableName(talkType), values, " rowId=" + record.getRowId(), null);
        db.close();
        notifyPicMesgChanged();
    }

    /**
     * Updates only fileUnread in the shared table, on the same single-thread service as saveMsg,
     * then notifies picture watchers. The session row is not touched.
     */
    public void updateMsg(final ChatEntity record) {
        ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
            @Override
            public void run() {
                String talkType;
        if (!record.getFromUser().equals(DataManager.getInstance(AijuApplication.getInstance()).getImNo()))
            talkType = record.getFromUser();
        else
            talkType = record.getToUser();
        SQLiteDatabase db = null;
        try {

            LogUtil.w("chatid",talkType);
            RecordDbHelper recordDbHelper = new RecordDbHelper(talkType);
            db = recordDbHelper.getWritableDatabase();
            ContentValues values = new ContentValues();
            //只更新fileUnread
            values.put("fileUnread", record.isFileUnread() ? 1 : 0);

            db.beginTransaction();
            db.update("MsgRecords", values, " rowId=" + record.getRowId(), null);
            db.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.endTransaction();
            db.close();
        }

        LogUtil.w("xmpp", "message=save");
        notifyPicMesgChanged();
            }
        });
    }

    /**
     * Builds the room's preview text from the message type, prefixed with "nickname:" when a name
     * is known; type 6 uses the raw text and unlisted types leave it null. Unread becomes the
     * stored value plus addUnread, so 2 plus 1 gives 3 with isUnread 1. The old row is deleted and
     * a new one inserted, so fields not set here take the defaults of a new ChatSessionEntity.
     */
    public void updateGroupMsgSession(GroupChatEntity record, int addUnread) {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getWritableDatabase();

        try {
            ChatSessionEntity session = new ChatSessionEntity();
            String nickname = TextUtils.isEmpty(record.getFriendNickName()) ? "" : record.getFriendNickName() + ":";
            switch (record.getMsgType()) {
                case 3:
                    session.setMsg(nickname + "[语音]");
                    break;
                case 4:
                    session.setMsg(nickname + "[位置]");
                    break;
                case 2:
                    if (record.isExtSmily()) {//是否是原创表情
                        session.setMsg(nickname + "[原创表情:" + record.getExtSmilyName() + "]");
                    } else {
                        session.setMsg(nickname + "[图片]");
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(record.getMsg())) {
                        session.setMsg(nickname + record.getTag());
                    } else {
                        session.setMsg(nickname + record.getMsg());
                    }
                    break;
                case 7:
                    session.setMsg(nickname + "[动画表情]");
                    break;
                case 6:
                    session.setMsg(record.getMsg());
                    break;
                case -7:
                    session.setMsg(nickname + "[密语]");
                    break;
                case 8:
                    session.setMsg(nickname + "[小视频]");
                    break;
                default:
                    break;
            }
            session.setTime(record.getAddTime());
            session.setUnread(getUnreadNum(record.getRoomId(), true) + addUnread);
            session.setRoom(true);
            session.setRoomId("" + record.getRoomId());
            session.setAvatarUrl(record.getGroupimg());
            session.setName(record.getGroupname());

            ContentValues values = new ContentValues();
            values.put("msg", session.getMsg());
            values.put("avatarUrl", session.getAvatarUrl());
            values.put("distance", session.getDistance());
            values.put("name", session.getName());
            values.put("roomId", session.getRoomId());
            values.put("isRoom", session.isRoom() ? 1 : 0);
            values.put("groupNotice", session.isGroupNotice() ? 1 : 0);
            values.put("groupPrivate", session.isGroupPrivate() ? 1 : 0);
            values.put("showGirl", session.isShowGirl() ? 1 : 0);
            values.put("charm", session.getCharm());
            values.put("time", session.getTime());
            values.put("treasure", session.getTreasure());
            values.put("unread", session.getUnread());
            values.put("isUnread", session.getUnread() > 0 ? 1 : 0);
            values.put("userId", session.getUserId());
            values.put("vip", session.getVip());
            values.put("userOp", session.isUserOp() ? 1 : 0);
            values.put("im_no", session.getIm_no());
            values.put("msg_type", session.getMsgtype());
            values.put("is_top", session.getTopnews());
            db.beginTransaction();
            try {
                db.delete("MsgSessions", " roomId=?", new String[]{"" + record.getRoomId()});
                db.insert("MsgSessions", null, values);
                db.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Sets unread and isUnread to 0 for one private session, then notifies the unread watchers.
     */
    public void clearUnread(String new_no) {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
        db.execSQL(" update MsgSessions set unread=0,isUnread=0 where im_no= ?", new Object[]{new_no});
        db.close();

        notifyUnreadChanged();
    }
    /**
     * Sets unread and isUnread to 0 on every session row, private, group and push alike.
     */
    public void clearAllUnread() {

        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
        db.execSQL(" update MsgSessions set unread=0,isUnread=0");
        db.close();

        notifyUnreadChanged();
    }

    /**
     * Same reset as clearUnread, keyed by room id.
     */
    public void clearRoomUnread(String roomid) {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
        db.execSQL(" update MsgSessions set unread=0,isUnread=0 where roomId= ?", new Object[]{roomid});
        db.close();

        notifyUnreadChanged();
    }


    /**
     * Lowers the stored unread count by one, never below 0: 3 becomes 2 with isUnread 1, 1 becomes
     * 0 with isUnread 0, and 0 stays 0.
     */
    public void updateUnread(String new_no) {

        try {
            int num = getUnreadNum(new_no, false);
            if (num >= 0) {
                if (num > 0) {
                    num = num - 1;
                } else {
                    num = 0;
                }
                int isUnread = 0;
                if (num > 0) {
                    isUnread = 1;
                }
                SessionDbHelper sessionDbHelper = new SessionDbHelper();
                SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
                db.beginTransaction();
                try {
                    db.execSQL(" update MsgSessions set unread=" + num + ",isUnread=" + isUnread + "  where im_no= ?", new Object[]{new_no});
                    db.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                    db.close();
                }

                notifyUnreadChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Writes the given count only when it differs from the stored one, and rewrites the preview as
     * "您有N条工作汇报". Setting 5 over a stored 2 gives unread 5, isUnread 1 and the text "您有5条工作汇报".
     */
    public void updateMsgUnread(String new_no,int num) {
        try {
            int oldnum = getUnreadNum(new_no, false);
            if (num != oldnum) {
                int isUnread = 0;
                if (num > 0) {
                    isUnread = 1;
                }
                String Context = "您有" + num + "条工作汇报";
                SessionDbHelper sessionDbHelper = new SessionDbHelper();
                SQLiteDatabase db = sessionDbHelper.getWritableDatabase();

                db.execSQL(" update MsgSessions set unread=" + num + ",isUnread=" + isUnread + ",msg=?  where im_no= ?", new Object[]{Context, new_no});
                db.close();

                notifyUnreadChanged();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * With nUnread 1, the stored count drops by one with a floor of 0; any other value resets it
     * to 0. The preview is rewritten with the new count only when the stored preview already
     * contains "您有"; otherwise only the counts change.
     */
    public void updateReportUnread(String new_no,int nUnread) {

        try {
            int num = 0;
            int isUnread = 0;
            if (nUnread == 1) {
                num = getUnreadNum(new_no, false);
                if (num < 0) {

                    return;

                }
                if (num > 0) {
                    num = num - 1;
                } else {
                    num = 0;
                }
                if (num > 0) {
                    isUnread = 1;
                }
            }
            SessionDbHelper sessionDbHelper = new SessionDbHelper();
            SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
            db.beginTransaction();
            try {
                String chtttwxt = "";
                Cursor cursor = db.rawQuery("select msg as cnt from MsgSessions  where im_no= ?", new String[]{new_no});

                if (cursor != null) {
                    cursor.moveToFirst();
                    chtttwxt = !cursor.isAfterLast() ? cursor.getString(cursor.getColumnIndex("cnt")) : "";
                    cursor.close();
                }
                String Context = "";
                boolean issss = false;
                if (TextUtils.isEmpty(chtttwxt) == false && chtttwxt.indexOf("您有") > -1) {
                    Context = "您有" + num + "条工作汇报";
                    issss = true;
                }
                if (issss) {
                    db.execSQL("update MsgSessions set unread=" + num + ",isUnread=" + isUnread + ",msg=?  where im_no= ?", new Object[]{Context, new_no});
                } else {
                    db.execSQL("update MsgSessions set unread=" + num + ",isUnread=" + isUnread + "  where im_no= ?", new Object[]{new_no});
                }
                db.setTransactionSuccessful();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
                db.close();
            }

            notifyUnreadChanged();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames a group's session row by room id, then notifies the unread watchers.
     */
    public void updateGroupName(String im_gid, String name) {
        SessionDbHelper sessionDbHelper = new SessionDbHelper();
        SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
        db.execSQL(" update MsgSessions set name=? where roomId= ?", new Object[]{name, im_gid});
        db.close();

        notifyUnreadChanged();
    }

    //chatSession
    public void updateMsgSession(ChatEntity record, int addUnread) {
        // Rebuilds a private chat's session row from a record. It works out the peer as saveMsg
        // does, picks the preview text by message type, adds addUnread to the stored count, and
        // replaces the row keyed by im_no. A cached user's name and avatar take priority over
        // those on the record.
        SQLiteDatabase db = null;
        try {
            String talkType;
            if (!record.getFromUser().equals(DataManager.getInstance(AijuApplication.getInstance()).getImNo()))
                talkType = record.getFromUser();
            else
                talkType = record.getToUser();
            SessionDbHelper sessionDbHelper = new SessionDbHelper();
            db = sessionDbHelper.getWritableDatabase();
            ChatSessionEntity session = new ChatSessionEntity();
            session.setRoom(false);
            session.setUserOp(record.isUserOp());
            session.setDistance("100");

            switch (record.getMsgType()) {
                case 3:
                    session.setMsg("[语音]");
                    break;
                case 4:
                    session.setMsg("[位置]");
                    break;
                case 2:
                    if (record.isExtSmily()) {//是否是原创表情
                        session.setMsg("[原创表情:" + record.getExtSmilyName() + "]");
                    } else {
                        session.setMsg("[图片]");
                    }
                    break;
                case 1:
                    if (TextUtils.isEmpty(record.getMsg())) {
                        session.setMsg(record.getTag());
                    } else {
                        session.setMsg(record.getMsg());
                    }
                    break;
                case 7:
                    session.setMsg("[动画表情]");
                    break;
                case -7:
                    session.setMsg("[密语]");
                    break;
                case 8:
                    session.setMsg("[小视频]");
                    break;
                // messageExtra is split on "workbenchId": "2workbenchId88" gives ["2", "88"] and
                // the preview "[请假]". An unknown prefix, or no separator at all, leaves the
                // preview null. The case then runs into default.
                case 9:
                    //messageExtra 以 workbenchId 分隔，前半部分为工作类型
                    try {
                        if (!TextUtils.isEmpty(record.getMessageExtra())) {

                            String[] Type = record.getMessageExtra().split("workbenchId");
                            if (Type.length > 1) {


                                if (Type[0].equals("1")) {
                                    session.setMsg( "[任务]");
                                } else if (Type[0].equals("2")) {

                                    session.setMsg( "[请假]");

                                } else if (Type[0].equals("3")) {

                                    session.setMsg( "[报销]");

                                }

                            }
                        }
                    } catch (Exception e) {

                       session.setMsg("[任务]");
                    }
                default:
                    break;
            }
            session.setTime(record.getAddTime());
            // The new unread is the stored count plus addUnread, so saveMsg adds the record's
            // unread on insert and 0 on update.
            session.setUnread(getUnreadNum("" + talkType, false) + addUnread);
            session.setUserId(talkType);
            session.setIm_no(talkType);
            session.setAvatarUrl(record.getFriendAvatarUrl());
            session.setName(record.getFriendNickName());
            // msg_type 0 marks a private chat row. Group rows come from updateGroupMsgSession, and
            // push rows carry their notify type through addNotifyMession.
            session.setMsgtype(0);
            session.setTopnews(record.getTopnews());
            session.setFriendIsPrincess(record.getFriendIsPrincess() == 1 ? true : false);

            // When no user is cached, the record's own name and avatar stay and a download is
            // requested.
            User user = UserInfoDAO.getUserInfoByUid(session.getUserId());
            if (user != null) {
                session.setAvatarUrl(user.getPic());
                session.setName(user.getName());
            } else {
                UserInfoDAO.downloadUserInfo(session.getUserId());
            }
            ContentValues values = new ContentValues();
            values.put("msg", session.getMsg());
            values.put("avatarUrl", session.getAvatarUrl());
            values.put("distance", session.getDistance());
            values.put("name", session.getName());
            values.put("roomId", session.getRoomId());
            values.put("isRoom", session.isRoom() ? 1 : 0);
            values.put("groupNotice", session.isGroupNotice() ? 1 : 0);
            values.put("groupPrivate", session.isGroupPrivate() ? 1 : 0);
            values.put("showGirl", session.isShowGirl() ? 1 : 0);
            values.put("charm", session.getCharm());
            values.put("time", session.getTime());
            values.put("treasure", session.getTreasure());
            values.put("unread", session.getUnread());
            values.put("isUnread", session.getUnread() > 0 ? 1 : 0);
            values.put("userId", session.getUserId());
            values.put("vip", session.getVip());
            values.put("userOp", session.isUserOp() ? 1 : 0);
            values.put("im_no", session.getIm_no());
            values.put("msg_type", session.getMsgtype());
            values.put("is_top", session.getTopnews());

            db.beginTransaction();
            try {
                // Deletes the old row before inserting, so the table keeps one row per im_no and
                // the new row gets a higher rowid.
                db.delete("MsgSessions", " im_no=?", new String[]{talkType});
                db.insert("MsgSessions", null, values);
                db.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }

        } catch (Exception e) {
            DebugLog.d("#603行，游标关闭异常");
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }
        }

    }

    /**
     * Removes the room's session row, asks GroupChatManager to delete the room's history, then
     * notifies the new-message watchers.
     */
    public void deleteGroupChatHistory(String im_gid) {

        try {
            SessionDbHelper sessionDbHelper = new SessionDbHelper();
            SQLiteDatabase db = sessionDbHelper.getWritableDatabase();
            db.execSQL("delete from MsgSessions where roomId=?", new Object[]{im_gid});
            db.close();

            GroupChatManager.getIns().deleteHistory(im_gid);
            notifyNewMsgcoming();
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Deletes both whole database files for the current IM number, including any per-peer tables.
     * The helpers recreate empty databases the next time they are opened.
     */
    public void deleteAllMsg() {

        AijuApplication.getInstance().deleteDatabase("MsgSessions"
                + DataManager.getInstance(AijuApplication.getInstance()).getImNo());
        AijuApplication.getInstance().deleteDatabase("MsgRecords"
                + DataManager.getInstance(AijuApplication.getInstance()).getImNo());
        notifyNewMsgcoming();
    }

    /**
     * Writes a push conversation row keyed by the sender id, with msg_type set to the notify type
     * and unread added to the stored count. Watchers are notified in the finally block, even when
     * the write fails.
     */
    public void addNotifyMession(ChatEntity record) {
        SQLiteDatabase db = null;
        try {
            String talkType = record.getFromUser();

            db = new SessionDbHelper().getWritableDatabase();
            ChatSessionEntity session = new ChatSessionEntity();
            session.setUserOp(record.isUserOp());
            session.setMsgtype(record.getNotifyType());
            session.setDistance("100");
            session.setMsg(record.getMsg());
            session.setTime(record.getAddTime());
            session.setUnread(getUnreadNum("" + talkType, false) + record.getUnread());
            session.setUserId(talkType);
            session.setIm_no(talkType);
            session.setAvatarUrl(record.getFriendAvatarUrl());
            session.setName(record.getFriendNickName());
            session.setFriendIsPrincess(record.getFriendIsPrincess() == 1 ? true : false);
            session.setTopnews(record.getTopnews());

            ContentValues values = new ContentValues();
            values.put("msg", session.getMsg());
            values.put("avatarUrl", session.getAvatarUrl());
            values.put("distance", session.getDistance());
            values.put("name", session.getName());
            values.put("roomId", session.getRoomId());
            values.put("isRoom", session.isRoom() ? 1 : 0);
            values.put("groupNotice", session.isGroupNotice() ? 1 : 0);
            values.put("groupPrivate", session.isGroupPrivate() ? 1 : 0);
            values.put("showGirl", session.isShowGirl() ? 1 : 0);
            values.put("charm", session.getCharm());
            values.put("time", session.getTime());
            values.put("treasure", session.getTreasure());
            values.put("unread", session.getUnread());
            values.put("isUnread", session.getUnread() > 0 ? 1 : 0);
            values.put("userId", session.getUserId());
            values.put("vip", session.getVip());
            values.put("userOp", session.isUserOp() ? 1 : 0);
            values.put("im_no", session.getIm_no());
            values.put("msg_type", session.getMsgtype());
            values.put("is_top", session.getTopnews());
            db.beginTransaction();
            try {
                db.delete("MsgSessions", " im_no=?", new String[]{talkType});
                db.insert("MsgSessions", null, values);
                db.setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                db.endTransaction();
            }


        } catch (Exception e) {
            DebugLog.d("#603行，游标关闭异常");
            e.printStackTrace();
        } finally {
            if (db != null) {
                try {
                    db.close();
                } catch (Exception e) {
                }
            }

            notifyNewMsgcoming();
        }

    }

    /**
     * Copies the legacy chatHistory data into the new databases. Peers are gathered from the
     * distinct senders and receivers, excluding the user and 0, with receivers skipped if already
     * seen as senders. Senders 5 and 7 with receivers 7 and 9 give the peers 5, 7 and 9. Each
     * peer's session is seeded from its newest record, every record is queued to saveMsg, group
     * sessions are rebuilt, and the legacy table is dropped.
     */
    public void oldMsgDataConvert() {
        try {
            SQLiteDatabase db = new ChatHistoryDbHelper().getReadableDatabase();
            // The comparison uses the numeric user id, matching the legacy table's integer ids.
            Cursor cursor = db.rawQuery("select fromUser from chatHistory where fromUser <> "
                    + DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "  group by fromUser", null);
            if (cursor != null) {
                ArrayList<Integer> fromUsers = new ArrayList<Integer>();
                ArrayList<Integer> talkUsers = new ArrayList<Integer>();
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    int userid = cursor.getInt(0);
                    if (userid != 0) {
                        fromUsers.add(userid);
                        talkUsers.add(userid);
                    }
                    cursor.moveToNext();
                }
                cursor.close();
                Cursor toCursor = db.rawQuery("select toUser from chatHistory where toUser <> "
                        + DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "  group by toUser", null);
                if (toCursor != null) {
                    toCursor.moveToFirst();
                    while (!toCursor.isAfterLast()) {
                        int userid = toCursor.getInt(0);
                        if (userid != 0) {
                            //只收发过消息的用户只记一次
                            boolean found = false;
                            for (Integer fromUser : fromUsers) {
                                if (fromUser == userid) {
                                    found = true;
                                    break;
                                }
                            }
                            if (!found) {
                                talkUsers.add(userid);
                            }
                        }
                        toCursor.moveToNext();
                    }
                    toCursor.close();
                }
                db.close();
                // getOldMsgHistory has already loaded each peer's rows into memory, so dropping
                // the table afterwards does not affect the saveMsg writes still queued.
                for (Integer userid : talkUsers) {
                    if (userid != 0) {
                        updateMsgSession(getOldLatestHistory(userid), 0);
                        for (ChatEntity record : getOldMsgHistory(userid)) {
                            saveMsg(record);
                        }
                    }
                }
                for (GroupChatEntity record : GroupChatManager.getIns().getOldChatSession()) {
                    updateGroupMsgSession(record, 0);
                }
                dropOldMsgTable();
                notifyNewMsgcoming();
            }
        } catch (Exception e) {
            e.printStackTrace();
            DebugLog.e("聊天数据转换失败************************");
        }
    }

    /**
     * Builds an XmppMessage locally and feeds it to onNewMessageComing on the main thread, so it
     * goes through the same parsing and storage path as server messages.
     */
    public void xiaomishu(final String mesg) {

        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {

                    XmppMessage msg0 = new XmppMessage();
                    MsgStructEntity msgentity = new MsgStructEntity();
                    msg0.setMsg(new Gson().toJson(msgentity));
                    ChatManager.getIns().onNewMessageComing(msg0);

                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });

    }
    /**
     * Same local path as xiaomishu: a message built here is passed to onNewMessageComing.
     */
    public void xiaomishumsg(final String mesg) {
        AijuApplication.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    XmppMessage msg0 = new XmppMessage();
                    MsgStructEntity msgentity = new MsgStructEntity();
                    msg0.setMsg(new Gson().toJson(msgentity));
                    ChatManager.getIns().onNewMessageComing(msg0);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /**
     * Returns "" for null or empty content, and otherwise replaces each "[missedCall]" with
     * readable text.
     */
    public String parseTagForRead(String content) {
        if (TextUtils.isEmpty(content)) return "";
        return content.replace("[missedCall]", "未接电话");
    }

    /**
     * Clears the engine's rooms on any connection status change.
     */
    @Override
    public boolean OnConnectChanged(int status, String status_desc) {

        xmppEngine.clearRooms();
        return false;
    }

    /**
     * Clears the rooms and removes the first address from the shared server list. It then runs
     * checkConnection after 60000 ms, or after 50000 ms when the error text is "connectionClosed".
     */
    @Override
    public boolean onConnectError(String exception_msg) {

        ToastUtil.show("sdsds");
        DebugLog.d("xmpp connection error :" + exception_msg);

        xmppEngine.clearRooms();

        if (HttpManager.getDefault().getXmppServer().size() > 0) {
            HttpManager.getDefault().getXmppServer().remove(0);
        }

        int mils = 60000;
        if("connectionClosed".equals(exception_msg)){
            mils=50000;
        }
        AijuApplication.getInstance();
        AijuApplication.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {


                checkConnection(false);
            }
        }, mils);
        return false;
    }

    /**
     * Parses the payload on the executor from getSingleThreadService and drops payloads that are
     * unparseable or null. Each known type maps to a fixed negative id and a title, so type 3
     * becomes "-10003" with "工作汇报". Type 4 is mapped but leaves isHuiBao false and is not stored;
     * unknown types stay false as well.
     */
    @Override
    public boolean OnNewPushMessage(final XmppMessage msg) {
        ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
            @Override
            public void run() {
                IMPushMessageModel entity = null;
                try {
                    entity = GsonHolder.getIns().fromJson(msg.getMsg(), IMPushMessageModel.class);
                    if(entity==null)return ;
                }catch (Exception e){
                    return ;
                }
                boolean isHuiBao=false;

                switch (entity.getType()) {
                    case 1:
                        isHuiBao = true;
                        entity.setUserid("-10001");
                        entity.setTitle("待处理工作");
                        break;
                    case 2:
                        isHuiBao = true;
                        entity.setUserid("-10005");
                        entity.setTitle("收到回复");
                        break;
                    case 3:
                        isHuiBao = true;
                        entity.setUserid("-10003");
                        entity.setTitle("工作汇报");
                        break;
                    case 4:
                        isHuiBao = false;
                        entity.setUserid("-10004");
                        entity.setTitle("电商小宝");
                        break;
                    case 5:
                        isHuiBao = true;
                        entity.setUserid("-10002");
                        entity.setTitle("店铺通知");
                        break;
                    case 6:
                        isHuiBao = true;
                        entity.setUserid("-10006");
                        entity.setTitle("收到回复");
                        break;
                    case 7:
                        isHuiBao = true;
                        // Type 7 takes its title from ChatSessionEntity.getCompanyName().
                        entity.setUserid("-10007");
                        entity.setTitle(ChatSessionEntity.getCompanyName());

                }

                if (isHuiBao) {


                    int userid = DataManager.getInstance(AijuApplication.getInstance()).getUserID();

                    if (userid <= 0) {
                    }

                    if (entity.getType() != 0) {

                        // Only payloads that set isHuiBao reach dataDeal, where the mute and pin
                        // settings are applied.
                        dataDeal(entity);

                    }

                }
            }
        });
        return false;
    }

    /**
     * Only the queuing is synchronized. Parsing and storage run later on the executor from
     * getSingleThreadService, in the order the messages were queued. Payloads that cannot be
     * parsed are dropped.
     */
    @Override
    public synchronized boolean onNewMessageComing(final XmppMessage oldRecord) {
        ExecutorManager2.getIns().getSingleThreadService().execute(new Runnable() {
            @Override
            public void run() {
                MsgStructEntity entity;
                try {
                    entity = GsonHolder.getIns().fromJson(oldRecord.getMsg(), MsgStructEntity.class);
                } catch (Exception e) {
                    return;
                }
                LogUtil.w("xmppmsg", "ret---" + oldRecord.getMsg() + "msg---" + oldRecord.getUser());
                // Only the listed message types create a record; any other type is ignored.
                switch (entity.getMessageType()) {
                    case -9:
                    case -7:
                    case 1:
                    case 2:
                    case 3:
                    case 4:
                    case 7:
                    case 8:
                    case 9: {
                        User u = UserInfoDAO.getUserInfoByUid(oldRecord.getUser());
                        final ChatEntity record = new ChatEntity();
                        // The message time arrives in seconds and is turned into milliseconds for
                        // storage.
                        record.setAddTime(entity.getMessageTime() * 1000L);

                        // With no cached user, the sender id stands in as the nickname and a
                        // download is requested that is given this record.
                        if (u != null) {

                            record.setFriendAvatarUrl(u.getPic());
                            record.setFriendNickName(u.getName());
                        } else {
                            record.setFriendAvatarUrl("");
                            record.setFriendNickName(oldRecord.getUser());
                            UserInfoDAO.downloadUserInfo(oldRecord.getUser(), record);
                        }
                        record.setFromUser(oldRecord.getUser());
                        record.setToUser(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
                        record.setMsgType(entity.getMessageType());
                        record.setSendState(104);
                        record.setMessageExtra(entity.getMessageExtra());
                        record.setMessageFilePath(entity.getMessageFilePath());
                        record.setSucceedHightImageUrl(entity.getSucceedHightImageUrl());
                        record.setSucceedTbImageUrl(entity.getSucceedTbImageUrl());
                        record.setMessageExtra(entity.getMessageExtra());
                        // Content arrives URL-encoded, matching the encoding done in sendMessage.
                        // If decoding fails, the raw text is kept.
                        try {
                            record.setMsg(URLDecoder.decode(entity.getMessageContent(),"UTF-8"));
                        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                            record.setMsg( entity.getMessageContent());
                            e.printStackTrace();
                        }


                        record.setUnread(1);
                        // Text, location, type 7 and type 9 are complete on arrival (state 104).
                        // Other types get state 103 and a download. Types 2 and -9 are marked as
                        // read, while the rest keep fileUnread true.
                        if (record.getMsgType() == 1 || record.getMsgType() == 4 ||
                                record.getMsgType() == 7||record.getMsgType() == 9) {
                            //置为已读
                            record.setFileUnread(false);
                            record.setSendState(104);
                        } else {
                            record.setSendState(103);
                            //下载文件
                            downloadMsgFile(record);
                            // downloadMsgFile's callback re-saves this same object. savePushMsg
                            // below sets rowId, so the later saveMsg updates the row instead of
                            // inserting a second one, as long as the callback runs after the
                            // insert.
                            if(record.getMsgType()==2||record.getMsgType()==-9)
                                record.setFileUnread(false);
                            else
                                record.setFileUnread(true);
                        }
                        LogUtil.w("xmppmsg", "file--" + oldRecord.getMsg());
                        savePushMsg(record);
                        // The first gift received sets "firstReceiveGifts" and posts a one-time
                        // system hint, then prepares the gift's animation frames.
                        if (entity.getMessageType() == 1 && record.getMsg().startsWith("[gift:")) {
                            //第一次收到礼物时发送系统提示
                            if (!AijuApplication.getInstance().getSetting().getBoolean("firstReceiveGifts", false)) {
                                AijuApplication.getInstance().getSetting().edit().putBoolean("firstReceiveGifts", true).commit();
                                ChatManager.getIns().xiaomishu("【系统提示】你已经收到\"" + record.getFriendNickName()
                                        + "\"赠送的礼物，完善账号信息可以提现，[url href="
                                        + HttpManager.getDefault().getAppwap()
                                        + "/RecordLog/CashRule.aspx]了解详情[/url]");
                            }
                            prepareGiftAniList(record.getMsg());
                        }
                        if (shouldNotify && !oldRecord.getUser().equals("0")) {
                            switch (record.getMsgType()) {
                                case 1:
                                    if (TextUtils.isEmpty(record.getMsg())) {
                                        record.getTag();
                                        break;
                                    }
                                    record.getMsg();
                                    break;
                                default:
                                    break;
                            }
                            if (u != null) {
                                u.getName();
                                u.getPic();
                            }
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
        return false;
    }

    /**
     * The envelope carries the peer as user and the time in seconds; its type starts at 0 and is
     * set to msgType at the end. The body is a MsgStructEntity serialized to JSON, holding the
     * content, type, seconds time, extras and image URLs, with an empty file path.
     */
    public XmppMessage packXmppMsg(String talkType, String message, int msgType, boolean exSmily, String extSmilyName, boolean isUserOp, String extras,String image,String imageHightUrl) {
        XmppMessage serverMessage = new XmppMessage();
        serverMessage.setUser(talkType);
        serverMessage.setTime(getAdjustedTime());
        serverMessage.setType(0);

        MsgStructEntity msgEntity=new MsgStructEntity();
        msgEntity.setMessageExtra(extras);
        msgEntity.setMessageFilePath("");
        msgEntity.setSucceedHightImageUrl(imageHightUrl);
        msgEntity.setSucceedTbImageUrl(image);
        msgEntity.setMessageContent(message);
        msgEntity.setMessageType(msgType);
        msgEntity.setMessageTime(getAdjustedTime());
        LogUtil.w("xmpp_msg",GsonHolder.getIns().toJson(msgEntity));
        serverMessage.setMsg( GsonHolder.getIns().toJson(msgEntity));
        serverMessage.setType(msgType);
        return serverMessage;
    }
/**
 * Overload that passes isUserOp as false.
 */
public String  sendXmppMessage(String talkType, String message, int msgType, boolean exSmily, String extSmilyName,String extras,String succeedTbImageUrl,String hightUrl,String sendtag){
return sendXmppMessage(talkType,message,msgType,exSmily,extSmilyName,false,extras,succeedTbImageUrl,hightUrl,sendtag);
}
    /**
     * Hands the packed message and sendTag to SmackManager, then queues pushCheckConn on the
     * shared pool, so a connection in state 2 is re-established after a send. The return value is
     * null.
     */
    public String sendXmppMessage(final String talkType, String message, int msgType, boolean exSmily, String extSmilyName, final boolean isUserOp, String extras, String image, final String imageHightUrl,String sendTag) {

        LogUtil.w("userinfo1",talkType+"");
        XmppMessage serverMessage = packXmppMsg("" + talkType, message, msgType, exSmily, extSmilyName, isUserOp, extras, image,imageHightUrl);
        SmackManager.getInstance().sendMessage(serverMessage,sendTag);
        ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                ChatManager.getIns().pushCheckConn();
            }
        });
        return null;
    }

}
