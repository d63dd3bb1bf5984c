package com.my.baselibrary.manage.datamanage;

import android.content.Context;
import android.content.SharedPreferences;

import com.my.baselibrary.manage.datamanage.beans.MessageDataBean;
import com.my.baselibrary.manage.datamanage.beans.MessageMoel;
import com.my.baselibrary.manage.datamanage.impl.DataCenter;

import java.io.IOException;
import java.util.ArrayList;

public class MessageManager extends DataCenter<MessageDataBean>{

    private Context context;
    private SharedPreferences sharedPreferences;
    private boolean hasNoRead;
    private static final String MESSAGE_VERSION = "message_version";
    private static final String MESSAGE_DATAS = "message_datas";
    private static final String MESSAGE_PREFERENCE = "MessageManager";
    private String messageVersion;
    private MessageDataBean messageDataBean;

    public MessageManager(Context context) {
        super(context);
        this.context = context;
    }

    private MessageDataBean getMessageDataFromSP() {
        MessageDataBean messageDataBean = null;
        SharedPreferences sharedPreferences = getSharedPreferences();
        try {
            messageDataBean = deSerialization(sharedPreferences.getString(MESSAGE_DATAS, null));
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

    public ArrayList<MessageMoel> getMessageDataLists() {
        if (messageDataBean == null) {
            messageDataBean = getMessageDataFromSP();
        }
        return messageDataBean != null ? messageDataBean.getMessageArrayList() : new ArrayList<MessageMoel>();
    }

    public boolean getMessageState() {
        messageDataBean= getMessageDataBean();
        if (messageDataBean!=null&&messageDataBean.getMessageArrayList()!=null){
            for (int i=0;i<messageDataBean.getMessageArrayList().size();i++){
                if (!messageDataBean.getMessageArrayList().get(i).isState()){
                    return true;
                }
            }
            return false;
        }else {
            return false;
        }
    }

    public String getMessageVersion() {
        messageVersion = getSharedPreferences().getString(MESSAGE_VERSION, "0");
        return messageVersion;
    }

    public SharedPreferences getSharedPreferences() {
        if (sharedPreferences == null) {
            String s = "MessageManager" + getCurrentAcountId();
            sharedPreferences = context.getSharedPreferences(MESSAGE_PREFERENCE, Context.MODE_PRIVATE);
        }
        return sharedPreferences;
    }

    @Override
    public void logout() {
        getSharedPreferences().edit().clear().commit();
        messageDataBean = null;
        messageVersion = null;
        sharedPreferences = null;
    }

    public void setMessageDataBean(MessageDataBean messageDataBean) {
        this.messageDataBean = messageDataBean;
        setMessageDataBeanToSp(messageDataBean);
    }

    public void setMessageDataBeanToSp(MessageDataBean messageDataBean) {
        SharedPreferences.Editor sharedPreferencesEditor = getSharedPreferences().edit();
        try {
            sharedPreferencesEditor.putString(MESSAGE_DATAS, serialize(messageDataBean)).commit();
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.messageDataBean = messageDataBean;
    }


    public void setMessageVersion(String messageVersion) {
        getSharedPreferences().edit().putString(MESSAGE_VERSION, messageVersion).commit();
        this.messageVersion = messageVersion;
    }
}
