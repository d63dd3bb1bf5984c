/*
 * Shows a one-button message dialog with a title, a text and a caller-supplied click listener.
 * Each setter stores its value and also applies it to the view if the view already exists.
 * onCreate finds the views and replays all four setters, so values set before show() appear once
 * the dialog is created. confirm builds and shows a dialog in one call.
 */
package com.qualerix.weidiget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.qualerix.ecbao.R;

public class SingleButtonDialog extends Dialog implements View.OnClickListener {

	private View.OnClickListener buttonListener;
	private Button okButton;
	private String buttonText;
	private TextView messageView;
	private String msg; //消息提示
	private String titleText;
	private TextView titleView;

	public static void confirm(Activity activity, String title, String msg, String buttonName, View.OnClickListener listener){
		SingleButtonDialog dialog = new SingleButtonDialog(activity);
		dialog.setTitleName(title);
		dialog.setButtonName(buttonName);
		dialog.setMsg(msg);
		dialog.setButtonListener(listener);
		// Any exception from show() is printed and swallowed, so callers get no signal that the
		// dialog did not appear.
		try {
			dialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}			
	} 
	
	public SingleButtonDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	public void onClick(View v) {
		// Dismisses before calling back, and the listener is called without a null check, so one
		// must have been set.
		dismiss();
		buttonListener.onClick(v);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_dialog_single);
		messageView = (TextView)findViewById(R.id.tvmsg);
		titleView = (TextView)findViewById(R.id.tvtitle);
        okButton = (Button)findViewById(R.id.okbt);
        setTitleName(titleText);
        setButtonName(buttonText);
        setMsg(msg);
        setButtonListener(buttonListener);
	}
	
	public void setButtonListener(View.OnClickListener onclicklistener){
		buttonListener = onclicklistener;
		// The dialog itself handles the button's clicks so that onClick can dismiss first; before
		// onCreate only the field is stored.
		if(okButton != null) {
            okButton.setOnClickListener(this);
        }
	}
	
	public void setButtonName(String s){
		buttonText = s;
		if(okButton != null) {
            okButton.setText(buttonText);
        }
	}
	  
	public void setMsg(String s){
		msg = s;
        if(messageView != null) {
            messageView.setText(s);
        }
	} 
	
	public void setTitleName(String s){
		titleText = s;
        if(titleView != null) {
            titleView.setText(titleText);
        }
	} 
}
