/*
 * Adapts the message list of a MessageHomeModel to list rows. getView inflates or recycles a row
 * and caches its views in a ViewHolder, then setInformation fills them: an icon by message type,
 * the title or a default text, the modified time or the current time, and grey colours for
 * messages whose state is true. While binding an unread message whose url is "#", the adapter
 * passes the row position to the registered MessageStateListener.
 */
package com.qualerix.ecbao.ui.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.MessageHomeModel;
import com.qualerix.ecbao.core.model.MessageMoel;
import com.qualerix.ecbao.utils.StringUtil;
import com.qualerix.ecbao.utils.TimeUtils;

import java.util.Date;

public class MessageHomeAdapter extends BaseAdapter{
	private Context mContext;
	/**
	 * Source of every row; it and its message list must be non-null, since each count, item and
	 * bind call goes through getMessagelist().
	 */
	private MessageHomeModel mData;
	/**
	 * Optional; when null, unread "#" messages are shown without notifying anyone.
	 */
	private MessageStateListener messageStateListener;
	public MessageStateListener getMessageStateListener() {
		return messageStateListener;
	}

	public void setMessageStateListener(MessageStateListener messageStateListener) {
		this.messageStateListener = messageStateListener;
	}

	public MessageHomeAdapter(Context context,MessageHomeModel data){
		this.mContext = context;
		mData = data;
	}
	@Override
	public int getCount() {
		return mData.getMessagelist().size();
	}

	@Override
	public Object getItem(int position) {
		return mData.getMessagelist().get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		if (convertView == null){
			// Inflated without a parent, so the layout_ attributes on the row's root are not
			// applied.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_message_item, null);
			viewHolder = new ViewHolder(convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MessageMoel messageMoel = mData.getMessagelist().get(position);
		setInformation(position,viewHolder,messageMoel);
		return convertView;
	}
	
	private void setInformation(int position, ViewHolder viewHolder, MessageMoel datas) {
		// Type "1" and "2" pick their own icons; any other value, null included, falls to the
		// notice icon. Each branch sets icon, text and colours, so a recycled row never keeps the
		// previous message's look.
		if("1".equals(datas.getType())){
			viewHolder.mMessageIcon.setImageResource(R.mipmap.message_system_icon);
		}else if("2".equals(datas.getType())){
			viewHolder.mMessageIcon.setImageResource(R.mipmap.message_tip_icon);
		}else{
			viewHolder.mMessageIcon.setImageResource(R.mipmap.message_ecbao_notice_icon);
		}
		if(StringUtil.isNotBlank(datas.getTitle())){
			viewHolder.mMessageContentTv.setText(datas.getTitle());
		}else{
			viewHolder.mMessageContentTv.setText(mContext.getResources().getString(R.string.message_home_content_default));
		}
		
		if(datas.isState()){
			viewHolder.mMessageContentTv.setTextColor(mContext.getResources().getColor(R.color.grey));
			viewHolder.mMessageTimeTv.setTextColor(mContext.getResources().getColor(R.color.grey));
		}else{
			viewHolder.mMessageContentTv.setTextColor(mContext.getResources().getColor(R.color.ec_common_dialog_title));
			viewHolder.mMessageTimeTv.setTextColor(mContext.getResources().getColor(R.color.ec_common_text_grey_2));
			// getUrl() must be non-null for unread rows. The callback runs on every rebind of the
			// row, for example when it scrolls back into view, until the message's state becomes
			// true.
			if(datas.getUrl().equals("#") && messageStateListener != null){
				messageStateListener.changeMessageState(position);
			}
		}
		if(StringUtil.isNotBlank(datas.getGmtModified())){
			viewHolder.mMessageTimeTv.setText(datas.getGmtModified());
		}else{
			// With no modified time the row shows the moment it was bound, so the text can change
			// each time the row is rebound.
			viewHolder.mMessageTimeTv.setText(TimeUtils.dateFormatAll(new Date(System.currentTimeMillis())));
		}
	}

	public interface MessageStateListener{
		void changeMessageState(int position);
	}
	private class ViewHolder{
		public ImageView mMessageIcon;
		public TextView  mMessageContentTv;
		public TextView mMessageTimeTv;
		public ViewHolder(View view){
			initView(view);
		}
		public void initView(View view){
			this.mMessageIcon = (ImageView) view.findViewById(R.id.message_home_icon);
			this.mMessageContentTv = (TextView) view.findViewById(R.id.message_home_content);
			this.mMessageTimeTv = (TextView) view.findViewById(R.id.message_home_time);
		}
		
	}
}
