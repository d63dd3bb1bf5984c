/*
 * Holds the empty-tip container together with its image and text, and switches it between hidden
 * and three visible states: a caller-given message, no orders, and no network. Each visible state
 * first shows the container and then sets its picture and text. showNormal only hides the
 * container and leaves the last picture and text in place.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;

/**
 * Shows or hides the empty-list / no-network tip.
 */
public class NoDataTipView {

    FrameLayout noDataTip;

    ImageView emptyImage;
    TextView emptyText;

    public NoDataTipView(FrameLayout noDataTip,ImageView emptyImage,TextView emptyText){
        this.emptyText = emptyText;
        this.emptyImage = emptyImage;
        this.noDataTip = noDataTip;
    }



    void show(){
        noDataTip.setVisibility(View.VISIBLE);
    }

    void showMessage(String messages){
        show();
        emptyImage.setImageResource(R.mipmap.common_no_connect_order);
        emptyText.setText(messages);
    }


    void showNoOrder(){
        show();
        emptyImage.setImageResource(R.mipmap.common_no_connect_order);
        emptyText.setText("亲，还没有相关订单哦");
    }


    public void caseNoNet(){
        show();
        emptyImage.setImageResource(R.mipmap.common_no_network);
        emptyText.setText("网络不好\n请联网重试");
    }

    /**
     * The activities check this container's visibility to decide whether a pull may reload.
     */
    public FrameLayout getNoDataTip() {
        return noDataTip;
    }

    public void showNormal() {
        noDataTip.setVisibility(View.GONE);
    }
}
