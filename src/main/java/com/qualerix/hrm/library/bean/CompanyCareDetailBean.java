/*
 * Holds one company care item as the server sends it. All fields are read through getters, and
 * only isRead can be changed afterwards.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

/**
 * A company care or company blessing: picture, title, text, sender, receivers and send time.
 */
public class CompanyCareDetailBean implements Serializable {
    private int id;
    private String url;
    private String title;
    private String content;
    private String sendStr;
    private String receiveStr;
    private String sendTime;
    private int isRead;

    public int getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getSendStr() {
        return sendStr;
    }

    public String getReceiveStr() {
        return receiveStr;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * Changes the read flag on this object only; nothing in this class tells the server.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
