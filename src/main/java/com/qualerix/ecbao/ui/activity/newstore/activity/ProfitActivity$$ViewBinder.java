/*
 * Connects ProfitActivity's view fields to the inflated layout. bind looks up each of the fourteen
 * ids through the Finder, casts the view to the field's declared type and assigns it straight to
 * the field; unbind sets the same fourteen fields back to null. Because the assignments are
 * direct, the target fields must stay non-private, and T may be ProfitActivity or any subclass of
 * it.
 */
package com.qualerix.ecbao.ui.activity.newstore.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newstore.view.MyGridView;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;

public class ProfitActivity$$ViewBinder<T extends ProfitActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * findRequiredView throws when an id is missing from the source layout, so the activity fails
     * at bind time instead of later with a null field; the quoted field name only labels that
     * error message.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup, and each value is assigned to its field before the
        // next lookup overwrites it.
        View view;
        view = (View) finder
                .findRequiredView(source, R.id.chartNoData, "field 'chartNoData'");
        // castView casts to the field's type, here LinearLayout, and reports the id and field name
        // if the layout holds a different view class.
        target.chartNoData = finder.castView(view, R.id.chartNoData, "field 'chartNoData'");
        view = (View) finder
                .findRequiredView(source, R.id.ec_common_toolbar, "field 'commonToolBar'");
        target.commonToolBar = finder.castView(view, R.id.ec_common_toolbar, "field 'commonToolBar'");
        view = (View) finder
                .findRequiredView(source, R.id.right1, "field 'right1'");
        target.right1 = finder.castView(view, R.id.right1, "field 'right1'");
        view = (View) finder
                .findRequiredView(source, R.id.right2, "field 'right2'");
        target.right2 = finder.castView(view, R.id.right2, "field 'right2'");
        view = (View) finder
                .findRequiredView(source, R.id.cost, "field 'cost'");
        target.cost = finder.castView(view, R.id.cost, "field 'cost'");
        view = (View) finder
                .findRequiredView(source, R.id.cost_grid, "field 'gridView'");
        // The cost_grid id must be a MyGridView in the layout, or this cast fails.
        target.gridView = finder.castView(view, R.id.cost_grid, "field 'gridView'");
        view = (View) finder
                .findRequiredView(source, R.id.imagedr, "field 'imagedr'");
        target.imagedr = finder.castView(view, R.id.imagedr, "field 'imagedr'");
        view = (View) finder
                .findRequiredView(source, R.id.dateRange, "field 'dateRange'");
        target.dateRange = finder.castView(view, R.id.dateRange, "field 'dateRange'");
        view = (View) finder
                .findRequiredView(source, R.id.costValue, "field 'costValue'");
        target.costValue = finder.castView(view, R.id.costValue, "field 'costValue'");
        view = (View) finder
                .findRequiredView(source, R.id.profit1, "field 'profit1'");
        target.profit1 = finder.castView(view, R.id.profit1, "field 'profit1'");
        view = (View) finder
                .findRequiredView(source, R.id.profit2, "field 'profit2'");
        target.profit2 = finder.castView(view, R.id.profit2, "field 'profit2'");
        view = (View) finder
                .findRequiredView(source, R.id.precent, "field 'precent'");
        target.precent = finder.castView(view, R.id.precent, "field 'precent'");
        view = (View) finder
                .findRequiredView(source, R.id.noValueContent, "field 'noValueContent'");
        target.noValueContent = finder.castView(view, R.id.noValueContent, "field 'noValueContent'");
        view = (View) finder
                .findRequiredView(source, R.id.chartName, "field 'chartName'");
        target.chartName = finder.castView(view, R.id.chartName, "field 'chartName'");
    }

    /**
     * Clears every field that bind set, so the target no longer holds references to its old view
     * tree; any of these fields read after this returns null.
     */
    @Override
    public void unbind(T target) {
        target.chartNoData = null;
        target.commonToolBar = null;
        target.right1 = null;
        target.right2 = null;
        target.cost = null;
        target.gridView = null;
        target.imagedr = null;
        target.dateRange = null;
        target.costValue = null;
        target.profit1 = null;
        target.profit2 = null;
        target.precent = null;
        target.noValueContent = null;
        target.chartName = null;
    }
}
