/*
 * Lists shops with a platform icon, the shop nick and an editable seller_plus amount in each row,
 * and hides the divider under the last row. The amount box shows the stored value formatted. When
 * it loses focus, it writes the server form of its text back to the ShopInfo. It forwards every
 * keystroke to CostSettingDetailActivity.getCharSequence along with the box that last gained
 * focus. Rows are recycled through the ViewHolder kept in the row tag, and updateList replaces the
 * backing list and redraws.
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
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.newcostsetting.activity.CostSettingDetailActivity;
import com.qualerix.ecbao.ui.activity.newcostsetting.bean.ShopInfo;
import com.qualerix.ecbao.ui.activity.newcostsetting.customview.MyEdttext;

import java.util.List;

import unnamed.NumberTextFormatter;
import unnamed.PlatformType;
import unnamed.StringUtils;

public class SetCommissionsCostAdapter extends BaseAdapter {

    Context context;
    LayoutInflater inflater;
    List<ShopInfo> items;
    /**
     * Points to the holder of the row bound most recently. Each getView call overwrites it.
     */
    ViewHolder holder = null;
    /**
     * The last amount box that gained focus, shared by all rows. It stays null until any box first
     * gains focus.
     */
    EditText focusedEdit;


    public SetCommissionsCostAdapter(Context context, List<ShopInfo> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    private void setBottomVisibility(ViewHolder holder, int position) {

        // For example, with 5 shops only position 4 hides the divider. The else branch is needed
        // because a recycled view from the last row may still have its divider hidden.
        if (position == items.size() - 1) {
            holder.bottomView.setVisibility(View.GONE);
        } else {
            holder.bottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 绑定seller_plus金额值
     */
    private void bindSellerPlus(ViewHolder holder, ShopInfo shopInfo) {
        // When seller_plus is blank the edit field is cleared.
        if (StringUtils.isNotBlank(shopInfo.getSeller_plus())) {

            String price = shopInfo.getSeller_plus();

            //格式化成两位小数的显示形式
            holder.itemEdi.setText(NumberTextFormatter.normalFormat(Integer.parseInt(price)));
        } else {
            // Clearing is needed on recycled rows, or the previous shop's amount would stay
            // visible.
            holder.itemEdi.setText("");
        }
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
        // The position is used as the id, so ids are not tied to a particular shop.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        // The view is inflated only when no recycled row is offered; otherwise the holder is taken
        // back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_commission_lauyout, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ShopInfo shopInfo = items.get(position);
        //根据店铺平台来源设置图标
        holder.leftImageView.setImageResource(PlatformType.getLogoForCorner(shopInfo.getPlat_from()));
        //店铺名称
        holder.title.setText(shopInfo.getNick());
        //绑定seller_plus金额
        bindSellerPlus(holder, shopInfo);
        //是否隐藏底部分割布局，最后一个底部分割布局隐藏
        setBottomVisibility(holder, position);



        // A fresh listener is set on every bind, so the captured position always matches the shop
        // currently shown in this row.
        holder.itemEdi.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    // The value is saved only when focus is lost. For example, "3.456" becomes
                    // Math.round(345.6), stored as "346", and empty text is stored as "0".
                    items.get(position).setSeller_plus(SetGoodsCostAdapter.getEditextValueToTransformSeverUser(((EditText) v).getText().toString()));
                } else {
                    focusedEdit = (EditText) v;

                }
            }
        });

        //价格键盘
        holder.itemEdi.removeTextChangedListener(holder.textWatcher);
        // The watcher is stored in the holder in the same expression that attaches it, so the
        // removal just above can detach it the next time this row is bound.
        holder.itemEdi.addTextChangedListener(holder.textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Passes the box that last gained focus, which may belong to another row or be
                // null.
                CostSettingDetailActivity.getCharSequence(s, focusedEdit);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        return convertView;
    }

    /**
     * Replaces the backing list and redraws; focus listeners bound afterwards index into the new
     * list.
     */
    public void updateList(List<ShopInfo> items) {
        this.items = items;
        this.notifyDataSetChanged();
    }

    /**
     * textWatcher sits beside the views so the next bind of this row can detach the watcher it
     * added.
     */
    static class ViewHolder {
        @Bind(R.id.leftImageView)
        ImageView leftImageView;
        @Bind(R.id.title)
        TextView title;
        @Bind(R.id.bottom_view)
        View bottomView;
        @Bind(R.id.item_edi)
        MyEdttext itemEdi;
        TextWatcher textWatcher;


        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

}
