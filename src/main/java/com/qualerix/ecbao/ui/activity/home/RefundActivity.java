/*
 * Shows the refund amount screen: a total label, a time-range label and a content frame that two
 * mode buttons switch between a store fragment and a ware fragment. The filter state (dateType,
 * startTime, endTime, storeId and the store list) is held in this activity. The toolbar's right
 * icon opens a PickConditionDialog whose confirm callback writes back into that state, rebuilds
 * the time label and then calls the registered DataRequestListener. bindView takes a summed amount
 * string, shows it divided by 100 and refreshes the time text.
 */
package com.qualerix.ecbao.ui.activity.home;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.fragment.RefundByStoreFragment;
import com.qualerix.ecbao.ui.fragment.RefundByWareFragment;
import com.qualerix.ecbao.ui.widget.dialog.PickConditionDialog;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import java.util.ArrayList;
import java.util.Date;

import unnamed.QuickEntryUtils;
import unnamed.StringUtils;
import unnamed.NumberTextFormatter;
import unnamed.DateUtils;

public class RefundActivity extends BaseActivity implements View.OnClickListener,CommonToolbarListener {

    private CommonToolBar toolBar;

    /**
     * Holds either a numeric date code as a string or "defined" for a custom range;
     * onRightImageListener turns it back into an int, so it must hold one of these two forms.
     */
    public String dateType = "0";
    /**
     * Filled only for a "defined" range, through DateUtils.dateFormatYYYYmmdd; choosing any preset
     * date code resets both to empty.
     */
    public   String startTime = "",endTime = "";
    public  String type = "refund";
    /**
     * Replaced by the dialog's keyword when that keyword is not blank; a blank keyword keeps the
     * previous value.
     */
    public  String storeId = "0";
    /**
     * Passed to the next PickConditionDialog together with the current code; both are null again
     * once a preset code is chosen.
     */
    private Date startDate,endDate;

    private TextView totalValueText,timeText;

    private ImageView listModeBtn,chartModeBtn;

    private FrameLayout contentLayout;

    /**
     * Store list handed to the dialog and replaced by whatever list its confirm callback returns.
     */
    private ArrayList<Store> stores = new ArrayList<Store>();

    private String searchKey = "";

    /**
     * Both fragments are created once in initViews and reused on every mode switch, so each toggle
     * shows the same instance again.
     */
    private RefundByStoreFragment storeFragment = null;
    private RefundByWareFragment wareFragment = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refund);

        // Every store is marked with setState(true) before the list ever reaches the dialog.
        stores = DataManager.getInstance(this).getStoreManager().getStoreArrayList();
        for(int i=0;i<stores.size();i++){
            stores.get(i).setState(true);
        }
        initViews();

        setStatusBarImageRes(R.mipmap.status_bg_2);

    }

    private void initViews() {
        initCommonToolBar();
        toolBar = getCommonToolBar();
        toolBar.getNaviView().setBackgroundColor(getResources().getColor(R.color.seed_zhi_alpha));
        toolBar.setTitle("退款金额");
        toolBar.showLeftImageView();
        toolBar.replaceRightImageView(R.mipmap.pick_condition);
        toolBar.showRightImageView();
        toolBar.setmListener(this);

        timeText = (TextView) findViewById(R.id.refund_time);
        totalValueText = (TextView) findViewById(R.id.refund_totla_value);
        listModeBtn = (ImageView) findViewById(R.id.refund_content_by_list_btn);
        chartModeBtn = (ImageView) findViewById(R.id.refund_content_by_chart_btn);

        listModeBtn.setOnClickListener(this);
        chartModeBtn.setOnClickListener(this);

        // Shows a zero total until bindView receives an amount.
        totalValueText.setText(NumberTextFormatter.formatAndSpannable(0.0,13));

        contentLayout = (FrameLayout) findViewById(R.id.refund_content);
        storeFragment = RefundByStoreFragment.newInstance();
        wareFragment = RefundByWareFragment.newInstance();
        // The store fragment is shown first, which matches the chart button being marked active
        // below; onClick relies on this pairing to know which fragment is on screen.
        switchView(R.id.refund_content,storeFragment);

        chartModeBtn.setActivated(true);

    }

    /**
     * Parses summoney with Double.valueOf, so it must be a numeric string. For example, "12345"
     * ends up displayed as formatAndSpannable(123.45, 13), because the last setText, using the
     * value divided by 100, is what stays on screen.
     */
    public void bindView(String summoney){

        totalValueText.setText(NumberTextFormatter.formatAndSpannable(Double.valueOf(summoney),13));
        timeText.setText(QuickEntryUtils.getTimeTextByTag(dateType, startTime, endTime));

        double price =Double.valueOf(summoney) / 100;/** 退款金额*/
        totalValueText.setText(NumberTextFormatter.formatAndSpannable(price,13));

    }


    /**
     * Single listener slot; a later setOnFragmentListener call replaces the earlier listener. The
     * confirm callback calls requestData on it, so one must be registered before a condition is
     * confirmed.
     */
    private DataRequestListener fragmentListener = null;
    public void setOnFragmentListener(DataRequestListener fragmentListener){
        this.fragmentListener = fragmentListener;
    }
    public DataRequestListener getOnFragmentListener(){
        return this.fragmentListener;
    }
    public interface DataRequestListener{
        public void requestData();
    }


    @Override
    public void onClick(View v) {
        // Each button swaps the fragment only when it is not already active, so tapping the active
        // mode does nothing. The chart button shows the store fragment and the list button shows
        // the ware fragment.
        switch (v.getId()) {
            case R.id.refund_content_by_chart_btn:
                if (!chartModeBtn.isActivated()){
                    listModeBtn.setActivated(false);
                    chartModeBtn.setActivated(true);

                    switchView(R.id.refund_content,storeFragment);
                }
                break;
            case R.id.refund_content_by_list_btn:
                if (!listModeBtn.isActivated()){
                    chartModeBtn.setActivated(false);
                    listModeBtn.setActivated(true);
                    switchView(R.id.refund_content,wareFragment);
                }
                break;
        }
    }

    @Override
    public boolean onLeftImageListener() {
        // Sets the exit animation pair, then closes the screen.
        overridePendingTransition(R.anim.tarnslate_int_from_left,R.anim.push_out);
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {

        // -2 marks a user-defined time range
        int code ;
        if (dateType.equals("defined")){
            code = -2;
        }else{
            // A preset such as "7" is parsed to 7 and handed to the dialog along with the stored
            // start and end dates.
            code = Integer.valueOf(dateType);
        }

        PickConditionDialog conditionDialog = new PickConditionDialog(this, stores, timeText, startDate, endDate, code);
        conditionDialog.setListener(new PickConditionDialog.ConditionPickCallBack() {
            @Override
            public void confirmListener(ArrayList<Store> stores, String keyword,int dateCode, Date startDate, Date endDate) {
                RefundActivity.this.stores = stores;

                if (StringUtils.isNotBlank(keyword))
                    RefundActivity.this.storeId = keyword;

                // A preset code drops any earlier custom range, so stale dates are neither shown
                // nor passed on; -2 instead stores the chosen dates and their formatted strings.
                if (dateCode!=-2){
                    dateType = String.valueOf(dateCode);
                    RefundActivity.this.startDate = null;
                    RefundActivity.this.endDate = null;
                    RefundActivity.this.startTime = "";
                    RefundActivity.this.endTime = "";

                }else{
                    dateType = "defined";
                    RefundActivity.this.startDate = startDate;
                    RefundActivity.this.endDate = endDate;

                    RefundActivity.this.startTime = DateUtils.dateFormatYYYYmmdd(RefundActivity.this.startDate);
                    RefundActivity.this.endTime = DateUtils.dateFormatYYYYmmdd(RefundActivity.this.endDate);
                }

                // The label is rebuilt from the new state before the data request, so it always
                // matches the filter being requested.
                RefundActivity.this.timeText.setText(QuickEntryUtils.getTimeTextByTag(RefundActivity.this.dateType, RefundActivity.this.startTime, RefundActivity.this.endTime));

                /** to refresh the data*/
                fragmentListener.requestData();

            }
        });

        conditionDialog.show();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
