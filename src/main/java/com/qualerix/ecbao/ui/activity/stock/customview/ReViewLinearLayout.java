/*
 * Horizontal row of review tiles built from ReViewBean lists. setData stores the list and inflates
 * one equal-weight tile per bean, showing its title and number. A bean with a non-zero res_id also
 * gets a click handler that calls ReViewCallBack, a red number and a warning icon after its title.
 * Tiles are added to any already present, so calling setData twice appends a second set.
 */
package com.qualerix.ecbao.ui.activity.stock.customview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.stock.bean.ReViewBean;
import com.bigkoo.pickerview.lib.DensityUtil;

import java.util.List;

public class ReViewLinearLayout extends LinearLayout {
    private Context context;
    private List<ReViewBean> beans;
    /**
     * descriptionView and numView point only at the views of the most recently built tile.
     */
    private TextView descriptionView;
    private TextView numView;

    public ReViewLinearLayout(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public ReViewLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    public ReViewLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initView();
    }

    void initView(){
        this.setOrientation(LinearLayout.HORIZONTAL);
    }

    void addReviews(List<ReViewBean> beans){
        for(ReViewBean reViewBean:beans){
            LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout linearLayout = (LinearLayout)inflater.inflate(R.layout.review_layout, null);
            // WRAP_CONTENT width with weight 1.0 lets the tiles split the row width by weight. The
            // height is 76dp converted to pixels for the screen density.
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(context,76.0F),1.0F);
            linearLayout.setLayoutParams(layoutParams);
            descriptionView = (TextView)linearLayout.findViewById(R.id.description);
            numView = (TextView)linearLayout.findViewById(R.id.num);
            descriptionView.setText(reViewBean.getTitle());
            numView.setText(reViewBean.getNum());
            // res_id is only compared with 0 here. Its value is never used to load a resource.
            if(reViewBean.getRes_id()!=0) {
                linearLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(callBack!=null){
                            callBack.callBack();
                        }
                    }
                });
                numView.setTextColor(getResources().getColor(R.color.cube_mints_ff183e));
                Drawable drawable = context.getResources().getDrawable(R.mipmap.yujing_img);
                // 这一步必须要做,否则不会显示.
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                descriptionView.setCompoundDrawables(null, null, drawable, null);
                descriptionView.setCompoundDrawablePadding(2);
            }
            this.addView(linearLayout);
        }
    }

    public void setData(List<ReViewBean> beans){
        this.beans = beans;
        addReviews(beans);
    }

    /**
     * The callback is read when a tile is clicked, not when the tile is built, so setting it after
     * setData still takes effect.
     */
    public ReViewCallBack callBack;
    public void setiCallBack(ReViewCallBack callBack){
        this.callBack = callBack;
    }

    public interface ReViewCallBack{
        void callBack();
    }
}
