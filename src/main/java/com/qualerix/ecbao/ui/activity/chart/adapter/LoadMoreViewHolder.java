/*
 * Holds the two views of a RecyclerView footer row, a loading layout and a tap-to-load text,
 * looking both up once from the row view when the holder is built.
 */
package com.qualerix.ecbao.ui.activity.chart.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

class LoadMoreViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout loadingLayout;
    public TextView clickLoadText;

    public LoadMoreViewHolder(View itemView) {
        super(itemView);
        // Both lookups are cast directly, so the row layout must contain views with these ids and
        // types.
        loadingLayout = (LinearLayout) itemView.findViewById(R.id.loading);
        clickLoadText = (TextView) itemView.findViewById(R.id.click_load_txt);

        clickLoadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
}
