/*
 * Binds CreateCompanyActivity's layout views into its five fields and routes taps on findCompany
 * to the activity's onClick. Every id must be present, because each lookup is required. unbind
 * nulls the fields but leaves the click listener on findCompany.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerix.ecbao.R;

public class CreateCompanyActivity$$ViewBinder<T extends CreateCompanyActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.versionText, "field 'versionText'");
        target.versionText = finder.castView(view, R.id.versionText, "field 'versionText'");
        view = finder.findRequiredView(source, R.id.companyName, "field 'companyName'");
        target.companyName = finder.castView(view, R.id.companyName, "field 'companyName'");
        view = finder.findRequiredView(source, R.id.tipText, "field 'tipText'");
        target.tipText = finder.castView(view, R.id.tipText, "field 'tipText'");
        view = finder.findRequiredView(source, R.id.error_icon, "field 'errorIcon'");
        target.errorIcon = finder.castView(view, R.id.error_icon, "field 'errorIcon'");
        view = finder.findRequiredView(source, R.id.res, "field 'res'");
        target.res = finder.castView(view, R.id.res, "field 'res'");
        // findCompany is bound only for its click and not to a field, so unbind has nothing of it
        // to clear.
        view = finder.findRequiredView(source, R.id.findCompany, "method 'onClick'");
        // The debouncing listener turns a fast double tap into a single onClick, and so into a
        // single create request.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.versionText = null;
        target.companyName = null;
        target.tipText = null;
        target.errorIcon = null;
        target.res = null;
    }
}
