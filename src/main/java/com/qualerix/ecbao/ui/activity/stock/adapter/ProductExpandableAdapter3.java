/*
 * Binds a two-level product list for an expandable list, where each group row is a ProductListBean
 * and its child rows are the SKU beans from its sku list. The int type picks the mode: 1 uses the
 * inventory layouts, where a child edits num_modified beside a read-only num_history, and any
 * other value uses the purchase layouts, where a child edits stock amount, unit price and total
 * price and keeps them consistent. Child edits are written straight into the beans held in
 * productList, so getResultProduct returns them, and each change is reported through
 * dataChangeListener.notifyMessage. Group rows forward their set buttons to productModifyListener,
 * and long clicks on children go to deleteListener when deletion is on.
 */
package com.qualerix.ecbao.ui.activity.stock.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProducListSkuBean;
import com.qualerix.ecbao.bean.ProductListBean;
import com.qualerix.weidiget.MyEditText;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import unnamed.AssetUtils;
import unnamed.ToastUtil;

public class ProductExpandableAdapter3 extends BaseExpandableListAdapter implements View.OnClickListener, View.OnLongClickListener {

    private ExpandableListView expandableListView;
    private Context context;
    private LayoutInflater inflater;
    /**
     * Backing list shared with callers: setData stores the given reference and getResultProduct
     * returns it, so child edits land in beans the caller also holds.
     */
    public List<ProductListBean> productList;
    /**
     * 1 selects the inventory layouts and the num_history/num_modified behaviour in child rows;
     * any other value, including the default 0, selects the purchase layouts with amount and price
     * editing.
     */
    private int type;
    private boolean checkable = false;
    /**
     * When true, child rows get a long-click listener that reports deletion; it is set through
     * setDel and read each time a child row is bound.
     */
    private boolean delEnabled = false;
    private int selectedIndex = -1;
    /**
     * Each listener may be null; every call site checks for null before calling it.
     */
    public OnProductModifyListener productModifyListener;
    public OnDataChangeListener dataChangeListener;
    public OnProductDeleteListener deleteListener;

    /**
     * Starts with an empty list, so getGroupCount is 0 until addItemLast or setData supplies
     * groups.
     */
    public ProductExpandableAdapter3(Context context, ExpandableListView expandableListView) {
        this.context = context;
        this.productList = new ArrayList<>();
        this.inflater = LayoutInflater.from(context);
        this.expandableListView = expandableListView;

    }

    /**
     * Appends to the current list and ignores null; it does not notify, so the list view shows the
     * new groups only after notifyDataSetChanged.
     */
    public void addItemLast(List<ProductListBean> datas) {
        if (datas != null) {
            this.productList.addAll(datas);
        }
    }

    /**
     * Empties the current list in place, which also empties a list passed earlier to setData since
     * it is the same object; no notification is sent.
     */
    public void clear() {
        this.productList.clear();
    }

    /**
     * Resolves the group through getGroup, so an out-of-range group position is clamped, then
     * indexes its sku list; a null group or a null or empty sku list gives null, which
     * getChildView treats as a row with nothing to bind.
     */
    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        ProductListBean item = (ProductListBean) getGroup(groupPosition);
        if (item != null) {
            final List<ProducListSkuBean> skuList = item.getSku_list();
            if (skuList != null && skuList.size() > 0) {
                return skuList.get(childPosition);
            }
        }
        return null;
    }


    /**
     * Ids are plain positions, consistent with hasStableIds returning false.
     */
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return childPosition;
    }

    /**
     * Reuses the holder from convertView's tag when given, otherwise inflates the child layout for
     * the current type and caches a new holder in the tag. All listeners are set again on every
     * bind so their closures capture this row's skuBean and holder; the field texts are set only
     * after the listeners are in place.
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, final ViewGroup parent) {
        final View itemView;
        final ProductViewHolder holder;
        if (convertView == null) {
            itemView = inflater.inflate(type == 1 ? R.layout.inventoryorderchild : R.layout.purchaseorderchild, null);
            holder = new ProductViewHolder();
            holder.findChildViewById(itemView);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ProductViewHolder) itemView.getTag();
        }
        final ProducListSkuBean skuBean = (ProducListSkuBean) getChild(groupPosition, childPosition);
        if (skuBean != null) {
            // Purchase mode: amount, unit price and total price are editable and kept in step with
            // each other.
            if (type != 1) {
                final ProductListBean parentBean = (ProductListBean) getGroup(groupPosition);
                // Mold "1" disables both price fields; the group row hides its set-price buttons
                // for the same value. An empty or null mold leaves the enabled state unchanged.
                if (parentBean != null && !TextUtils.isEmpty(parentBean.getMold())) {
                    if (parentBean.getMold().equals("1")) {
                        holder.priceEdit.setEnabled(false);
                        holder.unitPriceEdit.setEnabled(false);
                    } else {
                        holder.priceEdit.setEnabled(true);
                        holder.unitPriceEdit.setEnabled(true);
                    }
                }
                // Plus reads the amount from the field rather than the bean, so uncommitted typing
                // is counted. With a unit price present the total is recomputed, e.g. field 2 and
                // unit price 3.5 give amount 3 and total "10.5"; notifyDataSetChanged then rebinds
                // the row from the bean.
                holder.increaseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = 0;
                        if (!TextUtils.isEmpty(holder.numEdit.getText())) {
                            num = Integer.valueOf(holder.numEdit.getText().toString());
                        }
                        if (!TextUtils.isEmpty(holder.unitPriceEdit.getText().toString())) {
                            double unitPrice = Double.valueOf((holder.unitPriceEdit.getText().toString()));
                            skuBean.setStock_amount(++num);
                            double price = unitPrice * num;
                            skuBean.setTotal_price(getResultNumber(price) + "");
                            notifyDataSetChanged();
                        } else {
                            skuBean.setStock_amount(++num);
                            notifyDataSetChanged();
                        }

                        if (dataChangeListener != null) {
                            dataChangeListener.notifyMessage();
                        }
                    }
                });
                // Minus stops at 1: a field of 1, 0 or empty shows a toast and leaves the bean as
                // it is. Otherwise, e.g. field 4 with unit price 2.5 gives amount 3 and total
                // "7.5".
                holder.reduceImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = 0;
                        if (!TextUtils.isEmpty(holder.numEdit.getText())) {
                            num = Integer.valueOf(holder.numEdit.getText().toString());
                        }
                        if (num > 1) {
                            if (!TextUtils.isEmpty(holder.unitPriceEdit.getText().toString())) {
                                double unitPrice = Double.valueOf(holder.unitPriceEdit.getText().toString());
                                skuBean.setStock_amount(--num);
                                double price = unitPrice * num;
                                skuBean.setTotal_price(getResultNumber(price) + "");
                                notifyDataSetChanged();
                            } else {
                                skuBean.setStock_amount(--num);
                                notifyDataSetChanged();
                            }
                            if (dataChangeListener != null) {
                                dataChangeListener.notifyMessage();
                            }
                        } else {
                            ToastUtil.show("至少为1");
                        }
                    }
                });

                // Committed only on focus loss. Entering 0 becomes 1, in the field too, and a
                // cleared field leaves the bean unchanged.
                holder.numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(final View view, final boolean hasFocus) {
                        if (!hasFocus)
                            if (!TextUtils.isEmpty(holder.numEdit.getText())) {
                                int editNumber = Integer.valueOf(holder.numEdit.getText().toString());
                                if (editNumber == 0) {
                                    editNumber = 1;
                                    holder.numEdit.setText(editNumber + "");
                                }
                                // Only a value that differs from the bean is committed, so leaving
                                // the field with its old amount sends no notification.
                                if (editNumber != skuBean.getStock_amount()) {
                                    skuBean.setStock_amount(editNumber);
                                    // mHolder is the holder stored in itemView's tag, the same
                                    // object as holder; the text is rewritten and the cursor
                                    // placed at its end.
                                    ProductViewHolder mHolder = (ProductViewHolder) itemView.getTag();
                                    mHolder.numEdit.setText(editNumber + "");
                                    mHolder.numEdit.setSelection((editNumber + "").length());
                                    // Recomputes whichever price the other values imply. With both
                                    // prices present the total wins and the unit price is derived:
                                    // total 10 and amount 4 give unit price "2.5". With only a
                                    // unit price the total follows: 2.5 and 4 give "10". With only
                                    // a total the unit price is derived as in the first case; with
                                    // neither, only the amount changes.
                                    if (!TextUtils.isEmpty(mHolder.unitPriceEdit.getText().toString())) {
                                        if (!TextUtils.isEmpty(mHolder.priceEdit.getText().toString())) {
                                            double money = Double.valueOf(mHolder.priceEdit.getText().toString());
                                            double unitPrice = money / editNumber;
                                            skuBean.setUnit_price(getResultNumber(unitPrice) + "");
                                            mHolder.unitPriceEdit.setText(getResultNumber(unitPrice) + "");
                                        } else {
                                            double unitPrice = (Double.valueOf(mHolder.unitPriceEdit.getText().toString()));
                                            double money = unitPrice * editNumber;
                                            skuBean.setTotal_price(getResultNumber(money) + "");
                                            mHolder.priceEdit.setText(getResultNumber(money) + "");
                                        }
                                    } else if (!TextUtils.isEmpty(mHolder.priceEdit.getText().toString())) {
                                        double totalPrice = Double.valueOf(mHolder.priceEdit.getText().toString()) / editNumber;
                                        skuBean.setUnit_price(getResultNumber(totalPrice) + "");
                                        mHolder.unitPriceEdit.setText(getResultNumber(totalPrice) + "");
                                    }

                                    if (dataChangeListener != null) {
                                        dataChangeListener.notifyMessage();
                                    }
                                }
                            }
                    }
                });
                holder.unitPriceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // added on focus and kept in the holder, so focus loss removes the attached one
                    // even when a rebind has set a new listener meanwhile
                    private final TextWatcher priceWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // A text that starts with a dot, such as ".5" or a lone ".", is
                            // cleared; that setText runs this watcher again with empty text, and
                            // both runs then stop at the emptiness check.
                            String priceText = editable.toString();
                            Pattern unitPatter = Pattern.compile("^\\.[0-9]*");
                            Matcher unitMatcher = unitPatter.matcher(priceText);
                            if (unitMatcher.matches()) {
                                holder.unitPriceEdit.setText("");
                            }
                            // The raw typed text is compared with the bean, so a text equal to the
                            // stored unit price does nothing. Otherwise it is stored as is, and
                            // the total becomes unit price times the field amount: "2.5" with
                            // amount 4 gives total "10" in both the bean and the total field. With
                            // an empty amount field only the unit price is stored and no
                            // notification is sent.
                            if (!TextUtils.isEmpty(holder.unitPriceEdit.getText())) {
                                ProductViewHolder mHolder = (ProductViewHolder) itemView.getTag();
                                String unitPrice = mHolder.unitPriceEdit.getText().toString();
                                if (!unitPrice.equals(skuBean.getUnit_price())) {
                                    skuBean.setUnit_price(unitPrice);
                                    if (!TextUtils.isEmpty(mHolder.numEdit.getText())) {
                                        double unitPriceNumber = Double.valueOf(unitPrice);
                                        int num = Integer.valueOf(mHolder.numEdit.getText().toString());
                                        double totalPrice = unitPriceNumber * num;
                                        skuBean.setTotal_price(getResultNumber(totalPrice) + "");
                                        mHolder.priceEdit.setText(getResultNumber(totalPrice) + "");
                                        if (dataChangeListener != null) {
                                            dataChangeListener.notifyMessage();
                                        }
                                    }
                                }
                            }
                        }
                    };

                    // The watcher runs only while this field has focus, so texts set into it while
                    // it is unfocused, by binding or by the other fields, do not write back to the
                    // bean.
                    @Override
                    public void onFocusChange(final View view, final boolean hasFocus) {
                        if (hasFocus) {
                            holder.unitPriceEdit.addTextChangedListener(priceWatcher);
                            holder.unitPriceWatcher = priceWatcher;
                        } else {
                            holder.unitPriceEdit.removeTextChangedListener(holder.unitPriceWatcher);
                        }
                    }
                });
                holder.priceEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    // added on focus and kept in the holder, so focus loss removes the attached one
                    // even when a rebind has set a new listener meanwhile
                    private final TextWatcher priceWatcher = new TextWatcher() {
                        @Override
                        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable editable) {
                            // Same leading-dot rule as the unit price watcher.
                            String priceText = editable.toString();
                            Pattern pricePattern = Pattern.compile("^\\.[0-9]*");
                            Matcher priceMatcher = pricePattern.matcher(priceText);
                            if (priceMatcher.matches()) {
                                holder.priceEdit.setText("");
                            }
                            // Stores the typed total as is and derives the unit price as total
                            // divided by the field amount: "10" with amount 4 gives "2.5", and "7"
                            // with amount 3 gives "2.33". With an empty amount field only the
                            // total is stored and no notification is sent.
                            if (!TextUtils.isEmpty(holder.priceEdit.getText())) {
                                ProductViewHolder mHolder = (ProductViewHolder) itemView.getTag();
                                String totalPrice = mHolder.priceEdit.getText().toString();
                                if (!totalPrice.equals(skuBean.getTotal_price())) {
                                    skuBean.setTotal_price(totalPrice);
                                    if (!TextUtils.isEmpty(mHolder.numEdit.getText())) {
                                        double unitPriceNumber = Double.valueOf(totalPrice);
                                        int num = Integer.valueOf(mHolder.numEdit.getText().toString());
                                        double unitPrice = unitPriceNumber / num;
                                        skuBean.setUnit_price(getResultNumber(unitPrice) + "");
                                        mHolder.unitPriceEdit.setText(getResultNumber(unitPrice) + "");
                                        if (dataChangeListener != null) {
                                            dataChangeListener.notifyMessage();
                                        }
                                    }

                                }
                            }
                        }
                    };

                    @Override
                    public void onFocusChange(final View view, final boolean hasFocus) {
                        // Same focus-bound attach and detach as the unit price field, using the
                        // holder's totalPriceWatcher slot.
                        if (hasFocus) {
                            holder.priceEdit.addTextChangedListener(priceWatcher);
                            holder.totalPriceWatcher = priceWatcher;
                        } else {
                            holder.priceEdit.removeTextChangedListener(holder.totalPriceWatcher);
                        }
                    }
                });

                // Renders the fixed label in dark grey followed by the SKU properties name in
                // light grey.
                holder.skuView.setText(Html.fromHtml("<font color='#333333' >规格</font>   <font color='#999999' >" + skuBean.getProperties_name()
                        + "</font>"));
                // An amount of 0 shows as an empty field, which the plus button reads as 0 and the
                // minus button refuses.
                holder.numEdit.setText(skuBean.getStock_amount() == 0 ? "" : skuBean.getStock_amount() + "");
                // Stored prices are reformatted for display, e.g. "3.456" shows as "3.46" and
                // "10.00" as "10"; the bean keeps its own text.
                if (!TextUtils.isEmpty(skuBean.getTotal_price())) {
                    holder.priceEdit.setText(getResultNumber(Double.valueOf(skuBean.getTotal_price())) + "");
                } else {
                    holder.priceEdit.setText("");
                }
                if (!TextUtils.isEmpty(skuBean.getUnit_price())) {
                    holder.unitPriceEdit.setText(getResultNumber(Double.valueOf(skuBean.getUnit_price())) + "");
                } else {
                    holder.unitPriceEdit.setText("");
                }
            } else {
                // Inventory mode: the price field shows num_history read-only and the amount field
                // edits num_modified; no prices are computed here.
                holder.priceEdit.setEnabled(false);
                holder.priceEdit.setText(skuBean.getNum_history() + "");
                // Zero or negative num_modified shows as an empty field.
                if (skuBean.getNum_modified() > 0) {
                    holder.numEdit.setText(skuBean.getNum_modified() + "");
                } else {
                    holder.numEdit.setText("");
                }
                holder.skuView.setText(skuBean.getProperties_name());
                // Plus stores field value plus one in num_modified, so an empty field gives 1; the
                // rebind then shows the new value.
                holder.increaseImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = 0;
                        if (!TextUtils.isEmpty(holder.numEdit.getText())) {
                            num = Integer.valueOf(holder.numEdit.getText().toString());
                        }
                        int editNumber = num + 1;
                        skuBean.setNum_modified(editNumber);
                        notifyDataSetChanged();
                        if (dataChangeListener != null) {
                            dataChangeListener.notifyMessage();
                        }
                    }
                });
                // Minus keeps the same floor of 1 as in purchase mode and shows the same toast
                // below it.
                holder.reduceImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int num = 0;
                        if (!TextUtils.isEmpty(holder.numEdit.getText())) {
                            num = Integer.valueOf(holder.numEdit.getText().toString());
                        }
                        if (num > 1) {
                            int editNumber = num - 1;
                            skuBean.setNum_modified(editNumber);
                            notifyDataSetChanged();
                            if (dataChangeListener != null) {
                                dataChangeListener.notifyMessage();
                            }
                        } else {
                            ToastUtil.show("至少为1");
                        }
                    }
                });
                // On focus loss the typed number is stored as is, including 0, since this branch
                // has no 0-to-1 rule; an empty field is ignored.
                holder.numEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (!hasFocus)
                            if (!TextUtils.isEmpty(holder.numEdit.getText())) {
                                int editNumber = Integer.valueOf(holder.numEdit.getText().toString());
                                if (editNumber != skuBean.getNum_modified()) {
                                    skuBean.setNum_modified(editNumber);
                                    if (dataChangeListener != null) {
                                        dataChangeListener.notifyMessage();
                                    }
                                }
                            }
                    }
                });
            }
            // The listener reports the group and child positions captured at this bind and returns
            // true so the long click is consumed.
            if (delEnabled) {
                holder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (deleteListener != null) {
                            deleteListener.delProduct(groupPosition, childPosition);
                        }
                        return true;
                    }
                });
            }
        }

        return itemView;
    }

    /**
     * A null group or a null sku list counts as no children; the position is used directly here,
     * without getGroup's clamping.
     */
    @Override
    public int getChildrenCount(final int groupPosition) {
        if (productList.get(groupPosition) != null) {
            if (productList.get(groupPosition).getSku_list() != null) {
                return productList.get(groupPosition).getSku_list().size();
            }
        }
        return 0;
    }

    /**
     * Clamps the position instead of indexing out of range: a position at or past the end gives
     * the last group and a negative one gives the first, e.g. position 5 in a list of 3 returns
     * index 2; a negative position on an empty list gives null.
     */
    @Override
    public Object getGroup(final int groupPosition) {

        if (groupPosition >= productList.size()) {
            return productList.get(productList.size() - 1);
        } else if (groupPosition < 0 && productList.size() > 0) {
            return productList.get(0);
        } else {
            if (productList.size() == 0) {
                return null;
            } else {
                return productList.get(groupPosition);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return productList.size();
    }


    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates the group layout for the current type only when no convertView is given, then
     * rebinds image, title, outer id and the three set buttons on every call.
     */
    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View itemView;
        final ProductViewHolder holder;
        if (convertView == null) {
            itemView = inflater.inflate(type == 1 ? R.layout.inventoryorderparent : R.layout.purchaseorderparent, null);
            holder = new ProductViewHolder();
            holder.findGroupViewById(itemView);
            itemView.setTag(holder);
        } else {
            itemView = convertView;
            holder = (ProductViewHolder) itemView.getTag();
        }
        // The separator line is hidden on the first group only.
        holder.itemLine.setVisibility(groupPosition == 0 ? View.GONE : View.VISIBLE);

        final ProductListBean bean = (ProductListBean) getGroup(groupPosition);
        if (bean != null) {
            AssetUtils.glideImageLoad(context, bean.getPic_url(), holder.groupImage, R.mipmap.stock_default_img);
            holder.productName.setText(bean.getTitle());
            holder.productNumber.setText("商品编号:" + bean.getOuter_id());
            // Mold "1" hides the set-price and set-unit-price buttons, matching the disabled price
            // fields in that group's child rows.
            if (!TextUtils.isEmpty(bean.getMold())) {
                if (bean.getMold().equals("1")) {
                    holder.setPriceView.setVisibility(View.GONE);
                    holder.setUnitPriceView.setVisibility(View.GONE);
                } else {
                    holder.setPriceView.setVisibility(View.VISIBLE);
                    holder.setUnitPriceView.setVisibility(View.VISIBLE);
                }
            }
            // Each button reports this group with child index 0 and an empty value; codeType is 1
            // from setNumView, 2 from setPriceView and 3 from setUnitPriceView.
            holder.setNumView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productModifyListener != null) {
                        productModifyListener.modifyProductInfo(groupPosition, 0, "", 1);
                    }
                }
            });
            holder.setPriceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productModifyListener != null) {
                        productModifyListener.modifyProductInfo(groupPosition, 0, "", 2);
                    }
                }
            });
            holder.setUnitPriceView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (productModifyListener != null) {
                        productModifyListener.modifyProductInfo(groupPosition, 0, "", 3);
                    }
                }
            });
        }
        return itemView;
    }

    /**
     * False because ids are positions, which shift when the list is replaced or cleared.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    /**
     * Children are not selectable as list items; their edits go through the row's own buttons and
     * fields.
     */
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return false;
    }

    /**
     * Keeps the given list itself, not a copy, then redraws; the list must not be null, since
     * getGroupCount calls size on it.
     */
    public void setData(List<ProductListBean> list) {
        this.productList = list;
        this.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }

    /**
     * Returning true marks the long click as handled.
     */
    @Override
    public boolean onLongClick(View v) {
        v.getId();
        return true;
    }


    public void setiNotifyInterface(OnDataChangeListener iNotify) {
        this.dataChangeListener = iNotify;
    }

    public void setiDelProductInterface(OnProductDeleteListener iDelProduct) {
        this.deleteListener = iDelProduct;
    }

    public void setModifyProductListener(OnProductModifyListener listener) {
        this.productModifyListener = listener;
    }

    /**
     * Set before rows are inflated; a recycled convertView keeps the layout it was inflated with,
     * because the layout is chosen only when inflating.
     */
    public void setType(int type) {
        this.type = type;
    }

    /**
     * Read when a child row is bound, so rows bound while it was false get no long-click listener.
     */
    public void setDel(boolean delEnabled) {
        this.delEnabled = delEnabled;
    }

    /**
     * Pattern ".##" drops any leading zero and trailing zeros, e.g. 0.5 becomes ".5" and 10.0
     * becomes "10". The separator is always a dot, whatever the locale, so Double.valueOf can
     * parse the text back. Rounding is HALF_EVEN.
     */
    public String getResultNumber(double number) {
        DecimalFormat df = new DecimalFormat(".##", DecimalFormatSymbols.getInstance(Locale.US));
        return df.format(number);
    }

    /**
     * 获取修改的数据
     */
    public List<ProductListBean> getResultProduct() {
        return productList;
    }

    /**
     * 删除商品
     */
    public interface OnProductDeleteListener {
        void delProduct(final int parentIndex, final int childIndex);
    }

    /**
     * 修改商品的接口
     */
    public interface OnProductModifyListener {
        void modifyProductInfo(final int parentIndex, final int childIndex, final String value, final int codeType);
    }

    /**
     * 当商品数量或价格变化时的回调
     */
    public interface OnDataChangeListener {
        void notifyMessage();
    }

    /**
     * One holder class serves both row kinds: findGroupViewById fills the header fields and
     * findChildViewById the child fields, leaving the other set null. The two watcher fields hold
     * the watcher attached on focus, so focus loss can remove it.
     */
    class ProductViewHolder {
        public ImageView groupImage;
        public TextView productName;
        public TextView productNumber;
        public TextView setNumView;
        public TextView setPriceView;
        public TextView setUnitPriceView;
        public View itemLine;
        public LinearLayout itemLayout;
        public LinearLayout dealLayout;
        public ImageView reduceImage;
        public ImageView increaseImage;
        public MyEditText numEdit;
        public MyEditText priceEdit;
        public MyEditText unitPriceEdit;
        public TextView skuView;
        public TextWatcher unitPriceWatcher;
        public TextWatcher totalPriceWatcher;

        public void findChildViewById(final View view) {
            skuView = (TextView) view.findViewById(R.id.pro_sku);
            reduceImage = (ImageView) view.findViewById(R.id.reduce_img);
            increaseImage = (ImageView) view.findViewById(R.id.increase_img);
            numEdit = (MyEditText) view.findViewById(R.id.pro_num);
            priceEdit = (MyEditText) view.findViewById(R.id.pro_price);
            unitPriceEdit = (MyEditText) view.findViewById(R.id.unitprice);
            itemLayout = (LinearLayout) view.findViewById(R.id.item_view);
        }

        public void findGroupViewById(final View itemView) {
            groupImage = (ImageView) itemView.findViewById(R.id.product_img);
            productName = (TextView) itemView.findViewById(R.id.product_name);
            productNumber = (TextView) itemView.findViewById(R.id.product_number);
            itemLine = itemView.findViewById(R.id.item_line);
            dealLayout = (LinearLayout) itemView.findViewById(R.id.all_deal_li);
            setNumView = (TextView) itemView.findViewById(R.id.set_pro_num);
            setPriceView = (TextView) itemView.findViewById(R.id.set_pro_price);
            setUnitPriceView = (TextView) itemView.findViewById(R.id.set_unit_price);
        }


    }

}
