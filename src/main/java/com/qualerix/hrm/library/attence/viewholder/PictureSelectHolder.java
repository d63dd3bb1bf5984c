/*
 * Holds the delete button, picture, add button and container of one picture cell, and sizes the
 * container as a square when the holder is built.
 */
package com.qualerix.hrm.library.attence.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.qualerix.hrm.library.R;
import com.my.baselibrary.weidiget.RoundImageView;

import unnamed.DensityUtils;

public class PictureSelectHolder extends RecyclerView.ViewHolder {

    private int width ;
    private int height ;

    public ImageView del_btn_img;
    public RoundImageView pic;
    private RelativeLayout item_re;
    public ImageView add_pic;

    public PictureSelectHolder(View convertView) {
        super(convertView);
        // A third of the display width minus the value DensityUtils gives for 50.0, truncated by
        // integer division. With 1080 and 150, (1080 - 150) / 3 = 310, and height copies it to
        // make a square. The item_re container must already have layout params for the two
        // assignments below.
        width = (DensityUtils.getDisplaywidthPixels() - DensityUtils.dp2px(50.0F)) / 3;
        height = width;
        del_btn_img = (ImageView) convertView.findViewById(R.id.del_btn_img);
        pic = (RoundImageView) convertView.findViewById(R.id.pic);
        item_re = (RelativeLayout) convertView.findViewById(R.id.item_re);
        item_re.getLayoutParams().width = width;
        item_re.getLayoutParams().height = height;
        add_pic = (ImageView) convertView.findViewById(R.id.add_pic);

    }
}
