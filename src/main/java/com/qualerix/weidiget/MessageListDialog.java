/*
 * Shows a list of operations as tappable rows, one row per MessageDealModel, built in onCreate
 * from the list given to the constructor. Each row carries its model's operation as a view tag. A
 * tap hands the string form of that tag to the registered MessageCallback. Taps do not dismiss the
 * dialog.
 */
package com.qualerix.weidiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.model.MessageDealModel;
import com.qualerix.ecbao.R;

import java.util.List;

import unnamed.DensityUtils;

public class MessageListDialog extends Dialog {
	
	private Context context;
	private List<MessageDealModel> messages;
	private MessageCallback listener;

	public MessageListDialog(Context context, List<MessageDealModel> messages) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.messages = messages;
	}
	
	public void init(){
		LayoutInflater inflater = LayoutInflater.from(context);
		View viewDialog = inflater.inflate(R.layout.message_dialog, null);
		this.setContentView(viewDialog);
		
		LinearLayout loadingLayout = (LinearLayout) viewDialog.findViewById(R.id.message_li);
		loadingLayout.getLayoutParams().width = DensityUtils.getDisplaywidthPixels() - DensityUtils.dp2px(40.0F);
		// With a null or empty list the container keeps what the layout inflated into it, because
		// removeAllViews only runs when rows will replace it.
		if (messages != null && messages.size() > 0){
			loadingLayout.removeAllViews();
			for (int i = 0; i < messages.size(); i++){
				View itemView = inflater.inflate(R.layout.message_item, null);
				TextView messageName = (TextView) itemView.findViewById(R.id.message_tip_name);
				View line = (View) itemView.findViewById(R.id.message_tip_line);
				
				// The divider of the last row is hidden, so three messages show two dividers.
				if(i == messages.size() - 1 ){
					line.setVisibility(View.GONE);
				}else {
					line.setVisibility(View.VISIBLE);
				}
				messageName.setText(messages.get(i).getName());
				// The tag is how the shared click code learns which row was tapped; it is read
				// back with toString().
				itemView.setTag(messages.get(i).getOperation());
				itemView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						String operation = arg0.getTag().toString();
						// Read at tap time, so the listener may be set after the rows are built;
						// with none set, taps do nothing.
						if (listener != null)
							listener.doConfirm(operation);
					}
				});
				loadingLayout.addView(itemView);
			}
			
		}
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}
	
	public void setClicklistener(MessageCallback listener){
		this.listener = listener;
	}
	
	public interface MessageCallback {
	    public void doConfirm(String doSomething);
	 }
}
