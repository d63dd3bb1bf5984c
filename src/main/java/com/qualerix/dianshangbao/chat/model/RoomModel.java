/*
 * Describes one chat room: name is its identifier, naturalName is the name shown, count is its
 * member total and roomPassword is its password. It is Serializable, so a room can be passed
 * between screens.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 群（聊天室）：房间名（id）、显示名、人数和密码
 */
public class RoomModel implements java.io.Serializable {
    private String name;
    private String naturalName;
    /**
     * Stored exactly as given. Nothing keeps it in step with an actual member list.
     */
    private int count;
    private String roomPassword;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNaturalName() {
        return naturalName;
    }

    public void setNaturalName(String naturalName) {
        this.naturalName = naturalName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getRoomPassword() {
        return roomPassword;
    }

    public void setRoomPassword(String roomPassword) {
        this.roomPassword = roomPassword;
    }
}
