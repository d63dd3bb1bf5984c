/*
 * Vertical list that builds one AttenceSignRecordItem per day's record list, each with type 0 so
 * its appeal frames stay hidden.
 */
package com.qualerix.hrm.library.attence.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutCompat;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.qualerix.hrm.library.attence.bean.Records;

import java.util.List;

public class AttenceSignRecordView extends LinearLayout {
    Context mContext;

    public AttenceSignRecordView(Context context) {
        super(context);
        initView(context);
    }

    public AttenceSignRecordView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public AttenceSignRecordView(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context mContext) {
        this.mContext = mContext;
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Each call appends to any existing children without removing them. Every inner list needs at
     * least one record, and each item fills the width and wraps its height.
     */
    public void setData(List<List<Records.DataBean.RecordsBean>> as ){
        LinearLayoutCompat.LayoutParams layoutParams;
        for (int i = 0; i < as.size(); i++) {
            AttenceSignRecordItem attenceSignRecordItem = new AttenceSignRecordItem(mContext);
            attenceSignRecordItem.setData(as.get(i),0);
            layoutParams=new LinearLayoutCompat.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            addView(attenceSignRecordItem,layoutParams);
        }
    }

}
