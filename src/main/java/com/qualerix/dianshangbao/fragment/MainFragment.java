/*
 * Hosts the home tab: it styles the two title buttons and places a MessageFragment into the
 * echo_oa_main container. On every onStart it asks ChatManager to check the chat connection.
 * Tapping chat_set builds a dropdown popup from createPopupItems, and tapping any row in it opens
 * MemberListActivity. The popup field is shared by showPopup, its row clicks and its touch
 * interceptor.
 */
package com.qualerix.dianshangbao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.MemberListActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.mine.MycompanyActivity;
import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.DensityUtils;

public class MainFragment extends Fragment {

	private View rootView;
	
	/**
	 * Both are Buttons looked up in initTabs; only chatTab gets a click listener.
	 */
	private Button chatTab,messageTab;
	/**
	 * Assigned in onAttach when the host is a MainActivity; used by the popup and click handlers.
	 */
	private MainActivity activity;

	public MainFragment() {
	}

	public static MainFragment newInstance() {
		MainFragment fragment = new MainFragment();
		return fragment;
	}

	/**
	 * Looks chatTab (chat_set, whose tap opens the start-chat popup) and messageTab up from
	 * rootView, so it runs after rootView is inflated.
	 */
	private void initTabs() {
		chatTab = (Button) rootView.findViewById(R.id.chat_set);
		messageTab = (Button) rootView.findViewById(R.id.home_message_btn);
		chatTab.setOnClickListener(new TitleBarClickListener());

		// messageTab gets blue text on the dsbtag1 drawable, and chatTab white text on a solid
		// blue fill.
		messageTab.setTextColor(getActivity().getResources().getColor(R.color.blue_text_color));
		messageTab.setBackgroundResource(R.drawable.dsbtag1);

		chatTab.setTextColor(getActivity().getResources().getColor(R.color.white));
		chatTab.setBackgroundColor(getActivity().getResources().getColor(R.color.blue_text_color));
		
		// Uses getFragmentManager, the manager that holds this fragment, and replace swaps
		// whatever sits in echo_oa_main, so every onCreateView installs a fresh MessageFragment.
		MessageFragment fragment = MessageFragment.newInstance();
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		transaction.replace(R.id.echo_oa_main, fragment);
		transaction.commit();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Any other host leaves activity null, which showPopup and the click handlers then pass on
		// to inflate and BaseActivity.show.
		if (activity instanceof MainActivity) {
			this.activity = (MainActivity) activity;
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_main, container, false);
		initTabs();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();


		// Runs on every start, so returning to the tab triggers a connection check with false
		// passed through.
		ChatManager.getIns().checkConnection(false);

	}

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Only chatTab registers this listener here, so the iv_user_icon case runs only if another
	 * view with that id is given it.
	 */
	class TitleBarClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			switch (v.getId()) {
			case R.id.chat_set:
				showPopup(createPopupItems());
				break;
				case R.id.iv_user_icon:
					BaseActivity.show(activity, MycompanyActivity.class, null);

					break;
			default:
				break;
			}
		}
	}

	/**
	 * Replaced on every showPopup call and cleared after a row is tapped; the touch interceptor
	 * dismisses it but leaves the reference in place.
	 */
	PopupWindow popup = null;

	/**
	 * One row is inflated per string, tagged and labelled with it; every row opens
	 * MemberListActivity whatever its text.
	 */
	private void showPopup(List<String> data) {

		View parent = LinearLayout.inflate(activity, R.layout.layoutparent, null);

		LinearLayout parentLi = (LinearLayout) parent.findViewById(R.id.parent_id);

		for (int i = 0; i < data.size(); i++) {

			View listViewItem = LinearLayout.inflate(activity, R.layout.searchadapteritem, null);

			TextView dialogitem = (TextView) listViewItem.findViewById(R.id.com_name);

			dialogitem.setText(data.get(i));

			listViewItem.setTag(data.get(i));

			listViewItem.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					try {
						
						BaseActivity.show(activity, MemberListActivity.class, null);

						popup.dismiss();
						popup = null;
						
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

			});

			parentLi.addView(listViewItem);
		}
		// 120 dp wide, and as tall as its rows need.
		popup = new PopupWindow(parent, DensityUtils.dip2px(120.0F), android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		// A background drawable is set so the PopupWindow reacts to outside touches.
		popup.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));
		popup.setOutsideTouchable(true);
		popup.update();
		// The x offset is screen width minus 235 dp; with a 1080 px display and 235 dp converting
		// to 705 px, the popup shifts 375 px right and 25 px down from chat_set.
		popup.showAsDropDown(rootView.findViewById(R.id.chat_set), DensityUtils.getDisplaywidthPixels() - DensityUtils.dip2px(235.0F), 25);
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

			} 
		});
		// An ACTION_OUTSIDE touch dismisses the popup and is consumed; every other event returns
		// false and is handled as usual.
		popup.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
					popup.dismiss();

					return true;
				}

				return false;
			}
		});
		// These modes are set after showAsDropDown.
		popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
		popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

	}

	/**
	 * Returns a single entry, so the popup always shows exactly one row.
	 */
	private List<String> createPopupItems() {

		List<String> items = new ArrayList<String>();

		items.add("发起聊天");

		return items;
	}
}
