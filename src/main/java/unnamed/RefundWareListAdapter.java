/*
 * Lists refund wares with picture, shop name, title and count. getView reuses convertView when it
 * is given, keeps a RefundWareListViewHolder in its tag, and calls bindWare with the model at that
 * position. bindWare writes every text view on each call and then loads the picture with Glide
 * behind a loading placeholder.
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
import com.qualerix.ecbao.core.model.RefundWareModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class RefundWareListAdapter extends BaseAdapter {
    /**
     * Kept by reference and read by getCount, getItem and getView. After changing its contents,
     * call notifyDataSetChanged on the adapter so the list redraws.
     */
    List<RefundWareModel> refundWares=new ArrayList<RefundWareModel>();
    private Context context;
    public RefundWareListAdapter(List<RefundWareModel> refundWares, Context context) {
        this.refundWares=refundWares;
        this.context=context;
    }

    private void bindWare(RefundWareListViewHolder holder,RefundWareModel model){
        // Each blank field is cleared, so a recycled row does not keep the previous ware's shop,
        // title or count.
        if (StringUtil.isNotBlank(model.getShop_name())) {
            holder.platformText.setText(model.getShop_name());
        } else {
            holder.platformText.setText("");
        }
        if (StringUtil.isNotBlank(model.getTitle())) {
            holder.nameText.setText(model.getTitle());
        } else {
            holder.nameText.setText("");
        }

        if (StringUtil.isNotBlank(model.getNum())) {
            holder.numbersText.setText(model.getNum());
        } else {
            holder.numbersText.setText("");
        }
        // The picture load runs on every bind, so a recycled row's image is replaced: first by
        // load_image_loading, then by the cross-faded picture from pic_url.
        Glide.with(context)
                .load(model.getPic_url())
                .placeholder(R.mipmap.load_image_loading)
                .crossFade()
                .into(holder.picImage);
    }
    @Override
    public int getCount() {
        return refundWares.size();
    }

    @Override
    public Object getItem(int position) {
        return refundWares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RefundWareListViewHolder holder=null;
        // New rows store their holder as the tag. Reused rows read that tag back, which works only
        // for rows inflated by this method.
        if (null==convertView){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_refund_ware_list,null);
            holder=new RefundWareListViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (RefundWareListViewHolder) convertView.getTag();
        }
        bindWare(holder,refundWares.get(position));
        return convertView;
    }
    class RefundWareListViewHolder{
        public TextView nameText;
        public TextView numbersText;
        public TextView platformText;
        public ImageView picImage;
        public ImageView nextButton;
        /**
         * Finds the five views of item_refund_ware_list once per inflated row. nextButton is
         * looked up here, but bindWare never sets it.
         */
        public RefundWareListViewHolder(View view){
            nameText=(TextView)view.findViewById(R.id.item_refund_ware_name);
            numbersText=(TextView)view.findViewById(R.id.item_refund_ware_numbers);
            platformText=(TextView)view.findViewById(R.id.item_refund_ware_platform_name);
            picImage=(ImageView)view.findViewById(R.id.item_refund_ware_pic);
            nextButton=(ImageView) view.findViewById(R.id.item_refund_ware_next_btn);
        }

    }
}
