/*
 * Connects NewSearchActivity's view fields to its layout. bind looks up each required view by id
 * in the source, casts it to the field's type and assigns it; unbind sets the same twelve fields
 * back to null.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.chart.searchbar.SearchBaraa;

/**
 * T is bounded by NewSearchActivity so that bind can write that activity's package-level fields
 * directly.
 */
public class NewSearchActivity$$ViewBinder<T extends NewSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // findRequiredView fails with the given field description if the id is not in the layout,
        // and castView fails if the view has a different type, so any mismatch shows up when bind
        // runs.
        View view;
        view = (View) finder.findRequiredView(source, R.id.orderNumber, "field 'orderNumber'");
        target.orderNumber = (TextView) finder.castView(view, R.id.orderNumber, "field 'orderNumber'");
        view = (View) finder.findRequiredView(source, R.id.headTime, "field 'headTime'");
        target.headTime = (TextView) finder.castView(view, R.id.headTime, "field 'headTime'");
        view = (View) finder.findRequiredView(source, R.id.recycleView, "field 'recycleView'");
        target.recycleView = (ListView) finder.castView(view, R.id.recycleView, "field 'recycleView'");
        view = (View) finder.findRequiredView(source, R.id.storeName, "field 'storeName'");
        target.storeName = (TextView) finder.castView(view, R.id.storeName, "field 'storeName'");
        view = (View) finder.findRequiredView(source, R.id.bottomTime, "field 'bottomTime'");
        target.bottomTime = (TextView) finder.castView(view, R.id.bottomTime, "field 'bottomTime'");
        view = (View) finder.findRequiredView(source, R.id.valueContent, "field 'valueContent'");
        target.valueContent = (LinearLayout) finder.castView(view, R.id.valueContent, "field 'valueContent'");
        view = (View) finder.findRequiredView(source, R.id.bottomReal, "field 'bottomReal'");
        target.bottomReal = (RelativeLayout) finder.castView(view, R.id.bottomReal, "field 'bottomReal'");
        view = (View) finder.findRequiredView(source, R.id.no_data_lin, "field 'no_data_lin'");
        target.no_data_lin = (LinearLayout) finder.castView(view, R.id.no_data_lin, "field 'no_data_lin'");
        view = (View) finder.findRequiredView(source, R.id.bottomImage, "field 'bottomImage'");
        target.bottomImage = (ImageView) finder.castView(view, R.id.bottomImage, "field 'bottomImage'");
        view = (View) finder.findRequiredView(source, R.id.noImage, "field 'noImage'");
        target.noImage = (ImageView) finder.castView(view, R.id.noImage, "field 'noImage'");
        // The layout id no_record is bound to the field noRecord, so the names differ here.
        view = (View) finder.findRequiredView(source, R.id.no_record, "field 'noRecord'");
        target.noRecord = (TextView) finder.castView(view, R.id.no_record, "field 'noRecord'");
        // The search bar is the custom SearchBaraa view, which the activity then registers itself
        // on as listener.
        view = (View) finder.findRequiredView(source, R.id.searchBar, "field 'searchBar'");
        target.searchBar = (SearchBaraa) finder.castView(view, R.id.searchBar, "field 'searchBar'");
    }

    @Override
    public void unbind(T target) {
        // Releases every view reference that bind set, so the activity no longer holds them; this
        // list must stay in step with bind.
        target.orderNumber = null;
        target.headTime = null;
        target.recycleView = null;
        target.storeName = null;
        target.bottomTime = null;
        target.valueContent = null;
        target.bottomReal = null;
        target.no_data_lin = null;
        target.bottomImage = null;
        target.noImage = null;
        target.noRecord = null;
        target.searchBar = null;
    }
}
