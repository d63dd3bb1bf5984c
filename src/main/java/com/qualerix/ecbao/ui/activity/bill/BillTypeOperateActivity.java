/*
 * Form for adding, renaming or deleting a second-level bill category under a chosen main category.
 * initViews binds the widgets and the confirm handler, and loadArguments then decodes the JSON
 * extras. A detail category switches to edit mode with a delete action, a main category presets
 * the menu label and type, and cate_lists fills the drop-down menu. Confirm sends a modify request
 * when both categories are present and a save request otherwise. The toolbar delete text sends a
 * delete request, and replies with state 200 or 300 close the page.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CategoryModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.popupWindow.ExpandMenuListPopupWindow;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeleteCategoryRequest;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.AppLog;
import unnamed.ModifyCategoryRequest;
import unnamed.SaveCategoryRequest;
import unnamed.StringUtils;

/**
 * 编辑二级类目
 */

public class BillTypeOperateActivity extends BaseActivity implements CommonToolbarListener,HttpCallback{

    private CommonToolBar toolBar;

    private RelativeLayout categoryLayout;
    private TextView categoryNameText;
    private ImageView stateImage;
    private EditText nameEdit;
    private Button confirmButton;
    /**
     * Rebuilt on every open by showMenu; kept so toggleMenu can dismiss the one currently showing.
     */
    private ExpandMenuListPopupWindow categoryMenu;
    /**
     * Index into mainCategories and menuItems, which share order; starts at 0 and changes only on
     * a menu pick, not from the preset main category.
     */
    private int selectedIndex;//一级类别选中

    private User user;
    /**
     * 1 for expense or 2 for income, from the model extra; sent as a string with save and modify.
     */
    private int model = 1;
    private String name = "";

    /**
     * Edit mode on confirm needs both this and detailCategory to be set.
     */
    private CategoryMain mainCategory = null;//一级类别
    /**
     * Non-null puts the page in edit mode and supplies the id for modify and delete.
     */
    private CategoryModel detailCategory = null;//二级类别

    /**
     * Main-category type sent with save and modify; empty until a main category arrives in the
     * extras or is picked from the menu.
     */
    private String type = "";

    /**
     * Decoded from cate_lists; menuItems holds their names at the same indexes, so a menu position
     * maps back here.
     */
    private List<CategoryMain> mainCategories = new ArrayList<CategoryMain>();
    private ArrayList<String> menuItems = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_type_operate);
        // initViews must run first because loadArguments writes into the toolbar, the name field
        // and the category label.
        initViews();
        loadArguments();
    }

    private void loadArguments(){
        if (getIntent() != null && getIntent().getExtras() != null){
            Bundle args = getIntent().getExtras();
            model = args.getInt("model",1); // 收入或者支出
            //修改的类别
            Gson gson = new Gson();
            // A missing or blank detail extra skips parsing and leaves detailCategory null, which
            // means add mode.
            if (StringUtils.isNotBlank(args.getString("detail"))){
                detailCategory = gson.fromJson(args.getString("detail").toString(),
                        new TypeToken<CategoryModel>(){}.getType());
            }
            if (detailCategory != null){
                // The extra may hold JSON null, which the list page sends as "null" when no detail
                // is given; that parses to no object and leaves the page in add mode.
                nameEdit.setText(detailCategory.getName());

                // Delete is offered only here, since deleteCategory needs detailCategory's id.
                toolBar.setrightTitle("删除");
                toolBar.showRightTextView();

                toolBar.setTitle("修改类别");
            }else{
                toolBar.setTitle("新增类别");
            }

            if (StringUtils.isNotBlank(args.getString("main"))){
                mainCategory = gson.fromJson(args.getString("main").toString(),
                        new TypeToken<CategoryMain>(){}.getType());

                // This label is what submitAdd checks for a chosen category, so a preset main
                // category satisfies that check.
                categoryNameText.setText(mainCategory.getName());

                // Initial type for save and modify; a later menu pick replaces it.
                type = mainCategory.getType();
            }

            if (StringUtils.isNotBlank(args.getString("cate_lists"))){
                mainCategories = gson.fromJson(args.getString("cate_lists").toString(),
                        new TypeToken<List<CategoryMain>>(){}.getType());

                // Without cate_lists the menu stays empty and toggleMenu refuses to open it.
                buildMenuItems();
            }

        }else{
            toolBar.setTitle("新增类别");
        }

        // Stored on the page, but the submit methods read the user again from DataManager.
        user = DataManager.getInstance(this).getUser();
    }


    /**
     * 生成下拉列表
     */
    private void buildMenuItems(){
        // Builds a fresh list; main categories A and B give menu items [A, B] at indexes 0 and 1.
        menuItems = new ArrayList<>();
        for (int i = 0;i<mainCategories.size();i++){
            menuItems.add(mainCategories.get(i).getName());
        }
    }

    /**
     * 提交
     */
    private void submitAdd(){
        // Registered first so the save reply reaches onHttpResponse.
        getVolleyHttpManager().setVolleyHttpListener(this);

        // Trimmed before the check, so a name of only spaces is rejected and the sent name has no
        // outer spaces.
        name = nameEdit.getText().toString().trim();

        if (StringUtils.isBlank(name)){
            Toast.makeText(this,"请输入类别名称",Toast.LENGTH_SHORT).show();
            return;
        }

        // Requires a non-blank category label, which loadArguments or a menu pick fills.
        if (StringUtils.isBlank(categoryNameText.getText().toString())){
            Toast.makeText(this,"请选择类别",Toast.LENGTH_SHORT).show();
            return;
        }

        User user = DataManager.getInstance(BillTypeOperateActivity.this).getUser();
        // No waiting dialog is shown for this request, and onHttpResponse closes none.
        SaveCategoryRequest request = new SaveCategoryRequest(this,user.getVisit_id(),
                String.valueOf(model),type,name);
        getVolleyHttpManager().sendGetRequestForJsonObject(request);
    }

    /**
     * 删除类别
     */
    private void deleteCategory(){
        getVolleyHttpManager().setVolleyHttpListener(this);
        // Reached only from the toolbar delete text, which loadArguments shows only when
        // detailCategory is set; no confirmation step comes first.
        DeleteCategoryRequest request = new DeleteCategoryRequest(this,DataManager.getInstance(this).getUser().getVisit_id(),
                detailCategory.getId());
        getVolleyHttpManager().sendGetRequestForJsonObject(request);
    }
    /**
     * 提交编辑
     */
    private void submitEdit(){
        getVolleyHttpManager().setVolleyHttpListener(this);

        // Unlike submitAdd, the category label is not checked; type keeps the preset main
        // category's type unless the menu changed it.
        name = nameEdit.getText().toString().trim();

        if (StringUtils.isBlank(name)){
            Toast.makeText(this,"请输入类别名称",Toast.LENGTH_SHORT).show();
            return;
        }
        User user = DataManager.getInstance(this).getUser();
        // Sends detailCategory's id with model, type and the new name.
        ModifyCategoryRequest request = new ModifyCategoryRequest(this,user.getVisit_id(),this.detailCategory.getId(),
                String.valueOf(model),type,name);
        getVolleyHttpManager().sendGetRequestForJsonObject(request);
    }

    /**
     * 切换菜单
     */
    private void toggleMenu(){
        // menuItems stays empty when no cate_lists extra was given, so nothing can be picked.
        if (menuItems.size() <= 0){
            Toast.makeText(this,"未获取类别信息，请检查网络连接",Toast.LENGTH_SHORT).show();
            return;
        }
        // A tap while the menu is open closes it; otherwise a new menu is built. stateImage's
        // activated state tracks whether it is open.
        if (categoryMenu != null && categoryMenu.isShowing()){
            categoryMenu.dismiss();
            stateImage.setActivated(false);
        }else{
            stateImage.setActivated(true);
            showMenu();
        }
    }

    /**
     * 展示下拉菜单
     */
    private void showMenu(){
        // The current selectedIndex is passed as the initial selection.
        categoryMenu = new ExpandMenuListPopupWindow(this,menuItems,selectedIndex);
        categoryMenu.setCallback(new ExpandMenuListPopupWindow.ExpanMenuCallBack() {
             @Override
            public void callbackForResult(String result, int selectIndex) {
                 // selectIndex also indexes mainCategories because menuItems was built in the same
                 // order; the picked type is what save and modify send.
                 selectedIndex = selectIndex;
                 stateImage.setActivated(false);
                 categoryNameText.setText(result);
                 type = mainCategories.get(selectIndex).getType();
                 categoryMenu.dismiss();
            }

             @Override
            public void choiceBack() {
                 // Back and no-selection only close the menu; label, type and index keep their
                 // values.
                 categoryMenu.dismiss();
            }

             @Override
            public void noSelectCallBack() {
                 categoryMenu.dismiss();
            }
         });

        categoryMenu.setOnDismissListener(new PopupWindow.OnDismissListener() {
             @Override
             public void onDismiss() {
                    // Resets the menu state arrow on every dismissal, including outside taps,
                    // which the callbacks do not catch.
                    stateImage.setActivated(false);
            }
        });
        categoryMenu.showAsDropDown(categoryLayout);
    }
    private void initViews(){
        toolBar = getCommonToolBar();
        toolBar.setTitle("");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        categoryLayout = (RelativeLayout)findViewById(R.id.bill_type_main_cate_layout);
        categoryNameText = (TextView)findViewById(R.id.bill_type_main_cate_name);
        stateImage = (ImageView)findViewById(R.id.bill_type_main_state);
        nameEdit = (EditText)findViewById(R.id.bill_type_add_name);
        confirmButton = (Button)findViewById(R.id.bill_type_add_confirm_btn);

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both must be present for the edit path; any other combination submits an add.
                if (mainCategory != null && detailCategory != null){
                    // 修改类别
                    submitEdit();
                }else{
                    // 新增类别
                    submitAdd();
                }
            }
        });
        categoryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                toggleMenu();
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, Object object) {
        // All three codes are handled alike: state 200 or 300 shows a success toast and finishes,
        // any other state shows a failure toast and keeps the form, and a JSONException is only
        // printed.
        switch (requestCode){
            case 132:
                try {
                    //请求返回数据
                    AppLog.e("ss",object.toString());
                    JSONObject json = new JSONObject(object.toString());
                    if (json.getInt("state") == 300 || json.getInt("state") == 200){
                        Toast.makeText(this,"类目修改成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(this,"类目修改失败，稍后重试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 133:
                try {
                    //修改回返数据
                    AppLog.e("ss",object.toString());
                    JSONObject json = new JSONObject(object.toString());
                    if (json.getInt("state") == 300 || json.getInt("state") == 200){
                        Toast.makeText(this,"类目修改成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(this,"类目修改失败，稍后重试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 134:
                try {
                    //删除回返数据
                    AppLog.e("ss",object.toString());
                    JSONObject json = new JSONObject(object.toString());
                    if (json.getInt("state") == 300 || json.getInt("state") == 200){
                        Toast.makeText(this,"类目删除成功",Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(this,"类目删除失败，稍后重试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError error) {
        // Shown for any request code; the form stays open so the user can retry.
        Toast.makeText(this,getResources().getString(R.string.http_error_text),Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        deleteCategory();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }
}
