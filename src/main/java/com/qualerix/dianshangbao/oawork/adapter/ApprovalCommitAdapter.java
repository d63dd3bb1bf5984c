/*
 * Shows the comments on an approval: avatar, name, an optional reply-to name, time and content.
 * Rows whose is_agree is not "0" stay in the count but are set to GONE. Each bind runs inside one
 * try block; if any model access throws, the catch blanks the row's texts and drops its avatar
 * click. Tapping the avatar opens UserInfoActivity with the commenter's id under "im_no", which
 * needs the adapter's context to be an Activity.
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
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;
import com.my.baselibrary.manage.datamanage.beans.CommitModel;

import java.util.ArrayList;
import java.util.List;

public class ApprovalCommitAdapter extends BaseAdapter {
    private Context context;
    /**
     * Filled by the add methods; none of them calls notifyDataSetChanged, so the caller must.
     */
    private List<CommitModel> commitModels;


    public ApprovalCommitAdapter(Context context) {
        this.context = context;
        commitModels = new ArrayList<CommitModel>();
    }

    public void addItem(CommitModel commit) {
        this.commitModels.add(commit);
    }

    public void addItemLast(List<CommitModel> newCommits) {

        if (newCommits != null) {
            this.commitModels.addAll(newCommits);
        }
    }

    public void addItemNew(CommitModel commit, int index) {
        // The index must be from 0 to size inclusive, or List.add throws
        // IndexOutOfBoundsException.
        this.commitModels.add(index, commit);
    }

    public void clear() {
        this.commitModels.clear();
    }

    @Override
    public int getCount() {
        return commitModels.size();
    }

    @Override
    public Object getItem(int index) {
        return this.commitModels.get(index);
    }

    @Override
    public long getItemId(int arg0) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    public List<CommitModel> getList() {
        return this.commitModels;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {

        final CommitViewHolder viewHolder;
        //first
        if (convertView == null) {
            viewHolder = new CommitViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_approval_commit_list, null);
            viewHolder.faceView = (HeadImgWeight) convertView.findViewById(R.id.item_approval_commit_face);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.item_approval_commit_name);
            viewHolder.replyTextView = (TextView) convertView.findViewById(R.id.item_approval_process_reply_text);
            viewHolder.toNameView = (TextView) convertView.findViewById(R.id.item_approval_commit_to_name);
            viewHolder.timeView = (TextView) convertView.findViewById(R.id.item_approval_commit_time);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_approval_commit_content);
            // The holder rides on the view's tag so later binds of a reused view skip the lookups.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommitViewHolder) convertView.getTag();
        }
        /*get data and assign to views*/
        final CommitModel model = commitModels.get(position);
        //判断不为空的数据
        if (model != null) {


            // A null user info throws here; the catch clears the row's texts and click target.
            try {
                // Calling equals on the literal means a null is_agree hides the row instead of
                // throwing.
                if ("0".equals(model.getIs_agree())) {
                    convertView.setVisibility(View.VISIBLE);
                } else {
                    convertView.setVisibility(View.GONE);
                }

                // Visibility is already set by this point, so the show or hide choice survives
                // even if user info turns out to be null here.
                viewHolder.faceView.setData(model.getUser_info().getPic(),model.getUser_info().getName());
                //姓名
                if (!TextUtils.isEmpty(model.getUser_info().getName())) {
                    viewHolder.nameView.setText(model.getUser_info().getName());
                } else {
                    viewHolder.nameView.setText("");
                }
                //回复其他人
                if (model.getReceive_name() != null && !TextUtils.isEmpty(model.getReceive_name().trim())) {
                    // A receive name counts only if it is not blank after trimming; "  " hides the
                    // reply label like an empty name.
                    viewHolder.toNameView.setText(model.getReceive_name());
                    viewHolder.replyTextView.setVisibility(View.VISIBLE);
                } else {
                    // Both views are reset so a reused row does not keep an earlier row's
                    // recipient.
                    viewHolder.replyTextView.setVisibility(View.GONE);
                    viewHolder.toNameView.setText("");
                }
                //时间
                if (!TextUtils.isEmpty(model.getCreate_time())) {
                    viewHolder.timeView.setText(model.getCreate_time());
                } else {
                    viewHolder.timeView.setText("");
                }
                //回复内容
                if (model.getReply_con() != null && !TextUtils.isEmpty(model.getReply_con().trim())) {
                    // The check trims, but the untrimmed text is shown, so " ok " keeps its
                    // spaces.
                    viewHolder.contentView.setText(model.getReply_con());
                } else {
                    viewHolder.contentView.setText("");
                }

                // A new listener is set on each bind and captures this row's model, so a reused
                // avatar opens the current commenter, not an earlier one.
                viewHolder.faceView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle data = new Bundle();
                        data.putString("im_no", model.getUser_info().getId() + "");
                        // The cast to Activity throws ClassCastException if the adapter was built
                        // with any other kind of context.
                        BaseActivity.show((Activity) context, UserInfoActivity.class, data, true);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
                viewHolder.nameView.setText("");
                viewHolder.toNameView.setText("");
                viewHolder.replyTextView.setVisibility(View.GONE);
                viewHolder.timeView.setText("");
                viewHolder.contentView.setText("");
                // Removing the listener makes a tap on a failed row do nothing instead of opening
                // a stale user.
                viewHolder.faceView.setOnClickListener(null);
            }
        }
        return convertView;
    }


    public void removeLists() {
        // Removing the list from itself empties it, the same result as clear.
        this.commitModels.removeAll(commitModels);
    }

    /**
     * Caches the row's child views so findViewById runs only when a row is inflated.
     */
    class CommitViewHolder {
        public HeadImgWeight faceView;
        public TextView nameView;
        public TextView replyTextView;
        public TextView toNameView;
        public TextView timeView;
        public TextView contentView;
    }
}
