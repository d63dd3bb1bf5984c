/*
 * Fills CostSettingActivity's toolbar and list fields from the inflated layout, and clears them
 * again on unbind. Each id is looked up as a required view, so a layout lacking either id makes
 * binding fail, and the quoted field name tells which field failed.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

public class CostSettingActivity$$ViewBinder<T extends com.qualerix.ecbao.ui.activity.newcostsetting.activity.CostSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
        target.ecCommonToolbar = finder.castView(view, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
        view = finder.findRequiredView(source, R.id.list_item, "field 'listItem'");
        target.listItem = finder.castView(view, R.id.list_item, "field 'listItem'");
    }

    @Override
    public void unbind(T target) {
        target.ecCommonToolbar = null;
        target.listItem = null;
    }
}
