/*
 * Item decoration for a StaggeredGridLayoutManager that gives each item a top gap and adds a
 * closing gap after the last row, or after the last column when the grid is horizontal. In
 * vertical grids it also sets side gaps by span. The last row is found from the adapter position
 * and the remainder of itemCount divided by spanCount.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

public class StaggeredGridItemDecoration extends RecyclerView.ItemDecoration {
    private int edgeSpacing;
    private int sideSpacing;

    public StaggeredGridItemDecoration(int sideSpacing, int edgeSpacing) {
        this.sideSpacing = sideSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect rect, View view, RecyclerView recyclerView, RecyclerView.State state) {
        StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();

        final int itemCount = layoutManager.getItemCount();
        final int remain = itemCount % layoutManager.getSpanCount();
        final int column = recyclerView.getChildAdapterPosition(view);

        if (layoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
            AppLog.warn("recyclerView", column + "---" + remain);
            // Example: 7 items in 3 spans gives remain 1, so only position 6 is in the last row;
            // with 6 items, remain is 0 and positions 3 to 5 are.
            if (remain == 0 && column > itemCount - layoutManager.getSpanCount() - 1) {
                rect.bottom = edgeSpacing;
            } else if (remain != 0 && column > itemCount - remain - 1) {
                rect.bottom = edgeSpacing;
            }

            // Uses the span the item actually occupies, which in a staggered grid need not follow
            // adapter order. Span 0 gets gaps on both sides and the last span gets a right gap, so
            // inner spans get no side gap.
            final int spanIndex = ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).getSpanIndex();
            if (spanIndex == layoutManager.getSpanCount() - 1) {
                rect.right = sideSpacing;
            }

            if (spanIndex == 0) {
                rect.right = sideSpacing;
                rect.left = sideSpacing;
            }

            rect.top = edgeSpacing;
        } else {
            if (remain == 0 && column > itemCount - layoutManager.getSpanCount() - 1) {
                rect.right = sideSpacing;
            } else if (remain != 0 && column > itemCount - remain - 1) {
                rect.right = sideSpacing;
            }

            if ((column + 1) % layoutManager.getSpanCount() == 0) {
                rect.bottom = edgeSpacing;
            }

            rect.top = edgeSpacing;
            rect.left = sideSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
