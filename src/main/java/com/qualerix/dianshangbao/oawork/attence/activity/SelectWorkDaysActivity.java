/*
 * Shows the work-day list passed in under the workDays extra and hands it back through a static
 * listener when the user leaves with the toolbar's left image. initView must run before initData,
 * because initData sets the adapter on listView. On leaving, WorkDaysHelper turns the list into a
 * string, then turns that string into display text, and both go to the listener before finish.
 */
package com.qualerix.dianshangbao.oawork.attence.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.qualerix.dianshangbao.oawork.attence.bean.WorkDays;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import java.util.List;

import unnamed.WorkDaysAdapter;
import unnamed.WorkDaysHelper;

public class SelectWorkDaysActivity extends BaseActivity implements CommonToolbarListener {

    private CommonToolBar toolBar;
    private ListView listView;
    private WorkDaysAdapter adapter;
    private List<WorkDays> workDays;

    /**
     * Static, so every instance shares it; it has to be set through setOnGetWorkDaysListening
     * before the left image is tapped, since onLeftImageListener calls it directly.
     */
    static OnGetWorkDaysListener listener = null;

    public static void setOnGetWorkDaysListening(OnGetWorkDaysListener listening) {
        listener = listening;
    }

    void initView() {
        toolBar = this.getCommonToolBar();
        toolBar.setTitle(getResources().getString(R.string.attence_select_workdays));
        toolBar.showLeftImageView();
        toolBar.setmListener(this);
        listView = (ListView) findViewById(R.id.workDaysListView);
    }

    void initData() {
        // Expects a serializable List of WorkDays under "workDays"; the cast to List<WorkDays> is
        // unchecked, so its element type is not verified here.
        workDays = (List<WorkDays>) getIntent().getSerializableExtra("workDays");
        adapter = new WorkDaysAdapter(SelectWorkDaysActivity.this, workDays);
        listView.setAdapter(adapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_work_days);
        initView();
        initData();
    }

    @Override
    public boolean onLeftImageListener() {
        // The same string is sent to the listener and used to build the display text, so the two
        // values always describe the same list.
        String json = WorkDaysHelper.getStringByList(workDays);
        String text = WorkDaysHelper.getWorkDaysStringByString(json);
        listener.onGetWorkDays(text, json);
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

    public interface OnGetWorkDaysListener {
        /**
         * 通过监听获取选择的工作日
         *
         * @param text 文本显示
         * @param json 工作日列表转换成的字符串
         */
        void onGetWorkDays(String text, String json);
    }
}
