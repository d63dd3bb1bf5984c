/*
 * Drives the home tab: it loads the home data and shows it in a four-page summary pager and a grid
 * of quick-entry shortcuts. A pull-to-refresh frame, which refreshes itself once when the view is
 * built, calls requestData, and onHttpResponse passes the reply to dealHomeData. dealHomeData
 * saves the token and the shop list, rebinds the pager pages and badge counts, and may bind
 * PollingHomeService. That service's HTTP listener is then set to this fragment, so its replies
 * return to onHttpResponse as request 14. State 300 from that request stops polling and fetches
 * the data again, and onPause always unbinds. The update-prompt and activity-dialog methods share
 * homeDataModel and the isOnUpdate flag.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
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
import com.qualerix.ecbao.ui.widget.view.LineGridView;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.QuickEntryComparator;
import unnamed.QuickEntryUtils;
import unnamed.EntryAdapter;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.AppLog;
import unnamed.DateUtils;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.VolleyHttpManager;

/**
 * Acts as the HttpCallback for its own VolleyHttpManager and, once the polling service connects,
 * for that service's manager too, so every reply arrives through onHttpResponse and
 * onHttpResponseFail.
 */
public class HomeFragment extends BaseFragment implements HttpCallback {
    /** 通过体验账号登录 */
    public static final String IS_TASTE_LOGIN = "taste_login";
    /**
     * isNeedUpdate and isForce compare the model's version_update string with these two values,
     * not any refresh counter.
     */
    private static final String REFRESH_ONECE = "1";
    private static final String REFRESH_TWICE = "2";
    private static final String TAG = "HomeFragment";
    /**
     * Built in intView; its buildViews override calls addView, so the page list and mTopBarLists
     * are filled together.
     */
    private AutoScrollViewPagerAdapter mViewPagerAdapter;
    /**
     * The four page-indicator views, in page order; onPageScrolled indexes into this list.
     */
    private ArrayList<View> dots;
    private LineGridView mGridview;
    private PtrClassicFrameLayout mPtrFrame;
    private UpdateEcbaoDialog updateDialog;
    private String title = "电商宝";
    private EntryAdapter mAdapter;
    private boolean mIsTasteLogin = false; // 是否是体验账号
    /**
     * Index of the dot that is now highlighted, so the next scroll can clear it before it
     * highlights the new one.
     */
    private int oldPosition = 0;
    /**
     * The HomeTopBar pages that addView created, kept so that changeView can rebind them without
     * going through the adapter.
     */
    private List<HomeTopBar> mTopBarLists = new ArrayList<HomeTopBar>();
    /**
     * The list that the grid adapter holds; initData clears and refills it in place, so the
     * adapter always sees the current contents.
     */
    private ArrayList<QuickEntryModel> mEntryLists = new ArrayList<QuickEntryModel>();
    /**
     * Set from outside through setLoadingCallBack; while it is null, dealHomeData never starts
     * polling.
     */
    private HomeLoadingCallBack loadingCallBack;
    private String mCurrentRefresh = REFRESH_ONECE;
    private AutoScrollViewPager mViewPager;
    /**
     * Becomes true when the user confirms an update; the confirm dialog's dismiss handler reads it
     * to decide between exiting, doing nothing, or showing the activity dialog.
     */
    private boolean isOnUpdate = false;
    /**
     * Latest parsed home data; it stays null until a reply with state 200 carries data, and
     * changeView, saveStoreLists and the update checks assume it is set.
     */
    private HomeDataModel homeDataModel;
    /**
     * Non-null from the moment bindService is requested until stopPolling runs; dealHomeData
     * checks it so that the service is bound at most once at a time.
     */
    private PollingConnection pollingServiceConnection;
    private PollingHomeService.PollingBinder mBinder;
    /**
     * Set only in onServiceConnected and cleared in stopPolling; the polling reply branches test
     * it to know whether the service is really connected.
     */
    private PollingHomeService mBinderService;
    /**
     * Cast in onAttach, so this fragment can only be attached to a MainActivity.
     */
    private MainActivity mActivity;

    /**
     * Creates the four pager pages, tags them 0 to 3, and binds each with null data so it shows
     * its period before any reply arrives. The second bindData argument picks the period: 0 today,
     * -1 yesterday, 1 week, 2 month, matching changeView.
     */
    private List<View> addView() {
        // Cleared first so that a rebuild by the adapter leaves exactly four bars, not an extra
        // four each time.
        mTopBarLists.clear();
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                    ViewPager.LayoutParams.MATCH_PARENT,
                    ViewPager.LayoutParams.MATCH_PARENT);

            HomeTopBar mView = new HomeTopBar(getActivity());
            mView.setLayoutParams(params);
            mView.setTag(i);

            views.add(mView);
            mTopBarLists.add(mView);
        }
        mTopBarLists.get(0).bindData(null, 0);
        mTopBarLists.get(1).bindData(null, -1);
        mTopBarLists.get(2).bindData(null, 1);
        mTopBarLists.get(3).bindData(null, 2);
        return views;
    }

    /**
     * Pushes the today, yesterday, week and month figures into the same four bars in the order
     * addView made them. It then refreshes the pager and copies the server's badge counts onto the
     * grid entries; it needs homeDataModel to be non-null.
     */
    private void changeView() {
        mTopBarLists.get(0).bindData(homeDataModel.getData_list().getToday(), 0);
        mTopBarLists.get(1).bindData(homeDataModel.getData_list().getYestday(),
                -1);
        mTopBarLists.get(2).bindData(homeDataModel.getData_list().getWeek(), 1);
        mTopBarLists.get(3).bindData(homeDataModel.getData_list().getMonth(), 2);
        mViewPagerAdapter.notifyDataSetChanged();
        updateEntryState();
    }

    /**
     *
     * @Description: 首页活动弹框
     */
    private void checkHasActivity() {
        // Shows the activity dialog only when the server's active version is higher than the
        // stored one. The new version is stored before the dialog is shown. Example: stored 3,
        // server 4, so the dialog appears and 4 is stored; a later reply that still says 4 shows
        // nothing.
        if (homeDataModel.getActiveVersion() > DataManager.getInstance(getActivity()).getSystemSettingManager().getHomeActivityVersion()) {
            DataManager.getInstance(getActivity()).getSystemSettingManager().setHomeActivityVersion(
                    homeDataModel.getActiveVersion());
            final HomeAtivityDialog dialog = new HomeAtivityDialog(getActivity(), R.style.home_dialog_style);
            dialog.setClicklistener(new HomeAtivityDialog.ClickListenerInterface() {
                @Override
                public void doConfirm() {
                    // Confirm opens the activity URL from the model in HomeWebActivity, with the
                    // same slide-in animation as the quick entries.
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), HomeWebActivity.class);
                    intent.putExtra("url", homeDataModel.getActiveToUrl());
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                    dialog.dismiss();
                }

                @Override
                public void doCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setImage(homeDataModel.getActiveImageUrl());
        }
    }

    /**
     *
     * @Description: 检查是否弹出首页活动
     */
    private void checkShowGuide()
    {
        DataManager.getInstance(getActivity());
        checkHasActivity();
    }

    /**
     *
     * @Description: 验证Token， 若为空 返回登录
     */
    private boolean checkToken() {
        // The check passes only if a stored user exists and its token, visit_id and nick are all
        // non-blank; anything else sends the app back to login and returns false.
        boolean isValid = false;
        DataManager dataManager = DataManager.getInstance(getActivity());
        User user = dataManager.getUser();
        if (user != null && !StringUtils.isBlank(user.getToken())
                && !StringUtils.isBlank(user.getVisit_id())
                && !StringUtils.isBlank(user.getNick())) {
            isValid = true;
        } else {
            LoginManager.getInstance().returnToLogin(getActivity());
        }
        return isValid;
    }

    private void dealHomeData(Object object, boolean isRefresh) {
        try {
            // Any failure in parsing or handling, including a null reply, is caught below, so a
            // bad reply leaves the previous screen state as it was.
            BaseResultModel<HomeDataModel> resultModel = JsonModelParser
                    .parseJsonHomeContent(object.toString());

            // Only state 200 with non-null data updates the screen. State 121 returns to login,
            // and every other state shows the server message as a toast.
            switch (resultModel.getState()) {
                case 200:
                    if (resultModel.getData() != null) {
                        // The model must be stored before changeView, updateEntryState and
                        // saveStoreLists run, because they all read the field.
                        homeDataModel = resultModel.getData();
                        /**
                         * 存储Token
                         */
                        DataManager.getInstance(getActivity())
                                .getUserManager()
                                .setUserToken(homeDataModel.getToken());

                        // Rebinds the pager and badges with the new model; this happens for
                        // refreshed and non-refreshed replies alike.
                        changeView();

                        if (isRefresh) {
                            // Polling starts only for replies handled with isRefresh true, only
                            // when no bind is pending and only when a loading callback has been
                            // set, so repeated pull-refreshes do not stack connections.
                            if (pollingServiceConnection == null && loadingCallBack != null) {
                                loadingCallBack.startLoading();
                                Intent pollingIntent = new Intent(
                                        this.getMyActivity(),
                                        PollingHomeService.class);
                                Bundle bundle = new Bundle();
                                // The service gets the visit_id of the user stored now, which
                                // checkToken has already required to be non-blank before the
                                // request was sent.
                                bundle.putString(
                                        "visit_id",
                                        DataManager.getInstance(getActivity())
                                                .getUser().getVisit_id());
                                pollingIntent.putExtras(bundle);
                                pollingServiceConnection = new PollingConnection();
                                // BIND_AUTO_CREATE creates the service if it is not running; the
                                // link comes back later through
                                // PollingConnection.onServiceConnected.
                                getActivity().bindService(pollingIntent,
                                        pollingServiceConnection,
                                        Context.BIND_AUTO_CREATE);
                            }
                        }

                        // Runs after the screen update, so an empty shop list only adds a toast
                        // and leaves the data already shown in place.
                        saveStoreLists();
                    } else {
                        // State 200 with no data payload is handled as an error message, not as an
                        // empty screen.
                        showCommonTipByRequestState(resultModel.getState(),
                                resultModel.getMessage());
                    }
                    break;
                case 121:
                    LoginManager.getInstance().returnToLogin(getActivity());
                    break;
                default:
                    ToastUtil.show(resultModel.getMessage());
                    break;
            }
        } catch (Exception e) {
            // Exceptions are printed only; the user sees no message, and no state from the failed
            // reply is kept.
            e.printStackTrace();
        }
    }

    // 弹出是否更新dialog
    private void doUpdate(final HomeDataModel model) {
        // Builds the update popup anchored on the pager, passing the model's update_data string.
        // Its dismiss handler ends the app when the update is forced.
        final String update_data = model.getUpdate_data();
        updateDialog = new UpdateEcbaoDialog(getActivity(), mViewPager,
                update_data);
        updateDialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // installTag is reset on every dismissal, before the forced check.
                updateDialog.installTag = false;

                // For a forced update, closing the popup finishes the activity and exits the
                // process, so the app cannot be used without updating.
                if (isForce(model)) {
                    getActivity().finish();
                    System.exit(0);
                } else {
                    updateDialog.dismiss();
                }
            }
        });
    }

    // 初始化快捷入口
    private void initData() {
        // Reloads the configured quick entries and sorts them with QuickEntryComparator. The
        // models are replaced, so the badge counts from the last reply are lost until
        // updateEntryState runs again.
        mEntryLists.clear();
        mEntryLists.addAll(QuickEntryUtils.getHomeQuickEntryArrayList(getActivity()));
        Collections.sort(mEntryLists, new QuickEntryComparator());
    }

    // 设置快捷入口
    private void initPullRefresh(View v) {
        // Expects initData to have filled mEntryLists already, because the adapter made below
        // takes that list.
        mGridview = (LineGridView) v.findViewById(R.id.home_gridview);
        mPtrFrame = (PtrClassicFrameLayout) v
                .findViewById(R.id.home_pull_refresh_scrollView);
        final PullToRefreshHeader header = new PullToRefreshHeader(getActivity());
        mPtrFrame.setHeaderView(header);
        mPtrFrame.addPtrUIHandler(header);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setMode(PtrFrameLayout.Mode.REFRESH);
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame,
                    View content, View header) {
                // Pulling is allowed only when the grid cannot scroll further up, so a drag in the
                // middle of the grid scrolls it and does not refresh.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame,
                        mGridview, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every pull, including the automatic first one, calls requestData with true.
                requestData(true);
            }
        });

        mAdapter = new EntryAdapter(getActivity(), mEntryLists);
        mGridview.setAdapter(mAdapter);
        mGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Entries with state -1 open AddQuickEntryActivity; every other entry is routed by
                // its numeric id through skipToH5.
                if (mEntryLists.get(position).getSate() != -1) {
                    // The id string goes through Integer.valueOf, so an id that is not numeric
                    // throws NumberFormatException here.
                    skipToH5(Integer.valueOf(mEntryLists.get(position).getId()));
                } else if (mEntryLists.get(position).getSate() == -1) {
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), AddQuickEntryActivity.class);
                    startActivity(intent);
                    getActivity().overridePendingTransition(
                            R.anim.tarnslate_int_from_right, R.anim.push_out);
                }
            }
        });

        // Library tuning: drag resistance 1.7, a refresh once the header is pulled to 1.2 times
        // its height, 200 ms to close, and 1000 ms to close the header.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        // With pullToRefresh false the refresh fires on release, and keepHeaderWhenRefresh keeps
        // the header shown until refreshComplete is called in the HTTP callbacks.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // The first load comes from this automatic refresh 100 ms after the view is built, once
        // the frame has laid out; without it the screen would wait for a manual pull.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {
                mPtrFrame.autoRefresh();
            }
        }, 100);
    }

    private void intView(View v) {
        mViewPager = (AutoScrollViewPager) v.findViewById(R.id.home_view_pager);
        // The anonymous adapter supplies its pages by calling addView, so mTopBarLists is filled
        // when the adapter builds its views.
        mViewPagerAdapter = new AutoScrollViewPagerAdapter(getActivity()) {
            @Override
            public List<View> buildViews() {
                return addView();
            };
        };
        dots = new ArrayList<View>();
        dots.add(v.findViewById(R.id.home_v_dot1));
        dots.add(v.findViewById(R.id.home_v_dot2));
        dots.add(v.findViewById(R.id.home_v_dot3));
        dots.add(v.findViewById(R.id.home_v_dot4));
        // The interval is 1000 * 30000 = 30,000,000 ms, about 8 hours 20 minutes, and with cycling
        // off and auto-scroll stopped the pager in practice moves only by swiping.
        mViewPager.setInterval(1000 * 30000);
        mViewPager.setCycle(false);
        mViewPager.stopAutoScroll();
        mViewPager.stopAutoScroll();
        mViewPager.setAdapter(mViewPagerAdapter);
        // Highlights the first dot at start, since oldPosition is 0 until a scroll happens.
        dots.get(oldPosition).setBackgroundResource(
                R.drawable.page_control_chick);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int arg0) {

            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
                // Maps the adapter position to a real page before indexing dots. For example, with
                // a real page count of 4, position 5 gives dot 1; the old dot is cleared and the
                // new one highlighted on every scroll callback.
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

    /**
     * The or-clause only matters when version_update is "1", so this is true only for "1" and
     * false for "2" or any other value. A null version_update throws here.
     */
    private boolean isForce(HomeDataModel model) {
        return (model.getVersion_update().equals(REFRESH_ONECE) || model
                .getVersion_update().equals(REFRESH_TWICE))
                && model.getVersion_update().equals(REFRESH_ONECE);
    }

    /**
     * True for version_update "1" or "2". With isForce, "1" is a forced update, "2" an optional
     * one, and any other value means no prompt.
     */
    private boolean isNeedUpdate(HomeDataModel model) {
        return model.getVersion_update().equals(REFRESH_ONECE)
                || model.getVersion_update().equals(REFRESH_TWICE);
    }

    /**
     *
     * @Description: 判断是否满足弹出更新提示的条件
     */
    private boolean isShowUpdateTimeEnough() {
        // Compares the stored time of the last prompt with the current time. When more than the
        // 12-hour interval from DateUtils has passed, it stores the current time and returns true,
        // so the check itself uses up the window.
        long lastShowUpdate = DataManager.getInstance(getActivity())
                .getSystemSettingManager().getLastShowUpdate();
        long mills = DateUtils.getMillsByHour(12);

        if (System.currentTimeMillis() - lastShowUpdate > mills) {
            DataManager.getInstance(getActivity()).getSystemSettingManager()
                    .setLastShowUpdate(System.currentTimeMillis());
            return true;
        } else {
            return false;
        }
    }

    public static HomeFragment newInstance() {
        HomeFragment fragment = new HomeFragment();
        return fragment;
    }

    /**
     * The flag is passed as-is to getHomeData together with the message version. Nothing is sent
     * when checkToken fails, and in that case checkToken has already started the return to login.
     */
    private void requestData(boolean success) {
        VolleyHttpManager vhm = getVolleyHttpManager();
        // The user is read before the check, but its fields are used only after checkToken
        // confirms it exists and is complete.
        User user = DataManager.getInstance(getActivity()).getUser();
        if (checkToken()) {
            String version = DataManager.getInstance(getActivity()).getMessageManager().getMessageVersion();
            vhm.getHomeData(user.getVisit_id(), user.getUser_id(),
                    user.getNick(),success,version, user.getToken());
        }
    }

    /**
     *
     * @Description: 本地保存店铺列表
     */
    private void saveStoreLists() {
        // A missing or empty shop list only shows a toast and returns, so the shops stored from an
        // earlier reply are kept.
        if (homeDataModel.getShop_list() == null
                || homeDataModel.getShop_list().size() <= 0) {
            Toast.makeText(
                    getActivity(),
                    "请店铺管理快捷入口中绑定店铺",
                    Toast.LENGTH_LONG).show();
            return;
        }

        // The stored shops are first replaced with an empty bean, then with a new bean that holds
        // only this reply's list, so no entries from before are merged in.
        DataManager.getInstance(getActivity()).getStoreManager().setStores(new StoreDataBean());
        StoreDataBean dBean = new StoreDataBean();
        dBean.addStoreList(homeDataModel.getShop_list());
        DataManager.getInstance(getActivity()).getStoreManager().setStores(dBean);
    }

    private void showPopou() {
        // For a demo-account login, the welcome tip is shown only while the stored counter is 0;
        // the counter is raised to 1 before the dialog opens, so it shows once.
        int times = DataManager.getInstance(getActivity())
                .getSystemSettingManager().getEffectiveNumbers();
        if (mIsTasteLogin && times == 0) {
            DataManager.getInstance(getActivity())
                    .getSystemSettingManager().setEffectiveNumbers(times + 1);
            // 平铺式弹框
            final TipDialog tipDialog = new TipDialog(getActivity());
            tipDialog.setDialogClickListener(new BaseDialog.EcDialogClickListener() {
                @Override
                public void onClick(View view) {
                    tipDialog.dismiss();
                }
            });
            tipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    // When the tip closes, it either goes on to the update prompt or shows the
                    // activity dialog.
                    if (isNeedUpdate(homeDataModel)) {
                        showUpdateTip(homeDataModel);
                    } else {
                        checkShowGuide();
                    }
                }
            });
            tipDialog.show("欢迎使用电商宝",
                    "体验账号只供演示体验，建议您注册电商宝账号进行登录", "确定");
        }

        // Check need update or not
        if (isNeedUpdate(homeDataModel)) {
            // This check runs right after the tip dialog is opened, not after it closes.
            showUpdateTip(homeDataModel);
        } else {
            checkShowGuide();
        }
    }

    /**
     *
     * @Description: 显示更新提示
     */
    private void showUpdateTip(final HomeDataModel model) {
        // A forced update is prompted every time. An optional update is prompted only if 12 hours
        // have passed since the last prompt. The time check runs first and records the current
        // time even when the update is forced.
        if (isShowUpdateTimeEnough() || isForce(model)) {
            final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
            confirmDialog
                    .setListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void confirmListener() {
                            // Set before doUpdate and before dismiss, so the dismiss handler below
                            // sees that the user chose to update.
                            isOnUpdate = true;
                            doUpdate(model);
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void cancelListener() {
                            // Cancelling a forced update finishes the activity and exits the
                            // process.
                            if (isForce(model)) {
                                getActivity().finish();
                                System.exit(0);
                                confirmDialog.dismiss();
                            } else {
                                confirmDialog.dismiss();
                            }
                        }
                    });
            confirmDialog
                    .setOnDismissListener(new DialogInterface.OnDismissListener() {

                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            // For a forced update, a dismissal without confirming exits the app.
                            // For an optional update, a dismissal without confirming goes on to
                            // the activity dialog. Once isOnUpdate is set it stays true for this
                            // fragment, so later dismissals take the update path.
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
            if (isForce(model)) {
                // The server's update_info is used when it is not blank, with each "|" turned into
                // a line break; otherwise the forced or optional default text is used. The two
                // branches differ only in the default text and the cancel button label.
                String updateInfo = StringUtils.isNotBlank(model.getUpdate_info()) ? model.getUpdate_info() : getResources().getString(R.string.update_content_force);
                confirmDialog.show(getResources().getString(R.string.update_title), updateInfo.replace("|", "\n"), getResources().getString(
                        R.string.update_cancel), getResources().getString(
                        R.string.update_waite_update));
            } else {
                String updateInfo = StringUtils.isNotBlank(model.getUpdate_info()) ? model.getUpdate_info() : getResources().getString(R.string.update_content_no_force);
                confirmDialog.show(getResources().getString(R.string.update_title), updateInfo.replace("|", "\n"), getResources().getString(
                        R.string.update_waite), getResources().getString(
                        R.string.update_waite_update));
            }
        }
    }

    // 快捷入口跳转逻辑
    private void skipToH5(int index) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        // Ids 1 to 17 each open one screen with the same slide-in animation; any other id does
        // nothing.
        switch (index) {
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
                // Ids 8 to 15 all open FiguresActivity with figures_enter equal to the id minus 7,
                // for example id 10 gives 3.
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
        }
    }

    /**
     *
     * @Description: 停止轮询并解绑轮询服务
     */
    private void stopPolling() {
        // Unbinding happens whenever a bind was requested, even if onServiceConnected has not set
        // mBinderService yet. Polling is finished only when the service is connected.
        if (pollingServiceConnection != null) {
            if (mBinderService != null) {
                mBinderService.finishPolling();
            }
            getActivity().unbindService(pollingServiceConnection);
            pollingServiceConnection = null;
            mBinderService = null;
            // The loading indicator is stopped only when a connection existed, so each
            // startLoading from dealHomeData is matched by one stopLoading.
            if (loadingCallBack != null) {
                loadingCallBack.stopLoading();
            }
        }
    }

    /**
     *
     * @Description: 更新状态
     */
    private void updateEntryState() {
        // Copies the badge number of each model in the reply's tip list onto every grid entry with
        // the same id; entries that are not listed keep their current number.
        if (homeDataModel != null && homeDataModel.getTip_num_list() != null) {
            ArrayList<QuickEntryModel> list = homeDataModel.getTip_num_list();
            for (int i = 0; i < list.size(); i++) {
                for (QuickEntryModel quickEntryModel : mEntryLists) {
                    if (quickEntryModel.getId().equals(list.get(i).getId())) {
                        quickEntryModel.setNum(list.get(i).getNum());
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    public HomeLoadingCallBack getLoadingCallBack() {
        return loadingCallBack;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast fails with ClassCastException when the host activity is not a MainActivity.
        mActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        // The listener is set before initPullRefresh schedules the automatic refresh, so the first
        // reply reaches this fragment.
        getVolleyHttpManager().setVolleyHttpListener(this);
        // The pager must be built before initData and initPullRefresh, because changeView later
        // uses the bars that the pager adapter creates.
        intView(view);
        initData();
        initPullRefresh(view);
        getArguments();

        // The demo-account flag is read from settings each time the view is created; showPopou
        // relies on it.
        if (DataManager.getInstance(getActivity())
                .getSystemSettingManager().isTasteLogin()) {
            mIsTasteLogin = true;
        } else {
            mIsTasteLogin = false;
        }

        return view;
    }

    @Override
    public void onHttpResponse(int requestId, Object object) {
        AppLog.e(TAG, object.toString());
        // Replies to request ids 10 and 19 both end any refresh in progress and go to
        // dealHomeData; only id 10 passes true, which may start polling. Id 14 comes from the
        // polling service.
        switch (requestId) {
            case 10:
                if (mPtrFrame.isRefreshing()) {
                    mPtrFrame.refreshComplete();
                }
                AppLog.e(TAG, object.toString());
                dealHomeData(object, true);
                break;
            case 14:
                try {
                    AppLog.e(TAG, object.toString());
                    // The polling reply is read only for its integer state field; a missing field
                    // or invalid JSON is caught and printed, and polling is not resumed in that
                    // case.
                    JSONObject job = new JSONObject(object.toString());
                    int state = job.getInt("state");
                    if (state == 300) {
                        // State 300 stops polling and fetches the home data again only while the
                        // fragment is visible and the service is connected and bound; if any of
                        // these fails, polling is neither stopped nor resumed.
                        if (isVisible() && mBinderService != null && pollingServiceConnection != null) {
                            stopPolling();
                            requestData(false);
                        }
                    } else {
                        // Any other state asks the service to poll again, if it is still bound.
                        if (mBinderService != null) {
                            mBinderService.resumePolling();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case 19:
                if (mPtrFrame.isRefreshing()) {
                    mPtrFrame.refreshComplete();
                }
                dealHomeData(object, false);
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int requestId, HttpError error) {
        // Every failed request ends a refresh in progress, so the header does not stay open. Only
        // ids 10 and 19 also show the network-error toast.
        if (mPtrFrame.isRefreshing()) {
            mPtrFrame.refreshComplete();
        }

        switch (requestId) {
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

        }
    }

    @Override
    public void onPause() {
        // Unbinds the polling service each time the fragment pauses, before the superclass runs;
        // the next reply with isRefresh true can bind it again.
        stopPolling();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Rebuilds the entry list, which may have changed in AddQuickEntryActivity, then reapplies
        // the last reply's badge counts, because initData creates fresh models without them.
        initData();
        if(homeDataModel!=null)
        {
            updateEntryState();
        }
        // Both adapters are notified even before any data has arrived, so the grid and pager show
        // the reloaded entries right away.
        mAdapter.notifyDataSetChanged();
        mViewPagerAdapter.notifyDataSetChanged();
        super.onResume();
    }

    public void setLoadingCallBack(HomeLoadingCallBack loadingCallBack) {
        this.loadingCallBack = loadingCallBack;
    }

    /**
     * startLoading is called right before the polling service is bound, and stopLoading when
     * stopPolling unbinds it.
     */
    public interface HomeLoadingCallBack {
        void startLoading();

        void stopLoading();
    }

    /**
     * Links the bound polling service back to this fragment; until onServiceConnected runs,
     * mBinderService stays null and the polling reply branches ignore the service.
     */
    private class PollingConnection implements ServiceConnection {
        @Override
        public void onServiceConnected(ComponentName arg0, IBinder arg1) {
            // The binder is cast to PollingHomeService.PollingBinder, so this connection can only
            // be used with that service.
            mBinder = (PollingHomeService.PollingBinder) arg1;
            mBinderService = mBinder.getService();
            // Redirects the service's HTTP replies to this fragment, which is how request 14
            // reaches onHttpResponse.
            mBinderService.getVolleyHttpManager().setVolleyHttpListener(HomeFragment.this);
        }

        /**
         * A lost connection is not handled here; mBinderService keeps its old value until
         * stopPolling clears it.
         */
        @Override
        public void onServiceDisconnected(ComponentName arg0) {

        }
    }

}
