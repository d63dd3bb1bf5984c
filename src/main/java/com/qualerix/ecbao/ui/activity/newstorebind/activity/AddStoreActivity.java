/*
 * Shows the platforms a user can add a store for, in two lists: the top list for platforms that
 * must be ordered before authorization, the bottom one for platforms authorized directly. onCreate
 * binds the views, sets up the toolbar and both list headers, reads the visit and user ids,
 * creates the presenter and shows a waiting dialog. onStart asks the presenter to load the lists
 * with this activity as the view. Results come back through showAddList, and failures through
 * error. The adapters are created on the first result and refilled after that.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.activity;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.newstorebind.adapter.AddStoreBottomAdapter;
import com.qualerix.ecbao.ui.activity.newstorebind.adapter.AddStoreTopAdapter;
import com.qualerix.ecbao.ui.activity.newstorebind.bean.AddStore;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ExtendListView;

import java.util.List;

import unnamed.LoadingDialog;
import unnamed.NetAddStoreApi;
import unnamed.StoreAddListContract;
import unnamed.StringUtils;

public class AddStoreActivity extends BaseActivity implements AddStoreView, CommonToolbarListener {
    /**
     * visitId and userId are read once in onCreate and sent again on every load in onStart.
     */
    String visitId;
    String userId;
    /**
     * The same presenter instance is also handed to both adapters, so the rows work through it
     * too.
     */
    StoreAddListContract addStorePresenter;
    @Bind(R.id.add_top_listview)
    ExtendListView addTopListview;
    AddStoreTopAdapter topAdapter;

    @Bind(R.id.add_bottom_listview)
    ExtendListView addBottomListview;
    AddStoreBottomAdapter bottomAdapter;
    /**
     * True only when the launching intent had a non-empty "from" extra. Both exit paths, the back
     * key and the toolbar's left icon, then set RESULT_OK before finishing. Otherwise no result is
     * set.
     */
    private boolean hasFromExtra;

    /**
     * Called from onCreate before showAddList sets any adapter, so the header sits above the first
     * platform row.
     */
    public void addHeader1() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.shop_bind_head, null);
        addTopListview.addHeaderView(inflate);
        TextView viewById = (TextView) inflate.findViewById(R.id.head_des);
        viewById.setText("以下平台需要先订购才能授权");
    }

    public void addHeader2() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.shop_bind_head, null);
        addBottomListview.addHeaderView(inflate);
        TextView viewById = (TextView) inflate.findViewById(R.id.head_des);
        viewById.setText("以下平台无需订购直接授权");
    }

    @Bind(R.id.no_data_tip)
    FrameLayout noDataTip;
    @Bind(R.id.no_record)
    TextView noRecord;

    /**
     * Only the no-data tip is shown here. The visibility of both lists stays as the last result
     * left it.
     */
    @Override
    public void error() {
        noDataTip.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_store);
        // Binding must come before initToolBar and the header methods, because they use the @Bind
        // fields.
        ButterKnife.bind(this);
        initToolBar();
        noRecord.setText("亲,还没有相关的店铺哦~");
        addHeader1();
        addHeader2();
        visitId = DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id();
        userId = DataManager.getInstance(AijuApplication.getInstance()).getUser().getUser_id();
        addStorePresenter = new NetAddStoreApi();
        LoadingDialog.showWaittingDialog(this);
        // With no intent, hasFromExtra keeps its default of false.
        if (getIntent() != null) {
            String from = getIntent().getStringExtra("from");
            if (!StringUtils.isEmpty(from)){
                hasFromExtra = true;
            }else{
                hasFromExtra = false;
            }
        }
    }

    /**
     * The back key is consumed by returning true, after finishing with RESULT_OK when hasFromExtra
     * is set. Every other key goes to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (hasFromExtra){
                setResult(RESULT_OK);
            }
            finish();
            res = true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return res;
    }

    void initToolBar() {
        CommonToolBar toolBar = getCommonToolBar();
        toolBar.setTitle("添加店铺");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
    }

    @Override
    public boolean onLeftImageListener() {
        if (hasFromExtra){
            setResult(RESULT_OK);
        }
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

    /**
     * The load runs in onStart rather than onCreate, so the lists are fetched again each time the
     * screen becomes visible. From the second result on, the data reaches the adapters through
     * repleaceData.
     */
    @Override
    protected void onStart() {
        super.onStart();
        addStorePresenter.loadAddStoreList(visitId, userId, this);
    }

    /**
     * Example: if the order list is empty and the authority list has 3 items, the tip is hidden,
     * the top list is gone, and the bottom list is shown and filled. If both lists are empty, only
     * the tip is shown, and neither adapter is created or updated.
     */
    @Override
    public void showAddList(AddStore addStore) {
        List<AddStore.PlatOrderListBean> platOrderList = addStore.getPlat_order_list();
        List platAuthorityList = addStore.getPlat_authority_list();
        if ((platOrderList.size() == 0) && (platAuthorityList.size() == 0)) {
            noDataTip.setVisibility(View.VISIBLE);
        } else {
            noDataTip.setVisibility(View.GONE);
            if (platOrderList.size() == 0) {
                addTopListview.setVisibility(View.GONE);
            } else {
                addTopListview.setVisibility(View.VISIBLE);
            }
            if (platAuthorityList.size() == 0) {
                addBottomListview.setVisibility(View.GONE);
            } else {
                addBottomListview.setVisibility(View.VISIBLE);
            }

            // StoreBindActivity.setListViewHeightBasedOnChildren is called only on this first
            // pass, right after the adapter is set.
            if (topAdapter == null) {
                topAdapter = new AddStoreTopAdapter(this, platOrderList, addStorePresenter);
                addTopListview.setAdapter(topAdapter);
                StoreBindActivity.setListViewHeightBasedOnChildren(addTopListview);
            } else {
                topAdapter.repleaceData(platOrderList);
            }

            if (bottomAdapter == null) {
                bottomAdapter = new AddStoreBottomAdapter(this, platAuthorityList, addStorePresenter);
                addBottomListview.setAdapter(bottomAdapter);
                StoreBindActivity.setListViewHeightBasedOnChildren(addBottomListview);
            } else {
                bottomAdapter.repleaceData(platAuthorityList);
            }
        }

    }
}
