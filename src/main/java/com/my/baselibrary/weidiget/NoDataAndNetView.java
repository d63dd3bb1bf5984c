/*
 * Adds caseNoData to the no-data tip helper; it shows the tip container with a fixed image and a
 * message from the caller. It keeps its own references to the same image and text views it hands
 * to the parent constructor.
 */
package com.my.baselibrary.weidiget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.my.baselibrary.R;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.NoDataTipView;

/**
 * 列表的无数据/无网络提示，同NoDataTipView，另可显示无数据的文字
 */
public class NoDataAndNetView extends NoDataTipView implements NetworkStateView {
    private ImageView emptyImage;
    private TextView emptyText;

    public NoDataAndNetView(FrameLayout noDataTip, ImageView emptyImage, TextView emptyText) {
        super(noDataTip, emptyImage, emptyText);
        this.emptyImage = emptyImage;
        this.emptyText = emptyText;
    }

    public void caseNoData(String message) {
        getNoDataTip().setVisibility(View.VISIBLE);
        // The image is reset on every call, so an earlier no-network image is replaced.
        emptyImage.setImageResource(R.mipmap.common_no_connect_order);
        emptyText.setText(message);
    }
}
