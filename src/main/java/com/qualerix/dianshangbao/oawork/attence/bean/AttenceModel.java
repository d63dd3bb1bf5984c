/*
 * Bundles the current sign state with the rule that applies and a server timestamp. It holds two
 * flags for whether sign-in and sign-out have happened, the rule as a SignRuleModel, and the
 * server time as a long.
 */
package com.qualerix.dianshangbao.oawork.attence.bean;

import java.io.Serializable;

public class AttenceModel implements Serializable {
    private boolean isSignIn;
    private boolean isSignOut;

    private SignRuleModel ruleDetail;
    /**
     * Stays 0 until setServerTime is called.
     */
    private long serverTime;

    public SignRuleModel getRuleDetail() {
        return ruleDetail;
    }

    public long getServerTime() {
        return serverTime;
    }

    public boolean isSignIn() {
        return isSignIn;
    }

    public boolean isSignOut() {
        return isSignOut;
    }

    public void setRuleDetail(SignRuleModel ruleDetail) {
        this.ruleDetail = ruleDetail;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setSignIn(boolean signIn) {
        isSignIn = signIn;
    }

    public void setSignOut(boolean signOut) {
        isSignOut = signOut;
    }
}
