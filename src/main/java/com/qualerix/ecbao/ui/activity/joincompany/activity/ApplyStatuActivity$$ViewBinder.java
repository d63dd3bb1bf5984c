/*
 * Binds the views of ApplyStatuActivity's layout into the activity's fields and wires its button.
 * bind finds each id in source through the Finder, casts the view to the field's declared type and
 * assigns it, then attaches a click listener to btn that calls the activity's onClick. unbind
 * clears the nine view fields. bind has to run after the layout is set, because every lookup is
 * required.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerix.ecbao.R;

public class ApplyStatuActivity$$ViewBinder<T extends ApplyStatuActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an error naming the quoted field when the id is absent, so a
        // layout missing any of these views stops binding at that lookup.
        view = finder.findRequiredView(source, R.id.status, "field 'statstatusus'");
        target.statstatusus = finder.castView(view, R.id.status, "field 'statstatusus'");
        view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
        target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
        view = finder.findRequiredView(source, R.id.name, "field 'name'");
        target.name = finder.castView(view, R.id.name, "field 'name'");
        view = finder.findRequiredView(source, R.id.applyCompany, "field 'applyCompany'");
        target.applyCompany = finder.castView(view, R.id.applyCompany, "field 'applyCompany'");
        view = finder.findRequiredView(source, R.id.applyReason, "field 'applyReason'");
        target.applyReason = finder.castView(view, R.id.applyReason, "field 'applyReason'");
        view = finder.findRequiredView(source, R.id.linearMultyContent, "field 'linearMultyContent'");
        target.linearMultyContent = finder.castView(view, R.id.linearMultyContent, "field 'linearMultyContent'");
        view = finder.findRequiredView(source, R.id.successInfo, "field 'successInfo'");
        target.successInfo = finder.castView(view, R.id.successInfo, "field 'successInfo'");
        view = finder.findRequiredView(source, R.id.btn, "field 'btn' and method 'onClick'");
        target.btn = finder.castView(view, R.id.btn, "field 'btn'");
        // DebouncingOnClickListener ignores clicks that arrive before it re-enables itself on the
        // main thread, so a rapid double tap on btn runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick();
            }
        });
        view = finder.findRequiredView(source, R.id.successLinear, "field 'successLinear'");
        target.successLinear = finder.castView(view, R.id.successLinear, "field 'successLinear'");
    }

    @Override
    public void unbind(T target) {
        // Only the fields are cleared here; the click listener set in bind stays on btn.
        target.statstatusus = null;
        target.imageView = null;
        target.name = null;
        target.applyCompany = null;
        target.applyReason = null;
        target.linearMultyContent = null;
        target.successInfo = null;
        target.btn = null;
        target.successLinear = null;
    }
}
