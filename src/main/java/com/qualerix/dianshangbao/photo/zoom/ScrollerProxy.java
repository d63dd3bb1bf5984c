/*
 * Gives zoom code one scroller interface over two platform scrollers, chosen once by API level.
 * Callers get an instance from getScroller and start a fling. On each frame they call
 * computeScrollOffset and read getCurrX and getCurrY until it returns false; forceFinished stops
 * the motion early. Below Gingerbread the plain Scroller is wrapped and overscroll is unavailable;
 * from Gingerbread up OverScroller is wrapped and the overscroll distances are passed through.
 */
package com.qualerix.dianshangbao.photo.zoom;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.widget.OverScroller;
import android.widget.Scroller;

public abstract class ScrollerProxy {
    public static ScrollerProxy getScroller(Context context) {
        // OverScroller first appears in Gingerbread, so older devices must fall back to Scroller.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
            return new LegacyScrollerProxy(context);
        } else {
            return new OverScrollerProxy(context);
        }
    }

    public abstract boolean computeScrollOffset();

    /**
     * overX and overY are overscroll distances, honoured only by the OverScroller version.
     */
    public abstract void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY);

    public abstract void forceFinished(boolean finished);

    public abstract int getCurrX();

    public abstract int getCurrY();

    private static class LegacyScrollerProxy extends ScrollerProxy {

        private Scroller scroller;

        public LegacyScrollerProxy(Context context) {
            scroller = new Scroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return scroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            // Scroller's fling takes no overscroll parameters, so overX and overY are dropped
            // here.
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
     * The annotation lets this class use OverScroller; getScroller only creates it on Gingerbread
     * or later.
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    private static class OverScrollerProxy extends ScrollerProxy {

        private OverScroller overScroller;

        public OverScrollerProxy(Context context) {
            overScroller = new OverScroller(context);
        }

        @Override
        public boolean computeScrollOffset() {
            return overScroller.computeScrollOffset();
        }

        @Override
        public void fling(int startX, int startY, int velocityX, int velocityY, int minX, int maxX, int minY, int maxY, int overX, int overY) {
            overScroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY, overX, overY);
        }

        @Override
        public void forceFinished(boolean finished) {
            overScroller.forceFinished(finished);
        }

        @Override
        public int getCurrX() {
            return overScroller.getCurrX();
        }

        @Override
        public int getCurrY() {
            return overScroller.getCurrY();
        }
    }

}
