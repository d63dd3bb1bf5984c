/*
 * Connects the seven view fields of CostSettingDetailActivity to the views in its layout and
 * releases them on unbind. Each lookup is required, so inflating a layout that lacks any of these
 * ids fails at bind time, with the quoted field name in the error.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

public class CostSettingDetailActivity$$ViewBinder<T extends com.qualerix.ecbao.ui.activity.newcostsetting.activity.CostSettingDetailActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
        target.ecCommonToolbar = finder.castView(view, R.id.ec_common_toolbar, "field 'ecCommonToolbar'");
        // detailListview, noImage, noRecord and noDataTip back the list and its empty-state tip.
        // batchEdi is the batch amount field that the activity watches, and lin is the row it
        // makes visible once data arrives.
        view = finder.findRequiredView(source, R.id.detail_listview, "field 'detailListview'");
        target.detailListview = finder.castView(view, R.id.detail_listview, "field 'detailListview'");
        view = finder.findRequiredView(source, R.id.noImage, "field 'noImage'");
        target.noImage = finder.castView(view, R.id.noImage, "field 'noImage'");
        view = finder.findRequiredView(source, R.id.no_record, "field 'noRecord'");
        target.noRecord = finder.castView(view, R.id.no_record, "field 'noRecord'");
        view = finder.findRequiredView(source, R.id.no_data_tip, "field 'noDataTip'");
        target.noDataTip = finder.castView(view, R.id.no_data_tip, "field 'noDataTip'");
        view = finder.findRequiredView(source, R.id.batch_edi, "field 'batchEdi'");
        target.batchEdi = finder.castView(view, R.id.batch_edi, "field 'batchEdi'");
        view = finder.findRequiredView(source, R.id.lin, "field 'lin'");
        target.lin = finder.castView(view, R.id.lin, "field 'lin'");
    }

    @Override
    public void unbind(T target) {
        // Clearing every field lets the activity drop its view references after unbind.
        target.ecCommonToolbar = null;
        target.detailListview = null;
        target.noImage = null;
        target.noRecord = null;
        target.noDataTip = null;
        target.batchEdi = null;
        target.lin = null;
    }
}
