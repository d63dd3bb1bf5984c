/*
 * Builds a vertical list of tappable rows from ListItem values. setdata inflates one 56dp row per
 * item between two 0.5dp grey lines and wires each row to report its position to the
 * ItemClickListener. The listener can be set before or after setdata, since each click reads the
 * field at that moment.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.customview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.bigkoo.pickerview.lib.DensityUtil;

import java.util.List;

public class ListItemView extends LinearLayout {
    /**
     * Called with the row's zero-based position; it must be set before a row is tapped, because
     * the click handler calls it without a null check.
     */
    ItemClickListener listener;
    Context context;
    /**
     * Overwritten for each inflated row, so after setdata it refers to the last row's image.
     */
    ImageView leftImage;

    public ListItemView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public ListItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public ListItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    void init() {
        setOrientation(VERTICAL);
        setDividerDrawable(ContextCompat.getDrawable(context, R.drawable.spacer_medium_grid));
    }

    public void setOnListItemClickListener(ItemClickListener listener) {
        this.listener = listener;

    }

    public void setdata(List<ListItem> items) {
        // An empty list skips the removal, so the previous rows stay and another pair of grey
        // lines is appended after them.
        if (items.size() != 0) {
            removeAllViews();
        }
        View topView = new View(context);
        topView.setBackgroundColor(context.getResources().getColor(R.color.color_c8c8c8));
        addView(topView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f));
        for (int i = 0; i < items.size(); i++) {
            // Inflated without a parent, so the layout params passed to addView below decide the
            // size: full width and 56dp tall.
            View view = LayoutInflater.from(context).inflate(R.layout.listitem, null);
            leftImage = (ImageView) view.findViewById(R.id.leftImageView);
            TextView title = (TextView) view.findViewById(R.id.title);
            View divderView = (View) view.findViewById(R.id.bottom_view);
            ListItem item = items.get(i);
            leftImage.setImageResource(item.getImageId());
            title.setText(item.getTitle());
            // The last row hides its bottom divider; INVISIBLE keeps the divider's space in the
            // row layout.
            if (i == items.size() - 1) {
                divderView.setVisibility(INVISIBLE);
            } else {
                divderView.setVisibility(VISIBLE);
            }
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with three items the children are top line, rows one to three,
                    // bottom line, so tapping the second row gives child index 2 and reports 1.
                    listener.onClick(indexOfChild(v) - 1); // 减去顶部线条,获取child所在位置。
                }
            });
            addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 56f)));
        }
        View bottomView = new View(context);
        bottomView.setBackgroundColor(context.getResources().getColor(R.color.color_c8c8c8));
        addView(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 0.5f));
    }

    public interface ItemClickListener {
        void onClick(int position);
    }
}
