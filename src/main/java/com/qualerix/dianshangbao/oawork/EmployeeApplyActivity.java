/*
 * Shows the current user's list of new-employee applications in a pull-to-refresh list. onCreate
 * sets the layout and calls baseInit, which sets up the title and list and starts a load; onStart
 * loads again each time the activity becomes visible. loadData sends the user's visit id and user
 * id to the server, parses the JSON reply with org.json and Gson, and fills the shared
 * MessageListAdapter. Every outcome path of a request, whether failure, server error or parse
 * exception, ends in finishListLoading so the list's pull indicators stop.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.ui.model.SearchComModel;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.DsbListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.WaitingDialogUtil;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.MessageListAdapter;

/**
 * 新员工申请列表页面
 */
public class EmployeeApplyActivity extends BaseActivity {
    /**
     * Set to this in baseInit before initListView runs, so the adapter and the waiting dialog get
     * a non-null context.
     */
    private EmployeeApplyActivity context;
    /*申请列表的ListView*/
    private DsbListView listView;
    /*列表的内容适配器*/
    private MessageListAdapter adapter;
    boolean loadingMore = false;
    boolean canLoad = true;
    /*列表请求的页码*/
    private int page = 1;
    /*是否已无更多数据*/
    private boolean noMoreData = false;
    /*从Intent传入的类型*/
    private int type = 0;
    /**
     * Holds the list parsed from the most recent successful reply.
     */
    private List<SearchComModel> items = null;

    /**
     * 处理申请列表ListView
     */
    private void initListView() {
        Bundle data = new Bundle();
        // Throws if the launching Intent carries no extras, since getExtras() is dereferenced
        // directly.
        type = getIntent().getExtras().getInt("type");
        listView = (DsbListView) findViewById(R.id.message_notice_listview);//获取XListView的对象
        listView.setPullLoadEnable(true);                //启动加载更多
        listView.setPullRefreshEnable(true);        //启动下啦刷新
        listView.setVerticalScrollBarEnabled(false);
        listView.setXListViewListener(new DsbListView.DsbListViewListener() {

            //监听列表的回调方法
            @Override
            public void onRefresh() {
                // A pull-down resets the end-of-list flag and the page, then reloads with df true
                // so old rows are cleared before new ones are shown.
                if (noMoreData) {
                    noMoreData = false;
                }
                page = 1;
                loadData(true);
            }

            @Override
            public void onLoadMore() {
                finishListLoading();
            }

            @Override
            public void onShowTopView(int top) {

            }
        });

        adapter = new MessageListAdapter(context);        //初始化适配器
        listView.setAdapter(adapter);//设置适配器

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {

            }
        });
    }

    /**
     * 加载数据方法
     */
    private void loadData(final boolean df) {
        WaitingDialogUtil.showWaittingDialog(context);
        ApiManager.getIns().getNewMemberApplyList(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), DataManager.getInstance(AijuApplication.getInstance()).getUserID() + "",
                new Callback<String>() {

                    @Override
                    public boolean fail(String arg0, String arg1) {
                        // On failure the dialog is closed and the pull indicators are stopped;
                        // returning false leaves further handling to the caller of the callback.
                        WaitingDialogUtil.closeWaittingDialog();
                        finishListLoading();
                        return false;
                    }

                    @Override
                    public void successful(String arg0, String arg1) {
                        WaitingDialogUtil.closeWaittingDialog();
                        LogUtil.w("apply_post", arg1);
                        try {
                            JSONObject jsonObject = new JSONObject(arg1);
                            // The code is compared as text, so only a value whose string form is
                            // "0" counts as success; anything else shows "请求失败".
                            if (jsonObject.getString("code").equals("0")) {
                                //解析数据
                                page++;
                                // "data" is read as a string and parsed again, which works whether
                                // the server sends a nested object or that object encoded as a
                                // JSON string.
                                jsonObject = new JSONObject(jsonObject.getString("data"));
                                String result = jsonObject.getString("result");
                                int total = 0;
                                // Example: "" or "null" leaves total at 0, "12" gives 12, and a
                                // non-numeric value throws NumberFormatException, which the catch
                                // below turns into the "网络异常" toast.
                                if (!TextUtils.isEmpty(jsonObject.getString("total_records"))) {
                                    if (!jsonObject.getString("total_records").equals("null")) {
                                        total = Integer.valueOf(jsonObject.getString("total_records"));
                                    }
                                }
                                Gson gson = new Gson();
                                // "暂无数据" and "false" are the server's empty markers. For these a
                                // refresh leaves the adapter empty.
                                if (df) {
                                    adapter.clear();
                                    adapter.notifyDataSetChanged();
                                }
                                if (!TextUtils.isEmpty(result)) {
                                    if (!result.equals("暂无数据")) {
                                        if (!result.equals("false")) {// 返回正常数据
                                            // The TypeToken keeps the generic element type so Gson
                                            // builds SearchComModel objects rather than untyped
                                            // maps.
                                            items = gson.fromJson(result, new TypeToken<List<SearchComModel>>() {
                                            }.getType());
                                            // An empty parsed list adds nothing; a refresh has
                                            // already cleared the adapter above.
                                            if (items != null && items.size() > 0) {
                                                // Both branches hand the list to setItems; only the
                                                // refresh branch clears the adapter first.
                                                if (df) {
                                                    adapter.clear();
                                                    adapter.setItems(items);
                                                    adapter.notifyDataSetChanged();
                                                } else {
                                                    adapter.setItems(items);
                                                    adapter.notifyDataSetChanged();
                                                }
                                            }
                                        }
                                    }
                                }
                                // Only a refresh calls setmTotalItemCount on the list after the
                                // indicators stop.
                                if (df) {
                                    finishListLoading();
                                    listView.setmTotalItemCount();
                                } else {
                                    finishListLoading();
                                }

                            } else {
                                ToastUtil.show("请求失败");
                                finishListLoading();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                            finishListLoading();
                        }
                    }
                }, String.class);
    }

    /**
     * 停止加载更多或刷新信息
     */
    private void finishListLoading() {
        // Stops both the header and the footer indicator whichever one is active, so every load
        // path can call this one method.
        listView.stopRefresh();
        listView.stopLoadMore();
        listView.setNoMoreData(noMoreData);
    }

    /**
     * 重新定义父类的初始化方法
     */
    @Override
    protected void baseInit() {
        // The parent's initialisation runs before this activity sets up its own title and list.
        super.baseInit();
        context = this;
        // The list must be built before loadData, because the success callback writes to adapter
        // and listView.
        initTitle();
        initListView();
        loadData(true);
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("新员工申请列表");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);    //调用父类的方法

        // The layout must be set before baseInit, since initListView looks up
        // message_notice_listview in it and would get null otherwise.
        setContentView(R.layout.activity_employee_apply);    //设置界面

        baseInit();                        //初始化方法

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart also runs right after onCreate, so on first launch this is a second refresh
        // after the one in baseInit; on later returns to the screen it reloads the list.
        loadData(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

}
