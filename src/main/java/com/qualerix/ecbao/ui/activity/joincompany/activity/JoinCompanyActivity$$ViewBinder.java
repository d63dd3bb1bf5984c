/*
 * Stores the versionText view of a JoinCompanyActivity and sends clicks on the createCompany and
 * findCompany views to the activity's onClick, which chooses the next screen from the view id.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerix.ecbao.R;

public class JoinCompanyActivity$$ViewBinder<T extends com.qualerix.ecbao.ui.activity.joincompany.activity.JoinCompanyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        view = finder.findRequiredView(source, R.id.versionText, "field 'versionText'");
        target.versionText = finder.castView(view, R.id.versionText, "field 'versionText'");


        // These two views are looked up only to attach listeners and are not kept in fields, so
        // unbind has nothing of theirs to clear.
        view = finder.findRequiredView(source, R.id.createCompany, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });


        view = finder.findRequiredView(source, R.id.findCompany, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {

        // The click listeners stay attached; only the stored field is released.
        target.versionText = null;


    }
}
