/*
 * Shows a profit summary: a request for a shop and date range returns JSON whose "data.result"
 * object is parsed into a Profit and drawn as three grouped banners for overview, income and
 * expenses. The first load runs in onCreate. The toolbar's right button opens a filter dialog, and
 * its callback stores the chosen values and loads again. Only the shop id and the two dates are
 * sent with the request; the other filter values only round-trip through the dialog.
 */
package com.qualerix.ecbao.ui.activity.chart.activity;

import android.os.Bundle;
import android.util.Log;
import android.widget.LinearLayout;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.chart.bean.Profit;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.layout.BannerProfitLayout;
import com.qualerix.weidiget.layout.SettingGroup;
import com.qualerix.weidiget.layout.SettingItem;
import com.qualerix.weidiget.FilterDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ReportApi;
import unnamed.StringUtil;
import unnamed.ToastUtil;
import unnamed.DateUtil;
import unnamed.DialogUtil;
import unnamed.DateUtils;

public class ProfitCharActivity extends BaseActivity implements CommonToolbarListener {
    private CommonToolBar toolBar;

    private LinearLayout profitContainer;
    private User user;


    private String shopId = "0";
    private String ownerId = "0";
    /**
     * Start date is DateUtil.getDateBeforeToString(6), and the end date comes from
     * DateUtils.getCurrentData().
     */
    private String startDate = DateUtil.getDateBeforeToString(6);
    private String endDate = DateUtils.getCurrentData();
    /**
     * Passed in the same initData argument position where ProductSaleActivity passes its
     * channelId, and stored back from that position in the callback.
     */
    private String sortType = "2";
    private int filterType = 1;


    /**
     * Also looks up the profit container. It must run after setContentView and before any load,
     * because showProfit uses both the toolbar and the container.
     */
    private void initToolBar() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.showLeftImageView();
        toolBar.setTitle("利润表");
        toolBar.showRightImageView();
        toolBar.replaceRightImageView(R.mipmap.filtrate);

        profitContainer = (LinearLayout) findViewById(R.id.ly_profit);
    }

    /**
     * Clears the container first so each reload replaces the banners instead of stacking them. The
     * three groups hold four, two and three items, and the margin gets a percent sign added, so
     * "12.5" is shown as "12.5%".
     */
    private void showProfit(Profit profit) {

        profitContainer.removeAllViews();
        toolBar.setTitleTime("数据同步时间:" + profit.getSync_time());
        // 利润
        List<SettingItem> profitItemList = new ArrayList<>();
        profitItemList.add(new SettingItem(R.mipmap.profit_in, "总收入", profit.getTotal_income()));
        profitItemList.add(new SettingItem(R.mipmap.profit_out, "总支出", profit.getTotal_cost()));
        profitItemList.add(new SettingItem(R.mipmap.profit_num, "总利润", profit.getTotal_profit()));
        profitItemList.add(new SettingItem(R.mipmap.profit_rate, "利润率", profit.getProfit_margin() + "%"));
        SettingGroup profitGroup = new SettingGroup("利润概述", profitItemList);
        BannerProfitLayout profitRateLayout = new BannerProfitLayout(this, profitGroup, null);
        profitContainer.addView(profitRateLayout);


        // 收入
        List<SettingItem> incomeItemList = new ArrayList<>();
        incomeItemList.add(new SettingItem(R.mipmap.profit_sale, "销售额", profit.getSales_payment()));
        incomeItemList.add(new SettingItem(R.mipmap.profit_me, "自记账收入", profit.getBill_income()));
        SettingGroup incomeGroup = new SettingGroup("收入概述", incomeItemList);
        BannerProfitLayout incomeLayout = new BannerProfitLayout(this, incomeGroup, null);
        profitContainer.addView(incomeLayout);
        // 支出
        List<SettingItem> outcomeItemList = new ArrayList<>();
        outcomeItemList.add(new SettingItem(R.mipmap.profit_stock, "原材料成本", profit.getRaw_material()));
        outcomeItemList.add(new SettingItem(R.mipmap.profit_deal, "交易费用", profit.getTransaction_cost()));
        outcomeItemList.add(new SettingItem(R.mipmap.profit_me_out, "自记账支出", profit.getBill_cost()));
        SettingGroup outcomeGroup = new SettingGroup("支出概述", outcomeItemList);
        BannerProfitLayout outcomeGroupLayout = new BannerProfitLayout(this, outcomeGroup, null);
        profitContainer.addView(outcomeGroupLayout);

    }

    /**
     * Shows the waiting dialog, which both callbacks close. A blank response shows the HTTP error
     * string. Only JSONException is caught, and on it nothing is redrawn. The parameters shadow
     * the fields of the same names, and callers pass the fields in.
     */
    private void loadProfit(String shopId, String dateStart, String dateEnd) {
        DialogUtil.showWaittingDialog(this);
        User user = DataManager.getInstance(this).getUser();
        ReportApi.getIns().getProfit(user.getVisit_id(), user.getUser_id(), shopId, dateStart, dateEnd, new Callback<String>() {
            @Override
            public boolean fail(String returnCode, String returnValue) {
                DialogUtil.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String returnCode, String returnValue) {
                DialogUtil.closeWaittingDialog();
                if (StringUtil.isBlank(returnValue)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                } else {
                    Log.d("AiJu", returnValue);
                    try {
                        JSONObject jsonObject = new JSONObject(returnValue);
                        JSONObject data = jsonObject.getJSONObject("data");
                        JSONObject profitJson = data.getJSONObject("result");
                        Gson gson = new Gson();
                        // The "result" object is turned back into a string and deserialised into
                        // Profit through a TypeToken.
                        Profit profit = gson.fromJson(profitJson.toString(), new TypeToken<Profit>() {
                        }.getType());
                        showProfit(profit);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
        }, String.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chart);
        initToolBar();
        user = DataManager.getInstance(this).getUser();
        // The first load uses the default shop "0" and the default date range.
        loadProfit(shopId, startDate, endDate);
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
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        // The dialog opens with the current values, and the callback stores all six before
        // reloading, so the next time it opens it shows the last selection.
        FilterDialog filterDialog = new FilterDialog(this);
        filterDialog.setIsShowStatus(false);
        filterDialog.initData(shopId, ownerId, startDate, endDate, sortType, filterType);
        filterDialog.setCallBack(new FilterDialog.ReportCallBack() {
            @Override
            public void reportCallBack(String shopId, String ownerId, String startDate, String endDate, String sortType, int filterType) {
                ProfitCharActivity.this.shopId = shopId;
                ProfitCharActivity.this.ownerId = ownerId;
                ProfitCharActivity.this.startDate = startDate;
                ProfitCharActivity.this.endDate = endDate;
                ProfitCharActivity.this.sortType = sortType;
                ProfitCharActivity.this.filterType = filterType;

                // loadProfit shows its own waiting dialog, so the callback does not open one.
                loadProfit(shopId, startDate, endDate);
            }

        });
        filterDialog.show();
        return false;
    }

}
