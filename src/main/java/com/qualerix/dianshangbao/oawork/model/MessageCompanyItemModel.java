/*
 * One company message row. Apart from type, every field is read-only and comes from
 * deserialization.
 */
package com.qualerix.dianshangbao.oawork.model;

/**
 * 公司消息的一条：type 1 公告（relateId 为公告 id），2 考勤提醒，3 列表末尾的欢迎语
 */
public class MessageCompanyItemModel implements java.io.Serializable {
    private int type;
    private String relateId;
    private String title;
    private String content;
    private String createTime;

    public int getType() {
        return type;
    }

    /**
     * type is the only field with a setter, so code can change how a row is treated without
     * touching its title or content.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getRelateId() {
        return relateId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }
}
