/*
 * Serializable response with a message and two CompanyCareDetailBean values, one under
 * companyBlessings and one under companyCareInfo. They share a type but are stored and returned
 * independently.
 */
package com.qualerix.hrm.library.bean;

import java.io.Serializable;

public class CompanyCareBean implements Serializable {
    private CompanyCareDetailBean companyBlessings;
    private CompanyCareDetailBean companyCareInfo;
    private String message;

    /**
     * Sets nothing, so both details and the message are null until their setters run.
     */
    public CompanyCareBean() {
    }

    public CompanyCareDetailBean getCompanyBlessings() {
        return this.companyBlessings;
    }

    public CompanyCareDetailBean getCompanyCareInfo() {
        return this.companyCareInfo;
    }

    public String getMessage() {
        return this.message;
    }

    public void setCompanyBlessings(CompanyCareDetailBean companyBlessings) {
        this.companyBlessings = companyBlessings;
    }

    public void setCompanyCareInfo(CompanyCareDetailBean companyCareInfo) {
        this.companyCareInfo = companyCareInfo;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
