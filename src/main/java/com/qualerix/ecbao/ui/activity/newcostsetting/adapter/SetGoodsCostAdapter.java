/*
 * Lists the SKUs of one item with name, sale price and an editable cost, and converts typed costs
 * into the integer hundredths held in SkuInfo.set_price. On each bind, the old cost watcher is
 * removed before the stored cost is written into the box. A new watcher and focus listener are
 * then attached, and edits reach the bean only when the box loses focus.
 * getEditextValueToTransformSeverUser is the shared conversion that the gift and commission
 * adapters also call.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.CostSettingDetailActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.SkuInfo;
import com.qualerix.ecbao.ui.activity.newcostsetting.customview.MyEdttext;

import java.util.List;

import unnamed.NumberTextFormatter;
import unnamed.StringUtils;

/**
 * 功能描述：修改成本设置适配器
 */
public class SetGoodsCostAdapter extends BaseAdapter {

    Context context;
    /**
     * Cast from the context in the constructor, so any context that is not a
     * CostSettingDetailActivity throws ClassCastException.
     */
    CostSettingDetailActivity activity;
    List<SkuInfo> items;
    LayoutInflater inflater;
    /**
     * Points to the holder of the row bound most recently; each getView call replaces it.
     */
    ViewHolder holder = null;
    //获得焦点的成本编辑框
    EditText focusedEdit;

    public SetGoodsCostAdapter(Context context, List<SkuInfo> items) {
        this.context = context;
        this.activity = (CostSettingDetailActivity) context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 加载设置成本价数据
     */
    private void bindSetPrice(ViewHolder holder, SkuInfo skuInfo) {
        // A blank set_price clears the cost field. Long.parseLong accepts values beyond
        // the int range, but still throws on non-integer text.
        if (StringUtils.isNotBlank(skuInfo.getSet_price())) {
            String set_price = skuInfo.getSet_price();
            //格式化成两位小数的显示形式
            holder.costSale.setText(NumberTextFormatter.normalFormat(Long.parseLong(set_price)));
        } else {
            holder.costSale.setText("");
        }

    }

    /**
     * 获取edittext数值，变为服务器的数值格式（乘以100）
     */
    public static String getEditextValueToTransformSeverUser(String edittextValue) {

        // Blank text gives "0". Otherwise the text is parsed as a double, multiplied by 100 and
        // rounded to a long, so "12.5" gives "1250" and "0.126" gives 12.6, rounded to "13".
        // Non-numeric text throws NumberFormatException, and a null argument throws.
        return StringUtils.isBlank(edittextValue.toString()) ? "0"
                : Math.round(Double.parseDouble(edittextValue.toString()) * 100) + "";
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
        // The position is used as the id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A row is inflated only when none is recycled; otherwise the holder is read back from the
        // tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_cost_setting_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final SkuInfo skuInfo = items.get(position);
        holder.leftTitle.setText(skuInfo.getProperties_name());
        //售价
        holder.salePrice.setText(NumberTextFormatter.formatBigNumberDividedBy100(Integer.parseInt(skuInfo.getPrice())));

        // The old watcher is removed before bindSetPrice so that this setText does not fire it and
        // forward the stored text to getCharSequence. The null check covers a freshly inflated
        // holder.
        if (holder.costWatcher != null) {
            holder.costSale.removeTextChangedListener(holder.costWatcher);
        }
        bindSetPrice(holder, skuInfo);


        Log.d("ADAPTER", "getView");

        //商品成本编辑框输入监听
        holder.costWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                //给该对象动态赋值键盘监听
                CostSettingDetailActivity.getCharSequence(s, focusedEdit);
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Reads the bean, not the box. set_price changes only on focus loss, so this logs
                // the stored value rather than the text just typed.
                Log.d("ADAPTER", "position: " + position + "   costPrice:" + items.get(position).getSet_price());
            }
        };
        // Attached after bindSetPrice, so filling the box programmatically never reaches this
        // watcher.
        holder.costSale.addTextChangedListener(holder.costWatcher);
        //当商品成本编辑框获得焦点是，切换焦点为当前EditText
        holder.costSale.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // For example, typing "8.5" and leaving the box stores "850", and leaving it
                    // empty stores "0".
                    items.get(position).setSet_price(getEditextValueToTransformSeverUser(((EditText) v).getText().toString()));
                } else {
                    focusedEdit = (EditText) v;

                }

            }
        });
        return convertView;
    }


    /**
     * Replaces the backing list; positions captured by listeners bound afterwards index into it.
     */
    public void updateList(List<SkuInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * costWatcher stays null until this row is first bound, which is why getView checks it before
     * removing it.
     */
    static class ViewHolder {
        @Bind(R.id.left_title)
        TextView leftTitle;
        @Bind(R.id.cost_sale)
        MyEdttext costSale;
        @Bind(R.id.sale_price)
        TextView salePrice;
        TextWatcher costWatcher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
