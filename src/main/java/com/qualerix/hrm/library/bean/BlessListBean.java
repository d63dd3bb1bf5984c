/*
 * Holds one blessing as the server reply describes it. Every field except isRead can only be read,
 * and being Serializable lets the whole entry be written with Java serialization.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

/**
 * One blessing on the blessing wall: who sent it, its text, its background picture and whether it
 * was read.
 */
public class BlessListBean implements Serializable {
    private int id;
    private int type;
    private String blessing;
    private String bgPictureFile;
    private int isPicture;
    private int isRead;
    private String userLogo;
    private String userName;
    private String createTime;

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public String getBlessing() {
        return blessing;
    }

    public String getBgPictureFile() {
        return bgPictureFile;
    }

    public int getIsPicture() {
        return isPicture;
    }

    public int getIsRead() {
        return isRead;
    }

    /**
     * The only setter, so the read state can be changed on this object after it has been parsed.
     */
    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public String getUserLogo() {
        return userLogo;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }
}
