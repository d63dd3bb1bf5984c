/*
 * Assigns each annotated view field of OrderActivity from the view tree passed as source, and
 * routes clicks on the search icon to the activity's no-argument onClick. bind must run after the
 * layout is set, because every lookup is required; unbind nulls the same fields so the activity
 * stops pointing at its views.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerix.ecbao.R;

import in.srain.cube.views.loadmore.LoadMoreListViewContainer;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;

/**
 * T is any OrderActivity subtype, so the binder writes to the fields that class declares, which
 * must be visible from this package.
 */
public class OrderActivity$$ViewBinder<T extends OrderActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error that quotes the description string when the id is
    // absent from source. castView then casts to the field's declared type, again naming the field
    // if the type does not match.
    view = finder.findRequiredView(source, R.id.tv_chart_time, "field 'tvChartTime'");
    target.tvChartTime = finder.castView(view, R.id.tv_chart_time, "field 'tvChartTime'");
    view = finder.findRequiredView(source, R.id.title1, "field 'title1'");
    target.title1 = finder.castView(view, R.id.title1, "field 'title1'");
    view = finder.findRequiredView(source, R.id.des1, "field 'des1'");
    target.des1 = finder.castView(view, R.id.des1, "field 'des1'");
    view = finder.findRequiredView(source, R.id.title2, "field 'title2'");
    target.title2 = finder.castView(view, R.id.title2, "field 'title2'");
    view = finder.findRequiredView(source, R.id.des2, "field 'des2'");
    target.des2 = finder.castView(view, R.id.des2, "field 'des2'");
    view = finder.findRequiredView(source, R.id.title3, "field 'title3'");
    target.title3 = finder.castView(view, R.id.title3, "field 'title3'");
    view = finder.findRequiredView(source, R.id.des3, "field 'des3'");
    target.des3 = finder.castView(view, R.id.des3, "field 'des3'");
    // The description names both the field and the click method, because a missing searchImg would
    // break both.
    view = finder.findRequiredView(source, R.id.searchImg, "field 'searchImg' and method 'onClick'");
    target.searchImg = finder.castView(view, R.id.searchImg, "field 'searchImg'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      // ButterKnife's debouncing listener drops a click that arrives while an earlier click on a
      // bound view is still being handled, so a fast double tap starts the search screen once.
      @Override
      public void doClick(

          View view

      ) {
        // The tapped view is not forwarded, because the target method takes no arguments.
        target.onClick();
      }
    });
    view = finder.findRequiredView(source, R.id.chart_list_view, "field 'chartListView'");
    target.chartListView = finder.castView(view, R.id.chart_list_view, "field 'chartListView'");
    view = finder.findRequiredView(source, R.id.no_data_tip, "field 'noDataTip'");
    target.noDataTip = finder.castView(view, R.id.no_data_tip, "field 'noDataTip'");
    view = finder.findRequiredView(source, R.id.message_attence_list_view_container, "field 'messageAttenceListViewContainer'");
    target.messageAttenceListViewContainer = finder.castView(view, R.id.message_attence_list_view_container, "field 'messageAttenceListViewContainer'");
    view = finder.findRequiredView(source, R.id.message_attence_ptr_pull_refresh, "field 'messageAttencePtrPullRefresh'");
    target.messageAttencePtrPullRefresh = finder.castView(view, R.id.message_attence_ptr_pull_refresh, "field 'messageAttencePtrPullRefresh'");
    view = finder.findRequiredView(source, R.id.activity_order, "field 'activityOrder'");
    target.activityOrder = finder.castView(view, R.id.activity_order, "field 'activityOrder'");
    view = finder.findRequiredView(source, R.id.no_record, "field 'noRecord'");
    target.noRecord = finder.castView(view, R.id.no_record, "field 'noRecord'");
    view = finder.findRequiredView(source, R.id.noImage, "field 'noImage'");
    target.noImage = finder.castView(view, R.id.noImage, "field 'noImage'");
  }

  /**
   * Only the fields are cleared here; the click listener set in bind stays on the view.
   */
  @Override
  public void unbind(T target) {
    target.tvChartTime = null;
    target.title1 = null;
    target.des1 = null;
    target.title2 = null;
    target.des2 = null;
    target.title3 = null;
    target.des3 = null;
    target.searchImg = null;
    target.chartListView = null;
    target.noDataTip = null;
    target.messageAttenceListViewContainer = null;
    target.messageAttencePtrPullRefresh = null;
    target.activityOrder = null;
    target.noRecord = null;
    target.noImage = null;
  }
}
