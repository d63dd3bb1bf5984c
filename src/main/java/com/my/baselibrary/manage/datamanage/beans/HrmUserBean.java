/*
 * Holds one record of 38 private fields, each with a matching getter and setter that read or write
 * it directly. No method validates, converts or derives anything, and no field depends on another.
 * A caller fills it through the setters and reads it back through the getters in any order.
 */
package com.my.baselibrary.manage.datamanage.beans;

/**
 * The class does not implement Serializable, unlike several beans beside it. Java object
 * serialization of an instance, or of any object holding a non-transient reference to one, throws
 * NotSerializableException.
 */
public class HrmUserBean {
    /**
     * Stored exactly as set. Nothing here computes it from birdthDay, so the two can disagree
     * unless callers keep them in step.
     */
    private int age;
    private String birdthAddress;
    /**
     * Held as a long with no unit fixed in this class. It stays 0 until set, and callers cannot
     * tell that apart from an explicit 0.
     */
    private long birdthDay;
    private String certificateNo;
    /**
     * An int code whose values are not defined in this class. It defaults to 0 and any int is
     * accepted.
     */
    private int certificateType;
    /**
     * companyAge and curConpanyAge are separate fields that nothing here links. Setting one leaves
     * the other unchanged.
     */
    private int companyAge;
    private int companyId;
    /**
     * createDate, joinDate, regularDate, updateDate and workDate are all longs defaulting to 0,
     * with no ordering between them enforced.
     */
    private long createDate;
    private int curConpanyAge;
    /**
     * Each int id here (deptId, dutyId, dutyTypeId, positionId) has a matching name String that is
     * set on its own. Changing an id through its setter leaves the old name in place unless the
     * name setter is also called.
     */
    private int deptId;
    private String deptName;
    private int dutyId;
    private String dutyName;
    private int dutyTypeId;
    private String dutyTypeName;
    private int eduationalLevel;
    private String email;
    private int formalFace;
    private String homeAddress;
    private int id;
    /**
     * An int flag rather than a boolean, so any int value can be stored. Callers decide which
     * values count as set.
     */
    private int isDel;
    private long joinDate;
    private int loginUserId;
    private int maritalStatus;
    private String myNative;
    private String name;
    private String nation;
    private String phone;
    private int positionId;
    private String positionName;
    private long regularDate;
    private int sex;
    /**
     * A String, unlike the other code-like fields (sex, maritalStatus, certificateType), which are
     * ints. It is null until set.
     */
    private String status;
    private String twoLevelPwd;
    private long updateDate;
    private int userDraw;
    /**
     * A String kept apart from the int id. The two are not derived from each other.
     */
    private String userNo;
    private long workDate;

    /**
     * The getters return fields as stored: String getters give null and numeric getters give 0 for
     * any field never set.
     */
    public int getAge() {
        return age;
    }

    public String getBirdthAddress() {
        return birdthAddress;
    }

    public long getBirdthDay() {
        return birdthDay;
    }

    public String getCertificateNo() {
        return certificateNo;
    }

    public int getCertificateType() {
        return certificateType;
    }

    public int getCompanyAge() {
        return companyAge;
    }

    public int getCompanyId() {
        return companyId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public int getCurConpanyAge() {
        return curConpanyAge;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getDutyId() {
        return dutyId;
    }

    public String getDutyName() {
        return dutyName;
    }

    public int getDutyTypeId() {
        return dutyTypeId;
    }

    public String getDutyTypeName() {
        return dutyTypeName;
    }

    public int getEduationalLevel() {
        return eduationalLevel;
    }

    public String getEmail() {
        return email;
    }

    public int getFormalFace() {
        return formalFace;
    }

    public String getHomeAddress() {
        return homeAddress;
    }

    public int getId() {
        return id;
    }

    public int getIsDel() {
        return isDel;
    }

    public long getJoinDate() {
        return joinDate;
    }

    public int getLoginUserId() {
        return loginUserId;
    }

    public int getMaritalStatus() {
        return maritalStatus;
    }

    public String getMyNative() {
        return myNative;
    }

    public String getName() {
        return name;
    }

    public String getNation() {
        return nation;
    }

    public String getPhone() {
        return phone;
    }

    public int getPositionId() {
        return positionId;
    }

    public String getPositionName() {
        return positionName;
    }

    public long getRegularDate() {
        return regularDate;
    }

    public int getSex() {
        return sex;
    }

    public String getStatus() {
        return status;
    }

    public String getTwoLevelPwd() {
        return twoLevelPwd;
    }

    public long getUpdateDate() {
        return updateDate;
    }

    public int getUserDraw() {
        return userDraw;
    }

    public String getUserNo() {
        return userNo;
    }

    public long getWorkDate() {
        return workDate;
    }

    /**
     * The setters assign their argument unchanged. They accept null Strings and any int or long
     * value, including negatives.
     */
    public void setAge(int age) {
        this.age = age;
    }

    public void setBirdthAddress(String birdthAddress) {
        this.birdthAddress = birdthAddress;
    }

    public void setBirdthDay(long birdthDay) {
        this.birdthDay = birdthDay;
    }

    public void setCertificateNo(String certificateNo) {
        this.certificateNo = certificateNo;
    }

    public void setCertificateType(int certificateType) {
        this.certificateType = certificateType;
    }

    public void setCompanyAge(int companyAge) {
        this.companyAge = companyAge;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setCurConpanyAge(int curConpanyAge) {
        this.curConpanyAge = curConpanyAge;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public void setDutyId(int dutyId) {
        this.dutyId = dutyId;
    }

    public void setDutyName(String dutyName) {
        this.dutyName = dutyName;
    }

    public void setDutyTypeId(int dutyTypeId) {
        this.dutyTypeId = dutyTypeId;
    }

    public void setDutyTypeName(String dutyTypeName) {
        this.dutyTypeName = dutyTypeName;
    }

    public void setEduationalLevel(int eduationalLevel) {
        this.eduationalLevel = eduationalLevel;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFormalFace(int formalFace) {
        this.formalFace = formalFace;
    }

    public void setHomeAddress(String homeAddress) {
        this.homeAddress = homeAddress;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsDel(int isDel) {
        this.isDel = isDel;
    }

    public void setJoinDate(long joinDate) {
        this.joinDate = joinDate;
    }

    public void setLoginUserId(int loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setMaritalStatus(int maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public void setMyNative(String myNative) {
        this.myNative = myNative;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNation(String nation) {
        this.nation = nation;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPositionId(int positionId) {
        this.positionId = positionId;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public void setRegularDate(long regularDate) {
        this.regularDate = regularDate;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTwoLevelPwd(String twoLevelPwd) {
        this.twoLevelPwd = twoLevelPwd;
    }

    public void setUpdateDate(long updateDate) {
        this.updateDate = updateDate;
    }

    public void setUserDraw(int userDraw) {
        this.userDraw = userDraw;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setWorkDate(long workDate) {
        this.workDate = workDate;
    }
}
