/*
 * Wires NewLoginByPhoneActivity to its inflated layout. bind looks up fourteen views by id in
 * source, stores each in the matching activity field, and gives each a DebouncingOnClickListener
 * that calls the activity's single onClick, where a switch on the view id picks the action. unbind
 * clears the same fields so the activity stops holding view references once it is torn down. bind
 * must run after the layout is in place, because every lookup is required and fails when an id is
 * absent.
 */
package com.qualerix.ecbao.ui.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.qualerix.ecbao.R;

public class NewLoginByPhoneActivity$$ViewBinder<T extends NewLoginByPhoneActivity> implements ButterKnife.ViewBinder<T> {

  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each block finds a view, assigns the field, then
    // attaches the listener, and no block depends on the order of the others.
    View view;
    // The description string names both the field and the method, and findRequiredView puts it in
    // the exception it throws when source holds no view with this id.
    view = finder.findRequiredView(source, R.id.versionText, "field 'versionText' and method 'onClick'");
    // castView converts the view to the declared field type, so a layout element of another class
    // makes binding fail here rather than at a later use.
    target.versionText = finder.castView(view, R.id.versionText, "field 'versionText'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All fourteen views share this one handler, and their behaviour differs only through the
        // switch on the id inside onClick.
        target.onClick(v);
      }
    });
    // The phone and password text fields also get click forwarding, but onClick has no case for
    // their ids, so a tap on them triggers no action there.
    view = finder.findRequiredView(source, R.id.login_by_phone_number, "field 'loginByPhoneNumber' and method 'onClick'");
    target.loginByPhoneNumber = finder.castView(view, R.id.login_by_phone_number, "field 'loginByPhoneNumber'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_by_phone_password, "field 'loginByPhonePassword' and method 'onClick'");
    target.loginByPhonePassword = finder.castView(view, R.id.login_by_phone_password, "field 'loginByPhonePassword'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.regisiter, "field 'regisiter' and method 'onClick'");
    target.regisiter = finder.castView(view, R.id.regisiter, "field 'regisiter'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.forget_pass, "field 'forgetPass' and method 'onClick'");
    target.forgetPass = finder.castView(view, R.id.forget_pass, "field 'forgetPass'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_text, "field 'loginText' and method 'onClick'");
    target.loginText = finder.castView(view, R.id.login_text, "field 'loginText'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.imageViewEye, "field 'imageViewEye' and method 'onClick'");
    target.imageViewEye = finder.castView(view, R.id.imageViewEye, "field 'imageViewEye'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cha, "field 'cha' and method 'onClick'");
    target.cha = finder.castView(view, R.id.cha, "field 'cha'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.cha1, "field 'cha1' and method 'onClick'");
    target.cha1 = finder.castView(view, R.id.cha1, "field 'cha1'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login1, "field 'login1' and method 'onClick'");
    target.login1 = finder.castView(view, R.id.login1, "field 'login1'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_weixin, "field 'loginWeixin' and method 'onClick'");
    target.loginWeixin = finder.castView(view, R.id.login_weixin, "field 'loginWeixin'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_qq, "field 'loginQq' and method 'onClick'");
    target.loginQq = finder.castView(view, R.id.login_qq, "field 'loginQq'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = finder.findRequiredView(source, R.id.login_weibo, "field 'loginWeibo' and method 'onClick'");
    target.loginWeibo = finder.castView(view, R.id.login_weibo, "field 'loginWeibo'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // onClick has no case for this id either, so this button is bound and forwards its clicks, but
    // the switch does nothing for it.
    view = finder.findRequiredView(source, R.id.login_taobao, "field 'loginTaobao' and method 'onClick'");
    target.loginTaobao = finder.castView(view, R.id.login_taobao, "field 'loginTaobao'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Nulls the same fourteen fields that bind assigned. The click listeners stay attached to the
   * views themselves.
   */
  @Override
  public void unbind(T target) {
    target.versionText = null;
    target.loginByPhoneNumber = null;
    target.loginByPhonePassword = null;
    target.regisiter = null;
    target.forgetPass = null;
    target.loginText = null;
    target.imageViewEye = null;
    target.cha = null;
    target.cha1 = null;
    target.login1 = null;
    target.loginWeixin = null;
    target.loginQq = null;
    target.loginWeibo = null;
    target.loginTaobao = null;
  }
}
