/*
 * Text watcher for the code-entry fragment. After every edit, it activates the confirm button only
 * while the code field holds non-blank text.
 */
package com.qualerix.ecbao.ui.fragment.login;

import android.text.Editable;
import android.text.TextWatcher;

import unnamed.StringUtils;

/**
 * Activates the confirm button once a code is typed.
 */
public class CommitCodeWatcher implements TextWatcher {
	private final CommitCodeFragment fragment;

	public CommitCodeWatcher(CommitCodeFragment fragment) {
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
		// Reads the fragment's field rather than the edited text s, so the result is the same
		// whichever field fired.
		fragment.mConfirmBtn.setActivated(StringUtils.isNotBlank(fragment.mInputCodeET.getText().toString()));
	}
}
