/*
 * Butter Knife view binder for SignleOrderDetailActivity. bind assigns each @Bind field from the
 * view with its id in the given source, and unbind sets the same fields back to null.
 * ButterKnife.bind(this) in the activity's onCreate runs bind, so that call has to come after
 * setContentView and before any code that uses these fields.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.qualerix.ecbao.R;

// Generated code from Butter Knife. Do not modify!
public class SignleOrderDetailActivity$$ViewBinder<T extends com.qualerix.ecbao.ui.activity.chart.activity.SignleOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * For each of the 18 fields, findRequiredView looks up the id in source and fails with an error
   * naming the field if it is absent. castView then casts the view to the field's declared type.
   * The local view variable is reused for every lookup.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.orderNumber, "field 'orderNumber'");
    target.orderNumber = finder.castView(view, R.id.orderNumber, "field 'orderNumber'");
    view = finder.findRequiredView(source, R.id.headTime, "field 'headTime'");
    target.headTime = finder.castView(view, R.id.headTime, "field 'headTime'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.phoneNumber, "field 'phoneNumber'");
    target.phoneNumber = finder.castView(view, R.id.phoneNumber, "field 'phoneNumber'");
    view = finder.findRequiredView(source, R.id.detailAddress, "field 'detailAddress'");
    target.detailAddress = finder.castView(view, R.id.detailAddress, "field 'detailAddress'");
    view = finder.findRequiredView(source, R.id.leaveMessage, "field 'leaveMessage'");
    target.leaveMessage = finder.castView(view, R.id.leaveMessage, "field 'leaveMessage'");
    // goodsListView and accessoryListView are cast to ExtendListView, dottoLine to ImageView, and
    // extLin and the two content panels to LinearLayout. All the others are cast to TextView,
    // matching the field types.
    view = finder.findRequiredView(source, R.id.goodsListView, "field 'goodsListView'");
    target.goodsListView = finder.castView(view, R.id.goodsListView, "field 'goodsListView'");
    view = finder.findRequiredView(source, R.id.carriage, "field 'carriage'");
    target.carriage = finder.castView(view, R.id.carriage, "field 'carriage'");
    view = finder.findRequiredView(source, R.id.sumMoney, "field 'sumMoney'");
    target.sumMoney = finder.castView(view, R.id.sumMoney, "field 'sumMoney'");
    view = finder.findRequiredView(source, R.id.sumNum, "field 'sumNum'");
    target.sumNum = finder.castView(view, R.id.sumNum, "field 'sumNum'");
    view = finder.findRequiredView(source, R.id.dottoLine, "field 'dottoLine'");
    target.dottoLine = finder.castView(view, R.id.dottoLine, "field 'dottoLine'");
    view = finder.findRequiredView(source, R.id.accessoryListView, "field 'accessoryListView'");
    target.accessoryListView = finder.castView(view, R.id.accessoryListView, "field 'accessoryListView'");
    view = finder.findRequiredView(source, R.id.extLin, "field 'extLin'");
    target.extLin = finder.castView(view, R.id.extLin, "field 'extLin'");
    view = finder.findRequiredView(source, R.id.createTime, "field 'createTime'");
    target.createTime = finder.castView(view, R.id.createTime, "field 'createTime'");
    view = finder.findRequiredView(source, R.id.payTime, "field 'payTime'");
    target.payTime = finder.castView(view, R.id.payTime, "field 'payTime'");
    view = finder.findRequiredView(source, R.id.refund, "field 'refund'");
    target.refund = finder.castView(view, R.id.refund, "field 'refund'");
    // The resource ids content_lin and content_no_value differ from their camel-case field names.
    // The description strings use the field names.
    view = finder.findRequiredView(source, R.id.content_lin, "field 'contentLin'");
    target.contentLin = finder.castView(view, R.id.content_lin, "field 'contentLin'");
    view = finder.findRequiredView(source, R.id.content_no_value, "field 'contentNoValue'");
    target.contentNoValue = finder.castView(view, R.id.content_no_value, "field 'contentNoValue'");
  }

  /**
   * Clears exactly the fields that bind set. toolBar and the two adapters are not bound and are
   * left alone. After this runs, any activity code that uses these fields would get null.
   */
  @Override public void unbind(T target) {
    target.orderNumber = null;
    target.headTime = null;
    target.name = null;
    target.phoneNumber = null;
    target.detailAddress = null;
    target.leaveMessage = null;
    target.goodsListView = null;
    target.carriage = null;
    target.sumMoney = null;
    target.sumNum = null;
    target.dottoLine = null;
    target.accessoryListView = null;
    target.extLin = null;
    target.createTime = null;
    target.payTime = null;
    target.refund = null;
    target.contentLin = null;
    target.contentNoValue = null;
  }
}
