/*
 * Holds one entry of the group list: room name, account and nickname. Each is a plain settable
 * string with no validation.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 群列表里的一个群：房间名、账号和昵称
 */
public class MUCInfo {
    private String account;
    private String room;
    private String nickname;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getRoom() {
        return room;
    }

    public void setRoom(String room) {
        this.room = room;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
