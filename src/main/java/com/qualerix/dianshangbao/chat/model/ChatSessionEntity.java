/*
 * Describes one row of the chat session list and also builds a fixed set of notice entries. Int
 * type constants mark what kind of session or notice a row is, and negative string ids pair with
 * several of them as fixed message ids. getMsgList creates five NoticeMessageModel entries on each
 * call, and the last one takes its title from getCompanyName, which reads the current User through
 * the DataManager singleton. The rest is plain getters and setters with no checks.
 */
package com.qualerix.dianshangbao.chat.model;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.core.data.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 聊天Session 实体类
 */
public class ChatSessionEntity implements Serializable {
    	/**
    	 * Type codes run from 0 to 8 plus ALL; KAOQING and RECEIVE_REPLY_LEAVL_TYPE_FRIEND both
    	 * equal 6, so a test against either one matches the other as well, and the two can't both
    	 * be case labels in one switch.
    	 */
    	public static final int MESSAGE_TYPE_CHAT = 0;// 聊天信息
    	public static final int PENDING_TYPE_WORK = 1;// 待处理消息
    	public static final int RECEIVE_REPLY_TYPE_FRIEND = 2;// 回复
    	public static final int WORK_TYPE_REPORT = 3;// 工作汇报
    	public static final int XIAO_BAO_TYPE_FRIEND = 4;// 电商小宝
    	public static final int SHOP_TYPE_NOTIFY = 5;// 店铺通知
    	public static final int RECEIVE_REPLY_LEAVL_TYPE_FRIEND = 6;// 请假申请
    	
    	
    	public static final int KAOQING = 6;// 考勤
    	public static final int SYSTEM_PUSH_MSG_TYPE = 7;// 系统推送信息
    	/**
    	 * ALL is 10, above every other type code here, so it can't collide with them.
    	 */
    	public static final int ALL = 10;//  显示所有
    	public static final int APPLY_JOIN_COMPAY_NOTICE = 8;// 申请入驻公司通知

    	/**
    	 * Each id is a negative number in string form, from -10001 stepping down by one, with the
    	 * matching type constant in its name; getMsgList uses five of them as the msgid of its
    	 * entries.
    	 */
    	public static final String PENDING_TYPE_WORK_ID = "-10001";
    	public static final String SHOP_TYPE_NOTIFY_ID = "-10002";
    	public static final String WORK_TYPE_REPORT_ID = "-10003";
    	public static final String XIAO_BAO_TYPE_FRIEND_ID = "-10004";
    	public static final String RECEIVE_REPLY_TYPE_FRIEND_ID = "-10005";
    	public static final String RECEIVE_REPLY_LEAVL_TYPE_FRIEND_ID = "-10006";
    	public static final String SYSTEM_PUSH_MSG_TYPE_ID = "-10007";
    	
    	private String msg;
    	private String userId;
    	private String avatarUrl;
    	private long time;
    	private String name;
    	private float treasure;
    	private boolean showGirl;
    	private boolean friendIsPrincess;
    	private int topnews;
    	private boolean groupPrivate = false;
    	private boolean groupNotice = false;
    	private int msgtype;
    	private int unread;
    	private double charm;
    	private int vip;
    	private boolean room;
    	private String im_no;
    	private String roomId;
    	private int role;
    	/**
    	 * rowId is an int here, unlike the long rowId in ChatEntity, so copying a ChatEntity rowId
    	 * into it needs a narrowing cast.
    	 */
    	private int rowId;
    	
    	private boolean userOp = false;//用户操作
    	private String distance;

    /**
     * Looks up the current User through the DataManager singleton on every call; when no user is
     * returned it falls back to the fixed string 系统消息, otherwise it returns whatever the user's
     * company name is.
     */
    public static String getCompanyName() {
        User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
        return user != null ? user.getCompany_name() : "系统消息";
    }

    /**
     * Returns a new list on every call, so callers may change it freely; entries come in a fixed
     * order with types 1, 2, 3, 4 and 7 and their matching ids.
     */
    public static List<NoticeMessageModel> getMsgList() {
        List<NoticeMessageModel> mDatas = new ArrayList<>();
        // entity is reassigned to a fresh object before each add, since reusing one object would
        // put the same reference in the list five times.
        NoticeMessageModel entity = new NoticeMessageModel();
        entity.setType(PENDING_TYPE_WORK);
        entity.setMsgid(PENDING_TYPE_WORK_ID);
        entity.setTitle("待处理工作");
        // Counts in the content text are fixed at 0; nothing here fills in real numbers.
        entity.setContent("你有0条待处理工作");
        mDatas.add(entity);
        
        entity = new NoticeMessageModel();
        entity.setType(RECEIVE_REPLY_TYPE_FRIEND);
        entity.setMsgid(RECEIVE_REPLY_TYPE_FRIEND_ID);
        entity.setTitle("收到回复");
        entity.setContent("你收到0条新回复");
        mDatas.add(entity);
        
        entity = new NoticeMessageModel();
        entity.setType(WORK_TYPE_REPORT);
        entity.setMsgid(WORK_TYPE_REPORT_ID);
        entity.setTitle("工作汇报");
        entity.setContent("你收到0条工作汇报");
        mDatas.add(entity);
        
        entity = new NoticeMessageModel();
        entity.setType(XIAO_BAO_TYPE_FRIEND);
        entity.setMsgid(XIAO_BAO_TYPE_FRIEND_ID);
        entity.setTitle("电商小宝");
        entity.setContent("我们有消息会在这里通知你哦");
        mDatas.add(entity);
        
        entity = new NoticeMessageModel();
        entity.setType(SYSTEM_PUSH_MSG_TYPE);
        entity.setMsgid(SYSTEM_PUSH_MSG_TYPE_ID);
        // getCompanyName runs twice, once for the title and once for the content, so each does its
        // own DataManager lookup; with no user both fall back, giving the content 系统消息欢迎您.
        entity.setTitle(getCompanyName());
        entity.setContent(getCompanyName() +"欢迎您");
        mDatas.add(entity);
        return mDatas;
    }


    public String getAvatarUrl() {
        return avatarUrl;
    }

    public double getCharm() {
        return charm;
    }

    public String getDistance() {
        return distance;
    }

    public String getIm_no() {
        return im_no;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgtype() {
        return msgtype;
    }

    public String getName() {
        return name;
    }

    public int getRole() {
        return role;
    }

    public String getRoomId() {
        return roomId;
    }

    public int getRowId() {
        return rowId;
    }

    public long getTime() {
        return time;
    }

    public int getTopnews() {
        return topnews;
    }

    public float getTreasure() {
        return treasure;
    }

    public int getUnread() {
        return unread;
    }

    public String getUserId() {
        return userId;
    }

    public int getVip() {
        return vip;
    }

    public boolean isFriendIsPrincess() {
        return friendIsPrincess;
    }

    public boolean isGroupNotice() {
        return groupNotice;
    }

    public boolean isGroupPrivate() {
        return groupPrivate;
    }

    public boolean isRoom() {
        return room;
    }

    public boolean isShowGirl() {
        return showGirl;
    }

    public boolean isUserOp() {
        return userOp;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCharm(double charm) {
        this.charm = charm;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public void setFriendIsPrincess(boolean friendIsPrincess) {
        this.friendIsPrincess = friendIsPrincess;
    }

    public void setGroupNotice(boolean groupNotice) {
        this.groupNotice = groupNotice;
    }

    public void setGroupPrivate(boolean groupPrivate) {
        this.groupPrivate = groupPrivate;
    }

    public void setIm_no(String im_no) {
        this.im_no = im_no;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgtype(int msgtype) {
        this.msgtype = msgtype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setRoom(boolean room) {
        this.room = room;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setRowId(int rowId) {
        this.rowId = rowId;
    }

    public void setShowGirl(boolean showGirl) {
        this.showGirl = showGirl;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setTopnews(int topnews) {
        this.topnews = topnews;
    }

    public void setTreasure(float treasure) {
        this.treasure = treasure;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserOp(boolean userOp) {
        this.userOp = userOp;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

}
