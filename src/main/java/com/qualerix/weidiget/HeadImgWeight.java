/*
 * Avatar view identical to HeadImgWeights; its three constructors only pass their arguments
 * through.
 */
package com.qualerix.weidiget;

import android.content.Context;
import android.util.AttributeSet;

import com.my.baselibrary.weidiget.HeadImgWeights;

/**
 * Description:用于显示头像的自定义控件（与HeadImgWeights相同）
 */
public class HeadImgWeight extends HeadImgWeights {

    public HeadImgWeight(Context context) {
        super(context);
    }

    public HeadImgWeight(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeadImgWeight(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
