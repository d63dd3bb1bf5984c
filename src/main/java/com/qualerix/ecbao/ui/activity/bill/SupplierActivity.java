/*
 * Shows the current user's suppliers sorted by the first letter of each name's pinyin spelling,
 * with a side bar that jumps to a letter. A tapped supplier is either returned to the caller or
 * opened for editing. requestSupplierList sends the request with this activity as listener and
 * shows a waiting dialog. onHttpResponse (code 121) rebuilds supplierList and calls sortSuppliers
 * to give each row a sort letter and order the list; errors and empty results show a tip view
 * whose retry resends the request. supplierList and sortLetterList are shared with
 * SupplierListAdapter, so they are changed in place, and the request is sent from onCreate and
 * from each onResume.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.SupplierListModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.my.baselibrary.dictionarysorting.SideBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.GetProviderListRequest;
import unnamed.SupplierListAdapter;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import unnamed.AppLog;
import unnamed.DialogUtil;
import unnamed.TipViewManager;
import unnamed.StringUtils;
import unnamed.HttpError;

public class SupplierActivity extends BaseActivity implements CommonToolbarListener,
        HttpCallback {

    /**
     * 操作的视图
     */
    private CommonToolBar toolBar;
    private ListView listView;
    /**
     * Letter index beside the list. Touching a letter scrolls listView to the row the adapter
     * reports for that letter.
     */
    private SideBar sideBar;

    /**
     * Reads supplierList and sortLetterList directly, and answers getPositionForSection for the
     * side bar.
     */
    private SupplierListAdapter adapter;

    /**
     * 是否为选择模式
     */
    private boolean chooseMode = true;
    /**
     * 数据
     */
    private List<SupplierListModel> supplierList = new ArrayList<SupplierListModel>();
    /**
     * Handed to the adapter together with supplierList.
     */
    private List<String> sortLetterList = new ArrayList<String>();

    /**
     * 提示助手
     */
    private TipViewManager tipViewHelper;

    @Override
    public void onBackPressed() {
        // Sets RESULT_OK with "0" and finishes before the default back handling runs.
        this.onLeftImageListener();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier);
        initViews();
        loadChooseMode();
        // Created before the first request, because showEmpty and onHttpResponseFail use it
        // without a null check.
        tipViewHelper = new TipViewManager(this);
        requestSupplierList();
    }

    @Override
    public void onHttpResponse(int requestCode, Object response) {
        DialogUtil.closeWaittingDialog();
        try {
            // The switch sits inside the try, so any JSONException in case 121 ends in showEmpty.
            switch (requestCode) {
                // Only code 121 is handled. Other codes just close the dialog.
                case 121:

                    AppLog.e("ss", response.toString());
                    // A body that is not a JSON object, or one without "state" or "data", throws
                    // and shows the no-data view.
                    JSONObject jobj = new JSONObject(response.toString());

                    if (jobj.getInt("state") == 200) {
                        JSONObject dataObj = jobj.getJSONObject("data");
                        // getJSONArray throws when "list" is missing. That exception is caught
                        // below and shows the empty view.
                        JSONArray arr = dataObj.getJSONArray("list");
                        // Rows are cleared only on state 200. Any other state keeps the current
                        // rows and shows the no-data view over them.
                        supplierList.clear();
                        if (arr != null && arr.length() > 0) {
                            for (int i = 0; i < arr.length(); i++) {
                                // Each element is turned back into a JSON string and mapped onto
                                // SupplierListModel by Gson.
                                Gson gson = new Gson();
                                Type type = new TypeToken<SupplierListModel>() {}
                                        .getType();
                                SupplierListModel supplierModel = gson
                                        .fromJson(arr.optJSONObject(i)
                                                .toString(), type);
                                supplierList.add(supplierModel);
                            }
                            // Tip views are removed only when the array has rows, so a list that
                            // recovers from an earlier error becomes visible.
                            if(tipViewHelper != null){
                                tipViewHelper.removeNetworkTipView(listView);
                                tipViewHelper.removeNoDataTipView(listView);
                            }
                        }
                        // The old entries are cleared above, so an empty response shows the empty
                        // view.
                        if (supplierList != null && supplierList.size() > 0) {
                            // sortSuppliers assigns the sort letters and orders supplierList
                            // before the adapter is refreshed.
                            sortSuppliers();
                        } else {
                            showEmpty();
                        }
                        adapter.notifyDataSetChanged();
                    } else {

                        showEmpty();
                    }
                    break;

                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            showEmpty();
        }

    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error) {
        DialogUtil.closeWaittingDialog();
        // The network-error view sits over listView. Its retry resends the list request and shows
        // the waiting dialog.
        tipViewHelper.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                requestSupplierList();
                DialogUtil.showWaittingDialog(SupplierActivity.this);
            }
        });
    }

    @Override
    public boolean onLeftImageListener() {
        // "0" marks leaving without a choice. The caller still gets RESULT_OK, with "0" in
        // "result".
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
        // Reloads when the screen returns to the foreground, so a supplier added or changed in
        // SupplierAddActivity appears.
        requestSupplierList();
    }

    @Override
    public boolean onRightImageListener() {
        // Starts SupplierAddActivity with no extras, which that screen treats as adding a new
        // supplier.
        Intent intent = new Intent();
        intent.setClass(SupplierActivity.this,
                SupplierAddActivity.class);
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
     * 异常时显示界面
     */
    public void showEmpty() {
        tipViewHelper.showNoDataView(this, R.mipmap.no_data_for_no_supplier, listView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                requestSupplierList();
                DialogUtil.showWaittingDialog(SupplierActivity.this);
            }
        });
    }

    /**
     * 展示toast
     */
    private void showToast(String s) {
        Toast toast = Toast.makeText(this, s, Toast.LENGTH_SHORT);
        // The toast shows the touched letter in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    /**
     * 打开供应商编辑界面
     */
    private void openSupplierEdit(SupplierListModel supplierData) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The supplier is passed as Gson JSON under "supplier". SupplierAddActivity reads it back
        // to enter edit mode.
        bundle.putString("supplier", new Gson().toJson(supplierData));
        intent.putExtras(bundle);
        intent.setClass(SupplierActivity.this, SupplierAddActivity.class);
        startActivity(intent);
    }

    /**
     * 将数据返回到前一个界面
     */
    private void finishWithResult(String result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // "0" when leaving from the toolbar or back key, otherwise the Gson JSON of the tapped
        // supplier.
        bundle.putString("result", result);
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 请求供应商列表信息
     */
    private void requestSupplierList() {
        // Set on each send, so the response reaches this activity's callbacks.
        getVolleyHttpManager().setVolleyHttpListener(this);
        GetProviderListRequest request = new GetProviderListRequest(this,
                DataManager.getInstance(this).getUser().getVisit_id());
        getVolleyHttpManager().sendGetRequestForJsonObject(request);
        DialogUtil.showWaittingDialog(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setTitle("供应商");
        toolBar.showLeftImageView();
        toolBar.replaceRightImageView(R.mipmap.store_add_icon);
        toolBar.showRightImageView();

        toolBar.setmListener(this);

        listView = (ListView) findViewById(R.id.supplier_list_view);
        sideBar = (SideBar) findViewById(R.id.supplier_sidebar);

        adapter = new SupplierListAdapter(this, supplierList, sortLetterList);

        listView.setAdapter(adapter);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Only the first character of the touched letter string is passed to the adapter.
                int position = adapter.getPositionForSection(s.charAt(0));
                // When the adapter returns -1, nothing scrolls and no toast appears.
                if (position != -1) {
                    showToast(s);
                    listView.smoothScrollToPosition(position);
                }
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int i, long l) {
                if (chooseMode) {
                    // i is the tapped row position, used directly as the index into supplierList,
                    // which is in sorted order after sortSuppliers.
                    finishWithResult(new Gson().toJson(supplierList.get(i)));
                } else {
                    openSupplierEdit(supplierList.get(i));
                }
            }
        });

    }

    /**
     * 排序
     */
    private void sortSuppliers() {
        // Each supplier gets a one-character sort letter from the pinyin spelling of its provider
        // name. The list is then sorted with SupplierComparator.
        PinyinDictionary pinyin = PinyinDictionary.getInstance();
        for (int i = 0; i < supplierList.size(); i++) {
            String selling = pinyin.getSelling(supplierList.get(i)
                    .getProvider_name());
            // A blank spelling gets "#".
            if (StringUtils.isBlank(selling)) {
                supplierList.get(i).setSortLetters("#");
            } else {
                // The first character is upper-cased. A spelling starting with "zhang" gives "Z",
                // while one starting with a digit such as "8" fails the A-Z test and gets "#".
                String headString = selling.substring(0, 1).toUpperCase();
                if (headString.matches("[A-Z]")) {
                    supplierList.get(i).setSortLetters(headString.toUpperCase());
                } else {
                    supplierList.get(i).setSortLetters("#");
                }
            }

        }
        SupplierComparator comparator = new SupplierComparator();
        // Sorts in place, so the adapter sees the new order through the shared list.
        Collections.sort(supplierList, comparator);

        adapter.notifyDataSetChanged();
    }

    /**
     * Orders A-Z letters alphabetically, with "#" after all of them and "@" before all of them.
     */
    class SupplierComparator implements Comparator<SupplierListModel> {
        @Override
        public int compare(SupplierListModel o1, SupplierListModel o2) {
            // Equal letters compare as 0, so two "#" rows stay consistent both ways.
            if (o1.getSortLetters().equals(o2.getSortLetters())) {
                return 0;
            } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
                return -1;
            } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
                return 1;
            } else {
                return o1.getSortLetters().compareTo(o2.getSortLetters());
            }
        }
    }
}
