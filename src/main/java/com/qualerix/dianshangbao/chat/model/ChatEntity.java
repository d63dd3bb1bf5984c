/*
 * Carries the fields of one chat message as a mutable serializable bean. Two groups of send-state
 * constants describe where a file or a text message is in its send or receive cycle, and sendState
 * is meant to hold one of them. Apart from msgType, which starts at 1, every field starts at its
 * Java default. Setters store values unchanged with no checks, and toString prints most fields as
 * one line of text.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

/**
 * 聊天实体类
 */
public class ChatEntity implements Serializable {
    	/**
    	 * Fixed at 1 so serialized copies keep loading while the field layout stays compatible;
    	 * changing it makes copies written earlier fail to load.
    	 */
    	private static final long serialVersionUID = 1L;
	
    	/**
    	 * File states use the 101 to 105 range, kept apart from the 201 to 203 message states, so
    	 * one int field can hold either group without overlap.
    	 */
    	public static final int SEND_STATE_FILE_SENDING = 101;
    	public static final int SEND_STATE_FILE_SEND_FAILED = 102;
    	public static final int SEND_STATE_FILE_RECEIVING = 103;
    	public static final int SEND_STATE_FILE_RECEIVED = 104;
    	public static final int SEND_STATE_FILE_RECEIVE_FAILED = 105;

    	/**
    	 * Text-message states 201 to 203; setSendState stores any int, so nothing here stops a
    	 * value outside both ranges.
    	 */
    	public static final int SEND_STATE_MSG_SENDING = 201;
    	public static final int SEND_STATE_MSG_SEND_FAILED = 202;
    	public static final int SEND_STATE_MSG_SEND_OK = 203;
    	/**
    	 * rowId is a long here, while ChatSessionEntity keeps its rowId as an int.
    	 */
    	private long rowId;
    	private String succeedTbImageUrl;
    	private String succeedHightImageUrl;
    	private String msg;
    	private long addTime;
    	private String fromUser;
    	private String toUser;
    	private String userid;
    	private String localFile;
    	private int unread;
    	/**
    	 * Starts at 1 rather than 0, so an entity whose type is never set reports type 1.
    	 */
    	private int msgType = 1;
    	private boolean fileUnread;
    	private int friendIsPrincess;
    	private String friendAvatarUrl;
    	private String lat;
    	/**
    	 * Meant to hold one of the SEND_STATE constants; it starts at 0, which matches none of
    	 * them, until setSendState runs.
    	 */
    	private int sendState;
    	private boolean extSmily;
    	private String extSmilyName;
    	private String friendNickName;
    	private String lon;
    	
    	private boolean userOp = false;//用户操作
    	private boolean audioPlaying;//是否正在播放音频
    	
    	private String tag ;
    	private int topnews;//置顶
    	private String messageExtra ;
    	private String chatfile ;
    	private String messageFilePath ;

    public long getAddTime() {
        return addTime;
    }

    public String getChatfile() {
        return chatfile;
    }

    public String getExtSmilyName() {
        return extSmilyName;
    }

    public String getFriendAvatarUrl() {
        return friendAvatarUrl;
    }

    public int getFriendIsPrincess() {
        return friendIsPrincess;
    }

    public String getFriendNickName() {
        return friendNickName;
    }

    public String getFromUser() {
        return fromUser;
    }

    public String getLat() {
        return lat;
    }

    public String getLocalFile() {
        return localFile;
    }

    public String getLon() {
        return lon;
    }

    public String getMessageExtra() {
        return messageExtra;
    }

    public String getMessageFilePath() {
        return messageFilePath;
    }

    public String getMsg() {
        return msg;
    }

    public int getMsgType() {
        return msgType;
    }

    /**
     * notifyType is declared at the bottom of the class; Java lets methods use a field declared
     * later, so this getter and setNotifyType compile against it.
     */
    public int getNotifyType() {
        return notifyType;
    }

    public long getRowId() {
        return rowId;
    }

    public int getSendState() {
        return sendState;
    }

    public String getSucceedHightImageUrl() {
        return succeedHightImageUrl;
    }

    public String getSucceedTbImageUrl() {
        return succeedTbImageUrl;
    }

    public String getTag() {
        return tag;
    }

    public String getToUser() {
        return toUser;
    }

    public int getTopnews() {
        return topnews;
    }

    public int getUnread() {
        return unread;
    }

    public String getUserid() {
        return userid;
    }

    /**
     * Play state lives on the entity object itself, so every holder of the same reference sees a
     * change made through setAudioPlaying.
     */
    public boolean isAudioPlaying() {
        return audioPlaying;
    }

    public boolean isExtSmily() {
        return extSmily;
    }

    public boolean isFileUnread() {
        return fileUnread;
    }

    public boolean isUserOp() {
        return userOp;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setAudioPlaying(boolean audioPlaying) {
        this.audioPlaying = audioPlaying;
    }

    public void setChatfile(String chatfile) {
        this.chatfile = chatfile;
    }

    public void setExtSmily(boolean extSmily) {
        this.extSmily = extSmily;
    }

    public void setExtSmilyName(String extSmilyName) {
        this.extSmilyName = extSmilyName;
    }

    public void setFileUnread(boolean fileUnread) {
        this.fileUnread = fileUnread;
    }

    public void setFriendAvatarUrl(String friendAvatarUrl) {
        this.friendAvatarUrl = friendAvatarUrl;
    }

    public void setFriendIsPrincess(int friendIsPrincess) {
        this.friendIsPrincess = friendIsPrincess;
    }

    public void setFriendNickName(String friendNickName) {
        this.friendNickName = friendNickName;
    }

    public void setFromUser(String fromUser) {
        this.fromUser = fromUser;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public void setMessageExtra(String messageExtra) {
        this.messageExtra = messageExtra;
    }

    public void setMessageFilePath(String messageFilePath) {
        this.messageFilePath = messageFilePath;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public void setNotifyType(int notifyType) {
        this.notifyType = notifyType;
    }

    public void setRowId(long rowId) {
        this.rowId = rowId;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public void setSucceedHightImageUrl(String succeedHightImageUrl) {
        this.succeedHightImageUrl = succeedHightImageUrl;
    }

    public void setSucceedTbImageUrl(String succeedTbImageUrl) {
        this.succeedTbImageUrl = succeedTbImageUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setToUser(String toUser) {
        this.toUser = toUser;
    }

    public void setTopnews(int topnews) {
        this.topnews = topnews;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }

    public void setUserOp(boolean userOp) {
        this.userOp = userOp;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    @Override
    public String toString() {
        // Builds one line of text from the main fields; notifyType, topnews, messageExtra,
        // chatfile, messageFilePath and both image URLs are left out, so two entities differing
        // only in those print alike.
        return "ChatEntity [rowId=" + rowId + ", msg=" + msg + ", fromUser=" + fromUser + ", toUser=" + toUser
                + ", addTime=" + addTime + ", unread=" + unread + ", sendState=" + sendState + ", friendAvatarUrl="
                + friendAvatarUrl + ", friendNickName=" + friendNickName + ", friendIsPrincess=" + friendIsPrincess
                + ", localFile=" + localFile + ", msgType=" + msgType + ", fileUnread=" + fileUnread + ", lat=" + lat
                + ", lon=" + lon + ", extSmily=" + extSmily + ", extSmilyName=" + extSmilyName + ", userOp=" + userOp
                + ", audioPlaying=" + audioPlaying + ", tag=" + tag + "]";
    }

    /**
     * Defaults to 0 and is read and written only through getNotifyType and setNotifyType.
     */
    private int notifyType;
}
