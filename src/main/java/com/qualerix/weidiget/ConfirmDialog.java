/*
 * Builds a full-width sheet of centered text rows that sits at the bottom of the screen, all in
 * one vertical layout. A hidden gray message row comes first, then whatever rows callers append.
 * Call setMessage before addConfirm, because addConfirm reads the confirm label at the moment it
 * is called. Each add call appends a new row, so repeated calls create duplicate rows.
 */
package com.qualerix.weidiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import unnamed.DensityUtils;

/**
 * 底部操作框：可选的提示文字、一个确认项（addConfirm）和取消项（addCannel）
 */
public class ConfirmDialog extends Dialog {
    private final LinearLayout contentLayout;
    private final TextView messageText;
    private String confirmText = "删除";

    public ConfirmDialog(Context context) {
        super(context, R.style.more_dialog);
        contentLayout = new LinearLayout(context);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        // The message row is created first so it always sits at the top, above any confirm or
        // cancel rows.
        messageText = addItem("", null);
        messageText.setTextColor(Color.GRAY);
        messageText.setVisibility(View.GONE);
        setContentView(contentLayout);
        // getWindow can return null, so the bottom gravity and full width are applied only when a
        // window exists.
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /**
     * Each row is at least 48dp tall; a null listener leaves the row with no click action.
     */
    private TextView addItem(String text, View.OnClickListener listener) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setGravity(Gravity.CENTER);
        item.setTextSize(16);
        item.setMinHeight(DensityUtils.dp2px(48));
        item.setOnClickListener(listener);
        contentLayout.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return item;
    }

    public void setMessage(String message) {
        messageText.setText(message);
        messageText.setVisibility(View.VISIBLE);
        // Once a message is shown, later addConfirm calls use the alternative label; rows already
        // added keep their text.
        confirmText = "确定";
    }

    public void addConfirm(View.OnClickListener listener) {
        addItem(confirmText, listener).setTextColor(Color.RED);
    }

    public void addCannel() {
        addItem("取消", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dialog.cancel dismisses the dialog and runs any cancel listener that is set.
                cancel();
            }
        });
    }
}
