/*
 * Lets the user enter a cost for each SKU of one item, named by the "num_iid" extra, and send them
 * all at once. onCreate builds the toolbar and list, reads the extras, makes sure tipManager
 * exists and then requests the SKU list. Tapping the right toolbar text runs submitWareCustom.
 * Both requests use the shared VolleyHttpManager with this activity as listener, so onHttpResponse
 * tells the replies apart by request code: 31 is handled as the SKU list and 30 as the submit
 * result. State 121 in either reply sends the user to login.
 */
package com.qualerix.ecbao.ui.activity.setup;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.WareSkuModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpError;
import unnamed.InputValidator;
import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.NumberTextFormatter;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;
import unnamed.WareSkuAdapter;

/**
 * 商品自定义
 */

public class SetupWareMaterialCustomActivity extends BaseActivity implements CommonToolbarListener, VolleyHttpListener {

    private CommonToolBar toolBar;
    private ListView wareListView;
    private WareSkuAdapter wareAdapter;
    private TipViewManager tipManager;

    /**
     * Stays empty unless the intent carries a non-blank "num_iid"; while empty, loadWareSkuDetail
     * sends no request.
     */
    private String numIid = "";
    private ArrayList<WareSkuModel> skuModels = new ArrayList<>();
    /**
     * Replaced by getIntent().getExtras() in readIntentExtras, so it can become null there; every
     * read after that checks for null.
     */
    private Bundle extras = new Bundle();
    private boolean fromEnter = false;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ware_custom);
        initViews();
        // Must run before loadWareSkuDetail, because the load request depends on numIid being set
        // here.
        readIntentExtras();
        // The reply handlers call tipManager without checking it for null, so it has to exist
        // before any request is sent.
        ensureTipManager();
        loadWareSkuDetail();
    }

    private void initViews() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setTitle("商品成本");
        toolBar.showLeftImageView();
        toolBar.setrightTitle("确定");
        toolBar.showRightTextView();
        toolBar.setmListener(this);

        wareListView = (ListView) findViewById(R.id.ware_custom_listview);
        // skuModels is cleared and refilled in place later, never reassigned, so the list given
        // here is the one the reply handler updates before notifyDataSetChanged.
        wareAdapter = new WareSkuAdapter(SetupWareMaterialCustomActivity.this, skuModels);
        wareListView.setAdapter(wareAdapter);

        wareListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            }
        });
    }


    /**
     * 提交商品SKU自定义信息
     */
    private void submitWareCustom() {
        // The adapter's save map holds the typed text keyed by SKU code; if it is empty, the user
        // only gets the "not updated" toast.
        if (!wareAdapter.getmSaveData().isEmpty()) {
            String custom = "";
            String sku_code = "";
            String value = "";

            // Builds custom as comma-joined "code-amount" pairs, where amount is the value times
            // 100 passed through the two formatters, in the map's iteration order; for example,
            // "1.5" gives 150.0 before formatting.
            for (Map.Entry<String, String> entry : wareAdapter.getmSaveData().entrySet()) {
                sku_code = entry.getKey();
                value = entry.getValue();
                //判断输入的数字是否正确
                if ((!InputValidator.onlyIsNum(value)) && (!InputValidator.isfloat(value))) {
                    Toast.makeText(SetupWareMaterialCustomActivity.this, getResources().getString(R.string.content_is_bad), Toast.LENGTH_SHORT).show();
                    continue;
                } else {
                    // The value is rounded to two decimals before the sign check, and a negative
                    // value cancels the whole submit. For example, "-0.004" rounds to -0.0 and
                    // passes, while "-0.01" stays -0.01 and aborts.
                    if (Math.round(Double.valueOf(value) * 100) / 100.0 < 0.0) {
                        Toast.makeText(SetupWareMaterialCustomActivity.this, getResources().getString(R.string.setup_ware_content_is_bda), Toast.LENGTH_SHORT).show();
                        return;
                    }

                }
                // Entries with a blank SKU code are left out of the payload without a message.
                if (StringUtils.isNotBlank(sku_code)) {
                    // Only the first pair goes in without a leading comma.
                    if ("".equals(custom)) {
                        custom += sku_code + "-" + NumberTextFormatter.doubleCutFilter(NumberTextFormatter.formatFloatNumber(Double.valueOf((double)Double.valueOf(value) * 100)));
                    } else {
                        custom += "," + sku_code + "-" + NumberTextFormatter.doubleCutFilter(NumberTextFormatter.formatFloatNumber(Double.valueOf((double)Double.valueOf(value) * 100)));
                    }
                }
            }

            // custom is still empty when every entry was skipped, so nothing is sent.
            if ("".equals(custom)) {
                Toast.makeText(this, getResources().getString(R.string.setup_commission_is_not_update), Toast.LENGTH_SHORT).show();
                return;
            }

            VolleyHttpManager httpManager = getVolleyHttpManager();
            User user = DataManager.getInstance(this).getUser();
            // The listener is set again before each request so the reply comes back to this
            // activity.
            httpManager.setVolleyHttpListener(this);
            httpManager.commitWareCustom(user.getVisit_id(), user.getNick(), numIid, custom);

        } else {
            Toast.makeText(SetupWareMaterialCustomActivity.this, getResources().getString(R.string.setup_commission_is_not_update), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 加载商品SKU信息
     */
    private void loadWareSkuDetail() {
        VolleyHttpManager httpManager = getVolleyHttpManager();
        httpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        if (!"".equals(numIid)) {
            httpManager.getWareSkuDetail(user.getVisit_id(), numIid);
        }
    }

    /**
     * 读取上个Activity的参数
     */
    private void readIntentExtras() {
        extras = this.getIntent().getExtras();
        // numIid is overwritten only by a non-blank value; otherwise it stays empty.
        if (extras != null && StringUtils.isNotBlank(extras.getString("num_iid"))) {
            numIid = extras.getString("num_iid");
        }
        if (extras != null) {
            fromEnter = extras.getBoolean("enter", false);
        }
    }

    /**
     * 确保tipManager可用
     */
    private void ensureTipManager() {
        // The manager is created once and reused by every reply and retry.
        if (tipManager == null) {
            tipManager = new TipViewManager(this);
        }
    }

    @Override
    public void onHttpResponse(int requestCode, Object response) {
        switch (requestCode) {
            case 31:
                try {
                    JSONObject mJson = new JSONObject(response.toString());
                    if (mJson.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(SetupWareMaterialCustomActivity.this);
                        return;
                    }
                    if (mJson.getInt("state") == 200) {
                        // If "data" is missing, skuModels keeps its previous rows.
                        if (mJson.optJSONObject("data") != null) {
                            // Results replace the current rows, so a repeated successful load
                            // does not add the rows a second time.
                            skuModels.clear();
                            skuModels.addAll(JsonModelParser.paresJsonWareSkuList(mJson.getJSONObject("data").optJSONArray("list")));
                            wareAdapter.notifyDataSetChanged();
                        }
                        // Old network and no-data tips are removed first, so a later show does not
                        // stack on an old one.
                        if (tipManager != null) {
                            tipManager.removeNetworkTipView(wareListView);
                            tipManager.removeNoDataTipView(wareListView);
                        }
                        if (skuModels.size() > 0) {
                        } else {
                            // A state of 200 with no rows shows the common tip, and the no-data
                            // view below is shown as well.
                            showCommonTipByRequestState(mJson.getInt("state"), mJson.getString("state"));
                        }
                    } else {
                        showCommonTipByRequestState(mJson.getInt("state"), mJson.getString("state"));
                    }
                    // The no-data view appears whenever the list is empty, whatever the state was,
                    // and its retry reloads the SKU list.
                    if (skuModels.size() > 0) {
                    } else {
                        tipManager.showNoDataView(this, R.mipmap.no_data_for_no_ware, wareListView, new TipViewManager.RetryListener() {
                            @Override
                            public void removeNetworkListener(View view) {
                                loadWareSkuDetail();
                            }
                        });
                    }
                } catch (JSONException e) {
                    // On a parse failure the list stays as it was and only a toast is shown.
                    e.printStackTrace();
                    Toast.makeText(SetupWareMaterialCustomActivity.this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                }
                break;

            case 30:
                try {
                    JSONObject object = new JSONObject(response.toString());
                    if (object.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(SetupWareMaterialCustomActivity.this);
                        return;
                    }
                    // Only state 300 counts as a successful submit; any other state shows the
                    // error toast, and the state is then also passed to the common tip.
                    if (object.getInt("state") == 300) {
                        Toast.makeText(this, getResources().getString(R.string.setup_ware_by_user_success), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, getResources().getString(R.string.setup_ware_by_user_error), Toast.LENGTH_SHORT).show();
                    }
                    showCommonTipByRequestState(object.getInt("state"), object.getString("state"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(SetupWareMaterialCustomActivity.this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                    break;
                }
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int requestCode, HttpError httpError) {
        // Runs for a failure of either request, and in both cases shows the submit-error toast and
        // a network view whose retry reloads the SKU list.
        Toast.makeText(this, getResources().getString(R.string.setup_ware_by_user_error), Toast.LENGTH_SHORT).show();
        tipManager.showNetworkBadView(this, wareListView, new TipViewManager.RetryListener() {
            @Override
            public void removeNetworkListener(View view) {
                loadWareSkuDetail();
            }
        });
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
        // Toolbar text "确定" sends the entered costs.
        submitWareCustom();
        return false;
    }
}
