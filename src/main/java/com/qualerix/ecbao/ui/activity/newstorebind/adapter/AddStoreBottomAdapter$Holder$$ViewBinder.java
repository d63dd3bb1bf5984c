/*
 * Connects an AddStoreBottomAdapter.Holder to the views of one inflated row. bind looks up six
 * child views by resource id inside the source and stores them in the holder's fields, and unbind
 * sets those same six fields back to null. Each lookup goes through the ButterKnife Finder, which
 * takes a description string naming the field so that a missing or mistyped view can be reported.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

public class AddStoreBottomAdapter$Holder$$ViewBinder<T extends AddStoreBottomAdapter.Holder> implements ButterKnife.ViewBinder<T> {

  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.head_image, "field 'headImage'");
    target.headImage = finder.castView(view, R.id.head_image, "field 'headImage'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopName'");
    target.shopName = finder.castView(view, R.id.shop_name, "field 'shopName'");
    view = finder.findRequiredView(source, R.id.des, "field 'des'");
    target.des = finder.castView(view, R.id.des, "field 'des'");
    view = finder.findRequiredView(source, R.id.re_authorization, "field 'reAuthorization'");
    target.reAuthorization = finder.castView(view, R.id.re_authorization, "field 'reAuthorization'");
    // bottom_view is stored as a plain View, so no cast step is needed for it.
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = view;
    view = finder.findRequiredView(source, R.id.order, "field 'order'");
    target.order = finder.castView(view, R.id.order, "field 'order'");
  }

  @Override public void unbind(T target) {
    target.headImage = null;
    target.shopName = null;
    target.des = null;
    target.reAuthorization = null;
    target.bottomView = null;
    target.order = null;
  }
}
