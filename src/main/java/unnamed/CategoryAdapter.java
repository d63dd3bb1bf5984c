/*
 * Lists category groups, each row showing a group name above a nested list of its child categories
 * that the user can expand or collapse. getView binds the group name, builds a child adapter,
 * reapplies the remembered expanded state, and wires two listeners. Tapping the header toggles
 * expansion and records it in expandedGroups; tapping a child passes the group and child to the
 * ChooseListener. Expansion state lives in the adapter rather than in the recycled row view, so a
 * reused row shows the state of the group it now displays.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CategoryModel;
import com.qualerix.ecbao.ui.widget.view.MyListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

public class CategoryAdapter extends BaseAdapter {

    /**
     * The list passed to the constructor replaces this empty list and is stored as given, so
     * positions follow whatever order the caller keeps.
     */
    private List<CategoryMain> categories = new ArrayList<>();
    private Context context;
    private ChooseListener chooseCallBack;
    /**
     * The set is identity-based: a group counts as expanded only for the exact CategoryMain object
     * added. Replacing the list with new, equal objects therefore shows every group collapsed.
     */
    private final Set<CategoryMain> expandedGroups = Collections.newSetFromMap(new IdentityHashMap<CategoryMain, Boolean>());


    public CategoryAdapter(List<CategoryMain> categories, Context context) {
        this.categories = categories;
        this.context = context;
    }

    public ChooseListener getChooseCallBack() {
        return chooseCallBack;
    }

    public void setChooseCallBack(ChooseListener chooseCallBack) {
        this.chooseCallBack = chooseCallBack;
    }

    @Override
    public int getCount() {
        return categories.size();
    }

    @Override
    public Object getItem(int i) {
        return categories.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        GroupViewHolder holder = null;
        // The holder is created once per inflated row and read back from the tag when the view is
        // reused.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_category_group, null);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }
        bindGroup(holder, categories.get(position));
        // A new child adapter is built on every bind, because a reused row may have shown another
        // group's children.
        ChildAdapter adapter = new ChildAdapter(context, categories.get(position).getData());
        holder.childListView.setAdapter(adapter);
        boolean expanded = expandedGroups.contains(categories.get(position));
        holder.stateIcon.setActivated(expanded);
        holder.childListView.setVisibility(expanded ? View.VISIBLE : View.GONE);
        // getTotalHeightofListView is called whenever the child list becomes visible, both here
        // and in the toggle below.
        if (expanded) {
            holder.childListView.getTotalHeightofListView();
        }
        // Listeners are set again on every bind so that they capture this call's position, not the
        // one the row was first created for.
        holder.childListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (chooseCallBack != null) {
                    // The child index i indexes the group's getData list. With no callback set,
                    // the tap does nothing.
                    chooseCallBack.chooseTypeForResult(categories.get(position), categories.get(position).getData().get(i));
                }
            }
        });
        final GroupViewHolder finalHolder = holder;
        holder.groupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Expand/collapse state is tracked per group and reapplied on every bind.
                if (finalHolder.childListView.getVisibility() == View.GONE) {
                    // The toggle reads the view's current visibility, not expandedGroups, so both
                    // branches must update the set and the view together.
                    expandedGroups.add(categories.get(position));
                    finalHolder.stateIcon.setActivated(true);
                    finalHolder.childListView.setVisibility(View.VISIBLE);
                    finalHolder.childListView.getTotalHeightofListView();
                } else {
                    expandedGroups.remove(categories.get(position));
                    finalHolder.stateIcon.setActivated(false);
                    finalHolder.childListView.setVisibility(View.GONE);
                }
            }
        });
        return view;
    }

    @Override
    public boolean hasStableIds() {
        // Item ids are plain positions, which change when the list changes.
        return false;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return super.areAllItemsEnabled();
    }

    private void bindGroup(GroupViewHolder holder, CategoryMain categoryMain) {
        holder.groupName.setText(categoryMain.getName());
    }

    class GroupViewHolder {
        private TextView groupName;
        private ImageView stateIcon;
        private MyListView childListView;
        private RelativeLayout groupLayout;

        public GroupViewHolder(View view) {
            groupName = (TextView) view.findViewById(R.id.item_category_group_name_tv);
            stateIcon = (ImageView) view.findViewById(R.id.item_category_group_state_iv);
            childListView = (MyListView) view.findViewById(R.id.item_category_child_listview);
            groupLayout = (RelativeLayout) view.findViewById(R.id.item_category_group_layout);
        }
    }

    /**
     * Shows one group's children. It holds that group's getData list as given and displays each
     * CategoryModel's name.
     */
    private class ChildAdapter extends BaseAdapter {

        private List<CategoryModel> categoryModels;
        private Context context;

        public ChildAdapter(Context context, List<CategoryModel> categoryModels) {
            this.context = context;
            this.categoryModels = categoryModels;
        }

        @Override
        public int getCount() {
            return categoryModels.size();
        }

        @Override
        public Object getItem(int i) {
            return categoryModels.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ChildViewHolder vvv;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.item_category_child, null);
                vvv = new ChildViewHolder(view);
                view.setTag(vvv);
            } else
                vvv = (ChildViewHolder) view.getTag();

            bindChild(vvv, categoryModels.get(position));
            return view;
        }

        private void bindChild(ChildViewHolder holder, CategoryModel categoryModel) {
            holder.childName.setText(categoryModel.getName());
        }
    }

    class ChildViewHolder {
        private TextView childName;

        public ChildViewHolder(View view) {
            childName = (TextView) view.findViewById(R.id.item_category_child_name);
        }
    }

    public interface ChooseListener {
        void chooseTypeForResult(CategoryMain categoryMain, CategoryModel categoryModel);
    }

}
