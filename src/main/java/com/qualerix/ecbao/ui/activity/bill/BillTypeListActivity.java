/*
 * Shows the user's expense or income categories in a list and lets each entry be handed back to
 * the calling screen or opened for editing. onCreate binds the views, reads the mode and choose
 * flag from the intent extras, and then sends one category request. The reply, tagged 16, fills
 * the categories list and reveals the add icon. In choose mode a tapped main and detail category
 * are turned into JSON and returned with RESULT_OK. Otherwise they go to BillTypeOperateActivity
 * together with the whole list. Leaving through the back arrow returns "0" placeholders instead.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CategoryModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CategoryAdapter;
import unnamed.DialogUtil;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.MoneyClassRequest;

/**
 * 类目展示页面
 */

public class BillTypeListActivity extends BaseActivity implements CommonToolbarListener,HttpCallback{

    private CommonToolBar toolBar;//标题栏

    private ListView listView;//列表
    private CategoryAdapter adapter;

    private User user;
    /**
     * Filled only by the category reply, which appends to it; given to the adapter at construction
     * and sent whole as JSON to the edit page.
     */
    private List<CategoryMain> categories = new ArrayList<CategoryMain>();
    /**
     * Read from the "model" extra with default 1; the title checks for 2 and the request checks
     * for 1.
     */
    private int model = 1;//展示模式 1 支出 2 收入
    /**
     * True unless the caller passes is_choose false; decides whether tapping an entry returns it
     * or opens the edit page.
     */
    private boolean isChoose = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_type_list);
        // Views come first because loadArguments writes the toolbar title, and arguments come
        // before the request because it needs model and the user's visit id.
        initViews();
        loadArguments();
        requestCategories();
    }

    private void loadArguments(){
        if (getIntent() != null && getIntent().getExtras() != null){
            Bundle args = getIntent().getExtras();
            model = args.getInt("model",1);
            isChoose = args.getBoolean("is_choose",true);
        }

        if (model == 2){
            toolBar.setTitle("收入类别");
        }else{
            toolBar.setTitle("支出类别");
        }

        // Read here so requestCategories can send the user's visit id.
        user = DataManager.getInstance(this).getUser();
    }

    /**
     * 类别选中后，返回表单
     * @param mainCate
     * @param detailCate
     */
    private void returnSelection(CategoryMain mainCate,CategoryModel detailCate){
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // With no main category, as from the back arrow, both keys carry the string "0" instead of
        // JSON.
        if (null == mainCate){
            bundle.putString("detail","0");
            bundle.putString("main","0");
        }else{
            bundle.putString("detail",new Gson().toJson(detailCate));
            bundle.putString("main",new Gson().toJson(mainCate));
        }

        intent.putExtras(bundle);
        // RESULT_OK is set in the "0" case too; finish then closes the page.
        setResult(RESULT_OK, intent);
        finish();
    }
    /**
     * 请求类别
     */
    private void requestCategories(){
        // Registers this page as listener before sending, so the reply reaches onHttpResponse.
        getVolleyHttpManager().setVolleyHttpListener(this);
        if (model == 1){
            // Passes the category type as a string ("1" here, "2" in the other branch), the visit
            // id and request code 16, which onHttpResponse matches.
            MoneyClassRequest request = new MoneyClassRequest(this,String.valueOf(1),user.getVisit_id(), 16);
            getVolleyHttpManager().sendGetRequestForJsonObject(request);
        }else{
            MoneyClassRequest request = new MoneyClassRequest(this,String.valueOf(2),user.getVisit_id(),16);
            getVolleyHttpManager().sendGetRequestForJsonObject(request);
        }
        // Closed again in both onHttpResponse and onHttpResponseFail.
        DialogUtil.showWaittingDialog(this);
    }

    /**
     * 进入编辑页面
     */
    private void openOperateActivity(CategoryMain mainCate,CategoryModel detailCate){

        Intent intent = new Intent();
        intent.setClass(this,BillTypeOperateActivity.class);
        Bundle bundle = new Bundle();
        bundle.putInt("model",model);
        bundle.putString("main",new Gson().toJson(mainCate));
        bundle.putString("detail",new Gson().toJson(detailCate));
        // The full list goes along as cate_lists so the edit page can build its main-category
        // menu.
        bundle.putString("cate_lists",new Gson().toJson(categories));
        intent.putExtras(bundle);
        startActivity(intent);
    }
    private void initViews(){
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        listView = (ListView)findViewById(R.id.bill_type_list_view);
        adapter = new CategoryAdapter(categories,this);
        listView.setAdapter(adapter);
        adapter.setChooseCallBack(new CategoryAdapter.ChooseListener() {
            @Override
            public void chooseTypeForResult(CategoryMain mainCate, CategoryModel detailCate) {
                if (isChoose){
                    // 选中类别
                    returnSelection(mainCate,detailCate);
                }else{
                    // 修改类别
                    openOperateActivity(mainCate,detailCate);
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed runs first, then onLeftImageListener calls returnSelection with
        // nulls.
        onLeftImageListener();
    }

    @Override
    public void onHttpResponse(int requestCode, Object object) {
        DialogUtil.closeWaittingDialog();
        switch (requestCode) {
            case 16:
                try {
                    JSONObject response = new JSONObject(object.toString());
                    // State 121 sends the user to the login screen and skips the rest of the
                    // handling.
                    if (response.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(this);
                        return;
                    }
                    // Only state 200 with a non-empty data array changes anything; other states or
                    // an empty array leave the list and toolbar as they were.
                    if (response.getInt("state") == 200){
                        JSONArray data = response.optJSONArray("data");
                        if (null != data && data.length() > 0){
                            categories.addAll(JsonModelParser.parseJsonCategoryLists(data));
                            // The add icon appears only once categories have loaded, since its
                            // handler sends the list to the edit page.
                            toolBar.replaceRightImageView(R.mipmap.store_add_icon);
                            toolBar.showRightImageView();
                            adapter.notifyDataSetChanged();
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply or a missing state key (getInt throws) ends here with a
                    // parse-error toast.
                    Toast.makeText(BillTypeListActivity.this, getResources().getString(R.string.http_parse_error), Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error) {
        // Only closes the dialog; the list stays empty and no message is shown.
        DialogUtil.closeWaittingDialog();
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        // Returns the "0" placeholders; returnSelection also finishes the page.
        returnSelection(null,null);
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
            // Opens the edit page in add mode: no main or detail extras are passed, only the mode
            // and the list for its menu.
            Intent intent = new Intent();
            intent.setClass(this, BillTypeOperateActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("model", model);
            bundle.putString("cate_lists", new Gson().toJson(categories));
            bundle.putBoolean("is_choose",false);
            intent.putExtras(bundle);
            startActivity(intent);
        return false;
    }
}
