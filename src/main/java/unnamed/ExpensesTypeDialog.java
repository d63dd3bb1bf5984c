/*
 * Presents a bottom-anchored dialog listing expense types, marking the preselected index with a
 * check icon and showing a no-data layout when the list is empty. onCreate inflates the layout,
 * builds the list and sizes the window to full screen width and to screen height less a margin.
 * updateData and the adapter rely on onCreate having run. Tapping a row stores its index as the
 * selection, reports it through the OnTypeSelectListener if one is set, and closes the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.model.ExpensesTypeModel;
import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.List;

public class ExpensesTypeDialog extends Dialog {
    private View contentView;
    private Context context;
    private List<ExpensesTypeModel> expenses = new ArrayList<>();
    private ListView listView;
    private TypeAdapter adapter;
    /**
     * The row index drawn with the check icon. It is set from preSelect and changed only by a tap
     * while a callback is set.
     */
    private int selectedIndex = 0;
    private OnTypeSelectListener callback;
    /** 显示窗口margin,距离屏幕边缘的距离, 传入相对屏幕边缘的 DP 值*/
    private int marginDp = 0;
    private Rect windowRect = new Rect();
    private LinearLayout noDataLayout;

    public ExpensesTypeDialog(Context context, int theme, List<ExpensesTypeModel> data,int preSelect,int hasMarginDp) {
        super(context, theme);
        this.context = context;
        expenses = data;
        selectedIndex = preSelect;
        marginDp = hasMarginDp;
    }

    public ExpensesTypeDialog(Context context, List<ExpensesTypeModel> data,int preSelect) {
        // Uses the default theme and leaves marginDp at 0.
        super(context);
        expenses = data;
        this.context = context;
        selectedIndex = preSelect;
    }

    public interface OnTypeSelectListener{
        public void callBack(int index);
    }

    private void updateEmptyView(){
        // A null or empty list shows the no-data layout; any entry hides it.
        if (expenses != null && expenses.size() > 0) {
            noDataLayout.setVisibility(View.GONE);
        } else {
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initListView(View view) {
        listView = (ListView) view.findViewById(R.id.type_select_listview);
        adapter = new TypeAdapter();
        listView.setAdapter(adapter);
        noDataLayout = (LinearLayout) view.findViewById(R.id.no_data_tip_layout);
    }

    public OnTypeSelectListener getCallback() {
        return callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_expenses_list, null, false);
        setContentView(contentView);
        initListView(contentView);

        final Window window = this.getWindow();
        // 外部是否可以点击消失
        this.setCanceledOnTouchOutside(true);
        // 设置窗口大小
        int screenHeight = Md5Util.getScreenHeightPixelsByDisplay((Activity) context);
        // The context is cast to Activity here and below, so this dialog must be built with an
        // Activity context.
        int screenWidth = Md5Util.getScreenWidthPixelsByDisplay((Activity) context);
        final WindowManager.LayoutParams attrs = window.getAttributes();
        // The width and height set on attrs below replace this size when setAttributes applies
        // them.
        getWindow().setLayout(1024, 1024);
        ((Activity) context).getWindow().getDecorView().getWindowVisibleDisplayFrame(windowRect);
        attrs.width = screenWidth;
        Md5Util.dp2px(marginDp);
        // Leaves marginDp plus 20 dp free above the bottom-anchored window; with marginDp 30, the
        // height is the screen height minus dp2px(50).
        attrs.height = screenHeight - Md5Util.dp2px(marginDp + 20);
        attrs.horizontalMargin = 0;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        window.setAttributes(attrs);

        updateEmptyView();
    }

    public void setCallback(OnTypeSelectListener callback) {
        this.callback = callback;
    }


    public void updateData(List<ExpensesTypeModel> data){
       expenses = data;
        updateEmptyView();
        // Needs onCreate to have run, since noDataLayout and adapter are created there.
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the dialog's expenses and selectedIndex directly, so it always draws the current list
     * and selection.
     */
    private class TypeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return expenses.size();
        }

        @Override
        public Object getItem(int position) {
            return expenses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }


        class TypeViewHolder {
            public TextView nameView;
            public ImageView checkIcon;

            public TypeViewHolder(View view) {
                nameView = (TextView) view.findViewById(R.id.item_leave_type_name);
                checkIcon = (ImageView) view.findViewById(R.id.item_leave_type_select_state);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TypeViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_leave_type, null);
                holder = new TypeViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (TypeViewHolder) convertView.getTag();
            }

            if (expenses.get(position).getName() != null) {
                holder.nameView.setText(expenses.get(position).getName());
            } else {
                // A null name clears the label instead of leaving the recycled row's previous
                // text.
                holder.nameView.setText("");
            }
            if (selectedIndex == position) {
                holder.checkIcon.setVisibility(View.VISIBLE);
            } else {
                holder.checkIcon.setVisibility(View.GONE);
            }

            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a callback the selection stays unchanged, but the dialog still
                    // closes.
                    if (callback != null) {
                        selectedIndex = position;
                        callback.callBack(selectedIndex);
                    }
                    dismiss();
                }
            });
            return convertView;
        }
    }
}
