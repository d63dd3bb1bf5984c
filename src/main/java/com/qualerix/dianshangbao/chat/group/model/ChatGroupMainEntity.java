/*
 * Holds one chat group's details as plain fields with getters and setters, and implements
 * Serializable so instances can be written out as Java objects. GroupInfoDAO stores and reloads
 * only GroupId, UserID, GroupName, GroupNum, GroupHeadImg, GroupIntro, Distance, UserName,
 * IsPrivate and HasNotice. Audittime, CreateTime, GroupMembersLimit, IsRecommend and Status
 * survive serialization but not the local table.
 */
package com.qualerix.dianshangbao.chat.group.model;

import java.io.Serializable;

public class ChatGroupMainEntity implements Serializable {
    /**
     * Audittime and CreateTime are held as strings exactly as set; no parsing or formatting
     * happens here.
     */
    private String Audittime;
    private String CreateTime;
    private String Distance;
    private String GroupHeadImg;
    /**
     * GroupId is the key GroupInfoDAO uses for lookup and replacement, and getGroupById takes it
     * in string form, e.g. 42 as "42".
     */
    private int GroupId;
    private String GroupIntro;
    private int GroupMembersLimit;
    private String GroupName;
    private int GroupNum;
    /**
     * HasNotice and IsPrivate are ints that GroupInfoDAO saves in its notice and isPrivate columns
     * and reads back unchanged.
     */
    private int HasNotice;
    private int IsPrivate;
    private int IsRecommend;
    private int Status;

    private String UserName;
    private int UserID;

    public int getUserID() {
        return UserID;
    }

    public void setUserID(int userID) {
        UserID = userID;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public String getAudittime() {
        return Audittime;
    }
    public void setAudittime(String Audittime) {
        this.Audittime = Audittime;
    }
    public String getCreateTime() {
        return CreateTime;
    }
    public void setCreateTime(String CreateTime) {
        this.CreateTime = CreateTime;
    }
    public String getDistance() {
        return Distance;
    }
    public void setDistance(String Distance) {
        this.Distance = Distance;
    }
    public String getGroupHeadImg() {
        return GroupHeadImg;
    }
    public void setGroupHeadImg(String GroupHeadImg) {
        this.GroupHeadImg = GroupHeadImg;
    }
    public int getGroupId() {
        return GroupId;
    }
    public void setGroupId(int GroupId) {
        this.GroupId = GroupId;
    }
    public String getGroupIntro() {
        return GroupIntro;
    }
    public void setGroupIntro(String GroupIntro) {
        this.GroupIntro = GroupIntro;
    }
    public int getGroupMembersLimit() {
        return GroupMembersLimit;
    }
    public void setGroupMembersLimit(int GroupMembersLimit) {
        this.GroupMembersLimit = GroupMembersLimit;
    }
    public String getGroupName() {
        return GroupName;
    }
    public void setGroupName(String GroupName) {
        this.GroupName = GroupName;
    }
    public int getGroupNum() {
        return GroupNum;
    }
    public void setGroupNum(int GroupNum) {
        this.GroupNum = GroupNum;
    }
    public int getHasNotice() {
        return HasNotice;
    }
    public void setHasNotice(int HasNotice) {
        this.HasNotice = HasNotice;
    }
    public int getIsPrivate() {
        return IsPrivate;
    }
    public void setIsPrivate(int IsPrivate) {
        this.IsPrivate = IsPrivate;
    }
    public int getIsRecommend() {
        return IsRecommend;
    }
    public void setIsRecommend(int IsRecommend) {
        this.IsRecommend = IsRecommend;
    }
    public int getStatus() {
        return Status;
    }
    public void setStatus(int Status) {
        this.Status = Status;
    }
}
