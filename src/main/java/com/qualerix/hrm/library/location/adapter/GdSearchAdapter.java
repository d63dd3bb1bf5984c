/*
 * Lists keyword search results through PoiSimpleAdapter and adds no behaviour of its own.
 */
package com.qualerix.hrm.library.location.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import unnamed.PoiSimpleAdapter;

/**
 * 关键字搜索结果列表（名称与地址），同PoiSimpleAdapter
 */
public class GdSearchAdapter extends PoiSimpleAdapter {

    /**
     * Hands the list straight to the parent.
     */
    public GdSearchAdapter(Context context, List<PoiItem> items) {
        super(context, items);
    }
}
