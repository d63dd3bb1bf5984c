/*
 * Lists gifts as editable rows, each with a title box, a price box and a label for how the gift is
 * given. Edits flow back into the GiftBean list only when a box loses focus. Prices are converted
 * there by SetGoodsCostAdapter.getEditextValueToTransformSeverUser. While the user types, each
 * change goes to CostSettingDetailActivity.getCharSequence together with the price box that last
 * gained focus. updateList replaces the backing list and redraws.
 */
package com.qualerix.ecbao.ui.activity.newcostsetting.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.AccessoriesSettingActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.CostSettingDetailActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.GiftBean;
import com.qualerix.ecbao.ui.activity.newcostsetting.customview.MyEdttext;

import java.util.List;

import unnamed.NumberTextFormatter;

/**
 * 功能描述：赠品设置
 */
public class SetAccessoriesAdapter extends BaseAdapter {

    Context context;
    AccessoriesSettingActivity activity;
    LayoutInflater inflater;
    List<GiftBean> items;
    /**
     * Points to the holder of the row bound most recently, since getView overwrites it on every
     * call.
     */
    ViewHolder holder = null;
    //获得焦点的价格编辑框
    EditText focusedEdit;

    public SetAccessoriesAdapter(Context context, List<GiftBean> items) {
        this.context = context;
        // The context must be an AccessoriesSettingActivity; any other context makes this cast
        // throw ClassCastException.
        this.activity = (AccessoriesSettingActivity) context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * 赠送方式标签
     */
    private String giveWayLabel(String give_way) {

        // Maps give_way codes to labels: "1" gives 商品, "2" gives 订单 and "3" gives 手动配送. Any other
        // value, including null, yields an empty label, because equals is called on the literal.
        return "1".equals(give_way) ? "商品" : "2".equals(give_way) ? "订单" : "3".equals(give_way) ? "手动配送" : "";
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
        // The position serves as the id, so ids follow the order of the list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Inflates a row only when none is recycled; otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_accessories_setting_layout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final GiftBean gift = items.get(position);
        holder.leftTitle.setText(gift.getTitle());
        // The price is parsed as an int before formatting, so blank or non-integer text throws
        // NumberFormatException during layout.
        holder.salePrice.setText(NumberTextFormatter.normalFormat(Integer.parseInt(gift.getPrice())));
        holder.costSale.setText(giveWayLabel(gift.getGive_way()));


        //赠品名称编辑框焦点监听，失去焦点时保存名称
        holder.leftTitle.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The captured position matches the row currently shown, because each bind
                    // installs a new listener. The title reaches the bean only on focus loss.
                    items.get(position).setTitle(((EditText) v).getText().toString());
                }

            }
        });
        //赠品价格编辑框焦点监听
        holder.salePrice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus loss the price is stored in server form, so "12.5" becomes "1250" and
                // empty text becomes "0". On focus gain the box becomes the target of keyboard
                // forwarding.
                if (!hasFocus) {
                    items.get(position).setPrice(SetGoodsCostAdapter.getEditextValueToTransformSeverUser(((EditText) v).getText().toString()));
                } else {
                    //获取焦点的edittext
                    focusedEdit = (EditText) v;
                }
            }
        });
        //价格键盘
        holder.salePrice.removeTextChangedListener(holder.priceWatcher);
        // The previous watcher is removed just before this one is created, so each price box
        // carries a single watcher from this adapter.
        holder.priceWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Forwards the change with the box that last gained focus, which may be null
                // before any box is focused.
                CostSettingDetailActivity.getCharSequence(s, focusedEdit);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        // Added after this pass has set the row's text, so this watcher sees only later changes.
        holder.salePrice.addTextChangedListener(holder.priceWatcher);

        return convertView;
    }

    /**
     * Replaces the list reference; listeners bound afterwards write into the new list.
     */
    public void updateList(List<GiftBean> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * priceWatcher is kept with the views so that the next bind of this row can remove it.
     */
    static class ViewHolder {

        @Bind(R.id.left_title)
        MyEdttext leftTitle;
        @Bind(R.id.cost_sale)
        TextView costSale;
        @Bind(R.id.sale_price)
        MyEdttext salePrice;
        TextWatcher priceWatcher;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
