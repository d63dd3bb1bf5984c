/*
 * Shows a landscape, paged attendance detail table for the logged-in user for one month, which is
 * passed in the intent extra "month". initView creates the FieldPersonnelPresenter and requests
 * the first page. The presenter reports back through getMonthCountList, which either fills
 * ReportFormWeight or shows the empty image. The refresh and load-more callbacks from
 * ReportFormWeight reuse the same request and share the paging state held in page, flag and
 * isLoadMore.
 */
package com.qualerix.hrm.library.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.MonthCountListView;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.qualerix.hrm.library.bean.MonthCountListBean;
import com.qualerix.hrm.library.presenter.FieldPersonnelPresenter;
import com.qualerix.hrm.library.weiget.ReportFormWeight;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.LoadingDialogHelper2;
import unnamed.ToastUtil;

/**
 * 统计明细
 */

public class AttenceReportFormActivity extends BaseActivity implements View.OnClickListener, MonthCountListView {
    private ImageView ec_common_left_back;
    private TextView ec_common_navi_title;
    private ReportFormWeight report_view;
      //是否是加载更多
    private boolean flag = false;
    /**
     * The next page to request; it starts at 1 and is increased only after a non-empty result.
     */
    private int page = 1;
    private int pageSize = 20;

    private User user;
    private String month = "";
    private ImageView noImage;
  private FieldPersonnelPresenter fieldPersonnelPresenter;
    /**
     * Set once an empty page comes back; it blocks further load-more requests until a refresh
     * clears it.
     */
    private boolean isLoadMore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence_report_form);
        initView();
    }

      private void initView() {
        user = DataManager.getInstance(BaseApplication.getContext()).getUser();
          fieldPersonnelPresenter = new FieldPersonnelPresenter(this);
          month =  getIntent().getStringExtra("month");
         ec_common_left_back = (ImageView) findViewById(R.id.ec_common_left_back);
        ec_common_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ec_common_navi_title = (TextView) findViewById(R.id.ec_common_navi_title);
         ec_common_navi_title.setText("考勤统计");
        report_view = (ReportFormWeight) findViewById(R.id.report_view);
        noImage = (ImageView) findViewById(R.id.noImage);
          report_view.setiLoadMoreData(new ReportFormWeight.ILoadMoreData() {
              @Override
              public void loadMoreData() {
                  // When isLoadMore is set, no request is made; a toast says there are no more
                  // records, and the widget's loadOver ends the load-more state.
                  if (isLoadMore)
                  {
                      ToastUtil.show("没有更多记录了");
                       report_view.loadOver();
                  }else {
                      // flag set to true marks the result as a load-more page, so
                      // getMonthCountList keeps the table visible even if that page is empty.
                      flag = true;
                      fieldPersonnelPresenter.signMonthCountTable(user.getVisit_id(), user.getUser_id(), month, page, pageSize);
                  }
              }
          });
          report_view.setNoticeMessage(new ReportFormWeight.INoticeMessage() {
            @Override
            public void noticeMessage() {
                // A refresh resets all paging state and asks for page 1 again; for example, after
                // pages 1 and 2 have loaded, page goes from 3 back to 1.
                flag = false;
                page = 1;
                isLoadMore = false;
                fieldPersonnelPresenter.signMonthCountTable(user.getVisit_id(), user.getUser_id(), month, page, pageSize);
            }
        });
        // The waiting dialog is shown only for this first request, not for refresh or load-more.
        LoadingDialogHelper2.showWaittingDialog(this);
        fieldPersonnelPresenter.signMonthCountTable(user.getVisit_id(), user.getUser_id(), month, page, pageSize);
    }

    @Override
    protected void onResume() {
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE){
            //设置横屏显示
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.no_sign_li)
        {

        }else if (v.getId() == R.id.no_sign_out_li)
        {
            Intent intent = new Intent(this, AttenceStatisticsActivity.class);
            startActivity(intent);
        }else if (v.getId() == R.id.late_text_li)
        {

        }else if (v.getId() == R.id.leaveearly_li)
        {

        }
    }

    @Override
    public void getMonthCountList(MonthCountListBean bean) {
        // A null bean and an empty list are both treated as no more data.
        if (bean != null && bean.getMonthCountList().size() > 0)
        {
            noImage.setVisibility(View.GONE);
            report_view.setVisibility(View.VISIBLE);
            // page advances only on success, so after a first page of 20 rows the next load-more
            // asks for page 2.
            page++;
            report_view.setData(bean.getMonthCountList(),flag);
        }else
        {
            isLoadMore = true;
            report_view.loadOver();
            // An empty first load or refresh (flag false) shows the empty image, while an empty
            // load-more keeps the rows already shown.
            if (!flag)
            {
                noImage.setVisibility(View.VISIBLE);
                report_view.setVisibility(View.GONE);
            }else
            {
                noImage.setVisibility(View.GONE);
                report_view.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
