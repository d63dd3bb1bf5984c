/*
 * Holds a single integer flag, isHaveSecondPwd, with a getter and setter; the documented sample
 * value is 0.
 */
package com.qualerix.hrm.library.applicatoin.bean;

public class HaveSecondPwdBean {

    /**
     * isHaveSecondPwd : 0
     */

    private int isHaveSecondPwd;

    public int getIsHaveSecondPwd() {
        return isHaveSecondPwd;
    }

    public void setIsHaveSecondPwd(int isHaveSecondPwd) {
        this.isHaveSecondPwd = isHaveSecondPwd;
    }
}
