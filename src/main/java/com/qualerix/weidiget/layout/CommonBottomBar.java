/*
 * A horizontal bottom bar, with the inherited border drawing, that builds five equal-width tabs
 * from a caller-supplied ViewHolderCreator and marks the chosen tab selected. No tabs exist until
 * setViewHolderCreator runs; it builds them and selects the first. A tap on a tab and a setTab
 * call both notify the OnTabReselectedListener and move the selection, but in opposite order.
 */
package com.qualerix.weidiget.layout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**应用底部菜单栏
 */
public class CommonBottomBar extends BorderLinearLayout {
    private ViewHolderCreator viewHolderCreator;
    private OnTabReselectedListener listener;

    public CommonBottomBar(Context context) {
        this(context,null);
    }

    public CommonBottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * Being private, this does not override BorderLinearLayout's initPaint. It runs only from
     * setViewHolderCreator, and each run appends another five tabs.
     */
    private void initPaint(){
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < 5; i++) {
            TabViewHolder tabViewHolder = viewHolderCreator.createViewHolder();
            tabViewHolder.setPosition(i);
            View container= tabViewHolder.createView(inflater,i);
            container.setFocusable(true);
            container.setOnClickListener(tabClickListener);
            // The holder is stored as the tag so the click listener and selectTab can read its
            // position and update its view.
            container.setTag(tabViewHolder);
            // With wrap-content width and equal weight 1, the five tabs split the bar's leftover
            // width evenly.
            LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            p.weight = 1;
            addView(container,p);
        }
        // The initial selection does not notify the listener.
        selectTab(0);
    }

    /**
     * Every child's selected state is rewritten and its holder updated. A position outside 0 to 4,
     * such as 5, leaves every tab deselected. Each child must carry a TabViewHolder tag.
     */
    private void selectTab(int position) {
        int tabCount = getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View child = getChildAt(i);
            TabViewHolder tabViewHolder = (TabViewHolder) child.getTag();
            final boolean isSelected = i == position;
            if(isSelected){
                child.setSelected(true);
            }else{
                child.setSelected(false);
            }
            tabViewHolder.updateView(i,isSelected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
    private final OnClickListener tabClickListener= new OnClickListener() {
        @Override
        public void onClick(View v) {
            // The listener fires on every tap, including a tap on the tab already selected, before
            // the selection moves.
            TabViewHolder viewHolder= (TabViewHolder) v.getTag();
            int position = viewHolder.getPosition();
            if(listener!=null){
                listener.onTabReselected(position);
            }
            selectTab(position);
        }
    };

    public void setOnTabReselectedListener(OnTabReselectedListener listener) {
        this.listener = listener;
    }

    public void setTab(int position) {
        // Selection is updated before the listener runs, the reverse of the tap path.
        selectTab(position);
        if(listener!=null){
            listener.onTabReselected(position);
        }
    }

    public void setViewHolderCreator(ViewHolderCreator viewHolderCreator) {
        this.viewHolderCreator = viewHolderCreator;
        initPaint();
    }


    public interface OnTabReselectedListener {
        public void onTabReselected(int position);
    }

    public static abstract class TabViewHolder{
        private int position;

        private void setPosition(int position) {
            this.position = position;
        }

        private int getPosition() {
            return position;
        }

        public abstract View createView(LayoutInflater inflater,int position);

        public abstract void updateView(int position,boolean isSelected);
    }

    public static abstract class ViewHolderCreator {
    
        public abstract TabViewHolder createViewHolder();
    
    }

}
