/*
 * Shows an approval history as a timeline list with the same row layout and coloring rules as
 * ApprovalProcessAdapter. Each getView call inflates a fresh row, bindHolder fills in the avatar,
 * name, remark and time, and bindAgreeState colors the state label, the icon and the two connector
 * lines. The colors come from the row's is_agree code and from the neighbouring items in the
 * shared list, so rows must be bound against the list as it is at that moment. getStatecolor and
 * getImageResourceid translate a status string into a color or drawable resource id.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;
import com.my.baselibrary.manage.datamanage.beans.ApprovalStateModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.Md5Util;
import unnamed.StringUtil;

public class ApprovalStateAdapter extends BaseAdapter {
    private List<ApprovalStateModel> items = new ArrayList<ApprovalStateModel>();
    private Context context;

    public ApprovalStateAdapter(List<ApprovalStateModel> items, Context c) {
        // The list is held by reference, and bindAgreeState looks at entries i - 1 and i + 1 of
        // it. Changes the caller makes appear once the list is rebound.
        this.items = items;
        // The avatar click casts this to Activity, so the adapter must be given an Activity.
        this.context = c;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A new row is inflated on each call, with no reuse. This is why adding to the last row's
        // margin and line height in bindHolder does not stack across rebinds.
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_approval_process_list, null);
        ApprovalStateHolder holder = new ApprovalStateHolder(itemView);
        itemView.setTag(holder);
        bindHolder(i, holder);
        return itemView;
    }

    private void bindHolder(int i, ApprovalStateHolder holder) {
        final ApprovalStateModel model = items.get(i);
        holder.face.setData(model.getPic(), model.getName(), 30, 30);
        holder.face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                // The tapped person's id is passed to UserInfoActivity as text under "im_no".
                data.putString("im_no", model.getId() + "");
                BaseActivity.show((Activity) context, UserInfoActivity.class, data, true);
            }
        });
        // Blank values are skipped, so the inflated layout's default text stays in those views.
        if (StringUtil.isNotBlank(model.getName())) {
            holder.nameText.setText(model.getName());
        }
        bindAgreeState(model, i, holder);

        if (StringUtil.isNotBlank(model.getContent())) {
            holder.contentText.setText("(" + model.getContent() + ")");
        }
        if (StringUtil.isNotBlank(model.getCreate_time())) {
            holder.timeText.setText(model.getCreate_time());
        }
        // The last row gets an extra Md5Util.dp2px(25) of bottom margin on the content block and
        // the same amount of down-line height. The LinearLayout.LayoutParams cast requires the
        // content block's parent to be a LinearLayout.
        if (i == getCount() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            params.setMargins(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin + Md5Util.dp2px(25));
            holder.contentLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params3 = holder.downLine.getLayoutParams();
            params3.height += Md5Util.dp2px(25);
            holder.downLine.setLayoutParams(params3);


        }
    }

    /**
     * Three cases. The first row or a "发起审批" row is painted in color_00c. A pending row that
     * repeats the previous pending step is painted grey. Every other row is colored from its own
     * is_agree, with the up line taken from the previous row. Exceptions are caught and printed,
     * which leaves the row partly styled.
     */
    private void bindAgreeState(ApprovalStateModel model, int i, ApprovalStateHolder holder) {
        try {
            if (!model.getAgree_text().equals("发起审批") && i != 0) {
                // The fall-through to the grey branch needs all of these: is_agree is 0, the
                // previous row's is_agree is also 0, and both rows have the same agree text. i is
                // at least 1 here, so i - 1 is a valid index.
                if (i > getCount() - 1 || model.getIs_agree() != 0 || model.getIs_agree() != items.get(i - 1).getIs_agree() || !model.getAgree_text().equals(items.get(i - 1).getAgree_text())) {
                    //文字的字体颜色
                    holder.stateText.setTextColor(context.getResources().getColor(getStatecolor(String.valueOf(model.getIs_agree()))));
                    // Right after the opening row, the up line uses color_00c to continue that
                    // row's color. Otherwise it shows the previous row's status color, for example
                    // color_ec after a row with is_agree 2.
                    if (!items.get(i - 1).getAgree_text().equals("发起审批") && i - 1 != 0) {//判断是否发起审批
                        holder.upLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf(items.get(i - 1).getIs_agree()))));
                    } else {
                        holder.upLine.setBackgroundColor(context.getResources().getColor(R.color.color_00c));
                    }
                    holder.icon.setImageResource(getImageResourceid(String.valueOf(model.getIs_agree())));
                    // Checking for the last row first keeps items.get(i + 1) in range. A pending
                    // row followed by an identical pending row gets a grey down line. Any other
                    // row gets its own status color from bindLineColor.
                    if (i + 1 > getCount() - 1 || model.getIs_agree() != 0 || model.getIs_agree() != items.get(i + 1).getIs_agree() || !model.getAgree_text().equals(items.get(i + 1).getAgree_text())) {
                        bindLineColor(model, i, holder);
                    } else {
                        holder.downLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf("default"))));
                    }
                } else {
                    // "default" is not a case in either lookup method, so this branch resolves to
                    // color_99 and approval_no_state_icon.
                    holder.stateText.setTextColor(context.getResources().getColor(getStatecolor(String.valueOf("default"))));
                    holder.upLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf("default"))));
                    holder.icon.setImageResource(getImageResourceid(String.valueOf("default")));
                    holder.downLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf("default"))));
                }
            } else {
                holder.stateText.setTextColor(context.getResources().getColor(R.color.color_00c));
                holder.upLine.setBackgroundColor(context.getResources().getColor(R.color.color_00c));
                // The string "1" selects approval_allow_state_icon for the opening row.
                holder.icon.setImageResource(getImageResourceid(String.valueOf("1")));
                holder.downLine.setBackgroundColor(context.getResources().getColor(R.color.color_00c));
            }
            // This runs only if no earlier line threw. For example, a null agree text jumps to the
            // catch before this point.
            holder.stateText.setText(model.getAgree_text());

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Both branches color the down line from the row's own is_agree.
     */
    private void bindLineColor(ApprovalStateModel model, int i, ApprovalStateHolder holder) {
        //线的颜色
        if (i < getCount() - 1) {
            holder.downLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf(model.getIs_agree()))));
        } else {
            holder.downLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf(model.getIs_agree()))));
        }
    }
    /**
     * "0", "1" and "2" pick specific drawables. Everything else, including "4", falls back to
     * approval_no_state_icon.
     */
    public int getImageResourceid(String agree_text) {
        //审批状态图标
        return agree_text.equals("0") ? R.drawable.waite_lock_icon
                : (agree_text.equals("1")) ? R.drawable.approval_allow_state_icon
                : (agree_text.equals("2")) ? R.drawable.not_allow_icon : R.drawable.approval_no_state_icon;
    }
    /**
     * Status words and numeric code strings share one chain. For example, "待审批" and "0" both give
     * color_fdb. Unmatched input gives color_99, the same as "4".
     */
    public int getStatecolor(String agree_text) {
        //审批状态颜色
        return agree_text.equals("待审批") ? R.color.color_fdb
                : (agree_text.equals("不同意")) ? R.color.color_ec
                : (agree_text.equals("已同意")) ? R.color.color_00cc8b
                : (agree_text.equals("审批中")) ? R.color.color_fd7
                : (agree_text.equals("已撤回")) ? R.color.color_99
                : (agree_text.equals("0")) ? R.color.color_fdb
                : (agree_text.equals("1")) ? R.color.color_00cc8b
                : (agree_text.equals("2")) ? R.color.color_ec
                : (agree_text.equals("4")) ? R.color.color_99
                : R.color.color_99;

    }
    /**
     * Collects the row's views by id once per inflated row.
     */
    class ApprovalStateHolder {
        public TextView nameText;
        public TextView stateText;
        public TextView contentText;
        public TextView timeText;
        public ImageView icon;
        public HeadImgWeight face;
        public View upLine;
        public View downLine;
        public RelativeLayout baseLayout;
        public LinearLayout contentLayout;

        public ApprovalStateHolder(View view) {
            face = (HeadImgWeight) view
                    .findViewById(R.id.item_approval_process_face);
            icon = (ImageView) view.findViewById(R.id.item_approval_process);
            nameText = (TextView) view.findViewById(R.id.item_approval_process_name);
            stateText = (TextView) view
                    .findViewById(R.id.item_approval_process_state);
            contentText = (TextView) view
                    .findViewById(R.id.item_approval_process_content);
            timeText = (TextView) view.findViewById(R.id.item_approval_process_time);
            upLine = view.findViewById(R.id.item_approval_process_up_line);
            downLine = view.findViewById(R.id.item_approval_process_down_line);
            baseLayout = (RelativeLayout) view.findViewById(R.id.item_approval_process_base_layout);
            contentLayout = (LinearLayout) view.findViewById(R.id.item_approval_process_content_layout);
        }
    }
}
