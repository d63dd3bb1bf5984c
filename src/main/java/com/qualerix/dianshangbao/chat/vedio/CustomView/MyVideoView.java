/*
 * A VideoView subclass that adds no behaviour. Its two constructors allow creation in code and
 * inflation from an XML layout.
 */
package com.qualerix.dianshangbao.chat.vedio.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 小视频列表里的视频播放视图
 */
public class MyVideoView extends VideoView {
    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
