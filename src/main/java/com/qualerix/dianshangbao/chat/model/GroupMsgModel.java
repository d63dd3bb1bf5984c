/*
 * Holds one group chat message: the sender and receiver JIDs, the room name, a send time kept as
 * text, and a MsgStructEntity body.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

/**
 * 群消息模型
 */
public class GroupMsgModel implements Serializable {

	/**
	 * Stored exactly as received; nothing here parses it into a date.
	 */
	private String sentDate; // 消息发送时间 例如："Mon Mar 02 08:51:56 UTC+08:00 2015",

	private String roomTrueName ;// "11",

	/**
	 * Serializing this object also serializes body, which works only when body is null or its
	 * class is serializable.
	 */
	private MsgStructEntity body;

	private String toJID ;

	private String fromJID;

	public MsgStructEntity getBody() {
		return body;
	}

	public String getFromJID() {
		return fromJID;
	}

	public String getRoomTrueName() {
		return roomTrueName;
	}

	public String getSentDate() {
		return sentDate;
	}

	public String getToJID() {
		return toJID;
	}

	public void setBody(MsgStructEntity body) {
		this.body = body;
	}

	public void setFromJID(String fromJID) {
		this.fromJID = fromJID;
	}

	public void setRoomTrueName(String roomTrueName) {
		this.roomTrueName = roomTrueName;
	}

	public void setSentDate(String sentDate) {
		this.sentDate = sentDate;
	}

	public void setToJID(String toJID) {
		this.toJID = toJID;
	}
}
