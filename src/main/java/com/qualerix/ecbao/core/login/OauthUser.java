/*
 * Serializable holder for a third-party account and, optionally, the phone and password linked to
 * it. MobServiceWrapper builds one per successful sign-in and hands it to IAiJuLogin.oauthLogin.
 */
package com.qualerix.ecbao.core.login;

import java.io.Serializable;

public class OauthUser implements Serializable {
    private String phone;
    private String password;
    private String id;
    private String logo;
    private String oauthId;
    private String oauthName;

    /**
     * Used for a fresh third-party sign-in; phone, password and id stay null.
     */
    public OauthUser(String oauthId, String oauthName, String logo) {
        super();
        this.logo = logo;
        this.oauthId = oauthId;
        this.oauthName = oauthName;
    }

    /**
     * Same as the three-argument form plus phone and password; id still stays null until setId is
     * called.
     */
    public OauthUser(String phone, String password, String logo,
                     String oauthId, String oauthName) {
        super();
        this.phone = phone;
        this.password = password;
        this.logo = logo;
        this.oauthId = oauthId;
        this.oauthName = oauthName;
    }

    /**
     * Null unless setId was called, since neither constructor sets it.
     */
    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getOauthId() {
        return oauthId;
    }

    public String getOauthName() {
        return oauthName;
    }

    public String getPassword() {
        return password;
    }

    public String getPhone() {
        return phone;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOauthId(String oauthId) {
        this.oauthId = oauthId;
    }

    public void setOauthName(String oauthName) {
        this.oauthName = oauthName;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
