/*
 * Shows a feedback conversation as a list, with one row per message model and two alternative
 * bubbles in each row. getView reuses rows through a holder kept in the view tag. bindHolder shows
 * the right bubble for messages whose type is "1" and the left bubble for any other type, then
 * fills in the content and time.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.SuggestionListModel;

import java.util.List;

/**
 * 意见反馈列表适配器
 */
public class SuggestionAdapter extends BaseAdapter {

    private Context context;
    /**
     * The caller's list is kept by reference and read on every call to getCount, getItem and
     * getView, so it must be non-null.
     */
    private List<SuggestionListModel> suggestions;

    public SuggestionAdapter(Context context, List<SuggestionListModel> suggestions){
        this.context = context;
        this.suggestions = suggestions;
    }

    @Override
    public int getCount() {
        return suggestions.size();
    }

    @Override
    public Object getItem(int position) {
        return suggestions.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SuggestionHolder holder;
        if (convertView != null) {
            holder = (SuggestionHolder)convertView.getTag();
        } else {
            // Inflation happens only when no recycled row is passed in; the holder stored in the
            // tag keeps the view lookups to one per inflated row.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_suggestion_list, null);
            holder = new SuggestionHolder(convertView);
            convertView.setTag(holder);
        }
        bindHolder(holder,position,suggestions.get(position));
        return convertView;
    }

    /**
     * 装载数据
     * @param holder 缓存视图
     * @param position 索引
     * @param model DO对象
     */
    private void bindHolder(SuggestionHolder holder,int position,SuggestionListModel model){
        // The message type must be non-null because equals is called on it. The match is an exact
        // string match, so a value such as "01" or " 1" goes to the left bubble.
        if(model.getMsg_type().equals("1")){
            holder.leftLayout.setVisibility(View.GONE);
            holder.rightLayout.setVisibility(View.VISIBLE);
            // Blank content clears the text, so a recycled row does not keep an earlier message.
            if(StringUtils.isNotBlank(model.getContent())){
                holder.rightTextView.setText(model.getContent());
            }else{
                holder.rightTextView.setText("");
            }
            // The time is written only when it is non-blank; a blank time leaves whatever text the
            // view already holds.
            if(StringUtils.isNotBlank(model.getGmtModified())){
                holder.leftTimeView.setText(model.getGmtModified());
            }
        }else{
            holder.leftLayout.setVisibility(View.VISIBLE);
            holder.rightLayout.setVisibility(View.GONE);
            if(StringUtils.isNotBlank(model.getContent())){
                holder.leftTextView.setText(model.getContent());
            }else{
                holder.leftTextView.setText("");
            }
            if(StringUtils.isNotBlank(model.getGmtModified())){
                holder.leftTimeView.setText(model.getGmtModified());
            }
        }
    }

    /**
     * 意见反馈缓存对象
     */
    class SuggestionHolder{

        private LinearLayout leftLayout;
        private TextView leftTextView;
        private TextView leftTimeView;
        private RelativeLayout rightLayout;
        private TextView rightTextView;

        /**
         * Looks up the five views once per inflated row. The casts assume the layout declares
         * these ids with these widget types; otherwise a ClassCastException is thrown here.
         */
        public SuggestionHolder(View convertView){
            leftTextView = (TextView)convertView.findViewById(R.id.item_suggestion_left_tv);
            rightTextView = (TextView)convertView.findViewById(R.id.right_text);
            leftTimeView = (TextView)convertView.findViewById(R.id.item_suggestion_left_time_tv);
            leftLayout = (LinearLayout)convertView.findViewById(R.id.item_suggestion_left_layout);
            rightLayout = (RelativeLayout)convertView.findViewById(R.id.item_suggestion_right_layout);
        }

    }

}
