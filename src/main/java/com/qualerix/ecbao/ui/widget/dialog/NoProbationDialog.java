/*
 * Single-button version of the probation dialog, built on BaseDialogs with the default theme. Its
 * buy button dismisses the dialog and then calls Dialog2BuyListening.rightNowBuy. The listener is
 * read when the button is pressed, after the constructor has stored it, and it must not be null.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.qualerix.ecbao.R;

public class NoProbationDialog extends BaseDialogs {
	public interface Dialog2BuyListening {
		public void rightNowBuy();
	}

	Dialog2BuyListening dialog2BuyListening;

	public NoProbationDialog(Context context, Dialog2BuyListening listening) {
		super(context);
		dialog2BuyListening = listening;
	}


	@Override
	protected int getDialogStyleId() {
		return 0;
	}

	@Override
	protected View getView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.probation_no_dialog, null);
		view.findViewById(R.id.right_noe_buy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				dialog2BuyListening.rightNowBuy();
			}
		});
		return view;
	}

}
