/*
 * Shows one work report (daily, weekly or monthly, picked by work_log_type) with its images, likes
 * and a paged reply list, and lets the user like or unlike it, comment on it, answer a reply or
 * delete their own reply. baseInit wires the views, then starts loadDetail(true) and the two
 * read-state requests. On success, posting a comment, deleting a reply and toggling the like each
 * end in loadDetail(true), which redraws the header through showDetail and replaces the adapter
 * rows; pull-up calls loadDetail(false) to append the next page. The fields page, noMoreData,
 * detail and replyTarget are shared by these paths. needNotify decides whether showDetail pushes
 * the fresh counts back to the list screen through DailyNotifier.
 */
package com.qualerix.dianshangbao.oawork;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.ClipboardManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.ResultCallback;
import com.qualerix.dianshangbao.oawork.adapter.DailyReplyAdapter;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.ConfirmDialog;
import com.qualerix.weidiget.CustomToast;
import com.qualerix.weidiget.DsbListView;
import com.qualerix.weidiget.HeadImgWeight;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.DailyDetailModel;
import com.my.baselibrary.manage.datamanage.beans.ImageModel;
import com.my.baselibrary.manage.datamanage.beans.LikePersonModel;
import com.my.baselibrary.manage.datamanage.beans.ReplyModel;
import com.my.baselibrary.manage.datamanage.beans.RequestModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppInterface;
import unnamed.DailyNotifier;
import unnamed.DepartmentUtil;
import unnamed.DisplayUtil;
import unnamed.LogFileWriter;
import unnamed.LogUtil;
import unnamed.NameSpanUtil;
import unnamed.PraiseTextHelper;
import unnamed.StringUtil;
import unnamed.TextImageUtil;
import unnamed.ToastUtil;
import unnamed.WaitingDialogUtil;

public class DailyDetailActivity extends BaseActivity {
	private LayoutInflater inflater;
	private LinearLayout praiseCollection;
	/**
	 * Set to this in baseInit and cleared in onDestroy; it is the Context for the dialogs,
	 * inflaters and animations, so initView and initCommentDialog only work once baseInit has
	 * assigned it.
	 */
	private DailyDetailActivity instance;
	private EditText commentEdit;
	private TextView sendText, cancelText, commentNumText, summaryTitle, planTitle, inputSend, praiseNum, praisePerson, praisePersonText, praisePersonCountText, praiseText;
	/**
	 * addString, deleteEditValue, getEditSelection and getEditTextViewString all read this field,
	 * and initView attaches its watcher only when it is non-null.
	 */
	private EditText inputEdit;
	private Animation buttonAnimation, layoutAnimation, applaudAnimation;
	private DsbListView commentList;
	private RelativeLayout commentRelative, praiseLayout, commentLayout;
	private HeadImgWeight headImg;
	private TextView departmentText, nameText, timeText, receiveNameText, summaryText, planText, experienceText;
	private LinearLayout imagesLayout;
	private DailyReplyAdapter replyAdapter;
	private boolean loading = false;
	/**
	 * Wall-clock milliseconds of the last submit attempt that got past the throttle; submitComment
	 * rejects a new attempt less than 3000 ms after it.
	 */
	private long lastCommentTime = 0L;
	private boolean keyboardShown = false;
	/**
	 * Replaced in initView by the "id" extra, which is null when the launching Intent did not
	 * carry it.
	 */
	private String dailyId = "0";
	private List<ReplyModel> replyList = null;
	boolean isRefresh = false;
	boolean canLoadMore = true;
	/**
	 * One-based page number sent to getDailyDetail. It is advanced after every response with code
	 * "0" and reset to 1 by each refresh path.
	 */
	private int page = 1;
	/**
	 * Set only when a load-more page returns no replies; refresh paths reset it, and stopLoading
	 * hands it to the list so pull-up stops fetching.
	 */
	private boolean noMoreData = false;
	/**
	 * Last parsed response. Load-more responses overwrite it too, so togglePraise, submitComment
	 * and the copy listeners act on whatever the latest page returned; it stays null until the
	 * first successful parse.
	 */
	private DailyDetailModel detail = null;
	private Dialog commentDialog;
	private int type = 0;
	/**
	 * Reply being answered. Null means the next submission is a top-level comment; the dialog's
	 * cancel listener and every loadDetail(true) clear it.
	 */
	private ReplyModel replyTarget;
	private String editApi = "WorkLog/edit";
	/**
	 * Row index from the "pos" extra, handed back to refreshAdapter once the read state is saved.
	 */
	private int position = 0;
	/**
	 * Being static, it holds the callback from the most recent launch and is shared by every
	 * instance of this screen.
	 */
	private static DailyDetailActivity.DailyRefreshAdapter refreshAdapter;
	private ImageView workTypeTipImg;
	/**
	 * Read from the "pid" and "cid" extras with a default of 0; showDetail forwards them to
	 * DailyNotifier only when both are zero or more.
	 */
	private int parentPosition, childPosition;
	private ScaleAnimation scaleAnimation;
	private ImageView praiseImg, commentImg, praisePersonImg;
	private TextView animationText;
	/**
	 * True only after the user changes something here (like, comment, delete), so the next
	 * showDetail reports the new counts. The first load and pull-to-refresh/load-more set it
	 * false.
	 */
	private boolean needNotify = false;

	/**
	 * The callback is stored before the activity starts because an Intent cannot carry it; the
	 * extras keys written here are the ones initView reads back.
	 */
	public static void launch(Activity activity, String id, int type, int num,
			int pid_pos, int cid_pos, DailyDetailActivity.DailyRefreshAdapter dailyRefreshAdapter) {
		Intent i = new Intent(activity, DailyDetailActivity.class);
		refreshAdapter = dailyRefreshAdapter;
		i.putExtra("id", id);
		i.putExtra("type", type);
		i.putExtra("pos", num);
		i.putExtra("pid", pid_pos);
		i.putExtra("cid", cid_pos);
		activity.startActivity(i);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// baseInit runs after setContentView so every findViewById in initView resolves against
		// this layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_daily_detail);
		baseInit();
	}

	/**
	 * Inserts at the cursor and appends when there is no cursor (-1) or it sits at or past the
	 * end. Example: text "abc", cursor 1, add "x" gives "axbc"; cursor 3 appends, giving "abcx".
	 */
	public void addString(String add) {
		int po = getEditSelection();
		if (po < 0 || po >= getEditTextViewString().length()) {
			inputEdit.append(add);
		} else {
			inputEdit.getEditableText().insert(po, add);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	/**
	 * Removes the one character just before pos, so pos must be between 1 and the text length or
	 * Editable.delete throws. Example: "abcd" with pos 3 becomes "abd".
	 */
	public void deleteEditValue(int pos) {
		inputEdit.getText().delete(pos - 1, pos);
	}

	/**
	 * Routes clicks by view id: both send buttons submit, the comment bar opens the dialog and the
	 * cancel text closes it. It keeps no state, so a new instance per view behaves the same.
	 */
	class ViewClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.daily_re_comment:
				showCommentDialog();
				break;
			case R.id.sendmsg: {
				submitComment();
			}
				break;
			case R.id.cancle_text:
				dismissCommentDialog();
				break;
			case R.id.send:
				submitComment();
				break;
			}
		}

	}

	/**
	 * Reads the launch extras first, because later code (read state, notifier, paging) depends on
	 * them; it needs instance and inflater already set by baseInit.
	 */
	private void initView() {
		dailyId = getIntent().getStringExtra("id");
		type = getIntent().getIntExtra("type", 0);
		position = getIntent().getIntExtra("pos", 0);
		parentPosition = getIntent().getIntExtra("pid", 0);
		childPosition = getIntent().getIntExtra("cid", 0);
		initCommentDialog();
		applaudAnimation = AnimationUtils.loadAnimation(this, R.anim.applaud_animation);
		praiseText = (TextView) findViewById(R.id.daily_img_prase);

		animationText = (TextView) findViewById(R.id.animation);
		// Puts the "+1/-1" text at three quarters of the screen width plus 10 px, 20 dp above the
		// bottom. On a 1080-pixel-wide display the left margin is 810 + 10 = 820 px.
		RelativeLayout.LayoutParams la = (RelativeLayout.LayoutParams) animationText.getLayoutParams();
		la.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		la.leftMargin = (int) (DisplayUtil.getDisplaywidthPixels() / 4 * 3)
				+ 10;
		la.bottomMargin = DisplayUtil.dip2px(20);
		animationText.setLayoutParams(la);

		praiseImg = (ImageView) findViewById(R.id.daily_p_img);

		RelativeLayout.LayoutParams la1 = (RelativeLayout.LayoutParams) praiseImg.getLayoutParams();
		la1.addRule(RelativeLayout.CENTER_VERTICAL);
		// The praise icon and the comment icon both sit a quarter of the width minus 20 dp from
		// the left of their own bars. At 1080 px and density 3 that is 270 - 60 = 210 px.
		la1.leftMargin = DisplayUtil.getDisplaywidthPixels() / 4 - DisplayUtil.dip2px(20);
		praiseImg.setLayoutParams(la1);

		commentImg = (ImageView) findViewById(R.id.daily_comment_imgs);
		RelativeLayout.LayoutParams lar = (RelativeLayout.LayoutParams) commentImg.getLayoutParams();
		lar.addRule(RelativeLayout.CENTER_VERTICAL);
		lar.leftMargin = DisplayUtil.getDisplaywidthPixels() / 4 - DisplayUtil.dip2px(20);
		commentImg.setLayoutParams(lar);

		praiseLayout = (RelativeLayout) findViewById(R.id.daily_re_prase);
		commentLayout = (RelativeLayout) findViewById(R.id.daily_re_comment);
		commentLayout.setOnClickListener(new ViewClickListener());
		buttonAnimation = AnimationUtils.loadAnimation(instance, R.anim.btn_anim);
		// When buttonAnimation ends, layoutAnimation is swapped for a freshly loaded instance.
		buttonAnimation.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				layoutAnimation = AnimationUtils.loadAnimation(instance, R.anim.layout_anim);
			}
		});

		layoutAnimation = AnimationUtils.loadAnimation(instance, R.anim.layout_anim);
		// Grows from nothing to 1.4 times its size about its own centre over two seconds;
		// togglePraise plays it on praiseImg after a like change succeeds.
		scaleAnimation = new ScaleAnimation(0, 1.4f, 0, 1.4f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
				0.5f);
		scaleAnimation.setDuration(2000);
		// detail is null until the first successful load, and togglePraise does nothing with null,
		// so taps before then are ignored.
		praiseLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePraise(detail);
			}
		});
		if (inputEdit != null) {
			inputEdit.addTextChangedListener(new TextWatcher() {
				private int beforenum;
				private int num;

				// Enables inputSend only while the field holds at least one character.
				public void afterTextChanged(Editable s) {
					if (s.toString().length() > 0) {
						inputSend.setEnabled(true);
					} else {
						inputSend.setEnabled(false);
					}
				}

				public void beforeTextChanged(CharSequence s, int start,
											  int count, int after) {
					beforenum = s.toString().length();
					num = after - start;
				}

				public void onTextChanged(CharSequence s, int start,
										  int before, int count) {

				}
			});
		}
		commentRelative = (RelativeLayout) findViewById(R.id.comment_relative);
		// Stays hidden until the first detail response, success or failure, makes it visible.
		commentRelative.setVisibility(View.GONE);

		commentList = (DsbListView) findViewById(R.id.morecomment_list);
		View dailyinfoHead = inflater.inflate(R.layout.dailydetailhead, null);
		praiseCollection = (LinearLayout) dailyinfoHead
				.findViewById(R.id.daily_prase_collection);
		praisePersonText = (TextView) dailyinfoHead.findViewById(R.id.daily_prase_person_text);
		headImg = (HeadImgWeight) dailyinfoHead.findViewById(R.id.head_img);
		departmentText = (TextView) dailyinfoHead.findViewById(R.id.work_report_partment);
		nameText = (TextView) dailyinfoHead.findViewById(R.id.name_text);
		timeText = (TextView) dailyinfoHead.findViewById(R.id.time_text);
		receiveNameText = (TextView) dailyinfoHead.findViewById(R.id.receive_name_text);
		summaryText = (TextView) dailyinfoHead.findViewById(R.id.total_zj);
		planText = (TextView) dailyinfoHead.findViewById(R.id.to_plan);
		experienceText = (TextView) dailyinfoHead.findViewById(R.id.xin_de);
		imagesLayout = (LinearLayout) dailyinfoHead.findViewById(R.id.imgs_li);
		commentNumText = (TextView) dailyinfoHead.findViewById(R.id.comment_num);
		summaryTitle = (TextView) dailyinfoHead.findViewById(R.id.today_zj);
		planTitle = (TextView) dailyinfoHead.findViewById(R.id.tomorrow_zj);
		praiseNum = (TextView) dailyinfoHead.findViewById(R.id.prase_num);
		praisePerson = (TextView) dailyinfoHead.findViewById(R.id.prase_person);
		workTypeTipImg = (ImageView) dailyinfoHead.findViewById(R.id.work_type_tip_img);
		praisePersonImg = (ImageView) dailyinfoHead
				.findViewById(R.id.daily_prase_person_img);
		praisePersonCountText = (TextView) dailyinfoHead
				.findViewById(R.id.daily_prase_person_text_text);
		// If adding the header throws, the error is swallowed and the list runs without the report
		// header.
		try {
			commentList.addHeaderView(dailyinfoHead);
		} catch (Exception e) {
		}
		commentList.setPullLoadEnable(true);
		commentList.setPullRefreshEnable(true);
		commentList.setVerticalScrollBarEnabled(false);
		// Pull-down restarts at page 1 and replaces the rows; pull-up fetches the next page unless
		// the last page came back empty, in which case it only closes the indicators.
		commentList.setXListViewListener(new DsbListView.DsbListViewListener() {
			@Override
			public void onShowTopView(int topVisibleItemPosition) {
			}

			@Override
			public void onRefresh() {
				noMoreData = false;
				needNotify = false;
				page = 1;
				loadDetail(true);
			}

			@Override
			public void onLoadMore() {
				if (noMoreData) {
					stopLoading();
				} else {
					needNotify = false;
					loadDetail(false);
				}
			}
		});
		// The adapter reports reply taps through replyCallback, which decides between answering
		// and deleting.
		replyAdapter = new DailyReplyAdapter(instance);
		replyAdapter.setCallBack(replyCallback);
		commentList.setAdapter(replyAdapter);
	}

	/** 底部评论 */
	@SuppressLint("InlinedApi")
	private void initCommentDialog() {
		View footer = LayoutInflater.from(instance).inflate(
				R.layout.comment_list_footer_view, null);
		commentEdit = (EditText) footer.findViewById(R.id.comment_edit);
		sendText = (TextView) footer.findViewById(R.id.send);
		sendText.setEnabled(false);
		sendText.setOnClickListener(new ViewClickListener());

		commentEdit.addTextChangedListener(new TextWatcher() {
			private int beforenum;
			private int num;

			public void afterTextChanged(Editable s) {
				if (s.toString().length() > 0) {
					sendText.setEnabled(true);
					sendText.setTextColor(instance.getResources().getColor(
							R.color.color_28b4f4));
				} else {
					sendText.setEnabled(false);
					sendText.setTextColor(instance.getResources().getColor(R.color.color_99));
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {
				beforenum = s.toString().length();
				num = after - start;
			}

			public void onTextChanged(CharSequence s, int start, int before,
									  int count) {

			}
		});

		cancelText = (TextView) footer.findViewById(R.id.cancle_text);
		cancelText.setOnClickListener(new ViewClickListener());

		commentDialog = new Dialog(instance, R.style.DialogFullscreen);
		commentDialog.setContentView(footer);

		// Clearing these two flags lets the dialog window take focus and receive soft keyboard
		// input.
		commentDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM
						| WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		commentDialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
						| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

		// Writing softInputMode here replaces the mode set just above, and assigning flags
		// replaces all window flags with FLAG_DIM_BEHIND alone; the result only takes effect
		// through onWindowAttributesChanged.
		WindowManager.LayoutParams lp = commentDialog.getWindow().getAttributes();
		lp.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE;
		lp.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
		lp.x = 0;
		lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
		lp.gravity = Gravity.BOTTOM;
		commentDialog.onWindowAttributesChanged(lp);
		commentDialog.setCanceledOnTouchOutside(true);
		// Fires only on a cancel (back key or touch outside), not on dismiss(), so
		// dismissCommentDialog leaves replyTarget and the typed text alone.
		commentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				if (replyTarget != null) {
					replyTarget = null;
				}
				clearText();
				if (commentEdit != null) {
					commentEdit.setHint("写评论 ");
				}
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
					}
				}, 50);
			}
		});
	}

	/**
	 * Does nothing when the dialog is already up. Focus and the keyboard are requested 100 ms
	 * later, after the dialog window has had time to attach.
	 */
	private void showCommentDialog() {
		if (commentDialog != null && !commentDialog.isShowing()) {
			commentDialog.show();

			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					commentEdit.requestFocus();
					InputMethodManager imm = (InputMethodManager) instance
							.getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.showSoftInput(commentEdit, 0);
				}
			}, 100);
		}
	}

	private void dismissCommentDialog() {
		if (commentDialog != null && commentDialog.isShowing()) {
			commentDialog.dismiss();
		}
	}

	/*
	 * 评论弹出
	 */
	private void showReplyDialog() {
		try {
			if (replyTarget != null && commentEdit != null) {
				showCommentDialog();
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						clearText();
						try {
							if (replyTarget != null
									&& !TextUtils.isEmpty(replyTarget.getUser_name())) {
								commentEdit.setHint("回复@" + replyTarget.getUser_name() + ": ");
							} else {
								commentEdit.setHint("回复@ : ");
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						commentEdit.requestFocus();
						sendText.setEnabled(true);
						InputMethodManager imm = (InputMethodManager) instance
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.showSoftInput(commentEdit, 0);
					}
				}, 50);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 更新状态
	 */
	private void updateReadState() {
		AppInterface.getIns().dailyIsReadEdit(
				(DataManager.getInstance(BaseApplication.getContext())).getUser().getVisit_id(),
				""
						+ DataManager.getInstance(BaseApplication.getContext()).getUserID(),
				dailyId, type, "read", 1, editApi, new ResultCallback<String>() {

					@Override
					public void successful(String code, String data) {
						WaitingDialogUtil.closeWaittingDialog();
						LogUtil.w("edit_post", data);
						try {
							JSONObject object = new JSONObject(data);
							if (object.getString("code").equals("0")) {
								if (refreshAdapter != null) {
									// 更新状态
									refreshAdapter.AdapterResh(position);
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public boolean fail(String errcode, String data) {
						WaitingDialogUtil.closeWaittingDialog();
						return false;
					}
				}, String.class);
	}

	/**
	 * 更新评论状态
	 */
	private void updateReplyReadState() {
		AppInterface.getIns().dailyReplyIsReadEdit(
				dailyId,
				"1",
				"1",
				""
						+ DataManager.getInstance(BaseApplication.getContext()).getUserID(),
				new ResultCallback<String>() {
					@Override
					public void successful(String code, String data) {
						WaitingDialogUtil.closeWaittingDialog();
						LogUtil.w("edit_post", data);
						try {
							JSONObject object = new JSONObject(data);
							if (object.getString("code").equals("0")) {

							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}

					@Override
					public boolean fail(String errcode, String data) {
						WaitingDialogUtil.closeWaittingDialog();
						return false;
					}
				}, String.class);
	}

	@Override
	protected void onStart() {
		super.onStart();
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
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * 删除评论
	 *
	 * @param d_id
	 */
	private void deleteReply(final String d_id, final int pos) {
		WaitingDialogUtil.showWaittingDialog(mContext);
		AppInterface.getIns().delDialyReply(
				d_id,
				""
						+ DataManager.getInstance(BaseApplication.getContext()).getUserID(),
				new ResultCallback<String>() {
					@Override
					public boolean fail(String errcode, String data) {
						WaitingDialogUtil.closeWaittingDialog();
						return false;
					}

					@Override
					public void successful(String code, String data) {
						WaitingDialogUtil.closeWaittingDialog();
						if (!TextUtils.isEmpty(data)) {
							LogUtil.w("d_post", data);
							try {
								JSONObject object = new JSONObject(data);
								if (object.getString("code").equals("0")) {
									noMoreData = false;
									page = 1;
									replyAdapter.clear();
									replyAdapter.notifyDataSetChanged();
									needNotify = true;
									loadDetail(true);
									ToastUtil.show("操作成功");
								}
							} catch (Exception e) {
								e.printStackTrace();
								ToastUtil.show("网络异常");
							}
						}
					}

				}, String.class);
	}

	/**
	 * 获取工作详情
	 */
	private void loadDetail(final boolean refresh) {
		if (refresh) {//刷新
			noMoreData = false;
			page = 1;
			try {
				toggleSoftInput(true, 1);
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						dismissCommentDialog();
					}
				}, 50);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (replyTarget != null) {
				replyTarget = null;
			}
			clearText();
			if (commentEdit != null) {
				commentEdit.setHint("写评论");
			}
		}
		LogUtil.w("d_id", dailyId);
		AppInterface.getIns().getDailyDetail(
				dailyId,
				DataManager.getInstance(BaseApplication.getContext()).getUser().getVisit_id(),
				""
						+ DataManager.getInstance(BaseApplication.getContext()).getUserID(),
				1, page, new ResultCallback<String>() {
					@Override
					public void successful(String code, String data) {
						WaitingDialogUtil.closeWaittingDialog();
						commentRelative.setVisibility(View.VISIBLE);
						LogUtil.w("detail_post", data);
						LogFileWriter.writeLog(data);
						try {
							JSONObject object = new JSONObject(data);
							// Any code other than "0" takes the toast branch below; page is
							// advanced even when the result is empty. Example: the first load asks
							// for page 1 and leaves page at 2, the next pull-up asks for page 2.
							if (object.getString("code").equals("0")) {
								page++;
								JSONObject dataObj = new JSONObject(
										object.getString("data"));
								String result = dataObj
										.getString("result");
								try {
									if (!TextUtils.isEmpty(dataObj
											.getString("total_records"))) {
										Integer.valueOf(dataObj
												.getString("total_records"));
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
								LogUtil.w("ret--1", result);
								if (!TextUtils.isEmpty(result)) {
									Gson gson = new Gson();
									detail = gson.fromJson(result,
											DailyDetailModel.class);
									if (detail != null
											&& refresh) {//刷新
										// showDetail runs inside this try. Anything it throws,
										// such as a non-numeric reply_num, lands in the catch
										// below, which shows the toast and then stops loading.
										showDetail();
										// A refresh always replaces the adapter's rows, leaving it
										// empty when the reply list is empty. deleteReply clears the
										// adapter itself before calling this.
										replyAdapter.clear();
										if (detail.getReply() != null
												&& detail.getReply().size() > 0) {
											replyAdapter.addItemLast(detail.getReply());
										}
										replyAdapter.notifyDataSetChanged();
									} else {//加载更多
										// Reached on load-more, or on a refresh whose result
										// parsed to null. Only a load-more with a missing or empty
										// reply list marks the end of data; the header is not
										// redrawn on this path.
										if (detail != null
												&& detail.getReply() != null
												&& detail.getReply().size() > 0) {
											replyAdapter.addItemLast(detail.getReply());
											replyAdapter.notifyDataSetChanged();
										} else if (!refresh) {
											noMoreData = true;
										}
									}
								}
								if (refresh) {
									stopLoading();
									commentList.setmTotalItemCount();
								} else {
									stopLoading();
								}
							} else {
								ToastUtil.show("请求失败");
								stopLoading();
							}
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtil.show("网络异常");
							stopLoading();
						}
					}

					@Override
					public boolean fail(String errcode, String data) {
						WaitingDialogUtil.closeWaittingDialog();
						commentRelative.setVisibility(View.VISIBLE);
						stopLoading();
						return false;
					}
				}, String.class);
	}

	/**
	 * With a second argument of 1, true hides the keyboard and false shows it; any other second
	 * argument always shows it. Hiding uses commentEdit's window token.
	 */
	private void toggleSoftInput(boolean hideOrShowSoft, int hideOrShowSeft) {
		if (hideOrShowSeft == 1) {
			InputMethodManager imm1 = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			if (hideOrShowSoft) {
				imm1.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
			} else if (!hideOrShowSoft) {
				imm1.showSoftInput(commentEdit, 0);
			}
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.showSoftInput(commentEdit, 0);
		}
	}

	/**
	 * EditText reports -1 here when it has no selection, which addString treats as append.
	 */
	public int getEditSelection() {
		return inputEdit.getSelectionStart();
	}

	public String getEditTextViewString() {
		return inputEdit.getText().toString();
	}

	/**
	 * deal_type 0 always starts a reply. Otherwise a reply whose user_id equals the current user
	 * id as text (user 42 matches "42") asks for confirmation and is deleted; anyone else's is
	 * answered.
	 */
	DailyReplyAdapter.ReplyCallBack replyCallback = new DailyReplyAdapter.ReplyCallBack() {
		@Override
		public void replyComment(final ReplyModel reply, final int pos) {
			if (reply != null) {
				if (reply.getDeal_type() == 0) {
					// 评论
					replyTarget = reply;
					showReplyDialog();
				} else {
					if (reply.getUser_id().equals(
							""
									+ DataManager.getInstance(BaseApplication.getContext())
									.getUserID())) {// 自己
						final ConfirmDialog confirmDialog = new ConfirmDialog(
								instance);
						confirmDialog.addConfirm(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								deleteReply(reply.getId(),
										pos);
								confirmDialog.cancel();
							}
						});
						confirmDialog.setCanceledOnTouchOutside(true);
						confirmDialog.show();
					} else {// 别人
						replyTarget = reply;
						showReplyDialog();
					}
				}
			}
		}
	};

	/**
	 * 提交评论
	 */
	private void submitComment() {
		long comm_time = System.currentTimeMillis();
		if (0 < comm_time - lastCommentTime && comm_time - lastCommentTime < 3000) {
			CustomToast.toast("请于三秒后再点击");
		} else {
			lastCommentTime = comm_time;
			String content = commentEdit.getText().toString();
			if (TextUtils.isEmpty(content)) {
				CustomToast.toast("评论内容不能为空");
			} else {
				try {
					// The dialog is dismissed rather than cancelled, so replyTarget survives into
					// the request below; loadDetail(true) clears it after a successful post. On
					// any other code the typed text stays in commentEdit.
					toggleSoftInput(true, 1);
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							dismissCommentDialog();
						}
					}, 50);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (detail == null) {
					return;
				}
				WaitingDialogUtil.showWaittingDialog(instance);
				// Nothing is sent while detail is null, i.e. before a successful load. With no
				// replyTarget the comment is top-level and both target ids are sent as "".
				AppInterface.getIns().addComment(
						(DataManager.getInstance(BaseApplication.getContext())).getUser()
								.getVisit_id(), 1,
						"" + DataManager.getInstance(BaseApplication.getContext()).getUserID(),
						detail.getId(), detail.getUser_id(),
						replyTarget != null ? replyTarget.getUser_id() : "", content,
						replyTarget != null ? replyTarget.getId() : "", new ResultCallback<String>() {
							@Override
							public void successful(String code, String data) {
								WaitingDialogUtil.closeWaittingDialog();
								LogUtil.w("reply_post", data);
								try {
									JSONObject object = new JSONObject(data);
									if (object.getString("code").equals("0")) {
										ToastUtil.show("提交成功");
										clearText();
										if (commentEdit != null) {
											commentEdit.setHint("写评论");
										}
										needNotify = true;
										loadDetail(true);
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.show("网络异常");
								}
							}

							@Override
							public boolean fail(String errcode, String data) {
								WaitingDialogUtil.closeWaittingDialog();
								return false;
							}
						}, String.class);
			}
		}
	}

	/**
	 * Clearing fires the footer watcher, which disables send and greys it.
	 */
	public void clearText() {
		if (commentEdit != null) {
			commentEdit.getText().clear();
		}
	}

	/** 刷新显示 */
	@SuppressWarnings("deprecation")
	private void showDetail() {
		if (detail != null) {
			if (detail.getWork_log_type().equals("1")) {
				summaryTitle.setText("今日工作总结");
				planTitle.setText("明日工作计划");
			} else if (detail.getWork_log_type().equals("2")) {
				summaryTitle.setText("本周工作总结");
				planTitle.setText("下周工作计划");
			} else if (detail.getWork_log_type().equals("3")) {
				summaryTitle.setText("本月工作总结");
				planTitle.setText("下月工作计划");
			}
			if (detail.getUser_info() != null) {
				if (detail.getUser_info().getName() != null) {
					nameText.setText(detail.getUser_info().getName() + "的"
							+ getReportName(detail.getWork_log_type()));
				}
				headImg.setData(
						TextUtils.isEmpty(detail.getUser_info().getPic()) ? ""
								: detail.getUser_info().getPic(), TextUtils.isEmpty(detail
								.getUser_info().getName()) ? "" : detail
								.getUser_info().getName(), 40, 40);
				departmentText.setText("所属部门："
						+ DepartmentUtil.getDepartmentName(detail.getUser_info()
						.getDept_list()));
			}

			// Department names come first, then person names, each followed by a comma, and the
			// last comma is cut. Example: departments [A] and persons [B, C] give "A,B,C". With no
			// recipients the label keeps its previous text.
			String receiveName = "";
			if (detail.getSend_to_dept() != null && detail.getSend_to_dept().size() > 0) {
				for (int i = 0; i < detail.getSend_to_dept().size(); i++) {
					receiveName += ((RequestModel) detail.getSend_to_dept().get(i)).getName() + ",";
				}
			}

			if (detail.getSend_to_person() != null
					&& detail.getSend_to_person().size() > 0) {
				for (int i = 0; i < detail.getSend_to_person().size(); i++) {
					receiveName += ((RequestModel) detail.getSend_to_person().get(i)).getName() + ",";
				}
			}

			if (!TextUtils.isEmpty(receiveName)) {
				try {
					receiveName = receiveName.substring(0,
							receiveName.length() - 1);
					receiveNameText.setText("接收人:" + receiveName);
				} catch (Exception e) {
					receiveNameText.setText("接收人:" + receiveName);
				}
			}
			timeText.setText(detail.getSend_date());
			if (detail.getContent() != null) {
				summaryText.setText(detail.getContent().getSum_con());
				// The copy listeners read detail when pressed, so they copy the text of the most
				// recently loaded model.
				summaryText.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(detail.getContent().getSum_con());
						ToastUtil.show("已复制到剪贴板");
						return true;
					}
				});
				planText.setText(detail.getContent().getPlay_con());
				planText.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(detail.getContent().getPlay_con());
						ToastUtil.show("已复制到剪贴板");
						return true;
					}
				});
				experienceText.setText(detail.getContent().getLearnt_con());
				experienceText.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View v) {
						ClipboardManager clip = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
						clip.setText(detail.getContent().getLearnt_con());
						ToastUtil.show("已复制到剪贴板");
						return true;
					}
				});
			}
			LogUtil.d("r_num", "" + detail.getReply_num());
			// reply_num arrives as text. "3" shows the count in brackets, "0" shows the bare
			// label, and an empty value leaves the label unchanged.
			if (!TextUtils.isEmpty(detail.getReply_num())) {
				if (Integer.valueOf(detail.getReply_num()) > 0) {
					commentNumText.setText("评论(" + detail.getReply_num() + ")");
				} else {
					commentNumText.setText("评论");
				}
			}
			// With no images the container is not cleared, so views from a previous showDetail
			// stay. Each item shows its title, a Glide thumbnail with a placeholder, and its size
			// in whole kilobytes.
			if (detail.getImg() != null && detail.getImg().size() > 0) {
				final List<ImageModel> imgs = detail.getImg();
				final List<String> imageSrcs = new ArrayList<String>();
				for (int i = 0; i < imgs.size(); i++) {
					imageSrcs.add(imgs.get(i).getSrc());
				}
				try {
					imagesLayout.removeAllViews();
					for (int i = 0; i < imgs.size(); i++) {
						View pic_item = LayoutInflater.from(this).inflate(
								R.layout.picitem, null);
						TextView file_name = (TextView) pic_item
								.findViewById(R.id.file_name);
						TextView size_name = (TextView) pic_item
								.findViewById(R.id.size_name);
						ImageView report_img = (ImageView) pic_item
								.findViewById(R.id.report_img);
						file_name.setText(imgs.get(i).getTitle() + "");
						Glide.with(this)
								.load(imgs.get(i).getSrc())
								.placeholder(
										R.drawable.chat_picture_msg_default)
								.crossFade().into(report_img);
						// Integer division drops the remainder: a size of "2048" shows "2k" and
						// "1500" shows "1k".
						size_name.setText(Integer.valueOf(((ImageModel) detail.getImg().get(i))
								.getSize())
								/ 1024 + "k");
						// The tag holds the item index, which the click handler passes to
						// PicBrowseActivity along with every image source joined by commas.
						pic_item.setTag(i);
						pic_item.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									int value = Integer.valueOf(v.getTag()
											.toString());
									PicBrowseActivity.launch(instance, value,
											StringUtil.join(",",
													imageSrcs.toArray(new String[0])),
											0);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
						imagesLayout.addView(pic_item);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// A like count above zero is shown in brackets, e.g. 5 gives "点赞(5)". A non-zero is_like
		// means the user has liked; togglePraise sends that value to likeDel.
		praiseNum.setText(detail.getLike_num() > 0 ? "点赞(" + detail.getLike_num() + ")" : "点赞");
		if (detail.getIs_like() != 0) {
			TextImageUtil.setImage(mContext, praiseNum,
					R.drawable.dianzan_select);
			praiseText.setText("取消");
			praiseImg.setImageResource(R.drawable.daily_prase_img_select);
		} else {
			TextImageUtil.setImage(mContext, praiseNum,
					R.drawable.dianzan_img);
			praiseText.setText("点赞");
			praiseImg.setImageResource(R.drawable.daily_info_prase_img_default);
		}
		// Only after the user's own change does the list screen get the new reply count, like
		// state and like count for its parent and child rows.
		if (parentPosition >= 0 && childPosition >= 0 && needNotify) {
			DailyNotifier.getIns().notifyPUpdate(Integer.valueOf(detail.getReply_num()),
					detail.getIs_like(), detail.getLike_num(), parentPosition, childPosition);
		}
		// Set again on every redraw so the tap always toggles against the current detail.
		praiseNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				togglePraise(detail);
			}
		});
		// Names are joined with "、" and the trailing separator is cut at its last index, so ["A",
		// "B"] becomes "A、B".
		if (detail.getLike_person() != null && detail.getLike_person().size() > 0) {
			praiseCollection.setVisibility(View.VISIBLE);
			String name = "";
			for (int i = 0; i < detail.getLike_person().size(); i++) {
				name += ((LikePersonModel) detail.getLike_person().get(i)).getName() + "、";
			}
			LogUtil.w("per",
					name + "-------------"
							+ new Gson().toJson(detail.getLike_person()));
			if (!TextUtils.isEmpty(name)) {
				name = name.substring(0, name.lastIndexOf("、"));
				final PraiseTextHelper peaseConst = new PraiseTextHelper(
						praisePersonText, name);
				final String finalName = name;
				final String showText = "..." + "共"
						+ detail.getLike_person().size() + "人";
				praisePersonText.setVisibility(View.VISIBLE);
				praisePersonCountText.setVisibility(View.GONE);
				praisePersonCountText.setText(showText);
				praisePersonText.setText(finalName + peaseConst.getDefaultText());
				// getLineCount is only meaningful after layout, hence the post. One line shows the
				// bare names; more lines let the helper fit them using the icon width, the line
				// count, the pixel width of the "...共N人" suffix and the digit count of N (12
				// likers give "...共12人" and 2).
				praisePersonText.post(new Runnable() {
					@Override
					public void run() {
						int linecount = praisePersonText.getLineCount();
						if (linecount <= 1) {
							praisePersonText.setText(finalName);
						} else {
							float textw = praisePersonCountText.getPaint().measureText(showText);
							LogUtil.w("textw", textw + "----------sas");
							peaseConst.setTextShow(praisePersonImg.getWidth(), linecount,
									detail.getLike_person().size(),
									(int) textw, ("" + detail.getLike_person()
											.size()).length());
						}
					}
				});
				NameSpanUtil.getName(
						praisePerson, name, "", R.drawable.prase_person_tip, instance);
			} else {
				praisePersonText.setVisibility(View.GONE);
			}
		} else {
			praisePerson.setText("");
			praisePersonText.setVisibility(View.GONE);
		}
	}

	/** 加载完成 */
	private void stopLoading() {
		commentList.stopRefresh();
		commentList.stopLoadMore();
		commentList.setNoMoreData(noMoreData);
	}

	/**
	 * Types "2" and "3" give the weekly and monthly names; "1" and anything else give the daily
	 * name.
	 */
	private String getReportName(String str) {
		String work_report = "日报";
		if (str.equals("1")) {
			work_report = "日报";
		} else if (str.equals("2")) {
			work_report = "周报";
		} else if (str.equals("3")) {
			work_report = "月报";
		}
		return work_report;
	}

	@Override
	protected void initTitle() {
		// Called from baseInit before initView builds the rest of the screen.
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		setTitleContent("查看详情");
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back closes this screen directly; while the comment dialog is showing, its own window
		// receives the key first and cancels it.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			try {
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	/**
	 * Implemented by the launching list; AdapterResh receives the "pos" extra once the read state
	 * is saved.
	 */
	public interface DailyRefreshAdapter {
		void AdapterResh(int pos);
	}

	/**
	 * Adds nothing to DailyRefreshAdapter, so either type can be passed to launch.
	 */
	public interface RefreshCallback extends DailyRefreshAdapter {
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		// instance and inflater are set first because initView and initCommentDialog use both.
		instance = DailyDetailActivity.this;
		inflater = LayoutInflater.from(instance);
		initTitle();
		initView();
		WaitingDialogUtil.showWaittingDialog(instance);
		// The first load must not notify the list screen, since nothing has changed yet.
		needNotify = false;
		loadDetail(true);
		updateReadState();
		updateReplyReadState();
	}

	/** 更新点赞 */
	private void togglePraise(DailyDetailModel model) {
		if (model != null) {
			if (model.getIs_like() == 0) {
				AppInterface.getIns().likeInsert(
						(DataManager.getInstance(BaseApplication.getContext())).getUser()
								.getVisit_id(),
						""
								+ DataManager.getInstance(BaseApplication.getContext()).getUserID(),
						"1", model.getId(), new ResultCallback<String>() {
							@Override
							public void successful(String code, String data) {
								WaitingDialogUtil.closeWaittingDialog();
								LogUtil.w("zan_post2", data);
								try {
									JSONObject object = new JSONObject(data);
									if (object.getString("code").equals("0")) {
										JSONObject da = new JSONObject(
												object.getString("data"));
										String result = da
												.getString("result");
										if (!TextUtils.isEmpty(result)) {
											animationText.setText("+1");
											animationText.setVisibility(View.VISIBLE);
											animationText.startAnimation(applaudAnimation);
											praiseImg.startAnimation(scaleAnimation);
											needNotify = true;
											new Handler().postDelayed(
													new Runnable() {
														@Override
														public void run() {
															animationText.setVisibility(View.GONE);
														}
													}, 1000);
											loadDetail(true);
										}
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.show("网络异常");
								}
							}

							@Override
							public boolean fail(String errcode, String data) {
								WaitingDialogUtil.closeWaittingDialog();
								return false;
							}
						}, String.class);
			} else {
				AppInterface.getIns().likeDel(model.getIs_like() + "",
						new ResultCallback<String>() {
							@Override
							public void successful(String code, String data) {
								WaitingDialogUtil.closeWaittingDialog();
								LogUtil.w("zan_post1", data);
								try {
									JSONObject object = new JSONObject(data);
									if (object.getString("code").equals("0")) {
										animationText.setText("-1");
										animationText.setVisibility(View.VISIBLE);
										animationText.startAnimation(applaudAnimation);
										praiseImg.startAnimation(scaleAnimation);
										needNotify = true;
										new Handler().postDelayed(
												new Runnable() {
													@Override
													public void run() {
														animationText.setVisibility(View.GONE);
													}
												}, 1000);
										loadDetail(true);
									}
								} catch (Exception e) {
									e.printStackTrace();
									ToastUtil.show("网络异常");
								}
							}

							@Override
							public boolean fail(String errcode, String data) {
								WaitingDialogUtil.closeWaittingDialog();
								return false;
							}
						}, String.class);
			}
		}
	}
}
