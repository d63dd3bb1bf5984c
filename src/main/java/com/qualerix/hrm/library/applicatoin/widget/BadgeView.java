/*
 * Draws a red rounded label with white text over one corner of another view. The first show()
 * moves the target into a new FrameLayout at the target's old slot in its parent and adds the
 * label above it at the chosen corner. A label built from a layout has no target and is only made
 * visible.
 */
package com.qualerix.hrm.library.applicatoin.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 角标：显示在目标视图一角的红色数字。show()时把目标视图放进一个FrameLayout，角标叠在它上面
 */
public class BadgeView extends TextView {
    public static final int POSITION_TOP_LEFT = 1;
    public static final int POSITION_TOP_RIGHT = 2;
    public static final int POSITION_BOTTOM_LEFT = 3;
    public static final int POSITION_BOTTOM_RIGHT = 4;

    /**
     * Null when built from a layout, so show() never wraps anything for such a badge.
     */
    private final View target;
    private int badgePosition = POSITION_TOP_RIGHT;

    public BadgeView(Context context, View target) {
        super(context);
        this.target = target;
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        // Sizes are in dp scaled by screen density: at density 2 the side padding is 6 px and the
        // corner radius is 16 px.
        int padding = (int) (3 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.RED);
        background.setCornerRadius(8 * context.getResources().getDisplayMetrics().density);
        setBackgroundDrawable(background);
        setVisibility(GONE);
    }

    /** From a layout (a badge placed beside its row); looks as the layout sets it. */
    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.target = null;
    }

    /**
     * Read only when show() first wraps the target, so a later change does not move the badge; any
     * value other than the four constants gives the top-right corner.
     */
    public void setBadgePosition(int position) {
        this.badgePosition = position;
    }

    public void show() {
        // Wraps only once, while the badge has no parent yet; later calls just make it visible. A
        // target that is not inside a ViewGroup is left where it is.
        if (getParent() == null && target != null && target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            // The slot and layout params are taken before the target is removed, so the container
            // fills exactly the target's old place.
            int index = parent.indexOfChild(target);
            ViewGroup.LayoutParams params = target.getLayoutParams();
            parent.removeView(target);
            FrameLayout container = new FrameLayout(getContext());
            parent.addView(container, index, params);
            container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            container.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity()));
        }
        setVisibility(VISIBLE);
    }

    private int gravity() {
        switch (badgePosition) {
            case POSITION_TOP_LEFT:
                return Gravity.TOP | Gravity.LEFT;
            case POSITION_BOTTOM_LEFT:
                return Gravity.BOTTOM | Gravity.LEFT;
            case POSITION_BOTTOM_RIGHT:
                return Gravity.BOTTOM | Gravity.RIGHT;
            default:
                return Gravity.TOP | Gravity.RIGHT;
        }
    }
}
