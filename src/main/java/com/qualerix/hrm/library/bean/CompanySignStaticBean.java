/*
 * Holds per-company counts as int fields, each reached through a plain getter and setter. The
 * setters store whatever they get, so nothing here keeps totalNum equal to any sum of the other
 * counts, and negative values are accepted. A bean that was never filled reports zero for every
 * count, the int default. Being Serializable, all nine fields go through default Java
 * serialization.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class CompanySignStaticBean implements Serializable {
    /**
     * Set on its own rather than derived, for example from totalNum minus the other counts.
     */
    private int actualNum;

    private int companyId;

    private int earlyNum;

    private int lateNum;

    private int noOutNum;

    private int noSignNum;

    private int outSideNum;

    private int totalNum;

    /**
     * A plain int like the other counts, zero until set.
     */
    private int vacationNum;// 休假人数

    public int getActualNum() {
        return actualNum;
    }

    public int getCompanyId() {
        return companyId;
    }

    public int getEarlyNum() {
        return earlyNum;
    }

    public int getLateNum() {
        return lateNum;
    }

    public int getNoOutNum() {
        return noOutNum;
    }

    public int getNoSignNum() {
        return noSignNum;
    }

    public int getOutSideNum() {
        return outSideNum;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public int getVacationNum() {
        return vacationNum;
    }

    public void setActualNum(int actualNum) {
        this.actualNum = actualNum;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setEarlyNum(int earlyNum) {
        this.earlyNum = earlyNum;
    }

    public void setLateNum(int lateNum) {
        this.lateNum = lateNum;
    }

    public void setNoOutNum(int noOutNum) {
        this.noOutNum = noOutNum;
    }

    public void setNoSignNum(int noSignNum) {
        this.noSignNum = noSignNum;
    }

    public void setOutSideNum(int outSideNum) {
        this.outSideNum = outSideNum;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setVacationNum(int vacationNum) {
        this.vacationNum = vacationNum;
    }
}
