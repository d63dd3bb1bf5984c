/*
 * Shows the user's feedback history as a list and lets them send new feedback from a text field.
 * loadSuggestions sends a list request with the visit id and user id from DataManager, and
 * onHttpResponse dispatches on the request code: 140 fills the list and 139 handles a submit. The
 * suggestions list is shared with the adapter, so each change to it is followed by a sort with
 * SuggestionComparator and notifyDataSetChanged. A successful submit appends a local entry at once
 * and then reloads the whole list from the server.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.SuggestionListModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.FeedbackRequest;
import unnamed.SuggestionListRequest;
import unnamed.SuggestionComparator;
import unnamed.SuggestionAdapter;
import unnamed.DialogUtil;
import unnamed.StringUtils;
import unnamed.DateUtils;
import unnamed.AppInfo;
import unnamed.HttpError;

/**
 * 意见反馈界面
 * 
 * */
public class SuggestionActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {

	// 标题栏
	private CommonToolBar toolBar;
	// 列表
	private ListView listView;
	// 在用户没有反馈意见的情况下，提示文字
	private TextView emptyMsgView;
	// 意见反馈适配器
	private SuggestionAdapter adapter;
	/**
	 * Holds the draft; its text is read again after a successful submit to build the local entry,
	 * so it must not be cleared before the response arrives.
	 */
	private EditText suggestionEdit;
	// 意见反馈列表数据
	private List<SuggestionListModel> suggestions = new ArrayList<SuggestionListModel>();
	
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setContentView(R.layout.activity_suggestion);
		// initViews must run first, because the response handler writes to listView, adapter and
		// emptyMsgView.
		initViews();

		// 加载意见反馈数据
		loadSuggestions();
	};

	/**
	 * 获取用户访问ID，用户ID和意见反馈列表数据，然后进行访问服务器进行操作
	 * */
	private void loadSuggestions() {

		String visit_id = DataManager.getInstance(this).getUser().getVisit_id();
		String user_id = DataManager.getInstance(this).getUser().getUser_id();
		SuggestionListRequest listRequest = new SuggestionListRequest(this, visit_id, user_id);
		// The listener is set before sending so the reply reaches onHttpResponse; submitSuggestion
		// sets it the same way.
		getVolleyHttpManager().setVolleyHttpListener(this);
		getVolleyHttpManager().sendGetRequestForJsonObject(listRequest);
		// The waiting dialog is closed in both onHttpResponse and onHttpResponseFail.
		DialogUtil.showWaittingDialog(this);
	}

	/**
	 * 初始化控件
	 * */
	private void initViews() {
		// 标题栏
		toolBar = getCommonToolBar();
		toolBar.setTitle("意见反馈");
		toolBar.setmListener(this);
		toolBar.showLeftImageView();

		listView = (ListView) findViewById(R.id.suggestion_listview);
		suggestionEdit = (EditText) findViewById(R.id.suggestion_et);
		emptyMsgView = (TextView) findViewById(R.id.suggestion_empty_msg);
		listView.setSelected(true);
		adapter = new SuggestionAdapter(this, suggestions);
		listView.setAdapter(adapter);
		// 为listView增加一个距离底部的距离
		LinearLayout linearLayout;
		// The 65dp footer is counted by listView.getCount(), which the handlers use to scroll to
		// the last row; if adding it throws, the error is only printed and the list works without
		// it.
		try {
			linearLayout = new LinearLayout(this);
			linearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInfo.dip2px(this, 65.0F)));
			linearLayout.setBackgroundColor(getResources().getColor(R.color.ec_white));
			listView.addFooterView(linearLayout);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		suggestionEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Both the IME send action and a hardware Enter key submit, the key on its down
				// event only; event is null for pure IME actions, hence the null checks.
				if((actionId == EditorInfo.IME_ACTION_SEND
						|| (event!= null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER))
						&& (event == null || event.getAction() == KeyEvent.ACTION_DOWN)) {
					InputMethodManager imm = (InputMethodManager) suggestionEdit.getContext().getSystemService(INPUT_METHOD_SERVICE);    
					imm.hideSoftInputFromWindow(SuggestionActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				
					submitSuggestion();	
					
					return true;
				}
				return false;
			}
		});
	}

	/**
	 * 提交建议
	 */
	private void submitSuggestion() {
		
		// Input that StringUtils.isBlank rejects only gets a toast and no request is sent; other
		// text is sent trimmed, together with the user's visit id, user id and nick.
		if (StringUtils.isBlank(suggestionEdit.getText()
				.toString())) {
			Toast.makeText(SuggestionActivity.this, "请输入您的宝贵的意见与建议", Toast.LENGTH_SHORT).show();
		} else {
			// 获取用户ID和用户进入ID
			User user = DataManager.getInstance(SuggestionActivity.this).getUser();
			FeedbackRequest feedbackRequest = new FeedbackRequest(SuggestionActivity.this, user.getVisit_id(), user.getUser_id(), user.getNick(), suggestionEdit.getText().toString()
					.trim());
			getVolleyHttpManager().setVolleyHttpListener(this);
			// No waiting dialog is opened for the submit, though onHttpResponse still calls
			// closeWaittingDialog for its reply.
			getVolleyHttpManager().sendGetRequestForJsonObject(feedbackRequest);
		}
	}

	@Override
	public void onHttpResponse(int method, Object object) {
		// Runs first for every request code, so the dialog from loadSuggestions is gone before any
		// parsing.
		DialogUtil.closeWaittingDialog();
		switch (method) {
		
		// 评论结果
		case 139:
			try {
				// The success toast shows only once the state confirms a successful submit.
				JSONObject reposeObject = new JSONObject(object.toString());
				// getInt throws JSONException when state is missing; the catch only prints it, so
				// nothing on screen changes.
				int state = reposeObject.getInt("state");
				switch (state) {
				// 300 is the only submit state handled; any other value leaves the list and the
				// draft untouched.
				case 300:
					// 评论成功
					Toast.makeText(SuggestionActivity.this, getString(R.string.commit_suggestion_success),
							Toast.LENGTH_SHORT).show();
					SuggestionListModel suggestionModel = new SuggestionListModel();
					suggestionModel.setContent(suggestionEdit.getText().toString().trim());
					// 设置消息类型
					suggestionModel.setMsg_type("1");
					// The local entry is stamped with the device clock so the comparator can place
					// it among the server entries until the reload replaces them.
					suggestionModel.setGmtModified(DateUtils.dateFormatAll(new Date(System.currentTimeMillis())));
					
					// 如果评论成功，就动态增加一条数据
					suggestions.add(suggestionModel);
					Collections.sort(suggestions, new SuggestionComparator());
					adapter.notifyDataSetChanged();
					// 选中listView最后一项
					listView.setSelection(listView.getCount() - 1);
					// 判断是否有数据，之后隐藏获取提示文字
					emptyMsgView.setVisibility(View.GONE);
					// 清空意见文本
					suggestionEdit.setText("");
					suggestionEdit.setHint("请输入您的问题");
					
					// 加载意见反馈数据
					loadSuggestions();
					break;

				default:
					break;
				}

			} catch (JSONException e) {

				e.printStackTrace();
			}
			break;
		// 获取意见反馈数据结果
		case 140:
			try {

				JSONObject userObject = new JSONObject(object.toString());
				int state = userObject.getInt("state");
				switch (state) {
				// Only state 200 is handled, and the list is replaced only when data.list has at
				// least one item. With an empty list the old items stay in the adapter while the
				// empty message is shown.
				case 200:

					JSONObject dataJSONObject = userObject.getJSONObject("data");
					if (dataJSONObject != null && dataJSONObject.getJSONArray("list").length() > 0) {
						// 请求成功，清空列表数据，之后把最新数据填充进去
						suggestions.clear();
						Gson gson = new Gson();
						// The TypeToken keeps the generic element type, so Gson builds
						// SuggestionListModel objects rather than maps.
						Type type = new TypeToken<List<SuggestionListModel>>() {
						}.getType();
						List<SuggestionListModel> list = gson.fromJson(
								dataJSONObject.getJSONArray("list").toString(), type);

						suggestions.addAll(list);

						// 获取到数据之后就隐藏提示文字
						emptyMsgView.setVisibility(View.GONE);

						// 排序
						Collections.sort(suggestions, new SuggestionComparator());

						// 清空数据之后必须要进行刷新才能清空界面数据，然后把最新的数据填充进去
						adapter.notifyDataSetChanged();
						// 选中listView最后一项
						listView.setSelection(listView.getCount() - 1);
					} else {
						// 没有反馈意见的情况下显示文字内容
						emptyMsgView.setVisibility(View.VISIBLE);
					}
					break;

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;

		}
	}

	@Override
	public void onHttpResponseFail(int method, HttpError error) {
		DialogUtil.closeWaittingDialog();
		// Any failure of either request gets the same generic toast, and the list and draft are
		// left as they were.
		Toast.makeText(SuggestionActivity.this, getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onLeftImageListener() {
		// The back arrow closes the screen; the other three toolbar callbacks do nothing.
		finish();
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	@Override
	public boolean onRightImageListener() {
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}

}
