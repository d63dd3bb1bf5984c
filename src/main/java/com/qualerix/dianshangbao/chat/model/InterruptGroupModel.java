/*
 * Pairs a group's room name with the current user's do-not-disturb value for that group; it is
 * Serializable, and both fields stay null until set.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

public class InterruptGroupModel implements Serializable {
    // 群ID
    private String roomName;
    // 当前用户在该群内的免打扰配置
    private String value;

    public String getRoomName() {
        return roomName;
    }

    public String getValue() {
        return value;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
