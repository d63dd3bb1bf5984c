/*
 * Shows notice entries in a ListView and opens the matching screen when one is tapped. The adapter
 * owns its list, which is filled through addItem, addItemLast and addItemNew; none of these
 * notifies the view, so callers call notifyDataSetChanged afterwards. getView reuses rows through
 * a ViewHolder kept in the view tag, and fillItem rebinds avatar, time, detail, title and a click
 * listener on every call. The tapped notice travels as the row layout's tag, and its scene type
 * picks the target activity, with some types first updating an unread count on ChatManager.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.oawork.DailyDetailActivity;
import com.qualerix.dianshangbao.oawork.ExpensesApprovalActivity;
import com.qualerix.dianshangbao.oawork.LeaveApprovalActivity;
import com.qualerix.dianshangbao.oawork.TaskDetailActivity;
import com.qualerix.dianshangbao.oawork.model.MessageNoticeModel;
import com.qualerix.dianshangbao.ui.ApplyDealActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtil;

public class MessageNoticeAdapter extends BaseAdapter {

    private Context context;
    /**
     * Owned by the adapter and handed out live by getList, so a caller's changes to that list
     * reach the adapter directly.
     */
    private List<MessageNoticeModel> notices = new ArrayList<MessageNoticeModel>();

    public MessageNoticeAdapter(Context context) {
        super();
        this.context = context;
    }

    @Override
    public int getCount() {
        return notices.size();
    }

    @Override
    public Object getItem(int position) {
        return notices.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_message_notice, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        fillItem(position, holder);

        return convertView;
    }

    private void fillItem(int i, ViewHolder holder) {
        // These three visibilities are the same for every row and are set again on each fill.
        holder.bgView.setVisibility(View.GONE);
        holder.line1.setVisibility(View.VISIBLE);
        holder.line2.setVisibility(View.GONE);
        // The avatar widget receives the notice's logo and author name along with 40 and 40.
        holder.headImg.setData(notices.get(i).getLogo(), notices.get(i).getAuthor_name(), 40, 40);
        holder.timeText.setText(notices.get(i).getCreate_time());
        // Blank content clears the detail text, so a recycled row never shows another
        // notice's detail.
        if(StringUtil.isNotBlank(notices.get(i).getContent())){
            holder.detailText.setText(notices.get(i).getContent());
        }else {
            holder.detailText.setText("");
        }
        holder.titleText.setText(notices.get(i).getTitle());
        // The model rides on the tag, so the listener reads the notice the row shows now rather
        // than one captured when the listener was built; a recycled row is re-tagged on every
        // fill.
        holder.itemLayout.setTag(notices.get(i));
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    MessageNoticeModel  messageNoticeModel = (MessageNoticeModel) v.getTag();
                    // Scene type 1 opens the daily detail; 3 opens leave approval when
                    // info_sub_type is "2" and expenses approval otherwise; 90 opens
                    // ApplyDealActivity with no extras; 2 opens TaskDetailActivity under the
                    // leave_apply_id key; other types do nothing. For example, type 3 with sub
                    // type "5" and scene id 42 passes expenses_apply_id "42".
                    if(messageNoticeModel.getScene_type() == 1){
                        ChatManager.getIns().updateUnread("-10005");
                        // This cast needs the adapter's context to be an Activity.
                        DailyDetailActivity.launch((Activity)context,""+messageNoticeModel.getScene_id(),  1,0, -1, -1, null);
                    }else if(messageNoticeModel.getScene_type() == 3){
                        ChatManager.getIns().updateUnread("-10001");
                        Bundle bundle = new Bundle();
                        if(messageNoticeModel.getInfo_sub_type().equals("2")){
                            bundle.putString("leave_apply_id", messageNoticeModel.getScene_id()+"");
                            BaseActivity.show(context, LeaveApprovalActivity.class, bundle);
                        }else {
                            bundle.putString("expenses_apply_id", messageNoticeModel.getScene_id()+"");
                            BaseActivity.show(context, ExpensesApprovalActivity.class, bundle);
                        }
                    }else if(messageNoticeModel.getScene_type() == 90){
                        BaseActivity.show(context, ApplyDealActivity.class, (Bundle) null);
                    }else if(messageNoticeModel.getScene_type() == 2){
                        ChatManager.getIns().updateUnread("-10001");
                        Bundle bundle = new Bundle();
                        bundle.putString("leave_apply_id", messageNoticeModel.getScene_id()+"");
                        BaseActivity.show(context, TaskDetailActivity.class, bundle);
                    }

                }catch (Exception e){
                    // Any failure here, such as a null info_sub_type or a context that is not an
                    // Activity, is only printed, and the tap opens nothing.
                    e.printStackTrace();
                }

            }
        });

    }

    public void addItem(MessageNoticeModel item) {
        notices.add(item);
    }

    public void addItemLast(List<MessageNoticeModel> datas) {
       if (datas != null){
           notices.addAll(datas);
       }
    }

    public void addItemNew(MessageNoticeModel item,int index) {
        // index must lie from 0 to the current size inclusive, or ArrayList throws
        // IndexOutOfBoundsException.
        notices.add(index,item);
    }

    public List<MessageNoticeModel> getList() {
        return notices;
    }

    public void clear() {
        notices.clear();
    }

    public void removeLists(){
        // Leaves the list empty, the same end state as clear.
        notices.removeAll(notices);
    }
    class ViewHolder {
        public HeadImgWeight headImg;
        public TextView titleText;
        public TextView detailText;
        public TextView timeText;
        public TextView numberText;
        public RelativeLayout itemLayout;
        public View line1;
        public View line2;
        public View bgView;

        public ViewHolder(View view) {
            headImg = (HeadImgWeight) view.findViewById(R.id.item_message_notice_icon);
            titleText = (TextView) view.findViewById(R.id.item_message_notice_title);
            // Title and time colours are set once when the row is created; fillItem never changes
            // them, so they hold through every reuse of the row.
            titleText.setTextColor(context.getResources().getColor(R.color.color_99));
            detailText = (TextView) view.findViewById(R.id.item_message_notice_detail);
            timeText = (TextView) view.findViewById(R.id.item_message_notice_time);
            timeText.setTextColor(context.getResources().getColor(R.color.color_99));
            numberText = (TextView) view.findViewById(R.id.item_message_notice_number);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_re);
            line1 = (View) view.findViewById(R.id.line1);
            line2 = (View) view.findViewById(R.id.line2);
            bgView = (View)view.findViewById(R.id.view_bg);
        }
    }
}
