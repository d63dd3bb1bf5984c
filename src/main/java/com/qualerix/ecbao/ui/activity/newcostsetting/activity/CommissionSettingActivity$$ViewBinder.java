package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.view.MyListView;

public class CommissionSettingActivity$$ViewBinder<T extends CommissionSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
    // Set from ec_common_toolbar here, but initToolbar later overwrites this field with
    // getCommonToolBar().
    target.ecCommonToolbar = finder.castView(view, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
    view = finder.findRequiredView(source, R.id.detail_listview, "field 'detailListview'");
    target.detailListview = finder.castView(view, R.id.detail_listview, "field 'detailListview'");
    view = finder.findRequiredView(source, R.id.noImage, "field 'noImage'");
    target.noImage = finder.castView(view, R.id.noImage, "field 'noImage'");
    view = finder.findRequiredView(source, R.id.no_record, "field 'noRecord'");
    target.noRecord = finder.castView(view, R.id.no_record, "field 'noRecord'");
    view = finder.findRequiredView(source, R.id.no_data_tip, "field 'noDataTip'");
    target.noDataTip = finder.castView(view, R.id.no_data_tip, "field 'noDataTip'");
  }

  /**
   * Clears the bound references so the views can be released after unbinding.
   */
  @Override public void unbind(T target) {
    target.ecCommonToolbar = null;
    target.detailListview = null;
    target.noImage = null;
    target.noRecord = null;
    target.noDataTip = null;
  }
}
