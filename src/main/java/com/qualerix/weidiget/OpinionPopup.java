/*
 * Opinion input popup identical to CommentPopupWindow; its callback type only renames
 * CommentCallback.
 */
package com.qualerix.weidiget;

import android.app.Activity;

/**
 * 审批意见输入弹窗：同 CommentPopupWindow
 */
public class OpinionPopup extends CommentPopupWindow {

    public interface PopupCallback extends CommentCallback {
    }

    public OpinionPopup(Activity context) {
        super(context);
    }
}
