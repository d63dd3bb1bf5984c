/*
 * Shows a grid of shortcut entries read from a local shop index table. onCreate creates a
 * StoreHomeImpl, registers this activity as its show listener and asks it to load the bottom data.
 * ShowGrideListening, the listener callback, runs the table query on a background executor with a
 * condition built from the current user's permissions, then posts the resulting list to the
 * handler. The handler runs on the main thread, creates the grid adapter on the first result and
 * refreshes it afterwards; onDestroy drops queued messages.
 */
package com.qualerix.ecbao.ui.activity.newstore.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.newstore.adapter.ShopEntryAdapter;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopDataStaticModel;
import com.qualerix.ecbao.ui.activity.newstore.bean.ShopIndexDataList;
import com.qualerix.ecbao.ui.activity.newstore.bean.StoreGrid;
import com.qualerix.ecbao.ui.activity.newstore.fragment.IStoreHome;
import com.qualerix.ecbao.ui.activity.newstore.fragment.StoreHomeImpl;
import com.qualerix.ecbao.ui.activity.newstore.view.MyGridView;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.List;

import unnamed.ExecutorManager2;
import unnamed.LoadingDialog;
import unnamed.ShopIndexDao;

public class StoreBindActivity extends BaseActivity implements StoreHomeImpl.OnShowListening, CommonToolbarListener {

    MyGridView gridView;
    private ShopEntryAdapter adapter;
    CommonToolBar toolBar;
    IStoreHome home;

    /**
     * Built with the no-argument constructor while the activity is being constructed, so it is
     * bound to the main thread's looper and handleMessage can touch views. what 1 carries the list
     * of entries; what -1 closes the loading dialog.
     */
    private Handler handler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:

                    if (msg.obj != null) {
                        List<ShopIndexDataList> datas = (List<ShopIndexDataList>) msg.obj;
                        // The adapter is created and attached only once, on the first non-null
                        // result; later results only refresh it through updateData.
                        if (adapter == null) {
                            adapter = new ShopEntryAdapter(StoreBindActivity.this, 1);
                            gridView.setAdapter(adapter);
                        }

                        adapter.updateData(datas, 1);
                    }

                    break;

                case -1:
                    LoadingDialog.closeWaittingDialog();
                    break;
                default:
                    break;
            }
        }

        ;
    };


    @Override
    public void ShowHeadListening(List<View> views, List<ShopDataStaticModel> listdata) {

    }

    @Override
    public void ShowGrideListening(final List<StoreGrid> list) {

        ExecutorManager2.getIns().getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                // A new dao is opened for each query and closed in finally, so the database is
                // closed whether the query succeeds or throws.
                ShopIndexDao dao = new ShopIndexDao(AijuApplication.getInstance());
                try {
                    // The default condition matches every row and is kept when no user is stored
                    // or the user is an admin.
                    String condition = " 1=1 ";
                    final User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
                    if (null != user) {
                        if (!user.isAdmin()) {
                            String permit = user.getPermit();
                            // Permission 1 is always included; for example permit "3,5" gives "
                            // Permission in(1,3,5) " and an empty permit gives " Permission in(1)
                            // ".
                            String per = TextUtils.isEmpty(permit) ? "1" : "1," + permit;
                            condition = " Permission in(" + per + ") ";
                        }
                    }
                    List<ShopIndexDataList> data = dao.getScrollData(condition);
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = data;
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    dao.closeDB();
                }

            }
        });
    }

    void initViews() {
        toolBar = this.getCommonToolBar();
        toolBar.setTitle("快捷菜单");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        gridView = (MyGridView) findViewById(R.id.storeView);

    }

    void loadBottom() {
        home.loadBottomData();//获取底部数据
    }

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_bind);
        // The implementation is created and this activity registered as its listener before
        // loadBottom, so the callback has a receiver when the data arrives.
        home = new StoreHomeImpl(this);  //初始化业务实现类
        ((StoreHomeImpl) home).setOnShowListening((StoreHomeImpl.OnShowListening) this);
        initViews();
        loadBottom();
    }

    @Override

    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }

    }


    @Override
    public boolean onLeftImageListener() {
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


}
