/*
 * Maps an icon key of the form tagIndex, underscore, isShow to a drawable resource id. It covers
 * indices 0 through 11, each with an unselected "_0" and a selected "_1" image.
 */
package com.qualerix.ecbao.ui.activity.newstore.bean;

import com.qualerix.ecbao.R;

import java.util.HashMap;
import java.util.Map;

public class ShopManage {
    /**
     * The map is built again on each call. A key not in it, such as "12_1" or one with an isShow
     * other than "0" or "1", returns 0.
     */
    public static int getImg(String key) {
        int id = 0;
        Map<String, Integer> map = new HashMap<>();
        map.put("0_0", R.mipmap.shopbinding_img_noselect);
        map.put("0_1", R.mipmap.shopbinding_img_select);
        map.put("1_0", R.mipmap.tobeshiped_img_noselect);
        map.put("1_1", R.mipmap.tobeshiped_img_select);
        map.put("2_0", R.mipmap.costsetting_noselect);
        map.put("2_1", R.mipmap.costsetting_select);
        map.put("3_0", R.mipmap.oweraccount_img_noselect);
        map.put("3_1", R.mipmap.oweraccount_img_select);
        map.put("4_0", R.mipmap.bill_img_noselect);
        map.put("4_1", R.mipmap.bill_img_select);

        map.put("5_0", R.mipmap.order_detail_notselect);
        map.put("5_1", R.mipmap.order_detail_select);
        map.put("6_0", R.mipmap.refund_detail_noselect);
        map.put("6_1", R.mipmap.refund_detail_select);
        map.put("7_0", R.mipmap.freight_detail_notselect);
        map.put("7_1", R.mipmap.freight_detail_select);
        map.put("8_0", R.mipmap.product_sale_notselect);
        map.put("8_1", R.mipmap.product_sale_select);

        map.put("9_0", R.mipmap.sale_img_notselect);
        map.put("9_1", R.mipmap.sale_img_select);
        map.put("10_0", R.mipmap.profit_img_notselect);
        map.put("10_1", R.mipmap.profit_img_select);
        map.put("11_0", R.mipmap.orderfrom_img_notselect);
        map.put("11_1", R.mipmap.orderform_img_select);
        // The containsKey check keeps get from returning null, which would throw when unboxed to
        // int.
        if (map.containsKey(key))
            id = map.get(key);
        return id;
    }
}
