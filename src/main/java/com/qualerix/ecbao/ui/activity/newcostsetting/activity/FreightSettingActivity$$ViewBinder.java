/*
 * Binds FreightSettingActivity's only view field, the toolbar, as a required view, so a layout
 * without that id fails binding; unbind sets the field back to null.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

public class FreightSettingActivity$$ViewBinder<T extends com.qualerix.ecbao.ui.activity.newcostsetting.activity.FreightSettingActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
        target.ecCommonToolbar = finder.castView(view, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
    }

    @Override
    public void unbind(T target) {
        target.ecCommonToolbar = null;
    }
}
