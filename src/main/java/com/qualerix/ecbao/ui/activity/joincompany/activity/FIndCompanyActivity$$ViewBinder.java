/*
 * Puts the search screen's views into a FIndCompanyActivity instance. For each resource id it
 * looks up the view in the source, casts it to the field's type and stores it. Clicks on three of
 * these views go to the activity's single onClick handler. bind must run before the activity uses
 * these fields, and unbind sets them back to null.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerix.ecbao.R;

public class FIndCompanyActivity$$ViewBinder<T extends com.qualerix.ecbao.ui.activity.joincompany.activity.FIndCompanyActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {

        View view;

        // findRequiredView fails with the given description when the id is not in the inflated
        // layout, so the layout must contain every id used here.
        view = finder.findRequiredView(source, R.id.ttt, "field 'ttt'");
        target.ttt = finder.castView(view, R.id.ttt, "field 'ttt'");


        view = finder.findRequiredView(source, R.id.delImageView, "field 'delImageView' and method 'onClick'");
        target.delImageView = finder.castView(view, R.id.delImageView, "field 'delImageView'");
        // The debouncing listener ignores taps that follow another in quick succession. All three
        // click targets share target.onClick, which chooses what to do from the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.work_report_list1, "field 'workReportList'");
        target.workReportList = finder.castView(view, R.id.work_report_list1, "field 'workReportList'");


        view = finder.findRequiredView(source, R.id.aaa_cancle, "field 'aaaCancle' and method 'onClick'");
        target.aaaCancle = finder.castView(view, R.id.aaa_cancle, "field 'aaaCancle'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });

        view = finder.findRequiredView(source, R.id.sdffsf, "field 'sdffsf' and method 'onClick'");
        target.sdffsf = finder.castView(view, R.id.sdffsf, "field 'sdffsf'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClick(view);
            }
        });
    }

    @Override
    public void unbind(T target) {

        // Only the fields are cleared; the click listeners set in bind stay attached to the views.
        target.ttt = null;

        target.delImageView = null;


        target.workReportList = null;

        target.aaaCancle = null;

        target.sdffsf = null;


    }
}
