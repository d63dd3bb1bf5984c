/*
 * Shows a landscape attendance report table built from 1000 generated rows of thirteen text cells.
 * initView wires the title bar by hand and fills contentList through initDataList. It then hands
 * the PanelListLayout, a header ListView and a content ListView to MyPanelListAdapter, which lays
 * out the table. The content list allows multiple selection through a contextual action mode whose
 * bar shows how many rows are checked, and a plain tap shows a toast with the row position.
 * onResume switches the screen to landscape.
 */
package com.qualerix.hrm.library.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.activity.adapter.MyPanelListAdapter;
import com.qualerix.hrm.library.attence.activity.AttenceStatisticsActivity;
import com.my.baselibrary.base.BaseActivity;
import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sysu.zyb.panellistlibrary.PanelListLayout;

/**
 * 考勤报表
 */

public class AttenceReportAnctivity extends BaseActivity implements View.OnClickListener,ToolbarListener{
    private ImageView ec_common_left_back;
    private TextView ec_common_navi_title;
    private PanelListLayout pl_root;

    /**内容表格*/
    private ListView lv_content;

    /**头部表格*/
    private ListView id_lv_head;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attence_report_anctivity);
        initBar();
        initView();
    }

    private void initBar() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void initView() {
        // The back arrow and title are taken from the layout's own title bar views and wired here
        // directly.
        ec_common_left_back = (ImageView) findViewById(R.id.ec_common_left_back);
        ec_common_left_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ec_common_navi_title = (TextView) findViewById(R.id.ec_common_navi_title);
        ec_common_navi_title.setText("考勤统计");
        pl_root = (PanelListLayout) findViewById(R.id.id_pl_root);
        lv_content = (ListView) findViewById(R.id.id_lv_content);
        id_lv_head = (ListView) findViewById(R.id.id_lv_head);
        // MULTIPLE_MODAL starts the contextual action mode on a long press, and
        // MultiChoiceListener then tracks the checked rows.
        lv_content.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        lv_content.setMultiChoiceModeListener(new MultiChoiceListener());
        lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                Toast.makeText(AttenceReportAnctivity.this,
                        "你选中的position为：" + position, Toast.LENGTH_SHORT).show();

            }
        });
        // contentList is already created by its field initializer, and it must be filled here
        // before the adapter is built, because the adapter receives the list itself.
        initDataList();
        MyPanelListAdapter panelListAdapterWithFixedColumn = new MyPanelListAdapter(
                this, pl_root, id_lv_head, lv_content,
                R.layout.item_content ,contentList);
        panelListAdapterWithFixedColumn.initAdapter();
    }

    /**
     * 内容列表
     */
    private List<Map<String, String>> contentList = new ArrayList<>();

    /**
     * Builds rows 1 to 1000 (i runs while below 1001). Each row is a new HashMap keyed "1" through
     * "13"; for example, row 5 stores under key "1" the first-cell text with 5 embedded.
     */
    private void initDataList() {
        for (int i = 1; i < 1001; i++) {
            Map<String, String> map = new HashMap<>();

            map.put("1", "第" + i + "行第一个");
            map.put("2", "第" + i + "行第二个");
            map.put("3", "第" + i + "行第三个");
            map.put("4", "第" + i + "行第四个");
            map.put("5", "第" + i + "行第五个");
            map.put("6", "第" + i + "行第六个");
            map.put("7", "第" + i + "行第七个");
            map.put("8", "第" + i + "行第七个");
            map.put("9", "第" + i + "行第七个");
            map.put("10", "第" + i + "行第七个");
            map.put("11", "第" + i + "行第七个");
            map.put("12", "第" + i + "行第七个");
            map.put("13", "第" + i + "行第七个");
            contentList.add(map);
        }
    }

    /**
     * Drives the contextual action bar for multi-selection. It inflates the menu and a custom
     * count view when the mode starts, updates the count on each check change, and clears the
     * choices when the mode ends.
     */
    private class MultiChoiceListener implements AbsListView.MultiChoiceModeListener {
        private View customView;
        private TextView selectedCountView;

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
            return true;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            getMenuInflater().inflate(R.menu.menu_multichoice, menu);
            // Only the first action mode inflates the custom view; later modes reuse the same view
            // and count TextView.
            if (customView == null) {
                customView = LayoutInflater.from(AttenceReportAnctivity.this).inflate(
                        R.layout.actionbar_listviewmultichoice, null);
                selectedCountView = (TextView) customView
                        .findViewById(R.id.id_tv_selectedCount);
            }
            // The custom view replaces the default title area, and returning true lets the action
            // mode start.
            mode.setCustomView(customView);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            // Unchecks every row when the action mode closes, so the next long press starts from
            // zero selected.
            lv_content.clearChoices();
        }

        @Override
        public void onItemCheckedStateChanged(ActionMode mode, int position,
                                              long id, boolean checked) {
            // The count is read from the ListView each time rather than tallied, so unchecking a
            // row lowers it: checking rows 2 and 5 shows 2, and unchecking 5 then shows 1.
            int selectedCount = lv_content.getCheckedItemCount();
            selectedCountView.setText(String.valueOf(selectedCount));
            ((ArrayAdapter) lv_content.getAdapter()).notifyDataSetChanged();
        }

        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            // Returning false tells the framework that the menu was not changed here.
            return false;
        }

    }

    @Override
    protected void onResume() {
        // Landscape is requested before super.onResume, and the guard skips the request when
        // landscape is already set.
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
            // Only the no_sign_out_li view opens AttenceStatisticsActivity.
            Intent intent = new Intent(this, AttenceStatisticsActivity.class);
            startActivity(intent);
        }else if (v.getId() == R.id.late_text_li)
        {

        }else if (v.getId() == R.id.leaveearly_li)
        {

        }
    }

    @Override
    public boolean onLeftImageListener() {
        // Closes the screen and returns false, as the other toolbar callbacks do.
        finish();
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
