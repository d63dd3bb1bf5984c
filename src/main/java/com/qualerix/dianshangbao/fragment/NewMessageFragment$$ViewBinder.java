/*
 * ButterKnife binder for NewMessageFragment: bind requires the view R.id.content in source and
 * assigns it to target.content, which unbind resets to null when onDestroyView runs.
 */
package com.qualerix.dianshangbao.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

public class NewMessageFragment$$ViewBinder<T extends NewMessageFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = finder.castView(view, R.id.content, "field 'content'");
  }

  @Override public void unbind(T target) {
    target.content = null;
  }
}
