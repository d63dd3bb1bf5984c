/*
 * Holds no data of its own, so the list shows whatever the source returns at the moment it asks;
 * after the source changes, the list has to be told to redraw to pick up the change.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;

import com.qualerix.ecbao.ui.activity.stock.dock.DockingExpandableListView;

/**
 * Adapter of a DockingExpandableListView: hands every count, item and row view on to the
 * ExpandableListSource it wraps.
 */
public class DockingExpandAdapter extends BaseExpandableListAdapter {

    private Context context;
    private DockingExpandableListView listView;
    private ExpandableListSource source;

    public DockingExpandAdapter(Context context, DockingExpandableListView listView, ExpandableListSource source) {
        this.context = context;
        this.listView = listView;
        this.source = source;
    }

    @Override
    public int getGroupCount() {
        return source.getGroupCount();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return source.getChildCount(groupPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return source.getGroup(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return source.getChild(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions, so they shift when groups are added or removed; hasStableIds
        // reports false to match.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group has id 0.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // convertView is passed on so the source can reuse a recycled row instead of inflating a
        // new one.
        return source.getGroupView(groupPosition, isExpanded, convertView, parent);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        return source.getChildView(groupPosition, childPosition, isLastChild, convertView, parent);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets the list deliver child clicks; with false, children could not be
        // clicked.
        return true;
    }
}
