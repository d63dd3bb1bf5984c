/*
 * Keeps an EditText within a character limit and shows the current count as length/limit in a
 * TextView as the user types.
 */
package com.qualerix.hrm.library.weiget;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

public class EditChangedListener implements TextWatcher {
    private CharSequence temp;//监听前的文本
    private int editStart;//光标开始位置
    private int editEnd;//光标结束位置
    private int charMaxNum = 10;
    private EditText task;
    private TextView text_num;
    public EditChangedListener(EditText task,TextView text_num,int charMaxNum){

        this.task=task;
        this.text_num=text_num;
        this.charMaxNum=charMaxNum;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        temp = s;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // For example, five characters with a limit of 10 show 5/10.
        text_num.setText(s.length()+"/"+charMaxNum);
    }

    @Override
    public void afterTextChanged(Editable s) {
        editStart = task.getSelectionStart();
        editEnd = task.getSelectionEnd();
        // When the text held in temp is longer than the limit, the span from one character before
        // the selection start to the selection end is deleted, and the text and cursor are written
        // back.
        if (temp.length() > charMaxNum) {
            s.delete(editStart-1, editEnd);
            int tempSelection = editStart;
            task.setText(s);
            task.setSelection(tempSelection);
        }
    }
}
