/*
 * Binds the message screen's sessions to rows showing avatar, name, last message, time, an unread
 * badge and a pinned background. Data arrives through setList, or through refresh, which reloads
 * the sessions from ChatManager. Both paths replace the whole list and redraw. Rows are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.qualerix.dianshangbao.chat.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.model.ChatSessionEntity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 消息页的会话列表：头像、名字、最后一条消息、时间和未读数；置顶的会话底色不同。
 */
public class ChatSessionAdapter extends BaseAdapter {
    private Activity activity;
    private ListView listView;
    private ArrayList<ChatSessionEntity> list = new ArrayList<ChatSessionEntity>();
    /**
     * A single formatter is shared by all rows. SimpleDateFormat is not thread-safe, so it should
     * be used only from getView on the UI thread.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("MM-dd HH:mm");

    public ChatSessionAdapter(Activity activity, ListView listView) {
        this.activity = activity;
        this.listView = listView;
    }

    /**
     * Returns the live list, so changes made through it show only after notifyDataSetChanged.
     */
    public ArrayList<ChatSessionEntity> getList() {
        return list;
    }

    public void setList(ArrayList<ChatSessionEntity> list) {
        // A null list becomes an empty one, so getCount and getView never see null.
        this.list = list == null ? new ArrayList<ChatSessionEntity>() : list;
        notifyDataSetChanged();
    }

    /**
     * 会话被标为已读、置顶或删除后，重新读出会话列表
     */
    public void refresh() {
        setList(ChatManager.getIns().getMsgSession());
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
        // Ids are positions, so they change whenever the list is replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A recycled row keeps its ViewHolder in the tag, which saves repeated findViewById calls.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.chat_session_item, parent, false);
            holder = new ViewHolder();
            holder.head = (HeadImgWeight) convertView.findViewById(R.id.session_head);
            holder.name = (TextView) convertView.findViewById(R.id.session_name);
            holder.msg = (TextView) convertView.findViewById(R.id.session_msg);
            holder.time = (TextView) convertView.findViewById(R.id.session_time);
            holder.unread = (TextView) convertView.findViewById(R.id.session_unread);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ChatSessionEntity session = list.get(position);
        // A null or empty name becomes "", for both the avatar and the label.
        String name = TextUtils.isEmpty(session.getName()) ? "" : session.getName();
        holder.head.setData(session.getAvatarUrl(), name, 40, 40);
        holder.name.setText(name);
        holder.msg.setText(session.getMsg());
        // A time of 0 or less leaves the field blank. Any other time shows as month-day and
        // 24-hour hour:minute.
        holder.time.setText(session.getTime() > 0 ? timeFormat.format(new Date(session.getTime())) : "");
        // The badge is hidden for a count of 0 or less. Counts above 99 show "99+", so 99 shows
        // "99" and 100 shows "99+".
        if (session.getUnread() > 0) {
            holder.unread.setVisibility(View.VISIBLE);
            holder.unread.setText(session.getUnread() > 99 ? "99+" : String.valueOf(session.getUnread()));
        } else {
            holder.unread.setVisibility(View.GONE);
        }
        // Every row sets its background, because a recycled view would otherwise keep a pinned
        // row's grey. Only topnews equal to 1 counts as pinned.
        convertView.setBackgroundColor(session.getTopnews() == 1 ? Color.parseColor("#F2F2F2") : Color.WHITE);
        return convertView;
    }

    private static class ViewHolder {
        HeadImgWeight head;
        TextView name;
        TextView msg;
        TextView time;
        TextView unread;
    }
}
