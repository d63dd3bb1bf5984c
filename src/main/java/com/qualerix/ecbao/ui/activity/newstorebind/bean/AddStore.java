/*
 * Holds two lists of platform entries. Each entry is a plain bean of seven String fields and one
 * int, and its getters and setters store and return values unchanged. Nothing here validates or
 * derives values, so the lists and every String field stay null, and plat_from stays 0, until a
 * setter assigns them.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.bean;

import java.util.List;

public class AddStore {


    /**
     * The element type differs from plat_order_list even though both nested classes declare
     * identical fields, so a list of one type cannot be assigned to the other without copying each
     * entry.
     */
    private List<PlatAuthorityListBean> plat_authority_list;
    private List<PlatOrderListBean> plat_order_list;

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<PlatAuthorityListBean> getPlat_authority_list() {
        return plat_authority_list;
    }

    public List<PlatOrderListBean> getPlat_order_list() {
        return plat_order_list;
    }

    /**
     * Keeps the caller's list reference as given. A null or empty list is accepted and later
     * returned as is.
     */
    public void setPlat_authority_list(List<PlatAuthorityListBean> plat_authority_list) {
        this.plat_authority_list = plat_authority_list;
    }

    public void setPlat_order_list(List<PlatOrderListBean> plat_order_list) {
        this.plat_order_list = plat_order_list;
    }

    public static class PlatAuthorityListBean {

        private String url2;
        /**
         * This is an int, unlike the String-typed plat_from in BindBean's record classes, so
         * matching entries across the two needs an explicit conversion.
         */
        private int plat_from;
        private String plat_icon;
        private String logo;
        private String tag;
        private String name;
        /**
         * Held as a String, not a number. Any arithmetic needs parsing by the caller, and
         * Integer.parseInt throws NumberFormatException on non-numeric text.
         */
        private String plat_shop_bound_num;
        private String url;

        public String getUrl2() {
            return url2;
        }

        public int getPlat_from() {
            return plat_from;
        }

        public String getPlat_icon() {
            return plat_icon;
        }

        public String getLogo() {
            return logo;
        }

        public String getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }

        public String getPlat_shop_bound_num() {
            return plat_shop_bound_num;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public void setPlat_from(int plat_from) {
            this.plat_from = plat_from;
        }

        public void setPlat_icon(String plat_icon) {
            this.plat_icon = plat_icon;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlat_shop_bound_num(String plat_shop_bound_num) {
            this.plat_shop_bound_num = plat_shop_bound_num;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Has the same fields and accessors as PlatAuthorityListBean but is a separate type, so an
     * edit to one does not carry over to the other.
     */
    public static class PlatOrderListBean {

        private String url2;
        private int plat_from;
        private String plat_icon;
        private String logo;
        private String tag;
        private String name;
        private String plat_shop_bound_num;
        private String url;

        public String getUrl2() {
            return url2;
        }

        public int getPlat_from() {
            return plat_from;
        }

        public String getPlat_icon() {
            return plat_icon;
        }

        public String getLogo() {
            return logo;
        }

        public String getTag() {
            return tag;
        }

        public String getName() {
            return name;
        }

        public String getPlat_shop_bound_num() {
            return plat_shop_bound_num;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl2(String url2) {
            this.url2 = url2;
        }

        public void setPlat_from(int plat_from) {
            this.plat_from = plat_from;
        }

        public void setPlat_icon(String plat_icon) {
            this.plat_icon = plat_icon;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPlat_shop_bound_num(String plat_shop_bound_num) {
            this.plat_shop_bound_num = plat_shop_bound_num;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}
