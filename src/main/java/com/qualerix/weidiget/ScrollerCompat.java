/*
 * Lets scrolling code fling and animate through one abstract type on any Android version.
 * getScroller returns a wrapper around Scroller below API 9 and around OverScroller from API 9 on.
 * Callers start with fling, poll computeScrollOffset on each frame and read getCurrX and getCurrY
 * while it returns true, and call forceFinished to stop early.
 */
package com.qualerix.weidiget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerCompat {
    public abstract boolean computeScrollOffset();
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overscrollX, int overscrollY);
    public abstract void forceFinished(boolean finished);
    public abstract int getCurrX();
    public abstract int getCurrY();

    public static ScrollerCompat getScroller(Context ctx) {
        // Below API 9 OverScroller does not exist, so the plain Scroller is used.
        if(Build.VERSION.SDK_INT < 9)
            return new LegacyScroller(ctx);
        else
            return new OverScrollerImpl(ctx);
    }

    private static class LegacyScroller extends ScrollerCompat {
        private Scroller scroller;

        LegacyScroller(Context ctx) {
            scroller = new Scroller(ctx);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overscrollX, int overscrollY) {
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }

    /**
     * Only reached from getScroller on API 9 and above, where OverScroller exists.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static class OverScrollerImpl extends ScrollerCompat {
        private OverScroller scroller;

        OverScrollerImpl(Context ctx) {
            scroller = new OverScroller(ctx);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overscrollX, int overscrollY) {
            // Passes the overscroll distances, letting the fling run past the min and max bounds
            // by that much.
            scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overscrollX, overscrollY);
        }

        @Override
        public void forceFinished(boolean finished) {
            scroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return scroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return scroller.getCurrY();
        }
    }
}
