package com.qualerix.hrm.library.location.adapter;

import android.content.Context;

import com.amap.api.services.core.PoiItem;

import java.util.List;

import unnamed.PoiListAdapter;

/**
 * 附近地点列表，标出选中的一项（同PoiListAdapter）；selected是选中项的序号
 */
public class GaodePoiAdapter extends PoiListAdapter {
    public int selected = 0;

    public GaodePoiAdapter(Context context, List<PoiItem> items) {
        super(context, items);
    }

    public void setType(int position) {
        selected = position;
        selectedIndex = position;
        notifyDataSetChanged();
    }

    /**
     * The screen refills the same list it handed to the constructor, so only the selection and
     * the rows are refreshed here.
     */
    public void setNewList(List<PoiItem> list, int type) {
        setType(type);
    }
}
