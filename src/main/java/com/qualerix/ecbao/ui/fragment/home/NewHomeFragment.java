/*
 * Runs the app's home screen: a four-page pager of summary bars, a sorted grid of quick entries
 * with count badges, and a pull-to-refresh header. HTTP results come back through onHttpResponse,
 * and codes 10 and 19 go to dealHomeData. dealHomeData keeps the model, rebinds the pager and
 * badges, saves the store list, then opens a chain of dialogs: the trial-account tip, the update
 * prompt, then the guide check. A code-10 result also binds PollingHomeService, and that service
 * reports back under code 14. Polling stops in onPause, or when code 14 reports state 300.
 * onCreateView must run before onResume, because onResume uses both adapters that it builds.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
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
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.MessageHomeActivity;
import com.qualerix.ecbao.ui.activity.bill.BillDetailListActivity;
import com.qualerix.ecbao.ui.activity.bill.BillHomeActivity;
import com.qualerix.ecbao.ui.activity.figures.FiguresActivity;
import com.qualerix.ecbao.ui.activity.home.AddQuickEntryActivity;
import com.qualerix.ecbao.ui.activity.home.DeliveryGoodsActivity;
import com.qualerix.ecbao.ui.activity.home.RefundActivity;
import com.qualerix.ecbao.ui.activity.home.TodayOrdersActivity;
import com.qualerix.ecbao.ui.activity.home.TransactionCostActivity;
import com.qualerix.ecbao.ui.activity.home.WareAnalyseActivity;
import com.qualerix.ecbao.ui.activity.setup.SetupMaterialActivity;
import com.qualerix.ecbao.ui.activity.store.StoreManagerActivity;
import com.qualerix.ecbao.ui.fragment.home.adapter.AutoScrollViewPager;
import com.qualerix.ecbao.ui.fragment.home.adapter.AutoScrollViewPagerAdapter;
import com.qualerix.ecbao.ui.widget.NewHomeTopBar;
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

import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.QuickEntryUtils;
import unnamed.LoginManager;
import unnamed.QuickEntryComparator;
import unnamed.EntryAdapter;
import unnamed.AppLog;
import unnamed.StringUtils;
import unnamed.DateUtils;
import unnamed.HttpError;

public class NewHomeFragment extends Fragment implements
		CommonToolbarListener, HttpCallback {

	private static final String REFRESH_TWICE = "2";
	private static final String REFRESH_ONECE = "1";
	/**
	 * Held in a field so its own dismiss listener can reach installTag and dismiss it.
	 */
	private UpdateEcbaoDialog updateDialog;
	private GestureDetector gestureDetector;
	private CommonToolBar commonToolBar;
	private AutoScrollViewPager mViewPager;
	private AutoScrollViewPagerAdapter mViewPagerAdapter;
	/**
	 * Last home payload from a state-200 response with data; null until then, and kept when a
	 * later state-200 response has no data.
	 */
	private HomeDataModel homeDataModel;
	private String title = "电商宝";
	private MainActivity mActivity;
	private EntryAdapter mAdapter;
	private LineGridView mGridview;
	private boolean mIsTasteLogin = false;
	/**
	 * One indicator view per pager page, in page order; its size of four caps the page count the
	 * dot logic can handle.
	 */
	private ArrayList<View> dots;
	/**
	 * Index of the dot now highlighted, so only that dot needs resetting when the page changes.
	 */
	private int oldPosition = 0;
	private PtrClassicFrameLayout mPtrFrame;
	/**
	 * Rebuilt by addView whenever the adapter builds its views; changeView indexes it 0 to 3, so
	 * it must hold four bars first.
	 */
	private List<NewHomeTopBar> mTopBarLists = new ArrayList<NewHomeTopBar>();
	/**
	 * The same list object is handed to EntryAdapter, so initData and updateEntryState change it
	 * in place and never replace it.
	 */
	private ArrayList<QuickEntryModel> mEntryLists = new ArrayList<QuickEntryModel>();
	private String mCurrentRefresh = REFRESH_ONECE;
	/**
	 * Non-null only between onServiceConnected and stopPolling; code-14 handling checks it before
	 * stopping or resuming polling.
	 */
	private PollingHomeService mBinderService;
	private PollingHomeService.PollingBinder mBinder;
	/**
	 * Non-null from bindService until unbindService, so it serves as the "bound" flag and keeps
	 * dealHomeData from binding twice.
	 */
	private PollingServiceConnection pollingServiceConnection;

	private static final String TAG = "HomeFragment";

	public static final String IS_TASTE_LOGIN = "taste_login";
	private boolean isActivied = false;
	/**
	 * Set when the user confirms an update, so the confirm dialog's dismiss listener can tell
	 * confirm apart from cancel or back.
	 */
	private boolean isOnUpdate = false;

	public static NewHomeFragment newInstance() {
		NewHomeFragment fragment = new NewHomeFragment();
		return fragment;
	}

	public NewHomeFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_home, container, false);
		// Routes this manager's results for codes 10 and 19 to onHttpResponse and
		// onHttpResponseFail here.
		getVolleyHttpManager().setVolleyHttpListener(this);
		initToolBar(view);
		// Order matters: intView creates the pager adapter, initData fills the entry list, and
		// initPullRefresh wraps that list in the grid adapter.
		intView(view);
		initData();
		initPullRefresh(view);

		getArguments();
		// Read once per view creation; showPopou uses it to decide whether the trial-account tip
		// can appear.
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
	public void onResume() {

		if ((homeDataModel != null && homeDataModel.isMessage_flag())
				|| DataManager.getInstance(getActivity()).getMessageManager().getMessageState()) {
		}
		setNarviTitles();
		// Reloading the entries resets the list, so the badge counts from the last model are
		// applied again to the fresh entries.
		initData();
		if (homeDataModel != null) {
			updateEntryState();
		}
		mAdapter.notifyDataSetChanged();
		mViewPagerAdapter.notifyDataSetChanged();
		super.onResume();
	}

	@Override
	public void onPause() {
		// Polling is bound again only when a later code-10 response arrives.
		stopPolling();
		super.onPause();
	}

	private void setNarviTitles() {
		if (DataManager.getInstance(getActivity()).getUser() != null
				&& StringUtils.isNotBlank(DataManager.getInstance(getActivity())
						.getUser().getCompany_name())) {
		}
	}

	private void initData() {
		// Refilled in place rather than reassigned, because mAdapter holds this list object.
		mEntryLists.clear();
		mEntryLists.addAll(QuickEntryUtils.getHomeQuickEntryArrayList(getActivity()));
		// Sorted so grid positions match the order QuickEntryComparator defines; click handling
		// reads entries by that position.
		Collections.sort(mEntryLists, new QuickEntryComparator());
	}

	private void requestData(boolean isRefresh) {
		getVolleyHttpManager();
		DataManager.getInstance(getActivity()).getUser();
	}

	private void initPullRefresh(View view) {
		mGridview = (LineGridView) view.findViewById(R.id.home_gridview);
		mPtrFrame = (PtrClassicFrameLayout) view
				.findViewById(R.id.home_pull_refresh_scrollView);
		PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
		mPtrFrame.setHeaderView(header);
		mPtrFrame.addPtrUIHandler(header);
		mPtrFrame.setLastUpdateTimeRelateObject(this);
		mPtrFrame.setMode(PtrClassicFrameLayout.Mode.REFRESH);
		// A pull is allowed only when the grid can no longer scroll up, so a downward drag inside
		// the grid scrolls it instead of refreshing.
		mPtrFrame.setPtrHandler(new PtrHandler() {
			@Override
			public boolean checkCanDoRefresh(PtrFrameLayout frame, View content,
					View header) {
				return PtrDefaultHandler.checkContentCanBePulledDown(frame,
						mGridview, header);

			}

			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				requestData(true);
			}
		});
		mAdapter = new EntryAdapter(getActivity(), mEntryLists);

		mGridview.setAdapter(mAdapter);
		mGridview
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// An entry whose state is -1 is the add-entry tile and opens
						// AddQuickEntryActivity; any other entry is opened by its numeric id
						// through skipToH5.
						if (mEntryLists.get(position).getSate() != -1) {
							skipToH5(Integer.valueOf(mEntryLists.get(position).getId()));
						} else {
							if (mEntryLists.get(position).getSate() == -1) {
								Intent intent = new Intent();
								intent.setClass(getActivity(),
										AddQuickEntryActivity.class);
								startActivity(intent);
								getActivity()
										.overridePendingTransition(
												R.anim.tarnslate_int_from_right,
												R.anim.push_out);
							}

						}
					}
				});
		// The drag moves the header at 1/1.7 of the finger's speed, and the header must be pulled
		// to 1.2 times its height to trigger a refresh.
		mPtrFrame.setResistance(1.7f);
		mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
		mPtrFrame.setDurationToClose(200);
		mPtrFrame.setDurationToCloseHeader(1000);
		// With false, the refresh starts on release past the threshold, not as soon as the
		// threshold is reached.
		mPtrFrame.setPullToRefresh(false);
		mPtrFrame.setKeepHeaderWhenRefresh(true);
		// Opens the header 100 ms after setup, which starts onRefreshBegin so the screen loads on
		// open.
		mPtrFrame.postDelayed(new Runnable() {

			@Override
			public void run() {
				mPtrFrame.autoRefresh();
			}
		}, 100);
		// Closes the header at 2000 ms whether or not a response has arrived, so a slow or lost
		// request cannot leave it stuck open.
		mPtrFrame.postDelayed(new Runnable() {
			@Override
			public void run() {
				mPtrFrame.refreshComplete();
			}
		}, 2000);

	}

	private void initToolBar(View view) {
	}

	private void intView(View view) {
		mViewPager = (AutoScrollViewPager) view
				.findViewById(R.id.home_view_pager);

		// The adapter gets its pages from addView, which also refills mTopBarLists with the bars
		// that changeView later binds.
		mViewPagerAdapter = new AutoScrollViewPagerAdapter(getActivity()) {

			@Override
			public List<View> buildViews() {
				return addView();
			}
		};
		dots = new ArrayList<View>();
		dots.add(view.findViewById(R.id.home_v_dot1));
		dots.add(view.findViewById(R.id.home_v_dot2));
		dots.add(view.findViewById(R.id.home_v_dot3));
		dots.add(view.findViewById(R.id.home_v_dot4));
		// Auto-scroll and cycling are turned off after the interval is set, so pages change only
		// when the user swipes.
		mViewPager.setInterval(30000000);
		mViewPager.setCycle(false);
		mViewPager.stopAutoScroll();
		mViewPager.stopAutoScroll();
		mViewPager.setAdapter(mViewPagerAdapter);

		// 设置第一个点为选中状态
		dots.get(oldPosition).setBackgroundResource(
				R.drawable.page_control_chick);

		mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int arg0) {
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
				// Maps the adapter position onto a dot index, e.g. with 4 real pages, position 5
				// gives dot 1; a real page count above four would index past the dots.
				int newPosition = arg0 % mViewPagerAdapter.getRealPageCount();
				dots.get(oldPosition).setBackgroundResource(
						R.drawable.page_control);
				dots.get(newPosition).setBackgroundResource(
						R.drawable.page_control_chick);
				oldPosition = newPosition;
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});
	}

	private List<View> addView() {
		// Cleared first so repeated builds keep exactly four bars.
		mTopBarLists.clear();
		List<View> list = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT);
			NewHomeTopBar view = new NewHomeTopBar(getActivity());
			view.setLayoutParams(params);
			view.setTag(Integer.valueOf(i));
			list.add(view);
			mTopBarLists.add(view);
		}
		// Each bar gets a period code and no data: 0, -1, 1 and 2, the same codes changeView pairs
		// with today, yesterday, week and month.
		mTopBarLists.get(0).bindData(null, 0);
		mTopBarLists.get(1).bindData(null, -1);
		mTopBarLists.get(2).bindData(null, 1);
		mTopBarLists.get(3).bindData(null, 2);
		return list;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching to any activity other than MainActivity throws ClassCastException here.
		mActivity = (MainActivity) activity;
	}

	public VolleyHttpManager getVolleyHttpManager() {
		return VolleyHttpManager.getInstance(getActivity());
	}

	@Override
	public void onHttpResponse(int requestCode, Object response) {
		AppLog.e(TAG, response.toString());
		switch (requestCode) {
		// Codes 10 and 19 are handled alike, except that only code 10 lets dealHomeData bind the
		// polling service.
		case 10:
			if (mPtrFrame.isRefreshing()) {
				mPtrFrame.refreshComplete();
			}
			AppLog.e(TAG, response.toString());
			dealHomeData(response, true);
			break;
		case 19:
			if (mPtrFrame.isRefreshing()) {
				mPtrFrame.refreshComplete();
			}
			dealHomeData(response, false);
			break;
		// Code 14 is read as a JSON object. A state of 300, while the fragment is visible and the
		// service is bound, stops polling and asks for data again. Any other state resumes
		// polling if the service is still connected.
		case 14:
			AppLog.e(TAG, response.toString());
			try {
				// A body without an integer "state" lands in the catch, which leaves polling
				// neither stopped nor resumed.
				if (new JSONObject(response.toString()).getInt("state") == 300) {
					if (isVisible()) {
						if (mBinderService != null && pollingServiceConnection != null) {
							stopPolling();
							setNarviTitles();
							requestData(false);
						}
					}
				} else if (mBinderService != null) {
					mBinderService.resumePolling();
				}
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	private void doUpdate(final HomeDataModel model) {
		// The dialog is anchored to mViewPager and given the payload's update_data.
		String update_data = model.getUpdate_data();
		updateDialog = new UpdateEcbaoDialog(getActivity(), mViewPager,
				update_data);
		updateDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				updateDialog.installTag = false;
				// On a forced update, closing this dialog finishes the activity and exits the
				// process, so the user cannot go on in the app without updating.
				if (isForce(model)) {
					getActivity().finish();
					System.exit(0);
				} else {
					updateDialog.dismiss();
				}

			}
		});
	}

	private void dealHomeData(Object response, boolean startPolling) {
		BaseResultModel<HomeDataModel> model = JsonModelParser
				.parseJsonHomeContent(response.toString());
		// State 121 sends the user back to login; state 200 updates the screen; every other state
		// is ignored.
		if (model.getState() == 121) {
			LoginManager.getInstance().returnToLogin(getActivity());
		} else if (model.getState() == 200) {

			if (model.getData() != null) {
				homeDataModel = model.getData();
				// 重载token
				DataManager.getInstance(getActivity()).getUserManager()
						.setUserToken(homeDataModel.getToken());
				changeView();
				if (startPolling) {
					// Bound only once: the field stays set until stopPolling clears it, so later
					// code-10 responses do not bind again.
					if (pollingServiceConnection == null) {
						Intent serviceIntent = new Intent(getActivity(),
								PollingHomeService.class);
						// 准备要传的数据
						Bundle sendData = new Bundle();
						// The current user's visit_id goes to the service in the intent extras, so
						// a user must be stored at this point.
						sendData.putString(
								"visit_id",
								DataManager
										.getInstance(getActivity())
										.getUser()
										.getVisit_id());
						serviceIntent.putExtras(sendData);
						pollingServiceConnection = new PollingServiceConnection();
						getActivity().bindService(serviceIntent,
								pollingServiceConnection, getActivity().BIND_AUTO_CREATE);
					}
				}

			}
			// Runs on state 200 even when getData() was null, as long as older data is still held.
			if (homeDataModel != null) {
				saveStoreLists();

				// Starts the dialog chain only after the store list is saved.
				showPopou();
			}

		}


	}

	/**
	 * 设置要显示的更新信息
	 */
	private void showUpdateTip(final HomeDataModel model) {
		// Shown when more than 12 hours have passed since the last prompt, or when the update is
		// forced. The time check comes first, so when it passes it records the current time even
		// for a forced update.
		if (isShowUpdateTimeEnough() || isForce(model)) {
			final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
			confirmDialog
					.setListener(new ConfirmDialog.ConfirmDialogListener() {
						@Override
						public void cancelListener() {
							// Cancelling a forced update closes the app instead of just closing
							// the prompt.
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
							// Set before dismiss() so the dismiss listener sees the confirm path
							// and skips both exit and guide.
							isOnUpdate = true;
							doUpdate(model);
							confirmDialog.dismiss();
						}
					});
			confirmDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
				@Override
				public void onDismiss(DialogInterface dialog) {
					// Runs on every dismissal, including the dismiss() calls in both buttons. A
					// forced update left unconfirmed exits the app; a declined optional update
					// moves on to the guide check.
					if (isForce(model)) {
						if (isOnUpdate) {
							confirmDialog.dismiss();
						} else {
							getActivity().finish();
							System.exit(0);
							confirmDialog.dismiss();
						}
					} else {
						if (isOnUpdate) {
							confirmDialog.dismiss();
						} else {
							checkShowGuide();
							confirmDialog.dismiss();
						}
					}
				}
			});
			// The text is update_info, or a default string when that is blank, with "|" turned
			// into line breaks, e.g. "a|b" shows as two lines. Only the left button label differs
			// between forced and optional prompts.
			if (isForce(model)) {
				String msgContent = "";
				if (StringUtils.isNotBlank(model.getUpdate_info())) {
					msgContent = model.getUpdate_info();
				} else {
					msgContent = getResources().getString(
							R.string.update_content_force);
				}
				confirmDialog.show(getResources().getString(
						R.string.update_title), msgContent.replace("|", "\n"),
						getResources().getString(R.string.update_cancel),
						getResources().getString(R.string.update_waite_update));
			} else {
				String msgContent = "";
				if (StringUtils.isNotBlank(model.getUpdate_info())) {
					msgContent = model.getUpdate_info();
				} else {
					msgContent = getResources().getString(
							R.string.update_content_no_force);
				}
				confirmDialog.show(getResources().getString(
						R.string.update_title), msgContent.replace("|", "\n"),
						getResources().getString(R.string.update_waite),
						getResources().getString(R.string.update_waite_update));
			}
		}

	}

	private void checkShowGuide() {
		
	}

	/**
	 * 检查token是否正常，不正常则返回登录
	 */
	private boolean checkToken() {
		// Returns true only when a stored user has a non-blank token, visit id and nick; otherwise
		// it opens login and returns false.
		User user = DataManager.getInstance(getActivity()).getUser();
		if (user != null && !StringUtils.isBlank(user.getToken())
				&& !StringUtils.isBlank(user.getVisit_id())
				&& !StringUtils.isBlank(user.getNick())) {
			return true;
		}
		LoginManager.getInstance().returnToLogin(getActivity());
		return false;
	}

	private void changeView() {
		// Needs four bars in mTopBarLists and a non-null data_list; bars 0 to 3 get today,
		// yesterday, week and month.
		mTopBarLists.get(0).bindData(homeDataModel.getData_list().getToday(), 0);
		mTopBarLists.get(1)
				.bindData(homeDataModel.getData_list().getYestday(), -1);
		mTopBarLists.get(2).bindData(homeDataModel.getData_list().getWeek(), 1);
		mTopBarLists.get(3)
				.bindData(homeDataModel.getData_list().getMonth(), 2);
		mViewPagerAdapter.notifyDataSetChanged();
		if (!homeDataModel.isMessage_flag()
				&& DataManager.getInstance(getActivity()).getMessageManager()
						.getMessageState()) {
		}
		// Badge counts are refreshed after every new payload.
		updateEntryState();

	}

	/**
	 * 更新首页快捷入口的角标
	 */
	private void updateEntryState() {
		// Each tip entry's num is copied onto every quick entry with an equal id; entries with no
		// matching tip keep their current num. If two tips share an id, the later one wins.
		if (homeDataModel != null && homeDataModel.getTip_num_list() != null) {
			ArrayList<QuickEntryModel> tip_num_list = homeDataModel
					.getTip_num_list();
			for (int i = 0; i < tip_num_list.size(); i++) {
				for (QuickEntryModel entry : mEntryLists) {
					if (entry.getId().equals(tip_num_list.get(i).getId())) {
						entry.setNum(tip_num_list.get(i).getNum());
					}
					mAdapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * 保存店铺列表
	 */
	private void saveStoreLists() {
		// A null or empty shop list leaves the saved stores unchanged. Otherwise an empty bean is
		// saved first, then a new bean holding only this list, so the stored stores are replaced,
		// not appended to.
		if (homeDataModel.getShop_list() != null
				&& homeDataModel.getShop_list().size() > 0) {
			DataManager.getInstance(getActivity()).getStoreManager()
					.setStores(new StoreDataBean());
			StoreDataBean store = new StoreDataBean();
			store.addStoreList(homeDataModel.getShop_list());
			DataManager.getInstance(getActivity()).getStoreManager()
					.setStores(store);
		}
	}

	@Override
	public boolean onLeftImageListener() {

		return false;
	}

	@Override
	public boolean onLeftTextListener() {
		return false;
	}

	@Override
	public boolean onRightTextListener() {
		return false;
	}

	@Override
	public boolean onRightImageListener() {
		// Clears the unread flag only on the local model before opening the message screen.
		if (homeDataModel != null) {
			homeDataModel.setMessage_flag(false);
		}
		Intent intent = new Intent();
		intent.setClass(getActivity(), MessageHomeActivity.class);
		startActivity(intent);
		getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
				R.anim.push_out);
		return false;
	}

	@Override
	public void onHttpResponseFail(int requestCode, HttpError error) {
		// The header is closed for any failed request, but only codes 10 and 19 show a toast; a
		// failed code 14 leaves polling as it was.
		if (mPtrFrame.isRefreshing()) {
			mPtrFrame.refreshComplete();
		}
		switch (requestCode) {
		case 10:
			Toast.makeText(getActivity(),
					getResources().getString(R.string.http_error_text),
					Toast.LENGTH_SHORT).show();
			break;
		case 19:
			Toast.makeText(getActivity(),
					getResources().getString(R.string.http_error_text),
					Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}

	}

	/**
	 * 按快捷入口id打开对应页面
	 */
	private void skipToH5(int id) {
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// Ids 1 to 17 each open one screen, and other ids do nothing. Ids 8 to 15 all open
		// FiguresActivity with figures_enter equal to id minus 7, e.g. id 10 passes 3.
		switch (id) {
		case 1:
			intent.setClass(getActivity(), StoreManagerActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 2:
			intent.setClass(getActivity(), BillHomeActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 3:
			intent.setClass(getActivity(), SetupMaterialActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 4:
			intent.setClass(getActivity(), DeliveryGoodsActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 5:
			intent.setClass(getActivity(), TransactionCostActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 6:
			intent.setClass(getActivity(), BillDetailListActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 7:
			intent.setClass(getActivity(), RefundActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 8:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 1);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 9:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 2);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 10:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 3);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 11:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 4);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;

		case 12:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 5);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 13:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 6);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 14:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 7);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 15:
			intent.setClass(getActivity(), FiguresActivity.class);
			bundle.putInt("figures_enter", 8);
			intent.putExtras(bundle);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 16:
			intent.setClass(getActivity(), TodayOrdersActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		case 17:
			intent.setClass(getActivity(), WareAnalyseActivity.class);
			startActivity(intent);
			getActivity().overridePendingTransition(
					R.anim.tarnslate_int_from_right, R.anim.push_out);
			break;
		default:
			break;
		}
	}

	/**
	 * 判断版本是更新还是最新或者强制更新
	 */
	private boolean isNeedUpdate(HomeDataModel model) {
		// Version codes "1" and "2" both mean an update exists; a null code throws
		// NullPointerException.
		return model.getVersion_update().equals("1")
				|| model.getVersion_update().equals("2");
	}

	private boolean isForce(HomeDataModel model) {
		// Reduces to true only for "1": "2" is the optional update, and any other value is false.
		return model.getVersion_update().equals("1") || model.getVersion_update().equals("2") ? model
				.getVersion_update().equals("1") ? true : false : false;

	}

	/**
	 * 判断更新弹框再次弹出的时间间隔是否足够
	 */
	private boolean isShowUpdateTimeEnough() {
		// Calling it uses up the window: a true result stores the current time. E.g. with the last
		// prompt 13 hours ago, 13 > 12 returns true and resets the clock, so a check one hour
		// later returns false.
		long showTime = DataManager.getInstance(getActivity())
				.getSystemSettingManager().getLastShowUpdate();
		long intervalTime = DateUtils
				.getMillsByHour(12); // 12小时的时间间隔
		if (System.currentTimeMillis() - showTime > intervalTime) {
			DataManager.getInstance(getActivity()).getSystemSettingManager()
					.setLastShowUpdate(System.currentTimeMillis());
			return true;
		}
		return false;
	}

	private void stopPolling() {
		// Does nothing unless the service is bound. Clearing both fields
		// afterwards lets a later response bind it again.
		if (pollingServiceConnection != null) {
			// 调用service中的finishPolling
			if (mBinderService != null) {
				// The service is told to finish polling before the connection is released.
				mBinderService.finishPolling();
			}
			getActivity().unbindService(pollingServiceConnection);
			pollingServiceConnection = null;
			mBinderService = null;
		}
	}

	/**
	 * Binding callback that hands this fragment the running service.
	 */
	private class PollingServiceConnection implements ServiceConnection {

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mBinder = (PollingHomeService.PollingBinder) service;
			mBinderService = mBinder.getService();
			// Points the service's HTTP manager at this fragment, which is how the service's
			// code-14 results reach onHttpResponse.
			mBinderService.getVolleyHttpManager().setVolleyHttpListener(
					NewHomeFragment.this);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {

		}
	}
	
	/**
	 * 体验账号登录时展示的popWindow
	 */
	private void showPopou() {
		
		// A stored counter of 0 means the trial tip has not been shown; it is set to 1 before
		// showing, so the tip appears only once.
		int number = DataManager.getInstance(getActivity())
				.getSystemSettingManager().getEffectiveNumbers();
		if (mIsTasteLogin && number == 0) {
			DataManager.getInstance(getActivity()).getSystemSettingManager()
					.setEffectiveNumbers(++number);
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
					// When the tip is dismissed, the update check runs.
					if (isNeedUpdate(homeDataModel)) {
						showUpdateTip(homeDataModel);
					} else {
						checkShowGuide();
					}
				}
			});
			tipDialog.show("欢迎使用电商宝",
					"体验账号只供演示体验，建议您注册电商宝账号进行登录",
					"确定");
			// Returning here keeps the update check from also running right away; it runs from the
			// tip's dismiss listener instead.
			return;
		}
		if (isNeedUpdate(homeDataModel)) {
			showUpdateTip(homeDataModel);
		} else {
			checkShowGuide();
		}
	}
	
}
