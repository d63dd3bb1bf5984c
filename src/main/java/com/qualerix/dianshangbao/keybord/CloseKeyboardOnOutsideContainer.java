/*
 * Hides the soft keyboard when a press lands outside it, then passes every touch on to the
 * children as usual. Each dispatch casts the context to ChatActivity, so the container works only
 * inside that activity.
 */
package com.qualerix.dianshangbao.keybord;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.qualerix.dianshangbao.chat.ChatActivity;

/**
 *
 * 点击外围关闭键盘的view
 * <p/>
 */
public class CloseKeyboardOnOutsideContainer extends FrameLayout {

    public CloseKeyboardOnOutsideContainer(Context context) {
        this(context, null);
    }

    public CloseKeyboardOnOutsideContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CloseKeyboardOnOutsideContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 隐藏键盘
        ChatActivity activity = (ChatActivity) getContext();
        // Only an ACTION_DOWN whose y coordinate KeyboardUtil reports as outside the keyboard
        // hides it; moves and ups never do, and nothing happens while the keyboard is down.
        boolean isKeyboardShow = KeyboardUtil.isKeyboardShowing();
        if (isKeyboardShow) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && KeyboardUtil.isTouchKeyboardOutside(activity, (int) event.getY()) ) {
                if (isKeyboardShow) {
                    KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
                }
            }
        }
        // This returns super.dispatchTouchEvent, so child views
        // receive the event through normal dispatch.
        return super.dispatchTouchEvent(event);
    }

}
