/*
 * Declares one callback that receives a segment's view and its integer index.
 */
package com.qualerix.ecbao.ui.widget.view.base;

import android.view.View;

public interface OnSegmentListenerClicker {

    public void setOnSegment(View view, int index);
}
