/*
 * Finds each view that SearchActivity marks with @Bind by its resource id, casts it to the field's
 * type and stores it on the activity; unbind clears the same seven fields. bind must run after the
 * layout is set, since findRequiredView fails for any id absent from the source tree, and the
 * quoted text names the field in that error. Unlike the goods cost binder, this one wires no click
 * handler.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.chart.searchbar.SearchBaraa;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class SearchActivity$$ViewBinder<T extends SearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.searchBar, "field 'searchBar'");
        // castView fails, naming the field, if the view with this id is not a SearchBaraa.
        target.searchBar = (SearchBaraa) finder.castView(view, R.id.searchBar, "field 'searchBar'");
        // The ListView with id dataListView is stored in the field work_report_list.
        view = finder.findRequiredView(source, R.id.dataListView, "field 'work_report_list'");
        target.work_report_list = (ListView) finder.castView(view, R.id.dataListView, "field 'work_report_list'");
        view = finder.findRequiredView(source, R.id.message_attence_list_view_container, "field 'message_attence_list_view_container'");
        target.message_attence_list_view_container = (LoadMoreListViewContainer) finder.castView(view, R.id.message_attence_list_view_container, "field 'message_attence_list_view_container'");
        view = finder.findRequiredView(source, R.id.noImage, "field 'noImage'");
        target.noImage = (ImageView) finder.castView(view, R.id.noImage, "field 'noImage'");
        view = finder.findRequiredView(source, R.id.no_record, "field 'noRecord'");
        target.noRecord = (TextView) finder.castView(view, R.id.no_record, "field 'noRecord'");
        view = finder.findRequiredView(source, R.id.no_data_tip, "field 'noDataTip'");
        target.noDataTip = (FrameLayout) finder.castView(view, R.id.no_data_tip, "field 'noDataTip'");
        view = finder.findRequiredView(source, R.id.message_attence_ptr_pull_refresh, "field 'message_attence_ptr_pull_refresh'");
        target.message_attence_ptr_pull_refresh = (PtrClassicFrameLayout) finder.castView(view, R.id.message_attence_ptr_pull_refresh, "field 'message_attence_ptr_pull_refresh'");
    }

    /**
     * After this call each of these fields reads as null, so the activity must not touch its views
     * through them.
     */
    @Override public void unbind(T target) {
        target.searchBar = null;
        target.work_report_list = null;
        target.message_attence_list_view_container = null;
        target.noImage = null;
        target.noRecord = null;
        target.noDataTip = null;
        target.message_attence_ptr_pull_refresh = null;
    }
}
