/*
 * Describes one entry of the shop home grid: a tag index, permission, show flag and display name,
 * all as strings. getDataSource builds the full list from a string-array resource, one entry per
 * string. getDefaultShop supplies the "all apps" entry, whose index, permission and flag are all
 * "-1".
 */
package com.qualerix.ecbao.ui.activity.newstore.bean;

import android.content.Context;

import com.qualerix.ecbao.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 类功能：店铺首页款项
 */
public class ShopIndexDataList implements Serializable {

    /**
     * "0" or "1" in resource entries; ShopEntryAdapter flips it and joins it with tagIndex to
     * choose the icon.
     */
    private String isShow;

    private String permission;

    private String tagIndex;

    private String tagName;

    /**
     * Each string must hold at least four comma-separated fields in the order index, permission,
     * isShow, name, or s[3] throws. E.g. "2,a,0,B" gives tagIndex "2", permission "a", isShow "0"
     * and tagName "B". Any fields after the fourth are ignored.
     */
    public static List<ShopIndexDataList> getDataSource(Context context) {
        List<ShopIndexDataList> dataList = new ArrayList<>();
        String[] array = context.getResources().getStringArray(R.array.shopdatasource);
        if (array != null && array.length > 0) {
            for (int i = 0; i < array.length; i++) {
                String str = array[i];
                String[] s = str.split(",");
                ShopIndexDataList ds = new ShopIndexDataList();
                ds.setIsShow(s[2]);
                ds.setPermission(s[1]);
                ds.setTagIndex(s[0]);
                ds.setTagName(s[3]);
                dataList.add(ds);
            }
        }
        return dataList;
    }

    /**
     * The "-1" tagIndex is the value ShopEntryAdapter checks to give this entry its fixed icon and
     * no tap toggle.
     */
    public static ShopIndexDataList getDefaultShop() {
        ShopIndexDataList ds = new ShopIndexDataList();
        ds.setPermission("-1");
        ds.setIsShow("-1");
        ds.setTagIndex("-1");
        ds.setTagName("全部应用");
        return ds;
    }

    public String getIsShow() {
        return isShow;
    }

    public String getPermission() {
        return permission;
    }

    public String getTagIndex() {
        return tagIndex;
    }

    public String getTagName() {
        return tagName;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }

    public void setTagIndex(String tagIndex) {
        this.tagIndex = tagIndex;
    }

    public void setTagName(String tagName) {
        this.tagName = tagName;
    }
}
