/*
 * Shows reply notifications in a ListView. Each row has the replier's avatar, time, an
 * HTML-coloured title naming replier and recipient, a line describing what was replied to, and an
 * unread marker. getView reuses rows through a ViewHolder kept in the view tag, and fillItem
 * rebinds every field and both click listeners on each call, setting text and visibility in each
 * branch. Tapping the comment text opens NoticeReplyActivity for a result with the reply's ids,
 * and tapping the row opens a detail screen chosen by scene type.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.oawork.DailyDetailActivity;
import com.qualerix.dianshangbao.oawork.ExpensesApprovalActivity;
import com.qualerix.dianshangbao.oawork.LeaveApprovalActivity;
import com.qualerix.dianshangbao.oawork.NoticeReplyActivity;
import com.qualerix.dianshangbao.oawork.TaskDetailActivity;
import com.qualerix.dianshangbao.oawork.model.MessageReplyModel;
import com.qualerix.dianshangbao.ui.ApplyDealActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

public class MessageReplyAdapter extends BaseAdapter{
	/**
	 * Owned by the adapter, filled only through the add methods and handed out live by getList;
	 * callers call notifyDataSetChanged after changing it.
	 */
	private List<MessageReplyModel> replies = new ArrayList<MessageReplyModel>();
	private Context context;
	public MessageReplyAdapter(Context context) {
        super();
		this.context = context;
        
    }

	@Override
	public int getCount() {
		return replies.size();
	}

	@Override
	public Object getItem(int position) {
		return replies.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if(convertView == null){
			convertView = LayoutInflater.from(context).inflate(R.layout.messagereplyitem, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}

		fillItem(position,viewHolder);
		return convertView;
	}

	private void fillItem(final int position, ViewHolder viewHolder) {
        // Without user_info, the avatar gets an empty picture and a fixed placeholder name.
        if(replies.get(position).getUser_info() != null){
            viewHolder.headImg.setData(replies.get(position).getUser_info().getPic(),replies.get(position).getUser_info().getName(),40,40);
        }else{
            viewHolder.headImg.setData("","无",40,40);
        }

		viewHolder.timeText.setText(replies.get(position).getCreate_time());

        // The title names the replier in blue #399bf4. When to_user_info is present, it reads
        // replier, reply label, recipient, then ":  " and the reply content, with the joining text
        // in #333333; without to_user_info, it reads only the replier and the content.
        if(replies.get(position).getUser_info() != null){
            viewHolder.titleText.setVisibility(View.VISIBLE);
            // getReply_pid must not be null, here and in the content block below, since equals is
            // called on it.
            if(replies.get(position).getReply_pid().equals("0")){
                if(replies.get(position).getTo_user_info() != null){
                    viewHolder.titleText.setText(Html.fromHtml("<html><font color='#399bf4'>"
                            + replies.get(position).getUser_info().getName() + "</font><font color='#333333'>" +
                            "回复" +"</font><font color='#399bf4'>"+replies.get(position).getTo_user_info().getName() + "</font><font color='#333333'>" + ":  " + replies.get(position).getReply_con()
                            + "</font></html>"));
                }else{
                    viewHolder.titleText.setText(Html.fromHtml("<html><font color='#399bf4'>"
                            + replies.get(position).getUser_info().getName() + "</font>" + ":  " + replies.get(position).getReply_con()
                            + "</font></html>"));
                }
            }else{
                if(replies.get(position).getTo_user_info() != null){
                    viewHolder.titleText.setText(Html.fromHtml("<html><font color='#399bf4'>"
                            + replies.get(position).getUser_info().getName() + "</font><font color='#333333'>" +
                            "回复" +"</font><font color='#399bf4'>"+replies.get(position).getTo_user_info().getName() + "</font><font color='#333333'>" + ":  " + replies.get(position).getReply_con()
                            + "</font></html>"));
                }else{
                    viewHolder.titleText.setText(Html.fromHtml("<html><font color='#399bf4'>"
                            + replies.get(position).getUser_info().getName() + "</font>" + ":  " + replies.get(position).getReply_con()
                            + "</font></html>"));
                }

            }
        }else{
            // The title is hidden for a missing user, and made visible again above for rows
            // that do have a user.
            viewHolder.titleText.setVisibility(View.GONE);
            viewHolder.titleText.setText("");
        }

        // A reply_pid of "0" describes scene_info and any other value describes reply_info. Each
        // is drawn as a grey label, a blue name, then grey 的 plus the info type, and finally ":  "
        // and the content only when the content is non-empty. For example, name A, info type X and
        // empty content give label, A, 的X with no colon.
        if(replies.get(position).getReply_pid().equals("0")){
            if(replies.get(position).getScene_info() != null){
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(Html.fromHtml("<html><font color='#999999'>"
                        + "回复" +"</font><font color='#399bf4'>"+replies.get(position).getScene_info().getName() + "</font><font color='#999999'>的"+replies.get(position).getScene_info().getInfo_type()+ (TextUtils.isEmpty(replies.get(position).getScene_info().getContent())?"":":  "+replies.get(position).getScene_info().getContent())
                        + "</font></html>"));
            }else{
                // Both text and visibility are reset, so a recycled row does not keep the previous
                // reply's context line.
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.contentText.setText("");
            }
        }else{
            if(replies.get(position).getReply_info() != null){
                viewHolder.contentText.setVisibility(View.VISIBLE);
                viewHolder.contentText.setText(Html.fromHtml("<html><font color='#999999'>"
                        + "回复" +"</font><font color='#399bf4'>"+replies.get(position).getReply_info().getName() + "</font><font color='#999999'>的"+replies.get(position).getReply_info().getInfo_type()+(TextUtils.isEmpty(replies.get(position).getReply_info().getContent())?"":":  "+replies.get(position).getReply_info().getContent())
                        + "</font></html>"));
            }else{
                viewHolder.contentText.setVisibility(View.GONE);
                viewHolder.contentText.setText("");
            }
        }

        // An is_read of "0" shows the unread marker and any other value hides it; is_read must not
        // be null.
        if(replies.get(position).getIs_read().equals("0")){
            viewHolder.tipImage.setVisibility(View.VISIBLE);
        }else{
            viewHolder.tipImage.setVisibility(View.GONE);
        }

        // Each clickable view carries its reply as a tag, so its listener acts on the row's
        // current model after recycling.
        viewHolder.commentText.setTag(replies.get(position));
        viewHolder.commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MessageReplyModel item_com = (MessageReplyModel)v.getTag();
                    Bundle b = new Bundle();
                    b.putInt("scene_type",item_com.getScene_type());
                    // The reply_pid extra carries this reply's own id, not its reply_pid field.
                    // Ids arrive as strings and are parsed here, so a non-numeric one throws
                    // NumberFormatException, which the catch below swallows.
                    b.putInt("reply_pid",Integer.valueOf(item_com.getId()));
                    b.putInt("pid",Integer.valueOf(item_com.getPid()));
                    b.putInt("pid_uid",Integer.valueOf(item_com.getPid_uid()));
                    b.putInt("receive_uid",Integer.valueOf(item_com.getUser_id()));
                    b.putString("name",item_com.getUser_info().getName());
                    // Started for a result with request code 1, so the hosting Activity receives
                    // the outcome; the context must be an Activity.
                    BaseActivity.showForResult((Activity)context, NoticeReplyActivity.class, b,1,true);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
        viewHolder.replyLayout.setTag(replies.get(position));
        viewHolder.replyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MessageReplyModel messageReplyModel = (MessageReplyModel) v.getTag();
                    // Routing uses pid rather than a scene id: type 1 opens daily detail, 3 always
                    // opens leave approval, 90 opens ApplyDealActivity, 2 opens TaskDetailActivity
                    // under leave_apply_id, and 4 opens expenses approval; other types do nothing.
                    // Types 1, 3 and 2 first update an unread count on ChatManager, while 4 and 90
                    // do not.
                    if(messageReplyModel.getScene_type() == 1){
                        ChatManager.getIns().updateUnread("-10005");
                        DailyDetailActivity.launch((Activity)context,""+messageReplyModel.getPid(),  1,0, -1, -1, null);
                    }else if(messageReplyModel.getScene_type() == 3){
                        ChatManager.getIns().updateUnread("-10001");
                        Bundle bundle = new Bundle();
                        bundle.putString("leave_apply_id", messageReplyModel.getPid()+"");
                        BaseActivity.show(context, LeaveApprovalActivity.class, bundle);
                    }else if(messageReplyModel.getScene_type() == 90){
                        BaseActivity.show(context, ApplyDealActivity.class, (Bundle) null);
                    }else if(messageReplyModel.getScene_type() == 2){
                        ChatManager.getIns().updateUnread("-10001");
                        Bundle bundle = new Bundle();
                        bundle.putString("leave_apply_id", messageReplyModel.getPid()+"");
                        BaseActivity.show(context, TaskDetailActivity.class, bundle);
                    }else if(messageReplyModel.getScene_type() ==4){
                        Bundle bundle = new Bundle();
                        bundle.putString("expenses_apply_id", messageReplyModel.getPid()+"");
                        BaseActivity.show(context, ExpensesApprovalActivity.class, bundle);
                    }

                }catch (Exception e){
                    // Any exception, such as a context that is not an Activity, is only printed,
                    // and the tap has no effect.
                    e.printStackTrace();
                }
            }
        });

	}

	/**
	 * Child views are found once per inflated row and reused through the view tag.
	 */
	class ViewHolder{
		HeadImgWeight headImg;
		TextView timeText;
		TextView titleText;
		TextView contentText;
		TextView commentText;
		RelativeLayout replyLayout;
		ImageView tipImage;
		public ViewHolder(View view) {
			tipImage = (ImageView)view.findViewById(R.id.tip_img);
			headImg = (HeadImgWeight)view.findViewById(R.id.head_img);
			titleText = (TextView)view.findViewById(R.id.reply_title);
			contentText = (TextView)view.findViewById(R.id.reply_content);
			timeText = (TextView)view.findViewById(R.id.time_text);
			commentText = (TextView)view.findViewById(R.id.comment);
			replyLayout = (RelativeLayout)view.findViewById(R.id.reply_re);
		}
	}

	public void addItem(MessageReplyModel item){
		replies.add(item);
	}
	public void addItemLast(List<MessageReplyModel> datas){
		if(datas != null){
			replies.addAll(datas);
		}
	}
	public void addItemNew(MessageReplyModel item,int index){
		// index must lie from 0 to the current size inclusive, or ArrayList throws
		// IndexOutOfBoundsException.
		replies.add(index,item);
	}
	public List<MessageReplyModel> getList(){
		return replies;
	}
	public void clear(){
		replies.clear();
	}

	public void removeLists(){
		// Ends with an empty list, the same result as clear.
		replies.removeAll(replies);
	}

}
