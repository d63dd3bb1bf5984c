/*
 * Shows the legacy home screen: a pager of four operating-figure pages, a grid of quick entries,
 * and a pull-to-refresh frame whose first refresh starts by itself 100 ms after the view is built.
 * Each refresh checks the stored user and requests home data through the shared Volley manager,
 * and the fragment receives the result as its HttpCallback. A successful polling-mode reply fills
 * the pages, updates entry badges and the message icon, and stores the shop list. It also binds
 * PollingHomeService once, and the service's HTTP manager then reports to this fragment as well.
 * After each reply, a chain of prompts may run: a demo-account welcome tip, an update prompt, a
 * first-run guide and an activity dialog; polling is stopped and unbound on pause.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.StoreDataBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.BaseResultModel;
import com.qualerix.ecbao.core.model.HomeDataModel;
import com.qualerix.ecbao.core.model.QuickEntryModel;
import com.qualerix.ecbao.support.service.PollingHomeService;
import com.qualerix.ecbao.ui.activity.HomeWebActivity;
import com.qualerix.ecbao.ui.activity.MessageHomeActivity;
import com.qualerix.ecbao.ui.activity.OldMainActivity;
import com.qualerix.ecbao.ui.activity.bill.BillDetailListActivity;
import com.qualerix.ecbao.ui.activity.figures.FiguresActivity;
import com.qualerix.ecbao.ui.activity.home.AddQuickEntryActivity;
import com.qualerix.ecbao.ui.activity.home.DeliveryGoodsActivity;
import com.qualerix.ecbao.ui.activity.home.RefundActivity;
import com.qualerix.ecbao.ui.activity.home.TodayOrdersActivity;
import com.qualerix.ecbao.ui.activity.home.TransactionCostActivity;
import com.qualerix.ecbao.ui.activity.home.WareAnalyseActivity;
import com.qualerix.ecbao.ui.activity.setup.SetupMaterialActivity;
import com.qualerix.ecbao.ui.activity.store.StoreGridActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.home.adapter.AutoScrollViewPager;
import com.qualerix.ecbao.ui.fragment.home.adapter.AutoScrollViewPagerAdapter;
import com.qualerix.ecbao.ui.widget.HomeTopBar;
import com.qualerix.ecbao.ui.widget.PullToRefreshHeader;
import com.qualerix.ecbao.ui.widget.dialog.BaseDialog;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.ecbao.ui.widget.dialog.HomeAtivityDialog;
import com.qualerix.ecbao.ui.widget.dialog.TipDialog;
import com.qualerix.ecbao.ui.widget.dialog.UpdateEcbaoDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.ecbao.ui.widget.view.LineGridView;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.AppLog;
import unnamed.DateUtils;
import unnamed.QuickEntryComparator;
import unnamed.EntryAdapter;
import unnamed.GuideViewHelper;
import unnamed.StringUtils;
import unnamed.QuickEntryUtils;
import unnamed.VolleyHttpManager;

/**
 * 普通首页
 */
@Deprecated
public class OldHomeFragment extends BaseFragment implements CommonToolbarListener, HttpCallback {
	private static final String TAG = "OldHomeFragment";
	private static final String REFRESH_ONECE = "1";
	private static final String REFRESH_TWICE = "2";
	public static final String IS_TASTE_LOGIN = "taste_login";

	private CommonToolBar commonToolBar;
	private OldMainActivity mActivity;
	/**
	 * Fallback toolbar title, used whenever the stored user has no company name.
	 */
	private String title = "电商宝";

	/**
	 * Index of the indicator dot that is highlighted now; it starts at 0 so intView can highlight
	 * the first dot, and onPageScrolled moves it.
	 */
	private int oldPosition = 0;
	/**
	 * Four indicator views, one for each top-bar page, indexed like the pager's real pages.
	 */
	private ArrayList<View> dots;
	/**
	 * Refilled by addView each time the adapter builds its pages; changeView writes data into
	 * these same instances, so addView must have run first.
	 */
	private List<HomeTopBar> mTopBarLists = new ArrayList<>(); // 运营bar列表

	// view
	private PtrClassicFrameLayout mPtrFrame; // 下拉刷新
	private AutoScrollViewPagerAdapter mViewPagerAdapter;
	private AutoScrollViewPager mViewPager;
	private LineGridView mGridview;
	private EntryAdapter mAdapter;
	/**
	 * Backing list of mAdapter; initData refills it in place rather than replacing it, so the
	 * adapter and the click listener keep the same instance.
	 */
	private ArrayList<QuickEntryModel> mEntryLists = new ArrayList<>(); // 快捷入口对象
	private String mCurrentRefresh = REFRESH_ONECE;
	/**
	 * Non-null from the bindService request until stopPolling unbinds; it serves as the "polling
	 * active" flag, so dealHomeData binds at most once per active period.
	 */
	private PollingServiceConnection pollingServiceConnection;
	/**
	 * Last successful home data; null until the first state-200 reply with data, which is why
	 * onResume and onRightImageListener check it.
	 */
	private HomeDataModel homeDataModel;
	private UpdateEcbaoDialog updateDialog;

	private boolean isActivied = false; // fragment是不是启用
	/**
	 * Set when the user confirms the update prompt; the prompt's dismiss listener reads it to tell
	 * a confirm apart from a cancel or outside dismiss.
	 */
	private boolean isOnUpdate = false;

	/**
	 * Both binder fields are set in onServiceConnected; mBinderService is cleared in stopPolling
	 * and stays null while a binding is still pending.
	 */
	private PollingHomeService.PollingBinder mBinder;
	private PollingHomeService mBinderService;

	/**
	 * Demo-account flag read from system settings in onCreateView; it gates the welcome tip and
	 * keeps the activity dialog from showing.
	 */
	private boolean mIsTasteLogin = false;

	private GestureDetector gestureDetector;

	/**
	 * The cast means this fragment can only attach to OldMainActivity; any other host throws
	 * ClassCastException here.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.mActivity = (OldMainActivity) activity;
	}

	/**
	 * 获取实例
	 */
	public static OldHomeFragment newInstance() {
		return new OldHomeFragment();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_old, container, false);
		// Registers this fragment as listener of the shared HTTP manager before any request, so
		// the automatic refresh set up in initPullRefresh reports back here.
		getVolleyHttpManager().setVolleyHttpListener(this);
		initToolBar(view);
		intView(view);
		// initData fills mEntryLists before initPullRefresh wraps that list in the EntryAdapter.
		initData();
		initPullRefresh(view);
		getArguments();
		// Read only when the view is created; onResume does not read this setting again.
		if (DataManager.getInstance(getActivity()).getSystemSettingManager().isTasteLogin()) {
			mIsTasteLogin = true;
		} else {
			mIsTasteLogin = false;
		}
		setNarviTitles();
		isActivied = true;
		return view;
	}

	@Override
	public boolean onLeftImageListener() {
		return false;
	}

	/**
	 * Clears the local unread flag before opening the message screen, so the next onResume shows
	 * the plain icon unless the message manager still reports unread messages.
	 */
	@Override
	public boolean onRightImageListener() {
        if(homeDataModel != null)
            homeDataModel.setMessage_flag(false);
		Intent intent = new Intent();
		intent.setClass(getActivity(), MessageHomeActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

    @Override
	public void onPause() {
		stopPolling();
		super.onPause();
	}

	@Override
	public void onResume() {
		// The tip icon shows when either the cached home data or the message manager reports
		// unread messages. The entries are then reloaded from QuickEntryUtils, so badge counts are
		// applied again from the cached homeDataModel.
		if ((homeDataModel != null && homeDataModel.isMessage_flag())
				|| DataManager.getInstance(getActivity()).getMessageManager().getMessageState()) {
			commonToolBar.replaceRightImageView(R.mipmap.message_home_tip_icon);
		} else {
			commonToolBar.replaceRightImageView(R.mipmap.message_home_icon);
		}

		setNarviTitles();
		initData();
		if (homeDataModel != null) {
			updateEntryState();
		}
		mAdapter.notifyDataSetChanged();
		mViewPagerAdapter.notifyDataSetChanged();
		super.onResume();
	}

	/**
	 * 初始化ActionBar
	 */
	private void initToolBar(View view) {
		initCommonToolBar(view);
		commonToolBar = getCommonToolBar();
		commonToolBar.closeLeftImageView();
		commonToolBar.setTitle(title);
		// Registering this fragment sends toolbar taps to the four listener methods; only the
		// right image acts, and the left image is hidden just above.
		commonToolBar.setmListener(this);
		if (DataManager.getInstance(getActivity()).getMessageManager().getMessageState()) {
			commonToolBar.replaceRightImageView(R.mipmap.message_home_tip_icon);
		} else {
			commonToolBar.replaceRightImageView(R.mipmap.message_home_icon);
		}
	}

	/**
	 * 初始化控件
	 */
	private void intView(View view) {

		mViewPager = (AutoScrollViewPager) view.findViewById(R.id.home_view_pager);
		// The anonymous adapter builds its pages through addView, which also refills mTopBarLists.
		mViewPagerAdapter = new AutoScrollViewPagerAdapter(getActivity()) {

			@Override
			public List<View> buildViews() {
				return addView();
			}
		};
		dots = new ArrayList<>();
		dots.add(view.findViewById(R.id.home_v_dot1));
		dots.add(view.findViewById(R.id.home_v_dot2));
		dots.add(view.findViewById(R.id.home_v_dot3));
		dots.add(view.findViewById(R.id.home_v_dot4));

		// Pages change only by swiping: cycling is disabled and auto-scroll is stopped before the
		// adapter is attached.
		mViewPager.setInterval(30000000);
		mViewPager.setCycle(false);
		mViewPager.stopAutoScroll();
		mViewPager.stopAutoScroll();
		mViewPager.setAdapter(mViewPagerAdapter);
		// Highlights the first dot, since oldPosition starts at 0.
		dots.get(oldPosition).setBackgroundResource(R.drawable.page_control_chick);
		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Folds the pager position into the real page range; with four real pages,
				// position 5 gives 5 % 4 = 1, so dot 1 lights. The old dot is cleared first, so
				// when both indices match, that dot stays highlighted.
				int currentPage = arg0 % mViewPagerAdapter.getRealPageCount();
				dots.get(oldPosition).setBackgroundResource(R.drawable.page_control);
				dots.get(currentPage).setBackgroundResource(R.drawable.page_control_chick);
				oldPosition = currentPage;
			}

			@Override
			public void onPageSelected(int arg0) {

			}
		});
	}

	/**
	 * 创建ViewPaper中的子View
	 */
	private List<View> addView() {
		// Clearing first keeps repeated builds from growing the list beyond four bars.
		mTopBarLists.clear();
		List<View> list = new ArrayList<>();
		// Four pages, matching the four dots.
		for (int index = 0; index < 4; index++) {// 每个运营bar初始化标题 内容 等等
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			HomeTopBar homeTop = new HomeTopBar(getActivity());
			homeTop.setLayoutParams(params);
			homeTop.setTag(index);
			list.add(homeTop);
			mTopBarLists.add(homeTop);

		}
		// Placeholder binding with no data. The second argument per page (today 0, yesterday -1,
		// week 1, month 2) matches changeView, so the two must stay in step.
		mTopBarLists.get(0).bindData(null, 0);
		mTopBarLists.get(1).bindData(null, -1);
		mTopBarLists.get(2).bindData(null, 1);
		mTopBarLists.get(3).bindData(null, 2);
		return list;
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		// The comparator sort sets the grid order; onItemClick reads mEntryLists by position, so
		// the grid and the click handler see the same order.
		mEntryLists.clear();
		mEntryLists.addAll(QuickEntryUtils.getHomeQuickEntryArrayList(getActivity()));
		Collections.sort(mEntryLists, new QuickEntryComparator());

	}

	/**
	 * 初始化下拉刷新
	 */
	private void initPullRefresh(View view) {
		mGridview = (LineGridView) view.findViewById(R.id.home_gridview);
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.home_pull_refresh_scrollView);
		final PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
				// A refresh may start only when the grid can't scroll further up, as the library's
				// default check on mGridview decides.
				return PtrDefaultHandler.checkContentCanBePulledDown(frame, mGridview, header);
			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// A pull refresh shows the loading indicator; the reload after a state-300 token
				// check passes false.
				requestData(true);
			}
		});

		mAdapter = new EntryAdapter(getActivity(), mEntryLists);
		mGridview.setAdapter(mAdapter);
		mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// State -1 marks the add-entry tile. Any other state is a normal entry whose id
				// string is parsed to an int for skipToH5, and a non-numeric id throws
				// NumberFormatException.
				if (mEntryLists.get(position).getSate() != -1) {// 普通入口
					skipToH5(Integer.valueOf(mEntryLists.get(position).getId()));
				} else if (mEntryLists.get(position).getSate() == -1) { // 进入到添加入口
					Intent intent = new Intent();
					intent.setClass(getActivity(), AddQuickEntryActivity.class);
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
				}
			}

		});
		// Resistance 1.7 and a ratio of 1.2 header heights set how far the user must pull. With
		// setPullToRefresh(false) the refresh starts on release, and the header stays shown until
		// refreshComplete.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);

		// Starts the first refresh shortly after layout, which calls onRefreshBegin and so
		// requestData(true).
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);

	}

	/**
	 * 进入到对应功能页面
	 */
	private void skipToH5(int enterId) {
		// Maps a quick-entry id to a screen; an id with no case does nothing. Ids 8 to 15 all open
		// FiguresActivity and differ only in the figures_enter extra, which is id minus 7: id 10
		// sends 3.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (enterId) {
		case 1:// 我的店铺
			// Only ids 1 and 2 stop polling before they navigate; the other cases leave that to
			// onPause.
			stopPolling();
			intent.setClass(getActivity(), StoreGridActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 2:
			stopPolling();
			((OldMainActivity) getActivity()).jumpToTarget(3, 0);
			break;
		case 3:// 营销素材
			intent.setClass(getActivity(), SetupMaterialActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 4:
			intent.setClass(getActivity(), DeliveryGoodsActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 5:
			intent.setClass(getActivity(), TransactionCostActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 6:// 流水账单
			intent.setClass(getActivity(), BillDetailListActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 7:// 退款
			intent.setClass(getActivity(), RefundActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 8:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 9:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 10:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 3);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 11:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 4);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 12:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 5);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 13:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 6);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 14:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 7);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
        case 15:
            intent.setClass(getActivity(), FiguresActivity.class);
            bundle.putInt("figures_enter", 8);
            intent.putExtras(bundle);
            startActivity(intent);
            getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
            break;
		case 16:// 今日订单
			intent.setClass(getActivity(), TodayOrdersActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 17:
			intent.setClass(getActivity(), WareAnalyseActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		}
	}

	/**
	 * 更新快捷入口的提示数量
	 */
	private void updateEntryState() {
		// Copies badge counts from the reply onto local entries with the same id. Entries missing
		// from the tip list keep their count, and if the tip list repeats an id, the later count
		// wins.
		if (homeDataModel == null || homeDataModel.getTip_num_list() == null) {
			return;
		}
		ArrayList<QuickEntryModel> changeEntry = homeDataModel.getTip_num_list();
		for (int i = 0; i < changeEntry.size(); i++) {
			for (QuickEntryModel entry : mEntryLists) {
				if (entry.getId().equals(changeEntry.get(i).getId())) {
					entry.setNum(changeEntry.get(i).getNum());
				}
				mAdapter.notifyDataSetChanged();
			}
		}

	}

	@Override
	public void onHttpResponse(int requestCode, Object responseString) {
		AppLog.e(TAG, responseString.toString());
		// Codes 10 and 19 both end the refresh animation and parse home data. Only 10 passes true
		// to dealHomeData, which allows the polling service to be bound; code 14 carries a state
		// field.
		switch (requestCode) {
		case 10:// 首页数据

			if (mPtrFrame.isRefreshing()) {
				mPtrFrame.refreshComplete();
			}
			AppLog.e(TAG, responseString.toString());
			dealHomeData(responseString, true);

			break;
		case 14:// 检验token
			AppLog.e(TAG, responseString.toString());
			try {
				JSONObject json = new JSONObject(responseString.toString());
				int state = json.getInt("state");
				// State 300 stops polling and reloads the home data without a loading indicator.
				// Any other state resumes polling if mBinderService is still bound.
				if (state == 300) {
					// If any of these checks fails, a state-300 reply does nothing: polling is
					// neither stopped nor resumed.
					if (isVisible() && mBinderService != null && pollingServiceConnection != null) {
						stopPolling();
						setNarviTitles();
						requestData(false);
					}
				} else if (mBinderService != null) {
					mBinderService.resumePolling();
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 19:
			if (mPtrFrame.isRefreshing()) {
				mPtrFrame.refreshComplete();
			}
			dealHomeData(responseString, false);
			break;
		}

	}

	@Override
	public void onHttpResponseFail(int requestCode, HttpError error) {
		// The refresh animation ends for every failing code, but only 10 and 19 show a toast; a
		// failed code-14 check does not resume polling.
		if (mPtrFrame.isRefreshing()) {
			mPtrFrame.refreshComplete();
		}
		switch (requestCode) {
		case 10:
			Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT)
					.show();
			break;
		case 19:
			Toast.makeText(getActivity(), getResources().getString(R.string.http_error_text), Toast.LENGTH_SHORT)
					.show();
			break;
		}

	}

	/**
	 * checkToken already redirects to login when it fails, so no request is sent then. The stored
	 * message version is sent as update_time.
	 */
	private void requestData(boolean isShowLoading) {
		VolleyHttpManager httpManager = getVolleyHttpManager();
		User user = DataManager.getInstance(getActivity()).getUser();
		if (checkToken()) {
			String update_time = DataManager.getInstance(getActivity()).getMessageManager().getMessageVersion();
			httpManager.getHomeData(user.getVisit_id(), user.getUser_id(), user.getNick(), isShowLoading, update_time,
					user.getToken());
		}
	}

	/**
	 * 处理首页数据
	 */
	private void dealHomeData(Object responseString, boolean isPollingThread) {
		// State 121 sends the user to login, 200 applies the data, and any other state shows a tip
		// built from that state and its message.
		BaseResultModel<HomeDataModel> baseResultModel = JsonModelParser.parseJsonHomeContent(responseString
				.toString());
		if (baseResultModel.getState() == 121) {
			LoginManager.getInstance().returnToLogin(getActivity());
		} else if (baseResultModel.getState() == 200) {
			if (baseResultModel.getData() != null) {
				homeDataModel = baseResultModel.getData();
				// The token from each reply replaces the stored one, so the next request sends the
				// newest token.
				DataManager.getInstance(getActivity()).getUserManager().setUserToken(homeDataModel.getToken());
				changeView();
				if (isPollingThread) {
					if (pollingServiceConnection == null) {
						// The title shows a loading state while the service binds; stopPolling
						// restores the company name. The service gets the user's visit id as an
						// extra.
						commonToolBar.setTitleLoadingDrawable(R.drawable.logo_loading_progress_white);
						commonToolBar.setTitle("同步中...");
						commonToolBar.startLoading();
						Intent service = new Intent(getMyActivity(), PollingHomeService.class);
						Bundle bundle = new Bundle();
						bundle.putString("visit_id", DataManager.getInstance(getActivity()).getUser().getVisit_id());
						service.putExtras(bundle);
						pollingServiceConnection = new PollingServiceConnection();
						getActivity().bindService(service, pollingServiceConnection, getActivity().BIND_AUTO_CREATE);
					}

				}
			}

			// Runs on every state-200 reply while any home data is cached, even if this reply's
			// data was null, so the prompt chain may run again with older data.
			if (homeDataModel != null) {
				saveStoreLists(); // 保存店铺列表
				showPopou();
			}
		} else {
			showCommonTipByRequestState(baseResultModel.getState(), baseResultModel.getMessage());
		}
	}

	private void saveStoreLists() {
		// The stored stores are first reset to an empty bean and then set to a bean with the new
		// shops; a missing or empty shop list leaves them untouched.
		if (homeDataModel.getShop_list() != null && homeDataModel.getShop_list().size() > 0) {
			DataManager.getInstance(getActivity()).getStoreManager().setStores(new StoreDataBean());
			StoreDataBean bean = new StoreDataBean();
			bean.addStoreList(homeDataModel.getShop_list());
			DataManager.getInstance(getActivity()).getStoreManager().setStores(bean);
		}
	}

	private void showPopou() {
		// The welcome tip shows only for a demo account whose count is still 0; the count is
		// written as 1 before showing, so it appears once.
		int effectiveNumbers = DataManager.getInstance(getActivity()).getSystemSettingManager().getEffectiveNumbers();
		if (mIsTasteLogin && effectiveNumbers == 0) {
			DataManager.getInstance(getActivity()).getSystemSettingManager().setEffectiveNumbers(++effectiveNumbers);
			final TipDialog tipDialog = new TipDialog(getActivity());
			tipDialog.setDialogClickListener(new BaseDialog.EcDialogClickListener() {

				@Override
				public void onClick(View v) {
					tipDialog.dismiss();
				}
			});
			tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					if (isNeedUpdate(homeDataModel)) {
						showUpdateTip(homeDataModel);
					} else {
						checkShowGuide();
					}
				}
			});
			tipDialog.show("欢迎使用电商宝", "体验账号只供演示体验，建议您注册电商宝账号进行登录", "确定");
		} else {
			// This update/guide check runs at once when the welcome tip is not shown. When the
			// tip is shown, its dismiss listener runs the check instead.
			if (isNeedUpdate(homeDataModel)) {
				showUpdateTip(homeDataModel);
			} else {
				checkShowGuide();
			}
		}
	}

	/**
	 * 判断token是否合法
	 */
	private boolean checkToken() {
		// A user missing any of token, visit id or nick counts as invalid; the method then
		// redirects to login itself and returns false.
		User user = DataManager.getInstance(getActivity()).getUser();
		if (user == null || StringUtils.isBlank(user.getToken()) || StringUtils.isBlank(user.getVisit_id())
				|| StringUtils.isBlank(user.getNick())) {
			LoginManager.getInstance().returnToLogin(getActivity());
			return false;
		} else {
			return true;
		}
	}

	/**
	 * 显示运营数据
	 */
	private void changeView() {
		// Needs addView to have filled mTopBarLists and the reply to include data_list; the pages
		// hold today, yesterday, week and month.
		mTopBarLists.get(0).bindData(homeDataModel.getData_list().getToday(), 0);
		mTopBarLists.get(1).bindData(homeDataModel.getData_list().getYestday(), -1);
		mTopBarLists.get(2).bindData(homeDataModel.getData_list().getWeek(), 1);
		mTopBarLists.get(3).bindData(homeDataModel.getData_list().getMonth(), 2);
		mViewPagerAdapter.notifyDataSetChanged();

		// Shows the tip icon if either source reports unread messages, the same rule as in
		// onResume.
		if (!homeDataModel.isMessage_flag()
				&& !DataManager.getInstance(getActivity()).getMessageManager().getMessageState()) {
			commonToolBar.replaceRightImageView(R.mipmap.message_home_icon);
		} else {
			commonToolBar.replaceRightImageView(R.mipmap.message_home_tip_icon);
		}
		// 更新快捷入口的提示数量
		updateEntryState();
	}

	private boolean isNeedUpdate(HomeDataModel dataModel) {
		// An update is offered when version_update is "1" or "2"; any other value means no update.
		if (dataModel.getVersion_update().equals("1")
				|| dataModel.getVersion_update().equals("2"))
			return true;
		else
			return false;
	}

	private boolean isForce(HomeDataModel dataModel) {
		// The condition reduces to version_update equal to "1": for "2" the first part holds but
		// the second fails, so "2" is an optional update and "1" a forced one.
		return ((dataModel.getVersion_update().equals("1") || dataModel.getVersion_update()
				.equals("2")) && dataModel.getVersion_update()
				.equals("1"));
	}

	private void doUpdate(final HomeDataModel model) {

		// The dialog is anchored to mViewPager and given the raw update data. On dismiss,
		// installTag is cleared; then a forced update finishes the activity and exits the process.
		String str = model.getUpdate_data();
		updateDialog = new UpdateEcbaoDialog(getActivity(), mViewPager, str);
		updateDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateDialog.installTag = false;
				if (isForce(model)) {
					getActivity().finish();
					System.exit(0);
				} else {
					updateDialog.dismiss();
				}
			}
		});
	}

	private void checkShowGuide() {
		// The guide shows until the stored flag is "1", and removing the guide sets it. For
		// non-demo accounts, the activity check runs after the guide is removed, or at once if it
		// was already seen.
		if (!(DataManager.getInstance(getActivity()).getSystemSettingManager().getHomeStoreIsGuide()
				.equals("1"))) {
			GuideViewHelper guideViewHelper = GuideViewHelper.getInstance(getActivity());
			guideViewHelper.addGuideView(getActivity(), ((OldMainActivity) getActivity()).getContentLayout(),
					new GuideViewHelper.GuideListener() {

						@Override
						public void removeGuideListener(View view) {
							DataManager.getInstance(getActivity()).getSystemSettingManager().
									setHomeStoreIsGuide("1");
							if (!mIsTasteLogin) {
								checkHasActivity();
							}
						}
					});
		} else {
			if (!mIsTasteLogin) {
				checkHasActivity();
			}

		}
	}

	/**
	 * 判断是否有活动
	 */
	private void checkHasActivity() {
		// Shows only when the server's activity version exceeds the stored one, and stores it
		// before showing; stored 3 with server 4 shows the dialog and stores 4, so a later 4 shows
		// nothing.
		if (homeDataModel.getActiveVersion() > DataManager.getInstance(getActivity()).
				getSystemSettingManager().getHomeActivityVersion()) {
			DataManager.getInstance(getActivity()).getSystemSettingManager().setHomeActivityVersion(homeDataModel.getActiveVersion());
			final HomeAtivityDialog dialog = new HomeAtivityDialog(getActivity(), R.style.home_dialog_style);
			dialog.setClicklistener(new HomeAtivityDialog.ClickListenerInterface() {

				@Override
				public void doCancel() {
					dialog.dismiss();
				}

				@Override
				public void doConfirm() {
					Intent intent = new Intent();
					intent.setClass(getActivity(), HomeWebActivity.class);
					intent.putExtra("url", homeDataModel.getActiveToUrl());
					startActivity(intent);
					getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
					dialog.dismiss();
				}
			});
			dialog.show();
			dialog.setImage(homeDataModel.getActiveImageUrl());
		}
	}

	private boolean isShowUpdateTimeEnough() {
		// Returns true at most once per 12 hours and writes the current time whenever it does;
		// last shown 13 hours ago returns true and restarts the 12-hour wait.
		long showUpdate = DataManager.getInstance(getActivity()).getSystemSettingManager().getLastShowUpdate();
		long limitTime = DateUtils.getMillsByHour(12);
		if ((System.currentTimeMillis() - showUpdate) > limitTime) {
			DataManager.getInstance(getActivity()).getSystemSettingManager().setLastShowUpdate(System.currentTimeMillis());
			return true;
		} else {
			return false;
		}
	}

	private void showUpdateTip(final HomeDataModel model) {
		// The time check runs first, so even a forced prompt records the show time when 12 hours
		// have passed. An optional prompt inside the window is skipped, and checkShowGuide is not
		// reached.
		if (isShowUpdateTimeEnough() || isForce(model)) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
			confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
				@Override
				public void cancelListener() {
					if (isForce(model)) {
						getActivity().finish();
						System.exit(0);
						confirmDialog.dismiss();
					} else {
						confirmDialog.dismiss();
					}
				}

				@Override
				public void confirmListener() {
					isOnUpdate = true;
					doUpdate(model);
					confirmDialog.dismiss();
				}
			});

			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// A dismiss without confirming ends the app for a forced update or moves on to
					// the guide for an optional one; after a confirm, only the dialog is
					// dismissed.
					if (isForce(model)) {
						if (!isOnUpdate) {
							getActivity().finish();
							System.exit(0);
							confirmDialog.dismiss();
						} else {
							confirmDialog.dismiss();
						}
					} else {
						if (!isOnUpdate) {
							checkShowGuide();
							confirmDialog.dismiss();
						} else {
							confirmDialog.dismiss();
						}

					}
				}
			});
			// Both branches fall back to a bundled text when update_info is blank and turn each |
			// into a line break; they differ only in the default text and the cancel label.
			if (isForce(model)) {

				String update_info = null;
				if (StringUtils.isNotBlank(model.getUpdate_info())) {
					update_info = model.getUpdate_info();
				} else {
					update_info = getResources().getString(R.string.update_content_force);
				}
				confirmDialog.show(getResources().getString(R.string.update_title), update_info.replace("|", "\n"),
						getResources().getString(R.string.update_cancel),
						getResources().getString(R.string.update_waite_update));
			} else {
				String update_info = null;
				if (StringUtils.isNotBlank(model.getUpdate_info())) {
					update_info = model.getUpdate_info();
				} else {
					update_info = getResources().getString(R.string.update_content_no_force);
				}
				confirmDialog.show(getResources().getString(R.string.update_title), update_info.replace("|", "\n"),
						getResources().getString(R.string.update_waite),
						getResources().getString(R.string.update_waite_update));
			}
		}

	}

	/**
	 * 停止轮询
	 */
	private void stopPolling() {
		// mBinderService is set only in onServiceConnected(). If the service is not connected yet,
		// the pending connection is still unbound.
		if (pollingServiceConnection != null) {
			if (mBinderService != null) {
				mBinderService.finishPolling();
			}
			getActivity().unbindService(pollingServiceConnection);
			pollingServiceConnection = null;
			mBinderService = null;

			// Ends the loading title that dealHomeData started and shows the stored company name
			// again.
			commonToolBar.stopLoading();
			commonToolBar.setTitle(DataManager.getInstance(getActivity()).getUser().getCompany_name());
		}
	}

	/**
	 * 设置导航标题
	 */
	private void setNarviTitles() {
		// Falls back to the default title when there is no stored user or its company name is
		// blank.
		if (DataManager.getInstance(getActivity()).getUser() != null
				&& StringUtils.isNotBlank(DataManager.getInstance(getActivity()).getUser().getCompany_name())) {
			commonToolBar.setTitle(DataManager.getInstance(getActivity()).getUser().getCompany_name());
		} else {
			commonToolBar.setTitle(title);
		}
	}

	/**
	 * Only the connect callback stores state. Once it runs, the service's HTTP manager reports to
	 * this fragment's onHttpResponse, and stopPolling can finish polling through mBinderService.
	 */
	private class PollingServiceConnection implements ServiceConnection {
		// 获取服务对象时的操作
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBinder = (PollingHomeService.PollingBinder) service;
			mBinderService = mBinder.getService();
			mBinderService.getVolleyHttpManager().setVolleyHttpListener(OldHomeFragment.this);

		}

		// 与服务的连接断开时的操作
		@Override
		public void onServiceDisconnected(ComponentName name) {
		}
	};
}
