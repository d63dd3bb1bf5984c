/*
 * Stand-in for the panel list library (sysu.zyb.panellistlibrary; not served by any registry):
 * the frame of a table whose column titles and row titles stay in place while the cells scroll.
 * Its adapter (class a) lays out the corner title, the row titles and the two lists in it.
 */
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class PanelListLayout extends RelativeLayout {

    public PanelListLayout(Context context) {
        super(context);
    }

    public PanelListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PanelListLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
