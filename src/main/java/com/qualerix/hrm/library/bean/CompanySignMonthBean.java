/*
 * Serializable monthly summary for one company. It holds an int companyId, a list of per-employee
 * CompanySignMonthChildBean rows, and six int totals. Each accessor only reads or writes its
 * field.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;
import java.util.List;

public class CompanySignMonthBean implements Serializable {
    /**
     * companyId is an int here, while AttenceMonthCountListBean keeps companyId as a String.
     */
    private int companyId;
    private List<CompanySignMonthChildBean> simpleList;
    /**
     * The totals are stored as given and are not summed from simpleList. They match the list only
     * if whoever sets them keeps them in step.
     */
    private int totalAbsent;    //缺勤
    private int totalEarly;     // 早退
    private int totalLate;      //迟到
    private int totalNoSign;      //未正常打卡
    private int totalOutSide;     //外出补卡
    /**
     * totalSignNum is independent of the other totals and, like them, defaults to 0, so an unset
     * total cannot be told apart from a real 0.
     */
    private int totalSignNum;

    public int getCompanyId() {
        return this.companyId;
    }

    public List<CompanySignMonthChildBean> getSimpleList() {
        return this.simpleList;
    }

    public int getTotalAbsent() {
        return this.totalAbsent;
    }

    public int getTotalEarly() {
        return this.totalEarly;
    }

    public int getTotalLate() {
        return this.totalLate;
    }

    public int getTotalNoSign() {
        return this.totalNoSign;
    }

    public int getTotalOutSide() {
        return this.totalOutSide;
    }

    public int getTotalSignNum() {
        return this.totalSignNum;
    }

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setSimpleList(List<CompanySignMonthChildBean> simpleList) {
        this.simpleList = simpleList;
    }

    public void setTotalAbsent(int totalAbsent) {
        this.totalAbsent = totalAbsent;
    }

    public void setTotalEarly(int totalEarly) {
        this.totalEarly = totalEarly;
    }

    public void setTotalLate(int totalLate) {
        this.totalLate = totalLate;
    }

    public void setTotalNoSign(int totalNoSign) {
        this.totalNoSign = totalNoSign;
    }

    public void setTotalOutSide(int totalOutSide) {
        this.totalOutSide = totalOutSide;
    }

    public void setTotalSignNum(int totalSignNum) {
        this.totalSignNum = totalSignNum;
    }
}
