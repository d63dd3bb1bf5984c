/*
 * Holds ten values for one entry, each with a getter and setter. It is Serializable without a
 * serialVersionUID, so changing its fields changes the JVM-derived version and prevents reading
 * older serialized copies.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class MessageNoticeModel implements Serializable {
    /**
     * author_id, scene_id, scene_type and sub_type are ints that read 0 when never set, so a
     * stored 0 cannot be told apart from an absent value; the strings read null instead.
     */
    private int author_id;
    private String author_name;
    private String content;
    private String create_time;
    /**
     * info_sub_type is a String here while sub_type is an int, so the two cannot be compared
     * directly without conversion.
     */
    private String info_sub_type;
    private String logo;
    private int scene_id;
    private int scene_type;
    private int sub_type;
    private String title;

    public int getAuthor_id() {
        return author_id;
    }

    public String getAuthor_name() {
        return author_name;
    }

    public String getContent() {
        return content;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getInfo_sub_type() {
        return info_sub_type;
    }

    public String getLogo() {
        return logo;
    }

    public int getScene_id() {
        return scene_id;
    }

    public int getScene_type() {
        return scene_type;
    }

    public int getSub_type() {
        return sub_type;
    }

    public String getTitle() {
        return title;
    }

    public void setAuthor_id(int author_id) {
        this.author_id = author_id;
    }

    public void setAuthor_name(String author_name) {
        this.author_name = author_name;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setInfo_sub_type(String info_sub_type) {
        this.info_sub_type = info_sub_type;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setScene_id(int scene_id) {
        this.scene_id = scene_id;
    }

    public void setScene_type(int scene_type) {
        this.scene_type = scene_type;
    }

    public void setSub_type(int sub_type) {
        this.sub_type = sub_type;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
