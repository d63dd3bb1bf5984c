/*
 * Shows suppliers in a list grouped by the first character of each supplier's sort letters. The
 * list is expected to be ordered so that rows sharing a letter sit together. For each row, getView
 * compares the row's position with the first position carrying its letter. The first row of a
 * group shows the letter header; the others show a divider line. Name and phone are bound through
 * a ViewHolder kept in the row's tag.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.SupplierListModel;

import java.util.List;

/**
 * description：供应商
 */
public class SupplierListAdapter extends BaseAdapter implements SectionIndexer{

    private List<SupplierListModel> suppliers;
    private List<String> sectionLetters;
    private Context context;

    public SupplierListAdapter(Context context,List<SupplierListModel> suppliers,List<String> sectionLetters){
        this.context = context;
        this.suppliers = suppliers;
        this.sectionLetters = sectionLetters;
    }

    @Override
    public int getCount() {
        return suppliers.size();
    }

    @Override
    public Object getItem(int i) {
        return suppliers.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.item_supplier_list,null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        }else{
            holder = (ViewHolder)view.getTag();
        }

        //第一个字母
        int section = getSectionForPosition(position);
        // With sort letters A, A, B: row 0 has section 65, and the first row with 65 is 0, so it
        // shows header "A". Row 1 also maps to row 0, so it shows the line. Row 2 has section 66,
        // and the first row with 66 is 2, so it shows header "B".
        if(position == getPositionForSection(section)){
            holder.headView.setVisibility(View.VISIBLE);
            holder.headView.setText(suppliers.get(position).getSortLetters());
            holder.lineView.setVisibility(View.GONE);
        }else{
            holder.headView.setVisibility(View.GONE);
            holder.lineView.setVisibility(View.VISIBLE);
        }
        //数据绑定
        bindItem(holder,suppliers.get(position));

        return view;
    }

    @Override
    public int getPositionForSection(int section) {
        // Scans from the top on every call, so each bound row costs a pass over the list up to its
        // letter; 0 is returned when no supplier matches.
        for(int i=0;i<getCount();i++){
            String sortStr = suppliers.get(i).getSortLetters();
            // The first character is uppercased before it is compared with the section code.
            char firstCharset = sortStr.toUpperCase().charAt(0);
            if(firstCharset == section){
                return i;
            }
        }
        return 0;
    }

    @Override
    public Object[] getSections() {
        return null;
    }

    @Override
    public int getSectionForPosition(int position) {
        // The section is the char code of the first sort character, for example 'B' gives 66; an
        // empty sort string makes charAt(0) throw.
        return suppliers.get(position).getSortLetters().charAt(0);
    }

    //数据绑定
    private void bindItem(ViewHolder holder,SupplierListModel model){
        // Values are set as they are; TextView shows a null CharSequence as empty text.
        holder.nameView.setText(model.getProvider_name());//供应商名称
        holder.phoneView.setText(model.getProvider_phone());//电话
    }

    /**
     * headView shows the letter above the first row of a group; lineView is the divider shown on
     * the other rows.
     */
    class ViewHolder{
        private TextView nameView;//供应商名称
        private TextView phoneView;//电话

        private TextView headView;//首字母
        private View lineView;//线

        public ViewHolder(View v){
            nameView = (TextView)v.findViewById(R.id.item_supplier_name);
            phoneView = (TextView)v.findViewById(R.id.item_supplier_phone);

            headView = (TextView)v.findViewById(R.id.head_tv);
            lineView = v.findViewById(R.id.item_supplier_line);
        }
    }
}
