/*
 * Carries one announcement as a serializable bean whose private fields are read and written only
 * through plain accessors. No method validates, converts or relates one field to another. The read
 * flag and the two counters are stored exactly as given, so unreadCount plus readedCount is never
 * checked against anything, and a caller that changes isRead must adjust the counters itself.
 * Without a declared serialVersionUID, any field change alters the computed one and breaks reading
 * older serialized copies.
 */
package com.qualerix.dianshangbao.oawork.model;

import com.my.baselibrary.manage.datamanage.beans.DepartmentModel;

import java.io.Serializable;
import java.util.List;

public class Announcement implements Serializable {
    private int id;
    private String title;//标题
    private String signature;//签名
    private String userName;//所属人
    private int userId;//所属人id
    private String createTime;
    private String updateTime;
    private String content;//内容
    /**
     * imgs and files are single strings here, while AnnouncementDetail holds the same kind of data
     * as lists of ImageModel and FileModel. Any splitting of these strings happens outside this
     * class.
     */
    private String imgs;//图片
    private String files;//附件
    /**
     * A list of DepartmentModel here, whereas AnnouncementDetail keeps recipientDept as one
     * String, so the two classes cannot be copied field for field.
     */
    private List<DepartmentModel> recipientDept;//收件人部门
    private String createTimeDesc;
    private String isRead;// 0 未读 1 已读
    private int unreadCount;
    private int readedCount;
    /**
     * Kept apart from id; both are ints that stay 0 until their setters run.
     */
    private int visitId;// 公告id
    public int getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public String getSignature() {
        return signature;
    }
    public String getUserName() {
        return userName;
    }
    public int getUserId() {
        return userId;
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
    public String getImgs() {
        return imgs;
    }
    public String getFiles() {
        return files;
    }
    public List<DepartmentModel> getRecipientDept() {
        return recipientDept;
    }
	public String getCreateTimeDesc() {
		return createTimeDesc;
	}
	public String getIsRead() {
		return isRead;
	}
	public int getUnreadCount() {
		return unreadCount;
	}
	public int getReadedCount() {
		return readedCount;
	}
	public int getVisitId() {
		return visitId;
	}
	public void setId(int id) {
		this.id = id;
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
	public void setUserId(int userId) {
		this.userId = userId;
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
	public void setImgs(String imgs) {
		this.imgs = imgs;
	}
	public void setFiles(String files) {
		this.files = files;
	}
	public void setRecipientDept(List<DepartmentModel> recipientDept) {
		this.recipientDept = recipientDept;
	}
	public void setCreateTimeDesc(String createTimeDesc) {
		this.createTimeDesc = createTimeDesc;
	}
	public void setIsRead(String isRead) {
		this.isRead = isRead;
	}
	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}
	public void setReadedCount(int readedCount) {
		this.readedCount = readedCount;
	}
	public void setVisitId(int visitId) {
		this.visitId = visitId;
	}
}
