/*
 * Binds the progress bar with id progressBar1 to the pg1 field of an AutherAndOrderWebActivity,
 * and sets it back to null in unbind.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.activity;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

public class AutherAndOrderWebActivity$$ViewBinder<T extends AutherAndOrderWebActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.progressBar1, "field 'pg1'");
    target.pg1 = (ProgressBar) finder.castView(view, R.id.progressBar1, "field 'pg1'");
  }

  @Override public void unbind(T target) {
    target.pg1 = null;
  }
}
