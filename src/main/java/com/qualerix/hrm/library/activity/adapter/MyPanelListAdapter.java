/*
 * Shows a thirteen-column table in a panel-list layout. One ListView holds a single header row and
 * another holds one row for each map in the supplied list. Every map keys its cells by the strings
 * "1" to "13". ContentAdapter and HeadAdapter bind those keys to TextViews id_tv_01 to id_tv_13,
 * so header and body columns line up by key. initAdapter sets the title size and row labels
 * through inherited setters, attaches both adapters, then calls the superclass initAdapter.
 */
package com.qualerix.hrm.library.activity.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.hrm.library.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import sysu.zyb.panellistlibrary.PanelListLayout;

public class MyPanelListAdapter extends sysu.zyb.panellistlibrary.a {
    /**
     * The constructor replaces this initializer with its list argument. That list must be
     * non-null, because getCount and getRowDataList call size() on it.
     */
    private List<Map<String, String>> contentList = new ArrayList<>();
    /**
     * Layout inflated for each body row; it must contain TextViews with ids id_tv_01 to id_tv_13.
     */
    private int contentResourceId;
    private Context context;
    private ListView lv_head;
    private ListView lv_content;

    public MyPanelListAdapter(Context context, PanelListLayout layout, ListView lv_head, ListView lv_content, int contentResourceId, List<Map<String, String>> list) {
        // The superclass receives lv_content before lv_head, the reverse of the order in this
        // constructor's parameters.
        super(context, layout, lv_content, lv_head);
        this.context = context;
        this.lv_head = lv_head;
        this.lv_content = lv_content;
        this.contentResourceId = contentResourceId;
        // Only the reference is stored, so the caller's list and contentList are the same object
        // and later changes to it show in getCount.
        this.contentList = list;
    }


    /**
     * 要显示的默认数据
     */
    private List<String> getRowDataList() {
        // Builds one label per content row, numbered from 1: a list of three maps gives "row1",
        // "row2", "row3", and an empty list gives no labels.
        List<String> rows = new ArrayList<>();
        for (int i = 1; i <= contentList.size(); i++) {
            rows.add("row" + i);
        }
        return rows;
    }

    private List<Map<String, String>> initHeadDataList() {
        List<Map<String, String>> rows = new ArrayList<>();
        // The bounds allow only i = 1, so exactly one header map is built and the header ListView
        // has one row.
        for (int i = 1; i < 2; i++) {
            Map<String, String> map = new HashMap<>();
            // The header uses the same keys "1" to "13" as the content maps, which puts each label
            // above the cell bound from the same key.
            map.put("1", "序号");
            map.put("2", "姓名");
            map.put("3", "工号");
            map.put("4", "部门");
            map.put("5", "应出勤(天)");
            map.put("6", "实际出勤(天)实际出勤(天)实际出勤(天)");
            map.put("7", "外勤(天)");
            map.put("8", "请假(天)");
            map.put("9", "出差(天)");
            map.put("10", "外出(天)");
            map.put("11", "迟到");
            map.put("12", "早退");
            map.put("13", "工作时长(时)");
            rows.add(map);
        }
        return rows;
    }


    @Override
    protected int getCount() {
        // The count comes from contentList, so it tracks the current size of the caller's list.
        return contentList.size();
    }

    @Override
    public void initAdapter() {
        /**
         * 初始化读取数据, 设置适配器
         */
        this.setTitle("test");
        this.setTitleHeight(100);
        this.setTitleWidth(150);
        // The labels are computed once here, so their number matches contentList's size when
        // initAdapter runs; rows added later get no label unless this runs again.
        this.setRowDataList(getRowDataList());
        // ContentAdapter shares the same contentList reference rather than a copy.
        ContentAdapter contentAdapter = new ContentAdapter(context, contentResourceId, contentList);
        lv_content.setAdapter(contentAdapter);
        HeadAdapter headAdapter = new HeadAdapter(context, contentResourceId, initHeadDataList());
        lv_head.setAdapter(headAdapter);
        // The inherited initAdapter runs last, after both ListViews already have their adapters.
        super.initAdapter();
    }


    @Override
    public void refreshData() {

        // Only writes a debug log; contentList is not reloaded and neither adapter is notified.
        Log.d("ybz", "refreshData: in custom adapter");
    }

    /**
     * 列表项内容适配器
     */
    private class ContentAdapter extends ArrayAdapter {
        /**
         * Backing rows for this adapter; each map becomes one ListView row.
         */
        private List<Map<String, String>> rows;
        private int resourceId;

        ContentAdapter(Context context, int textViewResourceId, List<Map<String, String>> rows) {
            // Only the resource id goes to ArrayAdapter, so its own item store stays empty; the
            // getCount override supplies the row count from rows instead.
            super(context, textViewResourceId);
            this.rows = rows;
            this.resourceId = textViewResourceId;
        }

        @Override
        public int getCount() {
            return rows.size();
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // The position indexes rows directly, so it must be below rows.size(), the value
            // getCount reports.
            final Map<String, String> item = rows.get(position);
            ContentHolder contentHolder;

            // A recycled view already carries its holder as a tag, so findViewById runs once per
            // inflated view rather than on every bind.
            if (convertView == null) {
                // Passing parent with false applies the parent's layout params without attaching
                // the view, since the ListView adds it itself.
                convertView = LayoutInflater.from(parent.getContext()).inflate(resourceId, parent, false);
                contentHolder = new ContentHolder(convertView);
                convertView.setTag(contentHolder);
            } else {
                contentHolder = (ContentHolder) convertView.getTag();
            }
            // Key "n" fills columnN; a key absent from the map gives null to setText.
            contentHolder.column1.setText(item.get("1"));
            contentHolder.column2.setText(item.get("2"));
            contentHolder.column3.setText(item.get("3"));
            contentHolder.column4.setText(item.get("4"));
            contentHolder.column5.setText(item.get("5"));
            contentHolder.column6.setText(item.get("6"));
            contentHolder.column7.setText(item.get("7"));
            contentHolder.column8.setText(item.get("8"));
            contentHolder.column9.setText(item.get("9"));
            contentHolder.column10.setText(item.get("10"));
            contentHolder.column11.setText(item.get("11"));
            contentHolder.column12.setText(item.get("12"));
            contentHolder.column13.setText(item.get("13"));
            return convertView;

        }

        /**
         * Caches the thirteen cell views of one inflated row so rebinding skips the id lookups.
         */
        private class ContentHolder {
            TextView column1;
            TextView column2;
            TextView column3;
            TextView column4;
            TextView column5;
            TextView column6;
            TextView column7;
            TextView column8;
            TextView column9;
            TextView column10;
            TextView column11;
            TextView column12;
            TextView column13;

            ContentHolder(View convertView) {
                // If the layout lacks one of these ids the field stays null, and the setText call
                // in getView throws a NullPointerException.
                column1 = (TextView) convertView.findViewById(R.id.id_tv_01);
                column2 = (TextView) convertView.findViewById(R.id.id_tv_02);
                column3 = (TextView) convertView.findViewById(R.id.id_tv_03);
                column4 = (TextView) convertView.findViewById(R.id.id_tv_04);
                column5 = (TextView) convertView.findViewById(R.id.id_tv_05);
                column6 = (TextView) convertView.findViewById(R.id.id_tv_06);
                column7 = (TextView) convertView.findViewById(R.id.id_tv_07);
                column8 = (TextView) convertView.findViewById(R.id.id_tv_08);
                column9 = (TextView) convertView.findViewById(R.id.id_tv_09);
                column10 = (TextView) convertView.findViewById(R.id.id_tv_10);
                column11 = (TextView) convertView.findViewById(R.id.id_tv_11);
                column12 = (TextView) convertView.findViewById(R.id.id_tv_12);
                column13 = (TextView) convertView.findViewById(R.id.id_tv_13);

            }
        }
    }

    private class HeadAdapter extends ArrayAdapter {
        /**
         * Holds the header maps; initAdapter passes a list with exactly one map.
         */
        private List<Map<String, String>> rows;
        private int resourceId;

        HeadAdapter(Context context, int textViewResourceId, List<Map<String, String>> rows) {
            // As in ContentAdapter, the row count comes from rows through getCount, not from
            // ArrayAdapter's empty store.
            super(context, textViewResourceId);
            this.rows = rows;
            this.resourceId = textViewResourceId;
        }

        @Override
        public int getCount() {
            return rows.size();
        }


        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            // Since the header list has one map, position is 0 here.
            final Map<String, String> item = rows.get(position);
            HeadHolder headHolder;

            if (convertView == null) {
                // Always inflates panel_item_head; the resourceId passed to the constructor does
                // not choose the header layout.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.panel_item_head, parent, false);
                headHolder = new HeadHolder(convertView);
                convertView.setTag(headHolder);
            } else {
                headHolder = (HeadHolder) convertView.getTag();
            }
            // Binds each header label to the column with the same key, matching the body's column
            // order.
            headHolder.column1.setText(item.get("1"));
            headHolder.column2.setText(item.get("2"));
            headHolder.column3.setText(item.get("3"));
            headHolder.column4.setText(item.get("4"));
            headHolder.column5.setText(item.get("5"));
            headHolder.column6.setText(item.get("6"));
            headHolder.column7.setText(item.get("7"));
            headHolder.column8.setText(item.get("8"));
            headHolder.column9.setText(item.get("9"));
            headHolder.column10.setText(item.get("10"));
            headHolder.column11.setText(item.get("11"));
            headHolder.column12.setText(item.get("12"));
            headHolder.column13.setText(item.get("13"));
            return convertView;

        }

        /**
         * Caches the header row's thirteen TextViews, looked up from panel_item_head.
         */
        private class HeadHolder {
            TextView column1;
            TextView column2;
            TextView column3;
            TextView column4;
            TextView column5;
            TextView column6;
            TextView column7;
            TextView column8;
            TextView column9;
            TextView column10;
            TextView column11;
            TextView column12;
            TextView column13;

            HeadHolder(View convertView) {
                // panel_item_head must define id_tv_01 to id_tv_13 as TextViews, or the cast fails
                // or setText throws.
                column1 = (TextView) convertView.findViewById(R.id.id_tv_01);
                column2 = (TextView) convertView.findViewById(R.id.id_tv_02);
                column3 = (TextView) convertView.findViewById(R.id.id_tv_03);
                column4 = (TextView) convertView.findViewById(R.id.id_tv_04);
                column5 = (TextView) convertView.findViewById(R.id.id_tv_05);
                column6 = (TextView) convertView.findViewById(R.id.id_tv_06);
                column7 = (TextView) convertView.findViewById(R.id.id_tv_07);
                column8 = (TextView) convertView.findViewById(R.id.id_tv_08);
                column9 = (TextView) convertView.findViewById(R.id.id_tv_09);
                column10 = (TextView) convertView.findViewById(R.id.id_tv_10);
                column11 = (TextView) convertView.findViewById(R.id.id_tv_11);
                column12 = (TextView) convertView.findViewById(R.id.id_tv_12);
                column13 = (TextView) convertView.findViewById(R.id.id_tv_13);

            }
        }
    }
}
