/*
 * Holds ten string values, each with a getter and setter, and computes nothing: first_letter,
 * last_letter and letter are stored as given, not derived from name. Serializing a
 * MessageReplyModel writes the MessageUserInfo objects it holds, which works because this class is
 * Serializable.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

public class MessageUserInfo implements Serializable {
    /**
     * Every field is null until set, and setters accept null or empty strings without checks, so
     * callers that display or index by these values must handle both.
     */
    private String content;
    private String first_letter;
    private String id;
    private String info_type;
    private String last_letter;
    private String letter;
    private String logo;
    private String name;
    private String pic;
    private String user_id;

    public String getContent() {
        return content;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public String getId() {
        return id;
    }

    public String getInfo_type() {
        return info_type;
    }

    public String getLast_letter() {
        return last_letter;
    }

    public String getLetter() {
        return letter;
    }

    public String getLogo() {
        return logo;
    }

    public String getName() {
        return name;
    }

    public String getPic() {
        return pic;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setInfo_type(String info_type) {
        this.info_type = info_type;
    }

    public void setLast_letter(String last_letter) {
        this.last_letter = last_letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }
}
