/*
 * Stores the name and message fields of a WriteMessageActivity. Clicks on the login view go to its
 * no-argument onClick, which validates the form and submits it.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerix.ecbao.R;

public class WriteMessageActivity$$ViewBinder<T extends com.qualerix.ecbao.ui.activity.joincompany.activity.WriteMessageActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");


        view = finder.findRequiredView(source, R.id.message, "field 'message'");
        target.message = finder.castView(view, R.id.message, "field 'message'");


        // The login view is not kept in a field; only its listener is set, so unbind clears just
        // name and message.
        view = finder.findRequiredView(source, R.id.login, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {

        target.name = null;


        target.message = null;


    }
}
