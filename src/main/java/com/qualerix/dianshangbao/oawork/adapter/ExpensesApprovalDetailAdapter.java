/*
 * Shows read-only expense entries of an approval as a numbered list with a type, an amount and a
 * remark for each entry. getView reuses recycled rows through the holder stored as the view tag,
 * and bindItem rewrites every field on each bind.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.ExpensesMultipleItemModel;

import java.util.ArrayList;
import java.util.List;

import unnamed.StringUtils;

public class ExpensesApprovalDetailAdapter extends BaseAdapter {

    private List<ExpensesMultipleItemModel> items = new ArrayList<ExpensesMultipleItemModel>();
    private Context context;

    public ExpensesApprovalDetailAdapter(List<ExpensesMultipleItemModel> items, Context c) {
        this.items = items;
        this.context = c;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ExpensesDetailHolder holder;
        // Views are recycled here, unlike the apply adapter. Blank fields below are cleared so a
        // reused row does not show the previous item's value.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_expenses_approval_detail, null, false);
            holder = new ExpensesDetailHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ExpensesDetailHolder) convertView.getTag();
        }
        // Binding happens on both the new-row and the reused-row path, so every field must be
        // written inside bindItem.
        bindItem(position, holder, items.get(position));
        return convertView;
    }

    private void bindItem(int position, ExpensesDetailHolder holder, ExpensesMultipleItemModel itemModel) {
        if (StringUtils.isNotBlank(itemModel.getRemark())) {

            holder.descriptionText.setText(itemModel.getRemark());
        } else {
            holder.descriptionText.setText("");
        }
        if (StringUtils.isNotBlank(itemModel.getFees())) {
            holder.amountText.setText(itemModel.getFees());
        } else {
            holder.amountText.setText("");
        }

        // The number is 1-based and uses full-width parentheses; for example, position 2 shows
        // "报销明细（3）".
        holder.numberText.setText("报销明细（" + String.valueOf(position + 1) + "）");
        // The type is cleared first and then set only for a non-blank fee type. A row whose item
        // has no type therefore shows nothing.
        holder.typeText.setText("");
        if (itemModel.getFee_type() != null) {
            if (StringUtils.isNotBlank(itemModel.getFee_type())) {
                holder.typeText.setText(itemModel.getFee_type());
            }
        }

    }


    /**
     * Looks up the four text views once per inflated row. getView fetches them back from the view
     * tag when a row is reused.
     */
    class ExpensesDetailHolder {
        private TextView numberText, typeText, amountText, descriptionText;


        public ExpensesDetailHolder(View view) {
            numberText = (TextView) view.findViewById(R.id.item_expenses_detail_numbers);
            typeText = (TextView) view.findViewById(R.id.item_expenses_apply_type);
            amountText = (TextView) view.findViewById(R.id.item_expenses_amount_value);
            descriptionText = (TextView) view.findViewById(R.id.item_expenses_description);

        }
    }

}
