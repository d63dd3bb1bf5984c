/*
 * Carries two lists of records, bound and expired, where each record is a flat bean of String and
 * Object fields with plain getters and setters. Setters store the given reference and getters
 * return it unchanged, with no checks, copying or conversion, so unset fields read as null. The
 * outer class and both record classes are Serializable and no field is transient. A whole
 * instance, lists included, can therefore be written by Java serialization only if the list
 * implementations and every value held in an Object-typed field are themselves serializable.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Declares Serializable, as do its two nested list element classes.
 */
public class BindBean implements Serializable {
    /**
     * None of the three classes declares a serialVersionUID, so the runtime computes one from each
     * class's structure. Adding, removing or retyping a field or accessor makes data serialized
     * before the change fail to load with InvalidClassException.
     */
    private List<SpecialBoundListBean> special_bound_list;
    /**
     * Typed with SpecialExpiredListBean while special_bound_list uses SpecialBoundListBean. The
     * two element classes declare the same fields but are unrelated types, so moving a record from
     * one list to the other means copying it field by field.
     */
    private List<SpecialExpiredListBean> special_expired_list;

    /**
     * Returns the live list reference, so callers that add or remove entries change this bean's
     * contents. The result is null when no list was set.
     */
    public List<SpecialBoundListBean> getSpecial_bound_list() {
        return special_bound_list;
    }

    public List<SpecialExpiredListBean> getSpecial_expired_list() {
        return special_expired_list;
    }

    /**
     * Stores the reference without copying. Since the field is not transient, serialization
     * succeeds only if the list passed here is a serializable implementation such as ArrayList.
     */
    public void setSpecial_bound_list(List<SpecialBoundListBean> special_bound_list) {
        this.special_bound_list = special_bound_list;
    }

    /**
     * Passing null clears the list. Nothing here distinguishes null from an empty list, so readers
     * must handle both.
     */
    public void setSpecial_expired_list(List<SpecialExpiredListBean> special_expired_list) {
        this.special_expired_list = special_expired_list;
    }

    /**
     * Each of its 46 fields is a String or an Object, none primitive, so every field starts as
     * null. No equals or hashCode is defined, so two records holding identical values compare
     * unequal, and contains or indexOf on the lists match by identity only.
     */
    public static class SpecialExpiredListBean implements Serializable {

        private String special_authority_url;
        private String password_status;
        /**
         * Declared as Object, like 17 other fields of this class, so it can hold a value of any
         * type. Readers must test its type with instanceof before casting, because a mismatched
         * cast throws ClassCastException.
         */
        private Object is_deal;
        private Object desc;
        /**
         * Unlike the snake_case fields around it, this name is camel case, and its accessors
         * follow it as getGmtCreate and setGmtCreate, so a rename must change both accessors too.
         */
        private String gmtCreate;
        private String seller_type;
        private String expired;
        private Object shop_id;
        /**
         * author_token, like session and password, is an ordinary non-transient field, so it is
         * written out with the rest whenever a record is serialized.
         */
        private String author_token;
        private Object saler;
        private String id;
        private String gmtModified;
        private String rds;
        /**
         * Like the other Object fields, price offers no numeric operations until its runtime type
         * is checked and cast, and this class does no such conversion itself.
         */
        private Object price;
        private String clean_tag;
        private Object praise_con;
        /**
         * A String here, whereas AddStore's list beans hold plat_from as an int. Comparing the two
         * needs Integer.parseInt or String.valueOf, and parseInt throws NumberFormatException on
         * non-numeric text.
         */
        private String plat_from;
        private Object phone;
        private Object qq;
        private Object shop_url;
        private Object db;
        private String user_type;
        private String is_init;
        private Object is_main;
        private Object pic_path;
        private String code;
        private String nick;
        private Object time_stamp;
        private Object last_check_time;
        /**
         * String flags such as is_expired, is_init and is_praise are never parsed into booleans
         * here. Any truth test is up to the caller and depends on the exact text stored, including
         * case and whitespace.
         */
        private String is_expired;
        private String visit_id;
        private Object email;
        private String special_id;
        private String remarks;
        private String mature;
        private Object password;
        private String special_icon;
        private String is_praise;
        private Object seller_plus;
        private String inner_ver;
        private String session_time;
        private Object shop_level;
        private String version;
        private String shop_name;
        private String author_time;
        private String session;

        /**
         * Every getter returns its field directly with no defensive copy. Strings are immutable,
         * but a mutable value placed in an Object field can be changed through the returned
         * reference.
         */
        public String getSpecial_authority_url() {
            return special_authority_url;
        }

        public String getPassword_status() {
            return password_status;
        }

        public Object getIs_deal() {
            return is_deal;
        }

        public Object getDesc() {
            return desc;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getSeller_type() {
            return seller_type;
        }

        public String getExpired() {
            return expired;
        }

        public Object getShop_id() {
            return shop_id;
        }

        public String getAuthor_token() {
            return author_token;
        }

        public Object getSaler() {
            return saler;
        }

        /**
         * Returns id as a String while shop_id is held as an Object, so the two compare equal with
         * equals only when the Object is a String of the same text.
         */
        public String getId() {
            return id;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public String getRds() {
            return rds;
        }

        public Object getPrice() {
            return price;
        }

        public String getClean_tag() {
            return clean_tag;
        }

        public Object getPraise_con() {
            return praise_con;
        }

        public String getPlat_from() {
            return plat_from;
        }

        public Object getPhone() {
            return phone;
        }

        public Object getQq() {
            return qq;
        }

        public Object getShop_url() {
            return shop_url;
        }

        public Object getDb() {
            return db;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getIs_init() {
            return is_init;
        }

        public Object getIs_main() {
            return is_main;
        }

        public Object getPic_path() {
            return pic_path;
        }

        public String getCode() {
            return code;
        }

        public String getNick() {
            return nick;
        }

        public Object getTime_stamp() {
            return time_stamp;
        }

        public Object getLast_check_time() {
            return last_check_time;
        }

        public String getIs_expired() {
            return is_expired;
        }

        public String getVisit_id() {
            return visit_id;
        }

        public Object getEmail() {
            return email;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getMature() {
            return mature;
        }

        public Object getPassword() {
            return password;
        }

        public String getSpecial_icon() {
            return special_icon;
        }

        public String getIs_praise() {
            return is_praise;
        }

        public Object getSeller_plus() {
            return seller_plus;
        }

        public String getInner_ver() {
            return inner_ver;
        }

        public String getSession_time() {
            return session_time;
        }

        public Object getShop_level() {
            return shop_level;
        }

        public String getVersion() {
            return version;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getAuthor_time() {
            return author_time;
        }

        public String getSession() {
            return session;
        }

        /**
         * Setters assign the argument as given, null included, and never reject or normalise a
         * value, so any format rules must be enforced before calling them.
         */
        public void setSpecial_authority_url(String special_authority_url) {
            this.special_authority_url = special_authority_url;
        }

        public void setPassword_status(String password_status) {
            this.password_status = password_status;
        }

        /**
         * Accepts any Object. A value that is not Serializable is stored without complaint here,
         * but later serialization of the enclosing BindBean then throws NotSerializableException.
         */
        public void setIs_deal(Object is_deal) {
            this.is_deal = is_deal;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setSeller_type(String seller_type) {
            this.seller_type = seller_type;
        }

        public void setExpired(String expired) {
            this.expired = expired;
        }

        public void setShop_id(Object shop_id) {
            this.shop_id = shop_id;
        }

        public void setAuthor_token(String author_token) {
            this.author_token = author_token;
        }

        public void setSaler(Object saler) {
            this.saler = saler;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public void setRds(String rds) {
            this.rds = rds;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public void setClean_tag(String clean_tag) {
            this.clean_tag = clean_tag;
        }

        public void setPraise_con(Object praise_con) {
            this.praise_con = praise_con;
        }

        /**
         * Takes plat_from as a String, and no int overload exists, so an int must be converted
         * first, for example with String.valueOf.
         */
        public void setPlat_from(String plat_from) {
            this.plat_from = plat_from;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public void setQq(Object qq) {
            this.qq = qq;
        }

        public void setShop_url(Object shop_url) {
            this.shop_url = shop_url;
        }

        public void setDb(Object db) {
            this.db = db;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setIs_init(String is_init) {
            this.is_init = is_init;
        }

        public void setIs_main(Object is_main) {
            this.is_main = is_main;
        }

        public void setPic_path(Object pic_path) {
            this.pic_path = pic_path;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setTime_stamp(Object time_stamp) {
            this.time_stamp = time_stamp;
        }

        public void setLast_check_time(Object last_check_time) {
            this.last_check_time = last_check_time;
        }

        public void setIs_expired(String is_expired) {
            this.is_expired = is_expired;
        }

        public void setVisit_id(String visit_id) {
            this.visit_id = visit_id;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setMature(String mature) {
            this.mature = mature;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public void setSpecial_icon(String special_icon) {
            this.special_icon = special_icon;
        }

        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public void setSeller_plus(Object seller_plus) {
            this.seller_plus = seller_plus;
        }

        public void setInner_ver(String inner_ver) {
            this.inner_ver = inner_ver;
        }

        public void setSession_time(String session_time) {
            this.session_time = session_time;
        }

        public void setShop_level(Object shop_level) {
            this.shop_level = shop_level;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setAuthor_time(String author_time) {
            this.author_time = author_time;
        }

        /**
         * Assigning session leaves session_time untouched, just as setting author_token leaves
         * author_time untouched. Keeping such related pairs consistent is left to the caller.
         */
        public void setSession(String session) {
            this.session = session;
        }
    }

    /**
     * Declares the same fields, types and accessors as SpecialExpiredListBean but neither extends
     * nor shares code with it. A field added to one class must be added to the other by hand to
     * keep the records in both lists alike.
     */
    public static class SpecialBoundListBean implements Serializable {

        private String special_authority_url;
        private String password_status;
        private Object is_deal;
        private Object desc;
        private String gmtCreate;
        private String seller_type;
        private String expired;
        private Object shop_id;
        private String author_token;
        private Object saler;
        private String id;
        private String gmtModified;
        private String rds;
        private Object price;
        private String clean_tag;
        private Object praise_con;
        private String plat_from;
        private Object phone;
        private Object qq;
        private Object shop_url;
        private Object db;
        private String user_type;
        private String is_init;
        private Object is_main;
        private Object pic_path;
        private String code;
        private String nick;
        private Object time_stamp;
        private Object last_check_time;
        /**
         * This class never checks is_expired or expired against the list a record sits in.
         * Membership in special_bound_list depends only on which list a record was added to, so
         * the flags and the list can disagree.
         */
        private String is_expired;
        private String visit_id;
        private Object email;
        private String special_id;
        private String remarks;
        private String mature;
        private Object password;
        private String special_icon;
        private String is_praise;
        private Object seller_plus;
        private String inner_ver;
        private String session_time;
        private Object shop_level;
        private String version;
        private String shop_name;
        private String author_time;
        private String session;

        public String getSpecial_authority_url() {
            return special_authority_url;
        }

        public String getPassword_status() {
            return password_status;
        }

        public Object getIs_deal() {
            return is_deal;
        }

        public Object getDesc() {
            return desc;
        }

        public String getGmtCreate() {
            return gmtCreate;
        }

        public String getSeller_type() {
            return seller_type;
        }

        public String getExpired() {
            return expired;
        }

        /**
         * Returns Object, so code that needs a number or a String id must check the runtime type
         * first. A null return is possible whenever the field was never set.
         */
        public Object getShop_id() {
            return shop_id;
        }

        public String getAuthor_token() {
            return author_token;
        }

        public Object getSaler() {
            return saler;
        }

        public String getId() {
            return id;
        }

        public String getGmtModified() {
            return gmtModified;
        }

        public String getRds() {
            return rds;
        }

        public Object getPrice() {
            return price;
        }

        public String getClean_tag() {
            return clean_tag;
        }

        public Object getPraise_con() {
            return praise_con;
        }

        public String getPlat_from() {
            return plat_from;
        }

        public Object getPhone() {
            return phone;
        }

        public Object getQq() {
            return qq;
        }

        public Object getShop_url() {
            return shop_url;
        }

        public Object getDb() {
            return db;
        }

        public String getUser_type() {
            return user_type;
        }

        public String getIs_init() {
            return is_init;
        }

        public Object getIs_main() {
            return is_main;
        }

        public Object getPic_path() {
            return pic_path;
        }

        public String getCode() {
            return code;
        }

        public String getNick() {
            return nick;
        }

        public Object getTime_stamp() {
            return time_stamp;
        }

        /**
         * Returned as Object with no date or number parsing done here. Callers get whatever was
         * stored, or null.
         */
        public Object getLast_check_time() {
            return last_check_time;
        }

        public String getIs_expired() {
            return is_expired;
        }

        public String getVisit_id() {
            return visit_id;
        }

        public Object getEmail() {
            return email;
        }

        public String getSpecial_id() {
            return special_id;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getMature() {
            return mature;
        }

        public Object getPassword() {
            return password;
        }

        public String getSpecial_icon() {
            return special_icon;
        }

        public String getIs_praise() {
            return is_praise;
        }

        public Object getSeller_plus() {
            return seller_plus;
        }

        public String getInner_ver() {
            return inner_ver;
        }

        public String getSession_time() {
            return session_time;
        }

        public Object getShop_level() {
            return shop_level;
        }

        public String getVersion() {
            return version;
        }

        public String getShop_name() {
            return shop_name;
        }

        public String getAuthor_time() {
            return author_time;
        }

        public String getSession() {
            return session;
        }

        /**
         * These setters mirror the expired record class one for one, with matching parameter
         * types. A value read from a SpecialExpiredListBean getter can be passed straight to the
         * matching setter here.
         */
        public void setSpecial_authority_url(String special_authority_url) {
            this.special_authority_url = special_authority_url;
        }

        public void setPassword_status(String password_status) {
            this.password_status = password_status;
        }

        public void setIs_deal(Object is_deal) {
            this.is_deal = is_deal;
        }

        public void setDesc(Object desc) {
            this.desc = desc;
        }

        public void setGmtCreate(String gmtCreate) {
            this.gmtCreate = gmtCreate;
        }

        public void setSeller_type(String seller_type) {
            this.seller_type = seller_type;
        }

        public void setExpired(String expired) {
            this.expired = expired;
        }

        public void setShop_id(Object shop_id) {
            this.shop_id = shop_id;
        }

        public void setAuthor_token(String author_token) {
            this.author_token = author_token;
        }

        public void setSaler(Object saler) {
            this.saler = saler;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setGmtModified(String gmtModified) {
            this.gmtModified = gmtModified;
        }

        public void setRds(String rds) {
            this.rds = rds;
        }

        public void setPrice(Object price) {
            this.price = price;
        }

        public void setClean_tag(String clean_tag) {
            this.clean_tag = clean_tag;
        }

        public void setPraise_con(Object praise_con) {
            this.praise_con = praise_con;
        }

        public void setPlat_from(String plat_from) {
            this.plat_from = plat_from;
        }

        public void setPhone(Object phone) {
            this.phone = phone;
        }

        public void setQq(Object qq) {
            this.qq = qq;
        }

        public void setShop_url(Object shop_url) {
            this.shop_url = shop_url;
        }

        public void setDb(Object db) {
            this.db = db;
        }

        public void setUser_type(String user_type) {
            this.user_type = user_type;
        }

        public void setIs_init(String is_init) {
            this.is_init = is_init;
        }

        public void setIs_main(Object is_main) {
            this.is_main = is_main;
        }

        public void setPic_path(Object pic_path) {
            this.pic_path = pic_path;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setNick(String nick) {
            this.nick = nick;
        }

        public void setTime_stamp(Object time_stamp) {
            this.time_stamp = time_stamp;
        }

        public void setLast_check_time(Object last_check_time) {
            this.last_check_time = last_check_time;
        }

        public void setIs_expired(String is_expired) {
            this.is_expired = is_expired;
        }

        public void setVisit_id(String visit_id) {
            this.visit_id = visit_id;
        }

        public void setEmail(Object email) {
            this.email = email;
        }

        public void setSpecial_id(String special_id) {
            this.special_id = special_id;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setMature(String mature) {
            this.mature = mature;
        }

        public void setPassword(Object password) {
            this.password = password;
        }

        public void setSpecial_icon(String special_icon) {
            this.special_icon = special_icon;
        }

        public void setIs_praise(String is_praise) {
            this.is_praise = is_praise;
        }

        public void setSeller_plus(Object seller_plus) {
            this.seller_plus = seller_plus;
        }

        public void setInner_ver(String inner_ver) {
            this.inner_ver = inner_ver;
        }

        public void setSession_time(String session_time) {
            this.session_time = session_time;
        }

        public void setShop_level(Object shop_level) {
            this.shop_level = shop_level;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public void setShop_name(String shop_name) {
            this.shop_name = shop_name;
        }

        public void setAuthor_time(String author_time) {
            this.author_time = author_time;
        }

        /**
         * Each call overwrites the previous value and keeps no history, so setting a field twice
         * leaves only the second value. No method is synchronized, so threads sharing a record
         * must coordinate access themselves.
         */
        public void setSession(String session) {
            this.session = session;
        }
    }
}
