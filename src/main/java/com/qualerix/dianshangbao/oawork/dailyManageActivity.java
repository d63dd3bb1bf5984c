/*
 * Menu for work reports. Three entries open WriteDailyActivity to write a daily, weekly or monthly
 * report, and a fourth opens WorkreportActivity to read them. All four views share one click
 * handler that switches on the view id, and writeReport builds the Bundle for the three writing
 * entries.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.view.View;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.oawork.model.DailyCode;
import com.qualerix.ecbao.R;

/**
 * 工作汇报：写日报、周计划、月计划（WriteDailyActivity，"ribao" 为 1/2/3），或查看汇报（WorkreportActivity）
 */
public class dailyManageActivity extends BaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_daily_manage);
        baseInit();
        findViewById(R.id.daily_manage_write_day).setOnClickListener(this);
        findViewById(R.id.daily_manage_write_week).setOnClickListener(this);
        findViewById(R.id.daily_manage_write_month).setOnClickListener(this);
        findViewById(R.id.daily_manage_reports).setOnClickListener(this);
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        initTitle();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("工作汇报");
    }

    @Override
    public void onClick(View v) {
        // The case labels must be constant ids; an id not listed here falls to default and does
        // nothing.
        switch (v.getId()) {
            case R.id.daily_manage_write_day:
                writeReport(DailyCode.RIBAO);
                break;
            case R.id.daily_manage_write_week:
                writeReport(DailyCode.ZHOUBAO);
                break;
            case R.id.daily_manage_write_month:
                writeReport(DailyCode.YUEBAO);
                break;
            case R.id.daily_manage_reports:
                // 3 is the work-report message type, as MessageFragment passes it.
                Bundle bundle = new Bundle();
                bundle.putInt("type", 3);
                show(this, WorkreportActivity.class, bundle);
                break;
            default:
                break;
        }
    }

    /**
     * Passes the chosen DailyCode value under DailyCode.RIBAOKEY; WriteDailyActivity reads that
     * key to know which report form to show.
     */
    private void writeReport(int reportType) {
        Bundle bundle = new Bundle();
        bundle.putInt(DailyCode.RIBAOKEY, reportType);
        show(this, WriteDailyActivity.class, bundle);
    }
}
