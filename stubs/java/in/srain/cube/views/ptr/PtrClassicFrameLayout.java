/*
 * Stand-in for the pull-to-refresh library in.srain.cube.views.ptr (a load-more fork that no
 * registry serves): a PtrFrameLayout that comes with a text header showing the pull state and
 * the time of the last completed refresh, remembered per related object's class.
 */
package in.srain.cube.views.ptr;

import android.content.Context;
import android.util.AttributeSet;

public class PtrClassicFrameLayout extends PtrFrameLayout {

    private PtrClassicDefaultHeader mClassicHeader;

    public PtrClassicFrameLayout(Context context) {
        this(context, null);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrClassicFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mClassicHeader = new PtrClassicDefaultHeader(context);
        setHeaderView(mClassicHeader);
        addPtrUIHandler(mClassicHeader);
    }

    public void setLastUpdateTimeRelateObject(Object object) {
        mClassicHeader.setLastUpdateTimeKey(object.getClass().getName());
    }
}
