/*
 * Binds a list of goods sale figures to list rows, each showing a title, a quantity text, a price,
 * a sold count and a picture. The list widget calls getView per visible position, which either
 * inflates a new row with a fresh holder in its tag or reuses a recycled row and its holder.
 * setInformation then fills the text views from the item and starts a Glide load of the picture
 * URL into the row's image view. Payment is a cents string, shown divided by 100 with a "¥ "
 * prefix.
 */
package com.qualerix.ecbao.ui.fragment.figures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.WareFiguresItemModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

import unnamed.StringUtils;
import unnamed.NumberTextFormatter;

public class WareSaleFiguresFotTimeAdapter extends BaseAdapter {
    private ArrayList<WareFiguresItemModel> dataLists;
    private Context mContext;

    public WareSaleFiguresFotTimeAdapter(Context context, ArrayList<WareFiguresItemModel> dataLists) {
        this.mContext = context;
        // The caller's list is held by reference, so the adapter shows its current contents; a
        // null list makes getCount throw.
        this.dataLists = dataLists;
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    @Override
    public Object getItem(int position) {
        return dataLists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WareSaleViewHolder holder = null;
        // Only new rows are inflated and searched; a recycled row returns its holder from the tag
        // set on creation.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_figures_ware_sale_for_time, null);
            holder = new WareSaleViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WareSaleViewHolder) convertView.getTag();
        }
        WareFiguresItemModel model = dataLists.get(position);
        setInformation(holder,model);

        return convertView;
    }
    /**
     * Blank text fields are cleared on recycled rows, while the image is reloaded each time.
     */
    private void setInformation(WareSaleViewHolder holder, WareFiguresItemModel model) {

        // 标题
        if(StringUtils.isNotBlank(model.getTitle()))holder.title.setText(model.getTitle()); else holder.title.setText("");

        // The quantity string is shown unchanged, with no number parsing.
        if(StringUtils.isNotBlank(model.getInput_str()))holder.quantity.setText(model.getInput_str()); else holder.quantity.setText("");

        //        商品价格
        if(StringUtils.isNotBlank(model.getPayment()))holder.price.setText("¥ "+NumberTextFormatter.formatFloatNumber(Double.valueOf(model.getPayment())/100)); else holder.price.setText("");

        //        商品购买量
        if(StringUtils.isNotBlank(model.getNum())) holder.number.setText( model.getNum()); else holder.number.setText("");

        //        商品图片
        Glide.with(mContext).load(model.getPic_url()).placeholder(R.mipmap.load_image_loading).crossFade().into(holder.picture);

    }

    /**
     * Holds one row's views, found once at inflation; only title, quantity, price, number and
     * picture are written by setInformation.
     */
    class WareSaleViewHolder{
        public TextView title,quantity,price,number,priceLabel,numberLabel;
        public ImageView picture;
        public View priceIcon,numberIcon;

        public WareSaleViewHolder( View view) {
            picture = (ImageView) view.findViewById(R.id.figures_sale_item_icon);
            number = (TextView) view.findViewById(R.id.figures_ware_item_number);
            price = (TextView) view.findViewById(R.id.figures_ware_item_price);
            title = (TextView) view.findViewById(R.id.figures_ware_title);
            quantity = (TextView) view.findViewById(R.id.figures_ware_number);
            numberLabel = (TextView) view.findViewById(R.id.figures_ware_item_number_name);
            priceLabel = (TextView) view.findViewById(R.id.figures_ware_item_price_name);
            numberIcon = view.findViewById(R.id.figures_ware_item_number_icon);
            priceIcon = view.findViewById(R.id.figures_ware_item_price_icon);
        }

    }
}
