/*
 * Turns a list of account-type models into list rows. Each row's views are found once and kept in
 * a holder stored in the row's tag. bindHolder gives each row one of three looks: the default
 * entry with a fixed name, an entry with a blank id shown as an add button with no name, or a
 * named entry whose icon cycles through eight images by position.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.AccoutTypeModel;

import java.util.List;

/**
 * 账本类型适配器
 */
public class AccountTypeAdapter extends BaseAdapter {

    /**
     * This is the caller's list itself, not a copy; getCount and getItem read it on every call, so
     * it must be non-null.
     */
    private List<AccoutTypeModel> accountTypes;
    private Context context;

    public AccountTypeAdapter(Context context, List<AccoutTypeModel> accountTypes){
        this.context = context;
        this.accountTypes = accountTypes;
    }


    @Override
    public int getCount() {
        return accountTypes.size();
    }

    @Override
    public Object getItem(int position) {
        return accountTypes.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so an item's id changes when items before it are added or
        // removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountTypeHolder holder;
        if (convertView != null) {
            holder = (AccountTypeHolder)convertView.getTag();
        } else {
            // A new row is inflated only when there is none to recycle; its holder goes into the
            // tag so later reuses skip the findViewById lookups.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_accout_type_list, null);
            holder = new AccountTypeHolder(convertView);
            convertView.setTag(holder);
        }
        bindHolder(holder, position, accountTypes.get(position));
        return convertView;
    }


    /**
     * 为指定索引提供图标
     * @param index 索引
     */
    private int iconForIndex(int index){
        // The remainder picks the icon, with 0 taking the eighth image: position 9 gives 1 and
        // icon 1, position 8 gives 0 and icon 8. A negative index gives a negative remainder in
        // Java and falls to the add icon.
        switch (index % 8){
            case 0 :return R.mipmap.accout_type_8_icon;
            case 1 :return R.mipmap.accout_type_1_icon;
            case 2 :return R.mipmap.accout_type_2_icon;
            case 3 :return R.mipmap.accout_type_3_icon;
            case 4 :return R.mipmap.accout_type_4_icon;
            case 5 :return R.mipmap.accout_type_5_icon;
            case 6 :return R.mipmap.accout_type_6_icon;
            case 7 :return R.mipmap.accout_type_7_icon;
            default:
                return R.mipmap.accout_type_add_icon;
        }
    }

    private void bindHolder(AccountTypeHolder holder, int position, AccoutTypeModel  model){
        // Every branch sets the icon and the add view's visibility, so a recycled row does not
        // keep the previous row's look. The default check comes first, so a default model shows as
        // default even when its id is blank.
        if(model.isDefault()){
            holder.iconView.setImageResource(R.mipmap.accout_type_default_icon);
            holder.addView.setVisibility(View.GONE);
            holder.nameView.setText("默认账本");
            holder.nameView.setVisibility(View.VISIBLE);
        } else {
            if(StringUtils.isBlank(model.getId())){
                holder.iconView.setImageResource(R.mipmap.accout_type_add_icon);
                holder.addView.setVisibility(View.VISIBLE);
                holder.nameView.setVisibility(View.GONE);
            } else {
                holder.iconView.setImageResource(iconForIndex(position));
                holder.addView.setVisibility(View.GONE);
                holder.nameView.setText(model.getName());
                holder.nameView.setVisibility(View.VISIBLE);
            }
        }
    }

    class AccountTypeHolder{

        private ImageView iconView;
        private ImageView addView;
        private TextView nameView;

        public AccountTypeHolder(View view){
            nameView = (TextView)view.findViewById(R.id.accout_type_name);
            iconView = (ImageView)view.findViewById(R.id.accout_type_imageView);
            addView = (ImageView)view.findViewById(R.id.accout_type_add);
        }

    }

}
