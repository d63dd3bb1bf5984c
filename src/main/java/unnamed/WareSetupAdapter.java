/*
 * Lists WareModel items, each row showing an image, a title, a number and a price, plus two
 * buttons that pass the row's position to a SetupListener. getView reuses rows through a tagged
 * holder and sets new click handlers on every bind so they carry the current position; bindView
 * then fills the fields. The costNotSet flag, chosen at construction, switches every row's label
 * and price to a cost-not-set display. Otherwise prices held in hundredths are shown divided by
 * 100, either as one value or as a low~high range. Images load through Glide with a loading
 * placeholder.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.WareModel;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * 设置宝贝
 */

public class WareSetupAdapter extends BaseAdapter {
    private Context context;
    private boolean costNotSet = false;//为true时商品成本未设置

    private ArrayList<WareModel> wares;

    /**
     * Receives the row position when one of a row's two buttons is clicked: manyButton calls
     * setupByManyListener and userButton calls setupByUserListener.
     */
    public interface SetupListener {
        void setupByManyListener(int position);
        void setupByUserListener(int position);
    }
    /**
     * Stays null until setListenerForAdapter is called, and clicks made before then are ignored.
     */
    private SetupListener listener;

    public WareSetupAdapter(Context context, ArrayList<WareModel> wares, boolean costNotSet) {
        this.context = context;
        this.wares = wares;
        this.costNotSet = costNotSet;
    }

    @Override
    public int getCount() {
        return wares.size();
    }

    @Override
    public Object getItem(int position) {
        return wares.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public SetupListener getListenerForAdapter() {
        return listener;
    }

    public void setListenerForAdapter(SetupListener aListener) {
        this.listener = aListener;
    }


    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        WareSetupHolder holder;
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_ware_setup, null);

            holder = new WareSetupHolder(view);
            view.setTag(holder);
        } else {
            holder = (WareSetupHolder) view.getTag();
        }

        // Handlers are replaced on every bind because a reused row's earlier listener would report
        // the old position.
        holder.manyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.setupByManyListener(position);
            }
        });
        holder.userButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null)
                    listener.setupByUserListener(position);
            }
        });
        bindView(position, holder, wares.get(position));

        return view;
    }

    private void bindView(int position, WareSetupHolder holder, WareModel ware) {

        if (costNotSet){
            // When cost is unset, the label is a blank space instead of the on-sale text.
            holder.itemNameView.setText(" ");
        }else {
            holder.itemNameView.setText(context.getString(R.string.setup_ware_price_on_sale));
        }
            if (StringUtils.isNotBlank(ware.getTitle())) {
                holder.titleView.setText(ware.getTitle());
            }
            if (StringUtils.isNotBlank(ware.getInput_str())) {
                holder.numberView.setText(ware.getInput_str());
            }
        if (costNotSet){
           holder.priceView.setText("未设置成本");
        }else{
            if (StringUtils.isNotBlank(ware.getPrice())) {
                if(ware.getPrice().contains("~")){
                    // 价格区间，形如 "起价~止价"
                    String start = ware.getPrice().substring(0, ware.getPrice().indexOf("~"));
                    String end = ware.getPrice().substring(ware.getPrice().indexOf("~") + 1, ware.getPrice().length());
                    Logger.e("getPrice",start+"-----------"+end);
                    // Each end of the range is in hundredths. "1000~2500" splits at the first ~
                    // into "1000" and "2500", which are formatted from 10.0 and 25.0 and joined
                    // again with ~.
                    String startPrice = NumberTextFormatter.formatFloatNumber( Double.valueOf(start)/100);
                    String endPrice = NumberTextFormatter.formatFloatNumber( Double.valueOf(end)/100);
                    String price = startPrice + "~" + endPrice;
                    holder.priceView.setText(price);
                }else{
                    // A single price is in hundredths, so "899" is formatted from 8.99.
                    String price = NumberTextFormatter.formatFloatNumber( Double.valueOf(ware.getPrice())/100);
                    holder.priceView.setText(price);
                }
            }else {
                // A blank price shows "0.00", so a reused row does not keep its old value.
                holder.priceView.setText("0.00");
            }
        }

        // Glide shows the placeholder until the image arrives and then cross-fades it in. Loading
        // into the same ImageView on a reused row replaces the earlier request.
        Glide.with(context).load(ware.getPic_url()).
                placeholder(R.mipmap.load_image_loading).crossFade().
                into(holder.iconView);
    }

    private class WareSetupHolder {
        private TextView titleView;
        private TextView numberView;
        private TextView priceView;
        private Button manyButton;
        private Button userButton;
        private ImageView iconView;
        private TextView itemNameView;

        public WareSetupHolder(View view) {
            initView(view);
        }

        public void initView(View view) {
            titleView = (TextView) view.findViewById(R.id.ware_name);
            numberView = (TextView) view.findViewById(R.id.ware_number);
            priceView = (TextView) view.findViewById(R.id.ware_price);
            manyButton = (Button) view.findViewById(R.id.ware_setup_by_many);
            userButton = (Button) view.findViewById(R.id.ware_setup_by_user);
            iconView = (ImageView) view.findViewById(R.id.ware_icon);
            itemNameView = (TextView) view.findViewById(R.id.item_ware_setup_item_name);
        }
    }
}
