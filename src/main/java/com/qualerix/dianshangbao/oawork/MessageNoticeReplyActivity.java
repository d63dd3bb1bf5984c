/*
 * Shows the user's received replies in a pull-to-refresh list, fetched with the type from the
 * intent and the current page. baseInit sets the title and views, starts the page-1 load, then
 * sends a mark-read request whose result is ignored. keepData is true when onCreate finishes, so
 * the first onStart does not load a second time; onStop clears it, so each later onStart empties
 * the adapter and reloads page 1. Leaving through the back key or the title back button calls
 * DataListManager.notifyPUpdate("msg") before finishing.
 */
package com.qualerix.dianshangbao.oawork;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.MessageReplyAdapter;
import com.qualerix.dianshangbao.oawork.model.MessageReplyModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.DsbListView;
import com.qualerix.weidiget.DsbListView.DsbListViewListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.LoadingDialog;
import unnamed.FileUtils;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.DataListManager;

/**
 * 收到的回复
 */
public class MessageNoticeReplyActivity extends BaseActivity {

	private MessageNoticeReplyActivity activity;
	private DsbListView listView;

	private MessageReplyAdapter adapter;
	private ImageView noDataTip;

	private String userId = "0";
	boolean autoRefresh = false;
	boolean canLoadMore = true;
	/**
	 * Sent with each request and raised by one after code "0". Every load in this class follows a
	 * reset to 1, so the request always asks for page 1.
	 */
	private int page = 1;
	private boolean noMoreData = false;
	private int type = 0;
	private List<MessageReplyModel> replyList = null;
	private String imNo = "";

	/**
	 * Requires extras with "type", "userid" and "im_no"; type is sent with every request.
	 */
	private void initView() {
		Bundle b = new Bundle();
		b = this.getIntent().getExtras();
		type = b.getInt("type");
		userId = b.getString("userid");
		imNo = b.getString("im_no");

		noDataTip=(ImageView)findViewById(R.id.no_data_tip);
		listView = (DsbListView) findViewById(R.id.message_notice_listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setXListViewListener(new DsbListViewListener() {

			@Override
			public void onShowTopView(int position) {

			}

			@Override
			public void onRefresh() {
				noMoreData = false;
				page = 1;
				loadData(true);
			}

			// Load-more does not fetch anything; it only closes the footer indicator.
			@Override
			public void onLoadMore() {
				stopLoading();
			}
		});

		adapter = new MessageReplyAdapter(activity);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

	}

	/**
	 * refresh true replaces the rows and false appends. Each caller in this class passes true.
	 */
	private void loadData(final boolean refresh) {
		LoadingDialog.showWaittingDialog(activity);
		ApiManager.getIns().getMessageReplyList(

		DataManager.getInstance(AijuApplication.getInstance()).getUser()
				.getVisit_id(),
				DataManager.getInstance(AijuApplication.getInstance())
						.getUserID() + "", type, page, new Callback<String>() {

					@Override
					public void successful(String tag, String responseStr) {
						LoadingDialog.closeWaittingDialog();
						FileUtils.writeLog(responseStr);
						LogUtil.w("work_post", responseStr);
						try {
							JSONObject json = new JSONObject(responseStr);

							if (json.getString("code").equals("0")) {
								page = page + 1;
								JSONObject data = new JSONObject(
										json.getString("data"));

								// result is either a JSON array of MessageReplyModel or a
								// placeholder string such as "暂无数据".
								String result = data.getString("result");

								// For example, "12" gives 12, while "" or the text "null" gives 0.
								// A non-numeric value throws and is caught below as a network
								// error.
								int total_records = 0;
								if (!TextUtils.isEmpty(data.getString("total_records"))
										&& !data.getString("total_records").equals("null"))
									total_records = Integer.valueOf(data
											.getString("total_records"));

								Gson gson = new Gson();
								if (!TextUtils.isEmpty(result)&&!result.equals("暂无数据")) {
									replyList = gson
											.fromJson(
													result,
													new TypeToken<List<MessageReplyModel>>() {
													}.getType());
									// On refresh, a non-empty list replaces the rows and shows the
									// list. An empty array shows the tip but keeps the old rows.
									if (refresh) {
										

										if (replyList != null
												&& replyList.size() > 0) {
											listView.setVisibility(View.VISIBLE);
											noDataTip.setVisibility(View.GONE);
											adapter.clear();
											adapter.addItemLast(replyList);
											adapter.notifyDataSetChanged();
										}else{
											listView.setVisibility(View.GONE);
											noDataTip.setVisibility(View.VISIBLE);
											
										}

									} else {
										if (replyList != null
												&& replyList.size() > 0) {
											adapter.addItemLast(replyList);
											adapter.notifyDataSetChanged();
										}
									}
								} else if (refresh) {
									adapter.clear();
									adapter.notifyDataSetChanged();
									listView.setVisibility(View.GONE);
									noDataTip.setVisibility(View.VISIBLE);
								}

								if (refresh) {
									stopLoading();
									listView.setmTotalItemCount();
								} else {
									stopLoading();
								}

							} else {
								if (refresh) {
									stopLoading();
									listView.setmTotalItemCount();
								} else {
									stopLoading();
								}
								// Any non-zero code hides the list, on refresh and append alike.
								listView.setVisibility(View.GONE);
								noDataTip.setVisibility(View.VISIBLE);
							}

						} catch (Exception localException) {
							// Parse failures stop the indicators and show a toast but leave list
							// and tip visibility as they were.
							localException.printStackTrace();
							if (refresh) {
								stopLoading();
								listView.setmTotalItemCount();
							} else {
								stopLoading();
							}
							ToastUtil.show("网络异常");
						}
					}

					@Override
					public boolean fail(String tag, String responseStr) {
						// A failed request closes the dialog and stops the indicators without
						// changing what is shown.
						LoadingDialog.closeWaittingDialog();
						if (refresh) {
							stopLoading();
							listView.setmTotalItemCount();
						} else {
							stopLoading();
						}
						return false;
					}

				}, String.class);
	}

	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setNoMoreData(noMoreData);
	}
	
	/**
	 * Sends "0", "1" and the user id. Both callbacks ignore the outcome, and the request runs
	 * alongside the list load with no fixed order between them.
	 */
	private void markRead() {
		ApiManager.getIns().pushMessageEditRead("0", "1",
				"" + DataManager.getInstance(AijuApplication.getInstance()).getUserID(), new Callback<String>() {

					@Override
					public boolean fail(String tag, String responseStr) { 
						return false;
					}

					@Override
					public void successful(String tag, String responseStr) {
					}

				}, String.class);
	}
	@Override
	protected void baseInit() {
		super.baseInit();
		activity = this;
		initTitle();

		initView();
		loadData(true);
		markRead();
	}

	// 标题
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setChat_setShow();
		setTitleContent("收到的回复");
		setChat_setReplace(R.drawable.message_home_center_setting);
		setRightShow();
		setRightShow(R.drawable.message_home_center_setting);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notice_reply);
		// Set before baseInit so that the onStart following onCreate skips its reload, since
		// baseInit already loads.
		keepData = true;
		baseInit();

	}

	/**
	 * Activity销毁执行的方法
	 */
	@Override
	protected void onDestroy() {

		super.onDestroy();
	}

	/**
	 * 获取当然Activity执行返回的信息
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		final String resultStr = data.getStringExtra("result");

		// Only RESULT_OK enters the inner switch, and that switch has no cases, so no returned
		// result changes this screen.
		switch (resultCode) {
		case RESULT_OK:
			switch (requestCode) {

			}
			break;
		}
	}

	private boolean keepData;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event notifies listeners and finishes; repeats and other keys go
		// to the base class.
		boolean consumed = false;
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			DataListManager.getIns().notifyPUpdate("msg");
			finish();
			consumed = true;
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	/**
	 * 再次进入Activity执行的方法
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	/**
	 * Activity恢复时执行的方法
	 */
	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onStart() {
		super.onStart();
		// After the activity has stopped once, the adapter is emptied on the next start and
		// reloaded from page 1.
		if (!keepData) {
			adapter.clear();
			noMoreData = false;
			page = 1;
			loadData(true);
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stopping clears keepData, so the list is reloaded from page 1 when the user comes back.
		keepData = false;
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

	}

	@Override
	protected void titleBtnBack() {
		DataListManager.getIns().notifyPUpdate("msg");
		finish();
	}

	// 打开消息设置
	@Override
	protected void titleSetOnClick() {
		Bundle b = new Bundle();
		// type 2 tells the settings screen it was opened from the reply screen.
		b.putInt("type", 2);
		b.putString("userid", userId);
		b.putString("im_no", imNo);
		activity.show(activity, MessageSettingActivity.class, b);
	}
}
