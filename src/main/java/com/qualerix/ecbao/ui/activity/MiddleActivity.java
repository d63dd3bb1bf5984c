/*
 * Signs in again without showing a layout of its own: it reads the saved phone and password
 * through SpUtils and hands them to AiJuLogin whenever an intent is present.
 */
package com.qualerix.ecbao.ui.activity;

import android.os.Bundle;

import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;

import unnamed.SpUtils;

public class MiddleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getIntent() != null) {
			AiJuLogin juLogin = new AiJuLogin(this);
			String account = SpUtils.getString(this, "user_phone", "");
			String password = SpUtils.getString(this, "user_password");
			juLogin.login(account, password);
		}
	}
}
