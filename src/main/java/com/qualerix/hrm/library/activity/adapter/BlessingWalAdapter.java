package com.qualerix.hrm.library.activity.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.bean.BlessListBean;
import com.qualerix.hrm.library.viewhloder.BlessingWallHolder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.my.baselibrary.weidiget.RoundedBitmapTransformation;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the blessing wall. Each card shows a background picture, a type tip, the blessing
 * text, the sender and an unread marker.
 */
public class BlessingWalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    public List<BlessListBean> mValues = new ArrayList<>();


    private boolean mIsStagger;

    public OnItemClickListener mOnItemClickListener;
    public interface OnItemClickListener{
        void onItemClick(View v,int pos);
        void onItemLongClick(View v, int pos);
    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public BlessingWalAdapter(Context context) {
        this.context = context;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view;
        view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.blessingadapteritem,viewGroup,false);
        return new BlessingWallHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
        BlessingWallHolder blessingWallHolder = (BlessingWallHolder) viewHolder;

        BlessListBean blessListBean = mValues.get(i);
        if (blessListBean!=null){
            // Glide is only asked to load when a background file is present. The loaded image is
            // drawn with rounded corners.
            if(blessListBean.getBgPictureFile() != null){
                Glide.with(context).load(blessListBean.getBgPictureFile()).transform(new BitmapTransformation[]{new RoundedBitmapTransformation(context)}).into(blessingWallHolder.bg_img);
            }
            blessingWallHolder.bg_img.setVisibility(View.GONE);
            // Type 1 uses the birthday tip. Every other type uses the anniversary tip.
            blessingWallHolder.img_tip.setImageResource(blessListBean.getType()==1?R.mipmap.birthday_right_tip:R.mipmap.year_right_tip);
            blessingWallHolder.birthday_content.setText(blessListBean.getBlessing());
            // The picture marker shows only when isPicture is exactly 1.
            blessingWallHolder.pic_tip.setVisibility(blessListBean.getIsPicture()==1?View.VISIBLE:View.GONE);
            blessingWallHolder.head_img.setData(blessListBean.getUserLogo(), blessListBean.getUserName(), 40, 40);
            blessingWallHolder.uname.setText(blessListBean.getUserName());
            // The unread marker hides only when isRead is exactly 1. Any other value shows it.
            blessingWallHolder.blessing_num.setVisibility(blessListBean.getIsRead()==1?View.GONE:View.VISIBLE);
            blessingWallHolder.birthday.setText(blessListBean.getCreateTime());
            blessingWallHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener!=null){
                        // Reports the position captured when this card was bound.
                        mOnItemClickListener.onItemClick(v,i);
                    }
                }
            });
        }
    }

    /**
     * Neither addDatas() nor setData() notifies the adapter. The caller refreshes the list.
     */
    public void addDatas(List<BlessListBean> datas) {
        mValues.addAll(datas);
    }

@Override
public int getItemCount() {
        return mValues.size();
    }

    public void setData(List<BlessListBean> comList){
        mValues = comList;
    }

    public void switchMode(boolean isStagger){
        mIsStagger = isStagger;
    }
}
