/*
 * Drives a contacts tab: a chat-session list whose header holds rows for phone contacts, the
 * company structure and my groups, above a search bar. onAttach keeps the host as
 * NewMailListActivity, and onCreateView inflates the layout, builds an inflater from that host and
 * calls initViews, then sets the host's status-bar image. Each onResume calls loadSessions, which
 * reads the session list on a single-thread executor and hands it to the handler. The handler then
 * replaces the adapter's contents on the thread the fragment was created on. onDestroy drops any
 * message still queued.
 */
package com.qualerix.dianshangbao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.MyGroupActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.model.ChatSessionEntity;
import com.qualerix.dianshangbao.mailist.MobileMaillistActivity;
import com.qualerix.dianshangbao.oawork.ContactsListActivity;
import com.qualerix.dianshangbao.ui.search.FriendsSearchListActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.weidiget.HeadImgWeight;
import com.qualerix.weidiget.MessageDialog;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatSessionAdapter2;
import unnamed.ExecutorManager2;
import unnamed.LogUtil;
import unnamed.UserAnalyticsManager;

public class MailListFragment extends BaseFragment {

	private View rootView;
	protected TextView titleText, companyText;
	protected RelativeLayout rightDeal;
	protected ImageView titleSetImage, searchImage, chatImage, backImage;
	/**
	 * Cast in onAttach; used for the header inflater, the adapter, every navigation call and the
	 * status-bar image.
	 */
	private NewMailListActivity activity;
	private LinearLayout searchLayout;
	private ListView mailList;
	private RelativeLayout mailListRe, myGroupRe, companyRe;
	private HeadImgWeight userIcon, companyImage;
	private TextView companyName, companyStructure;
	/**
	 * Built from the host in onCreateView before initViews, because initListHeader inflates the
	 * header with it.
	 */
	private LayoutInflater inflater;
	private ChatSessionAdapter2 adapter;

	/**
	 * Reassigned on the executor thread in loadSessions; the handler reads the list from the
	 * message, not from this field.
	 */
	private List<ChatSessionEntity> sessions = new ArrayList<>();

	public MailListFragment() {

	}

	/**
	 * initData writes into companyImage and companyName, which initListHeader looks up from the
	 * header, so this order must hold.
	 */
	private void initViews() {

		initTitleBar();
		initListHeader();
		initData();
	}

	/**
	 * The header view is added with addHeaderView before setAdapter, so it stays above the session
	 * rows; it is inflated without a parent, and the add is wrapped in try so a failure leaves a
	 * list with no header.
	 */
	private void initListHeader() {
		searchLayout = (LinearLayout) rootView.findViewById(R.id.mail_list_search_layout);
		searchLayout.setOnClickListener(new MailListClickListener());
		mailList = (ListView) rootView.findViewById(R.id.mail_list);

		View view = inflater.inflate(R.layout.maillistfragmenthead, null);
		mailListRe = (RelativeLayout) view.findViewById(R.id.maillist_re);
		mailListRe.setOnClickListener(new MailListClickListener());
		companyRe = (RelativeLayout) view.findViewById(R.id.company_re);
		companyRe.setOnClickListener(new MailListClickListener());

		companyName = (TextView) view.findViewById(R.id.company_name);
		companyStructure = (TextView) view.findViewById(R.id.company_structure);
		companyImage = (HeadImgWeight) view.findViewById(R.id.company_img_button);

		myGroupRe = (RelativeLayout) view.findViewById(R.id.my_group_re);
		myGroupRe.setOnClickListener(new MailListClickListener());

		try {
			mailList.addHeaderView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Starts empty; rows arrive only through the handler after loadSessions.
		adapter = new ChatSessionAdapter2(activity);
		mailList.setAdapter(adapter);
	}

	/**
	 * Title-bar views also register this listener, but title_set, search_img and chat_set match no
	 * case, so their taps fall through.
	 */
	class MailListClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mail_list_search_layout:

				Bundle bundle = new Bundle();
				// Opens friend search with an empty search target and type "friend"; the extra
				// false is passed through to BaseActivity.show unchanged.
				bundle.putString("search_target", "");
				bundle.putString("type", "friend");
				BaseActivity.show(activity, FriendsSearchListActivity.class, bundle, false);

				break;
			case R.id.maillist_re:
				BaseActivity.show(activity, MobileMaillistActivity.class, null);

				break;
			case R.id.company_re: {
				try {
					// Wrapped in try so an analytics failure is logged and navigation still goes
					// ahead.
					UserAnalyticsManager.getInstance(getActivity().getApplicationContext()).appFunctionUserAnalytics("1");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// With no stored user the case breaks with no dialog and no navigation.
				User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
				if (user == null)
					break;
				String VisitId = user.getVisit_id();

				// visit ids "0" and "1" mean the user has no company yet
				if (VisitId.equals("1") || VisitId.equals("0")) {

					// Both buttons only dismiss the dialog, and the break below keeps a user
					// without a company from reaching the structure screen.
					final MessageDialog dialog = new MessageDialog(activity, "提醒", "你还没有创建公司,用电脑登录www.company-portal.example去创建公司", "确定");
					dialog.show();
					dialog.setClicklistener(new MessageDialog.DialogCallback() {
						@Override
						public void doConfirm(String title) {
							dialog.dismiss();
						}

						@Override
						public void doCancel() {
							dialog.dismiss();
						}
					});

					break;
				}

				// The structure screen is opened with type 3, an empty "list" string and request
				// code 1.
				Bundle bundle1 = new Bundle();
				bundle1.putInt("type", 3);

				bundle1.putString("list", "");
				BaseActivity.showForResult(activity, ContactsListActivity.class, bundle1, 1, true);
			}


			break;
			case R.id.my_group_re:
				BaseActivity.show(activity, MyGroupActivity.class, null);

				break;
			}
		}

	}

	/**
	 * Each call submits a new task. Success posts what = 1 with the list, and any exception posts
	 * what = -1, which the handler's default case ignores.
	 */
	private void loadSessions() {
		ExecutorManager2.getIns().getSingleThreadService().submit(new Runnable() {

			@Override
			public void run() {
				try {
					sessions = ChatManager.getIns().getMsgSessionList();
					Message msg = new Message();
					msg.what = 1;
					msg.obj = sessions;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					Message msg = new Message();
					msg.what = -1;
					handler.sendMessage(msg);
				}
			}
		});
	}

	/**
	 * Created without a Looper argument, so it binds to the Looper of the thread that constructs
	 * the fragment, and handleMessage runs there rather than on the executor thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				try {
					if (msg.obj != null) {

						// If the list is not an ArrayList, the cast throws before clear, the catch
						// logs it, and the adapter keeps its old rows.
						ArrayList<ChatSessionEntity> str = (ArrayList<ChatSessionEntity>) msg.obj;
						// The adapter is emptied first, so the session list is shown once each
						// time the tab comes back.
						adapter.clear();
						adapter.addItems(str);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			default:
				break;
			}
		};
	};

	/**
	 * Takes no arguments; the fragment needs nothing from a Bundle.
	 */
	public static MailListFragment newInstance() {
		MailListFragment fragment = new MailListFragment();
		return fragment;
	}

	/**
	 * Hides the back image, user icon, company text and right area, shows only the title, and
	 * hooks the remaining images to MailListClickListener.
	 */
	protected void initTitleBar() {
		// standard fragment的布局,之后要是有变化的地方得重写这个方法
		backImage = (ImageView) rootView.findViewById(R.id.back_img);
		backImage.setVisibility(View.GONE);
		userIcon = (HeadImgWeight) rootView.findViewById(R.id.iv_user_icon);
		userIcon.setVisibility(View.GONE);
		companyText = (TextView) rootView.findViewById(R.id.company_text);
		companyText.setVisibility(View.GONE);
		companyText.setText("assasss");
		rightDeal = (RelativeLayout) rootView.findViewById(R.id.right_deal);
		rightDeal.setVisibility(View.GONE);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);titleText.setText("通讯录");
		titleSetImage = (ImageView)rootView.findViewById(R.id.title_set);
		titleSetImage.setVisibility(View.GONE);
		titleSetImage.setOnClickListener(new MailListClickListener());

		searchImage = (ImageView) rootView.findViewById(R.id.search_img);
		searchImage.setOnClickListener(new MailListClickListener());
		chatImage = (ImageView) rootView.findViewById(R.id.chat_set);
		chatImage.setOnClickListener(new MailListClickListener());


	}
	/**
	 * Public and safe to call again after views exist; with a null user the header keeps its
	 * layout defaults, and an empty company name shows a placeholder instead of blank text.
	 */
	public void initData(){

		User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();

		if(user != null){
			LogUtil.w("com_logo", user.getCompany_logo());
			// The logo is drawn at 40 by 40 with a white colour resource, and the company name is
			// passed along with it.
			companyImage.setData(user.getCompany_logo(),user.getCompany_name(),40,40,R.color.white);
			if(!TextUtils.isEmpty(user.getCompany_name())){
				companyName.setText(user.getCompany_name());
			}else{
				companyName.setText("未设置");
			}
			if(!TextUtils.isEmpty(user.getPosition_name())){
			}


		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Attaching to any other host throws ClassCastException here.
		this.activity = (NewMailListActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_mail_list, container, false);
		// The inflater comes from the host rather than the method parameter, and the header is
		// inflated with it.
		this.inflater = LayoutInflater.from(activity);

		initViews();
		// Runs after initViews, so the host changes its status bar only once the views are built.
		activity.setStatusBarImageRes(R.mipmap.status_bar_bg);
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Passing null removes every pending message, so no queued session list reaches the
		// adapter after destroy.
		if (handler != null)
			handler.removeCallbacksAndMessages(null);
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
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is reloaded on every resume, not once at creation, so sessions changed
		// elsewhere show up when the user returns.
		loadSessions();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
