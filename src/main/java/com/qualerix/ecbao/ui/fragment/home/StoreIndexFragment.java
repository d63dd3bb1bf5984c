/*
 * Tab host inside the store section that switches a child content area between a store management
 * fragment and a cost setup fragment, with a marker view under the active button. The choice is
 * kept in a static curPage, so it survives view recreation and is shared by every instance.
 * onCreateView rebuilds both child fragments, and changeFragment then restores the page that
 * curPage names. Button taps swap the child fragment and the markers only when the tapped page
 * differs from curPage.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.support.v4.app.FragmentTransaction;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.fragment.BaseFragment;

/**
 * 店铺管理与成本管理的切换页
 */
public class StoreIndexFragment extends BaseFragment {

    private static String TAG = "StoreIndexFragment";

    //store 店铺  chengben 成本
    private static StoreIndexFragment$Page curPage = StoreIndexFragment$Page.page_store;

    private StoreManagerFragment mStoreFragment;
    private SetupCostFragment mChengBenFragment;

    private Button mStoreManagerBtn;
    private Button mChengBenBtn;

    private View mStoreManagerTagView;
    private View mChengBenTagView;

    /**
     * Title returned by getTitle; it holds three spaces until setTitle is called.
     */
    private String title = "   ";

    /**
     * Shared instance returned by both newInstance methods; it is created on the first call and
     * then handed out again on every later call.
     */
    public static StoreIndexFragment storeIndexFragment = null;

    public static StoreIndexFragment newInstance(){
        if(storeIndexFragment == null){
            storeIndexFragment = new StoreIndexFragment();
        }
        return storeIndexFragment;
    }

    /**
     * Replaces the arguments of the shared instance on every call; setArguments can throw
     * IllegalStateException once that instance is active in a fragment manager.
     */
    public static StoreIndexFragment newInstance(String title){
        if(storeIndexFragment == null){
            storeIndexFragment = new StoreIndexFragment();
        }
        Bundle b = new Bundle();
        b.putString("title", title);
        storeIndexFragment.setArguments(b);
        return storeIndexFragment;
    }

    /**
     * Redraws the view to match the static curPage: loads that page's child fragment and moves the
     * tab marker.
     */
    private void changeFragment(){
        if(curPage == StoreIndexFragment$Page.page_store){

            switchChildFragment(R.id.store_main_content, mStoreFragment);
            curPage = StoreIndexFragment$Page.page_store;

            mStoreManagerTagView.setVisibility(View.VISIBLE);
            mChengBenTagView.setVisibility(View.INVISIBLE);

        }else if(curPage == StoreIndexFragment$Page.page_chengben){
            switchChildFragment(R.id.store_main_content, mChengBenFragment);
            curPage = StoreIndexFragment$Page.page_chengben;

            mChengBenTagView.setVisibility(View.VISIBLE);
            mStoreManagerTagView.setVisibility(View.INVISIBLE);

        }
    }

    private void initView(View contentView){
        mStoreManagerBtn = (Button)contentView.findViewById(R.id.store_manager_btn);
        mChengBenBtn = (Button)contentView.findViewById(R.id.store_cheng_ben_btn);
        mStoreManagerTagView = contentView.findViewById(R.id.store_index_store_title);
        mChengBenTagView = contentView.findViewById(R.id.store_index_cheng_ben_title);
        // Starts with only the store marker visible; changeFragment runs right after and sets both
        // markers from curPage.
        mChengBenTagView.setVisibility(View.INVISIBLE);
        mStoreManagerBtn.setOnClickListener(this);
        mChengBenBtn.setOnClickListener(this);
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void onClickView(View v) {
        switch (v.getId()) {
        case R.id.store_manager_btn:
            // Tapping the button of the page already shown does nothing, so the child fragment is
            // not replaced; for example, with curPage page_store, only the cost button swaps in
            // mChengBenFragment and shows the cost marker.
            if(curPage == StoreIndexFragment$Page.page_chengben){
                switchChildFragment(R.id.store_main_content, mStoreFragment);
                curPage = StoreIndexFragment$Page.page_store;
                mStoreManagerTagView.setVisibility(View.VISIBLE);
                mChengBenTagView.setVisibility(View.INVISIBLE);
            }
            break;
        case R.id.store_cheng_ben_btn:
            if(curPage == StoreIndexFragment$Page.page_store){
                switchChildFragment(R.id.store_main_content, mChengBenFragment);
                curPage = StoreIndexFragment$Page.page_chengben;
                mChengBenTagView.setVisibility(View.VISIBLE);
                mStoreManagerTagView.setVisibility(View.INVISIBLE);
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
        View contentView = null;

        // New store and cost fragments are created with each view, so any earlier ones are discarded.
        mStoreFragment = StoreManagerFragment.newInstance();
        mChengBenFragment = SetupCostFragment.newInstance();

        contentView = inflater.inflate(R.layout.fragment_store, null, true);
        // 初始化布局
        initView(contentView);
        // Must follow initView, because it sets visibility on the marker views found there.
        changeFragment();
        return contentView;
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
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Uses the child fragment manager, so the store and cost fragments are nested in this fragment
     * and go away with it; the replace is committed without a back stack entry.
     */
    public void switchChildFragment(int resId, BaseFragment f) {
        FragmentTransaction ft;
        ft = getChildFragmentManager().beginTransaction();
        ft.replace(resId, f);
        ft.commit();
    }

}
