/*
 * Shows the current user's request to join a company and offers the one next step that fits its
 * state. baseInit binds the views with the action areas hidden. loadApplyStatus then fills name
 * and remark from the launching intent and replaces them, together with status and applyId, from
 * the server's apply list. performAction reads those fields when the single action button is
 * tapped: a pending request is cancelled on the server and reloaded, an accepted one moves on to
 * nickname entry, and a refused or cancelled one goes back to company selection.
 */
package com.qualerix.dianshangbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.ui.model.SearchComModel;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.ecbao.R;
import com.google.gson.Gson;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class AppJoinCompanyTwoActivity extends BaseActivity {
	private AppJoinCompanyTwoActivity activity;
	private LinearLayout dealLayout,nickLayout,manageLayout;
	private EditText nickNameInput;
	private TextView applyNameView,remarkNameView,applyStatusView;
	private TextView actionView,agreeView,refuseView;
	private String word,remarks;
	private int status = 0;//1待审核，2同意，3拒绝，5取消
	/**
	 * Stays "0" until a server response supplies the real id, which the cancel request sends.
	 */
	private String applyId = "0";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_app_join_company_two);
		baseInit();
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		activity = this;
		initTitle();
		bindViews();
		loadApplyStatus();
	}

	private void bindViews(){
		dealLayout = (LinearLayout)findViewById(R.id.login_deal);
		dealLayout.setOnClickListener(new LoginDealClickListener());
		applyNameView = (TextView)findViewById(R.id.apply_name);
		remarkNameView = (TextView)findViewById(R.id.remark_name);
		applyStatusView = (TextView)findViewById(R.id.apply_status);
		nickLayout = (LinearLayout)findViewById(R.id.nick_li);
		nickNameInput = (EditText)findViewById(R.id.nick_name);
		manageLayout = (LinearLayout)findViewById(R.id.manage_deal);
		agreeView = (TextView)findViewById(R.id.tongyi);
		refuseView = (TextView)findViewById(R.id.jujue);
		actionView = (TextView)findViewById(R.id.action_deal);
		// Nothing actionable is shown until the server status arrives and loadApplyStatus reveals
		// the fitting rows.
		dealLayout.setVisibility(View.GONE);
		nickLayout.setVisibility(View.GONE);
		manageLayout.setVisibility(View.GONE);
	}
	//加载申请状态信息
	private void loadApplyStatus(){
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// Intent values give a first display while the request runs; a missing status extra reads
		// as 0.
		status = bundle.getInt("status");
		word = bundle.getString("word");
		remarks = bundle.getString("remarks");
		applyNameView.setText(word);
		remarkNameView.setText(remarks);

		LoadingDialog.showWaittingDialog(activity);
		UserApi.getIns().getApplyList("" + UserCenter.getIns().getUserId(), new Callback<String>() {
			@Override
			public boolean fail(String method, String url) {
				return false;
			}

			@Override
			public void successful(String method, String json) {
				LoadingDialog.closeWaittingDialog();
				LogUtil.w("apply", json);

				try {
					JSONObject jsonObj = new JSONObject(json);
					if (jsonObj.getString("code").equals("0")) {
						// The response nests twice: "data" holds a JSON object as a string, and
						// its "result" string is what Gson maps onto SearchComModel.
						JSONObject object = new JSONObject(jsonObj.getString("data"));
						String data = object.getString("result");
						Gson gson = new Gson();
						SearchComModel model = gson.fromJson(data, com.qualerix.dianshangbao.ui.model.SearchComModel.class);
						if (model != null) {
							applyNameView.setText(model.getCompany_name());
							remarkNameView.setText(model.getRemark());
							applyId = model.getApply_id();
							// Storing the server status here decides which branch performAction
							// takes on the next tap.
							status = model.getStatus();
							// Pending shows a cancel button on red, accepted adds the nickname
							// row, and refused and cancelled both offer reapplying. Any other
							// status leaves the views as they were.
							if (model.getStatus() == 1) {
								applyStatusView.setText("待审核");
								applyStatusView.setTextColor(activity.getResources().getColor(R.color.color_fdb502));
								dealLayout.setVisibility(View.VISIBLE);
								dealLayout.setBackgroundResource(R.drawable.red_shape);
								actionView.setText("取消申请");
								manageLayout.setVisibility(View.GONE);
								nickLayout.setVisibility(View.GONE);
							} else if (model.getStatus() == 2) {
								applyStatusView.setText("同意");
								applyStatusView.setTextColor(activity.getResources().getColor(R.color.color_00cc8b));
								manageLayout.setVisibility(View.GONE);
								nickLayout.setVisibility(View.VISIBLE);
								dealLayout.setVisibility(View.VISIBLE);
								dealLayout.setBackgroundResource(R.drawable.login_button_shape);
								actionView.setText("填写团队昵称");
							} else if (model.getStatus() == 3) {
								applyStatusView.setText("拒绝");
								applyStatusView.setTextColor(activity.getResources().getColor(R.color.color_ec4545));
								manageLayout.setVisibility(View.GONE);
								nickLayout.setVisibility(View.GONE);
								dealLayout.setVisibility(View.VISIBLE);
								dealLayout.setBackgroundResource(R.drawable.login_button_shape);
								actionView.setText("重新申请");
							} else if (model.getStatus() == 5) {
								applyStatusView.setText("取消");
								applyStatusView.setTextColor(activity.getResources().getColor(R.color.color_ec4545));
								manageLayout.setVisibility(View.GONE);
								nickLayout.setVisibility(View.GONE);
								dealLayout.setVisibility(View.VISIBLE);
								dealLayout.setBackgroundResource(R.drawable.login_button_shape);
								actionView.setText("重新申请");
							}
						}
					} else {
						ToastUtil.show("请求失败");
					}
				} catch (Exception e) {
					e.printStackTrace();
					ToastUtil.show("网络异常");
				}
			}
		}, String.class);
	}
	private void performAction(){
		// Only statuses 1, 2, 3 and 5 act; any other value, such as the default 0, makes a tap do
		// nothing.
		if(status == 1){//取消申请
			LoadingDialog.showWaittingDialog(activity);
			UserApi.getIns().cancleCompany(applyId, "" + UserCenter.getIns().getUserId(), new Callback<String>() {
				@Override
				public boolean fail(String method, String url) {
					return false;
				}

				@Override
				public void successful(String method, String json) {
					LoadingDialog.closeWaittingDialog();
					LogUtil.w("login_post", json);

					try {
						JSONObject jsonObj = new JSONObject(json);
						if (jsonObj.getString("code").equals("0")) {
							ToastUtil.show("取消成功");
							// Reloading refreshes status from the server, so the button changes to
							// match whatever the cancelled request now reports.
							loadApplyStatus();
						} else {
							ToastUtil.show("操作失败");
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtil.show("网络异常");
					}
				}
			}, String.class);
		}else if(status == 2){//同意
			Bundle bundle = new Bundle();
			bundle.putString("action", "apply");
			BaseActivity.show(activity, WriteNickNameActivity.class, bundle);
			// Each navigation branch finishes this screen, so going back from the next screen does
			// not return here.
			finish();
		}else if(status == 3){//拒绝
			BaseActivity.show(activity, ApplyCompanyActivity.class, null);
			finish();
		}else if(status == 5){
			BaseActivity.show(activity, ApplyCompanyActivity.class, null);
			finish();
		}
	}
	class LoginDealClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.login_deal:
					performAction();
					break;

			}
		}

	}
	@Override
	protected void backTextOnClick() {
		// Back leads explicitly to LoginActivity and closes this screen, rather than returning to
		// whichever screen opened it.
		BaseActivity.show(activity, LoginActivity.class, null);
		finish();
	}

	@Override
	protected void initTitle() {
		setCompanyHide();
		setBack_imgHide();
		setBack_textShow();
		setTitleShow();
		setSearchHide();
		setRightHide();

		setTitleContent("审核状态");
		setBackTextContent("返回登录");
	}

}
