/*
 * Popup window that shows a keypad grid filled by KeyWordAdapter, spans the screen width over a
 * translucent dark background, and closes when a touch ends above its content.
 */
package com.qualerix.hrm.library.applicatoin.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.qualerix.hrm.library.R;
import com.qualerix.hrm.library.applicatoin.adapter.KeyWordAdapter;
import com.my.baselibrary.weidiget.GridLineView;

public class KeyBoardPopu extends PopupWindow {
    KeyWordAdapter adapter;
    GridLineView gridLineView;
    public KeyBoardPopu(Activity context){
        View view = LayoutInflater.from(context).inflate(R.layout.keyboardlayout,null);
        //实例化键盘网格

        gridLineView = (GridLineView) view.findViewById(R.id.keyboard_gridview);
        adapter=new KeyWordAdapter(context);
        gridLineView.setAdapter(adapter);

        //设置弹窗内容
        setContentView(view);
        //设置弹窗属性
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable, so the popup takes key and touch focus while it is open.
        setFocusable(true);
        setAnimationStyle(R.style.mypopwindow_anim_style);
        setInputMethodMode(16);
        setOutsideTouchable(true);
        // 0xb0000000 is ARGB black with partial alpha, dimming what lies behind the keypad.
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

        // Touch y is relative to the content view, so a finger lifted above its top edge gives y <
        // 0 and dismisses; returning true consumes every touch, inside or out.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = gridLineView.getTop();
                int y = (int) event.getY();
                Log.i("aaaa",y+"");
                if(event.getAction()== MotionEvent.ACTION_UP){
                    if(y<0){
                        dismiss();
                    }
                }

                return true;
            }
        });
    }

}
