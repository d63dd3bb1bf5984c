/*
 * Shows a horizontally scrolling row of pictures and reports taps on them. Each constructor calls
 * initView, which inflates a layout, takes its RecyclerView, and gives it a horizontal
 * LinearLayoutManager, a SpaceItemDecoration and a PictureSelectAdapter. It then adds the inflated
 * tree as this layout's child. Callers pass a list through setData, call notifyData after it
 * changes, and register an IPictureCallBack. The adapter's clicks come back to this view, which
 * forwards the position and event type to that callback.
 */
package com.qualerix.hrm.library.attence.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.qualerix.albumlibrary.util.PictureItem;
import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.attence.adapter.PictureSelectAdapter;

import java.util.List;

import unnamed.DensityUtils;
import unnamed.SpaceItemDecoration;

public class PictureSelectView extends LinearLayout implements PictureSelectAdapter.OnItemClickListener{

    private Context mContext;
    private PictureSelectAdapter adapter;
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    public IPictureCallBack iPictureCallBack;

    public PictureSelectView(Context context) {
        super(context);
        initView(context);
    }

    public PictureSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public PictureSelectView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }


    private void initView(Context context) {
        mContext = context;
        // Inflated without a parent; it joins this layout only through addView at the end of the
        // method.
        View view = LayoutInflater.from(mContext).inflate(R.layout.pictureselectmain,null);

        mRecyclerView = (RecyclerView)view.findViewById(R.id.id_recyclerviews);
        mLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);

        // Both gaps are the pixel value DensityUtils returns for 1.0. They are handed to the
        // decoration as its horizontal and vertical spacing.
        int horizontalSpace = DensityUtils.dp2px(1.0F);
        int verticalSpace = DensityUtils.dp2px(1.0F);

        mRecyclerView.addItemDecoration(new SpaceItemDecoration(                      horizontalSpace

                , verticalSpace));
        adapter = new PictureSelectAdapter(mContext);
        // The view registers itself as the listener, so adapter clicks arrive in onItemClick
        // below.
        adapter.setOnItemClickListener(this);
        mRecyclerView.setAdapter(adapter);

        addView(view);
    }

    public void notifyData(){
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position, int EventType) {
        // Taps that come before setiPictureCallBack is called are dropped.
        if (iPictureCallBack != null){
            iPictureCallBack.iPictureCallBack(position,EventType);
        }

    }

    /**
     * Long presses produce no callback.
     */
    @Override
    public void onItemLongClick(View view, int position) {

    }

    public void setData(List<PictureItem> datas){
        adapter.setData(datas);
    }


    public interface IPictureCallBack{
        void iPictureCallBack(int position, int EventType);
    }

    public void setiPictureCallBack(IPictureCallBack iPictureCallBack) {
        this.iPictureCallBack = iPictureCallBack;
    }
}
