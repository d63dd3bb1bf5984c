/*
 * Extends ChatEntity with a group's room id, image and name, and defines status codes and tip
 * texts for group message replies.
 */
package com.qualerix.dianshangbao.chat.group.model;

import com.qualerix.dianshangbao.chat.model.ChatEntity;

import java.io.Serializable;

/**
 *
 * 
 *        进行消息发送类型的处理
 * 
 */
public class GroupChatEntity extends ChatEntity implements Serializable {
	/**
	 * The four codes, 0 to 3, are distinct ints, so a status can be compared with == against each
	 * constant.
	 */
	public static final int GROUPCHAT_DEFAULT = 0; // 默认消息
	public static final int GROUTCHAT_NO_ROOM = 1; // 答复，该群已被销毁
	public static final int GROUPCHAT_SEND_SUCC = 2; // 答复，该消息已成功发送
	public static final int GROUPCHAT_NO_SELF = 3;// 自己不在该群里

	/**
	 * These texts cover the destroyed-group and not-a-member cases; nothing in this class ties
	 * them to the codes.
	 */
	public static final String GROUPCHAT_TIP_NO_ROOM = "该群已被销毁";
	public static final String GROUPCHAT_TIP_NO_SELF = "您不在该群，不能发信息";

	private String roomId;
	private String groupimg;
	private String groupname;
	public String getRoomId() {
		return roomId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getGroupimg() {
		return groupimg;
	}

	public void setGroupimg(String groupimg) {
		this.groupimg = groupimg;
	}

	public String getGroupname() {
		return groupname;
	}

	public void setGroupname(String groupname) {
		this.groupname = groupname;
	}

}
