/*
 * Serializable wrapper around a map of MessageMoel keyed by string, which MessageManager saves and
 * loads as one value.
 */
package com.qualerix.ecbao.core.beans;

import com.qualerix.ecbao.core.model.MessageMoel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 消息通知列表
 * 
 */
public class MessageDataBean implements Serializable{
	private Map<String, MessageMoel> messageMap = new HashMap<String, MessageMoel>();

	/**
	 * Builds a fresh list of the map's values on every call, in HashMap iteration order, so
	 * callers that call it repeatedly get a new list each time.
	 */
	public ArrayList<MessageMoel> getMessageArrayList() {
		ArrayList<MessageMoel> arrlist = new ArrayList<MessageMoel>();
		for (String str : messageMap.keySet()) {
			arrlist.add(messageMap.get(str));
		}
		return arrlist;
	}

	public Map<String, MessageMoel> getMessageMap() {
		return messageMap;
	}

	public void setMessageMap(Map<String, MessageMoel> messageMap) {
		this.messageMap = messageMap;
	}

}
