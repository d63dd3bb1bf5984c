/*
 * Holds the account name and password for an XMPP login or registration, as plain strings set
 * through setters.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * XMPP 账号：登录或注册用的账号和密码
 */
public class XmppAccount {
    private String account;
    private String password;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
