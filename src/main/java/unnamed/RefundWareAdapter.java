/*
 * Lists refunded wares with picture, title, ware code and refund sum. getView reuses convertView
 * when it is given, keeps a RefundWareViewHolder in its tag, and has bindRefundWare write the
 * model at that position. The constructor's list is kept by reference and read by getCount,
 * getItem and getView.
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

public class RefundWareAdapter extends BaseAdapter{
    private Context context;
    private List<RefundWareModel> refundWares=new ArrayList<RefundWareModel>();
    public RefundWareAdapter(List<RefundWareModel> refundWares, Context context) {
        this.refundWares=refundWares;
        this.context=context;
    }
    private void bindRefundWare(RefundWareViewHolder holder,int position,RefundWareModel model){
        // A blank sum keeps whatever a recycled row showed before.
        if (StringUtil.isNotBlank(model.getTitle())){
            holder.nameText.setText(model.getTitle());
        }else{
            holder.nameText.setText("");
        }
        if (StringUtil.isNotBlank(model.getInput_str())){
            holder.numberText.setText(model.getInput_str());
        }else{
            holder.numberText.setText("");
        }
        // Glide shows load_image_loading until pic_url loads, then cross-fades the picture into
        // picImage.
        Glide.with(context)
                .load(model.getPic_url())
                .placeholder(R.mipmap.load_image_loading)
                .crossFade()
                .into(holder.picImage);
        // The sum is parsed with Integer.valueOf, which throws NumberFormatException for text that
        // is not a whole number, such as "12.5". The parsed value is then passed to
        // formatBigNumberDividedBy100.
        if (StringUtil.isNotBlank(model.getSum())){
            holder.saleNumberText.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.valueOf(model.getSum())));
        }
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
        RefundWareViewHolder holder=null;
        // A null convertView gets a fresh row with its holder stored as the tag. A reused row's
        // tag must be a RefundWareViewHolder made here, or the cast fails.
        if (null==convertView){
            convertView= LayoutInflater.from(context).inflate(R.layout.item_refund_by_ware_list,null);
            holder=new RefundWareViewHolder(convertView);
            convertView.setTag(holder);
        }else{
            holder= (RefundWareViewHolder) convertView.getTag();
        }
        bindRefundWare(holder,position,refundWares.get(position));
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }
    class RefundWareViewHolder{
        private ImageView picImage; //商品图标
        private TextView nameText;
        private TextView numberText; //商品编号
        private TextView saleNumberText;
        /**
         * Looks up the four views of item_refund_by_ware_list once for each inflated row.
         */
        public RefundWareViewHolder(View convertView) {
            nameText = (TextView) convertView.findViewById(R.id.item_refund_by_name_tv);
            numberText = (TextView) convertView.findViewById(R.id.item_refund_by_ware_number);
            picImage = (ImageView) convertView.findViewById(R.id.refund_by_ware_pic_iv);
            saleNumberText = (TextView) convertView.findViewById(R.id.item_refund_by_ware_sale_number);

        }
    }
}
