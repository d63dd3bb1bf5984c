/*
 * Text watcher for the password reset form. It activates the confirm button only while both the
 * new-password field and the confirmation field are non-blank.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.StringUtils;

/**
 * Activates the confirm button once the new password and its confirmation are typed.
 */
public class RetrievePassTextWatcher implements TextWatcher {
	private final RetrievePassFragment fragment;

	public RetrievePassTextWatcher(RetrievePassFragment fragment) {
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
		// Only presence is checked; the button activates even when the two passwords differ.
		fragment.mConfirmBtn.setActivated(StringUtils.isNotBlank(fragment.mNewPassET.getText().toString())
				&& StringUtils.isNotBlank(fragment.mConfirmPassET.getText().toString()));
	}
}
