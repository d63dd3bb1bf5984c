/*
 * Text watcher for the phone entry. After every edit, it activates the get-code button while the
 * phone field is non-blank.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.StringUtils;

/**
 * Activates the get-code button once a phone number is typed.
 */
public class RequestCodeTextWatcher implements TextWatcher {
	private final RequestCodeFragment fragment;

	public RequestCodeTextWatcher(RequestCodeFragment fragment) {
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
		// There is no format or length check, so any non-blank text activates the button.
		fragment.mConfirmBtn.setActivated(StringUtils.isNotBlank(fragment.mInputPhoneET.getText().toString()));
	}
}
