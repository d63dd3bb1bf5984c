/*
 * Full-screen image pager built in code, with no layout file. launch packs the start index, a
 * comma-joined string of image addresses and a source type into the Intent. onCreate splits the
 * string into a list, gives it to a PagerAdapter that makes one ImageView per page and loads it
 * with Glide, and then jumps to the start index. Tapping any image closes the activity.
 */
package com.qualerix.dianshangbao.oawork;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.qualerix.dianshangbao.photo.zoom.ViewPagerFixed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 大图浏览：左右滑动查看一组图片，从第 position 张开始；点图片关闭。
 * pics 是用逗号连起来的图片地址；type 为 1 时不是 http 开头的地址按本地文件读取。
 */
public class PicBrowseActivity extends Activity {
    private static final String EXTRA_POSITION = "position";
    private static final String EXTRA_PICS = "pics";
    private static final String EXTRA_TYPE = "type";

    /**
     * Callers must join the addresses with commas themselves. An address that contains a comma
     * would be split into two broken entries.
     */
    public static void launch(Context context, int position, String pics, int type) {
        Intent intent = new Intent(context, PicBrowseActivity.class);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(EXTRA_PICS, pics);
        intent.putExtra(EXTRA_TYPE, type);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final List<String> pics = new ArrayList<String>();
        String joined = getIntent().getStringExtra(EXTRA_PICS);
        if (joined != null) {
            // Empty pieces are dropped, so "a.jpg,,b.jpg," gives two pages, a.jpg and b.jpg.
            for (String pic : joined.split(",")) {
                if (!TextUtils.isEmpty(pic)) {
                    pics.add(pic);
                }
            }
        }
        // Only type 1 turns on local-file loading; a missing extra defaults to 0, so all addresses
        // are then treated as URLs.
        final boolean local = getIntent().getIntExtra(EXTRA_TYPE, 0) == 1;
        ViewPagerFixed pager = new ViewPagerFixed(this);
        pager.setBackgroundColor(Color.BLACK);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pics.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(PicBrowseActivity.this);
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                String pic = pics.get(position);
                if (local && !pic.startsWith("http")) {
                    Glide.with(PicBrowseActivity.this).load(new File(pic)).into(imageView);
                } else {
                    Glide.with(PicBrowseActivity.this).load(pic).into(imageView);
                }
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
                container.addView(imageView);
                // The view itself is returned as the page key, which is why isViewFromObject can
                // compare with == and destroyItem can cast the key back to a View.
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        setContentView(pager);
        int position = getIntent().getIntExtra(EXTRA_POSITION, 0);
        // An index outside the list is ignored and the pager stays on the first page. For example,
        // position 5 with 3 pictures shows picture 0. An empty list shows a blank black screen.
        if (position >= 0 && position < pics.size()) {
            pager.setCurrentItem(position);
        }
    }
}
