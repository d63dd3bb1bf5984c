/*
 * One message with id, type, title, link and timestamps; only the read flag can change.
 */
package com.qualerix.ecbao.core.model;

/**
 * 一条消息；state为true表示已读
 */
public class MessageMoel implements java.io.Serializable {
    private String id;
    private String type;
    private String title;
    private String url;
    private String gmtCreate;
    private String gmtModified;
    /**
     * Defaults to false, which means unread.
     */
    private boolean state;

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public boolean isState() {
        return state;
    }

    /**
     * The only setter, so the read state can be changed after loading.
     */
    public void setState(boolean state) {
        this.state = state;
    }
}
