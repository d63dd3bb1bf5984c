/*
 * Shows a message-notice screen whose title and request depend on the "type" extra, and splits one
 * server response into two sections. Pending items (to_deal) are inflated by hand into a header
 * LinearLayout, and handled items (has_deal) go through the adapter into a pull-to-refresh list.
 * baseInit must set activity and inflater and call initView before loadData, because the response
 * callback writes into the views and adapter that initView creates. Tapping a pending row calls
 * ChatManager.updateUnread with a code and opens a detail or approval screen chosen by the item's
 * scene type.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.adapter.MessageNoticeAdapter;
import com.qualerix.dianshangbao.oawork.model.MessageNoticeModel;
import com.qualerix.dianshangbao.ui.ApplyDealActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.DsbListView;
import com.qualerix.weidiget.DsbListView.DsbListViewListener;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.LoadingDialog;
import unnamed.FileUtils;
import unnamed.LogUtil;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * 通知公告
 */
public class MessageNoticeActivity extends BaseActivity {

	/**
	 * Self-reference assigned in baseInit, passed to the adapter, the dialog and the screen
	 * launches made from inner callbacks.
	 */
	private MessageNoticeActivity activity;
	/**
	 * Set in baseInit before initView runs; both the header and every pending row are inflated
	 * with it.
	 */
	private LayoutInflater inflater;

	private LinearLayout noticeLayout;
	private LinearLayout headLayout;
	private LinearLayout areaLayout;
	private DsbListView listView;
	private ImageView noDataTip;
	private MessageNoticeAdapter adapter;

	private String userId = "0";
	boolean autoRefresh = false;
	boolean canLoadMore = true;
	/**
	 * Raised by one after each response with code "0" and reset to 1 on refresh, but
	 * getPushMessageList is not given it, so every request fetches the same data.
	 */
	private int page = 1;
	private boolean noMoreData = false;
	private int type = 0;
	private List<MessageNoticeModel> messageList = null;
	/**
	 * Turns true when either section receives items, and nothing in this class sets it back to
	 * false. It alone decides between showing the list and showing noDataTip.
	 */
	private boolean hasData = false;
	private String imNo = "";

	/**
	 * Requires the launching intent to carry extras with "type", "userid" and "im_no";
	 * titleSetOnClick later passes userId and imNo on.
	 */
	private void initView() {
		Bundle b = new Bundle();
		b = this.getIntent().getExtras();
		type = b.getInt("type");
		userId = b.getString("userid");
		imNo = b.getString("im_no");
		// initTitle has already set the general title, so this overrides it. For example, type 2
		// gives "收到回复", and 0 or any unlisted value keeps "消息通知".
		if (type == 3) {
			setTitleContent("工作汇报");
		} else if (type == 2) {
			setTitleContent("收到回复");
		} else if (type == 1) {
			setTitleContent("待处理工作");
		} else {
			setTitleContent("消息通知");
		}

		
		noDataTip=(ImageView)findViewById(R.id.no_data_tip);
		
		listView = (DsbListView) findViewById(R.id.message_notice_listview);
		// The header holds head_li, which wraps the pending rows in notice_li, and areay_li, which
		// marks the handled area. Both stay hidden until the response has items for them.
		View headView = inflater.inflate(R.layout.noticeheadlayout, null);

		noticeLayout = (LinearLayout) headView.findViewById(R.id.notice_li);
		headLayout = (LinearLayout) headView.findViewById(R.id.head_li);
		headLayout.setVisibility(View.GONE);
		areaLayout = (LinearLayout) headView.findViewById(R.id.areay_li);
		areaLayout.setVisibility(View.GONE);
		try {
			listView.addHeaderView(headView);

		} catch (Exception e) {

		}

		// Pull-to-load is enabled, but onLoadMore below only closes the footer indicator because
		// this request has no paging.
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setVerticalScrollBarEnabled(false);
		listView.setXListViewListener(new DsbListViewListener() {

			@Override
			public void onShowTopView(int position) {

			}

			@Override
			public void onRefresh() {
				// noMoreData is cleared before reloading so that stopLoading passes false to
				// setNoMoreData.
				noMoreData = false;
				page = 1;
				loadData(true);
			}

			@Override
			public void onLoadMore() {
				stopLoading();
			}
		});

		// The adapter holds only handled (has_deal) items; pending items never pass through it.
		adapter = new MessageNoticeAdapter(activity);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {

			}
		});

	}

	/**
	 * refresh true replaces the adapter's rows and false appends to them. Every call in this class
	 * passes true.
	 */
	private void loadData(final boolean refresh) {
		// Closed in both successful and fail, so each request ends with the dialog dismissed.
		LoadingDialog.showWaittingDialog(activity);
		ApiManager.getIns().getPushMessageList(

		DataManager.getInstance(AijuApplication.getInstance()).getUser()
				.getVisit_id(),
				DataManager.getInstance(AijuApplication.getInstance())
						.getUserID() + "", type, new Callback<String>() {

					@Override
					public void successful(String tag, String responseStr) {
						LoadingDialog.closeWaittingDialog();
						LogUtil.w("work_post", responseStr);
						FileUtils.writeLog(responseStr);
						try {
							// Expected shape: code, then data as a JSON string whose result field
							// is a JSON string holding to_deal and has_deal, each a JSON array of
							// MessageNoticeModel. A missing field throws and is handled in the
							// catch below.
							JSONObject json = new JSONObject(responseStr);

							// code is compared as a string. Any other value only stops the
							// indicators and leaves both sections unchanged.
							if (json.getString("code").equals("0")) {
								page = page + 1;
								JSONObject data = new JSONObject(
										json.getString("data"));
								JSONObject result = new JSONObject(
										data.getString("result"));
								Gson gson = new Gson();
								String toDealStr = result.getString("to_deal");
								// Old pending rows are removed and the header hidden first, so a
								// refresh never duplicates rows and an empty to_deal leaves the
								// header hidden.
								noticeLayout.removeAllViews();
								headLayout.setVisibility(View.GONE);
								if (!TextUtils.isEmpty(toDealStr)) {
									List<MessageNoticeModel> todealList = gson
											.fromJson(
													toDealStr,
													new TypeToken<List<MessageNoticeModel>>() {
													}.getType());

									noticeLayout.removeAllViews();
									if (todealList != null && todealList.size() > 0) {
										hasData = true;
										headLayout.setVisibility(View.VISIBLE);
										// Each pending item gets its own freshly inflated row
										// view.
										for (int i = 0; i < todealList.size(); i++) {
											View itemView = inflater.inflate(
													R.layout.item_message_notice,
													null);
											HeadImgWeight icon = (HeadImgWeight) itemView
													.findViewById(R.id.item_message_notice_icon);
											TextView title = (TextView) itemView
													.findViewById(R.id.item_message_notice_title);
											TextView detail = (TextView) itemView
													.findViewById(R.id.item_message_notice_detail);
											TextView timeTxt = (TextView) itemView
													.findViewById(R.id.item_message_notice_time);
											TextView numberTxt = (TextView) itemView
													.findViewById(R.id.item_message_notice_number);
											RelativeLayout itemlayout = (RelativeLayout) itemView
													.findViewById(R.id.item_re);
											// 第一条的外线
											View line1 = (View) itemView
													.findViewById(R.id.line1);
											// 第一条的内线
											View line2 = (View) itemView
													.findViewById(R.id.line2);
											// Every row hides line1 and shows line2, the first row
											// included.
											line1.setVisibility(View.GONE);
											line2.setVisibility(View.VISIBLE);

											icon.setData(todealList.get(i)
													.getLogo(), todealList.get(
													i).getAuthor_name(), 40, 40);
											timeTxt.setText(todealList.get(i)
													.getCreate_time());
											// A blank content value leaves the detail text as the
											// layout defines it.
											if (StringUtil
													.isNotBlank(todealList.get(
															i).getContent()))
												detail.setText(todealList
														.get(i).getContent());
											title.setText(todealList.get(i)
													.getTitle());

											// The model is stored as the row's tag, so the click
											// handler reads the item of the row that was tapped
											// instead of a loop index.
											itemlayout
													.setTag(todealList.get(i));

											itemlayout
													.setOnClickListener(new OnClickListener() {

														@Override
														public void onClick(
																View v) {
															// Route by scene_type. 1 opens DailyDetailActivity.
															// 3 opens leave approval when info_sub_type is "2"
															// and expenses approval otherwise. 90 opens
															// ApplyDealActivity with no extras. 2 opens
															// TaskDetailActivity with the id under
															// "leave_apply_id". Any other value does nothing.
															// Exceptions, such as a null info_sub_type, are only
															// printed.
															try {
																MessageNoticeModel model = (MessageNoticeModel) v
																		.getTag();
																if (model
																		.getScene_type() == 1) {
																	ChatManager
																			.getIns()
																			.updateUnread(
																					"-10005" );
																	DailyDetailActivity
																			.launch(activity,
																					""
																							+ model.getScene_id(),
																					1, 0,
																					-1,
																					-1,
																					null);
																} else if (model
																		.getScene_type() == 3) {
																	ChatManager
																			.getIns()
																			.updateUnread(
																					"-10001");
																	Bundle b = new Bundle();

																	if (model
																			.getInfo_sub_type()
																			.equals("2")) {
																		b.putString(
																				"leave_apply_id",
																				""
																						+ model.getScene_id());

																		activity.show(
																				activity,
																				LeaveApprovalActivity.class,
																				b);
																	} else {
																		b.putString(
																				"expenses_apply_id",
																				""
																						+ model.getScene_id());

																		activity.show(
																				activity,
																				ExpensesApprovalActivity.class,
																				b);
																	}
																} else if (model
																		.getScene_type() == 90) {
																	activity.show(
																			activity,
																			ApplyDealActivity.class,
																			null);
																} else if (model
																		.getScene_type() == 2) {
																	ChatManager
																			.getIns()
																			.updateUnread(
																					"-10001");
																	Bundle b = new Bundle();
																	b.putString(
																			"leave_apply_id",
																			""
																					+ model.getScene_id());

																	activity.show(
																			activity,
																			TaskDetailActivity.class,
																			b);
																}
															} catch (Exception e) {
																e.printStackTrace();
															}
														}
													});

											noticeLayout.addView(itemView);
										}

									}

								}
								
								// The placeholder text "暂无数据" is treated like an empty value, so
								// it never reaches Gson.
								String deal=result.getString("has_deal");
								LogUtil.w("deal", deal);
								if (!TextUtils.isEmpty(deal)&&!deal.equals("暂无数据")) {
									messageList = gson
											.fromJson(
													deal,
													new TypeToken<List<MessageNoticeModel>>() {
													}.getType());
									// On refresh, an empty parsed list leaves the previous adapter
									// rows in place. Only a non-empty list clears them and
									// replaces them.
									if (refresh) {

										if (messageList != null
												&& messageList.size() > 0) {
											hasData = true;
											areaLayout.setVisibility(View.VISIBLE);
											adapter.clear();
											adapter.addItemLast(messageList);
											adapter.notifyDataSetChanged();
										}

									} else {
										if (null != messageList
												&& messageList.size() > 0) {
											adapter.addItemLast(messageList);
											adapter.notifyDataSetChanged();
										}
									}
								}

								// Indicators are stopped on every path, and setmTotalItemCount is
								// called only after a refresh.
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

							}

						} catch (Exception localException) {
							// JSON or Gson failures land here and show the "网络异常" toast. Rows
							// already built before the failure stay on screen.
							localException.printStackTrace();
							if (refresh) {
								stopLoading();
								listView.setmTotalItemCount();
							} else {
								stopLoading();
							}
							ToastUtil.show("网络异常");
						}
						// Runs after success and after parse errors, but not after fail, which
						// leaves visibility unchanged.
						if(hasData){
							

							listView.setVisibility(View.VISIBLE);
							noDataTip.setVisibility(View.GONE);
						}else{
							
							
							listView.setVisibility(View.GONE);
							noDataTip.setVisibility(View.VISIBLE);
							
						}
					}

					@Override
					public boolean fail(String tag, String responseStr) {
						// A failed request only closes the dialog and stops the indicators;
						// neither section is touched.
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

	/**
	 * Ends both the refresh and load-more indicators and passes the current noMoreData to the
	 * list. Within this class that value is only ever set to false.
	 */
	private void stopLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setNoMoreData(noMoreData);
	}

	/**
	 * 执行一些初始化操作
	 */
	@Override
	protected void baseInit() {
		super.baseInit();

		// These must be set before initView and loadData, which use both.
		activity = this;
		this.inflater = LayoutInflater.from(activity);
		initTitle();

		initView();
		loadData(true);
	}

	// 标题
	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setChat_setShow();
		// The default title; initView runs after this and replaces it according to type.
		setTitleContent("消息通知");
		setChat_setReplace(R.drawable.message_home_center_setting);
		setRightShow();
		setRightShow(R.drawable.message_home_center_setting);

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_notice);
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
	 * Activity暂停执行的方法
	 */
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

	/**
	 * Activity开始时执行的方法
	 */
	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Activity停止时执行的方法
	 */
	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	// 打开消息设置
	@Override
	protected void titleSetOnClick() {
		Bundle b = new Bundle();
		// type 1 tells the settings screen it was opened from this notice screen; the reply screen
		// sends 2.
		b.putInt("type", 1);
		b.putString("userid", userId);
		b.putString("im_no", imNo);
		activity.show(activity, MessageSettingActivity.class, b);
	}
}
