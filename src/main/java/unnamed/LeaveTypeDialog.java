/*
 * Dialog showing a list of leave types with a mark on the selected row, or a no-data tip when the
 * list is null or empty. onCreate inflates the layout, builds the adapter and sizes the window to
 * the screen; tapping a row records its position, reports it through the callback and closes the
 * dialog. updateData swaps the list and refreshes both the tip and the rows.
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

import com.qualerix.dianshangbao.oawork.model.LeavaTypeModel;
import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.List;

public class LeaveTypeDialog extends Dialog {

    private ListView                        listView;
    private LeaveTypeAdapter                adapter;
    private LinearLayout                    noDataLayout;
    private List<LeavaTypeModel> leaveTypes = new ArrayList<>();
    private Context                         context;
    private View                            rootView;
    /**
     * Position whose row shows the select icon; starts at the index passed in and is not
     * range-checked, so an out-of-range value just marks no row.
     */
    private int                             selectedIndex = 0;
    private LeaveTypeSelectListener         callback;

    /**
     * Space in dp left above the bottom-anchored window; the two-argument constructor keeps it at
     * 0.
     */
    private int                             marginDp = 0;
    private Rect                            visibleFrame = new Rect();

    public LeaveTypeDialog(Context context, int theme, List<LeavaTypeModel> leaveTypes,
                           int defaultIndex, int marginDp) {
        super(context, theme);
        this.context = context;
        this.leaveTypes = leaveTypes;
        this.selectedIndex = defaultIndex;
        this.marginDp = marginDp;
    }

    /**
     * Uses the default dialog theme, with marginDp 0.
     */
    public LeaveTypeDialog(Context context, List<LeavaTypeModel> leaveTypes, int defaultIndex) {
        super(context);
        this.leaveTypes = leaveTypes;
        this.context = context;
        this.selectedIndex = defaultIndex;
    }

    /**
     * Reads noDataLayout, which initViews sets, so this only works once onCreate has run.
     */
    private void updateNoDataTip() {
        if (leaveTypes == null || leaveTypes.size() <= 0) {
            noDataLayout.setVisibility(View.VISIBLE);
        } else {
            noDataLayout.setVisibility(View.GONE);
        }
    }

    private void initViews(View rootView) {
        listView = (ListView) rootView.findViewById(R.id.type_select_listview);
        adapter = new LeaveTypeAdapter();
        listView.setAdapter(adapter);
        noDataLayout = (LinearLayout) rootView.findViewById(R.id.no_data_tip_layout);
    }

    public LeaveTypeSelectListener getCallback() {
        return callback;
    }

    /**
     * context is cast to Activity here, so both constructors need an Activity. Width becomes the
     * full screen width; height is screen height minus dp2px(marginDp + 20), e.g. marginDp 30
     * leaves 50 dp free at the top since the window sits at the bottom.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = LayoutInflater.from(context).inflate(R.layout.dialog_redio_list, null, false);
        setContentView(rootView);
        initViews(rootView);

        Dialog dialog = this;
        Window window = dialog.getWindow();
        this.setCanceledOnTouchOutside(true);
        int cHeight = Md5Util.getScreenHeightPixelsByDisplay((Activity) context);
        int cWidth = Md5Util.getScreenWidthPixelsByDisplay((Activity) context);
        WindowManager.LayoutParams params = window.getAttributes();
        this.getWindow().setLayout(1024, 1024);
        ((Activity) context).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(visibleFrame);
        // 设置窗口宽度为充满全屏
        int width = cWidth;
        params.width = width;
        Md5Util.dp2px(marginDp);
        visibleFrame.height();
        params.height = cHeight - Md5Util.dp2px(marginDp + 20);
        params.horizontalMargin = 0;
        window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
        // The width and height in params are applied here, after setLayout, so they are the sizes
        // the window ends with.
        window.setAttributes(params);

        updateNoDataTip();

    }

    public void setCallback(LeaveTypeSelectListener callback) {
        this.callback = callback;
    }

    /**
     * adapter and noDataLayout exist only after onCreate, so call this after the dialog has been
     * shown; selectedIndex is kept, so it may point at a different item in the new list.
     */
    public void updateData(List<LeavaTypeModel> leaveTypes) {
        this.leaveTypes = leaveTypes;
        updateNoDataTip();
        adapter.notifyDataSetChanged();
    }

    private class LeaveTypeAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Needs a non-null list, unlike updateNoDataTip.
            return leaveTypes.size();
        }

        @Override
        public Object getItem(int position) {
            return leaveTypes.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.item_leave_type,
                        null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // A null name clears whatever text the recycled row showed before.
            if (leaveTypes.get(position).getName() != null) {
                holder.nameText.setText(leaveTypes.get(position).getName());
            } else {
                holder.nameText.setText("");
            }
            // Every bound row sets the icon either way, so a recycled row never keeps the mark of
            // its previous position.
            if (selectedIndex == position) {
                holder.selectIcon.setVisibility(View.VISIBLE);
            } else {
                holder.selectIcon.setVisibility(View.GONE);
            }

            // The position is recorded and reported only when a callback is set, but the dialog
            // closes on any tap.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (callback != null) {
                        selectedIndex = position;
                        callback.callBack(selectedIndex);
                    }
                    dismiss();
                }
            });
            return convertView;
        }

        class ViewHolder {
            public            TextView  nameText;
            public            ImageView selectIcon;

            public ViewHolder(View view) {
                nameText=(TextView) view.findViewById(R.id.item_leave_type_name);
                selectIcon=(ImageView) view.findViewById(R.id.item_leave_type_select_state);
            }
        }
    }

    /**
     * Receives the tapped row's position in the list passed to the dialog.
     */
    public interface LeaveTypeSelectListener {
        public void callBack(int selectedIndex);
    }
}
