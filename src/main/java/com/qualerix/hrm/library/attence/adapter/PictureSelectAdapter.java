/*
 * Drives a picture-picker grid whose rows come from the static PictureCache.pictures list rather
 * than from the adapter's own mDatas. Rows before index pictures.size() show the cached bitmap
 * with a delete icon. The row at that index shows an add button, and that row is dropped once
 * pic_num pictures are cached. Taps go to the listener with type 0 for the add button and type 1
 * for a picture. The adapter itself never changes the cache.
 */
package com.qualerix.hrm.library.attence.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerix.albumlibrary.util.PictureCache;
import com.qualerix.albumlibrary.util.PictureItem;
import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.attence.viewholder.PictureSelectHolder;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppLog;

public class PictureSelectAdapter extends RecyclerView.Adapter<PictureSelectHolder> {
    public Context mContext;
    public List<PictureItem> mDatas;
    /**
     * The upper limit on selected pictures; both getItemCount and the add-row check in binding
     * compare against it.
     */
    private int pic_num=3;
    public LayoutInflater mLayoutInflater;

    public OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position,int type);

        void onItemLongClick(View view, int position);
    }


    public PictureSelectAdapter(Context context) {

        mContext = context;
        mLayoutInflater = LayoutInflater.from(context);
        mDatas = new ArrayList<PictureItem>();
    }

    // One extra slot for the "add" button until pic_num pictures are selected
    @Override
    public int getItemCount() {
        // Example: with 0 cached pictures the grid has 1 row (the add button only), with 2 it has
        // 3 rows, and with 3 it has 3 rows and no add row.
        return PictureCache.pictures.size()==pic_num?pic_num:PictureCache.pictures.size()+1;
    }


    @Override
    public void onBindViewHolder(final PictureSelectHolder holder, final int position) {


        // The add row sits just past the last cached picture. Its delete and picture views are
        // hidden here because holders are recycled between the two kinds of row.
        if (position==PictureCache.pictures.size()){
            holder.del_btn_img.setVisibility(View.GONE);
            holder.pic.setVisibility(View.GONE);
            holder.add_pic.setVisibility(View.VISIBLE);
            // The add icon is decoded again from resources on every bind of this row.
            holder.add_pic.setImageBitmap(BitmapFactory.decodeResource(mContext.getResources(), R.mipmap.add_pic));

            if (position==pic_num){
                holder.add_pic.setVisibility(View.GONE);
            }
            holder.add_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position,0);
                    }
                }
            });
        }else {
            holder.del_btn_img.setVisibility(View.VISIBLE);
            holder.add_pic.setVisibility(View.GONE);
            holder.pic.setVisibility(View.VISIBLE);
            // Shows the bitmap of the cached item at the same index, so the grid order follows
            // PictureCache.pictures.
            holder.pic.setImageBitmap(PictureCache.pictures.get(position).getBitmap());
            holder.pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(v, position,1);
                    }
                }
            });
        }

        AppLog.warn("debug","1------------------1");
    }


    @Override
    public PictureSelectHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = mLayoutInflater.inflate(R.layout.pictureselectitem, viewGroup, false);

        PictureSelectHolder holder = new PictureSelectHolder(view);
        return holder;
    }

    /**
     * 设置数据
     */
    public void setData(List<PictureItem> value) {
        // Stores the list and redraws the grid. Row count and content still come from
        // PictureCache.pictures, so the cache must be updated for the view to change.
        this.mDatas = value;
        notifyDataSetChanged();
    }

}
