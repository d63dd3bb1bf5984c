/*
 * Shows the full result list for one search, either chat records or contacts, seeded from the
 * "search_target" and "type" extras and rerun when the box text changes or the keyboard search key
 * is pressed. search picks the path: "chat" runs the local chat search on a worker thread and
 * posts the list to handler, while any other type calls the contact search service through
 * searchContacts. Each path ends in showChatResults, showContactResults or showEmptyResults, which
 * refill the shared results list and install a fresh adapter tagged with type and searchTarget.
 * chatSearchSeq numbers each search so the handler can drop stale chat replies.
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
import android.widget.ListView;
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
import unnamed.SearchResultAdapter;

/**
 * 联系人列表界面
 */
public class FriendsSearchListActivity extends BaseActivity {
	/**
	 * Current keyword, null until the "search_target" extra or an edit sets it; the display
	 * methods read it when they tag a new adapter.
	 */
	private String searchTarget;
	private ClearEditText searchInput;
	private Button cancelButton;
	private ListView listView;
	private SearchResultAdapter adapter;
	/**
	 * Backing list shared by every adapter this screen builds; each display method clears and
	 * refills it before wrapping it in a new adapter.
	 */
	private List<SearchModel> results = new ArrayList<SearchModel>();
	/**
	 * Lets anonymous callbacks and the timer task pass this activity as a Context.
	 */
	private FriendsSearchListActivity activity;
	/**
	 * Starts as "" so initViews can call type.equals before any extra is read; a bundle with no
	 * "type" key keeps this default.
	 */
	private String type = "";
	/**
	 * Number of the latest search. It starts at 0, so the first search gets 1, and it is read and
	 * written only on the main thread, by search and handler.
	 */
	private int chatSearchSeq;
	/**
	 * typeText carries the section label set in initViews and noResultText the empty-result
	 * message; the display methods keep at most one of them visible.
	 */
	private TextView typeText, noResultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oa_search_friends_list);
		activity = this;
		// Either extra may be absent; getString then falls back to the current field, leaving
		// searchTarget null and type "", which selects the contact path.
		if (getIntent() != null && getIntent().getExtras() != null) {
			searchTarget = getIntent().getExtras().getString("search_target",
					searchTarget);

			type = getIntent().getExtras().getString("type", type);
		}
		// initViews must run before search, because search and the display methods use the views
		// it looks up.
		initViews();
		search(searchTarget, type);
	}

	private void initViews() {
		searchInput = (ClearEditText) findViewById(R.id.friends_search_input);
		typeText = (TextView) findViewById(R.id.type_msg);
		noResultText = (TextView) findViewById(R.id.no_result);
		// Only the exact value "chat" gets the chat-records label; "friend" or any other value is
		// labelled as contacts.
		if (type.equals("chat")) {
			typeText.setText("聊天记录");

		} else {
			typeText.setText("联系人");

		}
		searchInput.setText(searchTarget);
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
						// 监听搜索框
						try {
							// Fires on every edit, including the setText in initViews, so each
							// keystroke starts a new search; the handler drops older chat replies.
							searchTarget = searchInput.getText().toString();
							search(searchTarget, type);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});
		cancelButton = (Button) findViewById(R.id.friends_search_cancel);

		cancelButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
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
					searchTarget = searchInput.getText().toString();
					search(searchInput.getText().toString(), type);
					return true;
				}
				return false;
			}
		});

		listView = (ListView) findViewById(R.id.friends_list_view);
		// The soft keyboard is opened only when the screen starts with no keyword, after a 500 ms
		// delay on a Timer thread.
		if (TextUtils.isEmpty(searchTarget)) {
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
	}

	/**
	 * 搜索联系人
	 * 
	 * @param keyword
	 */
	private void searchContacts(String keyword) {
		// 访问网络
		LoadingDialog.showWaittingDialog(activity);
		// Sends the keyword with the user's visit id. Both callbacks close the dialog shown above,
		// and an empty reply body leaves the list unchanged. Unlike the chat path, these replies
		// carry no sequence number and are shown in the order they arrive.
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
								// Any code other than "0", like an unreadable reply, clears the list
								// and shows the no-result text.
								if (code.equals("0")) {
									data = jsonObject.getString("data");
									// The "data" value is read as text and parsed again as an
									// object whose "result" holds the match list as text; the
									// three strings checked below are treated as no match.
									JSONObject newJson = new JSONObject(data);
									data = newJson.getString("result");
									Gson gson = new Gson();
									if (TextUtils.isEmpty(data)
											|| data.equals("暂无数据")
											|| data.equals("null")) {
										noResultText.setVisibility(View.VISIBLE);
										typeText.setVisibility(View.GONE);
										results.clear();
										adapter = new SearchResultAdapter(
												activity, results);
										adapter.setAdapteraInfo(type,
												searchTarget);
										listView.setAdapter(adapter);
									} else {
										List<ContactSearchModel> list = gson
												.fromJson(
														data,
														new TypeToken<List<ContactSearchModel>>() {
														}.getType());
										// A parsed but empty array takes the same no-result path
										// as those strings.
										if (list != null && list.size() > 0) {
											noResultText.setVisibility(View.GONE);
											typeText.setVisibility(View.VISIBLE);
											showContactResults(list);
										} else {
											noResultText.setVisibility(View.VISIBLE);
											typeText.setVisibility(View.GONE);
											results.clear();
											adapter = new SearchResultAdapter(
													activity, results);
											adapter.setAdapteraInfo(type,
													searchTarget);
											listView.setAdapter(adapter);
										}

									}

								} else {
									showChatResults(null, searchTarget);
								}

							} catch (Exception e) {
								e.printStackTrace();
								showChatResults(null, searchTarget);
							}

						}

					}

					@Override
					public boolean fail(String flag, String message) {
						LoadingDialog.closeWaittingDialog();
						return false;
					}

				}, String.class);

	}

	/**
	 * Bumps chatSearchSeq before the empty check, so clearing the box also outdates any chat
	 * thread still running. For example, typing "ab" starts seq 2 and deleting to "" makes it 3,
	 * so the later reply tagged 2 is dropped.
	 */
	private void search(String keyword, String searchType) {
		// 搜索
		final int seq = ++chatSearchSeq;
		// An empty or null keyword shows a blank list with neither label, not the no-result text.
		if (TextUtils.isEmpty(keyword)) {
			// 无关键词
			showEmptyResults();
			return;
		} else {
			// Both labels stay hidden until a reply is shown.
			noResultText.setVisibility(View.GONE);
			typeText.setVisibility(View.GONE);
		}

		if (searchType.equals("chat")) {
			// ChatSearch runs off the main thread. Its list comes back through handler with what 1
			// and the seq in arg1; any exception becomes what -1 with the same seq.
			new Thread() {
				public void run() {
					try {
						// 搜索聊天记录
						ArrayList<ChatEntity> chatList = ChatManager
								.getIns()
								.ChatSearch(
										""
												+ DataManager.getInstance(
														activity).getImNo(),
										keyword);
						Message message = new Message();
						message.what = 1;
						message.arg1 = seq;
						message.obj = chatList;
						handler.sendMessage(message);
					} catch (Exception ex) {
						ex.printStackTrace();
						Message message = new Message();
						message.what = -1;
						message.arg1 = seq;
						handler.sendMessage(message);
					}
				}
			}.start();
		} else {
			// 联系人
			searchContacts(keyword);
		}
	}

	/**
	 * Created as a field with the no-argument constructor on the main thread, so it is bound to
	 * the main looper and handleMessage may update the views.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Replies from an older search are dropped so they cannot overwrite newer results.
			if (msg.arg1 != chatSearchSeq) {
				return;
			}
			switch (msg.what) {
			// The -1 sent on failure clears the list and shows the no-result text.
			case -1:
				showChatResults(null, searchTarget);
				break;
			case 1:
				try {
					// A null list matches neither display branch, so the previous rows stay on
					// screen with both labels hidden.
					if (msg.obj != null) {
						ArrayList<ChatEntity> msgData = (ArrayList<ChatEntity>) msg.obj;
						// Only the latest search gets here, so the current searchTarget is the
						// keyword the thread searched.
						showChatResults(msgData, searchTarget);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * 匹配聊天记录
	 * 
	 * @param msgData
	 * @param keyword
	 */
	private void showChatResults(ArrayList<ChatEntity> msgData, String keyword) {
		// Each chat entity becomes a row whose content is the message text. The sender's name and
		// picture are looked up by user id in UserInfoDAO and stay unset when no user is found.
		// Null or empty input shows the no-result text over an empty list.
		if (msgData != null && msgData.size() > 0) {
			noResultText.setVisibility(View.GONE);
			typeText.setVisibility(View.VISIBLE);
			results.clear();
			for (int i = 0; i < msgData.size(); i++) {
				SearchModel model = new SearchModel();
				User userInfo = UserInfoDAO.getUserInfoByUid(msgData.get(i)
						.getUserid());
				if (userInfo != null) {
					model.setPic(userInfo.getPic());
					model.setName(userInfo.getName());
				}

				model.setContent(msgData.get(i).getMsg());
				model.setUserid(msgData.get(i).getUserid());

				results.add(model);
			}

			adapter = new SearchResultAdapter(this, results);
			adapter.setAdapteraInfo(type, searchTarget);
			listView.setAdapter(adapter);
		} else {
			noResultText.setVisibility(View.VISIBLE);
			typeText.setVisibility(View.GONE);
			results.clear();
			adapter = new SearchResultAdapter(this, results);
			adapter.setAdapteraInfo(type, searchTarget);
			listView.setAdapter(adapter);
		}

	}

	/**
	 * 匹配联系人
	 * 
	 * @param contactSearchModels
	 */
	private void showContactResults(
			List<ContactSearchModel> contactSearchModels) {
		// Maps name, user id and picture, with the position name as row content. A null or empty
		// list changes nothing, so the caller checks the size and handles the empty case itself.
		if (contactSearchModels != null && contactSearchModels.size() > 0) {
			int size = contactSearchModels.size();
			results.clear();
			for (int i = 0; i < size; i++) {
				SearchModel searchModel = new SearchModel();
				searchModel.setName(contactSearchModels.get(i).getName());
				searchModel.setUserid(contactSearchModels.get(i).getUser_id());
				searchModel.setPic(contactSearchModels.get(i).getPic());
				searchModel.setContent(contactSearchModels.get(i)
						.getPosition_name());
				results.add(searchModel);
			}
			adapter = new SearchResultAdapter(activity, results);
			adapter.setAdapteraInfo(type, searchTarget);
			listView.setAdapter(adapter);
		}
	}

	/**
	 * 显示空结果
	 */
	private void showEmptyResults() {
		// Unlike the no-result path, this hides both labels, so an empty box shows a bare list;
		// any exception is printed, not thrown.
		try {
			noResultText.setVisibility(View.GONE);
			typeText.setVisibility(View.GONE);
			results.clear();
			adapter = new SearchResultAdapter(activity, results);
			adapter.setAdapteraInfo(type, searchTarget);
			listView.setAdapter(adapter);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

}
