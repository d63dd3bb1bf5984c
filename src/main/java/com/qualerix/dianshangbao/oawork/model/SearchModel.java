/*
 * Plain get and set holder for one search result row. userid identifies the user, while name, pic
 * and content are only for display.
 */
package com.qualerix.dianshangbao.oawork.model;

/**
 * 搜索结果的一行：头像、名字、内容（职位或聊天内容）和用户 id
 */
public class SearchModel implements java.io.Serializable {
    /**
     * Spelled userid, not user_id as in other models here, so JSON mapping needs that exact key.
     */
    private String userid;
    private String name;
    private String pic;
    private String content;

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
