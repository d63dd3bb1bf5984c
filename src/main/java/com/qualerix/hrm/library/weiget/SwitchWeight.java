/*
 * A two-button day/month switch built from an inflated layout. Each image click first reports 1
 * for day or 2 for month to the registered ISwitchCallBack, then sets the images so the tapped one
 * shows as selected. The type set by imgInit picks which pair of day images is used: 1 uses the
 * attendance day images, any other value uses the other pair. Until imgInit is called, type is 0
 * and no image is set by this class.
 */
package com.qualerix.hrm.library.weiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;

public class SwitchWeight extends LinearLayout {
    private ImageView day_attence_img;
    private ImageView month_attence_img;
    private Context mContext;
    private LinearLayout switch_li;
    /**
     * Chooses the day image pair in imgInit and both click handlers; only 1 is checked specially.
     */
    private int type = 0;
    public ISwitchCallBack iSwitchCallBack;

    public SwitchWeight(Context context) {
        super(context);
        initView(context);
    }

    public SwitchWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SwitchWeight(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private TextView day_attence;
    private TextView month_attence;

    private void initView(Context context) {
        setOrientation(LinearLayout.VERTICAL);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.switchview, null);
        day_attence_img = (ImageView) view.findViewById(R.id.day_attence_img);
        month_attence_img = (ImageView) view.findViewById(R.id.month_attence_img);
        day_attence = (TextView) view.findViewById(R.id.day_attence);
        month_attence = (TextView) view.findViewById(R.id.month_attence);
        // The callback fires before the images change, so it runs even when the day side is
        // already selected.
        day_attence_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iSwitchCallBack != null) {
                    iSwitchCallBack.switchCallBack(1);
                }
                if (type == 1) {
                    day_attence_img.setImageResource(R.mipmap.day_attence_img_select);
                    month_attence_img.setImageResource(R.mipmap.month_attence_img_default);
                } else {
                    day_attence_img.setImageResource(R.mipmap.rili_select);
                    month_attence_img.setImageResource(R.mipmap.month_attence_img_default);
                }
            }
        });

        // Same order as the day handler, reporting 2 and marking the month image as selected.
        month_attence_img.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (iSwitchCallBack != null) {
                    iSwitchCallBack.switchCallBack(2);
                }
                if (type == 1) {
                    day_attence_img.setImageResource(R.mipmap.day_attence_img_default);
                    month_attence_img.setImageResource(R.mipmap.month_attence_img_select);
                } else {
                    day_attence_img.setImageResource(R.mipmap.rili_default);
                    month_attence_img.setImageResource(R.mipmap.month_attence_img_select);
                }
            }
        });

        switch_li = (LinearLayout) view.findViewById(R.id.switch_li);
        addView(view);
    }
    /**
     * Stores the type for later clicks and resets the images so the day side shows as selected,
     * whatever was selected before.
     */
    public void imgInit(int t){
        type = t;
        if (type == 1) {
            day_attence_img.setImageResource(R.mipmap.day_attence_img_select);
            month_attence_img.setImageResource(R.mipmap.month_attence_img_default);
        } else {
            day_attence_img.setImageResource(R.mipmap.rili_select);
            month_attence_img.setImageResource(R.mipmap.month_attence_img_default);
        }
    }
    /**
     * Sets the labels of the layout's day and month texts, bound in initView.
     */
    public void setDayText(String str) {
        day_attence.setText(str);
    }

    public void setMonthText(String str) {
        month_attence.setText(str);
    }

    /**
     * Writes straight into the existing layout params of the inner switch container, with sizes in
     * pixels; no relayout is requested here, so the change shows at the next layout pass.
     */
    public void setSwitchLayout(int w, int h) {
        switch_li.getLayoutParams().width = w;
        switch_li.getLayoutParams().height = h;
    }

    public void setiSwitchCallBack(ISwitchCallBack iSwitchCallBack) {
        this.iSwitchCallBack = iSwitchCallBack;
    }

    /**
     * Receives 1 for a day tap and 2 for a month tap.
     */
    public interface ISwitchCallBack {
        void switchCallBack(int i);
    }
}
