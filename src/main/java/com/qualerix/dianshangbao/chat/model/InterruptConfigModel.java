/*
 * Holds a user's do-not-disturb settings: one overall push value, separate lists of notice,
 * per-IM-contact and per-group entries, and the user id and IM number they belong to. It has no
 * logic of its own. Every getter hands back the stored reference, and every setter replaces it.
 */
package com.qualerix.dianshangbao.chat.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息免打扰配置功能
 */
public class InterruptConfigModel {
    // 所有通知免打扰提醒
    private String config_push_all;
    // 消息通知列表
    private List<InterruptNoticeModel> config_push = new ArrayList<>();
    // 软干扰列表
    private List<InterruptImModel> config_push_im = new ArrayList<>();
    // 软干扰群免打扰列表
    private List<InterruptGroupModel> config_push_im_group = new ArrayList<>();
    // 用户ID
    private String user_id;
    // 当前用户的IM号
    private String visit_id;

    /**
     * Returns the live list, not a copy, so adding to the result changes this model.
     */
    public List<InterruptNoticeModel> getConfig_push() {
        return config_push;
    }

    public String getConfig_push_all() {
        return config_push_all;
    }

    public List<InterruptImModel> getConfig_push_im() {
        return config_push_im;
    }

    public List<InterruptGroupModel> getConfig_push_im_group() {
        return config_push_im_group;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public void setConfig_push(List<InterruptNoticeModel> config_push) {
        this.config_push = config_push;
    }

    public void setConfig_push_all(String config_push_all) {
        this.config_push_all = config_push_all;
    }

    public void setConfig_push_im(List<InterruptImModel> config_push_im) {
        this.config_push_im = config_push_im;
    }

    public void setConfig_push_im_group(List<InterruptGroupModel> config_push_im_group) {
        this.config_push_im_group = config_push_im_group;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }
}
