/*
 * Keeps the month label, tip text and row container of one list row. They are looked up once by id
 * when the holder is made, so binding can reuse them; a missing id leaves that field null.
 */
package com.qualerix.hrm.library.attence.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;

public class AttenceMonthViewHolder extends RecyclerView.ViewHolder {

  public TextView item_month;
  public LinearLayout item_li;
  public TextView month_tip;

  public AttenceMonthViewHolder(View view){
    super(view);
    item_month= (TextView) view.findViewById(R.id.item_month);
    item_li=(LinearLayout) view.findViewById(R.id.item_li);
    month_tip=(TextView) view.findViewById(R.id.month_tip);

  }
}
