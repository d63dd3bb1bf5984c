/*
 * Lists the current user's express entries from the server, then either hands a tapped entry back
 * to the caller or opens it for editing. requestExpressList registers this activity as the HTTP
 * listener, sends the request for the user's visit id and shows a waiting dialog. onHttpResponse
 * (code 123) or onHttpResponseFail closes the dialog, then either fills expressList or shows a tip
 * view whose retry sends the request again. The adapter reads expressList directly, so each change
 * to the list is followed by notifyDataSetChanged. The request is sent from onCreate and again
 * from each onResume, which also reloads the list after returning from ExpressAddActivity.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.ExpresListModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ExpressListAdapter;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.AppLog;
import unnamed.DialogUtil;
import unnamed.TipViewManager;
import unnamed.PostCompanyRequest;

public class ExpressListActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {

    /**
     * 操作的视图
     */
    private CommonToolBar toolBar;
    private ListView listView;

    /**
     * Built in initViews over the expressList instance itself. The list must be changed in place,
     * not reassigned, for new rows to show.
     */
    private ExpressListAdapter adapter;

    /**
     * 是否为选择模式
     */
    private boolean chooseMode = true;
    /**
     * 数据
     */
    private List<ExpresListModel> expressList = new ArrayList<ExpresListModel>();
    /**
     * 提示助手
     */
    private TipViewManager tipViewHelper;

    @Override
    public void onBackPressed() {
        // The result is set by onLeftImageListener before super.onBackPressed() finishes, so it is
        // the one the caller receives.
        this.onLeftImageListener();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_list);
        initViews();
        // Runs after initViews. The click handler reads chooseMode only when a row is tapped, so
        // the value is set before any click.
        loadChooseMode();
        // Created before the first request, because showEmpty and onHttpResponseFail use it
        // without a null check.
        tipViewHelper = new TipViewManager(this);
        requestExpressList();
    }

    @Override
    public void onHttpResponse(int requestCode, Object response) {
        // The waiting dialog is closed for every request code, before any parsing.
        DialogUtil.closeWaittingDialog();
        switch (requestCode) {
            // Only code 123 is handled. Any other code does nothing beyond closing the dialog.
            case 123:
                try {

                    AppLog.e("ss", response.toString());
                    // A body that is not a JSON object throws JSONException, and the catch below
                    // turns that into the no-data view.
                    JSONObject jobj = new JSONObject(response.toString());

                    // Only state 200 fills the list. Any other state shows the empty view and
                    // clears the old entries.
                    expressList.clear();
                    adapter.notifyDataSetChanged();
                    // getInt and getJSONObject throw when "state" or "data" is missing, which also
                    // ends in the catch below.
                    if (jobj.getInt("state") == 200) {
                        JSONObject dataObj = jobj.getJSONObject("data");
                        JSONArray arr = dataObj.optJSONArray("list");
                        // An empty or missing "list" leaves the list cleared and shows the
                        // no-data view.
                        if (arr != null && arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                // Each array element is turned back into a JSON string and mapped
                                // onto ExpresListModel by Gson.
                                Gson gson = new Gson();
                                Type type = new TypeToken<ExpresListModel>() {}
                                        .getType();
                                ExpresListModel expressModel = gson.fromJson(
                                        arr.optJSONObject(i).toString(), type);
                                expressList.add(expressModel);
                            }
                            // Tip views are removed only after at least one row is added, so the
                            // list shows again after an earlier error view.
                            if(tipViewHelper != null){
                                tipViewHelper.removeNetworkTipView(listView);
                                tipViewHelper.removeNoDataTipView(listView);
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            showEmpty();
                        }
                    }
                    else{
                        showEmpty();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    showEmpty();
                }
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error) {
        DialogUtil.closeWaittingDialog();
        // The network-error view sits over listView. Its retry sends the list request again and
        // shows the waiting dialog.
        tipViewHelper.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                requestExpressList();
                DialogUtil.showWaittingDialog(ExpressListActivity.this);
            }
        });
    }

    @Override
    public boolean onLeftImageListener() {
        // "0" marks leaving without a choice. The caller still gets RESULT_OK, so it has to check
        // the "result" value.
        finishWithResult("0");
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the foreground, for example after adding or
        // editing an entry.
        requestExpressList();
    }

    @Override
    public boolean onRightImageListener() {
        // Starts the add screen with no extras.
        Intent intent = new Intent();
        intent.setClass(ExpressListActivity.this,
                ExpressAddActivity.class);
        startActivity(intent);
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    /**
     * 获取页面传递过来的数据
     */
    private void loadChooseMode() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // Without extras, or without the "is_choose" key, chooseMode stays true.
            chooseMode = bundle.getBoolean("is_choose", true);

        }
    }

    /**
     * 打开快递编辑界面
     */
    private void openExpressEdit(ExpresListModel expressData) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The whole entry goes to the edit screen as Gson JSON under "express".
        bundle.putString("express", new Gson().toJson(expressData));
        intent.putExtras(bundle);
        intent.setClass(ExpressListActivity.this,
                ExpressAddActivity.class);
        startActivity(intent);
    }

    /**
     * 异常时显示界面
     */
    public void showEmpty() {
        tipViewHelper.showNoDataView(this, R.mipmap.no_data_for_no_express, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                requestExpressList();
                DialogUtil.showWaittingDialog(ExpressListActivity.this);
            }
        });
    }

    /**
     * 将数据返回到前一个界面
     */
    private void finishWithResult(String result){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The caller reads this "result" extra: "0" when closed from the toolbar or back key,
        // otherwise the Gson JSON of the chosen entry.
        bundle.putString("result", result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 请求快递列表信息
     */
    private void requestExpressList() {
        // The listener is set again on each send, so this request's response comes back to this
        // activity's callbacks.
        getVolleyHttpManager().setVolleyHttpListener(this);
        // The request is keyed on the visit id of the user held by DataManager.
        PostCompanyRequest request = new PostCompanyRequest(this, DataManager
                .getInstance(this).getUser().getVisit_id());
        getVolleyHttpManager().sendGetRequestForJsonObject(request);
        DialogUtil.showWaittingDialog(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setTitle("快递");
        toolBar.showLeftImageView();
        toolBar.replaceRightImageView(R.mipmap.store_add_icon);
        toolBar.showRightImageView();

        toolBar.setmListener(this);

        listView = (ListView) findViewById(R.id.express_list_view);

        adapter = new ExpressListAdapter(this,expressList);

        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                // i is the tapped row position, used directly as an index into expressList.
                if (chooseMode) {
                    finishWithResult(new Gson().toJson(expressList.get(i)));
                } else {
                    openExpressEdit(expressList.get(i));
                }
            }
        });

    }

}
