/*
 * Shows a message search screen. onCreate looks up the views, wires the cancel button to close the
 * screen and the keyboard search key to hide the soft keyboard and pass the box text to search,
 * then reads the "search_target" extra and passes it to search.
 */
package com.qualerix.dianshangbao.ui.search;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.model.ChatSessionEntity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.view.ClearEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天记录列表
 */
public class MessageSearchListActivity extends BaseActivity {
	/**
	 * Starts as "" so that a missing extra or a missing key leaves an empty keyword instead of
	 * null.
	 */
	private String searchTarget = "";
	private ClearEditText searchInput;
	private Button cancelButton;
	private ListView listView;
	private List<ChatSessionEntity> sessions = new ArrayList<ChatSessionEntity>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_oa_search_message_list);
		initViews();
		readIntentAndSearch();
	}

	private void readIntentAndSearch() {
		if (getIntent() != null && getIntent().getExtras() != null) {
			searchTarget = getIntent().getExtras().getString("search_target",
					searchTarget);
		}
		search(searchTarget);
	}

	private void search(String target) {
		// 搜索
	}

	private void initViews() {
		searchInput = (ClearEditText) findViewById(R.id.messages_search_input);
		cancelButton = (Button) findViewById(R.id.messages_search_cancel);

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
					// Reads the text typed into the box back into searchTarget and sends it.
					searchTarget = searchInput.getText().toString();
					search(searchTarget);
					return true;
				}
				return false;
			}
		});

		listView = (ListView) findViewById(R.id.messages_list_view);
	}
}
