/*
 * Static chat helpers: one wraps text in a message structure stamped with ChatManager's adjusted
 * time and serialises it to JSON, the other strips the domain part from a jid.
 */
package com.qualerix.dianshangbao.chat.tools;

import android.text.TextUtils;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.model.MsgStructEntity;
import com.google.gson.Gson;

public class ChatCommon {
	
	public static String getChatContent(String content,int messageType){
		MsgStructEntity msgE=new MsgStructEntity();
		msgE.setMessageTime(ChatManager.getIns().getAdjustedTime());
		msgE.setMessageContent(content);
		// Extras, file path and image URLs are set to empty strings rather than left null, so Gson
		// writes every field into the JSON.
		msgE.setMessageExtra("");
		msgE.setMessageFilePath("");
		msgE.setSucceedHightImageUrl("");
		msgE.setSucceedTbImageUrl("");
		msgE.setMessageType(messageType);
		
		String sendMsg= new Gson().toJson(msgE);	
		return sendMsg;
	}
	
	/**
	 * 提取唯一对话ID
	 */
	public static String getUserIdByJid(String jid){
		String userID="";
		// Example: "1024@host" gives "1024"; a jid with no "@", or one that is empty or null, is
		// returned unchanged.
		if(!TextUtils.isEmpty(jid)&&jid.indexOf("@")>-1){
			userID=jid.split("@")[0];
		}else {
			userID=jid;
		}
		return userID;
	}
}
