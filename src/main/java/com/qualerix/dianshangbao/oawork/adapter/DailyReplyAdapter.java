/*
 * Adds nothing to ReplyAdapter beyond a constructor and an alias of its callback interface, so it
 * behaves exactly as ReplyAdapter does.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;

/**
 * 日志详情的评论列表：同 ReplyAdapter
 */
public class DailyReplyAdapter extends ReplyAdapter {

    public interface ReplyCallBack extends ReplyCallback {
    }

    public DailyReplyAdapter(Context context) {
        super(context);
    }
}
