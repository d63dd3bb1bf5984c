/*
 * Caches the child views of one blessing-wall list item in public fields, so an adapter can bind
 * data to them without repeated lookups. The constructor does every lookup once and also works out
 * a square cell size from the screen width.
 */
package com.qualerix.hrm.library.viewhloder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;
import com.my.baselibrary.weidiget.HeadImgWeights;

import unnamed.DensityUtils;

public class BlessingWallHolder extends RecyclerView.ViewHolder {
    private int type = 0;
    public ImageView bg_img;
    public TextView birthday_content;
    public HeadImgWeights head_img;
    public ImageView blessing_num;
    public TextView uname,birthday;
    public RelativeLayout item_frame;
    private int width;
    private int height;
    public ImageView pic_tip;
    public LinearLayout card_li;

    public LinearLayout id_cardview;
    public ImageView img_tip;

    public BlessingWallHolder(View itemView) {
        super(itemView);
        // Splits the screen width, less a 30 dp margin, into two equal columns and keeps the cell
        // square. For example, if getDisplaywidthPixels returns 1080 and dip2px(30) returns 90,
        // width and height are both 495.
        width = (DensityUtils.getDisplaywidthPixels() - DensityUtils.dip2px(30)) / 2;
        height = width;
        // Each lookup returns null if the inflated item layout lacks that id, so the layout must
        // hold all eleven views.
        this.bg_img = (ImageView) itemView.findViewById(R.id.bg_img);
        this.birthday_content = (TextView) itemView.findViewById(R.id.birthday_content);
        this.head_img = (HeadImgWeights) itemView.findViewById(R.id.head_img);
        this.blessing_num = (ImageView) itemView.findViewById(R.id.blessing_num);
        this.uname = (TextView) itemView.findViewById(R.id.uname);
        this.birthday = (TextView) itemView.findViewById(R.id.birhtday_s);
        this.item_frame = (RelativeLayout) itemView.findViewById(R.id.item_frame);
        this.pic_tip = (ImageView) itemView.findViewById(R.id.pic_tip);
        this.card_li = (LinearLayout) itemView.findViewById(R.id.card_li);
        this.id_cardview=(LinearLayout) itemView.findViewById(R.id.id_cardview);
        this.img_tip=(ImageView) itemView.findViewById(R.id.img_tip);
    }


}
