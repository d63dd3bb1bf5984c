/*
 * Screen contract that shows either the register view or the forgot-password view, chosen by the
 * flag.
 */
package com.qualerix.hrm.library.applicatoin.activity;

public interface ISubPasswordUI  extends  IBaseUiActivity{
    /**
     *  展示注册和查询页面
     */
     void showRegisiterOrForgetPsdView(boolean isRegisiter);
}
