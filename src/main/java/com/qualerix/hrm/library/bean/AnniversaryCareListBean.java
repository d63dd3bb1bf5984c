/*
 * Serializable record for one person's anniversary entry, with text fields for dates, department,
 * name, receiver id, sex and head image, plus three ints. Every accessor only reads or writes its
 * field with no checks, so anything never set stays 0 or null.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class AnniversaryCareListBean implements Serializable {
    private int anniversary;    //周年数
    private String cutBirthday;
    private String cutJoinDate;        //入职日期
    private String deptName;
    /**
     * hasSent and isRead are plain ints with no accepted values enforced here, and both start at
     * 0.
     */
    private int hasSent;
    private int isRead;
    private String name;
    /**
     * Kept as text, like most ids in these beans. The exceptions are
     * CompanySignMonthChildBean.empId and CompanySignMonthBean.companyId, which are ints.
     */
    private String receiveUid;
    private String sex;
    private String userHeadImg;

    public int getAnniversary() {
        return this.anniversary;
    }

    public String getCutBirthday() {
        return this.cutBirthday;
    }

    public String getCutJoinDate() {
        return this.cutJoinDate;
    }

    public String getDeptName() {
        return this.deptName;
    }

    public int getHasSent() {
        return this.hasSent;
    }

    public int getIsRead() {
        return this.isRead;
    }

    public String getName() {
        return this.name;
    }

    public String getReceiveUid() {
        return this.receiveUid;
    }

    public String getSex() {
        return this.sex;
    }

    public String getUserHeadImg() {
        return this.userHeadImg;
    }

    public void setAnniversary(int anniversary) {
        this.anniversary = anniversary;
    }

    public void setCutBirthday(String cutBirthday) {
        this.cutBirthday = cutBirthday;
    }

    public void setCutJoinDate(String cutJoinDate) {
        this.cutJoinDate = cutJoinDate;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setHasSent(int hasSent) {
        this.hasSent = hasSent;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setReceiveUid(String receiveUid) {
        this.receiveUid = receiveUid;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setUserHeadImg(String userHeadImg) {
        this.userHeadImg = userHeadImg;
    }
}
