/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (a load-more fork that no
 * registry serves): a frame that holds an optional header and one content view. Pulling the
 * content down past the header's refresh offset starts a refresh through the PtrHandler; pulling
 * it up at its end starts a load through a PtrDefaultHandler2. refreshComplete() closes either.
 * In XML the only child is the content; with two children the first is the header.
 */
package in.srain.cube.views.ptr;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PtrFrameLayout extends ViewGroup {

    public enum Mode {
        NONE, REFRESH, LOAD_MORE, BOTH
    }

    private static final byte PTR_STATUS_INIT = 1;
    public static final byte PTR_STATUS_PREPARE = 2;
    private static final byte PTR_STATUS_LOADING = 3;
    private static final byte PTR_STATUS_COMPLETE = 4;

    private static final int DRAG_NONE = 0;
    private static final int DRAG_HEADER = 1;
    private static final int DRAG_FOOTER = 2;

    private Mode mMode = Mode.BOTH;
    private PtrHandler mPtrHandler;
    private final List<PtrUIHandler> mUIHandlers = new ArrayList<PtrUIHandler>();
    private final PtrIndicator mIndicator = new PtrIndicator();

    private View mHeaderView;
    private View mContent;
    private final View mFooterView;

    private byte mStatus = PTR_STATUS_INIT;
    private boolean mLoadingMore;
    private int mFooterPos;

    private float mResistance = 1.7f;
    private float mRatioOfHeaderHeightToRefresh = 1.2f;
    private int mDurationToClose = 200;
    private int mDurationToCloseHeader = 1000;
    private boolean mPullToRefresh;
    private boolean mKeepHeaderWhenRefresh = true;
    private boolean mDisableWhenHorizontalMove;
    private boolean mBottomViewHidden;

    private final int mTouchSlop;
    private final int mMinLoadMoreOffset;
    private float mDownX, mDownY, mLastY, mDragPos;
    private boolean mUnderTouch, mHorizontalMove;
    private int mDragTarget = DRAG_NONE;
    private ValueAnimator mHeaderAnimator, mFooterAnimator;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mMinLoadMoreOffset = (int) (48 * getResources().getDisplayMetrics().density);
        mFooterView = new ProgressBar(context);
        mFooterView.setVisibility(GONE);
        addView(mFooterView, new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        List<View> inflated = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) != mFooterView && getChildAt(i) != mHeaderView) {
                inflated.add(getChildAt(i));
            }
        }
        if (inflated.size() >= 2) {
            setHeaderView(inflated.get(0));
        }
        // With no children the content stays null and every touch passes straight to the children,
        // where the library would put an error text view in as content.
        if (!inflated.isEmpty()) {
            mContent = inflated.get(inflated.size() - 1);
        }
    }

    // ---- settings ----

    public void setMode(Mode mode) {
        mMode = mode;
    }

    public void setPtrHandler(PtrHandler handler) {
        mPtrHandler = handler;
    }

    public void addPtrUIHandler(PtrUIHandler handler) {
        if (handler != null && !mUIHandlers.contains(handler)) {
            mUIHandlers.add(handler);
        }
    }

    /** Replaces the header; a replaced header that listened to the frame stops listening. */
    public void setHeaderView(View header) {
        if (mHeaderView != null && header != null && mHeaderView != header) {
            removeView(mHeaderView);
            mUIHandlers.remove(mHeaderView);
        }
        if (header.getLayoutParams() == null) {
            header.setLayoutParams(new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        mHeaderView = header;
        if (header.getParent() != this) {
            addView(header);
        }
    }

    public void setResistance(float resistance) {
        mResistance = resistance;
    }

    public void setRatioOfHeaderHeightToRefresh(float ratio) {
        mRatioOfHeaderHeightToRefresh = ratio;
    }

    public void setDurationToClose(int duration) {
        mDurationToClose = duration;
    }

    public void setDurationToCloseHeader(int duration) {
        mDurationToCloseHeader = duration;
    }

    /** True: the refresh starts as soon as the pull passes the offset, not on release. */
    public void setPullToRefresh(boolean pullToRefresh) {
        mPullToRefresh = pullToRefresh;
    }

    public boolean isPullToRefresh() {
        return mPullToRefresh;
    }

    public void setKeepHeaderWhenRefresh(boolean keep) {
        mKeepHeaderWhenRefresh = keep;
    }

    public void disableWhenHorizontalMove(boolean disable) {
        mDisableWhenHorizontalMove = disable;
    }

    /** True hides the loading indicator shown under the content while more is loaded. */
    public void setBottomViewHiden(boolean hidden) {
        mBottomViewHidden = hidden;
    }

    public int getOffsetToRefresh() {
        return (int) (headerHeight() * mRatioOfHeaderHeightToRefresh);
    }

    public boolean isRefreshing() {
        return mStatus == PTR_STATUS_LOADING || mLoadingMore;
    }

    // ---- refresh cycle ----

    public void autoRefresh() {
        autoRefresh(false);
    }

    /** Starts a refresh as if the user had pulled; atOnce shows the header without animation. */
    public void autoRefresh(boolean atOnce) {
        if (mStatus != PTR_STATUS_INIT || mLoadingMore) {
            return;
        }
        mStatus = PTR_STATUS_PREPARE;
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            handler.onUIRefreshPrepare(this);
        }
        startRefresh();
        if (atOnce) {
            cancel(mHeaderAnimator);
            setHeaderPos(restPosWhileLoading());
        } else {
            settleHeader();
        }
    }

    /** Starts loading more as if the user had pulled the content up at its end. */
    public void autoLoadMore() {
        if (!(mPtrHandler instanceof PtrDefaultHandler2) || mLoadingMore || mStatus == PTR_STATUS_LOADING) {
            return;
        }
        startLoadMore();
        settleFooter();
    }

    /** Ends the running refresh or load; the header or footer then closes. */
    public void refreshComplete() {
        if (mStatus == PTR_STATUS_LOADING) {
            mStatus = PTR_STATUS_COMPLETE;
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
                handler.onUIRefreshComplete(this);
            }
            if (mDragTarget != DRAG_HEADER) {
                settleHeader();
            }
        }
        if (mLoadingMore) {
            mLoadingMore = false;
            if (mDragTarget != DRAG_FOOTER) {
                settleFooter();
            }
        }
    }

    private void startRefresh() {
        mStatus = PTR_STATUS_LOADING;
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            handler.onUIRefreshBegin(this);
        }
        if (mPtrHandler != null) {
            mPtrHandler.onRefreshBegin(this);
        }
    }

    private void startLoadMore() {
        mLoadingMore = true;
        ((PtrDefaultHandler2) mPtrHandler).onLoadMoreBegin(this);
    }

    private boolean canStartRefresh() {
        return (mMode == Mode.REFRESH || mMode == Mode.BOTH) && mPtrHandler != null
                && mStatus == PTR_STATUS_INIT && !mLoadingMore
                && mPtrHandler.checkCanDoRefresh(this, mContent, mHeaderView);
    }

    private boolean canStartLoadMore() {
        return (mMode == Mode.LOAD_MORE || mMode == Mode.BOTH) && mPtrHandler instanceof PtrDefaultHandler2
                && mStatus == PTR_STATUS_INIT && !mLoadingMore
                && ((PtrDefaultHandler2) mPtrHandler).checkCanDoLoadMore(this, mContent, mFooterView);
    }

    // ---- positions ----

    private int headerHeight() {
        if (mHeaderView == null) {
            return 0;
        }
        MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
        return mHeaderView.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
    }

    private int loadMoreOffset() {
        return mBottomViewHidden ? mMinLoadMoreOffset : Math.max(mFooterView.getMeasuredHeight(), mMinLoadMoreOffset);
    }

    /**
     * The library lets the resting height during a refresh be set apart from the header height;
     * here it is always the full header height.
     */
    private int restPosWhileLoading() {
        return mStatus == PTR_STATUS_LOADING && mKeepHeaderWhenRefresh ? headerHeight() : 0;
    }

    private void setHeaderPos(int pos) {
        int old = mIndicator.getCurrentPosY();
        if (old == 0 && pos > 0 && mStatus == PTR_STATUS_INIT) {
            mStatus = PTR_STATUS_PREPARE;
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
                handler.onUIRefreshPrepare(this);
            }
        }
        mIndicator.setCurrentPos(pos);
        moveBy(pos - old, mHeaderView, mContent);
        for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
            handler.onUIPositionChange(this, mDragTarget == DRAG_HEADER, mStatus, mIndicator);
        }
        if (pos == 0 && (mStatus == PTR_STATUS_PREPARE || mStatus == PTR_STATUS_COMPLETE)) {
            mStatus = PTR_STATUS_INIT;
            for (PtrUIHandler handler : new ArrayList<PtrUIHandler>(mUIHandlers)) {
                handler.onUIReset(this);
            }
        }
    }

    private void setFooterPos(int pos) {
        int old = mFooterPos;
        mFooterPos = pos;
        mFooterView.setVisibility(pos > 0 && !mBottomViewHidden ? VISIBLE : GONE);
        moveBy(old - pos, mContent, mFooterView);
    }

    /** Moves laid-out views by dy without a layout pass (the content keeps its layout, as in the library). */
    private void moveBy(int dy, View... views) {
        if (dy == 0) {
            return;
        }
        for (View view : views) {
            if (view != null) {
                view.offsetTopAndBottom(dy);
            }
        }
        invalidate();
    }

    private void settleHeader() {
        cancel(mHeaderAnimator);
        int from = mIndicator.getCurrentPosY();
        int to = restPosWhileLoading();
        if (from == to) {
            setHeaderPos(to);
            return;
        }
        mHeaderAnimator = ValueAnimator.ofInt(from, to);
        mHeaderAnimator.setDuration(mStatus == PTR_STATUS_COMPLETE ? mDurationToCloseHeader : mDurationToClose);
        mHeaderAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setHeaderPos((Integer) animation.getAnimatedValue());
            }
        });
        mHeaderAnimator.start();
    }

    private void settleFooter() {
        cancel(mFooterAnimator);
        int to = mLoadingMore && !mBottomViewHidden ? loadMoreOffset() : 0;
        if (mFooterPos == to) {
            setFooterPos(to);
            return;
        }
        mFooterAnimator = ValueAnimator.ofInt(mFooterPos, to);
        mFooterAnimator.setDuration(mDurationToClose);
        mFooterAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setFooterPos((Integer) animation.getAnimatedValue());
            }
        });
        mFooterAnimator.start();
    }

    private static void cancel(ValueAnimator animator) {
        if (animator != null) {
            animator.cancel();
        }
    }

    private static boolean running(ValueAnimator animator) {
        return animator != null && animator.isRunning();
    }

    // ---- touch ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        if (!isEnabled() || mContent == null) {
            return super.dispatchTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mUnderTouch = true;
                mHorizontalMove = false;
                mDragTarget = DRAG_NONE;
                mDownX = e.getX();
                mDownY = mLastY = e.getY();
                super.dispatchTouchEvent(e);
                return true;
            case MotionEvent.ACTION_MOVE: {
                float dy = e.getY() - mLastY;
                mLastY = e.getY();
                if (mDragTarget == DRAG_NONE && mDisableWhenHorizontalMove && !mHorizontalMove) {
                    float adx = Math.abs(e.getX() - mDownX);
                    if (adx > mTouchSlop && adx > Math.abs(e.getY() - mDownY)) {
                        mHorizontalMove = true;
                    }
                }
                if (mHorizontalMove || running(mHeaderAnimator) || running(mFooterAnimator)) {
                    return super.dispatchTouchEvent(e);
                }
                if (mDragTarget == DRAG_NONE) {
                    if (dy > 0 && mIndicator.getCurrentPosY() == 0 && mFooterPos == 0 && canStartRefresh()) {
                        mDragTarget = DRAG_HEADER;
                        mDragPos = 0;
                    } else if (dy < 0 && mIndicator.getCurrentPosY() == 0 && mFooterPos == 0 && canStartLoadMore()) {
                        mDragTarget = DRAG_FOOTER;
                        mDragPos = 0;
                    } else {
                        return super.dispatchTouchEvent(e);
                    }
                    MotionEvent cancel = MotionEvent.obtain(e);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                }
                if (mDragTarget == DRAG_HEADER) {
                    mDragPos = Math.max(0, mDragPos + dy / mResistance);
                    setHeaderPos((int) mDragPos);
                    if (mPullToRefresh && mStatus == PTR_STATUS_PREPARE
                            && mIndicator.getCurrentPosY() >= getOffsetToRefresh()) {
                        startRefresh();
                    }
                } else {
                    mDragPos = Math.max(0, mDragPos - dy / mResistance);
                    setFooterPos((int) mDragPos);
                }
                return true;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                mUnderTouch = false;
                int target = mDragTarget;
                mDragTarget = DRAG_NONE;
                if (target == DRAG_HEADER) {
                    if (mStatus == PTR_STATUS_PREPARE && mIndicator.getCurrentPosY() >= getOffsetToRefresh()
                            && getOffsetToRefresh() > 0) {
                        startRefresh();
                    }
                    settleHeader();
                    return true;
                }
                if (target == DRAG_FOOTER) {
                    if (!mLoadingMore && mFooterPos >= loadMoreOffset()) {
                        startLoadMore();
                    }
                    settleFooter();
                    return true;
                }
                return super.dispatchTouchEvent(e);
            }
            default:
                return super.dispatchTouchEvent(e);
        }
    }

    // ---- measure and layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = 0;
        int contentHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            maxWidth = Math.max(maxWidth, child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin);
            if (child == mContent) {
                contentHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            }
        }
        setMeasuredDimension(
                resolveSize(maxWidth + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(contentHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        layoutChildren();
        if (mStatus == PTR_STATUS_LOADING && mDragTarget == DRAG_NONE && !running(mHeaderAnimator)
                && mIndicator.getCurrentPosY() != restPosWhileLoading()) {
            // A refresh started before the header was measured: show the header now.
            post(new Runnable() {
                @Override
                public void run() {
                    if (mStatus == PTR_STATUS_LOADING && mDragTarget == DRAG_NONE && !running(mHeaderAnimator)) {
                        setHeaderPos(restPosWhileLoading());
                    }
                }
            });
        }
    }

    private void layoutChildren() {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int headerPos = mIndicator.getCurrentPosY();
        if (mHeaderView != null && mHeaderView.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mHeaderView.getLayoutParams();
            int y = top + lp.topMargin + headerPos - headerHeight();
            mHeaderView.layout(left + lp.leftMargin, y,
                    left + lp.leftMargin + mHeaderView.getMeasuredWidth(), y + mHeaderView.getMeasuredHeight());
        }
        if (mContent != null && mContent.getVisibility() != GONE) {
            MarginLayoutParams lp = (MarginLayoutParams) mContent.getLayoutParams();
            int y = top + lp.topMargin + headerPos - mFooterPos;
            mContent.layout(left + lp.leftMargin, y,
                    left + lp.leftMargin + mContent.getMeasuredWidth(), y + mContent.getMeasuredHeight());
        }
        if (mFooterView.getVisibility() != GONE) {
            int y = getMeasuredHeight() - getPaddingBottom() - mFooterPos;
            int x = (getMeasuredWidth() - mFooterView.getMeasuredWidth()) / 2;
            mFooterView.layout(x, y, x + mFooterView.getMeasuredWidth(), y + mFooterView.getMeasuredHeight());
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancel(mHeaderAnimator);
        cancel(mFooterAnimator);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    @Override
    protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return new MarginLayoutParams(p);
    }

    @Override
    public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }
}
