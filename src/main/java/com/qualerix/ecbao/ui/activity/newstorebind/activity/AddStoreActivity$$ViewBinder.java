/*
 * Binds four views of the add-store screen to fields of an AddStoreActivity by resource id and
 * releases them again. bind looks up each id as a required view and casts it to its field's type.
 * unbind nulls the same four fields.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.weidiget.ExtendListView;

public class AddStoreActivity$$ViewBinder<T extends AddStoreActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup carries a field description that ButterKnife puts in its error if the id is
   * missing from the inflated layout, so a renamed id fails here rather than later with a null
   * field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_top_listview, "field 'addTopListview'");
    target.addTopListview = (ExtendListView) finder.castView(view, R.id.add_top_listview, "field 'addTopListview'");
    view = finder.findRequiredView(source, R.id.add_bottom_listview, "field 'addBottomListview'");
    target.addBottomListview = (ExtendListView) finder.castView(view, R.id.add_bottom_listview, "field 'addBottomListview'");
    view = finder.findRequiredView(source, R.id.no_record, "field 'noRecord'");
    target.noRecord = (TextView) finder.castView(view, R.id.no_record, "field 'noRecord'");
    view = finder.findRequiredView(source, R.id.no_data_tip, "field 'noDataTip'");
    target.noDataTip = (FrameLayout) finder.castView(view, R.id.no_data_tip, "field 'noDataTip'");
  }

  /**
   * After this runs, any use of these four fields on the target throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.addTopListview = null;
    target.addBottomListview = null;
    target.noRecord = null;
    target.noDataTip = null;
  }
}
