/*
 * Shows a fixed-size, centred dialog with a day text and two buttons, built on BaseDialogs. Each
 * button dismisses the dialog and then calls the matching DialogSelectListing method. The click
 * handlers read dialogSelectListing when they are pressed, by which time the constructor has
 * stored it.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import unnamed.AppInfo;

public class HaveProbationDialog extends BaseDialogs {

	public interface DialogSelectListing {
		public void rightNowBuy();

		public void nextTip();
	}

	// Consumes the first press of the back key
	private DialogInterface.OnKeyListener keylistener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			return keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0;
		}
	};
	DialogSelectListing dialogSelectListing;
	String probationDay;

	public HaveProbationDialog(Context context, String probation, DialogSelectListing listing) {
		super(context);
		dialogSelectListing = listing;
		probationDay = probation;
		setCanceledOnTouchOutside(false);
		setLayoutParams();
	}

	/**
	 * Zero makes BaseDialogs use the default dialog theme.
	 */
	@Override
	protected int getDialogStyleId() {
		return 0;
	}

	@Override
	protected View getView() {
		View view = LayoutInflater.from(mContext).inflate(R.layout.probation_have_dialog, null);
		
			
		((TextView)view.findViewById(R.id.probation_day)).setText(probationDay);
		view.findViewById(R.id.next_tip).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The dialog is dismissed before the callback runs. The listing given to the
				// constructor must not be null, since it is called here without a check.
				dismiss();
				dialogSelectListing.nextTip();

			}
		});
		view.findViewById(R.id.right_noe_buy).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				dismiss();
				dialogSelectListing.rightNowBuy();
				
			}
		});
		return view;
	}


	/**
	 * Sizes the window to 322 by 415 dp, converted to pixels by AppInfo.dip2px, and centres it.
	 * The constructor calls it once the window exists, and it returns this for chaining.
	 */
	public HaveProbationDialog setLayoutParams() {
		WindowManager.LayoutParams p = getDialogWindow().getAttributes();
		p.width = AppInfo.dip2px(mContext, 322.0F);
		p.height = AppInfo.dip2px(mContext, 415.0F);
		getDialogWindow().setGravity(Gravity.CENTER);
		getDialogWindow().setAttributes(p); 
		return this;
	}

}
