/*
 * Shows a list of FittingsModel entries, one recycled row each, with a title, a price and a
 * delivery way. getView inflates a new row or reuses an existing one, and bindView fills each text
 * field from the model. Blank data is written as an empty string so a reused row shows nothing
 * from its previous entry. Prices are held in hundredths and shown divided by 100. The delivery
 * way text comes from FittingsSetupActivity.getDistributionWay, given the numeric give_way.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.FittingsModel;
import com.qualerix.ecbao.ui.activity.setup.FittingsSetupActivity;

import java.util.ArrayList;

/**
 * 配件设置列表
 */

public class FittingsAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<FittingsModel> fittings;

    public FittingsAdapter(Context context, ArrayList<FittingsModel> fittings) {
        this.context = context;
        this.fittings = fittings;
    }

    @Override
    public int getCount() {
        return fittings.size();
    }

    @Override
    public Object getItem(int position) {
        return fittings.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        FittingsHolder holder;
        if(view == null) {
            // A new row gets a holder stored as its tag. A reused row takes the holder back from
            // the tag, which saves repeated findViewById calls.
            view = LayoutInflater.from(context).inflate(R.layout.item_fitings_setup, null);

            holder = new FittingsHolder(view);
            view.setTag(holder);
        } else {
            holder = (FittingsHolder) view.getTag();
        }

        bindView(position, holder, fittings.get(position));

        return view;
    }

    private void bindView(int position, FittingsHolder holder, FittingsModel fittings) {
        if (StringUtils.isNotBlank(fittings.getTitle())) {
            holder.titleView.setText(fittings.getTitle());
        } else {
            // Every branch sets text, even empty text, because a reused row would otherwise keep
            // its old entry's values.
            holder.titleView.setText("");
        }
        if (StringUtils.isNotBlank(fittings.getPrice())) {
            // The price is in hundredths: "1250" is divided to 12.5 and then formatted.
            holder.priceView.setText(NumberTextFormatter.formatFloatNumber(
                    Double.valueOf(fittings.getPrice())/100));
        } else {
            holder.priceView.setText("");
        }
        // This checks title, not give_way, before parsing give_way; a blank or non-numeric
        // give_way leaves the delivery way empty.
        if (StringUtils.isNotBlank(fittings.getTitle())) {
            try {
                holder.distributionView.setText(FittingsSetupActivity.getDistributionWay(Integer.valueOf(fittings.getGive_way())));
            } catch (NumberFormatException e) {
                holder.distributionView.setText("");
            }
        } else {
            holder.distributionView.setText("");
        }
    }

    private class FittingsHolder {
        public TextView titleView;
        public TextView priceView;
        public TextView distributionView;

        public FittingsHolder(View view) {
            initView(view);
        }

        public void initView(View view) {
            titleView = (TextView) view.findViewById(R.id.fittings_item_name);
            priceView = (TextView) view.findViewById(R.id.fitting_item_price);
            distributionView = (TextView) view.findViewById(R.id.fitting_item_distribution);
        }
    }
}
