/*
 * Robolectric tests of three shared widgets built on a plain Activity: CommonToolBar passing
 * button clicks to its listeners, LoadMoreRecyclerView asking for pages, and GridViewLine
 * reporting cell positions. Each test records callbacks into a list or counter, drives the widget
 * through clicks or scrolls, then compares what was recorded.
 */
package com.qualerix.ecbao.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.widget.chart.GridLineEntity;
import com.qualerix.ecbao.ui.widget.chart.GridViewLine;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/** The shared toolbar hands its buttons to the screen; the stock lists page on reaching the bottom. */
@RunWith(RobolectricTestRunner.class)
public class CoreWidgetsTest {

    @Test
    public void theToolbarButtonsReachTheScreen() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        // A null AttributeSet builds the toolbar in code, with no layout to inflate it.
        CommonToolBar toolBar = new CommonToolBar(activity, null);
        final List<String> clicks = new ArrayList<>();
        // Each callback records its own name and returns false.
        toolBar.setmListener(new CommonToolbarListener() {
            public boolean onLeftTextListener() { clicks.add("leftText"); return false; }
            public boolean onLeftImageListener() { clicks.add("back"); return false; }
            public boolean onRightImageListener() { clicks.add("rightImage"); return false; }
            public boolean onRightTextListener() { clicks.add("rightText"); return false; }
        });
        toolBar.setSpareListener(new CommonToolBar.ISpareListener() {
            public void spareLisener() { clicks.add("spare"); }
        });
        // Back image, right title and spare image are shown before clicking, so each clicked view
        // is set up.
        toolBar.showLeftImageView();
        toolBar.setrightTitle("确定");
        toolBar.showSpareImg(R.drawable.ec_common_navi_back);

        toolBar.findViewById(R.id.ec_common_left_back).performClick();
        toolBar.findViewById(R.id.ec_common_navi_right).performClick();
        toolBar.findViewById(R.id.ec_common_navi_spare).performClick();

        // Order follows the clicks; the right title's view reports through onRightTextListener,
        // and leftText and rightImage are absent because their views were never clicked.
        assertEquals("[back, rightText, spare]", clicks.toString());
    }

    @Test
    public void aListAsksForTheNextPageOnceWhenScrolledToTheBottom() {
        // setup() runs the full lifecycle so the list can be attached as content.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LoadMoreRecyclerView list = new LoadMoreRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                // Twenty rows of 50 px give 1000 px of content in a 200 px tall list.
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50));
                return new RecyclerView.ViewHolder(row) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        // A one-element array holds the counter so the anonymous listener can change it.
        final int[] pages = {0};
        list.setLoadMoreListener(new LoadMoreRecyclerView.LoadMoreListener() {
            public void onLoadMore() { pages[0]++; }
        });
        list.setAutoLoadMoreEnable(true);
        // An explicit measure and layout at 480 by 200 give the list a size before scrolling.
        activity.setContentView(list, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 200);

        // 100 px down stays far from the end, so no page is requested.
        list.scrollBy(0, 100);
        assertEquals(0, pages[0]);
        // 2000 px exceeds the remaining content, so the list stops at the bottom and asks once.
        list.scrollBy(0, 2000);
        assertEquals(1, pages[0]);
        // Leaving the bottom and returning would otherwise ask again.
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals("no second request while the first page is loading", 1, pages[0]);

        // Ends the load and, as the last assertion shows, marks that no further page exists.
        list.notifyMoreFinish(false);
        list.scrollBy(0, -10);
        list.scrollBy(0, 10);
        assertEquals("no request after the last page", 1, pages[0]);
    }

    @Test
    public void aGridCellReportsItsPositionInTheList() {
        Activity activity = Robolectric.buildActivity(Activity.class).create().get();
        GridViewLine grid = new GridViewLine(activity);
        List<GridLineEntity> cells = new ArrayList<>();
        // Four cells, each with the value 0.
        for (String title : new String[]{"销售额", "利润", "总订单数", "客户数"}) {
            cells.add(new GridLineEntity(title, "0"));
        }
        grid.setData(cells);
        final List<Integer> taps = new ArrayList<>();
        grid.setOnItemClick(new GridViewLine.OnItemClick() {
            public void onItemClick(int position) { taps.add(position); }
        });
        // Child 1 is the second row; with four cells and the positions asserted below, its cells
        // are positions 2 and 3.
        ViewGroup secondRow = (ViewGroup) grid.getChildAt(1);
        secondRow.getChildAt(0).performClick();
        secondRow.getChildAt(1).performClick();
        assertEquals("[2, 3]", taps.toString());
    }
}
