/*
 * Binds the five view fields of a StoreBindActivity to their layout views, and clears them again.
 * For each field, bind looks up its id in source with findRequiredView, which fails if the view is
 * absent, and then casts the view to the field's type. unbind nulls the same five fields so the
 * activity no longer holds its views.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.baoyz.swipemenulistview.SwipeMenuListView;

public class StoreBindActivity$$ViewBinder<T extends StoreBindActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The quoted field description is only used to name the field when the lookup or the cast
        // fails.
        view = finder.findRequiredView(source, R.id.expiredListView, "field 'expiredListView'");
        target.expiredListView = finder.castView(view, R.id.expiredListView, "field 'expiredListView'");
        view = finder.findRequiredView(source, R.id.listView, "field 'listView'");
        target.listView = finder.castView(view, R.id.listView, "field 'listView'");
        view = finder.findRequiredView(source, R.id.no_data_tip, "field 'noDataTip'");
        target.noDataTip = finder.castView(view, R.id.no_data_tip, "field 'noDataTip'");
        view = finder.findRequiredView(source, R.id.no_record, "field 'noRecord'");
        target.noRecord = finder.castView(view, R.id.no_record, "field 'noRecord'");
        view = finder.findRequiredView(source, R.id.bind_list, "field 'bindList'");
        target.bindList = finder.castView(view, R.id.bind_list, "field 'bindList'");
    }

    @Override
    public void unbind(T target) {
        // Every field assigned in bind is cleared here, so a field added there needs a matching
        // null line.
        target.expiredListView = null;
        target.listView = null;
        target.noDataTip = null;
        target.noRecord = null;
        target.bindList = null;
    }
}
