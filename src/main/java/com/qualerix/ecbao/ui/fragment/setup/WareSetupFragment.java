/*
 * Shows a paged list of wares for cost setup, filtered by three header menus: selected stores,
 * cost-set status and sale state. Each menu choice stores an index and clears the list. It then
 * calls setRefreshing, which hands off to the pull-to-refresh listener, and that listener calls
 * requestDatas. requestDatas turns the indices into request parameters through chooseSetupItem and
 * chooseStateItem. Responses come back to onHttpResponse by tag: a pull-down result replaces the
 * list and a pull-up result appends to it. Rows can be costed in bulk through an edit dialog
 * handled by commitData, or one by one in WareSetupCustomFragment, which receives the filter state
 * in a bundle under the keys that onResume reads back.
 */
package com.qualerix.ecbao.ui.fragment.setup;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.http.JSONParser;
import com.qualerix.ecbao.core.http.VolleyHttpManager;
import com.qualerix.ecbao.core.model.WareModel;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.setup.adapter.WareSetupAdapter;
import com.qualerix.ecbao.ui.widget.dialog.EditContentDialog;
import com.qualerix.ecbao.ui.widget.popupWindow.ExpandMenuListPopupWindow;
import com.qualerix.ecbao.ui.widget.popupWindow.common.SelectMenuPopupWindow;
import com.qualerix.ecbao.ui.widget.view.ExpandTabView;
import com.qualerix.ecbao.utils.EcBaoLogger;
import com.qualerix.ecbao.utils.StringUtil;
import unnamed.NumberTextFormatter;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is passed to the VolleyHttpManager singleton through setVolleyHttpListener before
 * every request and cost commit, so responses for this screen arrive in onHttpResponse and
 * onHttpResponseFail below.
 */
public class WareSetupFragment extends BaseFragment implements NaviButtonListener, com.qualerix.ecbao.core.http.VolleyHttpListener {
    /**
     * Returned by getTitle and replaced by setTitle.
     */
    private String title = "商品成本";
    private static String TAG = "WareSetupFragment";

    //店铺数据---请求的商品列表
    private ArrayList<Store> mStoreDatas = new ArrayList<Store>();
    //存储商品列表数据的集合
    private ArrayList<WareModel> mDataLists = new ArrayList<WareModel>();

    /**
     * Built over mDataLists itself, so any clear or addAll on that list reaches the ListView once
     * notifyDataSetChanged is called.
     */
    private WareSetupAdapter mAdapter;
    /**
     * Cost-status menu labels; the order must stay 0 all, 1 not set, 2 already set, because index
     * i here is also mSetupSelectIndex i and case i in chooseSetupItem.
     */
    private ArrayList<String> mSetupLists;
    /**
     * Sale-state menu labels; index 0 is on sale and 1 is in stock, matching the cases in
     * chooseStateItem.
     */
    private ArrayList<String> mStateLists;

    /**
     * popupWindow
     */
    private SelectMenuPopupWindow menuPopupWindow;
    /**
     * Rebuilt each time it is shown; the field is kept so onClickView can dismiss the popup while
     * it is open.
     */
    private ExpandMenuListPopupWindow mStateMenuPopupWindow;
    private ExpandMenuListPopupWindow mSetupMenuPopupWindow;

    //UI控件
    private LinearLayout mStoreChooseLayout;
    private LinearLayout mSetupChooseLayout;
    private LinearLayout mStateChooseLayout;
    private TextView mStoreTv;
    private TextView mSetupTv;
    private TextView mStateTv;

    private ListView mListview;
    /**
     * Its inner ListView is kept in mListview, which gets the adapter.
     */
    private PullToRefreshListView pullToRefreshListView;
    private ExpandTabView mExpandTabView;

    //网络请求参数
    private int mCurrentPage = 1;
    /**
     * Chooses between replacing and appending the next tag-28 response. The refresh callbacks set
     * it after requestDatas returns, so this relies on the response arriving later than that.
     */
    private boolean mIsPullDown = true;
    /**
     * Sent as the sales_store parameter; replaced by the selectIds string from the store menu or
     * by the SPECIAL_TAG argument in onResume.
     */
    private String mRequestStores = "0";
    /**
     * Bundle keys written by setupByUserListener for WareSetupCustomFragment and read back by
     * onResume under the same names.
     */
    public static final String SETUP_TAG = "setup_tag"; //TAG
    public static final String STATE_TAG = "state_tag"; //上一个界面选择的上下架 参数tag
    public static final String SPECIAL_TAG = "special_id_tag"; //TAG 选择的店铺列表
    public static final String SPECIAL_TAG_ARRAY = "special_id_array_tag"; //TAG 之前选择的店铺列表


    /**
     * When this argument equals "1", initData preselects filter index 1 (not set) before the first
     * request.
     */
    public static final String SETUP_TAG_FROM_HOME = "setup_tag_from_home"; //TAG 从首页跳的

    //筛选 类型Id
    public static final String SETUP_ALL = "-1"; //全部
    public static final String NOT_SETUP = "1"; //未设置
    public static final String AREADY_SETUP = "2"; //已设置


    /**
     * Puts the title under the key "title" in the fragment arguments.
     */
    public static WareSetupFragment newInstance(String title) {
        WareSetupFragment newFragment = new WareSetupFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        newFragment.setArguments(bundle);
        return newFragment;
    }

    /**
     * Without arguments, onResume restores nothing and initData keeps the default filter indices.
     */
    public static WareSetupFragment newInstance() {
        WareSetupFragment newFragment = new WareSetupFragment();
        return newFragment;
    }

    @Override
    public void onResume() {
        // Restoring happens only when SPECIAL_TAG holds a non-empty store string, and this method
        // does not request data. For example, if SPECIAL_TAG_ARRAY holds the ids of the first and
        // third stores, those two get setState(true). The second store keeps whatever state it
        // had, because nothing here sets a state to false.
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            if (bundle.getString(SPECIAL_TAG) != null && !"".equals(bundle.getString(SPECIAL_TAG))) {
                mRequestStores = bundle.getString(SPECIAL_TAG);
                mSetupSelectIndex = bundle.getInt(SETUP_TAG);
                mStateSelectIndex = bundle.getInt(STATE_TAG);
                String[] select = bundle.getStringArray(SPECIAL_TAG_ARRAY);

                // initData also makes sure the label lists exist, which chooseSetupName and
                // chooseStateName below read from.
                if(mStoreDatas ==null || mStoreDatas.size()<=0){
                    initData();
                }
                // Compares every store with every id; null slots in the array never match, since
                // equals(null) returns false.
                for (int i = 0; i < mStoreDatas.size(); i++) {
                    for (int j = 0; j < select.length; j++) {
                        if (mStoreDatas.get(i).getSpecial_id().equals(select[j])) {
                            mStoreDatas.get(i).setState(true);
                        }
                    }
                }
                // mSetupTv and mStateTv are already bound here because onCreateView runs before
                // onResume in the fragment lifecycle.
                mSetupTv.setText(chooseSetupName());
                mStateTv.setText(chooseStateName());

            }
        }
        super.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, the attach flag has no effect and the inflated layout itself is
        // returned.
        View pantentview = inflater.inflate(R.layout.fragment_ware_setup,
                null, true);

        initView(pantentview);
        showLeftImageView();
        setNaviButtonListener(this);
        initView(pantentview);
        // Runs after initView because its home-screen branch writes to mSetupTv. requestDatas then
        // loads page 1 with mIsPullDown still true, so the first response replaces the empty list.
        initData();
        requestDatas();

        return pantentview;
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // Starts a new list holding the store manager's Store objects, so setState calls elsewhere
        // act on those same objects.
        mStoreDatas = new ArrayList<Store>();
        mStoreDatas.addAll(DataManager.getInstance(getActivity()).getStoreManager().getStoreArrayList());
        // Built only when missing or empty, so the index-to-label order is fixed once.
        if (mSetupLists == null || mSetupLists.size() <= 0) {
            mSetupLists = new ArrayList<String>();
            mSetupLists.add(0, getResources().getString(R.string.setup_ware_state));
            mSetupLists.add(1, getResources().getString(R.string.setup_ware_state_null));
            mSetupLists.add(2, getResources().getString(R.string.setup_ware_state_aready_set));
        }
        if (mStateLists == null || mStateLists.size() <= 0) {
            mStateLists = new ArrayList<String>();
            mStateLists.add(0, getResources().getString(R.string.setup_ware_onsale));
            mStateLists.add(1, getResources().getString(R.string.setup_ware_instock));
        }

        Bundle bundle = getArguments();
        // For a home-screen entry, index 1 makes the first request send setsate "1".
        if(bundle != null && bundle.getString(SETUP_TAG_FROM_HOME)!=null && bundle.getString(SETUP_TAG_FROM_HOME).equals("1")) {
            //从首页 跳的
            mSetupSelectIndex = 1;
            mSetupTv.setText(chooseSetupName());
        }

    }


    /**
     * Reads the page and both filter indices at call time. For example, setup index 1, state index
     * 1 and page 3 lead to getWareDatas(visitId, "1", "3", "instock", stores).
     */
    private void requestDatas() {
        if (mRequestStores != null) {
            String setupSate = chooseSetupItem();
            String state = chooseStateItem();
            /**
             * state    条件类型  instock：库中出售  onsale：上架出售
             * setsate  商品成本  -1：全部  1：未设成本  2：已设成本
             * page     页数
             * sales_store  销售店铺
             */
            VolleyHttpManager volleyHttpManager = VolleyHttpManager.getInstance(getActivity()); volleyHttpManager.setVolleyHttpListener(this);
            User user = DataManager.getInstance(getActivity()).getUser();
            // The arguments go in the order visit id, cost status, page, sale state, stores.
            volleyHttpManager.getWareDatas(user.getVisit_id(), setupSate, String.valueOf(mCurrentPage), state,mRequestStores);
        }
    }


    //私有常量
    private static final String ONSALE = "onsale";
    private static final String INSTOCK = "instock";

    /**
     * An index other than 0 or 1 falls back to ONSALE through the initial value.
     */
    private String chooseStateItem() {
        String state = ONSALE;
        switch (mStateSelectIndex) {
            case 0:
                state = ONSALE;
                break;
            case 1:
                state = INSTOCK;
                break;
        }
        return state;
    }


    //设置成本 状态值
    private String chooseSetupItem() {
        // Any index outside 0 to 2 keeps the "-1" (all) default.
        String state = SETUP_ALL;
        switch (mSetupSelectIndex) {
            case 0:
                state = SETUP_ALL; //全部
                break;
            case 1:
                state = NOT_SETUP;
                break;
            case 2:
                state = AREADY_SETUP;
                break;
        }
        return state;
    }

    /**
     * For index 0 to 2 the result is mSetupLists at that index, and otherwise it is label 0.
     * mSetupLists must already be filled by initData or showSetupMenuPopou.
     */
    private String chooseSetupName() {

        String state = mSetupLists.get(0);
        switch (mSetupSelectIndex) {
            case 0:
                state = mSetupLists.get(mSetupSelectIndex);
                break;
            case 1:
                state = mSetupLists.get(mSetupSelectIndex);
                break;
            case 2:
                state = mSetupLists.get(mSetupSelectIndex);
                break;
        }
        return state;
    }

    /**
     * Same mapping for sale state: index 0 or 1 picks that label, and anything else picks label 0.
     */
    private String chooseStateName() {

        String state = mStateLists.get(0);
        switch (mStateSelectIndex) {
            case 0:
                state = mStateLists.get(mStateSelectIndex);
                break;
            case 1:
                state = mStateLists.get(mStateSelectIndex);
                break;
        }
        return state;
    }

    /**
     * Filter indices written by the menu callbacks, onResume and initData. They are read by the
     * request builders, the label lookups and the popups as the preselected row.
     */
    int mSetupSelectIndex = 0;
    int mStateSelectIndex = 0;

    /**
     * This fragment is the click listener for the three filter headers; onClickView tells them
     * apart by view id.
     */
    private void initView(View pantentview) {
        initMenutTab(pantentview);
        initPullToRefreshExpandableListView(pantentview);
        mStoreChooseLayout = (LinearLayout) pantentview.findViewById(R.id.ware_store_choose_layout);
        mSetupChooseLayout = (LinearLayout) pantentview.findViewById(R.id.ware_setup_state_choose_layout);
        mStateChooseLayout = (LinearLayout) pantentview.findViewById(R.id.ware_sate_choose_layout);

        mStoreTv = (TextView) pantentview.findViewById(R.id.ware_store_tv);
        mSetupTv = (TextView) pantentview.findViewById(R.id.ware_setup_sate_tv);
        mStateTv = (TextView) pantentview.findViewById(R.id.ware_sate_tv);

        mStoreChooseLayout.setOnClickListener(this);
        mSetupChooseLayout.setOnClickListener(this);
        mStateChooseLayout.setOnClickListener(this);

    }

    /**
     * Mode BOTH enables both gestures, with pull-down reloading page 1 and pull-up loading the
     * next page.
     */
    private void initPullToRefreshExpandableListView(View pantentview) {
        pullToRefreshListView = (PullToRefreshListView) pantentview.findViewById(R.id.ware_pull_view);
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        mListview = pullToRefreshListView.getRefreshableView();
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Resetting to page 1 together with mIsPullDown true makes the response replace
                // the list.
                mCurrentPage = 1;
                requestDatas();
                mIsPullDown = true;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page; with mIsPullDown false the response is appended after
                // the rows already shown.
                mCurrentPage++;
                requestDatas();
                mIsPullDown = false;
            }
        });

        // The adapter reports row actions through the two callbacks below, each given the row
        // position in mDataLists.
        mAdapter = new WareSetupAdapter(getActivity(), mDataLists);
        mAdapter.setListenerForAdapter(new WareSetupAdapter.WareListenerForAdapter() {
            @Override
            public void setupByManyListener(int position) {
                // Stored before the dialog opens because the dialog's confirm callback runs later
                // and commitData reads this index.
                mIndexOnUpdate = position;
                showEditDialog();

            }

            @Override
            public void setupByUserListener(int position) {
                // Opens the custom cost screen for this row's num_iid, passing along the current
                // filter indices and store string.
                WareSetupCustomFragment customFragment = WareSetupCustomFragment.newInstance();
                Bundle bundle = new Bundle();
                bundle.putString("num_iid", mDataLists.get(position).getNum_iid());
                bundle.putInt(STATE_TAG,mStateSelectIndex);
                bundle.putInt(SETUP_TAG,mSetupSelectIndex);
                bundle.putString(SPECIAL_TAG, mRequestStores);
                // Slot i holds the id of store i when that store is selected and stays null
                // otherwise, so positions line up with mStoreDatas for onResume's matching.
                String [] storeIds =  new String[200];
                for (int i = 0; i <mStoreDatas.size() ; i++) {
                    if(mStoreDatas.get(i).isState()){
                        storeIds[i] = mStoreDatas.get(i).getSpecial_id();
                    }
                }
                bundle.putStringArray(SPECIAL_TAG_ARRAY,storeIds);

                customFragment.setArguments(bundle);
                switchFragment(R.id.setup_main_content, customFragment, true);

            }
        });
        mListview.setAdapter(mAdapter);


    }

    //提交成本数据
    private void commitData(String content) {
        // The entered price is scaled to hundredths and rounded, so "12.5" becomes 1250.0 and is
        // sent as "1250". A non-numeric entry makes Double.valueOf throw NumberFormatException out
        // of this method.
        VolleyHttpManager volleyHttpManager = VolleyHttpManager.getInstance(getActivity()); volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(getActivity()).getUser();

        // Nothing is sent when the row has a blank num_iid.
        if (StringUtil.isNotBlank(mDataLists.get(mIndexOnUpdate).getNum_iid())) {
            volleyHttpManager.commitWareByMany(user.getVisit_id(),
                    user.getUser_name(), mDataLists.get(mIndexOnUpdate).getNum_iid(), String.valueOf(Math.round(Double.valueOf(content)*100)));
            // The local row takes the new value right after the request is sent; the tag-29
            // response only shows a toast.
            mDataLists.get(mIndexOnUpdate).setInner_price(String.valueOf(Math.round(Double.valueOf(content)*100)));
            mAdapter.notifyDataSetChanged();
        }
    }

    private void initMenutTab(View pantentview) {
    }


    @Override
    public void onClickView(View v) {
        // Each header toggles its own popup. With no popup yet, one is built and shown. Later
        // clicks show a fresh popup when the current one is hidden, or dismiss it when it is open.
        switch (v.getId()) {
            case R.id.ware_store_choose_layout:
                if (menuPopupWindow == null) {
                    showSelectStorePopou();
                    return;
                }
                if (!menuPopupWindow.isShowing()) {
                    showSelectStorePopou();
                } else {
                    menuPopupWindow.dismiss();
                }
                break;
            case R.id.ware_setup_state_choose_layout:
                if (mSetupMenuPopupWindow == null) {
                    showSetupMenuPopou();
                    return;
                }
                if (!mSetupMenuPopupWindow.isShowing()) {
                    showSetupMenuPopou();
                } else {
                    mSetupMenuPopupWindow.dismiss();
                }
                break;
            case R.id.ware_sate_choose_layout:
                if (mStateMenuPopupWindow == null) {
                    showStateMenuPopou();
                    return;
                }
                if (!mStateMenuPopupWindow.isShowing()) {
                    showStateMenuPopou();
                } else {
                    mStateMenuPopupWindow.dismiss();
                }
                break;
        }

    }

    @Override
    public void onHttpResponse(int tag, Object obj) {
        // Ends the pull animation first for every tag, including responses to cost commits.
        pullToRefreshListView.onRefreshComplete();
        super.onHttpResponse(tag, obj);
        switch (tag) {
            case 28: //商品列表
                try {
                    JSONObject result = new JSONObject(obj.toString());
                    // getString and getJSONObject throw when a key is missing, which lands in the
                    // empty catch below and leaves the list unchanged.
                    if (result.getString("state").equals("200") && result.getJSONObject("data") != null) {
                        // For example, a pull-up for page 2 that returns 20 rows makes a 20-row
                        // list 40 rows long, while a pull-down result replaces everything.
                        if (mIsPullDown) {
                            mDataLists.clear();
                            mDataLists.addAll(JSONParser.paresJsonWareList(result.getJSONObject("data").optJSONArray("list")));

                        } else {
                            mDataLists.addAll(JSONParser.paresJsonWareList(result.getJSONObject("data").optJSONArray("list")));
                        }
                        mAdapter.notifyDataSetChanged();

                    }
                    // State "321" only shows the last-page toast; mCurrentPage stays where the
                    // pull-up left it.
                    if (result.getString("state").equals("321")) {
                        //最后一条
                        Toast.makeText(getActivity(), getResources().getString(R.string.http_this_is_last_page), Toast.LENGTH_SHORT).show();
                    }


                } catch (Exception e) {

                }
                break;
            case 29: //批量设置成本
                try {
                    JSONObject object = new JSONObject(obj.toString());
                    // Any state other than "200", or a body that is not JSON, shows the error
                    // toast.
                    if (object.getString("state").equals("200")) {
                        Toast.makeText(getActivity(), getResources().getString(R.string.setup_ware_by_many_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getActivity(), getResources().getString(R.string.setup_ware_by_many_error), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(getActivity(), getResources().getString(R.string.setup_ware_by_many_error), Toast.LENGTH_SHORT).show();
                }
                break;
            default:

                break;
        }
    }

    @Override
    public void onHttpResponseFail(int tag, VolleyError error) {
        // Stops the animation for every failed request, but only a failed cost commit (tag 29)
        // shows a message; a failed list load keeps the current rows.
        pullToRefreshListView.onRefreshComplete();
        if (tag == 29) {
            Toast.makeText(getActivity(), getResources().getString(R.string.setup_ware_by_many_error), Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * STEP 4  显示上下架
     */
    private void showStateMenuPopou() {
        // Rebuilds the labels if they are missing, then opens a new popup with the current state
        // index preselected.
        if (mStateLists == null || mStateLists.size() <= 0) {
            mStateLists = new ArrayList<String>();
            mStateLists.add(0, getResources().getString(R.string.setup_ware_onsale));
            mStateLists.add(1, getResources().getString(R.string.setup_ware_instock));
        }
        mStateMenuPopupWindow = new ExpandMenuListPopupWindow(getActivity(),mStateLists,mStateSelectIndex);
        mStateMenuPopupWindow.setCallback(new ExpandMenuListPopupWindow.ExpanMenuCallBack() {
            @Override
            public void choiceBack() {
                mStateMenuPopupWindow.dismiss();
            }

            @Override
            public void noSelectCallBack() {
                mStateMenuPopupWindow.dismiss();
            }

            @Override
            public void callbackForResult(String select, int index) {
                // Clears the rows before setRefreshing so the reload starts from an empty list.
                mStateSelectIndex = index; //下标记住
                mStateTv.setText(select);
                mDataLists.clear();
                mAdapter.notifyDataSetChanged();
                pullToRefreshListView.setRefreshing();
                mStateMenuPopupWindow.dismiss();

            }
        });

        mStateMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mStateChooseLayout.setBackground(menuNotActivitied());
            }
        });

        mStateMenuPopupWindow.showAsDropDown(mStateChooseLayout);
        // The header is highlighted while the popup is open, and the dismiss listener above
        // restores the normal background.
        mStateChooseLayout.setBackground(menuOnActivitied());

    }


    /**
     * STEP 3  显示设置成本类型
     */
    private void showSetupMenuPopou() {
        // Same flow as the state menu, for the three cost-status choices.
        if (mSetupLists == null || mSetupLists.size() <= 0) {
            mSetupLists = new ArrayList<String>();
            mSetupLists.add(0, getResources().getString(R.string.setup_ware_state));
            mSetupLists.add(1, getResources().getString(R.string.setup_ware_state_null));
            mSetupLists.add(2, getResources().getString(R.string.setup_ware_state_aready_set));

        }
        mSetupMenuPopupWindow = new ExpandMenuListPopupWindow(getActivity(),mSetupLists,mSetupSelectIndex);
        mSetupMenuPopupWindow.setCallback(new ExpandMenuListPopupWindow.ExpanMenuCallBack() {
            @Override
            public void choiceBack() {
                mSetupMenuPopupWindow.dismiss();
            }

            @Override
            public void noSelectCallBack() {
                mSetupMenuPopupWindow.dismiss();
            }

            @Override
            public void callbackForResult(String select, int index) {
                mSetupSelectIndex = index; //下标记住
                mSetupTv.setText(select);
                mDataLists.clear();
                mAdapter.notifyDataSetChanged();
                pullToRefreshListView.setRefreshing();
                mSetupMenuPopupWindow.dismiss();

            }
        });

        mSetupMenuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mSetupChooseLayout.setBackground(menuNotActivitied());
            }
        });

        mSetupMenuPopupWindow.showAsDropDown(mSetupChooseLayout);
        mSetupChooseLayout.setBackground(menuOnActivitied());

    }


    /**
     * STEP 2  显示选择店铺popupWindow
     */
    private void showSelectStorePopou() {
        EcBaoLogger.e("mStoreDatas", mStoreDatas.toString());
        // The popup opens only when stores are loaded; otherwise a toast asks the user to check
        // the network or add a store.
        if (mStoreDatas != null && mStoreDatas.size() > 0) {
            menuPopupWindow = new SelectMenuPopupWindow(getActivity(), mStoreDatas);
            menuPopupWindow.setMenuInterface(new SelectMenuPopupWindow.SelectMenuInterface() {
                @Override
                public void choiceBack() {
                    Log.e("choiceBack", "自主退出");
                }

                @Override
                public void noSelectCallBack() {
                    Log.e("noSelectCallBack", "没选择");

                }

                @Override
                public void enSelectdCallBack(ArrayList<Store> seletStores, String selectIds) {
                    // Joins each selected Store's toString with a separator, for the log only.
                    String result = "";
                    for (int i = 0; i < seletStores.size(); i++) {
                        result += seletStores.get(i) + "!!!!!";
                    }
                    Log.e("enSelectdCallBack", result);
                    // The list built by the popup becomes mStoreDatas, so the next store popup and
                    // setupByUserListener use these Store objects and their state flags.
                    mStoreDatas = seletStores;
                    mRequestStores = selectIds;
                    mDataLists.clear();
                    mAdapter.notifyDataSetChanged();
                    pullToRefreshListView.setRefreshing();
                    menuPopupWindow.dismiss();
                }
            });

            menuPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mStoreChooseLayout.setBackground(menuNotActivitied());
                }
            });
            // Shown with zero offsets directly under the store header.
            menuPopupWindow.showAsDropDown(mStoreChooseLayout, 0, 0);
            mStoreChooseLayout.setBackground(menuOnActivitied());
        } else {
            Toast.makeText(getActivity(), "请检查网络连接or添加店铺！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * 菜单背景颜色
     *
     * @return
     */
    private ColorDrawable menuOnActivitied() {
        // Creates a new drawable on each call, used as the highlighted header background.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.ec_white));
        return dw;
    }


    private ColorDrawable menuNotActivitied() {
        // Normal header background, restored by every dismiss listener.
        ColorDrawable dw = new ColorDrawable(getResources().getColor(R.color.common_menu_bg_layout));
        return dw;
    }


    /**
     * Row picked by setupByManyListener, used by showEditDialog to prefill and by commitData to
     * send and update.
     */
    private int mIndexOnUpdate;

    /**
     * Prefills the dialog from the row's inner_price, which is kept in hundredths, and shows
     * "0.00" when it is blank. Confirming calls commitData before the dialog is dismissed.
     */
    private void showEditDialog() {
        if (mIndexOnUpdate != -1) {
            final EditContentDialog editContentDialog = new EditContentDialog(getActivity(), true);
            editContentDialog.setListener(new EditContentDialog.EditDialogListener() {
                @Override
                public void cancel() {
                    editContentDialog.dismiss();
                }

                @Override

                public void callbackForConfirm(String content) {
                    commitData(content);
                    editContentDialog.dismiss();
                }
            });
            String price = "0.00";
            if (StringUtil.isNotBlank(mDataLists.get(mIndexOnUpdate).getInner_price())) {

                // A range is split at its first "~", and each side is divided by 100 before
                // formatting. For example, "1250~1999" gives 12.5 and 19.99 joined by "~".
                if(mDataLists.get(mIndexOnUpdate).getInner_price().contains("~")){
                    String priceBegin = mDataLists.get(mIndexOnUpdate).getInner_price()
                            .substring(0,mDataLists.get(mIndexOnUpdate).getInner_price().indexOf("~"));
                    String priceEnd = mDataLists.get(mIndexOnUpdate).getInner_price()
                            .substring(mDataLists.get(mIndexOnUpdate).getInner_price().indexOf("~")+1,mDataLists.get(mIndexOnUpdate).getInner_price().length());

                    EcBaoLogger.e("getPrice",priceBegin+"-----------" +priceEnd);
                 price = NumberTextFormatter.formatFloatNumber(Double.valueOf(priceBegin) / 100)+"~"+NumberTextFormatter.formatFloatNumber(Double.valueOf(priceEnd) / 100);

                }else{
                    // A single value is divided by 100 the same way, so "1250" is formatted from
                    // 12.5.
                    price   = NumberTextFormatter.formatFloatNumber(Double.valueOf(mDataLists.get(mIndexOnUpdate).getInner_price()) / 100);

                }

            }
            EcBaoLogger.e("formatFloatNumber:", String.valueOf(mIndexOnUpdate) + "-----"+mDataLists.get(mIndexOnUpdate).getInner_price());

            // The dialog gets a title and the prefilled price text.
            editContentDialog.show("批量设置成本", price);
        }
    }

    @Override
    public boolean leftTvOnClick() {
        return false;
    }

    @Override
    public boolean rightTvOnClick() {
        return false;
    }

    @Override
    public boolean leftImageViewOnClick() {

        // Starts MainActivity with a slide animation and finishes the hosting activity, leaving
        // this screen.
        Intent intent = new Intent();
        intent.setClass(getActivity(), MainActivity.class);
        startActivity(intent);
        getActivity().overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
        getActivity().finish();
        return false;
    }

    @Override
    public boolean rightImageViewOnClick() {
        return false;
    }
}
