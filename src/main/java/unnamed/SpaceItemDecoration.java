/*
 * Item decoration that puts a horizontal gap on both sides of each item and a vertical gap below
 * each item, plus a gap above the first item only. The vertical gap falls back to spacing unless a
 * second value is given.
 */
package unnamed;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

    private int spacing;
    /**
     * Any negative value, not only -1, makes the vertical gaps fall back to spacing.
     */
    private int verticalSpacing = -1;

    public SpaceItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    public SpaceItemDecoration(int spacing, int verticalSpacing) {
        this.spacing = spacing;
        this.verticalSpacing = verticalSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing;
        outRect.right = spacing;
        outRect.bottom = verticalSpacing < 0 ? spacing : verticalSpacing;
        // Add top margin only for the first item to avoid double space between items
        if (parent.getChildPosition(view) == 0)
            outRect.top = verticalSpacing < 0 ? spacing : verticalSpacing;
    }
}
