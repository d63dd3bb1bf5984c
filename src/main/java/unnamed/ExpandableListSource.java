/*
 * Describes grouped list data: counts and items per group and per child, and the views that draw a
 * group header or a child row, with convertView passed in for reuse.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

public interface ExpandableListSource {

    int getGroupCount();
    int getChildCount(int groupPosition);
    Object getGroup(int groupPosition);
    Object getChild(int groupPosition, int childPosition);
    View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent);
    View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent);
}
