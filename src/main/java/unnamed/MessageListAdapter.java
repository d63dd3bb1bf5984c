/*
 * Binds each SearchComModel into a row showing avatar, nickname, applied company and time, and
 * opens ApplyDealActivity with that item when the row is tapped. Rows are recycled through a view
 * holder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.ui.ApplyDealActivity;
import com.qualerix.dianshangbao.ui.model.SearchComModel;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

public class MessageListAdapter extends BaseListAdapter<SearchComModel> {
    private int itemWidth = 0;
    private int itemHeight = 0;
    private int viewType = 0;
    /**
     * Items are square, a quarter of screenWidth wide: 1080 px gives 270 by 270.
     */
    public MessageListAdapter(Context context) {
        super(context);
        this.itemWidth = screenWidth / 4;
        this.itemHeight = itemWidth;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MessageViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_message_notice, parent, false);
            holder = new MessageViewHolder();
            holder.icon = (HeadImgWeight) convertView.findViewById(
                    R.id.item_message_notice_icon);
            holder.title = (TextView) convertView.findViewById(
                    R.id.item_message_notice_title);
            holder.detail = (TextView) convertView.findViewById(
                    R.id.item_message_notice_detail);
            holder.time = (TextView) convertView.findViewById(
                    R.id.item_message_notice_time);
            holder.divider = convertView.findViewById(R.id.line);
            convertView.setTag(holder);
        } else {
            holder = (MessageViewHolder) convertView.getTag();
        }
        //data
        final SearchComModel item = dataList.get(position);
        if (item != null) {
            holder.icon.setData(item.getLogo(),item.getNickname(),40,40);
            holder.title.setText(item.getNickname());
            // String concatenation turns a null company name into the text null after the prefix.
            holder.detail.setText("申请:"+item.getCompany_name());
            holder.time.setText(item.getCreate_time());
        }
        // Set on every bind so the recycled view opens the current item; the item, even if null,
        // goes into the bundle under "user", which needs SearchComModel to be Serializable.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putSerializable("user",item);
                BaseActivity.show(context, ApplyDealActivity.class,b);
            }
        });
        return convertView;
    }

    public void setType(int viewType) {
        this.viewType =viewType;
    }

    /**
     * Holds the row's child views, found once at inflation, so binding skips findViewById; divider
     * is looked up but not changed here.
     */
    static class MessageViewHolder {
        public HeadImgWeight icon;
        public TextView title;
        public TextView detail;
        public TextView time;
        public View divider;
    }
}
