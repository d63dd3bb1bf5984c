/*
 * Mirrors one stored group-member row: a local integer id, the room it belongs to, and the
 * member's user id, name, picture and role. The accessors do no checks, so the values are only as
 * valid as what the caller stores.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 本地保存的群成员（group_member_InfoVos 表的一行）
 */
public class GroupMemberModel implements java.io.Serializable {
    /**
     * This is the row's own number, separate from user_id, which identifies the person.
     */
    private int id;
    private String roomid;
    private String user_id;
    private String user_name;
    private String user_pic;
    private String role;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getUser_pic() {
        return user_pic;
    }

    public void setUser_pic(String user_pic) {
        this.user_pic = user_pic;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }
}
