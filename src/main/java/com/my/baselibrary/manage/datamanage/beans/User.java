/*
 * Holds one user's account, company, contact and session data as plain string and int fields, with
 * a nested company bean, VIP bean and department list, and is Serializable so the whole object
 * graph can be written out with Java serialization. Three derived checks read raw fields: isAdmin
 * reads is_admin, isVip reads user_vip, and isHasPermit reads the comma-separated permit string,
 * which the private parserPermitList splits afresh on each call. Fields that are never set stay
 * null, or 0 for the int ones.
 */
package com.my.baselibrary.manage.datamanage.beans;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 用户信息实体
 *
 */
public class User implements Serializable {

    /**
     * Without a declared serialVersionUID the JVM derives one from this class's fields and
     * methods, so adding, removing or retyping a member makes strings serialized before the change
     * fail to read back with InvalidClassException.
     */
    private String id;
    private String user_id;
    private String name;
    private String company_name;
    private String company_logo;
    private String department_id;
    private String position_id;
    private String position_name;
    private String role_id;
    private String user_nature;
    /**
     * Read by isVip, where any non-empty value other than "0" counts as VIP.
     */
    private String user_vip;
    private String version_flag;
    /**
     * Read by isAdmin, which treats only the exact string "1" as admin.
     */
    private String is_admin;
    private String password;
    private String mobile;
    private String phone;
    private String qq;
    private String wangwang;
    private String email;
    private String address;
    private String pic;
    private String sex;
    private String birthday;
    private String logo;
    /**
     * Comma-separated permission names, e.g. "order,stock"; parserPermitList splits it and
     * isHasPermit matches whole entries against it.
     */
    private String permit;
    private String special_ids;

    private String token;
    private String app_token;
    private String visit_id;
    private String im_no;
    private String im_password;
    private String realname;
    private String emp_no;
    private String emp_level;
    private String nick;
    private String letter;
    private String last_letter;
    private String online;
    private String dept_name;
    private String init_pwd;
    private String is_init_pwd;
    private String user_name;
    private String shop_name;
    /**
     * Java serialization writes nested objects too, so serializing a User with a non-null company,
     * vip or department entry needs CompanyInfoBean, VipBean and DepartmentModel to be
     * Serializable, or NotSerializableException is thrown.
     */
    private CompanyInfoBean company;
    private VipBean vip;
    private String rnd_num;
    private String entrytime;
    private String join_date;
    /**
     * Dates and timestamps such as these are kept as raw strings; nothing in this class parses or
     * compares them.
     */
    private String gmtModified;
    private String gmtCreate;
    private String tokenModified;
    /**
     * The int fields version, state and is_trial default to 0 when never set, unlike the String
     * fields, which default to null.
     */
    private int version;
    private int state;
    /**
     * own_dept_num, no_dept_num and all_num hold counts as strings, so callers must parse them
     * before arithmetic, and a null or non-numeric value makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String own_dept_num;
    private String no_dept_num;
    private String all_num;
    private int is_trial;
    private String trial_end_date;
    /**
     * Starts as an empty list so getDept_list returns a non-null list until setDept_list replaces
     * it, possibly with null.
     */
    private List<DepartmentModel> dept_list = new ArrayList<>();

    /**
     * Splits permit on commas each time it is called, without caching or trimming: "a,b" gives [a,
     * b], "a, b" gives [a, " b"], and trailing empties are dropped, so "a,b," still gives two
     * entries; the Arrays.asList result is fixed-size.
     */
    private List<String> parserPermitList() {
        if (!TextUtils.isEmpty(permit)) {
            return Arrays.asList(permit.split(","));
        }
        // Returns null, not an empty list, when permit is null or empty; isHasPermit checks for
        // both cases.
        return null;
    }

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getCompany_name() {
        return company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public String getDepartment_id() {
        return department_id;
    }

    public String getPosition_id() {
        return position_id;
    }

    public String getPosition_name() {
        return position_name;
    }

    public String getRole_id() {
        return role_id;
    }

    public String getUser_nature() {
        return user_nature;
    }

    public String getUser_vip() {
        return user_vip;
    }

    public String getVersion_flag() {
        return version_flag;
    }

    public String getIs_admin() {
        return is_admin;
    }

    /**
     * 是否是管理员
     */
    public boolean isAdmin() {
        // isEmpty guards the null case before equals; the match is exact, so "01" or " 1" give
        // false.
        return !TextUtils.isEmpty(is_admin) && is_admin.equals("1") ? true : false;
    }

    public String getPassword() {
        return password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPhone() {
        return phone;
    }

    public String getQq() {
        return qq;
    }

    public String getWangwang() {
        return wangwang;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }

    public String getPic() {
        return pic;
    }

    public String getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getLogo() {
        return logo;
    }

    public String getPermit() {
        return permit;
    }

    public String getSpecial_ids() {
        return special_ids;
    }

    public String getToken() {
        return token;
    }

    public String getApp_token() {
        return app_token;
    }

    public String getVisit_id() {
        return visit_id;
    }

    public String getIm_no() {
        return im_no;
    }

    public String getIm_password() {
        return im_password;
    }

    public String getRealname() {
        return realname;
    }

    public String getEmp_no() {
        return emp_no;
    }

    public String getEmp_level() {
        return emp_level;
    }

    public String getNick() {
        return nick;
    }

    public String getLetter() {
        return letter;
    }

    public String getLast_letter() {
        return last_letter;
    }

    public String getOnline() {
        return online;
    }

    public String getDept_name() {
        return dept_name;
    }

    public String getInit_pwd() {
        return init_pwd;
    }

    public String getIs_init_pwd() {
        return is_init_pwd;
    }

    public CompanyInfoBean getCompany() {
        return company;
    }

    /**
     * 是否是VIP用户
     */
    public boolean isVip() {
        // Looks only at user_vip, not at the vip bean or its expiry fields: "2" gives true, while
        // null, "" and "0" give false.
        return !TextUtils.isEmpty(user_vip) && !user_vip.equals("0") ? true : false;
    }


    public VipBean getVip() {
        return vip;
    }

    public String getRnd_num() {
        return rnd_num;
    }

    public String getEntrytime() {
        return entrytime;
    }

    public String getJoin_date() {
        return join_date;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getTokenModified() {
        return tokenModified;
    }

    public int getVersion() {
        return version;
    }

    public int getState() {
        return state;
    }

    public String getOwn_dept_num() {
        return own_dept_num;
    }

    public String getNo_dept_num() {
        return no_dept_num;
    }

    public String getAll_num() {
        return all_num;
    }

    public int getIs_trial() {
        return is_trial;
    }

    public String getTrial_end_date() {
        return trial_end_date;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public void setDepartment_id(String department_id) {
        this.department_id = department_id;
    }

    public void setPosition_id(String position_id) {
        this.position_id = position_id;
    }

    public void setPosition_name(String position_name) {
        this.position_name = position_name;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setUser_nature(String user_nature) {
        this.user_nature = user_nature;
    }

    public void setUser_vip(String user_vip) {
        this.user_vip = user_vip;
    }

    public void setVersion_flag(String version_flag) {
        this.version_flag = version_flag;
    }

    /**
     * isAdmin reads this raw value, so "1" makes the user an admin and any other string, null
     * included, reads as not admin.
     */
    public void setIs_admin(String is_admin) {
        this.is_admin = is_admin;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setWangwang(String wangwang) {
        this.wangwang = wangwang;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    /**
     * The new value is seen by the next isHasPermit call, because parserPermitList reads permit
     * fresh each time.
     */
    public void setPermit(String permit) {
        this.permit = permit;
    }

    public void setSpecial_ids(String special_ids) {
        this.special_ids = special_ids;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setApp_token(String app_token) {
        this.app_token = app_token;
    }

    public void setVisit_id(String visit_id) {
        this.visit_id = visit_id;
    }

    public void setIm_no(String im_no) {
        this.im_no = im_no;
    }

    public void setIm_password(String im_password) {
        this.im_password = im_password;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public void setEmp_no(String emp_no) {
        this.emp_no = emp_no;
    }

    public void setEmp_level(String emp_level) {
        this.emp_level = emp_level;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    public void setLast_letter(String last_letter) {
        this.last_letter = last_letter;
    }

    public void setOnline(String online) {
        this.online = online;
    }

    public void setDept_name(String dept_name) {
        this.dept_name = dept_name;
    }

    public void setInit_pwd(String init_pwd) {
        this.init_pwd = init_pwd;
    }

    public void setIs_init_pwd(String is_init_pwd) {
        this.is_init_pwd = is_init_pwd;
    }

    public void setCompany(CompanyInfoBean company) {
        this.company = company;
    }

    public void setVip(VipBean vip) {
        this.vip = vip;
    }

    public void setRnd_num(String rnd_num) {
        this.rnd_num = rnd_num;
    }

    public void setEntrytime(String entrytime) {
        this.entrytime = entrytime;
    }

    public void setJoin_date(String join_date) {
        this.join_date = join_date;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setTokenModified(String tokenModified) {
        this.tokenModified = tokenModified;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setOwn_dept_num(String own_dept_num) {
        this.own_dept_num = own_dept_num;
    }

    public void setNo_dept_num(String no_dept_num) {
        this.no_dept_num = no_dept_num;
    }

    public void setAll_num(String all_num) {
        this.all_num = all_num;
    }

    public void setIs_trial(int is_trial) {
        this.is_trial = is_trial;
    }

    public void setTrial_end_date(String trial_end_date) {
        this.trial_end_date = trial_end_date;
    }

    /**
     * Returns the live list, so callers that add or remove entries change this User's data.
     */
    public List<DepartmentModel> getDept_list() {
        return dept_list;
    }

    public void setDept_list(List<DepartmentModel> dept_list) {
        // Stores the given reference as is; passing null drops the empty-list default and makes
        // getDept_list return null.
        this.dept_list = dept_list;
    }

    /**
     * 是否拥有权限
     */
    public boolean isHasPermit(String permitName) {
        List<String> permits = parserPermitList();
        // The size check covers a permit like "," whose split yields no entries, so that permit
        // returns false for any name.
        if (permits == null || permits.size() == 0) {
            return false;
        }
        // contains compares with equals, so matching is case-sensitive and whole-entry: with
        // permit "order,stock", "stock" gives true but "Stock" or "sto" give false.
        return permits.contains(permitName) ? true : false;
    }


    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }
}
