/*
 * Looks up each view that GoodsCostActivity marks with @Bind by its resource id, casts it to the
 * field's type and stores it on the activity. It then wires the search icon's click to the
 * activity's onClick method. bind must run after the layout is set, because findRequiredView fails
 * for any id that is missing from the source view tree, and the quoted text names the field in
 * that error. unbind clears the same eight fields so the activity no longer holds its views.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

public class GoodsCostActivity$$ViewBinder<T extends GoodsCostActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
        target.ecCommonToolbar = (CommonToolBar) finder.castView(view, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
        // The field name and the resource id differ here: the ListView found as dataListView is
        // stored in work_report_list.
        view = finder.findRequiredView(source, R.id.dataListView, "field 'work_report_list'");
        target.work_report_list = (ListView) finder.castView(view, R.id.dataListView, "field 'work_report_list'");
        view = finder.findRequiredView(source, R.id.noImage, "field 'noImage'");
        target.noImage = (ImageView) finder.castView(view, R.id.noImage, "field 'noImage'");
        view = finder.findRequiredView(source, R.id.no_record, "field 'noRecord'");
        target.noRecord = (TextView) finder.castView(view, R.id.no_record, "field 'noRecord'");
        view = finder.findRequiredView(source, R.id.no_data_tip, "field 'noDataTip'");
        target.noDataTip = (FrameLayout) finder.castView(view, R.id.no_data_tip, "field 'noDataTip'");
        view = finder.findRequiredView(source, R.id.message_attence_list_view_container, "field 'message_attence_list_view_container'");
        target.message_attence_list_view_container = (LoadMoreListViewContainer) finder.castView(view, R.id.message_attence_list_view_container, "field 'message_attence_list_view_container'");
        view = finder.findRequiredView(source, R.id.message_attence_ptr_pull_refresh, "field 'message_attence_ptr_pull_refresh'");
        target.message_attence_ptr_pull_refresh = (PtrClassicFrameLayout) finder.castView(view, R.id.message_attence_ptr_pull_refresh, "field 'message_attence_ptr_pull_refresh'");
        // The lookup text names both the field and the click method, so a missing view reports
        // that both of them needed it.
        view = finder.findRequiredView(source, R.id.searchImg, "field 'searchImg' and method 'onClick'");
        target.searchImg = (ImageView) finder.castView(view, R.id.searchImg, "field 'searchImg'");
        // DebouncingOnClickListener drops a second click that arrives before the first one's
        // re-enable post has run on the main thread, so a quick double tap calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override public void doClick(View p0) {
                target.onClick();
            }
        });
    }

    /**
     * Only the fields are cleared; the click listener set in bind stays attached to the search
     * icon view.
     */
    @Override public void unbind(T target) {
        target.ecCommonToolbar = null;
        target.work_report_list = null;
        target.noImage = null;
        target.noRecord = null;
        target.noDataTip = null;
        target.message_attence_list_view_container = null;
        target.message_attence_ptr_pull_refresh = null;
        target.searchImg = null;
    }
}
