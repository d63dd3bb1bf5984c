/*
 * Shows a read-only profile screen for the signed-in user. baseInit stores the activity reference,
 * sets up the title bar, binds the views and then starts one network load. loadUserInfo asks
 * UserApi for the profile by the IM number held in DataManager and shows a waiting dialog until
 * either callback closes it. A response with code "0" is unpacked from data.result into a
 * UserInfoDetailVo, which fills the text views and refreshes the cached user's picture. Tapping
 * the avatar row opens UploadImgActivity, and a finished upload runs loadUserInfo again so the new
 * picture comes back from the server.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.ui.UploadImgActivity;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.dianshangbao.user.model.UserInfoDetailVo;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

import unnamed.UserApi;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

public class MyUserInfoActivity extends BaseActivity {
	
	/**
	 * Set to this in baseInit so that the network callback and the click listener can pass the
	 * activity to the dialog and upload helpers.
	 */
	private MyUserInfoActivity activity;
	private LayoutInflater inflater;
	
	private HeadImgWeight headImg;
	private TextView nicknameView;
	private TextView sexView;
	private TextView companyNameView;
	private TextView departNameView;
	private TextView positionNameView;
	private TextView mobileView;
	private TextView emailView;
	private RelativeLayout headImgLayout;
	private LinearLayout userInfoLayout;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_user_info);
		baseInit();
	}
	
	/**
	 * The info block starts hidden and becomes visible only in the success callback, so a failed
	 * request leaves it hidden.
	 */
	private void initViews(){
		
		userInfoLayout = (LinearLayout) findViewById(R.id.userinfo_li);
		userInfoLayout.setVisibility(View.GONE);
		
		headImg = (HeadImgWeight) findViewById(R.id.my_head_img);
		nicknameView = (TextView) findViewById(R.id.nickname);
		sexView = (TextView) findViewById(R.id.sex);
		companyNameView = (TextView) findViewById(R.id.com_name);
		departNameView = (TextView) findViewById(R.id.depart_name);
		positionNameView = (TextView) findViewById(R.id.position_name);
		mobileView = (TextView) findViewById(R.id.mobile);
		emailView = (TextView) findViewById(R.id.email);
		
		headImgLayout = (RelativeLayout) findViewById(R.id.headimg_re);
		headImgLayout.setOnClickListener(new HeadImgClickListener());
		
	}
	
	private void loadUserInfo(){
		
		LoadingDialog.showWaittingDialog(activity);
		UserApi.getIns().getUserInfo(DataManager.getInstance(AijuApplication.getInstance()).getImNo(), new Callback<String>() {

			@Override
			public boolean fail(String url, String errmsg) {
				LoadingDialog.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String url, String data) {
				LoadingDialog.closeWaittingDialog();
				// The block is shown on every successful callback, even when data is empty or code
				// is not "0"; in those cases the views keep their layout defaults.
				userInfoLayout.setVisibility(View.VISIBLE);
				if (!TextUtils.isEmpty(data)) {
					LogUtil.w("http_post", data);
					try {
						JSONObject json = new JSONObject(data);
						String code = json.getString("code");
						if (code.equals("0")) {
							// Reading data with getString and then parsing it again works whether
							// the server sends data as a nested object or as a JSON-encoded
							// string; the same holds for result, which Gson then parses.
							JSONObject resjson = new JSONObject(json.getString("data"));
							String result = resjson.getString("result");
							
							Gson gson = new Gson();
							UserInfoDetailVo userInfo = gson.fromJson(result, UserInfoDetailVo.class);
							if (userInfo != null) {
								// Writing the picture into the DataManager user means other
								// screens that read the cached user see the new avatar after an
								// upload.
								DataManager.getInstance(AijuApplication.getInstance()).getUser().setPic(userInfo.getPic());
								headImg.setData(userInfo.getPic(), userInfo.getName(), 40,40);
								nicknameView.setText(userInfo.getName());
								// Any value other than "male", including a missing one, shows as
								// female.
								String sex = "male".equals(userInfo.getSex()) ? "男" : "女";
								sexView.setText(sex);
								// The company name is read from UserCenter's user rather than from
								// this response.
								companyNameView.setText(UserCenter.getIns().getUser().getCompany_name());
								departNameView.setText(userInfo.getDept_name());
								positionNameView.setText(userInfo.getPosition_name());
								mobileView.setText(userInfo.getMobile_tel());
								emailView.setText(userInfo.getEmail());
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						ToastUtil.show("网络异常");
					}
				}
			}
			
		}, String.class);
	}
	
	@Override
	protected void baseInit() {
		super.baseInit();
		activity = this;
		inflater = LayoutInflater.from(activity);
		initTitle();
		initViews();
		loadUserInfo();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		setTitleContent("个人资料");
		setRightTextHide();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	/**
	 * Only the avatar row is handled; any other view id falls through to the empty default.
	 */
	class HeadImgClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.headimg_re:
				UploadImgActivity.launch(activity, new UploadImgActivity.UploadCallback() {
					
					@Override
					public void onUploadSuccess(String url, File localFile, String md5) {
						// The picture is read back from the server instead of from url or
						// localFile, so the avatar and the cached pic always come from the same
						// reload.
						loadUserInfo();
					}
				}, true, 150, 1, 2);
				break;
			default:
				break;
			}
		}
	}

}
