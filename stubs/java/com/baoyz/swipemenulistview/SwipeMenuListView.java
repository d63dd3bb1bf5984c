/*
 * Stand-in for the swipe-menu list library (com.baoyz.swipemenulistview; not served by any
 * registry): a ListView whose rows slide sideways under the finger to reveal the buttons that its
 * SwipeMenuCreator makes. A tap on a button reports the row's adapter position and the button's
 * index; one row is open at a time, and a touch on another row closes it.
 */
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.WrapperListAdapter;

public class SwipeMenuListView extends ListView {

    /** Rows slide to the left and the buttons show on the right. */
    public static final int DIRECTION_LEFT = 1;

    public interface OnMenuItemClickListener {

        /** false closes the menu afterwards. */
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;
    private int mDirection = DIRECTION_LEFT;

    private final int mTouchSlop;
    private float mDownX, mDownY, mStartOffset;
    private SwipeMenuLayout mTouchRow, mOpenRow;
    private boolean mSwiping, mBlocked;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        mMenuCreator = creator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        mOnMenuItemClickListener = listener;
    }

    /**
     * Only DIRECTION_LEFT is declared in this stub, unlike the library, which also has
     * DIRECTION_RIGHT (-1); any other value here lets rows slide right, by up to the menu width.
     */
    public void setSwipeDirection(int direction) {
        mDirection = direction;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    void onMenuItemClick(SwipeMenuLayout row, SwipeMenu menu, int index) {
        boolean keepOpen = mOnMenuItemClickListener != null
                && mOnMenuItemClickListener.onMenuItemClick(row.position, menu, index);
        if (!keepOpen) {
            row.smoothTo(0);
            if (mOpenRow == row) {
                mOpenRow = null;
            }
        }
    }

    private SwipeMenuLayout rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        View child = getChildAt(position - getFirstVisiblePosition());
        return child instanceof SwipeMenuLayout ? (SwipeMenuLayout) child : null;
    }

    private boolean startsSwipe(MotionEvent ev) {
        float dx = Math.abs(ev.getX() - mDownX);
        return mTouchRow != null && dx > mTouchSlop && dx > Math.abs(ev.getY() - mDownY)
                && mTouchRow.ensureMenu(mMenuCreator, this);
    }

    private float clampOffset(float offset, SwipeMenuLayout row) {
        int width = row.menuWidth();
        return mDirection == DIRECTION_LEFT ? Math.max(-width, Math.min(0, offset)) : Math.max(0, Math.min(width, offset));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = ev.getX();
                mDownY = ev.getY();
                mSwiping = false;
                mBlocked = false;
                mTouchRow = rowAt(ev.getX(), ev.getY());
                mStartOffset = mTouchRow == null ? 0 : mTouchRow.getOffset();
                if (mOpenRow != null && mOpenRow != mTouchRow) {
                    mOpenRow.smoothTo(0);
                    mOpenRow = null;
                    mBlocked = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (startsSwipe(ev)) {
                    mSwiping = true;
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (mBlocked) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                mBlocked = false;
            }
            return true;
        }
        if (action == MotionEvent.ACTION_MOVE && !mSwiping && startsSwipe(ev)) {
            mSwiping = true;
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
        }
        if (!mSwiping) {
            return super.onTouchEvent(ev);
        }
        float offset = clampOffset(mStartOffset + ev.getX() - mDownX, mTouchRow);
        if (action == MotionEvent.ACTION_MOVE) {
            mTouchRow.setOffset(offset);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            mSwiping = false;
            boolean open = Math.abs(offset) > mTouchRow.menuWidth() / 2f;
            mTouchRow.smoothTo(open ? (mDirection == DIRECTION_LEFT ? -mTouchRow.menuWidth() : mTouchRow.menuWidth()) : 0);
            mOpenRow = open ? mTouchRow : null;
        }
        return true;
    }

    /** Wraps each row of the caller's adapter in a SwipeMenuLayout. */
    private class MenuAdapter implements WrapperListAdapter {

        private final ListAdapter inner;

        MenuAdapter(ListAdapter inner) {
            this.inner = inner;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int type = inner.getItemViewType(position);
            SwipeMenuLayout row = convertView instanceof SwipeMenuLayout && ((SwipeMenuLayout) convertView).viewType == type
                    ? (SwipeMenuLayout) convertView : new SwipeMenuLayout(getContext(), type);
            if (row == mOpenRow) {
                mOpenRow = null;
            }
            row.reset();
            row.setContent(inner.getView(position, row.content, row));
            row.setMenuSide(mDirection == DIRECTION_LEFT);
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return inner;
        }

        @Override
        public boolean areAllItemsEnabled() {
            return inner.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return inner.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            inner.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            inner.unregisterDataSetObserver(observer);
        }

        @Override
        public int getCount() {
            return inner.getCount();
        }

        @Override
        public Object getItem(int position) {
            return inner.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return inner.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return inner.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return inner.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return inner.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return inner.isEmpty();
        }
    }
}
