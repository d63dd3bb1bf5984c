/*
 * Binds a list of CommissionModel rows to recycled views that show a logo, a name and an editable
 * number, and collects the numbers the user types into saveData, keyed by each row's special_id.
 * getView reuses a row's holder, points it at the current position, restores any saved text
 * through bindView and gives focus back to the row last touched. A TextWatcher attached to each
 * view checks every edit against the row's seller_plus and then adds or removes that row's map
 * entry. Callers read the collected edits through saveData or getmSaveData.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.CommissionModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class CommissionAdapter extends BaseAdapter {
    private Context context;

    private ArrayList<CommissionModel> commissions;
    /**
     * Holds the typed text for each special_id exactly as entered, in whole units rather than
     * hundredths. bindView reads it back so edits survive row recycling. The field is public and
     * setmSaveData can replace it.
     */
    public Map<String, String> saveData;
    /**
     * Stays -1 until a field is touched. getView compares it with each position to decide which
     * field requests focus.
     */
    private int selectedPosition = -1;// 选中的位置

    public CommissionAdapter(Context context, ArrayList<CommissionModel> commissions) {
        this.context = context;
        this.commissions = commissions;
        saveData = new HashMap<>();
    }

    @Override
    public int getCount() {
        return commissions.size();
    }

    @Override
    public Object getItem(int position) {
        return commissions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    @Override
    public View getView(final int position, final View convertView, ViewGroup parent) {
        View view = convertView;
        CommissionHolder holder;
        if(view == null) {
            // Rows are recycled; the touch listener is set again on each bind, the watcher once per row.
            view = LayoutInflater.from(context).inflate(R.layout.item_store_commission, null);

            holder = new CommissionHolder(view);
            view.setTag(holder);
        } else {
            holder = (CommissionHolder) view.getTag();
        }
        // This is set before bindView because the watcher on a recycled view reads
        // holder.position, and bindView's setText fires that watcher. It therefore acts on this
        // row and not on the row the view showed before.
        holder.position = position;

        holder.inputView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the release of a touch records the row. Returning false lets the EditText
                // still handle the touch as usual.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    selectedPosition = position;
                }
                return false;
            }
        });

        // 记录与原佣金不同的输入，以店铺 special_id 为键
        class CommissionWatcher implements TextWatcher {
            private CommissionHolder holder;

            public CommissionWatcher(CommissionHolder holder) {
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
                int position = holder.position;   // the row this view shows now
                // Empty text is ignored, so clearing the field keeps any earlier entry in
                // saveData. For the same reason, bindView's setText("") on rows with nothing saved
                // does nothing here.
                if (editable != null && !"".equals(editable.toString())) {
                    if (commissions.get(position).getSeller_plus() != null && !"".equals(commissions.get(position).getSeller_plus())) {
                        if (InputValidator.onlyIsNum(editable.toString()) || InputValidator.isfloat(editable.toString())){
                            // seller_plus is held in hundredths, so the input is multiplied by 100
                            // and passed through the same formatting pair the hint uses, then
                            // compared as text. For example, typing 1.5 gives 150.0 before
                            // formatting, which is checked against a seller_plus such as 150. If
                            // the two are equal the value is unchanged and the entry is removed.
                            if (!(NumberTextFormatter.textCutFilter(NumberTextFormatter.formatFloatNumber
                                    (Double.valueOf(editable.toString()) * 100))).equals(commissions.get(position).getSeller_plus())){
                                saveData.put(commissions.get(position).getSpecial_id(), editable.toString());
                                Logger.e("afterTextChanged", editable.toString() + "----" + String.valueOf((Float.valueOf(editable.toString()) * 100)));
                            } else {
                                saveData.remove(commissions.get(position).getSpecial_id());
                            }
                        }else {
                            // Text that passes neither number check is not stored and a short
                            // toast appears. Any earlier entry for the row stays.
                            Toast.makeText(context, context.getResources().getString(R.string.content_is_bad), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With no seller_plus to compare against, any non-empty text is stored
                        // without the number checks.
                        saveData.put(commissions.get(position).getSpecial_id(), editable.toString());

                    }
                }
            }
        }
        // A second addTextChangedListener on a recycled field would leave two watchers writing to
        // saveData for every edit.
        if (convertView == null) holder.inputView.addTextChangedListener(new CommissionWatcher(holder));
        // Focus returns to the row last touched and every other row clears focus. Without this, a
        // recycled view could keep focus from the row it showed before.
        if (selectedPosition != -1 && selectedPosition== position) {
            holder.inputView.requestFocus();
        }else{
            holder.inputView.clearFocus();
        }
        bindView(position, holder, commissions.get(position));

        return view;
    }



    private void bindView(int position, CommissionHolder holder, CommissionModel commission) {
            holder.logoView.setImageResource(PlatformType.getLogoForCorner(commission.getPlat_from()));
            Logger.e("setInformation" + position, commission.getNick());
            String saved = saveData.get(commission.getSpecial_id());
            // Setting "" when nothing is saved clears text left over from a recycled row.
            holder.inputView.setText(saved != null ? saved : "");

        if (StringUtils.isNotBlank(commission.getSeller_plus())) {
            // seller_plus is in hundredths: "150" is divided to 1.5 before formatting and shown as
            // the hint.
            holder.inputView.setHint(NumberTextFormatter.textCutFilter(NumberTextFormatter.formatFloatNumber(
                    Double.valueOf(commission.getSeller_plus())/100)));
        }

            if (StringUtils.isNotBlank(commission.getNick())) {
                holder.nameView.setText(commission.getNick());
            }
    }

    private class CommissionHolder {
        public TextView nameView;
        public EditText inputView;
        public ImageView logoView;
        public int position;

        public CommissionHolder(View view) {
            initView(view);

        }

        public void initView(View view) {
            nameView = (TextView) view.findViewById(R.id.select_store_name_tv);
            inputView = (EditText) view.findViewById(R.id.commission_number_et);
            logoView = (ImageView) view.findViewById(R.id.select_store_icon_iv);
        }
    }
    /**
     * Returns the live map, not a copy, so callers see later edits.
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
