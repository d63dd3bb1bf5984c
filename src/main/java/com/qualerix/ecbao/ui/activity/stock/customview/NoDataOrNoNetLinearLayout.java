/*
 * Centred placeholder that inflates one empty-state layout and switches its image and tip text
 * between a no-network message and a no-results message. Every constructor runs initView, so the
 * image and text views exist before any setter is called. Each tip setter first makes the layout
 * visible and then swaps the image and text. setHide uses GONE, so the view also gives up its
 * space in the parent.
 */
package com.qualerix.ecbao.ui.activity.stock.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

public class NoDataOrNoNetLinearLayout extends LinearLayout {
    private TextView tipView;
    private ImageView imageView;
    public NoDataOrNoNetLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public NoDataOrNoNetLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoDataOrNoNetLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    void initView(Context context){
        this.setGravity(Gravity.CENTER);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a null parent drops the root LayoutParams from the inflated XML. addView
        // below then gives the child this LinearLayout's default params.
        View view = inflater.inflate(R.layout.chart_no_data_bg, null);
        imageView = (ImageView)view.findViewById(R.id.noImage);
        tipView = (TextView)view.findViewById(R.id.no_record);
        this.addView(view);
    }

    public void setHide() {
        this.setVisibility(View.GONE);
    }

    public void setNoNetTipString() {
        setVisile();
        imageView.setImageResource(R.mipmap.common_no_network);
        tipView.setText("网络跳闸啦~");
    }

    public void setNoSearchTipString(String type) {
        setVisile();
        imageView.setImageResource(R.mipmap.common_no_connect_order);
        // The type argument is spliced into the tip after the line break, so the caller's word
        // appears on the second line of the message.
        tipView.setText("亲,还没\n有相关"+type+"哦~");
    }
    
    public void setVisile() {
        this.setVisibility(View.VISIBLE);
    }
}
