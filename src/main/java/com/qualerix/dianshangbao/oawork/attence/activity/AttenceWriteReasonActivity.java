/*
 * Collects a typed-in reason for arriving late, leaving early or asking for overtime, and hands it
 * back to the calling activity. readIntent takes type and time from the extras, initView picks the
 * title, hint and typeName from type, and the right toolbar text checks the input before finishing
 * with RESULT_OK. readIntent must run before initView, or type keeps its default of 1.
 */
package com.qualerix.dianshangbao.oawork.attence.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.ToastUtil;
import unnamed.StringUtils;

/**
 * 填写迟到、早退或加班申请理由
 */
public class AttenceWriteReasonActivity extends BaseActivity implements CommonToolbarListener{
    private CommonToolBar toolBar;
    /**
     * Any value other than 1 or 2, for example 3, is shown by initView as an overtime request.
     */
    private int type = 1;//1：迟到 2：早退
    /**
     * Only used in the empty-input toast; initView overwrites it to match type.
     */
    private String typeName = "迟到";
    private EditText reasonEdit;
    /**
     * Returned unchanged in the result Intent; stays 0 when the extras lack it.
     */
    private long time = 0;

    private void readIntent(){
        // Without extras, type keeps 1 and time keeps 0.
        if(this.getIntent() != null && this.getIntent().getExtras() != null){
            type = getIntent().getExtras().getInt("type",1);
            time = getIntent().getExtras().getLong("time",time);
        }
    }

    private void initView(){
        toolBar = this.getCommonToolBar();
        toolBar.showLeftImageView();
        toolBar.setrightTitle("确定");
        toolBar.showRightTextView();
        toolBar.setmListener(this);
        reasonEdit = (EditText) findViewById(R.id.attence_write_reason);
        if(type == 1){
            //是迟到需要填写理由
            toolBar.setTitle("迟到理由");
            typeName = "迟到";
            reasonEdit.setHint("请填写迟到理由");
        }
        else if(type == 2){
            toolBar.setTitle("早退理由");
            typeName = "早退";
            reasonEdit.setHint("请填写早退理由");
        }else{
            toolBar.setTitle("加班申请理由");
            typeName = "加班申请";
            reasonEdit.setHint("请填写加班申请理由");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence_write_reason);
        readIntent();
        initView();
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
        // The input is trimmed first, so text made only of spaces counts as blank: the toast
        // appears and the screen stays open.
        String str = reasonEdit.getText().toString().trim();
        if(StringUtils.isBlank(str)){
            //不能为空
            ToastUtil.show("请输入"+typeName+"理由!");
        }else{
            Intent intent = new Intent();
            // The caller gets back the trimmed text together with the time and type it passed in.
            intent.putExtra("result", str);
            intent.putExtra("time", time);
            intent.putExtra("type", type);
            setResult(RESULT_OK, intent);
            finish();
        }
        return false;
    }
}
