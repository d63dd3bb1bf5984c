/*
 * List adapter for search results, drawing each SearchModel in one of two styles chosen by the
 * search type. setAdapteraInfo supplies that type and the keyword before rows are bound; "chat"
 * highlights the keyword in the content and opens a chat on tap, any other type highlights it in
 * the name and opens the user's profile.
 */
package unnamed;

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
import com.qualerix.dianshangbao.chat.ChatActivity;
import com.qualerix.dianshangbao.mailist.UserInfoActivity;
import com.qualerix.dianshangbao.oawork.model.SearchModel;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
    /**
     * Held by reference, not copied; after changing it the caller must call notifyDataSetChanged,
     * and it must not be null since getCount reads its size.
     */
    private List<SearchModel> items;
    private Context context;
    private String searchType;
    private String keyword;

    public SearchResultAdapter(Context context, List<SearchModel> items) {
        this.items = items;
        this.context = context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(
                    R.layout.item_oa_search_result, null);
            holder = new ItemViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ItemViewHolder) convertView.getTag();
        }
        // Binding goes through setInfomation on every call, so a recycled row is rebound to the
        // current item's text and click listener.
        setInfomation(holder, items.get(position));
        return convertView;
    }

    private class ItemViewHolder {
         public TextView   nameText;
        public TextView        contentText;
        public HeadImgWeight avatar;
        public RelativeLayout  itemLayout;

        public ItemViewHolder(View view) {
            initView(view);
        }

        public void initView(View view) {
            nameText = (TextView) view.findViewById(R.id.oa_search_item_name);
            contentText = (TextView) view.findViewById(R.id.oa_search_item_content);
            avatar = (HeadImgWeight) view.findViewById(R.id.oa_search_item_face);
            itemLayout = (RelativeLayout) view.findViewById(R.id.item_li);
        }
    }

    /**
     * Must run before rows are bound: with searchType still null, the equals call below throws,
     * and the catch leaves the row with only its avatar updated.
     */
    public void setAdapteraInfo(String searchType, String keyword) {
        this.searchType = searchType;
        this.keyword = keyword;
    }

    public void setInfomation(ItemViewHolder holder, final SearchModel item) {
        try {
            holder.avatar.setData(item.getPic(),item.getName(),40,40);
            // Comparison is exact and case-sensitive; any other value, such as "Chat", takes the
            // profile branch.
            if (searchType.equals("chat")) {
                holder.nameText.setText(item.getName());
                holder.contentText.setText(TextHighlighter.highlight(item.getContent(), keyword));

                holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Opens the chat with the user id under both "userId" and "im_no" and an
                        // empty distance; context must be an Activity for this cast.
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", item.getUserid());
                        bundle.putString("nickName", item.getName());
                        bundle.putString("avatarurl", item.getPic());
                        bundle.putString("distance", "");
                        bundle.putString("im_no", item.getUserid());
                        BaseActivity.show((Activity) context,
                                ChatActivity.class, bundle, true);
                    }
                });
            } else {
                holder.nameText.setText(TextHighlighter.highlight(item.getName(), keyword));
                holder.contentText.setText(item.getContent());
                holder.itemLayout.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The profile screen gets only the user id, under "im_no".
                        Bundle bundle = new Bundle();
                        bundle.putString("im_no", item.getUserid());
                        BaseActivity.show((Activity) context,
                                UserInfoActivity.class, bundle, true);
                    }
                });
            }
        } catch (Exception e) {
            // Any exception while binding is only printed, so the row shows whatever it was given
            // before the failure.
            e.printStackTrace();
        }
    }
}
