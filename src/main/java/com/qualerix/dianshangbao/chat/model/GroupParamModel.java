/*
 * Carries the receiver JID, room name and a time string for a group; unlike the other models in
 * this package it does not implement Serializable.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 群信息
 */
public class GroupParamModel {
    private String toJID ;
    private String roomTrueName ;// "11",
    private String time ; //系统时间

    public String getRoomTrueName() {
        return roomTrueName;
    }

    public String getTime() {
        return time;
    }

    public String getToJID() {
        return toJID;
    }

    public void setRoomTrueName(String roomTrueName) {
        this.roomTrueName = roomTrueName;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setToJID(String toJID) {
        this.toJID = toJID;
    }
}
