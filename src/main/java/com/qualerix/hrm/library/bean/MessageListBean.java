/*
 * Wraps one list of MessageClildBean entries; the getter returns the stored list itself, not a
 * copy.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class MessageListBean implements Serializable {

	private List<MessageClildBean> messageList;

	public List<MessageClildBean> getMessageList()
	{
		return messageList;
	}

	public void setMessageList(List<MessageClildBean> messageList)
	{
		this.messageList = messageList;
	}
	
	
}
