/*
 * Lists the comments on an approval, one row per CommitModel, with avatar, author, optional reply
 * target, time and text. The adapter owns its list and fills it through the add methods. None of
 * the mutators notify the list view, so callers must call notifyDataSetChanged after changing the
 * data. getView caches child views in a CommitHolder held in the view tag and rebinds the fields
 * on each call, and tapping an avatar opens the author's profile page.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.oawork.model.CommitModel;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

public class CommitListAdapter extends BaseAdapter {
    private Context context;
    private List<CommitModel> list = new ArrayList<>();


    public CommitListAdapter(Context context) {
        this.context = context;
    }

    public void addItem(CommitModel item) {
        list.add(item);
    }

    public void addItemLast(List<CommitModel> datas) {
        if (datas != null) {
            list.addAll(datas);
        }
    }

    /**
     * Inserts at the given index and shifts later comments down; an index outside 0 to size throws
     * from the list.
     */
    public void addItemNew(CommitModel item, int position) {
        list.add(position, item);
    }

    public void clear() {
        list.clear();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    class CommitHolder {
        public HeadImgWeight face;
        public TextView name;
        public TextView toName;
        public TextView replyText;
        public TextView time;
        public TextView content;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommitHolder holder = null;
        if (convertView == null) {
            holder = new CommitHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_commit_list, null);
            holder.face = (HeadImgWeight) convertView.findViewById(R.id.item_approval_commit_face);
            holder.name = (TextView) convertView.findViewById(R.id.item_approval_commit_name);
            holder.replyText = (TextView) convertView.findViewById(R.id.item_approval_process_reply_text);
            holder.toName = (TextView) convertView.findViewById(R.id.item_approval_commit_to_name);
            holder.time = (TextView) convertView.findViewById(R.id.item_approval_commit_time);
            holder.content = (TextView) convertView.findViewById(R.id.item_approval_commit_content);
            convertView.setTag(holder);
        } else {
            holder = (CommitHolder) convertView.getTag();
        }

        final CommitModel commit = list.get(position);

        // A null comment returns the row untouched, so a recycled view keeps whatever the previous
        // comment put in it.
        if (commit == null) {
            return convertView;
        }
        // Any exception while binding, such as a null user info, is printed
        // and the view is returned partly bound.
        try {
            // Only comments whose is_agree is the string "0" are shown; any other value hides the
            // row with GONE. Visibility is set on every bind because recycled rows carry it over.
            if (commit.getIs_agree().equals("0")) {
                convertView.setVisibility(View.VISIBLE);
            } else {
                convertView.setVisibility(View.GONE);
            }
            holder.face.setData(commit.getUser_info().getPic(), commit.getUser_info().getName());
            if (!TextUtils.isEmpty(commit.getUser_info().getName())) {
                holder.name.setText(commit.getUser_info().getName());
            } else {
                holder.name.setText("");
            }
            // The reply label and target name appear only when the receiver name has non-blank
            // content, so a name of only spaces counts as absent.
            if (commit.getReceive_name() != null && !TextUtils.isEmpty(commit.getReceive_name().trim())) {
                holder.toName.setText(commit.getReceive_name());
                holder.replyText.setVisibility(View.VISIBLE);
            } else {
                holder.replyText.setVisibility(View.GONE);
                holder.toName.setText("");
            }

            if (!TextUtils.isEmpty(commit.getCreate_time())) {
                holder.time.setText(commit.getCreate_time());
            } else {
                holder.time.setText("");
            }

            if (commit.getReply_con() != null && !TextUtils.isEmpty(commit.getReply_con().trim())) {
                holder.content.setText(commit.getReply_con());
            } else {
                holder.content.setText("");
            }

            // The listener is replaced on each bind, so a recycled row opens the profile of the
            // comment it now shows. The context must be an Activity for the cast, and the user id
            // is passed as a string under "im_no".
            holder.face.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    bundle.putString("im_no", "" + commit.getUser_info().getId());
                    BaseActivity.show((Activity) context, UserInfoActivity.class, bundle, true);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    public List<CommitModel> getList() {
        return list;
    }

    public void removeLists() {
        // Removing the list from itself empties it, with the same effect as clear.
        list.removeAll(list);
    }

}
