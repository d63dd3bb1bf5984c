/*
 * Lists WareSkuModel entries, each row showing a number, a properties text and a price, plus a
 * field where the user types a new set price; typed values collect in saveData keyed by sku_id.
 * getView builds a fresh row each time and gives it a touch listener that records the touched row
 * and a TextWatcher tied to that row's position. The watcher stores a valid number only when it
 * differs from the SKU's set_price, and removes the entry when the text matches set_price or is
 * cleared. bindView shows a saved value, or else set_price, as the field's hint. Callers read the
 * edits through saveData or getmSaveData.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.WareSkuModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WareSkuAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<WareSkuModel> wareSkus;
    /**
     * Holds the typed price text per sku_id, in whole units as entered; set_price and price are in
     * hundredths.
     */
    public Map<String, String> saveData;
    /**
     * Stays -1 until a field is touched. The matching row's field requests focus when the list
     * rebinds.
     */
    private int selectedPosition = -1;// 选中的位置
    public WareSkuAdapter(Context context, ArrayList<WareSkuModel> wareSkus) {
        this.context = context;
        this.wareSkus = wareSkus;
        saveData = new HashMap<>();
    }

    @Override
    public int getCount() {
        return wareSkus.size();
    }

    @Override
    public Object getItem(int position) {
        return wareSkus.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // 每次都新建视图，不复用 convertView
        View view = LayoutInflater.from(context).inflate(R.layout.item_ware_setup_custom, null);
        // Because each call makes a new view, the watcher can rely on the final position parameter
        // and is added exactly once per view.
        WareCustomHolder holder = new WareCustomHolder(view);
        view.setTag(holder);

        holder.setView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Only the touch release records the row. Returning false leaves the touch to
                    // the EditText.
                    selectedPosition = position;
                }
                return false;
            }
        });

        // 记录与原设置价不同的输入，以 sku_id 为键
        class WareSkuWatcher implements TextWatcher {
            private WareCustomHolder holder;

            public WareSkuWatcher(WareCustomHolder holder) {
                this.holder = holder;
            }


            @Override
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Empty input drops the SKU's entry, so clearing the field undoes a typed price.
                if (editable != null && !"".equals(editable.toString())) {
                    if (wareSkus.get(position).getSet_price() != null && !"".equals(wareSkus.get(position).getSet_price())) {
                        if (InputValidator.onlyIsNum(editable.toString()) || InputValidator.isfloat(editable.toString())){
                            // set_price is in hundredths, so an input of 2.5 becomes 250.0 before
                            // formatting and is then compared as text with set_price. If they are
                            // equal nothing changed, and the entry is removed.
                            if (!(NumberTextFormatter.textCutFilter(NumberTextFormatter.formatFloatNumber
                                    (Double.valueOf(editable.toString()) * 100))).equals(wareSkus.get(position).getSet_price())){
                                    saveData.put(wareSkus.get(position).getSku_id(), editable.toString());
                                    Logger.e("afterTextChanged", editable.toString() + "----" + String.valueOf((Float.valueOf(editable.toString()) * 100)));
                            } else {
                                    saveData.remove(wareSkus.get(position).getSku_id());
                            }
                        }else {
                                // Invalid text only shows a toast, and any earlier entry for this
                                // SKU stays.
                                Toast.makeText(context, context.getResources().getString(R.string.content_is_bad), Toast.LENGTH_SHORT).show();
                            }
                    } else {
                        // With no set_price, any valid number is stored.
                        if (InputValidator.onlyIsNum(editable.toString()) || InputValidator.isfloat(editable.toString())) {
                            saveData.put(wareSkus.get(position).getSku_id(), editable.toString());
                        }

                    }
                } else {
                    saveData.remove(wareSkus.get(position).getSku_id());
                }
            }
        }
        // The watcher is attached before bindView, but bindView only sets this field's hint and
        // never its text, so binding does not fire the watcher.
        holder.setView.addTextChangedListener(new WareSkuWatcher(holder));
        // Focus returns to the row last touched when the list rebinds, and every other row clears
        // focus.
        if (selectedPosition != -1 && selectedPosition== position) {
            holder.setView.requestFocus();
        }else{
            holder.setView.clearFocus();
        }
        bindView(position, holder, wareSkus.get(position));


        return view;
    }

    private void bindView(int position, WareCustomHolder holder, WareSkuModel wareSku) {

        // A saved value is already in whole units, so it is formatted without dividing, while
        // set_price is divided by 100. A saved "2.5" and a set_price of "250" therefore both give
        // a hint formatted from 2.5.
        if (saveData.containsKey(wareSku.getSku_id())) {
            holder.setView.setHint(NumberTextFormatter.textCutFilter(NumberTextFormatter.formatFloatNumber(
                    Double.valueOf(saveData.get(wareSku.getSku_id())))));
        }else {
            if (StringUtils.isNotBlank(wareSku.getSet_price())) {
                    holder.setView.setHint(NumberTextFormatter.textCutFilter(NumberTextFormatter.formatFloatNumber(
                            Double.valueOf(wareSku.getSet_price())/100)));
            }
        }
            if (StringUtils.isNotBlank(wareSku.getInput_str())) {
                holder.numberView.setText(wareSku.getInput_str());
            }
            if (StringUtils.isNotBlank(wareSku.getProperties_name())) {
                holder.formatView.setText(wareSku.getProperties_name());
            }
            // price is also in hundredths and is shown divided by 100.
            if (StringUtils.isNotBlank(wareSku.getPrice())) {
                holder.priceView.setText(NumberTextFormatter.formatFloatNumber(
                        Double.valueOf(wareSku.getPrice())/100));
            }

    }

    private class WareCustomHolder {
        public TextView numberView;
        public EditText setView;
        public TextView formatView;
        public TextView priceView;

        public WareCustomHolder(View view) {
            initView(view);
        }

        public void initView(View view) {
            numberView = (TextView) view.findViewById(R.id.ware_custom_ware_number);
            formatView = (TextView) view.findViewById(R.id.ware_custom_ware_format);
            priceView = (TextView) view.findViewById(R.id.ware_custom_ware_price);
            setView = (EditText) view.findViewById(R.id.ware_custom_ware_set);
        }
    }

    /**
     * Returns the live map, so later edits appear in it.
     */
    public Map<String, String> getmSaveData() {
        return saveData;
    }

    /**
     * The watchers and bindView use whichever map is set at the time they run.
     */
    public void setmSaveData(Map<String, String> mSaveData) {
        this.saveData = mSaveData;
    }
}
