/*
 * Loads the seller's commission entries into a list whose adapter collects edited values. When the
 * toolbar's right text is tapped, it checks those edits and sends them as one comma-separated
 * string. Status 24 carries the list, and state 200 replaces the commissions list with it. Status
 * 25 carries the submit result, and state 300 opens SetupMaterialActivity and closes this screen.
 * State 121 in either reply returns to login.
 */
package com.qualerix.ecbao.ui.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.CommissionModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.CommissionAdapter;
import unnamed.HttpError;
import unnamed.InputValidator;
import unnamed.JsonModelParser;
import unnamed.LoginManager;
import unnamed.NumberTextFormatter;
import unnamed.StringUtils;
import unnamed.TipViewManager;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;

/**
 * 商品佣金设置
 */
public class CommissionSetupActivity extends BaseActivity implements
        CommonToolbarListener, VolleyHttpListener {

    private static String TAG = CommissionSetupActivity.class.getSimpleName();

    // UI references
    private ListView listView;
    private CommonToolBar toolBar;

    // Data define
    private TipViewManager tipViewManager;
    /**
     * The adapter keeps the edited values in a map that submitCommissions reads through
     * getmSaveData.
     */
    private CommissionAdapter adapter;
    /**
     * This list is shared with the adapter and is refilled only by a state-200 list reply.
     */
    private ArrayList<CommissionModel> commissions = new ArrayList<>();

    /**
     * set tool bar
     */
    private void setupToolBar() {

        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        // The right-hand title acts as the submit control; its tap arrives in onRightTextListener.
        toolBar.setrightTitle(getResources().getString(R.string.confirm_dialog_confirm_btn));
        toolBar.setTitle("\u4f63\u91d1\u8bbe\u7f6e");
        toolBar.setmListener(this);
    }

    /**
     * initViews
     */
    private void initViews() {
        listView = (ListView) findViewById(R.id.commission_listview);
        adapter = new CommissionAdapter(this, commissions);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

    /**
     * get commissions
     */
    private void requestCommissions() {
        // Sends the list request with the logged-in user's ids. The user is read without a null
        // check, so a stored user is a precondition.
        VolleyHttpManager volleyHttpManager = this.getVolleyHttpManager();
        User user = DataManager.getInstance(this).getUser();
        volleyHttpManager.setVolleyHttpListener(this);
        volleyHttpManager.getCommissionDatas(user.getVisit_id(), user.getUser_id());
    }

    /**
     * submit commissions
     */
    private void submitCommissions() {
        // Builds "key-value" pairs from the adapter's edit map. Each value must be numeric and
        // fall from 0 to 100 after rounding to two decimals. It is sent multiplied by 100 through
        // the formatter helpers; for example "12.5" becomes 1250.0 before formatting. Entries with
        // a blank key are checked but not added.
        if (!adapter.getmSaveData().isEmpty()) {
            String commission_str = "";
            for (Map.Entry<String, String> maps : adapter.getmSaveData().entrySet()) {
                String commissionRate = maps.getKey();
                String commissionPrice = maps.getValue();
                if(InputValidator.onlyIsNum(commissionPrice) || InputValidator.isfloat(commissionPrice)) {
                    // Rounds to two decimals before the range check: 100.004 becomes 10000.4,
                    // which rounds to 10000 and gives 100.0, so it passes; 100.01 gives 100.01 and
                    // fails.
                    double value = Math.round(Double.valueOf(commissionPrice) * 100) / 100.0;
                    if(value > 100 || value < 0) {
                        Toast.makeText(this, getResources().getString(R.string.setup_commission_is_bda), Toast.LENGTH_SHORT).show();
                        // One value outside 0 to 100 stops the whole submit, and nothing is sent.
                        return;
                    }
                }else {
                    Toast.makeText(this, getResources().getString(R.string.content_is_bad), Toast.LENGTH_SHORT).show();
                    // A non-numeric value shows a toast and is skipped; the remaining entries are
                    // still processed.
                    continue;
                }

                if (StringUtils.isNotBlank(commissionRate)) {
                    // A comma goes before every pair except the first.
                    if(!"".equals(commission_str)) {
                        commission_str += "," + commissionRate + "-"
                                + NumberTextFormatter.doubleCutFilter(NumberTextFormatter.formatFloatNumber(Double.valueOf(commissionPrice) * 100));
                    } else {
                        commission_str += commissionRate + "-"
                                + NumberTextFormatter.doubleCutFilter(NumberTextFormatter.formatFloatNumber(Double.valueOf(commissionPrice) * 100));
                    }
                }
            }

            // If every entry was skipped, nothing is sent and the not-updated toast appears.
            if("".equals(commission_str)) {
                Toast.makeText(this, getResources().getString(R.string.setup_commission_is_not_update), Toast.LENGTH_SHORT).show();
            } else {
                VolleyHttpManager volleyHttpManager = this.getVolleyHttpManager();
                User user = DataManager.getInstance(this).getUser();
                volleyHttpManager.setCommission(user.getVisit_id(), commission_str);
            }
        }else {
            Toast.makeText(this, getResources().getString(R.string.setup_commission_is_not_update), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * ensureTipView
     */
    private void ensureTipView() {
        if(this.tipViewManager == null) {
            this.tipViewManager = new TipViewManager(this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commission_setup);
        initViews();
        setupToolBar();
        // The tip manager is created before the first request, so the no-data branch and
        // onHttpResponseFail can use it without a null check.
        this.ensureTipView();
        this.requestCommissions();
    }

    @Override
    public boolean onLeftImageListener() {
        this.overridePendingTransition(R.anim.tarnslate_int_from_left, R.anim.push_out);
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
        // Tapping the right title is the submit action.
        this.submitCommissions();
        return false;
    }

    @Override
    public void onHttpResponse(int statusCode, Object responseDatas) {
        switch (statusCode) {
            case 24: {
                try {
                    JSONObject jsonObject = new JSONObject(responseDatas.toString());
                    if (jsonObject.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(this);
                    } else if (jsonObject.getInt("state") == 200) {
                        commissions.clear();
                        // Entries come from the seller_plus_ary array inside data. optJSONArray
                        // returns null when that key is absent, and the parser receives that value
                        // as is.
                        commissions.addAll(JsonModelParser.paresJsonCommissonList(jsonObject.getJSONObject("data").optJSONArray("seller_plus_ary")));
                        adapter.notifyDataSetChanged();
                        if(tipViewManager != null) {
                            tipViewManager.removeNetworkTipView(listView);
                            tipViewManager.removeNoDataTipView(listView);
                        }
                    } else {
                        // 添加没有数据的状态管理
                        showCommonTipByRequestState(jsonObject.getInt("state"), jsonObject.getString("message"));
                        // The no-data view appears only when no entries have been loaded yet; its
                        // retry requests the list again.
                        if(commissions.size() <= 0) {
                            this.tipViewManager.showNoDataView(this, R.mipmap.no_data_for_no_store, listView, new TipViewManager.RetryListener() {
                                @Override
                                public void removeNetworkListener(View v) {
                                    requestCommissions();
                                }
                            });
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case 25: {
                try {
                    JSONObject jsonObject = new JSONObject(responseDatas.toString());
                    if (jsonObject.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(this);
                        break;
                    }
                    // On state 300, a success toast is shown, SetupMaterialActivity is opened and
                    // this screen finishes; the common tip below still runs for every state except
                    // 121.
                    if (jsonObject.getInt("state") == 300) {
                        Toast.makeText(this, getResources().getString(R.string.setup_commission_update_success), Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(this, SetupMaterialActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    showCommonTipByRequestState(jsonObject.getInt("state"), jsonObject.getString("message"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onHttpResponseFail(int i, HttpError httpError) {
        // Every failed request, whether the list or the submit, shows the network error view over
        // the list, with a retry that reloads the list.
        tipViewManager.showNetworkBadView(this, listView, new TipViewManager.RetryListener() {

            @Override
            public void removeNetworkListener(View v) {
                requestCommissions();
            }
        });
    }

}
