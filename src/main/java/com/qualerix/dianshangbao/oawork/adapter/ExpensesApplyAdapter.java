/*
 * Backs an editable form list of expense entries, where each row has a numbered header, a type
 * picker, an amount field, a description field and a delete button. getView inflates a new row,
 * attaches listeners that capture the row position, then calls bindItem to show the stored values.
 * Typing writes straight into the shared ExpensesItemModel list. Delete taps, type taps and amount
 * edits are forwarded to an optional ExpensesItemCallback, which the owner sets with setCallback
 * and uses to change the list.
 */
package com.qualerix.dianshangbao.oawork.adapter;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.oawork.model.ExpensesItemModel;
import com.qualerix.ecbao.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.StringUtils;

public class ExpensesApplyAdapter extends BaseAdapter {

    /**
     * The caller's list is stored by reference, and the text watchers write into its items in
     * place.
     */
    private List<ExpensesItemModel> items = new ArrayList<ExpensesItemModel>();
    private Context context;
    private ExpensesItemCallback callback;

    public ExpensesApplyAdapter(List<ExpensesItemModel> items, Context c) {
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated every time, so each row's listeners capture the position it was
        // built for. After the list changes, the owner has to refresh the list so positions match
        // again.
        View view = LayoutInflater.from(context).inflate(R.layout.item_expenses_apply, null, false);
        final ExpensesItemHolder holder = new ExpensesItemHolder(view);
        view.setTag(holder);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a callback set, delete and type taps do nothing.
                if (callback != null) {
                    callback.deleteItemlistener(position);
                }
            }
        });

        holder.typeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.chooseTypeListener(position);
                }
            }
        });

        holder.amountEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Logger.e("onTextChanged", s.toString());
                // A leading dot is replaced with "0." and the cursor is put after it; for example,
                // typing "." shows "0.". Calling setText here triggers this watcher again with
                // "0.".
                if (s.toString().startsWith(".")) {
                    holder.amountEdit.setText("0.");
                    holder.amountEdit.setSelection(2);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A text starting with "." is not stored. The "0." written by onTextChanged
                // reaches the model through its own nested afterTextChanged call.
                if (s.toString().startsWith(".")) {
                    return;
                }

                if (s.toString().endsWith(".")) {
                }
                // Non-blank text is stored as typed, and blank text is stored as "".
                if (StringUtils.isNotBlank(s.toString())) {
                    items.get(position).setValue(s.toString());
                } else {
                    items.get(position).setValue("");
                }

                if (callback != null) {

                    // The callback receives the raw text, which may be blank.
                    callback.edittingvaluelistener(position, s.toString());
                }
            }
        });

        holder.descriptionEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The description is stored as typed, or as "" when blank.
                if (StringUtils.isNotBlank(s.toString())) {
                    items.get(position).setDescription(s.toString());
                } else {
                    items.get(position).setDescription("");
                }
            }
        });

        // The watchers are attached before binding, so the setText calls in bindItem re-enter
        // them. Restoring a stored amount writes the same value back and calls
        // edittingvaluelistener for this position.
        bindItem(position, holder, items.get(position));
        return view;
    }

    private void bindItem(int position, ExpensesItemHolder holder, ExpensesItemModel itemModel) {
        if (StringUtils.isNotBlank(itemModel.getDescription())) {
            holder.descriptionEdit.setText(itemModel.getDescription());
        }
        if (StringUtils.isNotBlank(itemModel.getValue())) {
            holder.amountEdit.setText(itemModel.getValue());
        }
        // The header numbers rows from 1; for example, position 0 shows "报销明细(1)".
        holder.detailNumbers.setText("报销明细(" + String.valueOf(position + 1) + ")");
        // The first entry has no delete button, so the form keeps at least that one row.
        if (position == 0) {
            holder.deleteButton.setVisibility(View.GONE);
        } else {
            holder.deleteButton.setVisibility(View.VISIBLE);
        }
        // The type text is only set when a type with a non-blank name exists; otherwise the layout
        // default stays.
        if (itemModel.getType() != null) {
            if (StringUtils.isNotBlank(itemModel.getType().getName())) {
                holder.typeText.setText(itemModel.getType().getName());
            }
        }

        // The bottom section is hidden on the last row only.
        if (position == getCount() - 1) {
            holder.bottomLayout.setVisibility(View.GONE);
        } else {
            holder.bottomLayout.setVisibility(View.VISIBLE);
        }
    }

    public ExpensesItemCallback getCallback() {
        return callback;
    }

    public void setCallback(ExpensesItemCallback callback) {
        this.callback = callback;
    }

    /**
     * The owner implements this interface; each call carries the adapter position the row was
     * built with.
     */
    public interface ExpensesItemCallback {
        public void deleteItemlistener(int position);

        public void chooseTypeListener(int position);

        public void edittingvaluelistener(int position, String value);

    }

    /**
     * The fields are private, but the enclosing adapter can still read them because this is an
     * inner class.
     */
    class ExpensesItemHolder {
        private TextView detailNumbers, deleteButton, typeText;
        private EditText amountEdit, descriptionEdit;
        private RelativeLayout typeLayout;
        private LinearLayout bottomLayout;

        public ExpensesItemHolder(View view) {
            detailNumbers = (TextView) view.findViewById(R.id.item_expenses_detail_numbers);
            deleteButton = (TextView) view.findViewById(R.id.item_expenses_delete);
            typeText = (TextView) view.findViewById(R.id.item_expenses_apply_type);
            amountEdit = (EditText) view.findViewById(R.id.item_expenses_amount_value);
            descriptionEdit = (EditText) view.findViewById(R.id.item_expenses_description);
            typeLayout = (RelativeLayout) view.findViewById(R.id.item_expenses_type_layout);
            bottomLayout = (LinearLayout) view.findViewById(R.id.item_expenses_bottom_layout);
        }
    }

}
