package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.MessageMoel;

import java.util.Date;
import java.util.List;

/**
 * Message list rows. Recognised types get their own icon and label; everything else gets "其它消息"
 * and the default icon.
 */
public class MessageAdapter extends BaseAdapter {
    private List<MessageMoel> messages;
    private Context context;

    public MessageAdapter(Context context, List<MessageMoel> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return messages.size();
    }

    @Override
    public Object getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row returns id 0, so item ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_message_item, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        bindView(position, holder, messages.get(position));

        return view;
    }

    private void bindView(int position, ViewHolder holder, MessageMoel messageMoel) {
        // String.valueOf turns a null type into "null", so this check always passes;
        // getMessageIcon then throws on a null type.
        if (StringUtils.isNotBlank(String.valueOf(messageMoel.getType()))) {
            holder.icon.setImageResource(getMessageIcon(messageMoel.getType()));
        }
        if (StringUtils.isNotBlank(messageMoel.getTitle())) {
            holder.content.setText("[" +getMessageTypeName(messageMoel.getType())+"]"+ messageMoel.getTitle());
        } else {
            holder.content.setText("[" + getMessageTypeName(messageMoel.getType()) + "]" + context.getResources().getString(R.string.message_home_content_default));
        }
        // State true means read: the unread dot is hidden with INVISIBLE, so it still keeps its
        // space in the layout.
        if (messageMoel.isState()) {
            holder.noReadTip.setVisibility(View.INVISIBLE);
        } else {
            holder.noReadTip.setVisibility(View.VISIBLE);
        }
        if (StringUtils.isNotBlank(messageMoel.getGmtCreate())) {
            holder.time.setText(messageMoel.getGmtCreate());
        } else {
            // A missing create time shows the current time instead, so the displayed time changes
            // each time the row is bound.
            holder.time.setText(DateUtils.dateFormatAll(new Date(System.currentTimeMillis())));
        }
    }


    private String getMessageTypeName(String type) {
        String typeName = "其它消息";
        // Only these four type names are shown as-is; getMessageIcon must list the same four names
        // for the label and icon to stay consistent.
        if (type.equals("新版介绍") || type.equals("活动通知") || type.equals("推荐阅读") || type.equals("重大通知")) {
            typeName = type;
        } else {
            typeName = "其它消息";
        }
        return typeName;
    }

    /**
     * 获取消息的显示icon
     */
    private int getMessageIcon(String type) {
        int icon = R.mipmap.message_defined_icon;
        if (type.equals("新版介绍")) {
            icon = R.mipmap.message_version_introudue_icon;
        } else if (type.equals("活动通知")) {
            icon = R.mipmap.message_activity_tip_icon;
        } else if (type.equals("推荐阅读")) {
            icon = R.mipmap.message_recommend_icon;
        } else if (type.equals("重大通知")) {
            icon = R.mipmap.message_importance_icon;
        }
        return icon;
    }


    private class ViewHolder {
        public ImageView icon;
        public TextView content;
        public TextView time;
        private View noReadTip;

        public ViewHolder(View view) {
            initView(view);
        }

        public void initView(View view) {
            icon = (ImageView) view.findViewById(R.id.message_home_icon);
            content = (TextView) view.findViewById(R.id.message_home_content);
            time = (TextView) view.findViewById(R.id.message_home_time);
            noReadTip = view.findViewById(R.id.item_message_no_read_tip);
        }
    }
}
