/*
 * Holds one user's account, profile, organization and session values as strings (plus an int
 * state), with plain getters and setters, and derives three answers from them: whether the user is
 * an admin, whether the user is a VIP, and whether a named permission appears in the
 * comma-separated permit string. Implementing Serializable lets a whole instance be written
 * through Java object serialization. No serialVersionUID is declared, so the JVM computes one from
 * the class shape, and adding, removing or retyping fields can stop earlier serialized copies from
 * reading back.
 */
package com.qualerix.hrm.library.commondata;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class User implements Serializable {

    /**
     * Every string field stays null until its setter runs or deserialization fills it; the three
     * derived checks below treat null and empty alike.
     */
    private String user_id;
    private String name;
    private String position_name;
    private String sex;
    private String birthday;
    private String phone;
    private String email;
    private String qq;
    private String im_password;
    private String im_no;
    private String logo;
    private String department_id;
    private String position_id;
    private String dept_name;
    /**
     * Any non-empty value other than "0" makes isVip true.
     */
    private String user_vip;
    private String entrytime;
    private String address;
    private String password;
    private String emp_no;
    /**
     * Primitive int, so it reads 0 rather than null when never set.
     */
    private int state;
    /**
     * Comma-separated permission names, parsed afresh by isHasPermit on every call; spaces are not
     * trimmed, so "a, b" holds the second name as " b".
     */
    private String permit;
    /**
     * Compared as text by isAdmin, where only the exact value "1" counts.
     */
    private String is_admin;
    private String role_id;
    private String wangwang;
    private String rnd_num;
    private String no_dept_num;
    private String own_dept_num;
    private String all_num;
    private String join_date;
    private String letter;
    private String visit_id;
    private String online;
    private String special_ids;
    private String gmtCreate;
    private String gmtModified;
    private String token;
    private String tokenModified;
    private String app_token;
    private String emp_level;
    private String is_init_pwd;
    private String pic;
    private String nick;
    private String id;
    private String company_name;
    private String last_letter;
    private String company_logo;
    private String user_nature;

    /**
     * Splits permit on commas into a fixed-size list, or returns null when permit is null or
     * empty. String.split drops trailing empty pieces, so "view,edit," gives [view, edit] and ","
     * gives an empty list, which is why the caller checks for both null and size 0.
     */
    private List<String> parserPermitList() {
        List<String> permitList = null;
        if (!TextUtils.isEmpty(permit)) {
            permitList = Arrays.asList(permit.split(","));
        }
        return permitList;
    }

    public String getAddress() {
        return address;
    }

    public String getAll_num() {
        return all_num;
    }

    public String getApp_token() {
        return app_token;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getEmail() {
        return email;
    }

    public String getEmp_level() {
        return emp_level;
    }

    public String getEmp_no() {
        return emp_no;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getId() {
        return id;
    }

    public String getIm_no() {
        return im_no;
    }

    public String getIm_password() {
        return im_password;
    }

    public String getIs_admin() {
        return is_admin;
    }

    public String getIs_init_pwd() {
        return is_init_pwd;
    }

    public String getJoin_date() {
        return join_date;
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

    public String getNick() {
        return nick;
    }

    public String getNo_dept_num() {
        return no_dept_num;
    }

    public String getOnline() {
        return online;
    }

    public String getOwn_dept_num() {
        return own_dept_num;
    }

    public String getPassword() {
        return password;
    }

    /**
     * Returns the raw comma-separated string, not the parsed list; use isHasPermit to test for one
     * name.
     */
    public String getPermit() {
        return permit;
    }

    public String getPhone() {
        return phone;
    }

    public String getPic() {
        return pic;
    }

    public String getPosition_id() {
        return position_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getQq() {
        return qq;
    }

    public String getRnd_num() {
        return rnd_num;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getSex() {
        return sex;
    }

    public String getSpecial_ids() {
        return special_ids;
    }

    public int getState() {
        return state;
    }

    public String getToken() {
        return token;
    }

    public String getTokenModified() {
        return tokenModified;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getUser_nature() {
        return user_nature;
    }

    public String getUser_vip() {
        return user_vip;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public String getWangwang() {
        return wangwang;
    }

    /**
     * 是否是管理员
     */
    public boolean isAdmin() {
        // TextUtils.isEmpty handles null first, so equals is never called on null; values such as
        // "true", "01" or " 1" all give false.
        return !TextUtils.isEmpty(is_admin) && is_admin.equals("1");
    }

    /**
     * 是否包含指定的权限
     */
    public boolean isHasPermit(String permitString) {
        List<String> permitList = parserPermitList();
        // Covers a null or empty permit (null list) and a permit made only of commas (empty list);
        // both mean the user holds no permission.
        if (permitList == null || permitList.size() == 0) {
            return false;
        }
        // Matches whole names only and is case-sensitive: with permit "view,edit", "edit" gives
        // true but "ed" or "Edit" gives false.
        return permitList.contains(permitString);
    }

    public boolean isVip() {
        // For example "2" or "yes" gives true, while null, "" and "0" give false.
        return !TextUtils.isEmpty(user_vip) && !user_vip.equals("0");
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEmp_level(String emp_level) {
        this.emp_level = emp_level;
    }

    public void setEmp_no(String emp_no) {
        this.emp_no = emp_no;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIm_no(String im_no) {
        this.im_no = im_no;
    }

    public void setIm_password(String im_password) {
        this.im_password = im_password;
    }

    /**
     * Any value other than exactly "1" leaves isAdmin false.
     */
    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public void setIs_init_pwd(String is_init_pwd) {
        this.is_init_pwd = is_init_pwd;
    }

    public void setJoin_date(String join_date) {
        this.join_date = join_date;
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

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setNo_dept_num(String no_dept_num) {
        this.no_dept_num = no_dept_num;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setOwn_dept_num(String own_dept_num) {
        this.own_dept_num = own_dept_num;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Takes effect on the next isHasPermit call, since no parsed copy is cached.
     */
    public void setPermit(String permit) {
        this.permit = permit;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setRnd_num(String rnd_num) {
        this.rnd_num = rnd_num;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSpecial_ids(String special_ids) {
        this.special_ids = special_ids;
    }

    /**
     * Stored as given; no range is checked here.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTokenModified(String tokenModified) {
        this.tokenModified = tokenModified;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setUser_nature(String user_nature) {
        this.user_nature = user_nature;
    }

    /**
     * Set "0", an empty string or null to make isVip false.
     */
    public void setUser_vip(String user_vip) {
        this.user_vip = user_vip;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public void setWangwang(String wangwang) {
        this.wangwang = wangwang;
    }
}
