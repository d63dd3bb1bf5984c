/*
 * DialogFragment version of the same two-button probation layout. newInstance stores the day text
 * in the arguments bundle under "probation" and keeps the listener in a static field. onCreateView
 * reads the text back and wires both buttons to dismiss and then call that listener.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.ecbao.R;

public class HaveProbationFragmentDialog extends DialogFragment {
	/**
	 * The field is static, so all instances share it, and each newInstance call replaces the
	 * listener used by every existing one.
	 */
	static DialogSelectListing mdialogSelectListing;

	public static HaveProbationFragmentDialog newInstance(String probation, DialogSelectListing listing) {
		mdialogSelectListing = listing;
		HaveProbationFragmentDialog fragment = new HaveProbationFragmentDialog();
		Bundle bundle = new Bundle();
		bundle.putString("probation", probation);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// getArguments is non-null only for fragments built through newInstance or otherwise given
		// arguments.
		String probation = getArguments().getString("probation");
		View view = inflater.inflate(R.layout.probation_have_dialog, container);
		((TextView)view.findViewById(R.id.probation_day)).setText(probation);
		view.findViewById(R.id.next_tip).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Dismisses before calling out, in the same order as HaveProbationDialog.
				dismiss();
				mdialogSelectListing.nextTip();
				
			}
		});
		view.findViewById(R.id.right_noe_buy).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				dismiss();
				mdialogSelectListing.rightNowBuy();
				
			}
		});
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
	}

	public interface DialogSelectListing {
		public void rightNowBuy();

		public void nextTip();
	}
}
