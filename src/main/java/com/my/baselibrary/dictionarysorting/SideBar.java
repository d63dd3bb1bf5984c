/*
 * Implements a vertical letter index bar that a user drags a finger along. Its height is split
 * into equal slots, one per entry in letters. A touch's y position picks a slot. Changing the slot
 * notifies the listener, shows the letter in an optional TextView and highlights it in onDraw.
 * Lifting or cancelling the touch clears the highlight, hides the TextView and makes the
 * background transparent, and hideSideBar does the same from code.
 */
package com.my.baselibrary.dictionarysorting;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.my.baselibrary.R;

import unnamed.DensityUtils;

public class SideBar extends View {

    /**
     * Public and static, so every SideBar shares this array and any change to it alters all of
     * them.
     */
    public static String[] letters = {"A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
            "W", "X", "Y", "Z", "#"};// letters

    /**
     * -1 means no letter is highlighted.
     */
    private int selectedIndex = -1;

    private Paint paint = new Paint();

    private OnTouchingLetterChangedListener listener;

    private TextView textView;

    public void setTextView(TextView textView) {

        this.textView = textView;
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        float y = event.getY();
        // Maps y onto a slot. For example, with height 540 and 27 letters, y = 100 gives (int)(100
        // / 540 * 27) = 5, which is "F".
        int index = (int) (y / getHeight() * letters.length);
        int currentID = selectedIndex;
        OnTouchingLetterChangedListener listener = this.listener;
        switch (action) {
            // Every action other than up and cancel (down, move and the rest) selects a letter.
            default:
                setBackgroundResource(R.drawable.sidebar_background);
                // Acts only when the slot changes, so the listener fires once per letter rather
                // than on every move event. Indexes past the last slot are ignored.
                if (currentID != index) {
                    if (index >= 0 && index < letters.length) {
                        if (listener != null) {
                            listener.onTouchingLetterChanged(letters[index]);
                        }
                        if (textView != null) {
                            textView.setText(letters[index]);
                            textView.setVisibility(VISIBLE);
                        }
                        selectedIndex = index;
                        invalidate();
                    }
                }
                break;
            // The up and cancel branches are identical. Both return the bar to its idle look.
            case MotionEvent.ACTION_UP:
                setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                setBackgroundDrawable(new ColorDrawable(
                        Color.TRANSPARENT));
                selectedIndex = -1;
                invalidate();
                if (textView != null) {
                    textView.setVisibility(INVISIBLE);
                }
                break;
        }
        // Always consumes the event, so the bar keeps receiving the move and up events of the
        // gesture.
        return true;
    }

    /**
     * Performs the same reset as a finger lift, for callers that need to end the selection from
     * code.
     */
    public void hideSideBar() {
        selectedIndex = -1;
        invalidate();
        if (textView != null) {
            textView.setVisibility(INVISIBLE);
        }
        setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int height = getHeight();
        int width = getWidth();
        // Integer division. For example, 540 / 27 = 20 pixels per slot, and any leftover pixels go
        // unused at the bottom.
        int itemHeight = height / letters.length;

        for (int i = 0; i < letters.length; i++) {
            paint.setColor(Color
                    .parseColor("#28b4f4"));
            paint.setTypeface(Typeface.DEFAULT_BOLD);
            paint.setAntiAlias(true);
            paint.setTextSize(DensityUtils
                    .dip2px(12.0F));
            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
                paint.setFakeBoldText(true);
            }
            float xPos = width / 2 - paint.measureText(letters[i]) / 2;
            // The baseline sits at the bottom of slot i. With a slot height of 20, letter 0 is
            // drawn at y = 20 and letter 1 at y = 40.
            float yPos = itemHeight * i + itemHeight;
            canvas.drawText(letters[i], xPos, yPos, paint);
            // Resetting after each letter stops the highlight color and fake bold from carrying
            // over to the next letter.
            paint.reset();
        }
    }


    public void setOnTouchingLetterChangedListener(
            OnTouchingLetterChangedListener listener) {
        this.listener = listener;
    }

    public interface OnTouchingLetterChangedListener {
        public void onTouchingLetterChanged(String s);
    }
}
