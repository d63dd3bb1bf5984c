/*
 * Shows a person's avatar either as an image or as a coloured round badge with text taken from the
 * name. The constructors inflate the layout and keep its image view, text view and frame, and each
 * setData overload then shows one of the two views and hides the other. A non-empty URL is loaded
 * with Glide through a rounded transformation and a placeholder. Otherwise the badge colour comes
 * from LetterColors, keyed by the upper-cased first character of getSelling applied to one
 * character of the name, falling back to the "#" key, and the badge shows at most two characters
 * of the name. Sizes passed in are dp values converted with DensityUtils.dip2px.
 */
package com.my.baselibrary.weidiget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.my.baselibrary.R;
import com.my.baselibrary.base.BaseApplication;
import com.my.baselibrary.dictionarysorting.LetterColors;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;

import unnamed.ImageCache;
import unnamed.AppLog;
import unnamed.DensityUtils;

/**
 * Description:用于显示头像的自定义控件
 */
public class HeadImgWeights extends RelativeLayout {
    private PinyinDictionary pinyinSorter;
    /**
     * Kept so the Glide loads and the resource lookups in setData can use it after construction.
     */
    public Context context;
    private ImageView headImage;
    private TextView headImageText;
    private FrameLayout frameHead;
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 2012:
                    break;
            }
        }
    };
    public HeadImgWeights(Context context) {
        super(context);
        this.context=context;
        initView();
    }

    public HeadImgWeights(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context=context;
        initView();
    }

    public HeadImgWeights(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context=context;
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        pinyinSorter=PinyinDictionary.getInstance();
        // A null root means the layout_* attributes of the inflated root are not applied, and
        // addView then adds the view with default layout params.
        View view= LayoutInflater.from(context).inflate(R.layout.headimglayouts,null);
        headImage=(ImageView)view.findViewById(R.id.head_img);
        headImageText=(TextView)view.findViewById(R.id.head_img_text);
        // Each avatar colours its own copy of the round background.
        headImageText.getBackground().mutate();
        frameHead=(FrameLayout)view.findViewById(R.id.frame_head);
        addView(view);
    }


    //设置原图
    public void setData(int url){
        // Shows a drawable resource and hides the text badge.
        headImage.setVisibility(VISIBLE);
        headImageText.setVisibility(GONE);
        headImage.setImageResource(url);
    }
    //设置原图，宽高
    public void setData(int url,int w,int h){
        headImage.setVisibility(VISIBLE);
        headImageText.setVisibility(GONE);
        headImage.setImageResource(url);
        // w and h are in dp; the image view's existing layout params are changed directly.
        headImage.getLayoutParams().width=DensityUtils.dip2px(w);
        headImage.getLayoutParams().height=DensityUtils.dip2px(h);
    }
    /**
     * 设置图片或者文字
     */
    public void setData(final String url, String name){
        // With a URL the image is shown; with an empty or null URL the text badge is shown.
        if (!TextUtils.isEmpty(url)) {
            headImage.setVisibility(VISIBLE);
            headImageText.setVisibility(GONE);
            AppLog.w("upfile",url);
            // This request puts the rounded image into the view, showing the default placeholder
            // until it arrives.
            Glide.with(context).load(url).placeholder(R.drawable.dsb_no_avatar).transform(new RoundedBitmapTransformation(context)).into(headImage);
            // A second request for the same URL fetches the unrounded bitmap, only to put it into
            // ImageCache.
            Glide.with(context).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
                    // Keyed by the URL; only the first bitmap for a URL is stored, so later loads
                    // never replace it.
                    if(ImageCache.getIns(BaseApplication.getContext()).getBitmap(url)==null){
                        ImageCache.getIns(BaseApplication.getContext()).putBitmap(url,bitmap);
                    }
                }
            });
        }else{
            headImage.setVisibility(GONE);
            headImageText.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(name)) {
                // Any exception from the lookup, the parse or the GradientDrawable cast is printed
                // and the badge keeps its previous colour, but the text below is still set.
                try {
                    // Uses the last character of the name; if the first character of its
                    // getSelling result is not A–Z, the "#" colour is used.
                    String s=pinyinSorter.getSelling(name.substring(name.length()-1,name.length())).substring(0,1).toUpperCase();
                    if(s.matches("[A-Z]")){
                        ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor(s)));
                    }else{
                        ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor("#")));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                // Shows the last two characters, so "abcd" shows "cd", while a one- or
                // two-character name is shown whole.
                if(name.length()>2){
                    headImageText.setText(name.substring(name.length()-2,name.length()));
                }else{
                    headImageText.setText(name);
                }
            }else{
                try {
                    ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor("#")));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // An empty or null name gives the "#" colour and a blank badge.
                headImageText.setText("");
            }
        }
    }
    /**
     * Like the two-argument version but without caching the bitmap; when the URL is empty, a
     * positive imgID is shown as a resource instead of the badge, and zero or a negative id falls
     * through to the badge.
     */
    public void setData(final String url, String name, int imgID){
        if (!TextUtils.isEmpty(url)) {
            headImage.setVisibility(VISIBLE);
            headImageText.setVisibility(GONE);
            Glide.with(context).load(url).placeholder(R.drawable.dsb_no_avatar).transform(new RoundedBitmapTransformation(context)).into(headImage);
        }else if(imgID>0){
            headImage.setVisibility(VISIBLE);
            headImageText.setVisibility(GONE);
            headImage.setImageResource(imgID);
        } else {
            headImage.setVisibility(GONE);
            headImageText.setVisibility(VISIBLE);
            if (!TextUtils.isEmpty(name)) {
                try {
                    String s=pinyinSorter.getSelling(name.substring(name.length()-1,name.length())).substring(0,1).toUpperCase();
                    if(s.matches("[A-Z]")){
                        ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor(s)));
                    }else{
                        ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor("#")));
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
                if(name.length()>2){
                    headImageText.setText(name.substring(name.length()-2,name.length()));
                }else{
                    headImageText.setText(name);
                }
            }else{
                try {
                    ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor("#")));
                }catch (Exception e){
                    e.printStackTrace();
                }
                headImageText.setText("");
            }
        }
    }

    /**
     * 设置图片或者文字,同时完成瓦片效果
     */
    public void setData(final String url, String name,int w,int h){
        // No border and the default placeholder, since both ids are passed as 0.
        setData(url,name,w,h,0,0);
    }
    /**
     * Custom placeholder, no border.
     */
    public void setData(final String url, String name,int w,int h,int placeID){
        setData(url,name,w,h,0,placeID);
    }

    /**
     * 设置图片或者文字,同时完成瓦片效果
     */
    public void setData(final String url, String name,int w,int h,int boderID,int placeID){
        // w and h, in dp, size whichever of the image or the text badge is shown.
        if (!TextUtils.isEmpty(url)) {
            headImage.setVisibility(VISIBLE);
            headImageText.setVisibility(GONE);
            headImage.getLayoutParams().width=DensityUtils.dip2px(w);
            headImage.getLayoutParams().height=DensityUtils.dip2px(h);

            // A positive placeID replaces the default dsb_no_avatar placeholder.
            if(placeID>0){
                Glide.with(context).load(url)
                        .placeholder(placeID).transform(new RoundedBitmapTransformation(context)).into(headImage);
                if(boderID>0){
                    // boderID is read as a colour resource and paints the frame's background; 0
                    // leaves the background unchanged.
                    frameHead.setBackgroundColor(context.getResources().getColor(boderID));
                }
            }else{
                Glide.with(context).load(url).placeholder(R.drawable.dsb_no_avatar).transform(new RoundedBitmapTransformation(context)).into(headImage);
                if(boderID>0){
                    frameHead.setBackgroundColor(context.getResources().getColor(boderID));
                }
            }
        }else{
            headImage.setVisibility(GONE);
            headImageText.setVisibility(VISIBLE);

            // The badge is resized here, while the image view keeps its previous size.
            headImageText.getLayoutParams().width=DensityUtils.dip2px(w);
            headImageText.getLayoutParams().height=DensityUtils.dip2px(h);
            // The frame colour is applied in the badge branch as well.
            if(boderID>0){
                frameHead.setBackgroundColor(context.getResources().getColor(boderID));
            }
            if (!TextUtils.isEmpty(name)) {
                try {
                    // placeID 0 bases colour and text on the end of the name, any other value on
                    // its start: "abcd" shows "cd" or "ab". Unlike the other overloads the text is
                    // set inside the try, so an exception leaves the text unchanged too.
                    if(placeID==0){
                        String s=pinyinSorter.getSelling(name.substring(name.length()-1,name.length())).substring(0,1).toUpperCase();
                        if(s.matches("[A-Z]")){
                            ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor(s)));
                        }else{
                            ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor("#")));
                        }
                        if(name.length()>2){
                            headImageText.setText(name.substring(name.length()-2,name.length()));
                        }else{
                            headImageText.setText(name);
                        }
                    }else{
                        String s=pinyinSorter.getSelling(name.substring(0,1)).substring(0,1).toUpperCase();
                        if(s.matches("[A-Z]")){
                            ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor(s)));
                        }else{
                            ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor("#")));
                        }
                        if(name.length()>2){
                            headImageText.setText(name.substring(0,2));
                        }else{
                            headImageText.setText(name);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }else{
                try {
                    ((GradientDrawable) headImageText.getBackground()).setColor(Color.parseColor(LetterColors.getColor("#")));
                }catch (Exception e){
                    e.printStackTrace();
                }
                // An empty or null name gives the "#" colour and blank text.
                headImageText.setText("");
            }
        }
    }
}
