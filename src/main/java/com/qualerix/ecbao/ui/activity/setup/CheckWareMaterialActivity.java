/*
 * Lists a seller's wares page by page for a time range and store filter taken from the launching
 * intent, and lets the user either open a per-ware cost editor or set one cost for a ware through
 * a dialog. Pull-to-refresh and load-more both go through requestWarePage, and the page and
 * isRefresh fields decide whether the reply replaces or extends the wares list that backs the
 * adapter. Replies arrive in onHttpResponse keyed by status code: status 110 fills the list or
 * shows a no-data tip, and status 29 reloads from page one when the commit succeeds. Costs are
 * held as cent values and shown divided by 100.
 */
package com.qualerix.ecbao.ui.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.WareModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.EditContentDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.HttpError;
import unnamed.AppLog;
import unnamed.NumberTextFormatter;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;
import unnamed.WareSetupAdapter;

/**
 * 商品成本
 */
public class CheckWareMaterialActivity extends BaseActivity implements
        CommonToolbarListener, VolleyHttpListener {

    // UI references
    private PtrClassicFrameLayout refreshLayout;
    private ListView listView;

    // Common Title
    private CommonToolBar toolBar;

    // 数据
    private ArrayList<WareModel> wares = new ArrayList<>();
    /**
     * The adapter holds the same wares list that responses fill, so edits to wares appear after
     * notifyDataSetChanged.
     */
    private WareSetupAdapter adapter;

    /**
     * These four defaults are sent unchanged when the intent has no extras; loadArguments
     * overwrites each one only when its key is present.
     */
    private String dataType = "0"; // 时间类型
    private String fromTime = ""; // 开始时间
    private String endTime = ""; // 结束时间
    private String storeIds = "0"; // 店铺ID

    /**
     * One-based page number sent with each list request. It is reset to 1 on refresh and after a
     * successful cost commit, and raised on load-more.
     */
    private int page = 1;
    /**
     * Index into wares of the row whose cost dialog is open. It is written before the dialog opens
     * and read again on confirm, so the list must not be reloaded in between for the commit to
     * reach the same ware.
     */
    private int selectedPosition; // 批量设置成本时选择的商品位置
    /**
     * True when the next list reply should replace wares, false when it should be appended.
     */
    private boolean isRefresh = true;
    /**
     * Created lazily by ensureTipView; the list-reply branch checks it for null before removing
     * tips.
     */
    private TipViewManager tipViewManager;

    private void initViews() {

        // set Title
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setTitle("\u5546\u54c1\u6210\u672c");
        toolBar.setmListener(this);

        // 刷新控件
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.check_ware_material_frame);
        refreshLayout.setPtrHandler(new PtrDefaultHandler2() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // A refresh always restarts from the first page, so the reply replaces the whole
                // list.
                page = 1;
                isRefresh = true;
                requestWarePage();
            }

            @Override
            public void onLoadMoreBegin(PtrFrameLayout frame) {
                // The page is raised before the request is sent, and is lowered again if the
                // request fails.
                page++;
                isRefresh = false;
                requestWarePage();
            }
        });
        // 列表
        listView = (ListView) findViewById(R.id.check_ware_material_listview);
        // The adapter receives the same wares list that the reply handlers fill; it reports row
        // actions through the SetupListener set below.
        adapter = new WareSetupAdapter(this, wares, true);
        listView.setAdapter(adapter);
        // 添加监听
        adapter.setListenerForAdapter(new WareSetupAdapter.SetupListener() {

            @Override
            public void setupByUserListener(int position) {
                /* jump to SetupWareMaterialCustomActivity */
                Intent intent = new Intent();
                intent.setClass(CheckWareMaterialActivity.this, SetupWareMaterialCustomActivity.class);
                Bundle bundle = new Bundle();
                // The editor receives only the ware's num_iid, read from wares at the clicked
                // position.
                bundle.putString("num_iid", wares.get(position).getNum_iid());
                intent.putExtras(bundle);
                startActivity(intent);
                overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
            }

            @Override
            public void setupByManyListener(int position) {
                // The position is stored in a field because the dialog's confirm callback runs
                // later and commitInnerPrice reads it from there.
                selectedPosition = position;
                showPriceDialog();
            }
        });
        listView.setAdapter(adapter);
    }

    /**
     * Copies the filter values from the intent extras; Bundle.getString with a default keeps the
     * field's current value when a key is missing.
     */
    private void loadArguments() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            this.dataType = bundle.getString("datatype", this.dataType);
            this.fromTime = bundle.getString("fromtime", this.fromTime);
            this.endTime = bundle.getString("endtime", this.endTime);
            this.storeIds = bundle.getString("storeids", this.storeIds);
        }

        // 延迟刷新
        refreshLayout.postDelayed(new Runnable() {

            @Override
            public void run() {
                refreshLayout.autoRefresh(true);
            }
        }, 100);
    }

    /**
     * Sends the list request for the current page with the four filter fields and the logged-in
     * user's ids; the reply comes back through onHttpResponse. When DataManager holds no user,
     * nothing is sent.
     */
    private void requestWarePage() {
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        // The listener is registered again on every call, so replies to this request are delivered
        // to this activity.
        volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        if (user != null) {
            volleyHttpManager.getCheckWareMaterialPageData(user.getVisit_id(),
                    user.getNick(), dataType, fromTime, endTime, storeIds,
                    String.valueOf(page), user.getUser_id());
        }
    }

    /**
     * 批量设置商品成本
     */
    private void commitInnerPrice(String inner_price) {
        // Converts the typed value to whole cents with Math.round(value * 100); for example
        // "19.99" gives 1998.9999999999998, which rounds to 1999. The commit is sent only when the
        // selected ware has a non-blank num_iid. A non-numeric value makes Double.valueOf throw
        // NumberFormatException.
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        User user = DataManager.getInstance(this).getUser();
        if (StringUtils.isNotBlank(wares.get(selectedPosition).getNum_iid())) {
            volleyHttpManager.commitWareByMany(user.getVisit_id(),
                    user.getNick(), wares.get(selectedPosition).getNum_iid(),
                    String.valueOf(Math.round(Double.valueOf(inner_price) * 100)));
            // The row is updated locally at once with the same cent value, before the server
            // confirms; a success response then reloads the list.
            wares.get(selectedPosition).setInner_price(String.valueOf(Math.round(Double.valueOf(inner_price) * 100)));
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Creates the tip manager on first use only, so repeated empty replies reuse one instance.
     */
    private void ensureTipView() {
        if (this.tipViewManager == null) {
            this.tipViewManager = new TipViewManager(this);
        }
    }

    /**
     * 打开设置显示成本的dialog
     */
    private void showPriceDialog() {
        // Opens an edit dialog prefilled with the selected row's stored cost divided by 100;
        // confirming commits the typed text and then dismisses the dialog.
        if (selectedPosition != -1) {

            final EditContentDialog dialog = new EditContentDialog(this, true);
            dialog.setListener(new EditContentDialog.EditDialogListener() {

                @Override
                public void cancel() {
                    dialog.dismiss();
                }

                @Override
                public void callbackForConfirm(String content) {
                    CheckWareMaterialActivity.this.commitInnerPrice(content);
                    dialog.dismiss();
                }
            });
            String strPrice = "";
            if(StringUtils.isNotBlank(wares.get(selectedPosition).getInner_price())) {
                // 解析成本范围
                if (wares.get(selectedPosition).getInner_price().contains("~")) {
                    String startPrice = wares.get(selectedPosition).getInner_price().substring(0, wares.get(selectedPosition).getInner_price().indexOf("~"));
                    String endPrice = wares.get(selectedPosition).getInner_price().substring(wares.get(selectedPosition).getInner_price().indexOf("~") + 1, wares.get(selectedPosition).getInner_price().length());
                    AppLog.e("getPrice", startPrice + "-----------" + endPrice);
                    strPrice = NumberTextFormatter.formatFloatNumber(Double.valueOf(startPrice) / 100) + "~" + NumberTextFormatter.formatFloatNumber(Double.valueOf(endPrice) / 100);
                } else {
                    strPrice = NumberTextFormatter.formatFloatNumber(Double.valueOf(wares.get(selectedPosition).getInner_price()) / 100);
                }
            } else {
                // A blank stored cost shows "0.00" in the dialog.
                strPrice = "0.00";
            }

            AppLog.e("formatFloatNumber:", selectedPosition + "-----" + wares.get(selectedPosition).getInner_price());
            dialog.show("\u6279\u91cf\u8bbe\u7f6e\u6210\u672c", strPrice);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_ware_material);
        initViews();
        // loadArguments must run after initViews, because it posts on refreshLayout, which
        // initViews assigns.
        loadArguments();
        requestWarePage();
    }

    @Override
    public void onBackPressed() {
        this.finish();
    }
    @Override
    public boolean onLeftImageListener() {
        // The back image goes through onBackPressed, so both ways out finish the activity the same
        // way.
        onBackPressed();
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

    @Override
    public void onHttpResponse(int statusCode, Object responseDatas) {
        // The refresh indicator is stopped for every reply, whatever its status code.
        refreshLayout.refreshComplete();
        switch (statusCode) {
            // State 121 returns to login. State 200 with a data object replaces or extends wares,
            // depending on isRefresh. Any other state rolls back a load-more page and shows the
            // no-data tip when the list is empty.
            case 110:
                try {
                    JSONObject requestJsonObject = new JSONObject(
                            responseDatas.toString());
                    if (requestJsonObject.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(this);
                    } else if (requestJsonObject.getInt("state") == 200
                            && requestJsonObject.getJSONObject("data") != null) {
                        // On refresh, the old rows are cleared so the first page replaces them; on
                        // load-more, the parsed rows are added after the existing ones.
                        if (isRefresh) {
                            wares.clear();
                            wares.addAll(JsonModelParser
                                    .paresJsonWareList(requestJsonObject
                                            .getJSONObject("data").optJSONArray("list")));
                        } else {
                            wares.addAll(JsonModelParser
                                    .paresJsonWareList(requestJsonObject
                                            .getJSONObject("data").optJSONArray("list")));
                        }
                        adapter.notifyDataSetChanged();
                        // Tips exist only if an earlier empty reply created them, hence the null
                        // check.
                        if (tipViewManager != null) {
                            tipViewManager.removeNetworkTipView(listView);
                            tipViewManager.removeNoDataTipView(listView);
                        }
                    } else {
                        // Undoes the increment from onLoadMoreBegin; for example, a failure at
                        // page 3 sets page back to 2, so the next pull-up asks for page 3 again.
                        // Page 1 is never lowered.
                        if (!isRefresh && page > 1) {
                            page--;
                        }
                        showCommonTipByRequestState(requestJsonObject.getInt("state"), requestJsonObject.getString("message"));
                        // The no-data view only covers an empty list; rows already shown stay
                        // visible when a later page fails.
                        if (wares.size() <= 0) {
                            ensureTipView();
                            this.tipViewManager.showNoDataView(this,
                                    R.mipmap.no_data_for_no_ware, listView,
                                    new TipViewManager.RetryListener() {

                                        @Override
                                        public void removeNetworkListener(View v) {
                                            // Retrying goes through autoRefresh, so it reloads
                                            // from page 1.
                                            refreshLayout.autoRefresh();
                                        }
                                    });
                        }
                    }
                } catch (Exception e) {
                    // This branch catches any Exception, so a failure inside the list parser also
                    // ends in this toast.
                    Toast.makeText(this,
                            getString(R.string.http_parse_error),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            // 29 is the batch-cost commit response. A state of 300 means success and reloads the
            // list from the first page; every other state shows the error toast.
            case 29:
                try {
                    JSONObject requestJsonObject = new JSONObject(
                            responseDatas.toString());
                    if (requestJsonObject.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(this);
                        // The break leaves the switch, so state 121 skips the common tip below.
                        break;
                    }
                    if (requestJsonObject.getInt("state") == 300) {
                        page = 1;
                        isRefresh = true;
                        requestWarePage();
                        Toast.makeText(this,
                                getResources().getString(R.string.setup_ware_by_many_success),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this,
                                getResources().getString(R.string.setup_ware_by_many_error),
                                Toast.LENGTH_SHORT).show();
                    }
                    // The common tip runs for every state except 121, after the success or error
                    // toast.
                    showCommonTipByRequestState(requestJsonObject.getInt("state"), requestJsonObject.getString("message"));
                } catch (JSONException e) {
                    Toast.makeText(this, getString(R.string.http_parse_error),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onHttpResponseFail(int strCode, HttpError result) {
        // Failures also stop the indicator. Only a failed list load (code 110) during load-more
        // rolls the page back, because a commit never changes the page.
        refreshLayout.refreshComplete();
        if (strCode == 110 && !isRefresh && page > 1) {
            page--;
        }
        Toast.makeText(this, getString(R.string.http_error_text),
                Toast.LENGTH_SHORT).show();
    }

}
