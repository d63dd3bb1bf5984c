/*
 * Wires the SKU name, cost edit box and sale price views of one row into a
 * SetGoodsCostAdapter.ViewHolder, and clears them again. bind requires each id under source and
 * casts it to the field type, so cost_sale must be a MyEdttext, while left_title and sale_price
 * need only be TextViews. unbind nulls the three views and leaves costWatcher unchanged.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newcostsetting.customview.MyEdttext;

public class SetGoodsCostAdapter$ViewHolder$$ViewBinder<T extends SetGoodsCostAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.left_title, "field 'leftTitle'");
    target.leftTitle = finder.castView(view, R.id.left_title, "field 'leftTitle'");
    view = finder.findRequiredView(source, R.id.cost_sale, "field 'costSale'");
    target.costSale = finder.castView(view, R.id.cost_sale, "field 'costSale'");
    view = finder.findRequiredView(source, R.id.sale_price, "field 'salePrice'");
    target.salePrice = finder.castView(view, R.id.sale_price, "field 'salePrice'");
  }

  @Override public void unbind(T target) {
    target.leftTitle = null;
    target.costSale = null;
    target.salePrice = null;
  }
}
