/*
 * onCreate docks the dialog at the bottom at full width and recursively binds every Button under
 * the key container to onClick. onClick tells keys apart by their label text and edits one string,
 * expression, which is the only state. evaluate walks that string, summing its terms with
 * BigDecimal, and its result feeds both "=" and "完成".
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import java.math.BigDecimal;

/**
 * Amount calculator for bills: digits, a decimal point, plus and minus. Each key press reports the
 * shown text through onRefreshUI; "=" replaces the sum by its value, and "完成" reports the value
 * (two decimals at most) through compleCaculaotrForString or sureCallback and closes the dialog.
 */
public class CaculatoreDialog extends Dialog implements View.OnClickListener {

    public interface CaculatorDialogCallback {
        void onRefreshUI(String task);

        void compleCaculaotrForString(String task);
    }

    public interface CaculatoreCallback {
        void sureCallback(String num);
    }

    private CaculatorDialogCallback mCallback;
    private CaculatoreCallback mSureCallback;
    private TextView mDisplay;
    private String expression;

    public CaculatoreDialog(Context context, int theme, String amount) {
        super(context, theme);
        // A null or "0" amount starts the dialog empty, so the first digit typed replaces it
        // rather than following a zero.
        expression = amount == null || "0".equals(amount) ? "" : amount;
    }

    public void setmCallback(CaculatorDialogCallback callback) {
        this.mCallback = callback;
    }

    /**
     * Overloads the other setmCallback, and the argument's static type picks which field is set.
     * Both callbacks may be set at once, and each gets the result on "完成".
     */
    public void setmCallback(CaculatoreCallback callback) {
        this.mSureCallback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_caculator);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        mDisplay = (TextView) findViewById(R.id.caculator_display);
        mDisplay.setText(expression);
        bindKeys((ViewGroup) findViewById(R.id.caculator_keys));
    }

    /**
     * Walks nested layouts so that a Button at any depth gets this listener. Views that are
     * neither Buttons nor ViewGroups are skipped.
     */
    private void bindKeys(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Button) {
                child.setOnClickListener(this);
            } else if (child instanceof ViewGroup) {
                bindKeys((ViewGroup) child);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Button labels in the layout must match these strings exactly, because any unmatched
        // label falls to the last branch and is typed as a digit or point.
        String key = ((Button) v).getText().toString();
        if ("完成".equals(key)) {
            String result = evaluate();
            if (mCallback != null) {
                mCallback.compleCaculaotrForString(result);
            }
            if (mSureCallback != null) {
                mSureCallback.sureCallback(result);
            }
            dismiss();
            return;
        }
        if ("=".equals(key)) {
            // The total replaces the text, so typing continues from the result: "12+3.5" becomes
            // "15.5".
            expression = evaluate();
        } else if ("C".equals(key)) {
            expression = "";
        } else if ("←".equals(key)) {
            if (expression.length() > 0) {
                expression = expression.substring(0, expression.length() - 1);
            }
        } else if ("+".equals(key) || "-".equals(key)) {
            // An operator right after another replaces it, so "12+" then "-" gives "12-". An
            // operator on empty text is dropped, so the text never starts with one.
            if (expression.endsWith("+") || expression.endsWith("-")) {
                expression = expression.substring(0, expression.length() - 1);
            }
            if (expression.length() > 0) {
                expression += key;
            }
        } else {
            String number = currentNumber();
            // A second point in the same number is ignored.
            if (".".equals(key) && number.contains(".")) {
                return;
            }
            int dot = number.indexOf('.');
            // Once two decimals are typed, further input is ignored: for "3.45" the dot is at 1
            // and the length is 4, and 4−1=3 > 2. "3.4" gives 2, which still allows one more
            // digit.
            if (dot >= 0 && number.length() - dot > 2) {
                return;
            }
            // A lone leading "0" gives way to the next digit, so "0" then "7" gives "7", but it is
            // kept before a point to make "0.".
            if ("0".equals(number) && !".".equals(key)) {
                expression = expression.substring(0, expression.length() - 1);
            }
            // A point typed with no digits yet becomes "0.", so "5+" then "." gives "5+0.".
            expression += (number.length() == 0 && ".".equals(key)) ? "0." : key;
        }
        mDisplay.setText(expression);
        if (mCallback != null) {
            mCallback.onRefreshUI(expression);
        }
    }

    /**
     * The number being typed: the text after the last operator.
     */
    private String currentNumber() {
        // With no operator, lastIndexOf gives -1, so last+1 = 0 and the whole text is the current
        // number.
        int last = Math.max(expression.lastIndexOf('+'), expression.lastIndexOf('-'));
        return expression.substring(last + 1);
    }

    /**
     * Sums the terms of the shown text; an empty text or a trailing operator counts as zero more.
     */
    private String evaluate() {
        BigDecimal sum = BigDecimal.ZERO;
        String term = "";
        char sign = '+';
        for (int i = 0; i <= expression.length(); i++) {
            // A '+' placed one past the end flushes the final term through the same branch as a
            // real operator.
            char c = i < expression.length() ? expression.charAt(i) : '+';
            if (c == '+' || c == '-') {
                // Empty terms and a lone "." add nothing, so "12+" evaluates to 12 and "" to 0.
                if (term.length() > 0 && !".".equals(term)) {
                    // Terms come straight from the text, including the constructor's amount, and
                    // BigDecimal throws NumberFormatException on one it cannot parse.
                    BigDecimal value = new BigDecimal(term);
                    sum = sign == '+' ? sum.add(value) : sum.subtract(value);
                }
                sign = c;
                term = "";
            } else {
                term += c;
            }
        }
        // Rounds half up to two places, then drops trailing zeros: 1.005 gives "1.01", 2.50 gives
        // "2.5". toPlainString keeps 100 from printing as "1E+2", and zero is mapped to "0"
        // directly rather than relying on how stripTrailingZeros treats it.
        sum = sum.setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        return sum.signum() == 0 ? "0" : sum.toPlainString();
    }
}
