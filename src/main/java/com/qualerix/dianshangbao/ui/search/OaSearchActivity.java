/*
 * Runs a combined search screen: each edit of the box searches local chat records on a worker
 * thread, and once the chat result is handled the same keyword goes to the contact search service.
 * Each section previews at most maxPreview rows, and a "more" row opens FriendsSearchListActivity
 * with the keyword and a "chat" or "friend" type. The keyword field is the shared guard, because
 * handler drops chat replies whose keyword no longer matches it. hasMessageResult carries the chat
 * outcome into the contact callbacks, which show the no-result text only when neither search
 * listed anything.
 */
package com.qualerix.dianshangbao.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.UserInfoDAO;
import com.qualerix.dianshangbao.chat.model.ChatEntity;
import com.qualerix.dianshangbao.chat.model.ContactSearchModel;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.model.SearchModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.view.ClearEditText;
import com.qualerix.weidiget.ExtendListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import unnamed.ChatRecordManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.SearchResultAdapter;

/**
 * OA搜索界面
 */
public class OaSearchActivity extends BaseActivity implements View.OnClickListener {
	private ClearEditText searchInput;
	private Button cancelButton;
	private ExtendListView friendListView;
	private ExtendListView messageListView;
	private LinearLayout friendLayout;
	private LinearLayout moreFriendLayout;
	private LinearLayout messageLayout;
	private LinearLayout moreMessageLayout;
	private SearchResultAdapter messageAdapter;
	private SearchResultAdapter friendAdapter;
	private List<SearchModel> friendResults = new ArrayList<SearchModel>();
	private List<SearchModel> messageResults = new ArrayList<SearchModel>();
	private OaSearchActivity activity;
	/**
	 * Preview cap for both sections. With 5 matches the first 3 are listed and the "more" row
	 * appears; with 3 or fewer all are listed and it stays hidden.
	 */
	private int maxPreview = 3;
	/**
	 * Text of the latest search. It is set on the main thread before each search starts and
	 * compared with the keyword carried by each chat reply.
	 */
	private String keyword = "";
	/**
	 * Whether the latest chat search listed anything; the contact callbacks read it to decide
	 * whether to show the no-result text.
	 */
	private boolean hasMessageResult = false;
	private TextView noResultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oa_search);
		activity = this;

		initViews();
	}

	private void initViews() {
		searchInput = (ClearEditText) findViewById(R.id.oa_search_input);
		cancelButton = (Button) findViewById(R.id.oa_search_cancel);
		noResultText = (TextView) findViewById(R.id.no_result);
		// Every section starts hidden, so the screen shows only the box until a search returns.
		noResultText.setVisibility(View.GONE);

		friendLayout = (LinearLayout) findViewById(R.id.oa_search_friend_layout);
		friendLayout.setVisibility(View.GONE);
		moreFriendLayout = (LinearLayout) findViewById(R.id.oa_search_more_friend_layout);
		moreFriendLayout.setOnClickListener(this);
		moreFriendLayout.setVisibility(View.GONE);
		friendListView = (ExtendListView) findViewById(R.id.oa_search_friend_list_view);

		messageLayout = (LinearLayout) findViewById(R.id.oa_search_message_layout);
		messageLayout.setVisibility(View.GONE);
		moreMessageLayout = (LinearLayout) findViewById(R.id.oa_search_more_message_layout);
		moreMessageLayout.setOnClickListener(this);
		moreMessageLayout.setVisibility(View.GONE);
		messageListView = (ExtendListView) findViewById(R.id.oa_search_message_list_view);

		// The cancel button and both "more" rows share onClick, which tells them apart by view id.
		cancelButton.setOnClickListener(this);

		// 监听搜索框
		searchInput
				.setTextWatcherClearEditText(new ClearEditText.TextWatcherClearEditText() {

					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {

					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

						try {
							// Every edit starts a new search, including an edit that empties the
							// box, which resets the screen instead.
							keyword = searchInput.getText().toString();
							searchMessages(keyword);
						} catch (Exception ex) {
							ex.printStackTrace();
						}

					}
				});

		// 监听键盘搜索按钮
		searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				// 搜索
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					((InputMethodManager) searchInput.getContext()
							.getSystemService(Context.INPUT_METHOD_SERVICE))
							.hideSoftInputFromWindow(getCurrentFocus()
									.getWindowToken(),
									InputMethodManager.HIDE_NOT_ALWAYS);
					keyword = searchInput.getText().toString();
					// Pressing search with an empty box shows a toast, while deleting the text by
					// editing resets the results without one.
					if (TextUtils.isEmpty(keyword)) {
						ToastUtil.show("未输入关键字");
					} else {
						// 搜索消息
						searchMessages(keyword);
					}

					return true;
				}
				return false;
			}
		});

		// 显示输入框
		new Timer().schedule(new TimerTask() {
			@Override
			public void run() {
				((InputMethodManager) activity
						.getSystemService(Context.INPUT_METHOD_SERVICE))
						.showSoftInput(searchInput, 0);
			}

		}, 500);
	}

	/**
	 * 开启线程，通过搜索返回搜索内容
	 * 
	 * @param keyword
	 */
	private void searchMessages(final String keyword) {
		// An empty keyword clears both sections and starts neither the worker thread nor the
		// contact service.
		if (TextUtils.isEmpty(keyword)) {
			resetResults();
			return;
		} else {
			noResultText.setVisibility(View.GONE);
			// Reset here because a null chat list skips showMessageResults, which would otherwise
			// leave the value from the previous keyword.
			hasMessageResult = false;
		}
		new Thread() {
			public void run() {
				try {
					// 消息搜索
					ArrayList<ChatEntity> chatList = ChatManager.getIns()
							.ChatSearch(
									""
											+ DataManager.getInstance(activity)
													.getImNo(), keyword);
					// The keyword travels in the message data so handler can compare it with the
					// field. For example, typing "a" then "ab" drops the reply tagged "a", and
					// clearing the box to "" drops any pending reply.
					Message message = new Message();
					message.what = 1;
					message.obj = chatList;
					message.getData().putString("keyword", keyword);
					handler.sendMessage(message);
				} catch (Exception ex) {
					ex.printStackTrace();
					Message message = new Message();
					message.what = -1;
					message.getData().putString("keyword", keyword);
					handler.sendMessage(message);
				}
			}
		}.start();
	}

	/**
	 * Created as a field with the no-argument constructor on the main thread, so it runs on the
	 * main looper and may update the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies for an older keyword are dropped so they cannot overwrite newer results.
			if (!keyword.equals(msg.getData().getString("keyword"))) {
				return;
			}
			switch (msg.what) {
			case 1:
				try {
					// A null list skips both the chat display and the contact search for this
					// keyword.
					if (msg.obj != null) {

						ArrayList<ChatEntity> msgData = (ArrayList<ChatEntity>) msg.obj;
						// Only a reply for the current text gets here, so the contact search that
						// follows uses the newest text.
						showMessageResults(msgData, keyword);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			case -1:
				// A failed chat search hides the chat section and still goes on to the contact
				// search.
				showMessageResults(null, keyword);
				break;
			}
		}
	};

	/**
	 * 显示聊天记录
	 * 
	 * @param msgData
	 * @param keyword
	 */
	private void showMessageResults(ArrayList<ChatEntity> msgData,
			String keyword) {
		// Fills the chat section with up to maxPreview rows. Each row takes the sender's name and
		// picture from a user-id lookup, left unset when no user is found, and the message text as
		// content; the adapter is tagged "chat" with the current box text.
		int allResult = 0;
		int maxCount = 0;
		// Both branches fall through to the contact search, so contacts are searched only after
		// hasMessageResult is settled for this keyword.
		if (msgData != null && msgData.size() > 0) {
			hasMessageResult = true;
			messageLayout.setVisibility(View.VISIBLE);
			allResult = msgData.size();
			if (allResult > maxPreview) {
				moreMessageLayout.setVisibility(View.VISIBLE);
			} else {
				moreMessageLayout.setVisibility(View.GONE);
			}

			// maxCount is the smaller of the list size and maxPreview: 7 matches give 3 rows, 2
			// matches give 2.
			maxCount = msgData.size() > maxPreview ? maxPreview : msgData
					.size();
			messageResults.clear();
			for (int i = 0; i < maxCount; i++) {
				SearchModel model = new SearchModel();

				User userInfo = UserInfoDAO.getUserInfoByUid(msgData.get(i)
						.getUserid());

				if (userInfo != null) {
					model.setPic(userInfo.getPic());
					model.setName(userInfo.getName());
				}

				model.setContent(msgData.get(i).getMsg());
				model.setUserid(msgData.get(i).getUserid());
				messageResults.add(model);
			}
			messageAdapter = new SearchResultAdapter(this, messageResults);
			messageAdapter.setAdapteraInfo("chat", searchInput.getText()
					.toString());
			messageListView.setAdapter(messageAdapter);

		} else {
			hasMessageResult = false;
			messageLayout.setVisibility(View.GONE);
			messageResults.clear();
			messageAdapter = new SearchResultAdapter(this, messageResults);
			messageAdapter.setAdapteraInfo("chat", searchInput.getText()
					.toString());
			messageListView.setAdapter(messageAdapter);
		}

		// 通讯录搜索
		searchContacts(keyword);
	}

	/**
	 * 显示联系人
	 * 
	 * @param data
	 */
	private void showFriendResults(List<ContactSearchModel> data) {
		// Acts only on a nonempty list. It makes the friend section visible but never hides it, so
		// the empty case goes through showNoContacts instead.
		int allResult = 0;
		int maxCount = 0;
		if (data != null && data.size() > 0) {
			friendLayout.setVisibility(View.VISIBLE);
			allResult = data.size();
			if (allResult > maxPreview) {
				moreFriendLayout.setVisibility(View.VISIBLE);
			} else {
				moreFriendLayout.setVisibility(View.GONE);
			}

			maxCount = data.size() > maxPreview ? maxPreview : data.size();
			friendResults.clear();
			for (int i = 0; i < maxCount; i++) {
				SearchModel searchModel = new SearchModel();
				searchModel.setName(data.get(i).getName());
				searchModel.setUserid(data.get(i).getUser_id());
				searchModel.setPic(data.get(i).getPic());
				searchModel.setContent(data.get(i).getPosition_name());
				friendResults.add(searchModel);
			}

			friendAdapter = new SearchResultAdapter(this, friendResults);
			friendAdapter.setAdapteraInfo("friend", searchInput.getText()
					.toString());
			friendListView.setAdapter(friendAdapter);

		}

	}

	/**
	 * 初始化搜索框，搜索内容为空时
	 */
	private void resetResults() {
		// Hides both sections, their "more" rows and the no-result text, and installs empty
		// adapters.
		try {
			noResultText.setVisibility(View.GONE);
			messageLayout.setVisibility(View.GONE);
			moreMessageLayout.setVisibility(View.GONE);
			messageResults.clear();
			messageAdapter = new SearchResultAdapter(this, messageResults);
			messageAdapter.setAdapteraInfo("chat", searchInput.getText()
					.toString());
			messageListView.setAdapter(messageAdapter);
			friendLayout.setVisibility(View.GONE);
			moreFriendLayout.setVisibility(View.GONE);
			friendResults.clear();
			friendAdapter = new SearchResultAdapter(this, friendResults);
			friendAdapter.setAdapteraInfo("friend", searchInput.getText()
					.toString());
			friendListView.setAdapter(friendAdapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void showNoContacts() {
		// The no-result text appears only if the chat section is empty too; the friend section is
		// hidden and emptied either way.
		if (!hasMessageResult) {
			noResultText.setVisibility(View.VISIBLE);
		}
		friendLayout.setVisibility(View.GONE);
		friendResults.clear();
		friendAdapter = new SearchResultAdapter(activity, friendResults);
		friendAdapter.setAdapteraInfo("friend", searchInput.getText().toString());
		friendListView.setAdapter(friendAdapter);
	}

	/**
	 * 访问网络，获取联系人
	 * 
	 * @param keyword
	 */
	private void searchContacts(String keyword) {
		// 访问网络
		LoadingDialog.showWaittingDialog(activity);
		// Both callbacks close the wait dialog shown above; an empty reply body changes nothing on
		// screen.
		ChatRecordManager.getIns().ContactSearch(
				DataManager.getInstance(activity).getUser().getVisit_id(),
				keyword, new Callback<String>() {

					@Override
					public void successful(String flag, String succ) {
						LoadingDialog.closeWaittingDialog();
						if (!TextUtils.isEmpty(succ)) {
							LogUtil.w("http_post", succ);
							JSONObject jsonObject = null;
							String data = "";

							try {
								jsonObject = new JSONObject(succ);
								String code = jsonObject.getString("code");
								if (code.equals("0")) {
									data = jsonObject.getString("data");
									// The matches sit in data.result as array text. Empty, "暂无数据"
									// and "null" count as no contacts, as do a nonzero code and
									// any parse error.
									JSONObject newJson = new JSONObject(data);
									data = newJson.getString("result");
									Gson gson = new Gson();
									if (TextUtils.isEmpty(data)
											|| data.equals("暂无数据")
											|| data.equals("null")) {
										showNoContacts();

									} else {

										List<ContactSearchModel> list = gson
												.fromJson(
														data,
														new TypeToken<List<ContactSearchModel>>() {
														}.getType());

										if (list != null && list.size() > 0) {
											noResultText.setVisibility(View.GONE);
											showFriendResults(list);
										} else {
											showNoContacts();
										}

									}

								} else {
									showNoContacts();
								}
							} catch (Exception ex) {
								ex.printStackTrace();
								showNoContacts();
							}
						}
					}

					@Override
					public boolean fail(String flag, String message) {
						// On failure the friend section is left as it was.
						LoadingDialog.closeWaittingDialog();

						if (!hasMessageResult) {
							noResultText.setVisibility(View.VISIBLE);
						}
						return false;
					}

				}, String.class);

	}

	@Override
	public void onClick(View v) {
		// Both "more" rows open the same list screen with the current box text. The type extra
		// sets its mode: "chat" searches records, and "friend" takes the contact path.
		Bundle bundle = new Bundle();
		switch (v.getId()) {
		case R.id.oa_search_more_friend_layout:
			bundle.putString("search_target", searchInput.getText().toString());
			bundle.putString("type", "friend");
			JumpToTargetActivity(this, FriendsSearchListActivity.class,
					bundle, false);
			break;
		case R.id.oa_search_more_message_layout:
			bundle.putString("search_target", searchInput.getText().toString());
			bundle.putString("type", "chat");
			JumpToTargetActivity(this, FriendsSearchListActivity.class,
					bundle, false);

			break;

		case R.id.oa_search_cancel:
			finish();
			break;

		}
	}
}
