/*
 * Shows a themed dialog with an optional title, optional content text and one confirm button, and
 * forwards the confirm click to a registered callback. The constructor only stores the strings.
 * The layout is inflated and bound in onCreate through init, so the texts must be passed in before
 * the dialog is first shown.
 */
package com.qualerix.weidiget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.qualerix.ecbao.R;

/**
 * 显示信息的对话框(只有一个确认按钮)
 */
public class MessageDialog extends Dialog {

	private Context context;
	private String title,content,confirmText; // 标题,内容,确认按钮文字
	/**
	 * Stays null until setClicklistener is called; while it is null, a confirm click has no
	 * effect.
	 */
	private  DialogCallback callback;

	public MessageDialog(Context context, String title, String content, String confirmText) {
		super(context,R.style.MyDialog);
		this.context = context;
		this.title = title;
		this.content = content;
		this.confirmText = confirmText;
	}

	public void init(){
		View v = LayoutInflater.from(context).inflate(R.layout.showdialog,null);
		setContentView(v);
		TextView titleTv = (TextView)v.findViewById(R.id.title);
		TextView confirm = (TextView)v.findViewById(R.id.confirm);
		TextView contentTv = (TextView)v.findViewById(R.id.content);
		// A null or empty title hides the title view with GONE, so it takes no space in the
		// layout; content is handled the same way below.
		if(!TextUtils.isEmpty(title)){
			titleTv.setVisibility(View.VISIBLE);
			titleTv.setText(title);
		}else{
			titleTv.setVisibility(View.GONE);
		}
		if(!TextUtils.isEmpty(content)){
			contentTv.setVisibility(View.VISIBLE);
			contentTv.setText(content);
		}else{
			contentTv.setVisibility(View.GONE);
		}
		// The confirm text is set even when it is null or empty, so the button is always shown.
		confirm.setText(confirmText);
		confirm.setOnClickListener(new ConfirmClickListener());
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}
	/**
	 * 确定点击的事件监听
	 */
	private class ConfirmClickListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.confirm:
				if(callback != null){
					// An empty string is passed as inputCode. The dialog does not dismiss itself
					// here, so the callback must close it if that is wanted.
					callback.doConfirm("");
				}
				break;
			}
		}

	}
	/**
	 * The listener reads this field when the button is clicked, so it can be set either before or
	 * after the dialog is shown.
	 */
	public void setClicklistener(DialogCallback dialogCallback) {
		this.callback = dialogCallback;
	}
	/**
	 * 回调接口
	 */
	public interface DialogCallback{
		public void doConfirm(String inputCode);
		public void doCancel();
	}
}
