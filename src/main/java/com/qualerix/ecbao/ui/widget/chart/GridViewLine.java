/*
 * Vertical LinearLayout that lays out row × column cells, 2 × 2 by default, from a flat list of
 * GridLineEntity. setData checks the list size, clears the old rows and passes each row's slice to
 * addRowView. That method builds a horizontal row of equal-width cells with dividers between them,
 * where each cell reports its flat index to OnItemClick when clicked. setRow and setColumn must
 * match the list before setData is called.
 */
package com.qualerix.ecbao.ui.widget.chart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;

import java.util.List;

import unnamed.AppInfo;

public class GridViewLine extends LinearLayout{
    private int row = 2;
    private int column = 2;
    private Context context;
    private OnItemClick onItemClick;
    public GridViewLine(Context context) {
        super(context);
        init(context);
    }

    public GridViewLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    /**
     * Each cell gets width 0 and weight 1, so the cells share the row evenly, and a fixed height
     * from AppInfo.dip2px(context, 65f). The value goes into the image view and the title into the
     * title view.
     */
    private void addRowView(final int rowIndex, final List<GridLineEntity> lineEntityList){
        LinearLayout ll = new LinearLayout(context);
        ll.setOrientation(LinearLayout.HORIZONTAL);
        ll.setDividerDrawable(context.getDrawable(R.drawable.spacer_medium_grid));
        ll.setShowDividers(SHOW_DIVIDER_MIDDLE);
        for(final GridLineEntity entity : lineEntityList){
            View itemGridView = LayoutInflater.from(context).inflate(R.layout.item_chart_grid, null);
            TextView tvImage = (TextView) itemGridView.findViewById(R.id.image);
            TextView tvTitle = (TextView) itemGridView.findViewById(R.id.title);
            tvImage.setText(entity.getValue());
            tvTitle.setText(entity.getTitle());
            itemGridView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // column is read at click time, so changing it after setData shifts the
                    // reported indices.
                    if(onItemClick != null){
                        // The index used is rowIndex*column plus the position in the row; for
                        // example with 2 columns, row 1 column 0 gives 2. indexOf also
                        // returns the first equal entity.
                        onItemClick.onItemClick(lineEntityList.indexOf(entity) + rowIndex * column);
                    }
                }
            });
            LinearLayout.LayoutParams lln = new LinearLayout.LayoutParams(0, AppInfo.dip2px(context, 65f));
            lln.weight = 1;
            ll.addView(itemGridView, lln);
        }
        addView(ll);
    }

    private void init(Context context){
    	this.context = context;
        setOrientation(LinearLayout.VERTICAL);
        setDividerDrawable(context.getDrawable(R.drawable.spacer_medium_grid));
        setShowDividers(SHOW_DIVIDER_MIDDLE);
    }

    public int getColumn() {
        return column;
    }

    public int getRow() {
        return row;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    /**
     * A null or empty list returns without clearing the current rows, and any size other than row
     * * column shows a toast and also leaves the grid unchanged. Example: a 2 × 3 grid with 6
     * entries gives rows from indices 0–2 and 3–5, passed as subList views of the caller's list.
     */
    public void setData(List<GridLineEntity> lineEntityList){
        if(lineEntityList == null || lineEntityList.size() == 0){
            return;
        }
        if(lineEntityList.size() != row*column){
            Toast.makeText(context, "请核实数据量，配置参数有误", Toast.LENGTH_SHORT).show();
            return;
        }
        if(getChildCount() > 0){
            removeAllViews();
        }
        for(int i=0;i<row;i++){
            addRowView(i, lineEntityList.subList(i*column, (i+1)*column));
        }
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public interface OnItemClick{
        public void onItemClick(int position);
    }
}
