/*
 * Carries one group command together with the group it targets and the user it concerns. The class
 * is Serializable so it can go out as message content. The setters do no checks, so any string or
 * null is accepted for every field.
 */
package com.qualerix.dianshangbao.chat.group.model;

/**
 * 群命令（kickOff 踢出、exit 退出、applyForJoin 申请加入），作为群命令消息的内容发送
 */
public class ChatGroupCommandEntity implements java.io.Serializable {
    /**
     * The class comment lists kickOff, exit and applyForJoin, but nothing here limits the field to
     * those values.
     */
    private String command;
    private String groupId;
    private String groupName;
    private String userId;
    private String userNickname;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }
}
