/*
 * Holds one entry's values, each with a getter and setter, nesting a DailyModel as its content and
 * a list of DepartmentModel objects from the base library. Unlike the snake_case models beside it,
 * its fields are camelCase. It is Serializable, so serializing it also writes content and every
 * deptList element. writeObject throws NotSerializableException if deptList's list object or any
 * element is not serializable.
 */
package com.qualerix.dianshangbao.oawork.model;

import com.my.baselibrary.manage.datamanage.beans.DepartmentModel;

import java.io.Serializable;
import java.util.List;

public class ReportListModel implements Serializable {
    private int cid;
    /**
     * content is null until setContent runs, so callers must check it before reading the
     * DailyModel's strings.
     */
    private DailyModel content;
    private String createTime;
    /**
     * deptList has no default and is null until set, unlike the detail models whose lists start
     * empty. The getter returns the stored list itself, so edits to it change this object.
     */
    private List<DepartmentModel> deptList;
    private int id;
    /**
     * isLike, isRead, likeNum, replyNum and the id fields are ints that read 0 when never set. The
     * counts are stored as given, and nothing here changes likeNum when isLike changes.
     */
    private int isLike;
    private int isRead;
    private String lastLetter;
    private int likeId;
    private int likeNum;
    private String logo;
    private int pid;
    private int replyNum;
    private String userId;
    private String userName;
    private String visitId;
    private String workReportType;

    public int getCid() {
        return cid;
    }

    public DailyModel getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public List<DepartmentModel> getDeptList() {
        return deptList;
    }

    public int getId() {
        return id;
    }

    public int getIsLike() {
        return isLike;
    }

    public int getIsRead() {
        return isRead;
    }

    public String getLastLetter() {
        return lastLetter;
    }

    public int getLikeId() {
        return likeId;
    }

    public int getLikeNum() {
        return likeNum;
    }

    public String getLogo() {
        return logo;
    }

    public int getPid() {
        return pid;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getVisitId() {
        return visitId;
    }

    public String getWorkReportType() {
        return workReportType;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public void setContent(DailyModel content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDeptList(List<DepartmentModel> deptList) {
        this.deptList = deptList;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setLastLetter(String lastLetter) {
        this.lastLetter = lastLetter;
    }

    public void setLikeId(int likeId) {
        this.likeId = likeId;
    }

    public void setLikeNum(int likeNum) {
        this.likeNum = likeNum;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setVisitId(String visitId) {
        this.visitId = visitId;
    }

    public void setWorkReportType(String workReportType) {
        this.workReportType = workReportType;
    }
}
