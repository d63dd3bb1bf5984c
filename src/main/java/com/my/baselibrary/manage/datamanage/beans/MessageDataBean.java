/*
 * Keeps MessageMoel entries in a HashMap keyed by String and can flatten them into a fresh
 * ArrayList of the map's values.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MessageDataBean implements Serializable {
    private Map<String, MessageMoel> messageMap = new HashMap<>();

    /**
     * Builds a new list on each call by looking up every key. With three keys it returns three
     * entries in HashMap iteration order, which is unspecified. A null value is included, and a
     * null map throws NullPointerException.
     */
    public ArrayList<MessageMoel> getMessageArrayList() {
        ArrayList<MessageMoel> messages = new ArrayList<>();
        for (String spId : messageMap.keySet()) {
            messages.add(messageMap.get(spId));
        }
        return messages;
    }

    public Map<String, MessageMoel> getMessageMap() {
        return messageMap;
    }

    public void setMessageMap(Map<String, MessageMoel> messageMap) {
        this.messageMap = messageMap;
    }
}
