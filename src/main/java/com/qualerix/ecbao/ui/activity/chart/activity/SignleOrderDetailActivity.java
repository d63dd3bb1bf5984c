/*
 * Shows the details of one order whose id arrives in the "tid" intent extra. onCreate binds the
 * views, sets up the toolbar and shows the empty placeholder panel instead of the content;
 * loadDetail then sends the request through HttpManager with a waiting dialog. On a success
 * response whose state is "200", data.result is parsed into SingleOrderDetail. showDetail fills
 * the header, receiver, goods and stock lists, totals and times, and only then is the content
 * panel made visible. Any other outcome leaves the placeholder showing, at most with a toast.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.os.Bundle;
import android.text.Spannable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.net.HttpManager;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderDetailAdapter;
import com.qualerix.ecbao.ui.activity.chart.adapter.OrderItemAdapter;
import com.qualerix.ecbao.ui.activity.chart.adapter.StockItemAdapter;
import com.qualerix.ecbao.ui.activity.chart.bean.SingleOrderDetail;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ExtendListView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.OrderParams;
import unnamed.DialogUtil;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;

public class SignleOrderDetailActivity extends BaseActivity implements CommonToolbarListener {
    /**
     * These fields are set by the generated ViewBinder during ButterKnife.bind. Butter Knife
     * cannot bind private fields, so they have package access.
     */
    @Bind(R.id.orderNumber)
    TextView orderNumber;
    @Bind(R.id.headTime)
    TextView headTime;
    @Bind(R.id.name)
    TextView name;
    @Bind(R.id.phoneNumber)
    TextView phoneNumber;
    @Bind(R.id.detailAddress)
    TextView detailAddress;
    @Bind(R.id.leaveMessage)
    TextView leaveMessage;
    @Bind(R.id.goodsListView)
    ExtendListView goodsListView;
    @Bind(R.id.carriage)
    TextView carriage;
    @Bind(R.id.sumMoney)
    TextView sumMoney;
    @Bind(R.id.sumNum)
    TextView sumNum;
    @Bind(R.id.dottoLine)
    ImageView dottoLine;
    @Bind(R.id.accessoryListView)
    ExtendListView accessoryListView;
    @Bind(R.id.extLin)
    LinearLayout extLin;
    @Bind(R.id.createTime)
    TextView createTime;
    @Bind(R.id.payTime)
    TextView payTime;
    @Bind(R.id.refund)
    TextView refund;
    /**
     * This field is not bound by Butter Knife; initViews takes it from the base activity's
     * getCommonToolBar.
     */
    CommonToolBar toolBar;
    @Bind(R.id.content_lin)
    LinearLayout contentLin;
    @Bind(R.id.content_no_value)
    LinearLayout contentNoValue;
    /**
     * Both adapters are replaced each time showDetail runs. accessoryAdapter stays null when the
     * order has no stock list.
     */
    StockItemAdapter accessoryAdapter;
    OrderItemAdapter goodsAdapter;


    /**
     * ButterKnife.bind must come after setContentView and before initViews, which uses the bound
     * list views. setContentVisible(false) keeps the placeholder up until a response is displayed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        ButterKnife.bind(this);
        initViews();
        setContentVisible(false);
        loadDetail();
    }

    /**
     * The request is started before the waiting dialog is shown, and both callbacks close the
     * dialog.
     */
    void loadDetail() {

        applyDetailData(getIntent().getStringExtra("tid"));
        DialogUtil.showWaittingDialog(this);
    }

    /**
     * Fills every section from one parsed order. Only the first entry of getItem() is read, so the
     * order needs at least one item; its ext list feeds the goods list and its stock list feeds
     * the accessory section. Anything thrown here reaches the catch in the success callback, so
     * the content panel stays hidden and a toast appears.
     */
    void showDetail(SingleOrderDetail detailBean) {
        orderNumber.setText(OrderParams.judgeString(detailBean.getTid()));
        showStatus(detailBean);
        name.setText(OrderParams.judgeString(detailBean.getReceiver_name()));
        phoneNumber.setText(OrderParams.judgeString(detailBean.getReceiver_mobile()));
        detailAddress.setText(OrderParams.judgeString(detailBean.getReceiver_address()));
        // An empty buyer message shows "buyer message: none" rather than a blank label.
        leaveMessage.setText(StringUtils.isEmpty(detailBean.getBuyer_message()) ? "买家留言:无" : "买家留言:" + detailBean.getBuyer_message());
        SingleOrderDetail.ItemBean itemBean = detailBean.getItem().get(0);
        List<SingleOrderDetail.ItemBean.ItemExtListBean> ext_items = itemBean.getItem_ext_list();
        List<SingleOrderDetail.ItemBean.StockListBean> accessoryItemBeans = itemBean.getStock_list();
        sumNum.setText("共" + itemBean.getSales_num() + "件商品， 合计： ");
        Spannable sumMoneyFormatter = NumberTextFormatter.formatAndSpannable(itemBean.getSum_payment() + "", 12);
        sumMoney.setText(sumMoneyFormatter);
        // The post fee is turned into a string and parsed as an int. Anything whose string form is
        // not a plain integer, such as null, throws NumberFormatException, which ends in the
        // callback's catch.
        carriage.setText("(含运费" + NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(itemBean.getPost_fee() + "")) + ")");
        goodsAdapter = new OrderItemAdapter(SignleOrderDetailActivity.this, ext_items);
        goodsListView.setAdapter(goodsAdapter);
        // A null stock list hides the whole extLin section, while an empty list still gets an
        // adapter.
        if (accessoryItemBeans != null) {
            accessoryAdapter = new StockItemAdapter(SignleOrderDetailActivity.this, accessoryItemBeans);
            accessoryListView.setAdapter(accessoryAdapter);
        } else {
            extLin.setVisibility(View.GONE);
        }
        createTime.setText("创建时间:  " + OrderParams.judgeString(detailBean.getCreated()));
        showTimes(detailBean);
    }

    /**
     * Exactly one of the content panel and the placeholder panel is visible at a time.
     */
    void setContentVisible(boolean isShowContent) {
        if (isShowContent) {
            contentLin.setVisibility(View.VISIBLE);
            contentNoValue.setVisibility(View.GONE);
        } else {
            contentLin.setVisibility(View.GONE);
            contentNoValue.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds the request parameters from the stored user's visit id and the order id, and logs
     * them before sending.
     */
    public void applyDetailData(String order_id) {
        Map<String, Object> map = OrderParams.getSingleOrderDetail(DataManager.getInstance(this).getUser().getVisit_id(), order_id);
        LogUtil.w("map", map.toString());
        HttpManager.getDefault().getEcbao("https://oa.ecbao.cn/dsb/appApi/appOrder/orderDetail", map, null, new Callback() {
            @Override
            public boolean fail(Object code, String msg) {
                DialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(Object code, String response) {
                DialogUtil.closeWaittingDialog();
                // A blank body only shows a "check your network connection" toast.
                if (!StringUtils.isBlank(response)) {
                    DialogUtil.closeWaittingDialog();
                    LogUtil.w("order-json", response);
                    try {
                        JSONObject jsonObject1 = new JSONObject(response);
                        // Any state other than "200" shows nothing and no toast. A missing "state"
                        // key throws JSONException, which ends in the catch below.
                        if (jsonObject1.getString("state").equals("200")) {
                            // optJSONObject returns null for a missing key, so a missing "data" or
                            // "result" surfaces as a NullPointerException on the next call. The
                            // catch below handles that too.
                            JSONObject jsonObject2 = jsonObject1.optJSONObject("data");
                            JSONObject jsonObject3 = jsonObject2.optJSONObject("result");
                            SingleOrderDetail detailBean = new Gson().fromJson(jsonObject3.toString(), new TypeToken<SingleOrderDetail>() {
                            }.getType());
                            showDetail(detailBean);
                            setContentVisible(true);
                        }
                    } catch (Exception e) {
                        DialogUtil.closeWaittingDialog();
                        e.printStackTrace();
                        Log.d("Exception", e.toString());
                        ToastUtil.show("网络异常");
                    }
                } else {
                    ToastUtil.show("请检查网络连接");
                }
            }
        }, String.class, "SINGLE_ORDER_DETAIL");
    }


    /**
     * Runs after ButterKnife.bind, because the list views it makes unfocusable are bound fields.
     * The toolbar listener sends the left image to onLeftImageListener.
     */
    void initViews() {
        toolBar = getCommonToolBar();
        toolBar.setTitle("订单详情");
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        orderNumber = (TextView) findViewById(R.id.orderNumber);
        accessoryListView.setFocusable(false);
        goodsListView.setFocusable(false);
    }

    /**
     * The header shows the text OrderDetailAdapter gives for the numeric status. A refund status
     * other than "" or "0" replaces it with the refund status text. A null refund status matches
     * neither string, so it is parsed and throws NumberFormatException.
     */
    void showStatus(SingleOrderDetail detailBean) {
        String headTime1 = OrderDetailAdapter.getStatus(Integer.parseInt(detailBean.getStatus()));
        headTime.setText(OrderParams.judgeString(headTime1));
        if ("0".equals(detailBean.getRefund_status()) || "".equals(detailBean.getRefund_status())) {
            OrderDetailAdapter.getStatus(Integer.parseInt(detailBean.getStatus()));
        } else {
            headTime.setText(OrderParams.judgeString(OrderDetailAdapter.getRefund_Status(Integer.parseInt(detailBean.getRefund_status()))));
        }
    }

    /**
     * Pay time is always shown. With no refund status ("" or "0"), status "7" adds the completion
     * time and "8" adds the refund time, both taken from gmtModified; any other status leaves the
     * refund line's visibility unchanged. With any other refund status, the refund time is shown.
     */
    void showTimes(SingleOrderDetail detailBean) {

        if ("".equals(detailBean.getRefund_status()) || "0".equals(detailBean.getRefund_status())) {
            if ("7".equals(detailBean.getStatus())) {
                payTime.setVisibility(View.VISIBLE);
                refund.setVisibility(View.VISIBLE);
                payTime.setVisibility(View.VISIBLE);
                refund.setVisibility(View.VISIBLE);
                payTime.setText("付款时间:  " + OrderParams.judgeString(detailBean.getPay_time()));
                refund.setText("成交时间:  " + OrderParams.judgeString(detailBean.getGmtModified()));
            } else if ("8".equals(detailBean.getStatus())) {
                payTime.setVisibility(View.VISIBLE);
                refund.setVisibility(View.VISIBLE);
                payTime.setText("付款时间:  " + OrderParams.judgeString(detailBean.getPay_time()));
                refund.setText("退款时间:  " + OrderParams.judgeString(detailBean.getGmtModified()));
            } else {
                payTime.setVisibility(View.VISIBLE);
                payTime.setText("付款时间:  " + OrderParams.judgeString(detailBean.getPay_time()));
            }
        } else {
            payTime.setVisibility(View.VISIBLE);
            refund.setVisibility(View.VISIBLE);
            payTime.setText("付款时间:  " + OrderParams.judgeString(detailBean.getPay_time()));
            refund.setText("退款时间:  " + OrderParams.judgeString(detailBean.getGmtModified()));
        }
    }


    /**
     * The toolbar's left image closes the screen; the other three hooks do nothing and return
     * false.
     */
    @Override
    public boolean onLeftImageListener() {
        SignleOrderDetailActivity.this.finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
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
}
