/*
 * Holds one record tying an int id to a user id, an IM number and a user-info string, all set and
 * read through plain accessors.
 */
package com.qualerix.dianshangbao.chat.model;

import java.io.Serializable;

public class UserIDbInfoModel implements Serializable {

    /**
     * Defaults to 0 until set, while the string fields stay null.
     */
    private int id;
    private String user_id;
    private String im_no;
    private String userinfo;

    public int getId() {
        return id;
    }

    public String getIm_no() {
        return im_no;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUserinfo() {
        return userinfo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIm_no(String im_no) {
        this.im_no = im_no;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUserinfo(String userinfo) {
        this.userinfo = userinfo;
    }
}
