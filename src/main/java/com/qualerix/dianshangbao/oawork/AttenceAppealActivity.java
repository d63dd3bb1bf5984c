/*
 * Files an attendance appeal for one record. onCreate reads the record's id, status, type and list
 * position from the extras and shows the status as text. The toolbar's right text runs submit,
 * which checks the reason and sends one flow record through FieldPersonnelPresenter. The presenter
 * answers through getAppealInfo, which on success broadcasts the row position so the list can
 * update it, then closes the screen.
 */
package com.qualerix.dianshangbao.oawork;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.manage.datamanage.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.my.baselibrary.weidiget.toolbar.CommonToolBars;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;
import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.view.AppealInfoView;
import com.qualerix.hrm.library.bean.FlowInfoBean;
import com.qualerix.hrm.library.bean.MultipleBean;
import com.qualerix.hrm.library.presenter.FieldPersonnelPresenter;

import java.util.ArrayList;
import java.util.List;

import unnamed.DataUpdateBroadcaster;
import unnamed.LoadingDialogHelper2;
import unnamed.ToastUtil;

/**
 * 考勤申诉：对一条考勤记录（extra "rid"，状态 "theme"，记录类型 "recordType"）写明理由后提交；
 * 提交成功后广播 "appeal,pos"，列表把该行标为待处理
 */
public class AttenceAppealActivity extends BaseActivity implements AppealInfoView, ToolbarListener {
    /**
     * The flow template of attendance appeals.
     */
    private static final String FLOW_TPL_APPEAL = "appeal";

    /**
     * Created in onCreate with this activity as its view, so getAppealInfo is the path its answer
     * takes back.
     */
    private FieldPersonnelPresenter fieldPersonnelPresenter;
    private EditText appealContent;
    private User user;
    private String recordId;
    private String theme;
    private String recordType;
    /**
     * The position of the appealed row in the calling list; it is -1 when the extra is absent.
     */
    private int pos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence_appeal);
        CommonToolBars bars = getCommonToolBar();
        bars.setmListener(this);
        bars.setTitle("考勤申诉");
        bars.showLeftImageView();
        bars.setrightTitle("提交");
        bars.showRightTextView();

        Bundle bundle = getIntent().getExtras();
        recordId = bundle.getString("rid");
        theme = bundle.getString("theme");
        recordType = bundle.getString("recordType");
        // getExtras() is used without a null check, so this screen needs to be started with a
        // Bundle.
        pos = bundle.getInt("pos", -1);
        ((TextView) findViewById(R.id.appeal_record)).setText("申诉记录：" + statusName(theme));
        appealContent = (EditText) findViewById(R.id.appeal_content);
        user = DataManager.getInstance(this).getUser();
        fieldPersonnelPresenter = new FieldPersonnelPresenter(this);
    }

    /**
     * Maps the record status to a label: "0" not signed in, "1" not signed out, "2" late, "3" left
     * early. Any other value, null included, gives the generic attendance-exception label.
     */
    private String statusName(String status) {
        if ("0".equals(status)) {
            return "未签到";
        } else if ("1".equals(status)) {
            return "未签退";
        } else if ("2".equals(status)) {
            return "迟到";
        } else if ("3".equals(status)) {
            return "早退";
        }
        return "考勤异常";
    }

    private void submit() {
        // The reason is trimmed first, so input made only of spaces counts as empty and is
        // rejected before any request.
        String content = appealContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.show("申诉理由不能为空!");
            return;
        }
        FlowInfoBean flowInfo = new FlowInfoBean();
        flowInfo.setContent(content);
        flowInfo.setFlowType(FLOW_TPL_APPEAL);
        MultipleBean record = new MultipleBean();
        record.setRecordId(recordId);
        record.setRecordType(recordType);
        record.setTheme(theme);
        // The same status value is sent both as the theme and as the sign-appeal type.
        record.setSignAppealType(theme);
        List<MultipleBean> records = new ArrayList<>();
        records.add(record);
        LoadingDialogHelper2.showWaittingDialog(this);
        // The flow type is given twice, inside flowInfo and as its own argument, and both use the
        // appeal template.
        fieldPersonnelPresenter.addFlowInfo(user.getUser_id(), FLOW_TPL_APPEAL, flowInfo, records);
    }

    @Override
    public void getAppealInfo(String info) {
        // Only the exact string "0" counts as success; any other value, null included, shows the
        // failure toast and keeps the screen open so the user can retry.
        if ("0".equals(info)) {
            ToastUtil.show("申诉已提交");
            // The broadcast payload is "appeal," plus the row position; for pos 3 it is
            // "appeal,3". With no pos extra it becomes "appeal,-1".
            DataUpdateBroadcaster.getIns().notifyPUpdate("appeal," + pos);
            finish();
        } else {
            ToastUtil.show("申诉提交失败");
        }
    }

    @Override
    public boolean onLeftImageListener() {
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
        // The right toolbar text, labelled submit in onCreate, is the only trigger for sending the
        // appeal.
        submit();
        return false;
    }
}
