/*
 * Stand-in for the panel list library (sysu.zyb.panellistlibrary; not served by any registry):
 * the base adapter of a PanelListLayout. initAdapter() puts the corner title at the top left,
 * the column-title list beside it, a column of row titles under it and the content list in the
 * rest, and keeps the row titles scrolled with the content. A subclass supplies the row count
 * and fills the two lists.
 */
package sysu.zyb.panellistlibrary;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class a {

    private final Context context;
    private final PanelListLayout layout;
    private final ListView contentList;
    private final ListView headList;
    private String title = "";
    private int titleHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int titleWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private List<String> rowDataList;
    private TextView titleView;
    private ListView rowList;
    private ArrayAdapter<String> rowAdapter;

    public a(Context context, PanelListLayout layout, ListView contentList, ListView headList) {
        this.context = context;
        this.layout = layout;
        this.contentList = contentList;
        this.headList = headList;
    }

    /** Number of content rows. */
    protected abstract int getCount();

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleHeight(int height) {
        this.titleHeight = height;
    }

    public void setTitleWidth(int width) {
        this.titleWidth = width;
    }

    /** Row titles; without them the rows are numbered from 1. */
    public void setRowDataList(List<String> rows) {
        this.rowDataList = rows;
    }

    public void initAdapter() {
        if (titleView == null) {
            titleView = new TextView(context);
            titleView.setId(View.generateViewId());
            titleView.setGravity(Gravity.CENTER);
            layout.addView(titleView);
            rowList = new ListView(context);
            rowList.setVerticalScrollBarEnabled(false);
            layout.addView(rowList);
        }
        titleView.setText(title);
        titleView.setLayoutParams(new RelativeLayout.LayoutParams(titleWidth, titleHeight));

        RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(titleWidth, ViewGroup.LayoutParams.MATCH_PARENT);
        rowParams.addRule(RelativeLayout.BELOW, titleView.getId());
        rowList.setLayoutParams(rowParams);
        rowAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, new ArrayList<String>(rowTitles()));
        rowList.setAdapter(rowAdapter);

        place(headList, titleHeight, false);
        place(contentList, ViewGroup.LayoutParams.MATCH_PARENT, true);
        contentList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                View top = view.getChildAt(0);
                if (top != null) {
                    rowList.setSelectionFromTop(first, top.getTop());
                }
            }
        });
    }

    /** Puts a list of this panel right of the row titles, the content one under the title row. */
    private void place(ListView list, int height, boolean belowTitle) {
        if (list.getParent() != layout) {
            return;
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        params.addRule(RelativeLayout.RIGHT_OF, titleView.getId());
        if (belowTitle) {
            params.addRule(RelativeLayout.BELOW, titleView.getId());
        }
        list.setLayoutParams(params);
    }

    private List<String> rowTitles() {
        if (rowDataList != null) {
            return rowDataList;
        }
        List<String> rows = new ArrayList<String>();
        for (int i = 1; i <= getCount(); i++) {
            rows.add(String.valueOf(i));
        }
        return rows;
    }

    /** Shows the current row titles again. */
    public void refreshData() {
        if (rowAdapter != null) {
            rowAdapter.clear();
            rowAdapter.addAll(rowTitles());
        }
    }
}
