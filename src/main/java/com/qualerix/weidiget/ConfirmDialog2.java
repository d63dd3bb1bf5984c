/*
 * Shows a two-button dialog that is either a message (title and content) or a single text input
 * when a hint is given. The constructor only stores the texts, and onCreate builds the views from
 * them. A tap on confirm or cancel goes through ClickHandler to the registered ConfirmCallback,
 * and confirm also passes the input's text. Clicks never dismiss the dialog here.
 */
package com.qualerix.weidiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.ecbao.R;

public class ConfirmDialog2 extends Dialog {

	private Context           context;
	private ConfirmCallback   clickListener;
	private String title;
	private String content;
	private String confirmText;
	private String cancelText;
	private String hint;
	
	private EditText inputField;

	public ConfirmDialog2(Context context , String title, String content, String confirmText, String cancelText, String hint) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.confirmText = confirmText;
		this.cancelText = cancelText;
		this.hint = hint;		
	}

	public void init() {
		 	 // Runs once, from onCreate, so inputField stays null until the dialog has been
		 	 // created.
		 	 View  viewDialog = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
			 this.setContentView(viewDialog);
			 TextView titleView = (TextView) viewDialog.findViewById(R.id.title);
			 TextView confirmView = (TextView) viewDialog.findViewById(R.id.confirm);
			 TextView cancelView = (TextView) viewDialog.findViewById(R.id.cancel);
			 TextView contentView = (TextView) viewDialog.findViewById(R.id.content);
			 inputField = (EditText) viewDialog.findViewById(R.id.keyword);
			 
			 if (!TextUtils.isEmpty(title)) {
				 titleView.setVisibility(View.VISIBLE);
				 titleView.setText(title);
			 }else {
				 titleView.setVisibility(View.GONE);
			}
			 if (!TextUtils.isEmpty(content)) {
				 contentView.setVisibility(View.VISIBLE);
				 contentView.setText(content);
			}else {
				 contentView.setVisibility(View.GONE);
			}

			// A non-empty hint switches to input mode and overrides the two choices above, hiding
			// the title and content even when they were given.
			if (!TextUtils.isEmpty(hint)) {
				inputField.setVisibility(View.VISIBLE);
				inputField.setHint(hint);
				titleView.setVisibility(View.GONE);
				contentView.setVisibility(View.GONE);
			}else{
				inputField.setVisibility(View.GONE);
			}
			 
			 confirmView.setText(confirmText);
			 cancelView.setText(cancelText);

			 // The handlers hold no state, so onClick tells the two views apart only by view id.
			 confirmView.setOnClickListener(new ClickHandler());
			 cancelView.setOnClickListener(new ClickHandler());			
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();		
	}
	
	/**
	 * The listener is read at click time, so it can be set before or after show(); with none set,
	 * taps do nothing.
	 */
	public void setClicklistener(ConfirmCallback listener){
		clickListener = listener;
	}
	
	private class ClickHandler implements View.OnClickListener{
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.cancel:
				if (clickListener != null) {
					clickListener.doCancel();
				}
				break;
			case R.id.confirm:
				if (clickListener != null) {
					// Sends the field's current text in message mode too, where the field is
					// hidden.
					clickListener.doConfirm(inputField.getText().toString());
				}
				break;
			default:
				break;
			}
		}		
	}
	
	
	 public interface ConfirmCallback {
	    public void doConfirm(String doSomething);

	    public void doCancel();
	 }
	
}
