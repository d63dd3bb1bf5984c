/*
 * Lists ware sale details with picture, shop name, title and total count. getView reuses
 * convertView when it is given, keeps a WareSaleDetailViewHolder in its tag, and calls bindDetail
 * with the model at that position. Two flags fixed at construction decide, for every row, whether
 * the right arrow is shown and whether the number label uses the refund or the sale string.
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
import com.qualerix.ecbao.core.model.WareSaleDetailModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class WareSaleDetailAdapter extends BaseAdapter {
    private Context context;
    private boolean showNextButton=false;   //是否显示右侧箭头，默认不显示
    /**
     * When true, every row's number label uses the refund-count string instead of the sale-count
     * string.
     */
    private boolean isRefund = false;
    List<WareSaleDetailModel> details=new ArrayList<WareSaleDetailModel>();
    public WareSaleDetailAdapter(List<WareSaleDetailModel> details, Context context,boolean showNextButton,boolean isRefund) {
        this.details = details;
        this.context = context;
        this.showNextButton = showNextButton;
        this.isRefund = isRefund;
    }
    private void bindDetail(WareSaleDetailViewHolder holder, WareSaleDetailModel model){
        // The arrow's visibility is set on every bind, so a recycled row always follows
        // showNextButton.
        if(showNextButton){
            holder.nextButton.setVisibility(View.VISIBLE);
        }else{
            holder.nextButton.setVisibility(View.GONE);
        }
        if (isRefund){
            holder.numberTypeText.setText(context.getString(R.string.home_sale_refund_numbers));
        }else{
            holder.numberTypeText.setText(context.getString(R.string.home_ware_sale_ware_numbers));
        }
        // Blank shop, title or total clears that field so a recycled view shows no earlier text.
        if (StringUtil.isNotBlank(model.getShop_name())) {
            holder.platformText.setText(model.getShop_name());
        }else{
            holder.platformText.setText("");
        }
        if (StringUtil.isNotBlank(model.getTitle())) {
            holder.nameText.setText(model.getTitle());
        }else{
            holder.nameText.setText("");
        }
        if (StringUtil.isNotBlank(model.getTotal_num())) {
            holder.numbersText.setText(model.getTotal_num());
        }else{
            holder.numbersText.setText("");
        }
        // Glide shows load_image_loading until pic_url loads, then cross-fades the picture into
        // picImage, replacing any image a recycled row held.
        Glide.with(context)
                .load(model.getPic_url())
                .placeholder(R.mipmap.load_image_loading)
                .crossFade()
                .into(holder.picImage);
    }
    @Override
    public int getCount() {
        return details.size();
    }

    @Override
    public Object getItem(int position) {
        return details.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WareSaleDetailViewHolder holder=null;
        // A null convertView gets a fresh row with its holder as the tag. Otherwise the tag set
        // here is read back.
        if (null==convertView){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_ware_sale_detail,null);
            holder=new WareSaleDetailViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder=(WareSaleDetailViewHolder)convertView.getTag();
        }
        bindDetail(holder,details.get(position));
        return convertView;
    }
    class WareSaleDetailViewHolder{
        public TextView nameText;
        public TextView numbersText;
        public TextView platformText;
        public ImageView picImage;
        public ImageView nextButton;
        public TextView numberTypeText;
        /**
         * Finds the six views of item_ware_sale_detail once per inflated row, so bindDetail can
         * write to them directly.
         */
        public WareSaleDetailViewHolder(View view){
            nameText=(TextView)view.findViewById(R.id.item_ware_sale_ware_name);
            numbersText=(TextView)view.findViewById(R.id.item_ware_sale_numbers);
            platformText=(TextView)view.findViewById(R.id.item_ware_sale_platform_name);
            picImage=(ImageView)view.findViewById(R.id.item_ware_sale_pic);
            nextButton=(ImageView) view.findViewById(R.id.item_ware_sale_detail_next_btn);
            numberTypeText = (TextView)view.findViewById(R.id.ware_sale_detail_number_type);
        }
    }
}
