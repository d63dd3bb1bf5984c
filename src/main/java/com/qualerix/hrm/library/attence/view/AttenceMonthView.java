/*
 * Shows a horizontally scrolling row of month attendance items, with a label, fed by
 * AttenceMonthAdapter. Callers pass the list through setData or setDatas. These replace the
 * adapter data and then scroll toward a day index, either by a pixel offset worked out from the
 * last requested position in curPos, or by lining the target item up with the list's start. Item
 * clicks come back from the adapter to onItemClick, which passes the index to the registered
 * OnCallBackClickListener and scrolls the clicked item to the centre of the list. The list width
 * and its half are measured lazily and cached once they are non-zero.
 */
package com.qualerix.hrm.library.attence.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.attence.adapter.AttenceMonthAdapter;
import com.qualerix.hrm.library.attence.bean.AttenceMonthBean;

import java.util.List;

import unnamed.AppLog;
import unnamed.DensityUtils;
import unnamed.ItemSpaceDecoration;

public class AttenceMonthView extends LinearLayout implements AttenceMonthAdapter.OnItemClickListener{
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;

    /**
     * Target index and flag written only by smoothMoveToPosition when the target lies past the
     * last visible child.
     */
    private int mToPosition;
    private boolean mShouldScroll;
    private Context mContext;
    private AttenceMonthAdapter adapter;
    private TextView month_text;

    public OnCallBackClickListener mOnItemClickListener;

    public AttenceMonthView(Context context) {
        super(context);
        initView(context);
    }

    public AttenceMonthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AttenceMonthView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;

        // Inflated without a parent and then attached by addView at the end of initView, so the
        // layout's views become children of this LinearLayout.
        View view = LayoutInflater.from(mContext).inflate(R.layout.attencemonthview, null);

        mRecyclerView = (RecyclerView) view.findViewById(R.id.id_recyclerview);
        month_text = (TextView) view.findViewById(R.id.month_text);

        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Both the item gap and the edge spacing are 1dp; setSpacing can stack another decoration
        // on top of this one.
        int space = DensityUtils.dp2px( 1);
        int horizontalSpacing = DensityUtils.dp2px( 1);
        mRecyclerView.addItemDecoration(new ItemSpaceDecoration(horizontalSpacing, space));

        adapter = new AttenceMonthAdapter(mContext);
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);
        addView(view);
    }


    public void setData(List<AttenceMonthBean> data, String month, int dayNum){
        adapter.setData(data);
        moveToPositionByPos(dayNum,true);

    }

    public void setDatas(List<AttenceMonthBean> data, String month, int dayNum){
        adapter.setData(data);
        // Treats dayNum as one-based here, so day 1 becomes adapter index 0 and is aligned with
        // the list's left edge.
        MoveToPositions(mLayoutManager,dayNum - 1);


    }
    private int scrllViewWidth = 0;
    private int scrollViewMiddle = 0;
    /**
     * Last position passed to moveToPositionByPos; it starts at 0, and each scroll is computed
     * relative to it.
     */
    private int curPos = 0;

    private int getScrollViewMiddle() {
        // A zero width is not cached, so a call made before layout measures again on the next
        // call.
        if (scrollViewMiddle == 0) {
            scrollViewMiddle = getScrollViewheight() / 2;
        }
        return scrollViewMiddle;
    }

    private void moveToDistance(int position){
        View view = mLayoutManager.findViewByPosition(position - 1);

        int view_w = view.getWidth();
        int view_h = view.getLeft();

        // Gives the distance from the item's centre to the list's centre. For example, with a list
        // 1000px wide (middle 500), an item whose left is 700 and width is 100 gives 700 - 500 +
        // 50 = 250, so scrolling by 250 brings its centre to 500.
        view_w =  view_h - getScrollViewMiddle() + view_w /2;

        AppLog.w("view_w","" +  view_w + "------------");
        mRecyclerView.scrollBy(view_w,0);

    }

    private int getScrollViewheight() {

        if (scrllViewWidth == 0) {
            // Despite the method name, this is the list's horizontal extent (right minus left),
            // which is what centring needs.
            scrllViewWidth = mRecyclerView.getRight() - mRecyclerView.getLeft();
        }

        return scrllViewWidth;
    }

    //按position横向滚动列表，滚动距离以子项宽度为单位：
    private void moveToPositionByPos(final int position,final boolean next) {
        // Posted with zero delay, so it runs on a later pass of this thread's looper, after the
        // adapter change has had a chance to lay out children to measure.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int firstPos = mLayoutManager.findFirstVisibleItemPosition();
                View view = mLayoutManager.findViewByPosition(firstPos);
                if (view == null) {
                    return;
                }

                int width = DensityUtils.getDisplaywidthPixels();
                // Usable width is the display width minus 5dp on each side. Every item is assumed
                // to share the first visible child's width.
                width = width - DensityUtils.dp2px(5) * 2;
                int w = view.getWidth();
                // 一屏能完整显示的子项数
                int count = width / w;
                int s = position;
                // Moving forward past the first screen (with next set) scrolls by the items beyond
                // it. For example, with a 1050px usable width and 100px items, count is 10; going
                // from curPos 0 to 15 scrolls 100 * (15 - 9) = 600px right.
                if(s > curPos){
                if (s > (count - 1)) {
                    if (next)
                        s = w * (s - (count-1));
                    else{
                        if (curPos !=0 ){
                            s = w * (s - curPos);
                        }else{
                            s = w;
                        }
                    }
                } else {
                    s = -w;
                }

            }else{
                    // Moving back (position not above curPos) scrolls left by the index
                    // difference. For example, going from 15 to 12 with 100px items scrolls
                    // -300px; a target within the first screen scrolls one item left.
                    if (s > (count - 1)) {
                        s = -w*(curPos - s);
                    }else{
                        s = -w;
                    }

                }




                mRecyclerView.scrollBy(s, 0);


                // Recorded only after scrolling, so the next call measures its step from this
                // position.
                curPos = position;

                AppLog.w("view_w",""+ view.getWidth() +"---" +view .getHeight()+"---"+DensityUtils.getDisplaywidthPixels()+ "---" +position);


            }
        }, 0);
    }

    private void getScrolledDistance() {

    }

    /**
     * 指定位置滚动
     *
     * @param recyclerView
     * @param position     指定位置
     */
    private void smoothMoveToPosition(RecyclerView recyclerView, final int position) {
        // 第一个可见的位置
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        // 最后一个可见的位置
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // 然后区分情况
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;
            // Guards the child lookup, since getChildAt is indexed from the first attached child,
            // not by adapter position.
            if (movePosition >= 0 && movePosition < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePosition).getTop();
                recyclerView.smoothScrollBy(0,top);
            }
        } else {
            recyclerView.smoothScrollToPosition(position);
            // 第三种可能:跳转位置在最后可见项之后
            mToPosition = position;
            mShouldScroll = true;
        }

    }


    public static void MoveToPositions(LinearLayoutManager manager, int n) {

        // An offset of 0 puts item n's leading edge at the start of the horizontal list;
        // stack-from-end is then set on the same manager.
        manager.scrollToPositionWithOffset(n, 0);


        manager.setStackFromEnd(true);


    }

    public static void MoveToPosition(LinearLayoutManager manager, RecyclerView mRecyclerView, int n) {

        int firstItem = manager.findFirstVisibleItemPosition();
        int lastItem = manager.findLastVisibleItemPosition();
        // Targets before or after the visible range are brought in by scrollToPosition; only
        // targets already on screen are scrolled by an exact pixel amount.
        if (n <= firstItem) {// 在屏幕可见区内第一个之前
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {//在屏幕可见区内
            // Child index is n minus the first visible position. For example, with first 3 and n
            // 5, child 2 is read; if its left is 240, scrolling by 240 moves it to the list's left
            // edge.
            int top = mRecyclerView.getChildAt(n - firstItem).getLeft();//要移动到的项在当前屏幕中的左边位置
            mRecyclerView.scrollBy(top,0);
        } else {//在屏幕可见区之后
            mRecyclerView.scrollToPosition(n);
        }

    }

    public void MoveToPosition(LinearLayoutManager manager, int n) {
        manager.scrollToPositionWithOffset(n, 0);
        manager.setStackFromEnd(true);
    }


    @Override
    public void onItemClick(View view, int postion) {
        // The listener is used without a null check, so setOnItemClickListener must be called
        // before any item can be clicked.
        mOnItemClickListener.onItemClick(postion);
        // Adds 1 because moveToDistance subtracts 1, so the clicked item itself is centred.
        moveToDistance(postion + 1);
    }

    @Override
    public void onItemLongClick(View view, int postion) {

    }

    /**
     * 设置子项之间的间距，最后一项不加
     */

    public void setSpacing( final int spacing) {
        // Each call adds another decoration, so repeated calls add up the right-hand gaps.
        mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = parent.getChildPosition(view);
                // Only the right side gets an offset, so a gap appears between neighbours and none
                // after the final item.
                outRect.set(0, 0, position == adapter.getItemCount() - 1 ? 0 : spacing, 0);
            }
        });
    }


    public  interface OnCallBackClickListener{
        /**
         * 当RecyclerView某个子项被点击的时候回调
         *
         * @param position 子项的索引
         */
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnCallBackClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }
}
