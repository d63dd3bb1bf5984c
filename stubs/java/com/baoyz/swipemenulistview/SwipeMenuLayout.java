/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview; not served by any
 * registry): one row of a SwipeMenuListView, the adapter's view over the menu buttons. Moving
 * the row's view sideways reveals the buttons.
 */
package com.baoyz.swipemenulistview;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Builds a row with its menu buttons in a horizontal strip behind the content view. Each button's
 * click goes to the list together with the row, its menu and the button's index. Unlike the
 * library's row, which follows swipe gestures and scrolls itself, this stub reads no touch events.
 * The content only moves sideways when something calls setOffset or smoothTo, and the strip is
 * hidden whenever the offset is zero.
 */
class SwipeMenuLayout extends FrameLayout {

    final int viewType;
    int position;
    View content;
    private SwipeMenu menu;
    private final LinearLayout menuView;
    private ValueAnimator animator;

    SwipeMenuLayout(Context context, int viewType) {
        super(context);
        this.viewType = viewType;
        menuView = new LinearLayout(context);
        menuView.setOrientation(LinearLayout.HORIZONTAL);
        menuView.setVisibility(INVISIBLE);
        addView(menuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    void setContent(View view) {
        if (content != view) {
            if (content != null) {
                removeView(content);
            }
            content = view;
            if (view.getLayoutParams() != null) {
                addView(view);
            } else {
                addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            }
        }
    }

    /** Builds the buttons once; false when the row has none. */
    boolean ensureMenu(SwipeMenuCreator creator, final SwipeMenuListView list) {
        if (menu == null && creator != null) {
            menu = new SwipeMenu();
            creator.create(menu);
            for (int i = 0; i < menu.items.size(); i++) {
                final int index = i;
                menuView.addView(itemView(menu.items.get(i)));
                menuView.getChildAt(i).setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        list.onMenuItemClick(SwipeMenuLayout.this, menu, index);
                    }
                });
            }
        }
        return menu != null && !menu.items.isEmpty();
    }

    private View itemView(SwipeMenuItem item) {
        LinearLayout view = new LinearLayout(getContext());
        view.setOrientation(LinearLayout.VERTICAL);
        view.setGravity(Gravity.CENTER);
        view.setBackground(item.background);
        view.setLayoutParams(new LinearLayout.LayoutParams(item.width, LayoutParams.MATCH_PARENT));
        if (item.icon != 0) {
            ImageView icon = new ImageView(getContext());
            icon.setImageResource(item.icon);
            view.addView(icon);
        }
        if (item.title != null) {
            TextView title = new TextView(getContext());
            title.setText(item.title);
            title.setGravity(Gravity.CENTER);
            title.setTextColor(item.titleColor);
            if (item.titleSize > 0) {
                title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.titleSize);
            }
            view.addView(title);
        }
        return view;
    }

    int menuWidth() {
        int width = 0;
        for (int i = 0; i < menuView.getChildCount(); i++) {
            width += menuView.getChildAt(i).getLayoutParams().width;
        }
        return width;
    }

    /** Places the menu on the side the row moves away from. */
    void setMenuSide(boolean right) {
        ((LayoutParams) menuView.getLayoutParams()).gravity = right ? Gravity.END : Gravity.START;
    }

    float getOffset() {
        return content == null ? 0 : content.getTranslationX();
    }

    void setOffset(float offset) {
        if (content != null) {
            content.setTranslationX(offset);
        }
        menuView.setVisibility(offset == 0 ? INVISIBLE : VISIBLE);
    }

    void smoothTo(float offset) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(getOffset(), offset);
        animator.setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.start();
    }

    void reset() {
        if (animator != null) {
            animator.cancel();
        }
        setOffset(0);
    }
}
