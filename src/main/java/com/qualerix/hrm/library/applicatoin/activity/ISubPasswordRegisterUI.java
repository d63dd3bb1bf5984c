/*
 * Screen contract adding one action that registers or retrieves a password.
 */
package com.qualerix.hrm.library.applicatoin.activity;

public interface ISubPasswordRegisterUI extends IBaseUiActivity {

    /**
     * 注册和找回密码
     */
     void regisiterOrRetriview();
}
