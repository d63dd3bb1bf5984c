/*
 * Stand-in for the panel list library (sysu.zyb.panellistlibrary; not served by any registry): a
 * HorizontalScrollView that reports its scrolling, so that two of them can scroll together.
 */
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class MyHorizontalScrollView extends HorizontalScrollView {

    public interface a {
        void onHorizontalScrolled(MyHorizontalScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY);
    }

    private a listener;

    public MyHorizontalScrollView(Context context) {
        super(context);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnHorizontalScrollListener(a listener) {
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            listener.onHorizontalScrolled(this, l, t, oldl, oldt);
        }
    }
}
