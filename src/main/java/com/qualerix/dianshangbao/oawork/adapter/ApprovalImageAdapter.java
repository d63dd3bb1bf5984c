/*
 * Feeds a list view with attachment rows, each showing a thumbnail loaded by Glide, a title and a
 * size figure. A row is inflated only when the list hands getView no convertView. Its child views
 * are cached in an ImageHolder stored as the view's tag, so recycled rows skip the lookups and are
 * just rebound through bindItem.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.bumptech.glide.Glide;
import com.my.baselibrary.manage.datamanage.beans.ImageModel;

import java.util.ArrayList;
import java.util.List;

public class ApprovalImageAdapter extends BaseAdapter {
    private Context context;
    private List<ImageModel> dataLists = new ArrayList<ImageModel>();

    public List<ImageModel> getDataLists() {
        return dataLists;
    }

    /**
     * Swaps in the given list itself and asks the list view to redraw, so later changes the caller
     * makes to that list show up on the next redraw.
     */
    public void setDataLists(List<ImageModel> dataLists) {
        this.dataLists = dataLists;
        notifyDataSetChanged();
    }

    public ApprovalImageAdapter(List<ImageModel> dataLists, Context context) {
        this.dataLists = dataLists;
        this.context = context;
    }


    /**
     * 绑定页面效果
     *
     * @param position
     * @param model
     * @param holder
     */
    private void bindItem(int position, ImageModel model, ImageHolder holder) {
        // Glide shows the placeholder drawable until the thumbnail arrives, then cross-fades into
        // it.
        Glide.with(context).load(model.getThumb())
                .placeholder(R.drawable.chat_picture_msg_default)
                .crossFade()
                .into(holder.image);
        holder.fileName.setText(model.getTitle() + "");
        // The size is turned into an integer and divided by 1024 with truncating integer division,
        // so 5000 shows as 4 and anything below 1024 shows as 0.
        int size  = Integer.valueOf(model.getSize()) / 1024;
        holder.sizeName.setText(size + "");
    }


    @Override
    public int getCount() {
        // A null list counts as empty here, while getItem and getView read the list without this
        // check.
        return dataLists == null ? 0 : dataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ImageHolder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_picture_list, null);
            holder = new ImageHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ImageHolder) convertView.getTag();
        }
        bindItem(position, dataLists.get(position), holder);
        return convertView;
    }

    class ImageHolder {
        public ImageView image;
        public TextView fileName;
        public TextView sizeName;

        public ImageHolder(View view) {
            image = (ImageView) view.findViewById(R.id.item_expenses_approval_report_img);
            fileName = (TextView) view.findViewById(R.id.item_expenses_approval_file_name);
            sizeName = (TextView) view.findViewById(R.id.item_expenses_approval_size_name);
        }
    }
}
