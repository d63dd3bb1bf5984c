/*
 * Edits a fitting's name and price, prefilled from intent extras, and sends them to the server
 * when the confirm button passes validation. The typed price is stored on the fittings model as a
 * cent string. The submit sends it along with the give id, give way and conditions taken unchanged
 * from the intent. A state-300 reply to status 27 returns to FittingsSetupActivity, the same
 * screen the toolbar's back image opens.
 */
package com.qualerix.ecbao.ui.activity.setup;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.FittingsModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpError;
import unnamed.InputValidator;
import unnamed.LoginManager;
import unnamed.NumberTextFormatter;
import unnamed.VolleyHttpListener;
import unnamed.VolleyHttpManager;

/**
 * 添加新配件
 */
public class FittingsAddActivity extends BaseActivity implements View.OnClickListener, CommonToolbarListener, VolleyHttpListener {

    private static String TAG = FittingsAddActivity.class.getSimpleName();

    // UI references
    private EditText nameEdit, priceEdit;
    private TextView distributionView;
    private Button confirmButton;

    // Common title
    private CommonToolBar toolBar;

    // Data define
    private int giveWayType = 2; // 配件发放方式
    /**
     * Holds every submitted field. fillFromIntent fills it, and onClick overwrites only the title
     * and price before submitting.
     */
    private FittingsModel fittings = new FittingsModel();

    private void setupToolBar() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setTitle("\u914d\u4ef6\u6210\u672c");
        toolBar.setmListener(this);
    }

    /**
     * Runs only when extras are present. The price extra is a cent string shown divided by 100;
     * for example "1250" is shown as the formatted 12.5. give_way is parsed as an int to choose
     * the distribution text, so a missing price or give_way extra makes these parses throw.
     */
    private void fillFromIntent() {
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            fittings.setTitle(bundle.getString("fitting_title"));
            fittings.setGive_id(bundle.getString("give_id"));
            fittings.setGive_way(bundle.getString("give_way"));
            fittings.setPrice(bundle.getString("price"));
            fittings.setConditions(bundle.getString("conditions"));
            nameEdit.setText(fittings.getTitle());
            priceEdit.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(fittings.getPrice()) / 100));
            distributionView.setText(FittingsSetupActivity.getDistributionWay(Integer.valueOf(fittings.getGive_way())));
            distributionView.setTextColor(getResources().getColor(R.color.grey));
            distributionView.setOnKeyListener(null);
        }
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.fitting_add_name_et);
        priceEdit = (EditText) findViewById(R.id.fitting_add_price_et);
        distributionView = (TextView) findViewById(R.id.fitting_add_destribution_tv);
        confirmButton = (Button) findViewById(R.id.fitting_add_confirm_btn);
        confirmButton.setOnClickListener(this);

        // fillFromIntent runs after the views are looked up, because it writes into them.
        fillFromIntent();
    }

    /**
     * 提交配件添加信息
     */
    private void submitFittings() {
        // Sends every field of the fittings model; onClick must set title and price first, because
        // the price sent is the cent string it produced.
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        User user = DataManager.getInstance(this).getUser();
        volleyHttpManager.setVolleyHttpListener(this);
        volleyHttpManager.commitFittings(user.getVisit_id(), user.getNick(), fittings.getTitle(), fittings.getGive_id(), fittings.getGive_way(), fittings.getPrice(), fittings.getConditions());
    }

    /**
     * Checks in order that the name is non-empty, the name passes hanAndNum, the price is
     * non-empty, and the price passes onlyIsNum or isfloat. The first check that fails shows one
     * toast naming the field, and the method returns false.
     */
    private boolean validateInput() {
        if (nameEdit.getText().toString() != null && !"".equals(nameEdit.getText().toString())) {
            // 验证名称是否合法
            if (!InputValidator.hanAndNum(nameEdit.getText().toString())) {
                Toast.makeText(this, getResources().getString(R.string.setup_fittings_name) + getResources().getString(R.string.setup_fittings_is_bad),
                        Toast.LENGTH_SHORT).show();
            } else {
                // 验证价格是否为空
                if (priceEdit.getText().toString() != null && !"".equals(priceEdit.getText().toString())) {
                    // 验证价格是否合法
                    if(InputValidator.onlyIsNum(priceEdit.getText().toString()) || InputValidator.isfloat(priceEdit.getText().toString())) {
                        return true;
                    }else {
                        Toast.makeText(this, getResources().getString(R.string.setup_fittings_price) + getResources().getString(R.string.setup_fittings_is_bad),
                                Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getResources().getString(R.string.setup_fittings_price) + getResources().getString(R.string.setup_fittings_is_null),
                            Toast.LENGTH_SHORT).show();
                }
            }
        } else {
            Toast.makeText(this, getResources().getString(R.string.setup_fittings_name) + getResources().getString(R.string.setup_fittings_is_null),
                    Toast.LENGTH_SHORT).show();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fitting_add_confirm_btn:
                if (this.validateInput()) {
                    // Title and price are overwritten only after validation passes.
                    fittings.setTitle(nameEdit.getText().toString());
                    // The price is multiplied by 100 to get cents and passed through the formatter
                    // helpers; for example "12.5" gives 1250.0 before filtering.
                    fittings.setPrice(
                            NumberTextFormatter.doubleCutFilter(
                                    NumberTextFormatter.filterDouble(String.valueOf(Double.valueOf(priceEdit.getText().toString()) * 100))));
                    this.submitFittings();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fittings_add);
        initViews();
        setupToolBar();
    }

    @Override
    public boolean onLeftImageListener() {
        // Back opens FittingsSetupActivity explicitly and then finishes this screen, the same
        // route a successful save takes.
        Intent intent = new Intent();
        intent.setClass(this, FittingsSetupActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.tarnslate_int_from_left,
                R.anim.push_out);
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
        return false;
    }

    @Override
    public void onHttpResponse(int statusCode, Object responseDatas) {
        switch (statusCode) {
            // Status 27 is handled as the submit result. State 121 returns to login and skips the
            // tip. State 300 shows a success toast and returns to FittingsSetupActivity. The
            // common tip runs for every state except 121.
            case 27:
                try {
                    JSONObject requestJsonObject = new JSONObject(responseDatas.toString());
                    if (requestJsonObject.getInt("state") == 121) {
                        LoginManager.getInstance().returnToLogin(this);
                        break;
                    }
                    if (requestJsonObject.getInt("state") == 300) {
                        Toast.makeText(this,
                                getResources().getString(R.string.setup_ware_by_user_success),
                                Toast.LENGTH_SHORT).show();
                        Intent intent = new Intent();
                        intent.setClass(this, FittingsSetupActivity.class);
                        startActivity(intent);
                        overridePendingTransition(
                                R.anim.tarnslate_int_from_left,
                                R.anim.push_out);
                        finish();
                    }
                    showCommonTipByRequestState(requestJsonObject.getInt("state"), requestJsonObject.getString("message"));
                } catch (JSONException e) {
                    Toast.makeText(this,
                            getResources().getString(R.string.http_parse_error),
                            Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }

    }

    @Override
    public void onHttpResponseFail(int strCode, HttpError result) {

    }

}
