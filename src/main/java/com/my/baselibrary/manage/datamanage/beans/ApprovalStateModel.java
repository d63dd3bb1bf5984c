/*
 * Serializable record of one approval step that has only getters, so nothing in this class sets
 * its fields. is_agree is an int flag, and agree_text carries its text.
 */
package com.my.baselibrary.manage.datamanage.beans;

/**
 * 审批流程中的一步：审批人、是否同意、意见与时间
 */
public class ApprovalStateModel implements java.io.Serializable {
    private String id;
    private String name;
    private String pic;
    private int is_agree;
    private String agree_text;
    private String content;
    private String create_time;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public int getIs_agree() {
        return is_agree;
    }

    public String getAgree_text() {
        return agree_text;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

}
