/*
 * A pager adapter that shows one ImageView per drawable resource id in mList. Tapping a page shows
 * a short toast with the string at the same index in the list given to the constructor. That
 * string list must therefore have at least as many entries as mList, or the tap throws. A view
 * handed back to getView is reused and must be an ImageView.
 */
package com.qualerix.hrm.library.weiget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public  class TubatuAdapter extends RecyclingPagerAdapter{
    private Context mContext;
    /**
     * Resource ids, one page each; the count of pages is its size.
     */
    private List<Integer> mList = new ArrayList<>();
        private List<String>strList;
    public TubatuAdapter(Context context,List<String> strLists) {
        mContext=context;
        strList=strLists;
    }

    /**
     * Appends to the current pages rather than replacing them, then notifies the adapter so the
     * pager refreshes.
     */
    public void addAll(List<Integer> lst) {
        mList.addAll(lst);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup container) {
        ImageView imageView;
        // A fresh ImageView is made only when no view is passed in; a passed-in view is cast and
        // refilled.
        if (view == null) {
            imageView = new ImageView(mContext);
        }else{
            imageView=(ImageView) view;
        }
        imageView.setTag(position);
        int image=mList.get(position);
        imageView.setImageResource(image);

        // A new listener is set on every bind, so a reused view's toast uses the current position,
        // not the old one.
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(mContext,strList.get(position),Toast.LENGTH_SHORT).show();
            }
        });
        return imageView;
    }
}
