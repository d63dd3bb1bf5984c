/*
 * Lists the members of the group chat room named by the "roomid" extra. initData fetches the
 * room's members through SmackManager and joins their user ids into one comma-separated string. It
 * then fetches those users' profiles and adds them to the adapter. Pull-to-refresh repeats this
 * two-step load in full, load-more only closes the indicators, and tapping a row opens that user's
 * profile. The only thing attached to the search box is a length limit.
 */
package com.qualerix.dianshangbao.chat;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.adapter.GroupMemberListAdapter;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.model.ChatUserModel;
import com.qualerix.dianshangbao.chat.model.MemberModel;
import com.qualerix.dianshangbao.chat.tools.ChatCommon;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.DsbListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import unnamed.ChatRecordManager;
import unnamed.LoadingDialog;
import unnamed.LogUtil;

public class DeleteGroupMemeberActivity extends BaseActivity {

	private DeleteGroupMemeberActivity instance;
	boolean isLoadData = false;
	boolean isMoreData = true;
	private int pageIndex = 1;
	private EditText search_text;
	private DsbListView group_member_list;
	private GroupMemberListAdapter adapter;
	private LayoutInflater layoutInflator;
	/**
	 * Stays null when the intent has no extras, because the exception in baseInit is caught.
	 */
	private String roomid;
	/**
	 * Passed to the list by onLoad; load-more sets it and refresh clears it.
	 */
	private boolean isNoMoreData = false;
	private List<MemberModel> dList = null;

	@Override
	protected void initTitle() {
		setCompanyHide();
		setBackShow();
		setTitleShow();
		setSearchHide();
		setRightHide();
		setTitleContent("删除成员");
		setRightTextContent("删除");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_delete_group_memeber);
		baseInit();
	}

	@Override
	protected void baseInit() {
		super.baseInit();
		instance = this;
		layoutInflator = LayoutInflater.from(instance);
		try {
			Bundle b = new Bundle();
			b = getIntent().getExtras();
			// Any failure here, such as missing extras, is printed and leaves roomid null.
			roomid = b.getString("roomid");
		} catch (Exception e) {
			e.printStackTrace();
		}
		initTitle();
		initView();
		initData();
	}

	@Override
	protected void rightTextOnClick() {

	}

	private void initData() {
		// Closed on both the failure path and the success path of the member request.
		LoadingDialog.showWaittingDialog(instance);
		SmackManager.getInstance().getRoomMeberByRoomId(roomid, new Callback<String>() {

			@Override
			public boolean fail(String code, String message) {
				LoadingDialog.closeWaittingDialog();
				return false;
			}

			@Override
			public void successful(String code, String json) {
				LoadingDialog.closeWaittingDialog();
				// The indicators stop as soon as the members arrive, before the profile request
				// has returned.
				onLoad();
				LogUtil.w("room", json);
				Gson gson = new Gson();
				if (!TextUtils.isEmpty(json)) {
					dList = gson.fromJson(json, new TypeToken<List<MemberModel>>() {
					}.getType());
					// onLoad has already stopped the refresh and load-more indicators above.
					if (dList != null && dList.size() > 0) {
						// The old rows are removed now, so the list stays empty until the profile
						// response adds the new ones.
						adapter.clear();
						adapter.notifyDataSetChanged();
						// The rows show each member's name and picture: they are looked up by the
						// user ids in the members' jids.
						String uids = "";
						for (MemberModel member : dList) {
							// Example: ids 12 and 34 give "12,34,", and the substring below drops
							// the last comma to give "12,34".
							uids += ChatCommon.getUserIdByJid(member.getJid()) + ",";
						}
						ChatRecordManager.getIns().getUserInfosById(uids.substring(0, uids.lastIndexOf(",")), new Callback<String>() {

							@Override
							public boolean fail(String code, String message) {
								return false;
							}

							@Override
							public void successful(String code, String users) {
								try {
									JSONObject obj = new JSONObject(users);
									// Profiles are read only when code is "0". "data" is parsed
									// again as its own JSON object, and its "result" field holds
									// the user list.
									if (obj.getString("code").equals("0")) {
										List<ChatUserModel> uList = new Gson().fromJson(new JSONObject(obj.getString("data")).getString("result"),
												new TypeToken<List<ChatUserModel>>() {
												}.getType());
										adapter.addItemLast(uList);
										adapter.notifyDataSetChanged();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						}, String.class);
					}
				}
			}
		});
	}
	// 设置文字监听
	class MaxLengthTextWatcher implements TextWatcher {
		/**
		 * Length cap for the search box; maxLength is 10 characters.
		 */
		private CharSequence lastText;
		private EditText editText;
		private int maxLength = 10;// 最大长度
		private int selectionStart;
		private int selectionEnd;

		public MaxLengthTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			lastText = s;// 文本变化前的字符串
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			selectionStart = editText.getSelectionStart();
			selectionEnd = editText.getSelectionEnd();
			// When the text seen before the edit is longer than maxLength, the character before
			// the cursor through the selection end is removed, the text is set again and the
			// cursor goes back to its old start.
			if (lastText.length() > maxLength) {
				s.delete(selectionStart - 1, selectionEnd);// 删除多出来的字符。
				int tempSelection = selectionStart;
				editText.setText(s);
				editText.setSelection(tempSelection);
			}
		}
	}

	private void initView() {
		search_text = (EditText) findViewById(R.id.search_text);
		search_text.addTextChangedListener(new MaxLengthTextWatcher(search_text));
		group_member_list = (DsbListView) findViewById(R.id.group_member_list);
		group_member_list.setPullLoadEnable(true);
		group_member_list.setPullRefreshEnable(true);
		group_member_list.setVerticalScrollBarEnabled(false);
		group_member_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Row positions run one ahead of the adapter list, so position 1 opens item 0.
				int i = position - 1;
				Bundle bundle = new Bundle();
				// The profile screen receives the member's id under the key "im_no".
				bundle.putString("im_no", adapter.getList().get(i).getId());
				BaseActivity.show(instance, UserInfoActivity.class, bundle);
			}
		});

		group_member_list.setXListViewListener(new DsbListView.DsbListViewListener() {

			@Override
			public void onShowTopView(int firstVisibleItem) {

			}

			@Override
			public void onRefresh() {
				isNoMoreData = false;
				// Refresh clears the end-of-data mark and reloads every member of the room.
				pageIndex = 1;
				initData();

			}

			@Override
			public void onLoadMore() {
				// Load-more does not fetch anything, since the whole list is loaded at once. It
				// marks the end of data and closes the indicators.
				isNoMoreData = true;
				if (isNoMoreData) {
					onLoad();
				}
			}

		});
		// initData's callbacks use this adapter, so initView must run before initData, as it does
		// in baseInit.
		adapter = new GroupMemberListAdapter(instance);
		group_member_list.setAdapter(adapter);

	}

	private void onLoad() {
		// Called after each member load and on load-more; it stops both indicators and shows the
		// end-of-data state.
		group_member_list.stopRefresh();
		group_member_list.stopLoadMore();
		group_member_list.setNoMoreData(isNoMoreData);
	}
}
