/*
 * Shows the state of a request to join a company (pending, approved or rejected) and lets the user
 * act on it. onCreate binds the views, sets up the toolbar and calls initData. initData reads the
 * status and an ApplyCompany extra from the launching Intent and hands them to showStatus, which
 * fills the views and sets btn's label. onClick reads that label back to choose its action, so the
 * label strings are shared state between showStatus and onClick. Cancelling a pending request goes
 * through a confirmation dialog to delApplication, and the server's response code decides the next
 * screen.
 */
package com.qualerix.ecbao.ui.activity.joincompany.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.NewLoginByPhoneActivity;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.joincompany.bean.ApplyCompany;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.weidiget.ConfirmDialog2;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserApi3;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.SpUtils;
import unnamed.StringUtils;

public class ApplyStatuActivity extends BaseActivity implements CommonToolbarListener {
    @Bind(R.id.status)
    TextView statstatusus;

    @Bind(R.id.imageView)
    ImageView imageView;

    @Bind(R.id.name)
    TextView name;

    @Bind(R.id.applyCompany)
    TextView applyCompany;

    @Bind(R.id.applyReason)
    TextView applyReason;

    @Bind(R.id.linearMultyContent)
    LinearLayout linearMultyContent;

    @Bind(R.id.successInfo)
    TextView successInfo;

    @Bind(R.id.btn)
    Button btn;

    @Bind(R.id.successLinear)
    LinearLayout successLinear;

    /**
     * Status codes are 1 for pending, approvedStatus (2) for approved and 3 for rejected.
     * approvedStatus must stay a compile-time constant, because showStatus and initData use it as
     * a switch case label.
     */
    public final int approvedStatus = 2;            //审核通过
    private int status;
    /**
     * These three strings are both shown on btn and compared in onClick, so editing one changes
     * the text and the matching together.
     */
    private final String cancelText = "取消申请";
    private final String homeText = "进入主页";
    private final String backToLoginText = "返回登入";
    ApplyCompany applyInfo;         //申请审核信息

    void initToolBar() {
        CommonToolBar commonToolBar = getCommonToolBar();
        // setCommListener(this) routes toolbar taps to the CommonToolbarListener methods at the
        // end of this class.
        setCommListener(this);
        commonToolBar.showLeftImageView();
        commonToolBar.setTitle("审核状态");
    }

    /**
     * Pending and rejected show linearMultyContent with the name, company and reason, and hide
     * successLinear. Approved does the reverse and leaves those text views untouched, which is why
     * it accepts nulls. Any other status matches no case and leaves the views as the layout
     * declares them.
     */
    void showStatus(int status, String name1, String companyName, String reason) {
        switch (status) {
            case 1:  //待审核
                successLinear.setVisibility(View.INVISIBLE);
                linearMultyContent.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_37);
                btn.setText(cancelText);
                statstatusus.setText("待审核");
                name.setText("姓名/昵称: " + name1);
                applyCompany.setText("申请加入公司: " + companyName);
                applyReason.setText(reason);
                break;
            case approvedStatus: //审核通过
                successLinear.setVisibility(View.VISIBLE);
                linearMultyContent.setVisibility(View.INVISIBLE);
                imageView.setImageResource(R.mipmap.icon_38);
                btn.setText(homeText);
                statstatusus.setText("审核通过");
                break;
            case 3: //审核不通过
                successLinear.setVisibility(View.INVISIBLE);
                linearMultyContent.setVisibility(View.VISIBLE);
                imageView.setImageResource(R.mipmap.icon_39);
                btn.setText(backToLoginText);
                statstatusus.setText("待审核");
                name.setText("姓名/昵称: " + name1);
                applyCompany.setText("申请加入公司: " + companyName);
                statstatusus.setText("审核不通过");
                applyReason.setText(reason);
                break;
        }
    }

    void initData() {
        // This local variable shadows the field. A missing extra defaults to 1, so the screen
        // opens as pending. For an unlisted value such as 5, no case runs, the field keeps 0 and
        // showStatus is never called.
        int status = getIntent().getIntExtra("status", 1);
        // applyInfo later supplies the visit id that the cancel path in onClick sends to
        // delApplication.
        applyInfo = getIntent().getParcelableExtra("applyInfo");
        switch (status) {
            case 1:  //待审核
                this.status = 1;
                showStatus(this.status, applyInfo.getUserName(), applyInfo.getVisitName(), applyInfo.getRemark());
                break;
            // For approved, showStatus needs no applyInfo fields, and btn's label decides what
            // onClick does.
            case approvedStatus: //审核通过
                this.status = approvedStatus;
                showStatus(this.status, null, null, null);
                break;
            case 3: //审核不通过
                this.status = 3;
                showStatus(this.status, applyInfo.getUserName(), applyInfo.getVisitName(), applyInfo.getRemark());
                break;
        }
    }

    /**
     * 删除，取消申请
     */
    public void delApplication(String applicationId) {
        Log.i("ApplyStatuActivity", "visit_id:" + applicationId + "  user_id:" + SpUtils.getString(ApplyStatuActivity.this, "user_id"));
        UserApi3.getIns().delApplication(applicationId, SpUtils.getString(ApplyStatuActivity.this, "user_id"), new Callback<String>() {
            @Override
            public boolean fail(String message, String error) {
                // fail only returns false, so this callback shows nothing to the user when the
                // request fails.
                return false;
            }

            @Override
            public void successful(String url, String response) {
                LogUtil.w("delApplication", response);
                // A blank body is treated as an HTTP error and reported with the http_error_text
                // string.
                if (StringUtils.isBlank(response)) {
                    ToastUtil.show(getResources().getString(R.string.http_error_text));
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The code field picks the outcome. 0 and 10017 go to NewLoginByPhoneActivity,
                    // and 10016 goes to JoinCompanyActivity; each of these finishes this screen.
                    // 010 and 007 only show a toast, and any other code does nothing. For example,
                    // {"code":"10016"} opens JoinCompanyActivity, shows 取消成功 and closes this
                    // activity.
                    if (jsonObject.getString("code").equals("0")) {
                        ToastUtil.show("该申请管理员已拒绝,跳转至登陆界面");
                        jumpToActivity(NewLoginByPhoneActivity.class);
                        finish();
                    } else if (jsonObject.getString("code").equals("10016")) {
                        jumpToActivity(JoinCompanyActivity.class);
                        ToastUtil.show("取消成功");
                        finish();
                    } else if (jsonObject.getString("code").equals("10017")) {
                        ToastUtil.show("该申请管理员已同意,跳转至登录界面");
                        jumpToActivity(NewLoginByPhoneActivity.class);
                        finish();
                    } else if (jsonObject.getString("code").equals("010")) {
                        ToastUtil.show("查询数据为空");
                    } else if (jsonObject.getString("code").equals("007")) {
                        ToastUtil.show("数据库异常");
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, or has no code field, throws; the trace is printed
                    // and the screen stays as it is.
                    e.printStackTrace();
                }
            }
        }, String.class);
    }

    @OnClick(R.id.btn)
    public void onClick() {
        String text = btn.getText().toString().trim();
        // The action is chosen by matching btn's visible label against the label constants. Any
        // label other than backToLoginText and homeText opens the cancel-confirmation dialog.
        if (backToLoginText.equals(text)) {
            // A rejected user goes to JoinCompanyActivity, and finish removes this screen from the
            // back stack.
            Intent intent = new Intent(this, JoinCompanyActivity.class);
            startActivity(intent);
            finish();
        } else if (homeText.equals(text)) {
            // An approved user is sent to NewLoginByPhoneActivity, and this screen is finished.
            jumpToActivity(NewLoginByPhoneActivity.class);
            finish();
        } else {
            final ConfirmDialog2 dialog = new ConfirmDialog2(this, "是否确认取消申请", "", "确定", "取消", "");
            dialog.show();
            dialog.setClicklistener(new ConfirmDialog2.ConfirmCallback() {
                @Override
                public void doCancel() {
                    dialog.dismiss();
                }

                @Override
                public void doConfirm(String numName) {
                    // The dialog is dismissed before the request starts, and the visit id becomes
                    // a string by concatenation with an empty string.
                    dialog.dismiss();
                    delApplication(applyInfo.getVisitId() + "");
                }
            });

        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must follow setContentView so the ids can be found. Both must come
        // before initToolBar and initData, which use the bound views.
        setContentView(R.layout.applystatus);
        ButterKnife.bind(this);
        initToolBar();
        initData();
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onLeftImageListener() {
        // The toolbar's left image opens NewLoginByPhoneActivity instead of returning to the
        // previous screen, then finishes this one.
        this.jumpToActivity(NewLoginByPhoneActivity.class);
        finish();
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    /**
     * super.onKeyDown is not called, so every key press, back included, is reported as unhandled
     * and skips the Activity's default key processing.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }
}
