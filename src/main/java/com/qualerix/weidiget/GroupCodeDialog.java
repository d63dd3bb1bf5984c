/*
 * Shows a group's name, its member count and a QR code that encodes the group's id, name and
 * inviter name. onCreate inflates the layout and calls loadQRCode. loadQRCode fills the labels at
 * once and renders the bitmap on a shared executor thread. The result comes back as a Message to
 * the handler, so views are only touched on the handler's thread. Message 1 carries the bitmap,
 * and -1 reports a failure.
 */
package com.qualerix.weidiget;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import unnamed.DensityUtils;
import unnamed.ExecutorManager2;
import unnamed.LoadingDialog;
import unnamed.QrCodeUtils;

public class GroupCodeDialog extends Dialog {
	private Context context;
	private GroupCodeCallback listener;
	private String groupId;
	private String groupName;
	private String inviterName;
	private ImageView qrImage;
	private RelativeLayout codeLayout;
	/**
	 * QR bitmap size in pixels, passed straight to QrCodeUtils.createQRImage.
	 */
	private int qrWidth = 650;
	private int qrHeight = 650;
	private TextView titleView;
	private TextView numberView;
	int memberCount = 0;

	public GroupCodeDialog(Context context, String groupId, String groupName, String inviterName, int memberCount) {
		super(context, R.style.MyDialog);
		this.context = context;
		this.groupId = groupId;
		this.groupName = groupName;
		this.inviterName = inviterName;
		this.memberCount = memberCount;
	}

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs the
	 * dialog. That thread must have a Looper, and handleMessage runs there, which lets it set the
	 * image view.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				Bitmap qrBitmap = (Bitmap)msg.obj;
				// A null bitmap leaves the image view as the layout inflated it.
				if (qrBitmap != null)
				{
					qrImage.setImageBitmap(qrBitmap);
				}
				break;
				
			case -1:
				LoadingDialog.closeWaittingDialog();
				break;
				
			default:
				break;
			}
		}
	} ;
	
	private void loadQRCode(){
		titleView.setText(groupName);
		// For example, a memberCount of 12 shows 群成员12人.
		numberView.setText("群成员" + memberCount + "人");
		ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
			
			@Override
			public void run() {
				try {
					// The payload is a fixed prefix followed by comma-separated key=value pairs,
					// with the three values concatenated as given.
					String str = "aj_technology,type=group,groupid="+ groupId + ",groupname=" + groupName + ",invitefromname=" + inviterName;
					Bitmap bitmap = QrCodeUtils.createQRImage(str, qrWidth, qrHeight);

					Message msg = new Message();
					msg.what = 1;
					msg.obj = bitmap;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		});

		
	}
	
	public void init() {
		View viewDialog = LayoutInflater.from(context).inflate(R.layout.group_code_show, null);
		this.setContentView(viewDialog);
		qrImage = (ImageView) viewDialog.findViewById(R.id.group_code_img);
		codeLayout = (RelativeLayout) viewDialog.findViewById(R.id.code_re);
		codeLayout.getLayoutParams().width = DensityUtils.getDisplaywidthPixels() - DensityUtils.dip2px(80.0F);
		titleView = (TextView) viewDialog.findViewById(R.id.group_title);
		numberView = (TextView) viewDialog.findViewById(R.id.group_num);
		// Must come after the title and number views are found, because loadQRCode writes to them
		// straight away.
		loadQRCode();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.init();
	}

	public void setClicklistener(GroupCodeCallback listener){
		this.listener = listener;
	}
	
	public interface GroupCodeCallback {
	    public void doConfirm(String doSomething);

	    public void doCancel();
	 }
}
