/*
 * Shows and edits the signed-in user's profile, with each change saved one field at a time.
 * initTitle caches the DataManager user in currentUser, whose user id and visit id go with every
 * UserApi3 request, so it has to run before the first loadUserInfo. loadUserInfo parses a
 * LoginInfoBean from a response with code "200", stores the resulting User through UserInfoDAO,
 * copies some of its fields into the DataManager user and fills the views, using "未设置" for empty
 * values. Nickname and email are edited in UpdateUserInforActivity, started with request code 1,
 * and a RESULT_OK for that request reloads the profile. Sex is edited in a bottom dialog and
 * birthday in a date picker; both save through saveUserField, which reloads the profile on
 * success. onResume redraws the company name from the cached user.
 */
package com.qualerix.dianshangbao.mine;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.manage.UserInfoDAO;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;
import com.bigkoo.pickerview.TimePopupWindow;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.LoginInfoBean;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.Date;

import org.json.JSONObject;

import unnamed.UserApi3;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.DensityUtils;
import unnamed.StringUtil;
import unnamed.TimePopupHelper2;
import unnamed.DateUtil;
import unnamed.ToastUtil;
import unnamed.StringUtils;

public class MyUserInfomationActivity extends BaseActivity {
	
	/**
	 * Set to this in baseInit so that callbacks, dialogs and showForResult can use the activity.
	 */
	private MyUserInfomationActivity activity;
	private LayoutInflater inflater;
	
	private RelativeLayout companyLayout;
	private RelativeLayout headImgLayout;
	private RelativeLayout nickNameLayout;
	private RelativeLayout sexLayout;
	private RelativeLayout birthdayLayout;
	private RelativeLayout mobileLayout;
	private RelativeLayout emailLayout;

	private TextView companyNameView;
	private TextView nickNameView;
	private TextView departNameView;
	private TextView positionNameView;
	private TextView sexView;
	private TextView birthdayView;
	private TextView mobileView;

	private TextView emailView;
	private HeadImgWeight headImg;
	private TimePopupHelper2 datePicker;
	/**
	 * Holds the last date chosen in the picker and is used as the picker's start date next time;
	 * it is never set from loaded profile data, so before any pick the picker opens on today.
	 */
	private Date birthday;
	
	/**
	 * The most recently loaded User, null until the first successful load; InfoClickListener uses
	 * it to prefill the nickname and email editors and otherwise passes a prompt text.
	 */
	private User user;

	/**
	 * A new dialog is built on each showPhotoDialog call, and the dialog's sex buttons dismiss it
	 * through InfoClickListener.
	 */
	private Dialog sexDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_user_infomation);
		baseInit();
	}
	
	/**
	 * The company, head image and mobile rows get a listener, but InfoClickListener has no case
	 * for their ids, so tapping them does nothing.
	 */
	private void initViews(){
		
		companyLayout = (RelativeLayout) findViewById(R.id.my_company);
		companyLayout.setOnClickListener(new InfoClickListener());
		
		headImgLayout = (RelativeLayout) findViewById(R.id.head_img_re);
		headImgLayout.setOnClickListener(new InfoClickListener());
		
		nickNameLayout = (RelativeLayout) findViewById(R.id.nick_name_re);
		nickNameLayout.setOnClickListener(new InfoClickListener());
		
		sexLayout = (RelativeLayout) findViewById(R.id.sex_re);
		sexLayout.setOnClickListener(new InfoClickListener());
		
		birthdayLayout = (RelativeLayout) findViewById(R.id.birthday_re);
		birthdayLayout.setOnClickListener(new InfoClickListener());
		
		mobileLayout = (RelativeLayout) findViewById(R.id.mobile_re);
		mobileLayout.setOnClickListener(new InfoClickListener());
		
		emailLayout = (RelativeLayout) findViewById(R.id.email_re);
		emailLayout.setOnClickListener(new InfoClickListener());
		
		companyNameView = (TextView) findViewById(R.id.company_name);
		nickNameView = (TextView) findViewById(R.id.nick_name);
		departNameView = (TextView) findViewById(R.id.depart_name);
		positionNameView = (TextView) findViewById(R.id.position_name);
		sexView = (TextView) findViewById(R.id.sex);
		birthdayView = (TextView) findViewById(R.id.birthday);
		mobileView = (TextView) findViewById(R.id.mobile);
		emailView = (TextView) findViewById(R.id.email);
		headImg = (HeadImgWeight) findViewById(R.id.user_head_img);
		
		// The info block stays hidden until loadUserInfo's fail or success callback reveals it.
		findViewById(R.id.user_info_li).setVisibility(View.GONE);
		findViewById(R.id.mobile_tip).setVisibility(View.GONE);
	}
	
	

	/**
	 * A null date does nothing. For example, actionType 1 and dateType 1 write the formatted date
	 * into v, keep it in birthday and save it under "birthday"; any other dateType saves it under
	 * "join_date" and leaves birthday unchanged.
	 */
	private void updateDateField(int actionType, Date out, View v, int dateType) {
		if (out != null) {
			if (actionType == 1) {
				TextView tv = (TextView) v;
				tv.setText(DateUtil.dateFormatYYYYmmdd(out));
			}
			if(dateType == 1)
			{
				birthday = out;
				saveUserField("birthday", DateUtil.dateFormatYYYYmmdd(out));
			}
			else
			{
				saveUserField("join_date", DateUtil.dateFormatYYYYmmdd(out));
			}
		}

	}
	
	/**
	 * Taken from DataManager in initTitle; saveUserField and loadUserInfo read its user id and
	 * visit id, so both depend on initTitle having run first.
	 */
	private User currentUser = null;
	private boolean isLoaded = false;
	
	/**
	 * Sends one key/value pair. A reply with code "200" shows a success toast and reloads the
	 * profile so the views show the server's values; any other code shows a failure toast, and the
	 * fail callback only closes the dialog.
	 */
	private void saveUserField(final String key, final String value) {
		LoadingDialog.showWaittingDialog(activity);
		UserApi3.getIns().editInfo(currentUser.getUser_id(), currentUser.getVisit_id(), key, value,
				new Callback<String>() {
						
					@Override
					public boolean fail(String url, String errmsg) {
						LoadingDialog.closeWaittingDialog();
						return false;
					}


					@Override
					public void successful(String url, String data) {
						LogUtil.w("login_post", data);
						LoadingDialog.closeWaittingDialog();
						try {
							JSONObject json = new JSONObject(data);
							String code = json.getString("code");
							
							if (code.equals("200")) {
								ToastUtil.show("修改成功");
								loadUserInfo();
							} else {
								ToastUtil.show("修改失败");
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show("网络异常");
						}
					}

				});
	}
	
	/**
	 * title, name and key go to UpdateUserInforActivity as extras; key is the server field name
	 * ("nick" or "email"), and request code 1 is the one onActivityResult answers by reloading.
	 */
	private void startUpdateActivity(String title, String str, String key) {
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		bundle.putString("name", str);
		bundle.putString("key", key);
		showForResult(activity, UpdateUserInforActivity.class, bundle,1, true);
	}
	
	/**
	 * The popup is always anchored on birthdayLayout. v and dateType are passed through to
	 * updateDateField, and both callbacks return focus to the birthday row and drop the helper
	 * reference so the next tap builds a new one.
	 */
	private void showDatePicker(Date workTime, int popupType, final View v, final int dateType) {
		datePicker = new TimePopupHelper2(MyUserInfomationActivity.this, birthdayLayout, new Date(),TimePopupWindow.Type.YEAR_MONTH_DAY);

		datePicker.setmInterface(new TimePopupHelper2.TimeSelectCallback() {

			@Override
			public void callBackForData(int actionType, Date out, boolean success, String result) {
				updateDateField(actionType, out,v,dateType);
				birthdayLayout.requestFocus();
				datePicker = null;
			}

			@Override
			public void cancel(int cancelKind) {
				birthdayLayout.requestFocus();
				datePicker = null;
			}
		});
		datePicker.setDefaultDate(workTime);
		datePicker.startPopou(popupType);
	}
	
	/**
	 * The UserApi3 profile load. It is run at start, after each successful field save and after a
	 * RESULT_OK for request code 1.
	 */
	private void loadUserInfo(){
		
		LoadingDialog.showWaittingDialog(activity);
		UserApi3.getIns().getInfo(currentUser.getUser_id(), currentUser.getVisit_id(), new Callback<String>() {
			
			@Override
			public boolean fail(String url, String errmsg) {
				// The block is revealed even on failure, showing the layout's defaults.
				findViewById(R.id.user_info_li).setVisibility(View.VISIBLE);
				LoadingDialog.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String url, String data) {
				findViewById(R.id.user_info_li).setVisibility(View.VISIBLE);
				LoadingDialog.closeWaittingDialog();
				LogUtil.w("http_post", data);
				if (!TextUtils.isEmpty(data)) {
					LogUtil.w("http_post", data);
					try {
						JSONObject json = new JSONObject(data);
						String code = json.getString("code");
						if (code.equals("200")) {
							String result = json.getString("data");
							
							TypeToken<LoginInfoBean> resultToken = new TypeToken<LoginInfoBean>() {};
							Gson gson = new Gson();
							LoginInfoBean resultBean = gson.fromJson(result, resultToken.getType());
							if (resultBean != null) {
								User user2 = resultBean.getUser();
								
								user2.setToken("11255444");
								// If the response has a blank user_id, id is used in its place, so
								// the saved User always carries an id when either field is
								// present.
								if (StringUtil.isBlank(user2.getUser_id())) {
									user2.setUser_id(user2.getId());
								}
								// name is overwritten with nick, so the nickname view and the head
								// image placeholder both show the nickname.
								user2.setName(user2.getNick());
								user = user2;
								user2.setVip(resultBean.getVip());
								user2.setCompany(resultBean.getCompany());
								user2.setVip(resultBean.getVip());
								user2.setVersion(resultBean.getVersion());
								user2.setVersion_flag(resultBean.getVersion_flag());
								user2.setIs_trial(resultBean.getIs_trial());
								user2.setTrial_end_date(resultBean.getTrial_end_date());
								// The complete loaded User is stored through UserInfoDAO, while
								// the DataManager user below receives only some of its fields.
								UserInfoDAO.saveUser(user2);
								
								// Only logo, name, nick, sex, birthday and email are copied into
								// the cached user; its other fields, such as user id and visit id,
								// keep their values for later requests.
								User userBean = DataManager.getInstance(AijuApplication.getInstance()).getUser();
								userBean.setLogo(user2.getLogo());
								userBean.setName(user2.getNick());
								userBean.setNick(user2.getNick());
								userBean.setSex(user2.getSex());
								userBean.setBirthday(user2.getBirthday());
								userBean.setEmail(user2.getEmail());
								DataManager.getInstance(AijuApplication.getInstance()).setUser(userBean);
								// With no company object in the response, the company view keeps
								// whatever refreshCompanyName last wrote.
								if (user2.getCompany() != null) {
									companyNameView.setText(StringUtils.setText(user2.getCompany().getCompany_name(), "未设置"));
								}
								nickNameView.setText(StringUtils.setText(user2.getName(), "未设置"));
								
								// "1" shows 男 and "2" shows 女; "0", any other value or an empty
								// value shows 未设置. These codes match what the sex dialog buttons
								// send.
								if(!TextUtils.isEmpty(user2.getSex())){
									if(user2.getSex().equals("1")){
										sexView.setText("男");
									}else if(user2.getSex().equals("2")){
										sexView.setText("女");
									}else{
										sexView.setText("未设置");
									}
								}else{
									sexView.setText("未设置");
								}
								birthdayView.setText(StringUtils.setText(user2.getBirthday(), "未设置"));
								mobileView.setText(StringUtils.setText(user2.getPhone(), "未设置"));
								emailView.setText(StringUtils.setText(user2.getEmail(), "未设置"));
								headImg.setData(user2.getLogo(), user2.getName(), 50, 50);
							}
						}
					} catch (Exception ex) {
						ex.printStackTrace();
						ToastUtil.show("网络异常");
					}
				}
			}
		});
	}
	 /**
	  * Runs on every resume and reads the cached user, so a company name changed elsewhere shows
	  * on return; a load still in progress can overwrite it afterwards from the response.
	  */
	 private void refreshCompanyName() {
		User userBean = DataManager.getInstance(AijuApplication.getInstance()).getUser();
		companyNameView.setText(StringUtils.textIsNull(userBean.getCompany_name(), "未设置"));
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
		refreshCompanyName();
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
		currentUser = DataManager.getInstance(mContext).getUser();
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}
	
	
	class InfoClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.nick_name_re:
				startUpdateActivity("修改昵称",
						user != null ? user.getName() : "输入昵称"
						, "nick");
				break;
			case R.id.sex_re:
				showPhotoDialog();
				break;
			case R.id.birthday_re:
				// The picker opens on the last picked birthday, or on today when none has been
				// picked yet.
				if(birthday!=null)
				{
					showDatePicker(birthday, 1,birthdayView,1);
				}
				else{
					showDatePicker(new Date(), 1,birthdayView,1);
				}
				break;
			case R.id.email_re:
				startUpdateActivity("修改邮箱",
						user != null ? user.getEmail() : "输入邮箱"
						, "email");
				break;
			case R.id.manBt:
				// The sex codes sent are "1", "2" and "0", and loadUserInfo turns them back into
				// 男, 女 and 未设置.
				saveUserField("sex", "1");
				sexDialog.dismiss();
				break;
			case R.id.womenBt:
				saveUserField("sex", "2");
				sexDialog.dismiss();
				break;
			case R.id.nosetBt:
				saveUserField("sex", "0");
				sexDialog.dismiss();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// data is read before resultCode is checked; a result that comes back with no Intent
		// skips the read.
		if (data != null) {
			data.getStringExtra("result");
		}
		// Only a RESULT_OK for request code 1 (the nickname and email editors) triggers a reload;
		// every other result is ignored.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {
			case 1:
				loadUserInfo();
				break;
			}
			break;
		}
	}
	
	
	/**
	 * The dialog's layout is inflated and stretched to the display width, then its window is
	 * pinned full width to the bottom of the screen; outside taps cancel it, and its key listener
	 * consumes every key.
	 */
	public void showPhotoDialog() {
		sexDialog = new Dialog(MyUserInfomationActivity.this, R.style.more_dialog);
		View photodialogView = LinearLayout.inflate(MyUserInfomationActivity.this, R.layout.sexlayout, null);
		sexDialog.setContentView(photodialogView);
		//设置 dialog 宽度
		photodialogView.getLayoutParams().width = DensityUtils.getDisplaywidthPixels();
		Button manBt = (Button) photodialogView.findViewById(R.id.manBt);
		Button womenBt = (Button) photodialogView.findViewById(R.id.womenBt);
		Button nosetBt = (Button) photodialogView.findViewById(R.id.nosetBt);
		// x is reset to 0, and width MATCH_PARENT with bottom gravity makes the dialog's window
		// span the screen along the bottom edge.
		WindowManager.LayoutParams params = sexDialog.getWindow().getAttributes();
		params.x = 0;
		params.width = WindowManager.LayoutParams.MATCH_PARENT;
		params.gravity = Gravity.BOTTOM;
		sexDialog.onWindowAttributesChanged(params);

		manBt.setOnClickListener(new MyUserInfomationActivity.InfoClickListener());
		womenBt.setOnClickListener(new MyUserInfomationActivity.InfoClickListener());
		nosetBt.setOnClickListener(new MyUserInfomationActivity.InfoClickListener());

		// 点击 dialog 外部时取消 dialog
		sexDialog.setCanceledOnTouchOutside(true);
		sexDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		// 设置dialog 隐藏时回调函数
		sexDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
			}
		});

		sexDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				// 拦截所有按键,包括返回键
				return true;
			}
		});
		sexDialog.show();
	}
	
	
}
