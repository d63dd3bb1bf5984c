/*
 * Holds one chat message: sender id and nickname, a type code from the SMS_TYPE constants, a
 * content string, a time and optional room id, name and image. The content sits in the field data
 * but is read and written through getMsg and setMsg. Type and time are read through getiType and
 * getiTime but set through setType and setTime.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

public class XmppMessage implements Serializable {
    /**
     * Fixed so that instances serialized earlier still deserialize after compatible field changes.
     */
    private static final long serialVersionUID = -4726620855097085734L;
    public static final int SMS_TYPE_MESSAGE = 0;
    public static final int SMS_TYPE_AUDIO = 1;
    public static final int SMS_TYPE_VIDEO = 2;
    public static final int SMS_TYPE_PICTURE = 3;
    private int type = SMS_TYPE_MESSAGE;
    /**
     * user and data start as empty strings and time as 0, while nickname and the three room fields
     * start null.
     */
    private String user = "";// 发送消息者的id
    private String nickname = null;// 发送消息者的昵称或备注
    private String data = ""; // 消息内容（图片、视频、音频，或文字内容（不是消息内容）
    private long time = 0;
    private String roomid;
    private String roomName;
    private String roomImg;

    public int getiType() {
        return type;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomImg() {
        return roomImg;
    }

    public String getRoomid() {
        return roomid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getiTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomid(String roomid) {
        this.roomid = roomid;
    }

    public void setRoomImg(String roomImg) {
        this.roomImg = roomImg;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getMsg() {
        return data;
    }

    public void setMsg(String data) {
        this.data = data;
    }
}
