/*
 * A 44dp-high tip bar that inflates its own row into this LinearLayout. It shows one of three
 * fixed messages picked by an int type and forwards taps on the row to a listener set by the host.
 * setTip sets the text and also makes the bar visible, while setGone hides it.
 */
package com.qualerix.ecbao.ui.fragment.home.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import unnamed.DensityUtils;

/**
 * 充值提示
 */
public class DsbFragmentVipTipView extends LinearLayout{

    private final String version1  = "电商宝财务版";
    private final String version2 = "电商宝ERP版";

    /**
     * These are compile-time constants, which lets them serve as case labels in getText's switch.
     */
    private final int type1 = 1;
    private final int type2 = 2;
    private final int type3 = 3;
    private RelativeLayout rel;
    private TextView tip;


    public DsbFragmentVipTipView(Context context) {
        super(context);
        initView(context);
    }

    public DsbFragmentVipTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
    private final String version3 = "电商宝交易版";
    public DsbFragmentVipTipView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * A type other than 1, 2 or 3 matches no case and yields an empty string, so after setTip the
     * bar is visible but blank.
     */
    private String getText(int type){
        String s = "";
        switch (type){
            case type1:
                s = "您订购的电商宝财务版已到期，请重新订购!";
                break;
            case type2:
                s = "您订购的电商宝ERP版已到期，请重新订购!";
                break;
            case type3:
                s = "订购电商宝ERP或财务版，即可使用APP所有功能!";
                break;
        }
        return s;
    }
    void initView(Context context){
        // Height is converted from 44dp to pixels for the screen density; width fills the parent.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dip2px(context, 44));
        LayoutInflater factory = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = factory.inflate(R.layout.layout_head_view,null);
        view.setLayoutParams(layoutParams);
        tip = (TextView) view.findViewById(R.id.tip_title);
        rel = (RelativeLayout)view.findViewById(R.id.rel);
        // The listener field is read when the tap happens, not when this handler is registered, so
        // setVipOnclickLister must be called before the first tap.
        rel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                vipOnclickLister.onClickVipRelListening();
            }
        });
        addView(view);
    }

    /**
     * Checks only this view's own visibility flag, not whether its parents are shown.
     */
    public boolean isVisible(){
        return getVisibility() ==View.VISIBLE;
    }


    public void setGone(){
        setVisibility(View.GONE);
    }

    public void setTip(int type) {
        tip.setText(getText(type));
        setVisible();
    }

    public VipOnclickLister vipOnclickLister;
    public void setVipOnclickLister(VipOnclickLister vipOnclickLister){
        this.vipOnclickLister = vipOnclickLister;
    }

    public void setVisible(){
        setVisibility(View.VISIBLE);
    }

    public interface VipOnclickLister{
        void onClickVipRelListening();
    }

}
