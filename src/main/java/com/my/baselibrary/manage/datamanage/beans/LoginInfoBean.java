/*
 * Bundles nested CompanyInfoBean, User and VipBean objects with trial and version scalars into one
 * Serializable object, with plain getters and setters and no logic between fields.
 */
package com.my.baselibrary.manage.datamanage.beans;

import java.io.Serializable;

/**
 * Java serialization succeeds only if every non-null nested object is itself Serializable. With no
 * serialVersionUID declared, the JVM computes one from the class shape, so adding or removing a
 * field changes it.
 */
public class LoginInfoBean implements Serializable {
    private CompanyInfoBean company;
    /**
     * is_trial is an int flag and trial_end_date a String. Nothing checks that they agree.
     */
    private int is_trial;
    private String trial_end_date;
    private User user;
    /**
     * version (int) and version_flag (String) are stored separately, and neither is derived from
     * the other.
     */
    private int version;
    private String version_flag;
    private VipBean vip;

    public CompanyInfoBean getCompany() {
        return company;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public String getTrial_end_date() {
        return trial_end_date;
    }

    public User getUser() {
        return user;
    }

    public int getVersion() {
        return version;
    }

    public String getVersion_flag() {
        return version_flag;
    }

    public VipBean getVip() {
        return vip;
    }

    public void setCompany(CompanyInfoBean company) {
        this.company = company;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public void setTrial_end_date(String trial_end_date) {
        this.trial_end_date = trial_end_date;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setVersion_flag(String version_flag) {
        this.version_flag = version_flag;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }
}
