/*
 * Defines a custom XMPP IQ for the Smack library whose child is a query element in the
 * com:message:broadcasts namespace. Setters fill in the room name, time and room true name, and
 * getIQChildElementBuilder writes them as attributes of one empty point element when the stanza is
 * serialized. Body and date are only held in fields and are never written.
 */
package com.qualerix.dianshangbao.chat.iqmanage;

import org.jivesoftware.smack.packet.IQ;

/**
 *
 * 
 *         Iq消息的 b的自定义iq消息类型； <query
 *         xmlns='com:message:broadcasts'><point roomname="名字1"
 *         time="1404361603" /></query>
 *
 */
public class Broadcasts extends IQ {
	private String roomName;
	private String time;
	private String date;
	private String body;
	private String roomTrueName;
	
	public Broadcasts(String nameSpace) {
		super("query", "com:message:broadcasts");
	}

	public String getBody() {
		return body;
	}

	public String getDate() {
		return date;
	}

	public String getElementName() {
		return "b";
	}

	/* 完成xml序列化的构造工作，以备发往服务器 */
	@Override
	protected IQChildElementXmlStringBuilder getIQChildElementBuilder(
			IQChildElementXmlStringBuilder xml) {
		// Closes the query start tag before point is opened; without it the attributes would land
		// on query itself.
		xml.rightAngleBracket();
		xml.halfOpenElement("point");
		xml.attribute("roomname", getRoomName());
		xml.attribute("time", getTime());
		xml.attribute("roomtruename", getRoomTrueName());
		xml.append(" />");
		return xml;
	}

	public String getNamespace() {
		return "com:message:broadcasts";
	}

	public String getRoomName() {
		return roomName;
	}
	
	public String getRoomTrueName() {
		return roomTrueName;
	}

	public String getTime() {
		return time;
	}

	public void setBody(String body) {
		this.body = body;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}
	
	public void setRoomTrueName(String roomTrueName) {
		this.roomTrueName = roomTrueName;
	}


	public void setTime(String time) {
		this.time = time;
	}

}
