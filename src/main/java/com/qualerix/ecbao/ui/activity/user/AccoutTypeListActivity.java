/*
 * Shows account books in a grid and either opens them for editing or, in choose mode, hands one
 * back to the caller. The adapter's list starts from two local placeholders: a default book with
 * id "0" and an empty add entry. Each reply with code 130 and state 200 rebuilds the list as
 * default, server entries, then add entry, and sorts it with AccountTypeComparator. The list is
 * requested on create and on every resume. Choose mode comes from the "is_choose" extra, and
 * leaving in that mode returns "0".
 */
package com.qualerix.ecbao.ui.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.AccoutTypeModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AccountTypeAdapter;
import unnamed.AccountTypeComparator;
import unnamed.BillNameSelectRequest;
import unnamed.DateUtils;
import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.AppLog;
import unnamed.StringUtils;

public class AccoutTypeListActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {

    private CommonToolBar toolBar;
    private GridView gridView;
    private AccountTypeAdapter adapter;
    private List<AccoutTypeModel> accoutTypes = new ArrayList<>();
    /**
     * Read after the grid is built. The click listener reads it at tap time, so that order does
     * not matter.
     */
    private boolean chooseMode = false;

    private void readChooseMode() {
        if (this.getIntent() != null && this.getIntent().getExtras() != null) {
            chooseMode = getIntent().getExtras().getBoolean("is_choose", false);
        }
    }

    /**
     * A null model returns "0", meaning no book was chosen; otherwise the model goes back as JSON.
     * Both cases use RESULT_OK.
     */
    private void finishWithResult(AccoutTypeModel accoutTypeModel) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        if (accoutTypeModel == null) {
            bundle.putString("result", "0");
        } else {
            Gson gson = new Gson();
            bundle.putString("result", gson.toJson(accoutTypeModel));
        }
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void requestAccoutTypes() {
        getVolleyHttpManager().setVolleyHttpListener(this);
        String runTime = DateUtils.dateFormatAll(new Date(System.currentTimeMillis()));
        String id = DataManager.getInstance(this).getUser().getVisit_id();
        String specialId = DataManager.getInstance(this).getUser().getUser_id();
        BillNameSelectRequest request = new BillNameSelectRequest(this, id, runTime, "0", specialId);
        // The reply is handled by onHttpResponse only under code 130.
        getVolleyHttpManager().sendGetRequestForJsonObject(request);
    }

    private void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setTitle("账本中心");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        gridView = (GridView) findViewById(R.id.accout_type_gride_view);
        // These placeholders show until the first reply arrives. The last position serves as the
        // add tile.
        accoutTypes.add(createDefaultAccoutType());
        accoutTypes.add(createAddAccoutType());
        adapter = new AccountTypeAdapter(this, accoutTypes);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                if (chooseMode) {
                    // In choose mode, any position except the last whose id passes isNotBlank is
                    // returned to the caller before the isDefault check runs.
                    if (i != accoutTypes.size() - 1 && StringUtils.isNotBlank(accoutTypes.get(i).getId())) {
                        finishWithResult(accoutTypes.get(i));
                    } else if (accoutTypes.get(i).isDefault()) {
                        Toast.makeText(AccoutTypeListActivity.this, "默认账本不能修改", Toast.LENGTH_SHORT).show();
                    } else if (i != accoutTypes.size() - 1 && !StringUtils.isBlank(accoutTypes.get(i).getId())) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("accout_id", accoutTypes.get(i).getId());
                        bundle.putString("accout_name", accoutTypes.get(i).getName());
                        intent.putExtras(bundle);
                        intent.setClass(AccoutTypeListActivity.this, AccoutTypeAddActivity.class);
                        AccoutTypeListActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(AccoutTypeListActivity.this, AccoutTypeAddActivity.class);
                        startActivity(intent);
                    }
                } else {
                    // Outside choose mode, the default book only shows a toast and cannot be
                    // opened.
                    if (accoutTypes.get(i).isDefault()) {
                        Toast.makeText(AccoutTypeListActivity.this, "默认账本不能修改", Toast.LENGTH_SHORT).show();
                    } else if (i != accoutTypes.size() - 1 && !StringUtils.isBlank(accoutTypes.get(i).getId())) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putString("accout_id", accoutTypes.get(i).getId());
                        bundle.putString("accout_name", accoutTypes.get(i).getName());
                        intent.putExtras(bundle);
                        intent.setClass(AccoutTypeListActivity.this, AccoutTypeAddActivity.class);
                        AccoutTypeListActivity.this.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(AccoutTypeListActivity.this, AccoutTypeAddActivity.class);
                        startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * Local entry for the default book. It is recreated on every rebuild, so it does not depend on
     * the server reply.
     */
    private AccoutTypeModel createDefaultAccoutType() {
        AccoutTypeModel model = new AccoutTypeModel();
        model.setDefault(true);
        model.setId("0");
        model.setSpecial_id("0");
        model.setName("默认账本");
        return model;
    }

    /**
     * Placeholder for the add tile; only isDefault is set.
     */
    private AccoutTypeModel createAddAccoutType() {
        AccoutTypeModel model = new AccoutTypeModel();
        model.setDefault(false);
        return model;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back behavior entirely with onLeftImageListener, which does the
        // finishing.
        onLeftImageListener();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accout_type_list);
        initViews();
        readChooseMode();
        requestAccoutTypes();
    }

    @Override
    public void onHttpResponse(int responseCode, Object responseObj) {
        switch (responseCode) {
            case 130:
                try {
                    AppLog.e("ss", responseObj.toString());
                    JSONObject object = new JSONObject(responseObj.toString());
                    // Other states keep the current list but still sort and refresh it.
                    if (object.getInt("state") == 200) {
                        // An empty list leaves only the default and add entries. A missing
                        // "data" object or "list" array throws and skips the re-sort.
                        JSONArray array = object.getJSONObject("data").getJSONArray("list");
                        if (array != null) {
                            accoutTypes.clear();
                            accoutTypes.add(createDefaultAccoutType());
                            for (int i = 0; i < array.length(); i++) {
                                Gson gson = new Gson();
                                Type type = new TypeToken<AccoutTypeModel>() {
                                }.getType();
                                // Each array element is parsed into an AccoutTypeModel with Gson
                                // and placed between the default and add entries.
                                AccoutTypeModel model = gson.fromJson(array.optJSONObject(i).toString(), type);
                                accoutTypes.add(model);
                            }
                            accoutTypes.add(createAddAccoutType());
                        }
                    }
                    // Sorting runs after every parsed reply, so AccountTypeComparator decides
                    // where the default and add entries end up.
                    Collections.sort(accoutTypes, new AccountTypeComparator());
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    @Override
    public void onHttpResponseFail(int responseCode, HttpError httpError) {
        // Failures only show a toast, and the grid keeps whatever it already shows.
        Toast.makeText(this, getResources().getString(R.string.http_error_text), Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean onLeftImageListener() {
        if (chooseMode) {
            finishWithResult(null);
        }
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate as well, so the first display sends two requests. On return
        // from AccoutTypeAddActivity it picks up books that were added, edited or deleted.
        requestAccoutTypes();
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
