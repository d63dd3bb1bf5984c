/*
 * Screen where a user enters a nickname, either to finish creating a company or to set their team
 * nickname. The Intent extras fix the mode: `action` "create" sends the company name and nickname
 * to `addCompany`, and any other value sends the nickname to `addName`. Both requests also carry
 * the current user ID as a string. A reply with code "0" opens `MainActivity` and finishes this
 * screen. In the non-create mode the nickname is also stored on the locally saved user first.
 */
package com.qualerix.dianshangbao.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.dianshangbao.user.model.UserInfoVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class WriteNickNameActivity extends BaseActivity{
	
	/**
	 * Self-reference set in `baseInit`, so the anonymous callbacks can start `MainActivity` and
	 * finish this screen; it stays null until `baseInit` runs.
	 */
	private WriteNickNameActivity activity;
	/*昵称*/
	private EditText nickNameInput;
	
	private String companyName;
	
	private String action;
	
	private TextView tipText;

	/**
	 * Needs the launching Intent to carry extras, since `getExtras()` returns null otherwise. It
	 * also needs an "action" value, because `equals` is called on it here and again in
	 * `submitNickName`.
	 */
	private void initViews(){
		Bundle extras = null;
		extras = getIntent().getExtras();
		companyName = extras.getString("c_name");
		action = extras.getString("action");
		
		nickNameInput = (EditText)findViewById(R.id.nick_name);
		findViewById(R.id.login_deal).setOnClickListener(new NickNameClickListener());
		tipText = (TextView) findViewById(R.id.nick_tip);
		// Only the exact string "create" picks the company-creation tip; any other action value
		// gets the team-nickname tip.
		if (action.equals("create")) {
			tipText.setText("请输入你的昵称，你的公司便可创建完成");
		} else {
			tipText.setText("请输入你在的团队昵称");
		}
		
	}
	
	class NickNameClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.login_deal:
				submitNickName();
				break;
			}
			
		}
		
	}
	
	/**
	 * An empty nickname only shows a toast and sends nothing; whitespace-only text is not empty to
	 * `TextUtils.isEmpty`, so it is sent.
	 */
	private void submitNickName(){
		final String nickName = nickNameInput.getText().toString();
		if(TextUtils.isEmpty(nickName)){
			ToastUtil.show("昵称不能为空");
		}else{
			if (action.equals("create")) {
				// The user ID is concatenated with "" to turn it into the string the API takes.
				UserApi.getIns().addCompany(companyName, nickName, DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "", new Callback<String>() {
					@Override
					public void successful(String url, String data) {
						LoadingDialog.closeWaittingDialog();
						LogUtil.w("http_post", data);
						try {
							JSONObject jsonObject = new JSONObject(data);
							String code = jsonObject.getString("code");
							// The reply body must be JSON with a "code" key. A missing key or a
							// non-JSON body throws inside the try and ends in the "网络异常" toast.
							if (code.equals("0")) {
								ToastUtil.show("创建成功");
								Intent intent = new Intent(activity, MainActivity.class);
								activity.startActivity(intent);
								activity.finish();
							} else {
								ToastUtil.show("获取失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show("网络异常");
						}
					}
					// Returns false and does nothing else here, so this screen stays open.
					@Override
					public boolean fail(String url, String errorMsg) {
						return false;
					}
				}, String.class);
			} else {
				UserApi.getIns().addName(DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "", 
						nickName, new Callback<String>() {
							@Override
							public void successful(String url, String data) {
								LoadingDialog.closeWaittingDialog();
								LogUtil.w("http_post", data);
								try {
									JSONObject jsonObject = new JSONObject(data);
									String code = jsonObject.getString("code");
									if (code.equals("0")) {
										// Updates and re-saves the cached user so the new nickname
										// shows locally without another fetch.
										UserInfoVo vo = UserCenter.getIns().getUser();
										vo.setName(nickName);
										UserCenter.getIns().saveUser(vo);
										Intent intent = new Intent(activity, MainActivity.class);
										activity.startActivity(intent);
										activity.finish();
									} else {
										ToastUtil.show("操作失败");
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.show("网络异常");
								}
							}
							@Override
							public boolean fail(String url, String errorMsg) {
								return false;
							}
						}, String.class);
			}
		}
	}
	
	@Override
	protected void baseInit() {
		super.baseInit();
		// Must be assigned before any click can reach the callbacks that dereference it.
		activity = this;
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
		setTitleContent("填写昵称");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_write_nick_name);
		baseInit();
	}

}
