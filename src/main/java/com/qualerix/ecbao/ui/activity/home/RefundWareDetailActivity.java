/*
 * Shows refund details for one ware: its name, cost, price, picture and a list of its SKUs. The
 * item id and time filter come from intent extras, and onCreate then sends a single
 * WareDetailRequest. A response tagged 114 is parsed into a RefundWareDetailModel; its fields are
 * bound to the views and its SKU list replaces the adapter's data. The content layout stays
 * invisible until the first successful response, so a failed or unsent request leaves the content
 * hidden.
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
import com.qualerix.ecbao.core.model.RefundWareDetailModel;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.bumptech.glide.Glide;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.JsonModelParser;
import unnamed.HttpCallback;
import unnamed.VolleyHttpManager;
import unnamed.WareDetailRequest;
import unnamed.QuickEntryUtils;
import unnamed.RefundWareSkuAdapter;
import unnamed.AppLog;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.HttpError;

public class RefundWareDetailActivity extends BaseActivity implements CommonToolbarListener,HttpCallback{

    private ListView listView;

    private CommonToolBar toolBar;

    private TextView timeText;

    private TextView wareNameText,priceText,saleNumbersText;

    private ImageView picView;

    private LinearLayout contentLayout;

    private RefundWareSkuAdapter adapter;

    /**
     * Starts as an empty model so the adapter can be built with its SKU list before any data
     * arrives; each successful response replaces the whole object.
     */
    private RefundWareDetailModel detailModel = new RefundWareDetailModel();

    /**
     * These defaults stay in place only when the intent has no extras; otherwise each field is
     * overwritten with the matching extra.
     */
    private String itemId="",dataType = "0",fromTime = "",endTime = "";

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund_ware_detail);

        initCommonToolBar();
        toolBar = getCommonToolBar();

        toolBar.setTitle("商品退款详情");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);

        initViews();
        // Called after initViews because it writes timeText; requestDetail runs after it so that
        // the request uses the extras.
        readIntentArgs();
        requestDetail();
    }

    private void readIntentArgs() {

        Intent intent = getIntent();
        if(intent!=null&&intent.getExtras()!=null){
            Bundle args = intent.getExtras();
            //ware detail need args
            itemId = args.getString("item_id");
            dataType = args.getString("datatype");
            fromTime = args.getString("fromtime");
            endTime = args.getString("endtime");
        }
        // Set even without extras, in which case the label is built from the defaults "0", "" and
        // "".
        timeText.setText(QuickEntryUtils.getTimeTextByTag(dataType,fromTime,endTime));

    }

    private void initViews(){

        timeText = (TextView) findViewById(R.id.ware_analyse_details_time);
        wareNameText = (TextView) findViewById(R.id.ware_analyse_detail_ware_name);
        priceText = (TextView) findViewById(R.id.ware_analyse_detail_price);
        saleNumbersText = (TextView) findViewById(R.id.ware_analyse_sale_numbers);

        listView = (ListView) findViewById(R.id.ware_analyse_detail_listview);

        picView = (ImageView) findViewById(R.id.ware_analyse_detail_pic);

        contentLayout = (LinearLayout) findViewById(R.id.ware_analyse_detail_content_layout);
        contentLayout.setVisibility(View.INVISIBLE);

        adapter = new RefundWareSkuAdapter(detailModel.getSku_list(),this);
        listView.setAdapter(adapter);

    }

    /**
     * Sends only when there is a stored user, a non-blank item id, and either a date type or both
     * dates. Otherwise nothing is sent, no callback arrives and the content stays invisible.
     */
    private void requestDetail(){
        VolleyHttpManager httpManager = getVolleyHttpManager();
        httpManager.setVolleyHttpListener(this);

        User user = DataManager.getInstance(this).getUser();
        if (user != null) {
            if (StringUtils.isNotBlank(itemId)&&
                    (StringUtils.isNotBlank(dataType)||(StringUtils.isNotBlank(fromTime)&&StringUtils.isNotBlank(endTime)))) {

                WareDetailRequest request =new WareDetailRequest(
                        this,
                        user.getVisit_id(),
                        user.getNick(),
                        itemId,
                        dataType,
                        fromTime,
                        endTime
                );

                httpManager.sendGetRequestForJsonObject(request);
            }
        }
    }

    @Override
    public void onHttpResponse(int requestTag, Object result) {

        // 114: refund ware detail request
        if(requestTag== 114){

            AppLog.e("RefundWareDetailActivity",result.toString());
            try{
                JSONObject objJson = new JSONObject(result.toString());
                if (objJson.getInt("state") == 200) {
                    if(objJson.getJSONObject("data")!=null){

                        // The parser returns a new model, so the adapter keeps the old SKU list
                        // until setmDataLists hands it the new one below.
                        detailModel = JsonModelParser.parseJsonRefundWareSkuData(objJson.getJSONObject("data"));
                        contentLayout.setVisibility(View.VISIBLE);
                        bindData();
                        adapter.setmDataLists(detailModel.getSku_list());
                        adapter.notifyDataSetChanged();
                    }

                }else {
                    // Other states show the server's message through the base activity's tip and
                    // leave the content hidden if it was not shown before.
                    showCommonTipByRequestState(objJson.getInt("state"), objJson.getString("message"));

                }


            }catch (JSONException e){
                e.printStackTrace();
                Toast.makeText(this,getString(R.string.http_parse_error),Toast.LENGTH_SHORT).show();
            }

        }
    }

    @Override
    public void onHttpResponseFail(int requestTag, HttpError error) {

        // Failures only show a toast: nothing is retried, and any content already shown stays.
        Toast.makeText(this,getString(R.string.http_error_text),Toast.LENGTH_SHORT).show();
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    /**
     * Amounts arrive as strings and are divided by 100 before formatting; a blank cost or price
     * shows "0.00".
     */
    private void bindData() {

        if(StringUtils.isNotBlank(detailModel.getTitle()))
            wareNameText.setText(detailModel.getTitle());

        if(StringUtils.isNotBlank(detailModel.getCost())){
            // A cost containing "~" is a range: the text before the first "~" is the low end and
            // the rest is the high end. For example, "1000~2500" yields 10.0 and 25.0, each
            // formatted and joined with "~".
            if(detailModel.getCost().contains("~")) {
                String costOne = detailModel.getCost().substring(0,detailModel.getCost().indexOf("~"));
                String costTwo = detailModel.getCost().substring(detailModel.getCost().indexOf("~")+1,detailModel.getCost().length());
                AppLog.e("getPrice",costOne+"-----------"+costTwo);
                saleNumbersText.setText(NumberTextFormatter.formatFloatNumber((Double.valueOf(costOne) / 100))+"~"+NumberTextFormatter.formatFloatNumber((Double.valueOf(costTwo) / 100)));
            }else {
                saleNumbersText.setText(NumberTextFormatter.formatFloatNumber((Double.valueOf(detailModel.getCost()) / 100)));
            }
        }else {
            saleNumbersText.setText("0.00");
        }

        if(StringUtils.isNotBlank(detailModel.getPrice())) {
            // For example, a price of "1999" is formatted from 19.99; textIsNull is given "0.00"
            // as its fallback text.
            priceText.setText(StringUtils.textIsNull(NumberTextFormatter.formatFloatNumber(Double.valueOf(detailModel.getPrice()) / 100), "0.00"));
        }else {
            priceText.setText("0.00");
        }

        // Glide shows the loading placeholder until the picture at pic_url has loaded, then
        // cross-fades it in.
        Glide.with(this).load(detailModel.getPic_url())
                .placeholder(R.mipmap.load_image_loading)
                .crossFade()
                .into(picView);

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
