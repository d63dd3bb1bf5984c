/*
 * Holds one colleague found by contact search: user id, name, picture and position, each with
 * plain accessors. It is Serializable, so results can be passed in intents or bundles.
 */
package com.qualerix.dianshangbao.chat.model;

/**
 * 联系人搜索结果里的一个同事
 */
public class ContactSearchModel implements java.io.Serializable {
    private String user_id;
    private String name;
    private String pic;
    private String position_name;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPic() {
        return pic;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public String getPosition_name() {
        return position_name;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }
}
