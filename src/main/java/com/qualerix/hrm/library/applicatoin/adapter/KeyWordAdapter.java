/*
 * Backs a 12-cell numeric keypad grid: the list holds twelve placeholder strings and serves only
 * for the count and getItem. getView lays out cells by position: positions 0 to 8 show digits 1 to
 * 9, 9 is a blank grey cell, 10 shows 0, and 11 shows the delete icon. Taps go to the static
 * keyBoardOnItemClickListening, which must be set with setListeneing before any tap and is shared
 * by every instance.
 */
package com.qualerix.hrm.library.applicatoin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.hrm.library.R;

import java.util.ArrayList;
import java.util.List;

public class KeyWordAdapter extends BaseAdapter {

    List<String> list = getlist();
    /**
     * Number of keypad cells, in a grid of 12.
     */
    private final static int constans = 12;
    /**
     * Reassigned on every getView call; the click listeners capture the position rather than this
     * holder.
     */
    KeyViewHolder viewHolder = null;
    Context context;

    public KeyWordAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {

        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_gride, null);
            viewHolder = new KeyViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (KeyViewHolder) view.getTag();

        }
        final int position = i;

        viewHolder.container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (position >= 0 && position <= 8) {

                    // Digit cells report position + 1, so position 4 reports 5.
                    keyBoardOnItemClickListening.setOnItemClickListening(position + 1);
                } else if (position == 9) {
                    // 空白键，不响应
                } else if (position == 10) {

                    keyBoardOnItemClickListening.setOnItemClickListening(0);
                } else if (position == 11) {

                    // The delete cell reports 12, a value no digit key uses.
                    keyBoardOnItemClickListening.setOnItemClickListening(position + 1);
                }
            }
        });
        if (position >= 0 && position <= 8) {

            // The visibility arguments are View constants: 0 is VISIBLE and 8 is GONE.
            show(position, viewHolder, R.color.white, 0, 8);
        } else if (position == 9) {

            show(position, viewHolder, R.color.color_EEEEF3, 8, 8);
        } else if (position == 10) {

            // Passing -1 makes show() print -1 + 1, giving the label "0".
            show(-1, viewHolder, R.color.white, 0, 8);
        } else if (position == 11) {

            show(position, viewHolder, R.color.color_EEEEF3, 8, 0);
        }
        return view;
    }

    private void show(int position, KeyViewHolder viewHolder, int backgroundId, int numberVisible, int delectVisable) {
        viewHolder.numberText.setVisibility(numberVisible);
        viewHolder.deleteIcon.setVisibility(delectVisable);
        // Integer addition happens before string concatenation, so position 3 gives "4".
        viewHolder.numberText.setText(position + 1 + "");
        viewHolder.container.setBackgroundColor(context.getResources().getColor(backgroundId));

    }

    List<String> getlist() {
        List<String> list = new ArrayList<>();
        for (int i = 0; i < constans; i++) {
            list.add(i + "");
        }
        return list;
    }

    public interface KeyBoardOnItemClickListening {
        public void setOnItemClickListening(int i);
    }

    public static KeyBoardOnItemClickListening keyBoardOnItemClickListening;

    public static void setListeneing(KeyBoardOnItemClickListening listeneing) {
        keyBoardOnItemClickListening = listeneing;
    }

    static class KeyViewHolder {
        TextView numberText;
        ImageView deleteIcon;
        RelativeLayout container;

        KeyViewHolder(View view) {
            this.numberText = (TextView) view.findViewById(R.id.btn_keys);
            this.deleteIcon = (ImageView) view.findViewById(R.id.image);
            this.container = (RelativeLayout) view.findViewById(R.id.item);
        }

    }
}
