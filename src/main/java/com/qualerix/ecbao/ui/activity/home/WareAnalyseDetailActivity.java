/*
 * Shows the analysis for one product: its title, price, cost value or range, picture, and a list
 * of its SKUs. onCreate builds the views, reads the item id and period from the intent, shows the
 * period label and sends one request. The content stays invisible until a response with code 108
 * and state 200 is parsed. The new model is then bound to the views and its SKU list is handed to
 * the adapter.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.model.WareAnalyseDetailModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.bumptech.glide.Glide;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.JsonModelParser;
import unnamed.AppLog;
import unnamed.NumberTextFormatter;
import unnamed.QuickEntryUtils;
import unnamed.StringUtils;
import unnamed.VolleyHttpManager;
import unnamed.WareAnalyseSkuAdapter;

/**
 * 分析详情
 */
public class WareAnalyseDetailActivity extends BaseActivity implements CommonToolbarListener, HttpCallback {
    private CommonToolBar commonToolBar;
    private String itemId = "";
    /**
     * Only a default. readIntentExtras uses getString without a fallback, so a missing key sets
     * this field to null.
     */
    private String dataType = "0";
    private String fromTime = "";
    private String endTime = "";

    private TextView detailTimeView;
    private TextView wareNameView;
    private TextView priceView;
    private TextView saleNumberView;
    private ListView listView;
    private ImageView picView;
    private LinearLayout contentLayout;

    /**
     * Starts as an empty model, so the adapter has a list before any data arrives. A successful
     * response replaces the whole object.
     */
    private WareAnalyseDetailModel detail = new WareAnalyseDetailModel();

    private WareAnalyseSkuAdapter skuAdapter;

    /**
     * Must run after initViews, because it writes to detailTimeView.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null) {
            Bundle bundle = intent.getExtras();
            itemId = bundle.getString("item_id");
            dataType = bundle.getString("datatype");
            fromTime = bundle.getString("fromtime");
            endTime = bundle.getString("endtime");
        }
        detailTimeView.setText(QuickEntryUtils.getTimeTextByTag(dataType, fromTime, endTime));
    }

    private void initViews() {
        detailTimeView = (TextView) findViewById(R.id.ware_analyse_details_time);
        wareNameView = (TextView) findViewById(R.id.ware_analyse_detail_ware_name);
        priceView = (TextView) findViewById(R.id.ware_analyse_detail_price);
        saleNumberView = (TextView) findViewById(R.id.ware_analyse_sale_numbers);
        listView = (ListView) findViewById(R.id.ware_analyse_detail_listview);
        picView = (ImageView) findViewById(R.id.ware_analyse_detail_pic);
        contentLayout = (LinearLayout) findViewById(R.id.ware_analyse_detail_content_layout);
        // INVISIBLE keeps the layout's space while the empty fields stay hidden. If the request
        // fails or never goes out, the content stays hidden.
        contentLayout.setVisibility(View.INVISIBLE);
        skuAdapter = new WareAnalyseSkuAdapter(this.detail.getSku_list(), this);
        listView.setAdapter(skuAdapter);
    }


    /**
     * Needs a user, a non-blank itemId, and either a non-blank dataType or both times. Otherwise
     * no request is sent.
     */
    private void requestDetail() {
        VolleyHttpManager volleyHttpManager = getVolleyHttpManager();
        volleyHttpManager.setVolleyHttpListener(this);
        User user = DataManager.getInstance(this).getUser();
        if (user != null && StringUtils.isNotBlank(itemId)
                && (StringUtils.isNotBlank(dataType) || StringUtils.isNotBlank(fromTime) && StringUtils.isNotBlank(endTime))) {
            volleyHttpManager.getHomeWareAnalyseDetailData(user.getVisit_id(), user.getNick(), itemId,
                    dataType, fromTime, endTime);
        }
    }


    /**
     * A blank title leaves whatever text the layout already shows. The cost is in hundredths and
     * may be a "min~max" range. For example, "1000~2500" is split at the "~" into 1000 and 2500,
     * and each is divided by 100 to give 10 and 25, which are formatted and joined with "~". A
     * blank cost or price shows "0.00".
     */
    private void bindDetail() {
        if (StringUtils.isNotBlank(detail.getTitle())) {
            wareNameView.setText(detail.getTitle());
        }
        if (StringUtils.isNotBlank(detail.getCost())) {
            if (detail.getCost().contains("~")) {
                String getPrice = detail.getCost().substring(0, detail.getCost().indexOf("~"));
                String getPrice1 = detail.getCost().substring(detail.getCost().indexOf("~") + 1, detail.getCost().length());
                AppLog.e("getPrice", getPrice + "-----------" + getPrice1);
                saleNumberView.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(getPrice) / 100) + "~" + NumberTextFormatter.formatFloatNumber(Double.valueOf(getPrice1) / 100));
            } else {
                saleNumberView.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(detail.getCost()) / 100));
            }

        } else {
            saleNumberView.setText("0.00");
        }
        if (StringUtils.isNotBlank(detail.getPrice())) {
            priceView.setText(StringUtils.textIsNull(NumberTextFormatter.formatFloatNumber(Double.valueOf(detail.getPrice()) / 100), "0.00"));
        } else {
            priceView.setText("0.00");
        }
        Glide.with(this)
                .load(detail.getPic_url())
                .placeholder(R.mipmap.load_image_loading)
                .crossFade()
                .into(picView);
    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_analyse_detail);

        //初始化标题栏
        initCommonToolBar();
        commonToolBar = getCommonToolBar();
        commonToolBar.setTitle("分析详情");
        commonToolBar.showLeftImageView();
        commonToolBar.setmListener(this);
        initViews();
        //处理intent传递的数据
        readIntentExtras();
        requestDetail();
    }


    @Override
    public void onHttpResponse(int what, Object object) {
        if (what == 108) {
            AppLog.e("WareAnalyseDetailActivity", object.toString());
            try {
                JSONObject json = new JSONObject(object.toString());
                if (json.getInt("state") == 200) {
                    if (json.getJSONObject("data") != null) {
                        // The parser returns a new model, so the adapter must be handed its new
                        // SKU list before the notify call. Otherwise the adapter would keep
                        // showing the old empty list.
                        detail = JsonModelParser.parseJsonHomeWareAnalyseDetailData(json.getJSONObject("data"));
                        contentLayout.setVisibility(View.VISIBLE);
                        bindDetail();
                        skuAdapter.setmDataLists(detail.getSku_list());
                        skuAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Any state other than 200 is passed to the base activity's common tip
                    // together with the server message.
                    showCommonTipByRequestState(json.getInt("state"), json.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Toast.makeText(this, getString(R.string.http_parse_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onHttpResponseFail(int what, HttpError errorInfo) {
        // Every failure shows the same toast, and the content stays invisible.
        Toast.makeText(this, getString(R.string.http_error_text), Toast.LENGTH_SHORT).show();
    }


    @Override
    public boolean onLeftImageListener() {
        // The toolbar's left image closes the screen. The other three toolbar callbacks do
        // nothing.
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
}
