/*
 * Holds the detail view of one announcement as a serializable bean of private fields with plain
 * getters and setters and no logic. Unlike Announcement, it carries no id, read flag or counters.
 * It holds images and attachments as typed lists but keeps the recipient departments as one
 * string, so values moved from Announcement need converting.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;
import java.util.List;

public class AnnouncementDetail implements Serializable {
    private String title;//标题
    private String signature;//签名
    private String userName;//所属人
    private String createTime;
    private String updateTime;
    private String content;//内容
    /**
     * The getters hand out the stored list itself, not a copy, so adding to or clearing a returned
     * list changes this object. Both lists are null until their setter runs.
     */
    private List<ImageModel> imgsSrc;//图片
    private List<FileModel> filesSrc;//附件
    private String recipientDept;//收件人部门

    public String getTitle() {
        return title;
    }

    public String getSignature() {
        return signature;
    }

    public String getUserName() {
        return userName;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public String getContent() {
        return content;
    }

    public List<ImageModel> getImgsSrc() {
        return imgsSrc;
    }

    public List<FileModel> getFilesSrc() {
        return filesSrc;
    }

    public String getRecipientDept() {
        return recipientDept;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImgsSrc(List<ImageModel> imgsSrc) {
        this.imgsSrc = imgsSrc;
    }

    public void setFilesSrc(List<FileModel> filesSrc) {
        this.filesSrc = filesSrc;
    }

    public void setRecipientDept(String recipientDept) {
        this.recipientDept = recipientDept;
    }
}
