/*
 * Binds a list of WorkDays to rows showing the day name and a check icon, with a divider under
 * every row but the last. Tapping a row toggles its checked flag on the model and updates that
 * row's icon directly, without notifyDataSetChanged. A tap that would clear the only remaining
 * checked day is refused, and a toast is shown instead.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.oawork.attence.bean.WorkDays;
import com.qualerix.ecbao.R;

import java.util.List;

/**
 * 显示一周所有的日期，同时可以选择改变
 */
public class WorkDaysAdapter extends BaseAdapter {

    /**
     * Stored by reference, so toggles here change the caller's WorkDays objects.
     */
    private List<WorkDays> workDays = null;
    private Context context = null;

    public WorkDaysAdapter(Context context, List<WorkDays> workDays) {
        this.context = context;
        this.workDays = workDays;
    }

    class WorkDaysViewHolder {
        public TextView titleView;
        public ImageView checkIcon;
        public LinearLayout container;
        public View divider;
    }


    @Override
    public int getCount() {
        return workDays.size();
    }

    @Override
    public Object getItem(int position) {
        return workDays.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    /**
     * Counts checked days with a full scan on every tap.
     */
    private int countChecked(List<WorkDays> list) {
        int result = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChecked()) {
                result++;
            }
        }
        return result;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        final WorkDaysViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_workdays, null);
            holder = new WorkDaysViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.leftTitle);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.rightIamgeView);
            holder.divider = convertView.findViewById(R.id.bottomLine);
            holder.container = (LinearLayout) convertView.findViewById(R.id.itemWorkDaysLL);
            convertView.setTag(holder);
        } else {
            holder = (WorkDaysViewHolder) convertView.getTag();
        }

        final WorkDays workDay = workDays.get(position);
        holder.titleView.setText(workDay.getDayName());
        if (workDay.isChecked()) {
            holder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            holder.checkIcon.setVisibility(View.GONE);
        }

        // Only the last row hides its divider; with seven days, only row 6 does.
        if (position == workDays.size() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        holder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is at most one and this day is checked, so it is the only checked day.
                // Unchecking it is blocked to keep at least one day selected.
                if (countChecked(workDays) <= 1 && workDays.get(position).isChecked()) {
                    Toast.makeText(context, "至少选择一个工作日", Toast.LENGTH_SHORT).show();
                } else {
                    // The listener is set again on each getView, so holder and workDay always
                    // belong to the row currently bound to this view.
                    if (workDay.isChecked()) {
                        holder.checkIcon.setVisibility(View.GONE);
                        workDay.setChecked(false);
                    } else {
                        holder.checkIcon.setVisibility(View.VISIBLE);
                        workDay.setChecked(true);
                    }
                }
            }
        });
        return convertView;
    }
}
