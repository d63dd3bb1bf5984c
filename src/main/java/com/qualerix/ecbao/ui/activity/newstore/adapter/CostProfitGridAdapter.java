/*
 * Binds a grid whose cells come from a map keyed by position, each value a list with the title at
 * index 0 and the value string at index 1. getView recycles rows through a ViewHolder kept in the
 * view tag and formats the value according to the chart type given at construction; a value
 * containing "**" is shown as it is. updateData swaps in a new map and redraws.
 */
package com.qualerix.ecbao.ui.activity.newstore.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newstore.view.chart.ChartType;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import unnamed.NumberTextFormatter;

public class CostProfitGridAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    /**
     * Keys must run from 0 to size minus 1, because getCount returns the map size and getView
     * looks up each position directly; a missing key yields a null list and a
     * NullPointerException.
     */
    Map<Integer, List<String>> data;
    Enum type;

    public CostProfitGridAdapter(Context context, Map<Integer, List<String>> data, Enum type) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder vh = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.cost_profit_grid_item, parent, false);
            vh = new ViewHolder(convertView);
            convertView.setTag(vh);
        } else {
            vh = (ViewHolder) convertView.getTag();
        }
        List<String> list = data.get(position);
        vh.title.setText(list.get(0).toString().trim());
        // The type is compared by identity with the ChartType constants; for any other type only
        // the title is set.
        if (type == ChartType.PROFIT) {
            bindValue(vh, list);
        } else if (type == ChartType.SALEPAYMENT) {

            // The last SALEPAYMENT cell may hold a decimal: "1234.5" becomes BigDecimal 1234.5,
            // rounds half up to 1235 and is parsed back to an int; a rounded value outside int
            // range throws NumberFormatException.
            if (position == data.size() - 1) {
                if (list.get(1).contains("**")) {
                    vh.value.setText(list.get(1));
                } else {
                    BigDecimal b = new BigDecimal(Double.parseDouble(list.get(1)));
                    BigDecimal b2 = b.setScale(0, BigDecimal.ROUND_HALF_UP);
                    vh.value.setText(NumberTextFormatter.newFormatBigNumberDividedBy100(Integer.parseInt(b2.toString())));
                }

            } else {
                if (list.get(1).contains("**")) {
                    vh.value.setText(list.get(1));
                } else {
                    // Other SALEPAYMENT cells must be whole numbers, since Integer.parseInt throws
                    // on a decimal such as "12.5".
                    vh.value.setText(NumberTextFormatter.newFormatBigNumberDivided(Integer.parseInt(list.get(1))));
                }
            }
        }
        return convertView;
    }

    private void bindValue(ViewHolder vh, List<String> list) {
        //美化数据:根据不同的值，显示不同的效果
        if (list.get(1).contains("**")) {
            vh.value.setText(list.get(1));
        } else {
            vh.value.setText(NumberTextFormatter.newFormatBigNumberDividedBy100(Integer.parseInt(list.get(1))));
        }
    }

    public void updateData(Map<Integer, List<String>> data) {
        // The adapter keeps the caller's map itself, so later changes to that map show up on the
        // next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    public class ViewHolder {
        TextView title;
        TextView value;
        LinearLayout normalLayout;
        TextView lastLayout;
        ImageView moreIcon;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.title);
            value = (TextView) view.findViewById(R.id.value);
            normalLayout = (LinearLayout) view.findViewById(R.id.normal_lay);
            lastLayout = (TextView) view.findViewById(R.id.last_lay);
            moreIcon = (ImageView) view.findViewById(R.id.more);
        }


    }
}
