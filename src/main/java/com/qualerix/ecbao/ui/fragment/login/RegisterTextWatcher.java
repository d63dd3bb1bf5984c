/*
 * Text watcher for the register form. After every edit, it activates the register button only
 * while the store, user name, password and confirmation fields are all non-blank.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.StringUtils;

/**
 * Activates the register button once the store, user name, password and confirmation are typed.
 */
public class RegisterTextWatcher implements TextWatcher {
	private final RegisterFragment fragment;

	public RegisterTextWatcher(RegisterFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Checks all four fields each time, not just the edited one, so clearing any field
		// deactivates the button again.
		fragment.mRegisterBtn.setActivated(StringUtils.isNotBlank(fragment.mStoreET.getText().toString())
				&& StringUtils.isNotBlank(fragment.mUserNameET.getText().toString())
				&& StringUtils.isNotBlank(fragment.mPasswordET.getText().toString())
				&& StringUtils.isNotBlank(fragment.mPassConfirmET.getText().toString()));
	}
}
