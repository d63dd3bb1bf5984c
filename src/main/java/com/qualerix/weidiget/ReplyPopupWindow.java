/*
 * Reply input popup identical to CommentPopupWindow; its listener type only renames
 * CommentCallback.
 */
package com.qualerix.weidiget;

import android.app.Activity;

/**
 * 回复输入弹窗：同 CommentPopupWindow
 */
public class ReplyPopupWindow extends CommentPopupWindow {

    public interface OnReplyClickListener extends CommentCallback {
    }

    public ReplyPopupWindow(Activity context) {
        super(context);
    }
}
