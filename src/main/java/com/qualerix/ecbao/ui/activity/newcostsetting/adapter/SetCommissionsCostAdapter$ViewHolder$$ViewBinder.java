package com.qualerix.ecbao.ui.activity.newcostsetting.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newcostsetting.customview.MyEdttext;

/**
 * Binds the icon, name, amount field and divider. Every id is required, and a missing one fails at
 * bind time and names the field.
 */
public class SetCommissionsCostAdapter$ViewHolder$$ViewBinder<T extends SetCommissionsCostAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.leftImageView, "field 'leftImageView'");
    target.leftImageView = finder.castView(view, R.id.leftImageView, "field 'leftImageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.item_edi, "field 'itemEdi'");
    target.itemEdi = finder.castView(view, R.id.item_edi, "field 'itemEdi'");
    // bottomView is declared as a plain View, so it is assigned without a cast.
    view = finder.findRequiredView(source, R.id.bottom_view, "field 'bottomView'");
    target.bottomView = view;
  }

  /**
   * Drops all view references held by the holder.
   */
  @Override public void unbind(T target) {
    target.leftImageView = null;
    target.title = null;
    target.itemEdi = null;
    target.bottomView = null;
  }
}
