/*
 * Holds one row of an agreement list as a plain serializable bean. Every field is private, starts
 * at Java's default (null for the strings, 0 for the two ints) and changes only through its
 * matching setter. No method checks, converts or derives one field from another. No
 * serialVersionUID is declared, so the runtime computes one from the class shape, and adding,
 * removing or retyping a field makes previously serialized instances unreadable.
 */
package com.qualerix.dianshangbao.oawork.model;

import java.io.Serializable;

/**
 * 同意的人员列表
 */
public class AgreeListModel implements Serializable {
    private String agree_text;
    private String letter;
    private String logo;
    private String content;
    private String pic;
    /**
     * An int here, unlike the string is_agree in CommitModel, so an unset value reads as 0 and
     * cannot be told apart from a stored 0.
     */
    private int is_agree;
    private String user_id;
    private String create_time;
    private String nickname;
    private int id;
    /**
     * first_letter, letter and last_letter are three independent strings. Nothing here derives one
     * from another or from name, so callers that sort or group by them must fill each one
     * themselves.
     */
    private String first_letter;
    private String dept_id;
    private String dept_name;
    private String name;
    private String last_letter;

    public String getAgree_text() {
        return agree_text;
    }

    public String getLetter() {
        return letter;
    }

    public String getLogo() {
        return logo;
    }

    public String getContent() {
        return content;
    }

    public String getPic() {
        return pic;
    }

    /**
     * Accessor names keep the underscores of the fields, so the JavaBeans property seen through
     * this pair is is_agree; renaming either the getter or the setter changes that property name.
     */
    public int getIs_agree() {
        return is_agree;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getNickname() {
        return nickname;
    }

    public int getId() {
        return id;
    }

    public String getFirst_letter() {
        return first_letter;
    }

    public String getDept_id() {
        return dept_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getName() {
        return name;
    }

    public String getLast_letter() {
        return last_letter;
    }

    public void setAgree_text(String agree_text) {
        this.agree_text = agree_text;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setIs_agree(int is_agree) {
        this.is_agree = is_agree;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setFirst_letter(String first_letter) {
        this.first_letter = first_letter;
    }

    public void setDept_id(String dept_id) {
        this.dept_id = dept_id;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setLast_letter(String last_letter) {
        this.last_letter = last_letter;
    }
}
