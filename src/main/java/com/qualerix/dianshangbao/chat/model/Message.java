/*
 * Collects an outgoing one-to-one message's type, recipient, avatar and user-operation flag at
 * construction. Only the content can be set later, and the class has no getters.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 一条发出的单聊消息：类型、对方、头像、是否本人操作和正文
 */
public class Message {
    private int type;
    private String toUser;
    private String avatarUrl;
    private boolean userOp;
    private String content;

    public Message(int type, String toUser, String avatarUrl, boolean userOp) {
        this.type = type;
        this.toUser = toUser;
        this.avatarUrl = avatarUrl;
        this.userOp = userOp;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
