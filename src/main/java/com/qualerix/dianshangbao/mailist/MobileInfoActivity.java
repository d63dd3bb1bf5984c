/*
 * Shows one phone contact's name and number, read from the intent extras "name" and "tel", and
 * offers three actions on the number. A long press copies it to the clipboard, the call button
 * opens the dialer with it filled in, and the send button opens a messaging app addressed to it
 * with a fixed text as the body.
 */
package com.qualerix.dianshangbao.mailist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import unnamed.ToastUtil;

/**
 * 手机通讯录详情
 */
public class MobileInfoActivity extends BaseActivity {
	/** 活动 */
	private MobileInfoActivity activity;
	/** 布局生成器 */
	private LayoutInflater inflater;

	/**
	 * Both stay null when the intent has no extras, since getExtras then returns null and the
	 * catch in baseInit swallows the failure.
	 */
	private String contactName, mobileNumber;
	private HeadImgWeight headImage;
	private TextView mobileNumText;
	private RelativeLayout bottomLayout;
	private TextView callButton, sendButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mobile_info);
		baseInit();
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		activity = this;
		Bundle arguments = new Bundle();
		try {
			arguments = getIntent().getExtras();
			contactName = arguments.getString("name");
			mobileNumber = arguments.getString("tel");
		} catch (Exception e) {
			e.printStackTrace();
		}
		inflater = LayoutInflater.from(activity);
		initTitle();
		initViews();
	}

	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		setTitleContent("联系人");
	}

	/**
	 * 控件初始化
	 */
	private void initViews() {
		headImage = (HeadImgWeight) findViewById(R.id.user_head_img_text);
		headImage.setData("", contactName, 75, 75);

		mobileNumText = (TextView) findViewById(R.id.mobile_num);
		mobileNumText.setText(mobileNumber);
		mobileNumText.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				// Uses the older android.text clipboard type, whose setText stores the number as
				// plain text; returning true consumes the long press.
				ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				cmb.setText(mobileNumber);
				ToastUtil.show("已复制到剪贴板");
				return true;
			}
		});

		bottomLayout = (RelativeLayout) findViewById(R.id.bottom_re);
		callButton = (TextView) findViewById(R.id.call_phone);
		// Both buttons get a listener that picks the action from the clicked view's id.
		callButton.setOnClickListener(new CallSmsClickListener());

		sendButton = (TextView) findViewById(R.id.send_msg);
		sendButton.setOnClickListener(new CallSmsClickListener());

	}

	class CallSmsClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.call_phone:// 电话呼出
					dialPhone();
					break;
				case R.id.send_msg:// 短信呼出
					// The message body is the fixed text "示例公司", not anything taken from the
					// contact.
					sendSms(mobileNumber, "示例公司");
					break;
			}
		}
	}

	private void sendSms(String smsNumber, String smsText) {
		// With ACTION_VIEW, an smsto: URI opens a messaging app addressed to the number, and the
		// "sms_body" extra pre-fills the text.
		Uri uri = Uri.parse("smsto:" + smsNumber);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.putExtra("sms_body", smsText);
		startActivity(intent);
	}

	private void dialPhone() {
		// ACTION_DIAL only opens the dialer with the number filled in; the user still has to press
		// call, so no call permission is needed.
		Intent intent = new Intent(Intent.ACTION_DIAL);
		Uri data = Uri.parse("tel:" + mobileNumber);
		intent.setData(data);
		startActivity(intent);
	}

}
