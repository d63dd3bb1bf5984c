/*
 * Lists per-shop margin figures. Each row has a title with the shop name, income, pay-out, profit
 * and margin rate, and a detail area with sale, bill income, material cost, transaction cost and
 * bill pay-out amounts. Amount strings are divided by 100 before formatting and shown after "¥ ".
 * Each row's expansion state lives in the isPullDown array rather than in the recycled views:
 * notifyDataSetChanged rebuilds it with only the first row expanded, a title click flips it, and
 * every bind reapplies it. notifyDataSetChanged must run before the first getView, since the array
 * stays null until then.
 */
package com.qualerix.ecbao.ui.fragment.figures.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.MarginFiguresItemModel;

import java.util.ArrayList;

import unnamed.NumberTextFormatter;
import unnamed.StringUtils;

/***
 * the margin figures list adapter
 */
public class MarginFiguresAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * Backing list shared with the caller. getCount and getView read it directly, so the owner
     * changes it and then calls notifyDataSetChanged.
     */
    private ArrayList<MarginFiguresItemModel> dataLists;
    /**
     * One expand flag per row, indexed by list position; notifyDataSetChanged sizes it to the list
     * length at that moment.
     */
    private boolean[] isPullDown = null;

    public MarginFiguresAdapter(Context context, ArrayList<MarginFiguresItemModel> lists) {
        mContext = context;
        dataLists = lists;
    }

    /**
     * Caches a row's views so a recycled row is bound without repeated findViewById lookups.
     */
    class MarginFiguresViewHolder{
        public ImageView incomeStateIcon;
        public ImageView payOutStateIcon;
        public TextView shopNameText;
        public TextView incomeText;
        public TextView payOutText;
        public TextView profitText;
        public TextView marginRateText;
        public TextView saleIncomeText;
        public TextView billIncomeText;
        public TextView materialCostText;
        public TextView transactionCostText;
        public TextView billPayOutText;
        public LinearLayout incomeDetailLayout;
        public LinearLayout payOutDetailLayout;
        public RelativeLayout titleLayout;

        public ImageView contentStateIcon;
        public LinearLayout contentLayout;

        public MarginFiguresViewHolder(View baseView){
            shopNameText = (TextView)baseView.findViewById(R.id.margin_figures_store_name);
            incomeText = (TextView)baseView.findViewById(R.id.margin_figures_shou_ru_tv);
            payOutText = (TextView)baseView.findViewById(R.id.margin_figures_zhi_chu_tv);
            profitText = (TextView)baseView.findViewById(R.id.margin_figures_margin_tv);
            marginRateText = (TextView)baseView.findViewById(R.id.margin_figures_margin_roate_tv);
            saleIncomeText = (TextView)baseView.findViewById(R.id.margin_figures_sale_shou_ru_tv);
            billIncomeText = (TextView)baseView.findViewById(R.id.margin_figures_bill_shou_ru_tv);
            materialCostText = (TextView)baseView.findViewById(R.id.margin_figures_material_cost_tv);
            transactionCostText = (TextView)baseView.findViewById(R.id.margin_figures_transaction_cost_tv);
            billPayOutText = (TextView)baseView.findViewById(R.id.margin_figures_bill_zhi_chu_tv);

            incomeStateIcon = (ImageView)baseView.findViewById(R.id.margin_figures_shouru_state);
            payOutStateIcon = (ImageView)baseView.findViewById(R.id.margin_figures_zhichu_state);
            incomeDetailLayout = (LinearLayout)baseView.findViewById(R.id.margin_figures_shou_ru_detail_layout);
            payOutDetailLayout = (LinearLayout)baseView.findViewById(R.id.margin_figures_zhi_chu_detail_layout);
            titleLayout = (RelativeLayout)baseView.findViewById(R.id.margin_figures_title_layout);

            contentLayout = (LinearLayout)baseView.findViewById(R.id.margin_figures_content_layout);
            contentStateIcon = (ImageView)baseView.findViewById(R.id.margin_figures_content_state);
        }
    }

    @Override
    public int getCount() {
        return dataLists.size();
    }

    @Override
    public Object getItem(int arg0) {
        return dataLists.get(arg0);
    }

    @Override
    public long getItemId(int arg0) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final MarginFiguresViewHolder viewHolder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder stored
        // in the tag is reused.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_figures_margin, null);
            viewHolder = new MarginFiguresViewHolder(convertView);
            convertView.setTag(viewHolder);
        }else{
            viewHolder = (MarginFiguresViewHolder)convertView.getTag();
        }
        setInformation(viewHolder, dataLists.get(position), position);
        return convertView;
    }

    /**
     * Each amount string is divided by 100 before formatting; e.g. income "123456" becomes
     * 1234.56, shown after "¥ ".
     */
    private void setInformation(final MarginFiguresViewHolder viewHolder, MarginFiguresItemModel model, final int position){
        // Blank fields are shown as empty text.
        if(StringUtils.isNotBlank(model.getShop_name())){
            viewHolder.shopNameText.setText(model.getShop_name());
        }else{
            viewHolder.shopNameText.setText("");
        }
        if(StringUtils.isNotBlank(model.getIncome())){
            viewHolder.incomeText.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getIncome()) / 100)));
        }else{
            viewHolder.incomeText.setText("");
        }
        if(StringUtils.isNotBlank(model.getPay_out())){
            viewHolder.payOutText.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getPay_out()) / 100)));
        }else{
            viewHolder.payOutText.setText("");
        }
        if(StringUtils.isNotBlank(model.getProfit())){
            viewHolder.profitText.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getProfit()) / 100)));
        }else{
            viewHolder.profitText.setText("");
        }
        // Margin rate is profit divided by income, times 100; e.g. profit "2500" and income
        // "10000" give 25.0, which is formatted and followed by "%". Income equal to the string
        // "0", or a blank profit or income, shows "0.00%" instead of dividing.
        if(StringUtils.isNotBlank(model.getProfit()) && StringUtils.isNotBlank(model.getIncome())){
            if (model.getIncome().equals("0")) {
                viewHolder.marginRateText.setText("0.00%");
            }else {
                viewHolder.marginRateText.setText(NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getProfit()) / Double.valueOf(model.getIncome()) * 100)) + "%");
            }
        }else{
            viewHolder.marginRateText.setText("0.00%");
        }

        if(StringUtils.isNotBlank(model.getSale())){
            viewHolder.saleIncomeText.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getSale()) / 100)));
        }else{
            viewHolder.saleIncomeText.setText("");
        }
        if(StringUtils.isNotBlank(model.getSelf_input())){
            viewHolder.billIncomeText.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getSelf_input()) / 100)));
        }else{
            viewHolder.billIncomeText.setText("");
        }
        if(StringUtils.isNotBlank(model.getStock())){
            viewHolder.materialCostText.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getStock()) / 100)));
        }else{
            viewHolder.materialCostText.setText("");
        }
        if(StringUtils.isNotBlank(model.getTran_cost())){
            viewHolder.transactionCostText.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getTran_cost()) / 100)));
        }else{
            viewHolder.transactionCostText.setText("");
        }
        if(StringUtils.isNotBlank(model.getSelf_pay())){
            viewHolder.billPayOutText.setText("¥ " + NumberTextFormatter.formatFloatNumber(Double.valueOf(Double.valueOf(model.getSelf_pay()) / 100)));
        }else{
            viewHolder.billPayOutText.setText("");
        }

        // The listener is set on every bind because a recycled row may now show another position.
        // It flips the row's detail area and records the new state in isPullDown, so the state
        // survives recycling.
        viewHolder.titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (viewHolder.contentStateIcon.isActivated()) {
                    viewHolder.contentStateIcon.setActivated(false);
                    viewHolder.contentLayout.setVisibility(LinearLayout.GONE);
                    isPullDown[position] = false;
                }else{
                    viewHolder.contentStateIcon.setActivated(true);
                    viewHolder.contentLayout.setVisibility(LinearLayout.VISIBLE);
                    isPullDown[position] = true;
                }
            }
        });

        // Reapplies the stored state, since a recycled view may still show the previous row's
        // expansion.
        if (isPullDown[position]) {
            viewHolder.contentStateIcon.setActivated(true);
            viewHolder.contentLayout.setVisibility(LinearLayout.VISIBLE);
        }else{
            viewHolder.contentStateIcon.setActivated(false);
            viewHolder.contentLayout.setVisibility(LinearLayout.GONE);
        }
    }

    @Override
    public void notifyDataSetChanged() {
        // Rebuilding the array on each change keeps it the same length as the list. Any expansion
        // the user made is dropped and only row 0 starts expanded; with three rows the flags
        // become true, false, false.
        isPullDown = new boolean[dataLists.size()];
        for(int i = 0;i < dataLists.size();i ++) {
            if (i == 0) {
                isPullDown[i] = true;
            } else {
                isPullDown[i] = false;
            }
        }
        // The view refresh runs after the flags are rebuilt, so getView reads an array sized to
        // the new list.
        super.notifyDataSetChanged();
    }
}
