/*
 * Item decoration for a LinearLayoutManager list that pads each item on its leading side and on
 * both cross sides. It adds a trailing gap only after the last item, so neighbouring items are
 * separated by one gap rather than two.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class LinearSpacingDecoration extends RecyclerView.ItemDecoration {

    private int edgeSpacing;
    private int sideSpacing;

    public LinearSpacingDecoration(int sideSpacing, int edgeSpacing) {
        this.sideSpacing = sideSpacing;
        this.edgeSpacing = edgeSpacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The cast throws ClassCastException if the RecyclerView uses any other layout manager.
        LinearLayoutManager layoutManager = (LinearLayoutManager) parent.getLayoutManager();
        if (layoutManager.getOrientation() == LinearLayoutManager.VERTICAL) {
            // Example: with 5 items, only adapter position 4 gets bottom = edgeSpacing; the gap
            // between other items comes from the next item's top.
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.bottom = edgeSpacing;
            }
            outRect.top = edgeSpacing;
            outRect.left = sideSpacing;
            outRect.right = sideSpacing;
        } else {
            if (parent.getChildAdapterPosition(view) == layoutManager.getItemCount() - 1) {
                outRect.right = sideSpacing;
            }
            outRect.top = edgeSpacing;
            outRect.left = sideSpacing;
            outRect.bottom = edgeSpacing;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
    }
}
