/*
 * Shows a new employee's application to someone reviewing it. bindViews reads the
 * MessageNoticeModel passed as the "user" extra and binds the views. loadApplyInfo then asks the
 * server for the apply list of that notice's author and fills in name, remark, creation and change
 * times and a coloured status. The agree and refuse buttons route through DealClickListener to
 * handlers that act only once both the notice and the loaded application are present.
 */
package com.qualerix.dianshangbao.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.model.MessageNoticeModel;
import com.qualerix.dianshangbao.ui.model.SearchComModel;
import com.qualerix.ecbao.R;
import com.google.gson.Gson;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;

public class ApplyDealActivity extends BaseActivity {
	private ApplyDealActivity activity;
	private TextView applyNameView,remarkView,applyTimeView;
	private TextView statusView,modifyTimeView;
	private LinearLayout manageLayout;
	private MessageNoticeModel messageNotice = null;
	private SearchComModel applyInfo = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_deal);
		baseInit();
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		activity = this;
		initTitle();
		bindViews();
		loadApplyInfo();
	}
	private void bindViews(){
		Bundle bundle = new Bundle();
		bundle = getIntent().getExtras();
		// With extras present but no "user" entry this is null, and loadApplyInfo then skips the
		// request, leaving every field blank.
		messageNotice = (MessageNoticeModel) bundle.getSerializable("user");
		applyNameView = (TextView)findViewById(R.id.apply_name);
		remarkView = (TextView)findViewById(R.id.beizhu_name);
		applyTimeView = (TextView)findViewById(R.id.apply_time);
		statusView = (TextView)findViewById(R.id.apply_status);
		modifyTimeView = (TextView)findViewById(R.id.apply_deal);
		manageLayout = (LinearLayout)findViewById(R.id.manage_deal);
		findViewById(R.id.tongyi).setOnClickListener(new DealClickListener());
		findViewById(R.id.jujue).setOnClickListener(new DealClickListener());
	}
	private void loadApplyInfo(){
		if(messageNotice != null){
			LoadingDialog.showWaittingDialog(activity);
			// The query is keyed on the notice author's id, not the current user's, so the data
			// shown belongs to that author.
			UserApi.getIns().getApplyList("" + messageNotice.getAuthor_id(), new Callback<String>() {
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
							// The "data" string is parsed again as JSON, and its "result" string
							// is what Gson maps onto SearchComModel.
							JSONObject object = new JSONObject(jsonObj.getString("data"));
							String data = object.getString("result");
							Gson gson = new Gson();
							// Kept in a field because handleAgree and handleRefuse check it before
							// acting.
							applyInfo = gson.fromJson(data, SearchComModel.class);
							if (applyInfo != null) {
								applyNameView.setText(applyInfo.getName());
								remarkView.setText(applyInfo.getRemark());
								applyTimeView.setText(applyInfo.getCreate_time());
								modifyTimeView.setText(applyInfo.getModify_time());
								// Statuses 1, 2, 3 and 5 get a label and a colour, with 3 and 5
								// sharing red; other values leave the status view empty.
								if (applyInfo.getStatus() == 1) {
									statusView.setText("待审核");
									statusView.setTextColor(activity.getResources().getColor(R.color.color_fdb502));
								} else if (applyInfo.getStatus() == 2) {
									statusView.setText("同意");
									statusView.setTextColor(activity.getResources().getColor(R.color.color_00cc8b));
								} else if (applyInfo.getStatus() == 3) {
									statusView.setText("拒绝");
									statusView.setTextColor(activity.getResources().getColor(R.color.color_ec4545));
								} else if (applyInfo.getStatus() == 5) {
									statusView.setText("取消");
									statusView.setTextColor(activity.getResources().getColor(R.color.color_ec4545));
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
	}
	private void handleAgree(){
		// A tap before the response has filled applyInfo, or with no notice, is ignored.
		if(applyInfo != null && messageNotice != null){
			LoadingDialog.showWaittingDialog(activity);
		}
	}
	private void handleRefuse(){
		// Same guard as handleAgree.
		if(applyInfo != null && messageNotice != null){
			LoadingDialog.showWaittingDialog(activity);
		}
	}
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();

		setTitleContent("新员工申请");
	}
	class DealClickListener implements View.OnClickListener {

		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.jujue:
					handleRefuse();
					break;
				case R.id.tongyi:
					handleAgree();
					break;

			}
		}

	}
}
