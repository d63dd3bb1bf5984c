/*
 * Shows the steps of an approval flow as a vertical timeline list, where each row has an avatar, a
 * name, a colored state label with an icon, an optional remark, a time, and an upper and a lower
 * connector line. getView inflates a new row on each call and passes it to bindHolder, which fills
 * the texts and calls bindAgreeState to choose colors. bindAgreeState reads the previous and the
 * next item of the shared list, so a row's look depends on its neighbours as well as on its own
 * is_agree code. getStatecolor and getImageResourceid turn a status string into a color or
 * drawable resource id.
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

public class ApprovalProcessAdapter extends BaseAdapter {
	private List<ApprovalStateModel> items = new ArrayList<ApprovalStateModel>();
	private Context context;

	public ApprovalProcessAdapter(List<ApprovalStateModel> item, Context context) {
		// The caller's list is stored by reference, so later changes to it show up on the next
		// bind.
		this.items = item;
		// When the avatar is tapped this context is cast to Activity, so it must be an Activity.
		this.context = context;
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
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		// convertView is ignored and a fresh row is inflated every time. Because of that, the
		// last-row size increases in bindHolder start from the layout defaults and are applied
		// once per row instead of piling up.
		View itemView = LayoutInflater.from(context).inflate(
				R.layout.item_approval_process_list, null);
		ApprovalProcessHolder holder = new ApprovalProcessHolder(itemView);
		itemView.setTag(holder);
        bindHolder(i,holder);
		return itemView;
	}

	private void bindHolder(int i, ApprovalProcessHolder holder) {
		final ApprovalStateModel model = items.get(i);
        // A tap on the avatar opens UserInfoActivity with the item id as a string under "im_no";
        // for example, id 57 is passed as "57".
        holder.face.setData(model.getPic(),model.getName(),30,30);
        holder.face.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle data = new Bundle();
                data.putString("im_no", model.getId() + "");
                BaseActivity.show((Activity) context, UserInfoActivity.class, data, true);
            }
        });
		// Texts are only set when non-blank, so a blank name, remark or time leaves the freshly
		// inflated layout's own text.
		if (StringUtil.isNotBlank(model.getName())) {
			holder.nameText.setText(model.getName());
		}
		bindAgreeState(model, i, holder);

		if (StringUtil.isNotBlank(model.getContent())) {
			// The remark is shown in parentheses; for example, "ok" becomes "(ok)".
			holder.contentText.setText("(" + model.getContent() + ")");
		}
		if (StringUtil.isNotBlank(model.getCreate_time())) {
			holder.timeText.setText(model.getCreate_time());
		}
		// On the last row, both the content block's bottom margin and the down line's height grow
		// by Md5Util.dp2px(25). The cast requires contentLayout to sit inside a LinearLayout.
		if (i == getCount() - 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.contentLayout.getLayoutParams();
            params.setMargins(params.leftMargin,params.topMargin,params.rightMargin,params.bottomMargin+ Md5Util.dp2px(25));
            holder.contentLayout.setLayoutParams(params);
            ViewGroup.LayoutParams params3 = holder.downLine.getLayoutParams();
            params3.height+=Md5Util.dp2px(25);
            holder.downLine.setLayoutParams(params3);


        }
	}

    /**
     * Sets the state label color, the icon and both line colors. The first row and any "发起审批" row
     * are drawn entirely in color_00c with the icon for code "1". Other rows are colored from
     * their is_agree code, from their neighbours' codes, or with the fallback grey.
     */
    private void bindAgreeState(ApprovalStateModel model, int i, ApprovalProcessHolder holder) {
        try {
            if (!model.getAgree_text().equals("发起审批") && i != 0) {
                // A row keeps its own colors unless it is pending (is_agree 0) and the previous
                // row is also pending with the same agree text. Such a repeated pending step goes
                // to the else branch and is drawn all grey. items.get(i - 1) is in range because i
                // is not 0 here.
                if (i > getCount() - 1 || model.getIs_agree() != 0 || model.getIs_agree() != items.get(i - 1).getIs_agree() || !model.getAgree_text().equals(items.get(i - 1).getAgree_text())) {
                    holder.stateText.setTextColor(context.getResources().getColor(getStatecolor(String.valueOf(model.getIs_agree()))));
                //上箭头线
                    if (!items.get(i - 1).getAgree_text().equals("发起审批") && i-1 != 0) {
                        holder.upLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf(items.get(i-1).getIs_agree()))));
                    } else {
                        holder.upLine.setBackgroundColor(context.getResources().getColor(R.color.color_00c));
                    }
                    holder.icon.setImageResource(getImageResourceid(String.valueOf(model.getIs_agree())));
                    // The last-row test comes first, so items.get(i + 1) is only reached when a
                    // next row exists. Example for rows [发起审批, 1 "已同意", 0 "待审批", 0 "待审批"]: row 2
                    // gets color_fdb text, a color_00cc8b up line from row 1 and waite_lock_icon.
                    // Its down line is grey because row 3 is the same pending step. Row 3 is all
                    // grey with approval_no_state_icon.
                    if (i+1 > getCount() - 1 || model.getIs_agree() != 0 || model.getIs_agree() != items.get(i + 1).getIs_agree() || !model.getAgree_text().equals(items.get(i + 1).getAgree_text())) {
                        bindLineColor(model, i, holder);
                    } else {
                        holder.downLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf("default"))));
                    }
                } else {
                    // "default" matches no case in either lookup, so it gives color_99 and
                    // approval_no_state_icon.
                    holder.stateText.setTextColor(context.getResources().getColor(getStatecolor(String.valueOf("default"))));
                    holder.upLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf("default"))));
                    holder.icon.setImageResource(getImageResourceid(String.valueOf("default")));
                    holder.downLine.setBackgroundColor(context.getResources().getColor(getStatecolor(String.valueOf("default"))));
                }
            } else {
                holder.stateText.setTextColor(context.getResources().getColor(R.color.color_00c));
                holder.upLine.setBackgroundColor(context.getResources().getColor(R.color.color_00c));
                holder.icon.setImageResource(getImageResourceid(String.valueOf("1")));
                holder.downLine.setBackgroundColor(context.getResources().getColor(R.color.color_00c));
            }
            // The label text is set after the colors. If anything above throws, for example on a
            // null agree text, the catch prints it and the label keeps its layout text plus any
            // colors already applied.
            holder.stateText.setText(model.getAgree_text());

        } catch (Exception e) {

            e.printStackTrace();
        }
    }






	/**
	 * Both branches color the down line with the row's own is_agree color, so the last row and
	 * middle rows look alike here.
	 */
	private void bindLineColor(ApprovalStateModel model, int i, ApprovalProcessHolder holder) {


		//下箭头线
		if (i < getCount() - 1) {
			holder.downLine.setBackgroundColor(context.getResources().getColor(
					getStatecolor(String.valueOf(model.getIs_agree()))));
		} else {
			holder.downLine.setBackgroundColor(context.getResources().getColor(
					getStatecolor(String.valueOf(model.getIs_agree()))));
		}



	}

	/**
	 * Maps "0", "1" and "2" to their icons. Any other string, such as "4" or "default", gives
	 * approval_no_state_icon.
	 */
	public int getImageResourceid(String agree_text) {

        return agree_text.equals("0") ? R.drawable.waite_lock_icon : (agree_text.equals("1")) ? R.drawable.approval_allow_state_icon
                : (agree_text.equals("2")) ? R.drawable.not_allow_icon : R.drawable.approval_no_state_icon;

	}

	/**
	 * Accepts either status words or numeric codes as strings, but callers in this class only pass
	 * String.valueOf(is_agree) or "default". For example, "1" gives color_00cc8b, while "4" and
	 * any unmatched value both give color_99.
	 */
	public int getStatecolor(String agree_text) {
        return agree_text.equals("待审批") ? R.color.color_fdb
                :(agree_text.equals("不同意")) ? R.color.color_ec
                :(agree_text.equals("已同意"))?R.color.color_00cc8b
                :(agree_text.equals("审批中")) ? R.color.color_fd7
                : (agree_text.equals("已撤回"))?R.color.color_99
                : (agree_text.equals("0")) ? R.color.color_fdb
                : (agree_text.equals("1")) ? R.color.color_00cc8b
                : (agree_text.equals("2")) ? R.color.color_ec
                : (agree_text.equals("4")) ? R.color.color_99
                : R.color.color_99;

	}


	/**
	 * Finds each row view once by id at inflation, so the bind methods can reach the views through
	 * these fields.
	 */
	class ApprovalProcessHolder {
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

		public ApprovalProcessHolder(View view) {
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
			contentLayout= (LinearLayout) view.findViewById(R.id.item_approval_process_content_layout);
		}
	}


}
