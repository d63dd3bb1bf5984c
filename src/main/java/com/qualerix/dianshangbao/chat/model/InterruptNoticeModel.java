package com.qualerix.dianshangbao.chat.model;

/**
 * One entry from config_push. It pairs a notice type with its setting string ("1" means the
 * notices of that type are muted).
 */
public class InterruptNoticeModel {
    // 均为接口json字段
    private String type;
    private String value;

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
