/*
 * Binds the five views of a StockQuerryAdapter.ViewHolder for Butter Knife. bind resolves each
 * field's view by resource id from the source and stores it in the target, and unbind clears those
 * fields again.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

/**
 * A set of Butter Knife view bindings for {@link StockQuerryAdapter.ViewHolder} types.
 */
public class StockQuerryAdapter$ViewHolder$$ViewBinder<T extends StockQuerryAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required and then cast to the field's declared type. The description
   * string names the field in the error raised when a view is missing.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.stock, "field 'stock'");
    target.stock = finder.castView(view, R.id.stock, "field 'stock'");
    view = finder.findRequiredView(source, R.id.stock_cost, "field 'stockCost'");
    target.stockCost = finder.castView(view, R.id.stock_cost, "field 'stockCost'");
    view = finder.findRequiredView(source, R.id.lin, "field 'lin'");
    target.lin = finder.castView(view, R.id.lin, "field 'lin'");
  }

  /**
   * Nulling the references lets the holder drop its hold on the row's views.
   */
  @Override public void unbind(T target) {
    target.image = null;
    target.title = null;
    target.stock = null;
    target.stockCost = null;
    target.lin = null;
  }
}
