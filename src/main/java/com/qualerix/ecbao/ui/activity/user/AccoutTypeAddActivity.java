/*
 * Creates a new account book or edits an existing one, with a name and an optional set of stores.
 * When the intent carries extras, loadArguments switches to edit mode: it keeps "accout_id",
 * prefills the name and shows a delete option, so initViews must run first. Tapping the store row
 * opens StorePickActivity in multiple-choice mode, and onActivityResult keeps the pick in
 * selectedStores. The confirm button sends a save request built from the name and those stores,
 * and the delete option sends a delete request. onHttpResponse closes the screen once the server
 * reports state 200 or 300.
 */
package com.qualerix.ecbao.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.StoreDetailModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.store.StorePickActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BillNameSaveRequest;
import unnamed.DateUtils;
import unnamed.DeleteBillNameRequest;
import unnamed.DialogUtil;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.AppLog;
import unnamed.StringUtils;

public class AccoutTypeAddActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {

    private CommonToolBar toolBar;
    private EditText nameEdit;
    private Button confirmButton;
    /**
     * "0" marks a new book. A real id from the intent makes the save an edit and changes the
     * success toast.
     */
    private String accoutId = "0";
    private String accoutName = "";
    private TextView storeNameText;
    /**
     * Stores from the last pick. When it is empty, the request is sent with "0" as the store id
     * list.
     */
    private List<StoreDetailModel> selectedStores = new ArrayList<>();

    private void loadArguments() {
        // Any extras at all show the delete option, even without "accout_id", in which case
        // accoutId stays "0".
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            accoutId = getIntent().getExtras().getString("accout_id", "0");
            accoutName = getIntent().getExtras().getString("accout_name", "");
            nameEdit.setText(accoutName);
            toolBar.setrightTitle("删除");
            toolBar.showRightTextView();
        }
    }

    private void submitAccout() {
        getVolleyHttpManager().setVolleyHttpListener(this);
        // The trimmed name is kept in accoutName. A blank one only shows a toast and sends
        // nothing.
        accoutName = nameEdit.getText().toString().trim();
        if (StringUtils.isBlank(accoutName)) {
            Toast.makeText(this, "请输入账户名称", Toast.LENGTH_SHORT).show();
        } else {
            DataManager ds = DataManager.getInstance(this);
            User user = ds.getUser();
            String runTime = DateUtils.dateFormatAll(new Date(System.currentTimeMillis()));
            String specialId = "0";
            // Joins the picked special ids with commas, so ids 7 and 9 give "7,9". With no picks
            // the value stays "0".
            for (int i = 0; i < selectedStores.size(); i++) {
                if (i == 0) {
                    specialId = selectedStores.get(i).getSpecial_id();
                } else {
                    specialId += "," + selectedStores.get(i).getSpecial_id();
                }
            }
            // Each save request carries the current time, formatted by DateUtils.
            BillNameSaveRequest request = new BillNameSaveRequest(this, user.getVisit_id(), runTime, specialId, accoutId, accoutName);
            getVolleyHttpManager().sendGetRequestForJsonObject(request);
            // The dialog opens after the request is queued, and onHttpResponse or
            // onHttpResponseFail closes it.
            showWaitingDialog();
        }
    }

    private void deleteAccout() {
        getVolleyHttpManager().setVolleyHttpListener(this);
        DataManager ds = DataManager.getInstance(this);
        User user = ds.getUser();
        // Sends only the visit id and accoutId; onHttpResponse treats code 131 as the delete
        // reply.
        DeleteBillNameRequest request = new DeleteBillNameRequest(this, user.getVisit_id(), accoutId);
        getVolleyHttpManager().sendGetRequestForJsonObject(request);
        showWaitingDialog();
    }

    private void showWaitingDialog() {
        DialogUtil.showWaittingDialog(this);
    }

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setTitle("账本");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        nameEdit = (EditText) findViewById(R.id.acount_add_name);
        confirmButton = (Button) findViewById(R.id.acount_add_confirm_btn);
        storeNameText = (TextView) findViewById(R.id.accout_type_store_name);
        findViewById(R.id.accout_type_store_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                intent.setClass(AccoutTypeAddActivity.this, StorePickActivity.class);
                // This is the same extra key StorePickActivity reads, and true turns on row
                // toggling and its confirm button.
                bundle.putBoolean("is_multiple_choicel", true);
                intent.putExtras(bundle);
                // Request code 1 is the value onActivityResult checks for.
                startActivityForResult(intent, 1);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitAccout();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1) {
            String result = data.getStringExtra("result");
            // An empty result or "-1" keeps the earlier selection and label. StorePickActivity
            // sends "-1" when backed out or confirmed with nothing checked.
            if (!StringUtils.isEmpty(result) && !result.equals("-1")) {
                // "0" means all stores. selectedStores is emptied, so specialId is sent as "0".
                if (result.equals("0")) {
                    selectedStores.clear();
                    storeNameText.setText("全选店铺");
                } else {
                    List<StoreDetailModel> list = new Gson().fromJson(result, new TypeToken<List<StoreDetailModel>>() {
                    }.getType());
                    // A new pick replaces the earlier one.
                    selectedStores.clear();
                    selectedStores.addAll(list);
                    storeNameText.setText("已选" + String.valueOf(selectedStores.size()) + "家店铺");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accout_type);
        initViews();
        loadArguments();
    }

    @Override
    public void onHttpResponse(int responseCode, Object responseObj) {
        // The waiting dialog is closed for every response code before the switch.
        DialogUtil.closeWaittingDialog();
        switch (responseCode) {
            case 129:
                try {
                    AppLog.e("ss", responseObj.toString());
                    JSONObject object = new JSONObject(responseObj.toString());
                    // Both 200 and 300 count as success. Any other state leaves the screen open
                    // with no message.
                    if (object.getInt("state") == 300 || object.getInt("state") == 200) {
                        if (!accoutId.equals("0")) {
                            Toast.makeText(this, "账户修改成功", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(this, "账户添加成功", Toast.LENGTH_SHORT).show();
                        }
                        finish();
                    }
                } catch (JSONException e) {
                    // JSON errors are only logged, and the screen stays open.
                    e.printStackTrace();
                }
                break;
            case 131:
                try {
                    AppLog.e("ss", responseObj.toString());
                    JSONObject object = new JSONObject(responseObj.toString());
                    if (object.getInt("state") == 300 || object.getInt("state") == 200) {
                        Toast.makeText(this, "账户删除成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int responseCode, HttpError httpError) {
        DialogUtil.closeWaittingDialog();
        // Failed requests only show a toast. The entered name and picked stores stay for another
        // try.
        Toast.makeText(this, getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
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
        // The right text is only shown in edit mode, as set up by loadArguments.
        deleteAccout();
        return false;
    }
}
