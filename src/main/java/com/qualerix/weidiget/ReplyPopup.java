/*
 * Reply input popup identical to CommentPopupWindow; its callback type only renames
 * CommentCallback.
 */
package com.qualerix.weidiget;

import android.app.Activity;

/**
 * 任务回复输入弹窗：同 CommentPopupWindow
 */
public class ReplyPopup extends CommentPopupWindow {

    public interface ReplyPopupCallback extends CommentCallback {
    }

    public ReplyPopup(Activity context) {
        super(context);
    }
}
