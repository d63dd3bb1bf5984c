/*
 * ButterKnife binder: bind requires the view activity_new_mail_list in source and stores it, cast,
 * in target.activityNewMailList, while unbind sets that field back to null.
 */
package com.qualerix.dianshangbao.fragment;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

public class NewMailListActivity$$ViewBinder<T extends NewMailListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing, naming the field in its message.
    view = finder.findRequiredView(source, R.id.activity_new_mail_list, "field 'activityNewMailList'");
    target.activityNewMailList = finder.castView(view, R.id.activity_new_mail_list, "field 'activityNewMailList'");
  }

  @Override public void unbind(T target) {
    target.activityNewMailList = null;
  }
}
