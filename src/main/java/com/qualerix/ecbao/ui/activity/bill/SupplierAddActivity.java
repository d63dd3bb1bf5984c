/*
 * Adds a supplier, or edits and deletes one passed in as a Gson JSON "supplier" extra.
 * loadSupplierForEdit decides the mode after initViews: with a supplier it sets editingSupplier,
 * fills the two inputs and shows a delete text on the toolbar; without extras the screen stays in
 * add mode. The confirm button sends an add or an update depending on editingSupplier, each only
 * after both fields are filled and the phone passes InputValidator.isMobileNum. The delete text
 * asks for confirmation first. Each request registers this activity as listener and shows a
 * waiting dialog, and onHttpResponse closes it and finishes the screen when the server state is
 * 200 or 300.
 */
package com.qualerix.ecbao.ui.activity.bill;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.SupplierListModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.GetProviderRequest;
import unnamed.DeleteProviderRequest;
import unnamed.UpdateProviderRequest;
import unnamed.AppLog;
import unnamed.InputValidator;
import unnamed.DialogUtil;
import unnamed.StringUtils;
import unnamed.HttpError;

public class SupplierAddActivity extends BaseActivity implements CommonToolbarListener,
        HttpCallback {

    /**
     * 操作的视图
     */
    private CommonToolBar toolBar;
    /**
     * Holds the supplier name. It is read on confirm and filled from editingSupplier in edit mode.
     */
    private TextView nameInput;
    /**
     * Holds the phone number, which is checked with InputValidator.isMobileNum before any add or
     * update is sent.
     */
    private TextView phoneInput;

    /**
     * Sends an add when editingSupplier is null, otherwise an update.
     */
    private Button confirmButton;

    /**
     * 数据
     */
    private List<SupplierListModel> supplierList = new ArrayList<SupplierListModel>();
    /**
     * 供应商基础信息(编辑状态时使用)
     */
    private SupplierListModel editingSupplier = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplier_add);
        initViews();
        // Must run after initViews, since it writes to toolBar and to the inputs that initViews
        // looks up.
        loadSupplierForEdit();
    }

    @Override
    public void onHttpResponse(int requestCode, Object response) {
        // Closed first for every request code.
        DialogUtil.closeWaittingDialog();
        JSONObject jobj;
        switch (requestCode) {
            // The three handled codes share one rule. State 200 or 300 shows a success toast and
            // finishes; any other state shows a failure toast and keeps the screen open.
            case 122:
                try {
                    AppLog.e("ss", response.toString());
                    jobj = new JSONObject(response.toString());
                    if (jobj.getInt("state") == 200
                            || jobj.getInt("state") == 300) {
                        Toast.makeText(SupplierAddActivity.this, "操作成功",
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SupplierAddActivity.this, "操作失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    // A body that cannot be parsed is only logged. No toast is shown and the
                    // screen stays open.
                    e.printStackTrace();
                }
                break;
            // Same handling as above, with messages for a change.
            case 135:
                try {
                    AppLog.e("ss", response.toString());
                    jobj = new JSONObject(response.toString());
                    if (jobj.getInt("state") == 200
                            || jobj.getInt("state") == 300) {
                        Toast.makeText(SupplierAddActivity.this, "修改成功",
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SupplierAddActivity.this, "修改失败",
                                Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // Same handling, with messages for a deletion.
            case 138:
                try {
                    AppLog.e("ss", response.toString());
                    jobj = new JSONObject(response.toString());
                    if (jobj.getInt("state") == 200
                            || jobj.getInt("state") == 300) {
                        Toast.makeText(SupplierAddActivity.this, "删除成功",
                                Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(SupplierAddActivity.this, "删除失败",
                                Toast.LENGTH_SHORT).show();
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
        // On a network failure the inputs stay as typed, so the user can press confirm again.
        Toast.makeText(SupplierAddActivity.this,
                getResources().getString(R.string.http_error_text),
                Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onLeftImageListener() {
        // Finishes without setting a result.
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
        // Reached from the toolbar text that loadSupplierForEdit adds only when editingSupplier is
        // set.
        final ConfirmDialog dialog = new ConfirmDialog(SupplierAddActivity.this);
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void cancelListener() {
                // The cancelListener callback is the one that sends the delete request.
                // confirmListener only closes the dialog.
                deleteSupplier();
                dialog.dismiss();
            }

            @Override
            public void confirmListener() {
                dialog.dismiss();
            }
        });
        dialog.show("确定删除", "老板，请不要开玩笑哦", "删除", "不了");
        return false;
    }

    /**
     * 获取页面传递过来的供应商基础信息
     */
    private void loadSupplierForEdit() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Gson gson = new Gson();
            Type type = new TypeToken<SupplierListModel>() {}
                    .getType();
            // The "supplier" string is mapped back onto SupplierListModel. SupplierActivity fills
            // it with the Gson JSON of the tapped row.
            editingSupplier = gson.fromJson(getIntent().getExtras().getString(
                    "supplier").toString(), type);
        }

        // editingSupplier stays null when there were no extras, and the screen keeps its add-mode
        // title.
        if (editingSupplier != null) {
            toolBar.setTitle("供应商修改");
            toolBar.setrightTitle("删除");
            toolBar.showRightTextView();

            nameInput.setText(editingSupplier.getProvider_name());
            phoneInput.setText(editingSupplier.getProvider_phone());
        }
    }

    /**
     * 添加供应商
     */
    private void addSupplier() {
        getVolleyHttpManager().setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // Both fields must be non-blank and the phone must pass isMobileNum. Otherwise a toast
        // explains the problem and nothing is sent.
        if (!StringUtils.isBlank(nameInput.getText().toString()) &&!StringUtils.isBlank(phoneInput.getText().toString())) {
            if (InputValidator.isMobileNum(phoneInput.getText().toString())){
                // The add request carries the user's visit id and nick, plus the typed name and
                // phone.
                GetProviderRequest getProviderRequest = new GetProviderRequest(
                        this, user.getVisit_id(), user.getNick(), nameInput.getText()
                        .toString(), phoneInput.getText().toString());
                getVolleyHttpManager().sendGetRequestForJsonObject(getProviderRequest);
                DialogUtil.showWaittingDialog(this);
            }
            else{
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "请输入相关信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 修改供应商
     */
    private void updateSupplier() {
        getVolleyHttpManager().setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // Same checks as in addSupplier before the update is sent.
        if (!StringUtils.isBlank(nameInput.getText().toString()) && !StringUtils.isBlank(phoneInput.getText().toString())) {
            if (InputValidator.isMobileNum(phoneInput.getText().toString())){
                // The update targets the supplier by editingSupplier's id.
                UpdateProviderRequest updateProviderRequest = new UpdateProviderRequest(
                        this, user.getVisit_id(), editingSupplier.getId(),
                        nameInput.getText().toString(), phoneInput.getText()
                        .toString());
                getVolleyHttpManager().sendGetRequestForJsonObject(updateProviderRequest);
                DialogUtil.showWaittingDialog(this);
            }
            else{
                Toast.makeText(this, "请输入正确的手机号码", Toast.LENGTH_SHORT).show();
            }

        } else {
            Toast.makeText(this, "请输入相关信息", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 删除供应商
     */
    private void deleteSupplier() {
        getVolleyHttpManager().setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        // The request uses editingSupplier's id and does not read the inputs.
        DeleteProviderRequest deleteProviderRequest = new DeleteProviderRequest(
                this, user.getVisit_id(), editingSupplier.getId());
        getVolleyHttpManager().sendGetRequestForJsonObject(deleteProviderRequest);
        DialogUtil.showWaittingDialog(this);
    }

    /**
     * 初始化视图
     */
    private void initViews() {
        toolBar = getCommonToolBar();
        // Add-mode title. loadSupplierForEdit replaces it when a supplier is being edited.
        toolBar.setTitle("新增供应商");
        toolBar.showLeftImageView();

        toolBar.setmListener(this);

        nameInput = (TextView) findViewById(R.id.supplier_add_name);
        phoneInput = (TextView) findViewById(R.id.supplier_add_phone);

        confirmButton = (Button) findViewById(R.id.supplier_add_confirm_btn);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checked at click time, so the mode set by loadSupplierForEdit applies.
                if (editingSupplier == null) {
                    addSupplier();
                } else {
                    updateSupplier();
                }
            }
        });

    }

}
