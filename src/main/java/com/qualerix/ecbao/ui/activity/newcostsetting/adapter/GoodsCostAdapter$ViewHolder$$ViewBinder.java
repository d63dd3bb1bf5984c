/*
 * Wires the four views of one goods-cost row into a GoodsCostAdapter.ViewHolder and clears them
 * again. bind looks up each id under source through the finder, which requires the view to exist,
 * and casts it to the field's declared type. unbind nulls the same four fields so the holder no
 * longer references the row's views.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

public class GoodsCostAdapter$ViewHolder$$ViewBinder<T extends GoodsCostAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftImageView, "field 'leftImageView'");
    target.leftImageView = finder.castView(view, R.id.leftImageView, "field 'leftImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.money, "field 'money'");
    target.money = finder.castView(view, R.id.money, "field 'money'");
    view = finder.findRequiredView(source, R.id.setBt, "field 'setBt'");
    target.setBt = finder.castView(view, R.id.setBt, "field 'setBt'");
  }

  /**
   * After this runs, the holder's views are null until bind is called again, so no data can be
   * written to them in between.
   */
  @Override public void unbind(T target) {
    target.leftImageView = null;
    target.title = null;
    target.money = null;
    target.setBt = null;
  }
}
