/*
 * Form for adding a courier company, or for editing or deleting one passed in as JSON. initViews
 * sets the add title and the confirm handler, and loadExpress then decodes the express extra. A
 * decoded company switches to edit mode, fills the three fields and shows a delete action. Confirm
 * validates the fields and sends an add or modify request, depending on whether a company was
 * decoded; delete asks through a confirm dialog first. Each request shows a waiting dialog that
 * both response callbacks close, and state 200 or 300 closes the page.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.ExpresListModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeleteCompanyRequest;
import unnamed.DialogUtil;
import unnamed.GetCompanyRequest;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.InputValidator;
import unnamed.AppLog;
import unnamed.ModifyCompanyRequest;
import unnamed.StringUtils;

/**
 * 新增快递公司
 */

public class ExpressAddActivity extends BaseActivity implements CommonToolbarListener,HttpCallback{

    private CommonToolBar toolBar;
    private TextView nameText;
    private TextView phoneText;
    private TextView addressText;
    private Button confirmButton;

    /**
     * Refreshed from DataManager at the start of each submit or delete.
     */
    private User user;

    /**
     * Null means add mode; set only by loadExpress, and its id keys the modify and delete
     * requests.
     */
    private ExpresListModel express = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_express_add);
        initViews();
        // Runs after initViews, so the edit title and field values replace the add defaults.
        loadExpress();
    }

    private  void loadExpress(){
        if (getIntent() != null && getIntent().getExtras() != null){
            Gson gson = new Gson();
            Type type=new TypeToken<ExpresListModel>(){}.getType();
            // Parsed whenever extras exist; Gson turns a JSON null into a null object, which
            // leaves add mode.
            this.express=gson.fromJson(getIntent().getExtras().getString("express").toString(),type);
        }
        if (express != null){
            toolBar.setTitle("快递公司修改");
            toolBar.setrightTitle("删除");
            toolBar.showRightTextView();
            nameText.setText(express.getCompany_name());
            phoneText.setText(express.getPhone());
            addressText.setText(express.getAddress());
        }
    }
    /**
     * 新增快递公司
     */
    private void submitAdd(){
        getVolleyHttpManager().setVolleyHttpListener(this);
        user=DataManager.getInstance(this).getUser();
        // All three fields must be non-blank before the phone format is checked.
        if (StringUtils.isBlank(nameText.getText().toString()) || StringUtils.isBlank(phoneText.getText().toString()) || StringUtils.isBlank(addressText.getText().toString())){
            Toast.makeText(this,"请输入相关信息",Toast.LENGTH_SHORT).show();
            return;
        }
        // The phone is validated trimmed, the same way it is sent.
        if (!InputValidator.isMobileNum(phoneText.getText().toString().trim())){
            // On a bad number nothing is sent and no waiting dialog appears.
            Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
        }else{
            // Values are trimmed before sending.
            String name = nameText.getText().toString().trim();
            String phone = phoneText.getText().toString().trim();
            String address = addressText.getText().toString().trim();
            // Add sends the user's nick along with the visit id and the three fields.
            GetCompanyRequest request=new GetCompanyRequest(this,user.getVisit_id(),user.getNick()
                    ,name,phone,address);
            getVolleyHttpManager().sendGetRequestForJsonObject(request);
            // Shown after sending; either response callback closes it.
            DialogUtil.showWaittingDialog(this);
        }
    }
    /**
     * 修改快递公司
     */
    private void submitEdit(){
        getVolleyHttpManager().setVolleyHttpListener(this);
        user=DataManager.getInstance(this).getUser();
        // Same checks as submitAdd; this request carries express's id instead of the nick.
        if (StringUtils.isBlank(nameText.getText().toString()) || StringUtils.isBlank(phoneText.getText().toString()) || StringUtils.isBlank(addressText.getText().toString())){
            Toast.makeText(this,"请输入相关信息",Toast.LENGTH_SHORT).show();
            return;
        }
        if (!InputValidator.isMobileNum(phoneText.getText().toString().trim())){
            Toast.makeText(this,"请输入正确的手机号码",Toast.LENGTH_SHORT).show();
        }else{
            String name = nameText.getText().toString().trim();
            String phone = phoneText.getText().toString().trim();
            String address = addressText.getText().toString().trim();
            ModifyCompanyRequest request=new ModifyCompanyRequest(this,user.getVisit_id(),express.getId(),name,phone,address);
            getVolleyHttpManager().sendGetRequestForJsonObject(request);
            DialogUtil.showWaittingDialog(this);
        }
    }
    /**
     * 删除快递公司
     */
    private void deleteExpress(){
        getVolleyHttpManager().setVolleyHttpListener(this);
        user=DataManager.getInstance(this).getUser();
        // Uses express's id; reached only through the delete text, which loadExpress shows in edit
        // mode.
        DeleteCompanyRequest request=new DeleteCompanyRequest(this,user.getVisit_id(),express.getId());
        getVolleyHttpManager().sendGetRequestForJsonObject(request);
        DialogUtil.showWaittingDialog(this);
    }
    private void initViews(){
        toolBar = getCommonToolBar();
        toolBar.setTitle("新增快递公司");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        nameText = (TextView)findViewById(R.id.express_add_name);
        phoneText = (TextView)findViewById(R.id.express_add_phone);
        addressText = (TextView)findViewById(R.id.express_add_address);
        confirmButton = (Button)findViewById(R.id.express_add_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // express decides the path: null adds, anything else modifies.
                if (express == null){
                    // 新增快递公司
                    submitAdd();
                }else{
                    // 修改快递公司
                    submitEdit();
                }
            }
        });
    }

    @Override
    public void onHttpResponse(int requestCode, Object object) {
        // Closed before any parsing, so it is gone even when the JSON fails.
        DialogUtil.closeWaittingDialog();
        switch (requestCode){
            // By their toasts, 124 reports an add, 136 a modify and 137 a delete; each treats
            // state 200 or 300 as success and finishes, and otherwise toasts and keeps the form.
            case 124:
                try {
                    AppLog.e("ss",object.toString());
                    JSONObject json = new JSONObject(object.toString());
                    if (json.getInt("state") == 200 || json.getInt("state") == 300){
                        Toast.makeText(this, "新增快递公司成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(this,"提交失败，请检查重试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A parse error is only printed; no toast is shown and the page stays open.
                    e.printStackTrace();
                }
                break;
            case 137:
                try {
                    AppLog.e("ss",object.toString());
                    JSONObject json = new JSONObject(object.toString());
                    if (json.getInt("state") == 200 || json.getInt("state") == 300){
                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(this,"删除失败，请检查重试",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case 136:
                try {
                    AppLog.e("ss",object.toString());
                    JSONObject json = new JSONObject(object.toString());
                    if (json.getInt("state") == 200 || json.getInt("state") == 300){
                        Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }else{
                        Toast.makeText(this,"提交失败，请检查重试",Toast.LENGTH_SHORT).show();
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
        DialogUtil.closeWaittingDialog();
        // Any failure closes the dialog and keeps the form for another try.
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
        // Delete goes through a confirmation dialog before any request is sent.
        final ConfirmDialog dialog=new ConfirmDialog(this);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            // Here cancelListener is the branch that runs deleteExpress; confirmListener only
            // closes the dialog.
            @Override
            public void cancelListener() {
                // 删除
                deleteExpress();
                dialog.dismiss();
            }

            @Override
            public void confirmListener() {
                // 保留
                dialog.dismiss();
            }
        });
        dialog.show("确定删除","老板，请不要开玩笑哦","删除","不了");
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }
}
