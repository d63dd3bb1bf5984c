/*
 * Main screen tab host: a bottom bar of five tab layouts switches a shared content area between
 * the home, store, bills, figures and user fragments. The selected tab is kept in a static
 * curPage, so it outlives instances and can be set beforehand with setCurPage. Taps and
 * jumpToTarget both go through setClickLayout, which moves the activated state, updates curPage
 * and returns true only for a different tab; changeFragment then swaps the content. While the
 * fragment is resumed, a broadcast receiver listens for ACTION_JUMP_TO_TARGET.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.app.Activity;
import android.support.v4.app.FragmentTransaction;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.user.UserHomeFragment;

/**
 * 首页的tab切换页
 *
 */
public class IndexFragment extends BaseFragment{


    private static int HOME_FRAGMENT = 1000;
    private static int STORE_FRAGMENT = 1001;
    private static int FIGURES_FRAGMENT = 1002;
    private static int BILLS_FRAGMENT = 1003;
    private static int EXAM_FRAGMENT = 1004;

    // 当前页 默认为首页
    private static IndexFragment$Page curPage = IndexFragment$Page.page_home;
    private static IndexFragment$Page switchBeforePage = IndexFragment$Page.page_home;

    private LinearLayout mHomeLayout;
    private LinearLayout mStoreLayout;
    private LinearLayout mBillsLayout;
    private LinearLayout mFiguresLayout;
    private LinearLayout mBottomLayout;
    private LinearLayout mUserLayout;

    private HomeFragment mHomeFragment; // 首页
    private StoreManagerFragment mStoreManagerFragment;
    private BillsFragment mBillsFragment;
    private FiguresFragment mFiguresFragment;
    private UserHomeFragment mUserFragment;

    /**
     * Hosting activity, set in onAttach; the cast there means this fragment must be attached to
     * MainActivity.
     */
    private MainActivity mActivity;

    /**
     * Created in onResume and registered with the activity, then unregistered and cleared in
     * onPause, so jump broadcasts reach it only while the fragment is resumed.
     */
    private JumpToTargetReceiver baseBroadcastReceiver;
    public static final String ACTION_JUMP_TO_TARGET = "com.qualerix.ecbao.jump.to.arget";

    public static final String JUMP_TARGET_TAB = "jump_target_tab";
    public static final String JUMP_TARGET_TAG = "jump_target_tag";

    /** 用来获取当前标题 */
    private String title = "";



    public static IndexFragment newInstance(){
        IndexFragment fragment = new IndexFragment();
        return fragment;
    }

    /**
     * Stores the title in the arguments under "title"; onCreateView later passes the whole
     * arguments bundle to one child tab fragment.
     */
    public static IndexFragment newInstance(String title) {
        IndexFragment fragment = new IndexFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Static, so it also decides the tab shown by the next view this class creates; by itself it
     * changes no tab state and no content.
     */
    public static void setCurPage(IndexFragment$Page pageName){
        curPage = pageName;
    }

    /**
     * 根据页面不同切换Fragment
     *
     * @param pagename
     *          需要切换的页面，如首页 店铺 我的...
     */
    public void changeFragment(IndexFragment$Page pagename){
        // Each case replaces the content area with a fragment built in onCreateView, so this must
        // run after onCreateView; returning to a tab shows the same instance again.
        switch (pagename) {
            case page_home:
                switchChildFragment(R.id.home_main_tab_content, mHomeFragment, false);
                break;
            case page_store:
                switchChildFragment(R.id.home_main_tab_content, mStoreManagerFragment,false);
                break;
            case page_bills:
                switchChildFragment(R.id.home_main_tab_content, mBillsFragment,true);
                break;
            case page_figures:
                switchChildFragment(R.id.home_main_tab_content,mFiguresFragment,false);
                break;
            case page_user:
                switchChildFragment(R.id.home_main_tab_content, mUserFragment,false);
                break;
        }
    }

    /**
     * 禁用指定的tab页面
     */
    public void disableLayout(IndexFragment$Page pageName){
        // The activated state drives how a tab is drawn; this helper and enableLayout touch only
        // the tab bar, not the content.
        getLayout(pageName).setActivated(false);
    }

    /**
     * 启用指定的tab页面
     */
    public void enableLayout(IndexFragment$Page pageName){
        getLayout(pageName).setActivated(true);
    }

    /**
     * 获取主页底部Tab高度
     */
    public double getBottom(){
        int h = mBottomLayout.getHeight();
        // View.getHeight returns 0 until the layout pass has run, so a call made during
        // onCreateView gets 0.
        return mBottomLayout.getHeight();
    }




    /**
     * Returns the tab view found in onCreateView; before onCreateView runs, these fields are still
     * null.
     */
    public LinearLayout getLayout(IndexFragment$Page pagename){
        LinearLayout layout = null;
        switch (pagename){
            case page_home:
                layout = mHomeLayout;
                break;
            case page_store:
                layout = mStoreLayout;
                break;
            case page_bills:
                layout = mBillsLayout;
                break;
            case page_figures:
                layout = mFiguresLayout;
                break;
            case page_user:
                layout = mUserLayout;
                break;
        }
        return layout;
    }

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * 跳转到指定的tab页面
     * @param target
     *        需要跳转的位置
     * @param targetTag
     *        未使用
     */
    public void jumpToTarget(int target,int targetTag){
        // For example, target 3 with curPage page_home activates the bills tab and shows the bills
        // fragment; target 3 again does nothing because that tab is already current, and values
        // other than 2, 3 and 4 are ignored.
        if(target==2){
            if(setClickLayout(IndexFragment$Page.page_store)){
                changeFragment(IndexFragment$Page.page_store);
            }
        }else if(target == 3){
            if(setClickLayout(IndexFragment$Page.page_bills)){
                changeFragment(IndexFragment$Page.page_bills);
            }
        }else if(target == 4){
            if(setClickLayout(IndexFragment$Page.page_figures)){
                changeFragment(IndexFragment$Page.page_figures);
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException if the host is not MainActivity.
        mActivity = (MainActivity)activity;
    }

    @Override
    public void onClickView(View v) {
        // Each tab ID maps to its page, with home_tab_me_layout going to page_user; a tap on the
        // current tab reloads nothing.
        switch (v.getId()){
            case R.id.home_tab_home_layout:
                if (setClickLayout(IndexFragment$Page.page_home)) {
                    changeFragment(IndexFragment$Page.page_home);
                }
                break;
            case R.id.home_tab_store_layout:
                if (setClickLayout(IndexFragment$Page.page_store)) {
                    changeFragment(IndexFragment$Page.page_store);
                }
                break;
        case R.id.home_tab_bills_layout:
            if(setClickLayout(IndexFragment$Page.page_bills)){
                changeFragment(IndexFragment$Page.page_bills);
            }
            break;
        case R.id.home_tab_figures_layout:
            if (setClickLayout(IndexFragment$Page.page_figures)) {
                changeFragment(IndexFragment$Page.page_figures);
            }
            break;
        case R.id.home_tab_me_layout:
            if(setClickLayout(IndexFragment$Page.page_user)){
                changeFragment(IndexFragment$Page.page_user);
            }
            break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // 初始化各tab页面
        mHomeFragment = HomeFragment.newInstance();
        mBillsFragment = BillsFragment.newInstance();
        mFiguresFragment = FiguresFragment.newInstance();
        mStoreManagerFragment = StoreManagerFragment.newInstance();
        mUserFragment = UserHomeFragment.newInstance();


        // With a null parent the third argument has no effect, and the root of the inflated tab
        // layout is returned.
        View 	view = inflater.inflate(R.layout.fragment_index_home, null,true);
        mHomeLayout = (LinearLayout) view.findViewById(R.id.home_tab_home_layout);
        mHomeLayout.setOnClickListener(this);
        mStoreLayout = (LinearLayout) view.findViewById(R.id.home_tab_store_layout);
        mStoreLayout.setOnClickListener(this);
        mBillsLayout = (LinearLayout) view.findViewById(R.id.home_tab_bills_layout);
        mBillsLayout.setOnClickListener(this);
        mFiguresLayout = (LinearLayout) view.findViewById(R.id.home_tab_figures_layout);
        mFiguresLayout.setOnClickListener(this);
        mBottomLayout = (LinearLayout) view.findViewById(R.id.index_tab);
        mUserLayout = (LinearLayout) view.findViewById(R.id.home_tab_me_layout);
        mUserLayout.setOnClickListener(this);


        // Entering with KEY_ENTER_TYPE equal to ENTER_TYPE_BILLS forces the bills tab and gives
        // the bills fragment the arguments; otherwise the home fragment gets them and curPage
        // keeps its static value, which may be a tab selected earlier.
        Bundle bundle = getArguments();
        if(bundle != null){

            if(bundle.getInt(MainActivity.KEY_ENTER_TYPE)==MainActivity.ENTER_TYPE_BILLS){
                // 跳转到账单页
                curPage = IndexFragment$Page.page_bills;
                mBillsFragment.setArguments(bundle);
                // Only the current tab is activated here; the other tabs keep the state the layout
                // gives them.
                enableLayout(curPage);
                changeFragment(curPage);

            }else{
                mHomeFragment.setArguments(bundle);
                enableLayout(curPage);
                changeFragment(curPage);
            }
        }else{
            enableLayout(curPage);
            changeFragment(curPage);
        }


        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onPause() {
        // Pairs with the registration in onResume; unregistering a receiver that is not registered
        // throws IllegalArgumentException, so the two calls must stay balanced.
        getActivity().unregisterReceiver(baseBroadcastReceiver);
        baseBroadcastReceiver = null;
        super.onPause();
    }

    @Override
    public void onResume() {
        // After onPause the field is null, so a fresh receiver is made on each resume.
        if (baseBroadcastReceiver == null) {
            baseBroadcastReceiver = new JumpToTargetReceiver(this);
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_JUMP_TO_TARGET);
        getActivity().registerReceiver(baseBroadcastReceiver, filter);
        super.onResume();
    }



    /**
     * 该方法返回一个boolean值，用来确认当前点击的按钮
     * 是否跟之前点击的按钮使用的一同一个
     * 是：return false
     * 否：return true
     */
    public boolean setClickLayout(IndexFragment$Page newCurPage){
        // For example, with curPage page_store and newCurPage page_figures, store is deactivated,
        // figures is activated, curPage becomes page_figures and true is returned.
        boolean isNewClick = false;
        if(newCurPage == curPage){
            isNewClick = false;
        }else{
            disableLayout(curPage);
            enableLayout(newCurPage);
            curPage = newCurPage;
            isNewClick = true;
        }
        return isNewClick;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses the activity's fragment manager rather than the child manager and commits at once
     * without a back stack entry, so the back key does not step through tabs; commit throws
     * IllegalStateException if the activity state is already saved.
     */
    public void switchChildFragment(int resId, BaseFragment f,boolean addToBacksStatck) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager()
                .beginTransaction();
        ft.replace(resId, f);
        ft.commit();
    }

}
