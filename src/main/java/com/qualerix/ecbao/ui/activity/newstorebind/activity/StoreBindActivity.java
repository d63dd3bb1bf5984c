/*
 * Shows the user's bound and expired stores in two swipeable lists, and lets each row be renamed
 * or deleted. onCreate wires the views, toolbar, swipe menu and StoreBindRepository presenter, and
 * reads the visit and user ids sent with the requests. onStart asks the presenter for the list,
 * and the data comes in through showExpiredList. That method rebuilds both adapters and
 * re-registers the swipe handlers against the new data. A swipe action opens a dialog, and
 * confirming it calls the presenter. The success callbacks dismiss the dialog and request the list
 * again, while failures go to dialogDismissError through actionDialog.
 */
package com.qualerix.ecbao.ui.activity.newstorebind.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.newstorebind.adapter.BindAdapter;
import com.qualerix.ecbao.ui.activity.newstorebind.adapter.ExpiredAdapter;
import com.qualerix.ecbao.ui.activity.newstorebind.bean.BindBean;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;

import java.util.List;

import unnamed.DeleteShopDialog;
import unnamed.DensityUtils;
import unnamed.LoadingDialog;
import unnamed.ShopNameDialog;
import unnamed.StoreBindDataSource;
import unnamed.StoreBindRepository;
import unnamed.StringUtils;

public class StoreBindActivity extends BaseActivity implements
        StoreBindView, CommonToolbarListener {
    @Bind(R.id.expiredListView)
    SwipeMenuListView expiredListView;
    ExpiredAdapter expiredAdapter;
    @Bind(R.id.listView)
    LinearLayout listView;
    @Bind(R.id.bind_list)
    SwipeMenuListView bindList;
    @Bind(R.id.no_data_tip)
    FrameLayout noDataTip;
    @Bind(R.id.no_record)
    TextView noRecord;
    BindAdapter bindAdapter;
    /**
     * Built once in initCreator and shared by both lists.
     */
    SwipeMenuCreator menuCreator;
    /**
     * Created in onCreate; every load, delete and rename request goes through it with this
     * activity passed along.
     */
    StoreBindDataSource presenter;
    ShopNameDialog editDialog;
    DeleteShopDialog deleteDialog;
    Dialog actionDialog;   // the dialog whose action (delete or rename) was sent last
    /**
     * Read from the stored user in onCreate; visitId goes with every request, userId only with
     * list loads.
     */
    String visitId;
    String userId;
    int currentPage = 1;

    /**
     * Stretches a list so all its rows show at once. Each row view is measured with unspecified
     * constraints (measure(0, 0)), the heights are summed, and the dividers between rows are
     * added. For example, three rows of 100 px with a 2 px divider give 300 + 2 × 2 = 304 px. Both
     * lists here get a header in onCreate, so getAdapter returns the header-wrapping adapter and
     * the header row is counted too. It must run after setAdapter, and a null list or adapter
     * leaves the layout untouched.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        if (listView != null) {
            ListAdapter listAdapter = listView.getAdapter();

            if (listAdapter != null) {
                int totalHeight = 0;
                for (int i = 0, len = listAdapter.getCount(); i < len; i++) { //listAdapter.getCount()返回数据项的数目
                    View listItem = listAdapter.getView(i, null, listView);
                    //计算子项View 的宽高
                    listItem.measure(0, 0);
                    //统计所有子项的总高度
                    totalHeight += listItem.getMeasuredHeight();
                }

                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = totalHeight // 子Item 所占总高
                        + (listView.getDividerHeight() * (listAdapter.getCount() - 1)); // listView.getDividerHeight()获取子项间分隔符占用的高度
                // params.height最后得到整个ListView完整显示需要的高度
                listView.setLayoutParams(params);
            }
        }

    }

    /**
     * True when the launching intent carried a non-empty "from" extra; leaving the screen then
     * reports RESULT_OK to the caller.
     */
    private boolean fromOtherPage;

    void initToolBar() {
        CommonToolBar bar = getCommonToolBar();
        bar.setTitle("店铺绑定");
        bar.showLeftImageView();
        bar.replaceRightImageView(R.mipmap.store_add_icon);
        bar.showRightImageView();
        bar.setmListener(this);
    }

    /**
     * Called on every showExpiredList, so the handlers index into the latest BindBean rather than
     * data from an earlier load. Menu index 0 is edit and 1 is delete because initCreator adds the
     * items in that order.
     */
    void setupMenuListeners(final BindBean bindBean) {
        bindList.setSwipeDirection(1);
        bindList.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.i("onMenuItemClick", "position:" + position + "-----" + "index:" + index);

                BindBean.SpecialBoundListBean boundListBean = bindBean.getSpecial_bound_list().get(position);
                // Index 0 renames using the row's id; index 1 deletes using its special id
                // instead.
                switch (index) {
                    case 0:
                        // edit
                        showEdiDialog(boundListBean.getShop_name(), boundListBean.getId());
                        break;
                    case 1:
                        // delete
                        showDelDialog(boundListBean.getSpecial_id());
                        break;
                }
                return false;
            }
        });
        expiredListView.setSwipeDirection(1);
        expiredListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                Log.i("onMenuItemClick", "position:" + position + "-----" + "index:" + index);

                // Same dispatch as the bound list, but the row is taken from the expired list.
                BindBean.SpecialExpiredListBean expiredListBean = bindBean.getSpecial_expired_list().get(position);
                switch (index) {
                    case 0:
                        // edit
                        showEdiDialog(expiredListBean.getShop_name(), expiredListBean.getId());
                        break;
                    case 1:
                        // delete
                        showDelDialog(expiredListBean.getSpecial_id());
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Headers are added here, called once from onCreate, rather than in showExpiredList, so
     * repeated loads do not stack headers; this also happens before any adapter is set.
     */
    public void addHeader1() {
        View view = LayoutInflater.from(this).inflate(R.layout.shop_bind_head, null);
        expiredListView.addHeaderView(view);
        TextView header = (TextView) view.findViewById(R.id.head_des);
        header.setText("已过期");
    }

    public void addHeader2() {
        View view = LayoutInflater.from(this).inflate(R.layout.shop_bind_head, null);
        bindList.addHeaderView(view);
        TextView header = (TextView) view.findViewById(R.id.head_des);
        header.setText("已绑定");
    }

    /**
     * Closes the delete dialog and requests the list again with the same ids that onStart uses.
     */
    @Override
    public void delShopSuccess() {
        deleteDialog.dismiss();
        Toast.makeText(this, "删除成功", Toast.LENGTH_LONG).show();
        presenter.loadStoreList(visitId, userId, this);
    }

    @Override
    public void dialogDismissError(String error) {
        actionDialog.dismiss();
        Toast.makeText(this, error, Toast.LENGTH_LONG).show();
    }

    /**
     * A load failure only reveals the empty-data tip; list visibility and adapters stay as they
     * were.
     */
    @Override
    public void error() {
        noDataTip.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the menu factory for both lists. create adds edit first and delete second, which
     * fixes the indices 0 and 1 handled in setupMenuListeners.
     */
    public void initCreator() {
        menuCreator = new SwipeMenuCreator() {

            @Override
            public void create(SwipeMenu menu) {
                // create "edit" item
                SwipeMenuItem editItem = new SwipeMenuItem(
                        getApplicationContext());
                editItem.setBackground(new ColorDrawable(getResources().getColor(R.color.color_28b4f4)));
                editItem.setWidth(DensityUtils.dip2px(StoreBindActivity.this, 60));
                editItem.setTitle("编辑");
                editItem.setTitleSize(17);
                editItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(editItem);
                // create "delete" item
                SwipeMenuItem deleteItem = new SwipeMenuItem(
                        getApplicationContext());
                deleteItem.setBackground(new ColorDrawable(getResources().getColor(R.color.color_ff5b45)));
                deleteItem.setWidth(DensityUtils.dip2px(StoreBindActivity.this, 60));
                deleteItem.setTitle("删除");
                deleteItem.setTitleSize(17);
                deleteItem.setTitleColor(Color.WHITE);
                menu.addMenuItem(deleteItem);
            }
        };
    }

    /**
     * Closes the rename dialog and requests the list again, as delShopSuccess does.
     */
    @Override
    public void modifNameSuccess() {
        editDialog.dismiss();
        Toast.makeText(this, "修改成功", Toast.LENGTH_LONG).show();
        presenter.loadStoreList(visitId, userId, this);
    }

    /**
     * Order matters here. ButterKnife.bind must run before noRecord or the lists are touched, and
     * the headers go in before showExpiredList sets any adapter. No list is requested here,
     * because onStart does that.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_bind2);
        ButterKnife.bind(this);
        initToolBar();
        initCreator();
        presenter = new StoreBindRepository();
        noRecord.setText("亲,还没有相关的店铺哦~");
        addHeader1();
        addHeader2();
        visitId = DataManager.getInstance(AijuApplication.getContext()).getUser().getVisit_id();
        userId = DataManager.getInstance(AijuApplication.getContext()).getUser().getUser_id();
        LoadingDialog.showWaittingDialog(this);
        if (getIntent() != null) {
            // Any non-empty "from" value marks the screen as opened from another page.
            if (!StringUtils.isEmpty(getIntent().getStringExtra("from"))) {
                fromOtherPage = true;
            } else {
                fromOtherPage = false;
            }
        }
    }

    /**
     * Drops the reusable dialogs; showDelDialog and showEdiDialog create them again when they are
     * null.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        deleteDialog = null;
        editDialog = null;
    }

    /**
     * Sets RESULT_OK only when the screen was opened from another page, then finishes. Returning
     * true stops the default back handling from also running.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (fromOtherPage) {
                setResult(RESULT_OK);
            }
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The toolbar back arrow behaves like the back key: it reports RESULT_OK only for a screen
     * opened from another page.
     */
    @Override
    public boolean onLeftImageListener() {
        if (fromOtherPage) {
            setResult(RESULT_OK);
        }
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    /**
     * Opens the add-store screen; the list refreshes on return because onStart reloads it.
     */
    @Override
    public boolean onRightImageListener() {
        startActivity(new Intent(this, AddStoreActivity.class));
        overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    /**
     * Runs each time the screen comes back to the foreground, so a store added elsewhere appears
     * without extra wiring.
     */
    @Override
    protected void onStart() {
        super.onStart();
        presenter.loadStoreList(visitId, userId, this);
    }

    /**
     * Reuses one delete dialog and replaces its listener on each call. The id given to clickSure
     * comes from the dialog, which was tagged through setSpecialId, and it shadows the parameter.
     */
    public void showDelDialog(String id) {
        if (deleteDialog == null) {
            deleteDialog = new DeleteShopDialog(this);
        }
        deleteDialog.setSpecialId(id);
        deleteDialog.show();
        deleteDialog.setListener(new DeleteShopDialog.DeleteConfirmListener() {
            @Override
            public void clickSure(String id) {
                actionDialog = deleteDialog;
                presenter.delShop(visitId, id, StoreBindActivity.this);
            }
        });

    }

    /**
     * Reuses one rename dialog, prefilled with the current name as its hint and tagged with the
     * row id. Confirming sends the new name together with the id that the dialog hands back.
     */
    public void showEdiDialog(String name, String id) {
        if (editDialog == null) {
            editDialog = new ShopNameDialog(this);
        }
        editDialog.setEdiHint(name);
        editDialog.setSpecialId(id);
        editDialog.showDialog();
        editDialog.setListener(new ShopNameDialog.ShopNameListener() {
            @Override
            public void clickSureBtn(String newName, String id) {
                actionDialog = editDialog;
                presenter.modifShopName(visitId, newName, id, StoreBindActivity.this);
            }
        });
    }

    /**
     * With both lists empty, only the tip shows. Otherwise each list shows only if it has rows:
     * for example, 2 bound and 0 expired rows hide the tip and the expired list and show the bound
     * list. Both adapters are rebuilt from the new data every time, and each list's height is then
     * fixed to fit all its rows.
     */
    @Override
    public void showExpiredList(final BindBean bindBean) {

        setupMenuListeners(bindBean);
        List<BindBean.SpecialBoundListBean> boundList = bindBean.getSpecial_bound_list();
        List<BindBean.SpecialExpiredListBean> expiredList = bindBean.getSpecial_expired_list();
        if (boundList.size() == 0 && expiredList.size() == 0) {
            noDataTip.setVisibility(View.VISIBLE);
            expiredListView.setVisibility(View.GONE);
            bindList.setVisibility(View.GONE);

        } else {
            noDataTip.setVisibility(View.GONE);
            if (expiredList.size() == 0) {
                expiredListView.setVisibility(View.GONE);
            } else {
                expiredListView.setVisibility(View.VISIBLE);
            }
            if (boundList.size() == 0) {
                bindList.setVisibility(View.GONE);
            } else {
                bindList.setVisibility(View.VISIBLE);
            }
            // The expired adapter is also given the presenter, which the bound adapter does not
            // get.
            expiredAdapter = new ExpiredAdapter(this, bindBean.getSpecial_expired_list(), presenter);
            expiredListView.setAdapter(expiredAdapter);
            setListViewHeightBasedOnChildren(expiredListView);
            expiredListView.setMenuCreator(menuCreator);

            bindAdapter = new BindAdapter(this, bindBean.getSpecial_bound_list());
            bindList.setAdapter(bindAdapter);
            setListViewHeightBasedOnChildren(bindList);
            bindList.setMenuCreator(menuCreator);

        }


    }
}
