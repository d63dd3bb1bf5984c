/*
 * Wraps a message type code, a version string and a list of MessageMoel items. It is Serializable,
 * so the MessageMoel items must be serializable as well, and messagelist starts empty rather than
 * null.
 */
package com.qualerix.ecbao.core.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MessageHomeModel implements Serializable{
	private int type;//消息类型
	private String verion;//版本
	private ArrayList<MessageMoel> messagelist=new ArrayList<MessageMoel>();//消息内容
	public ArrayList<MessageMoel> getMessagelist() {
		return messagelist;
	}
	public int getType() {
		return type;
	}
	public String getVerion() {
		return verion;
	}
	public void setMessagelist(ArrayList<MessageMoel> messagelist) {
		this.messagelist = messagelist;
	}
	public void setType(int type) {
		this.type = type;
	}
	public void setVerion(String verion) {
		this.verion = verion;
	}
	
}
