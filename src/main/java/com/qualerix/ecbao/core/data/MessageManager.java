/*
 * Caches the message list and its request version in a private SharedPreferences file, with the
 * MessageDataBean serialized under one key and the version as a plain string. The bean is loaded
 * lazily on first use and written through on every set, and getMessageState scans it for entries
 * whose state is false. logout clears the file and the cached values and drops the preferences
 * handle so it is reopened next time.
 */
package com.qualerix.ecbao.core.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.qualerix.ecbao.core.beans.MessageDataBean;
import com.qualerix.ecbao.core.data.impl.DataCenter;
import com.qualerix.ecbao.core.model.MessageMoel;

import java.io.IOException;
import java.util.ArrayList;

/**
 * 消息的sharedpreference存储
 * 
 * 
 */
public class MessageManager extends DataCenter<MessageDataBean> {

	private SharedPreferences sharedPreferences;
	private static final String MESSAGE_PREFERENCE = "MessageManager";// 消息SharedPreferences文件名
	private static final String MESSAGE_VERSION = "message_version";// 请求更新版本号
	private static final String MESSAGE_DATAS = "message_datas";// 请求数据结构
	private MessageDataBean messageDataBean;
	private String messageVersion;
	private boolean hasNoRead;
	private Context context;

	public MessageManager(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Returns null when decoding throws IOException or ClassNotFoundException, after printing the
	 * trace.
	 */
	private MessageDataBean getMessageDataFromSP() {
		MessageDataBean messageDataBean = null;
		try {
			messageDataBean = deSerialization(getSharedPreferences().getString(MESSAGE_DATAS, null));
		} catch (IOException | ClassNotFoundException e) {
			e.printStackTrace();
		}
		return messageDataBean;
	}

	public MessageDataBean getMessageDataBean() {
		if (messageDataBean == null) {
			messageDataBean = getMessageDataFromSP();
		}
		return messageDataBean;
	}

	/**
	 * Unlike getMessageDataBean, never returns null: with nothing loaded it gives a new empty
	 * list.
	 */
	public ArrayList<MessageMoel> getMessageDataLists() {
		if (messageDataBean == null) {
			messageDataBean = getMessageDataFromSP();
		}
		if (messageDataBean != null) {
			return messageDataBean.getMessageArrayList();

		}
		return new ArrayList<MessageMoel>();
	}

	/**
	 * Returns true as soon as one message's isState() is false; false when nothing is stored or
	 * every message has state true. The list is rebuilt from the map for the size check and for
	 * each get.
	 */
	public boolean getMessageState() {
		messageDataBean = getMessageDataBean();
		if (messageDataBean != null && messageDataBean.getMessageArrayList() != null)
			for (int i = 0; i < messageDataBean.getMessageArrayList().size(); i++) {
				if (!messageDataBean.getMessageArrayList().get(i).isState()) {
					return true;
				}
			}
		return false;
	}

	/**
	 * Defaults to "0" when no version has been saved.
	 */
	public String getMessageVersion() {
		messageVersion = getSharedPreferences().getString(MESSAGE_VERSION, "0");
		return messageVersion;
	}

	public SharedPreferences getSharedPreferences() {
		if (sharedPreferences == null) {
			String str = MESSAGE_PREFERENCE + getCurrentAcountId();
			sharedPreferences = context.getSharedPreferences(MESSAGE_PREFERENCE, Context.MODE_PRIVATE);
		}
		return sharedPreferences;
	}

	@Override
	public void logout() {

		getSharedPreferences().edit().clear().commit();
		this.messageDataBean = null;
		this.messageVersion = null;

		sharedPreferences = null;

	}

	public void setMessageDataBean(MessageDataBean messageDataBean) {
		this.messageDataBean = messageDataBean;
		setMessageDataBeanToSp(messageDataBean);
	}

	/**
	 * Commits synchronously; when serialize throws, the preference keeps its old value while the
	 * cached bean is still replaced.
	 */
	public void setMessageDataBeanToSp(MessageDataBean messageDataBean) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		try {
			editor.putString(MESSAGE_DATAS,serialize(messageDataBean)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
		this.messageDataBean = messageDataBean;
	}

	public void setMessageVersion(String str) {
		getSharedPreferences().edit().putString(MESSAGE_VERSION, str).commit();
		this.messageVersion = str;
	}

}
