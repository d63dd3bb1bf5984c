package com.qualerix.dianshangbao.chat.model;

/**
 * A default notice entry of the message list: its notify type, the fixed msgid that stands as
 * sender, a title and a content line.
 */
public class NoticeMessageModel {
    private int type;
    private String msgid;
    private String title;
    private String content;

    public int getType() {
        return type;
    }

    public String getMsgid() {
        return msgid;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setMsgid(String msgid) {
        this.msgid = msgid;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
