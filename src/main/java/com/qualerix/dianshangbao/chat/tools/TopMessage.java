/*
 * Static helpers that read and store global and per-chat notification preferences as booleans
 * through DensityUtils, each keyed by a fixed prefix plus an id. Each setter shows the state on an
 * optional switch image, message_on or message_off, before saving the value. chatSet alone toggles
 * rather than taking a value, and it also tells ChatManager to pin or unpin the chat.
 */
package com.qualerix.dianshangbao.chat.tools;

import android.widget.ImageView;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.ecbao.R;

import unnamed.DensityUtils;

public class TopMessage {
	/**获取系统设置message**/
	public static boolean getNoticeSetting(int tage){
		// Example: tage 3 reads the key "message_notice_3".
		return DensityUtils.getTagBoolean("message_notice_"+String.valueOf(tage));
	}
	public static void noticeSetting(ImageView imageView,int tage,boolean isSetted){
		String tagseString="message_notice_"+String.valueOf(tage);
		// A null imageView only skips the icon; the setting is still saved.
		if(imageView!=null)
		imageView.setImageResource( (isSetted) ?  R.drawable.message_on: R.drawable.message_off);
		DensityUtils.setTagBoolean(tagseString, isSetted);
	}	
	public static boolean getSoundNoticeSetting(){
		return DensityUtils.getSystemSound();
	}
	public static void soundNoticeSetting(ImageView imageView,boolean isSetted){
		if(imageView!=null)
		imageView.setImageResource( (isSetted) ?  R.drawable.message_on: R.drawable.message_off);
		DensityUtils.setSystemSound(isSetted);
	}	
	public static boolean getShakenNoticeSetting(){
		return DensityUtils.getSystemShake();
	}
	public static void shakenNoticeSetting(ImageView imageView,boolean isSetted){
		if(imageView!=null)
		imageView.setImageResource( (isSetted) ?  R.drawable.message_on: R.drawable.message_off);
		DensityUtils.setSystemShake(isSetted);
	}	
	
	/**获得 message聊天消息置顶**/
	public static boolean getChatSet(String chatid){
		return DensityUtils.getTagBoolean("user_chat_top_"+chatid);		
	}
	/**设定 message 聊天消息置顶**/
	public static void chatSet(ImageView imageView,String chatid){
		String tagStr="user_chat_top_"+chatid;
		// The current flag is read and flipped: when not pinned, ChatManager gets 1 and the key
		// becomes true; when pinned, it gets 0 and the key becomes false.
		boolean innerSet=getChatSet(chatid);
		if(!innerSet)
				ChatManager.getIns().chatTopById(chatid, 1);
		else 
				ChatManager.getIns().chatTopById(chatid, 0);
		
		if(imageView!=null)
		imageView.setImageResource( (innerSet) ?  R.drawable.message_off: R.drawable.message_on);
		DensityUtils.setTagBoolean(tagStr, !innerSet);
	}	
	/**获得 message聊天消息免打扰**/
	public static boolean getNoticeSet(String chatid){
		return DensityUtils.getTagBoolean("user_chat_notice_"+chatid);		
	}	
	/**设定 message 聊天消息免打扰**/
	public static void notieSet(ImageView imageView,String chatid,boolean isSetted){
		String tagStr="user_chat_notice_"+chatid;
		if(imageView!=null)
		imageView.setImageResource( (isSetted) ?  R.drawable.message_on: R.drawable.message_off);
		DensityUtils.setTagBoolean(tagStr, isSetted);
	}
	
	/***群组消息聊天框***/
	public static boolean getChatRoomTopSet(String chatRoomId){
		// Group rooms use their own prefixes, "user_chat_room_" for pinning and
		// "user_chat_notice_room_" for the no-disturb flag.
		return DensityUtils.getTagBoolean("user_chat_room_"+chatRoomId);		
	}	
	public static boolean getNoticeRoomSet(String chatRoomId){
		return DensityUtils.getTagBoolean("user_chat_notice_room_"+chatRoomId);		
	}	
	public static void chatRoomTopSet(ImageView imageView,String chatRoomId,boolean isSetted){
		String tagStr="user_chat_room_"+chatRoomId;	
		if(imageView!=null)
		imageView.setImageResource( (isSetted) ?  R.drawable.message_on: R.drawable.message_off);
		DensityUtils.setTagBoolean(tagStr, isSetted);
	}		
	public static void notieRoomSet(ImageView imageView,String chatRoomId,boolean isSetted){
		String tagStr="user_chat_notice_room_"+chatRoomId;
		if(imageView!=null)
		imageView.setImageResource( (isSetted) ?  R.drawable.message_on: R.drawable.message_off);
		DensityUtils.setTagBoolean(tagStr, isSetted);		
	}	
}
