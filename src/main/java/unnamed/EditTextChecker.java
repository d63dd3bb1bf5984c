/*
 * Keeps a button enabled only while all registered inputs hold non-blank text: the watcher
 * registers itself on each input and re-checks all of them after every edit. The listener is one
 * static field, so every watcher shares it and the last setChangeListener call wins.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

/**
 * Enables a button only while every watched input has text, and tells the change listener each
 * time that state is checked.
 */
public class EditTextChecker {
    private static TextChangeListener changeListener;

    public interface TextChangeListener {
        void textChange(boolean textBox);
    }

    public static void setChangeListener(TextChangeListener listener) {
        changeListener = listener;
    }

    public static class ButtonStateWatcher implements TextWatcher {
        private final View button;
        private final List<EditText> editTexts = new ArrayList<>();

        public ButtonStateWatcher(View button) {
            this.button = button;
        }

        public ButtonStateWatcher addAllEditText(EditText... texts) {
            for (EditText text : texts) {
                editTexts.add(text);
                // The same watcher is added to each input, so an edit in any of them re-checks all
                // of them.
                text.addTextChangedListener(this);
            }
            // Checking once here sets the button's starting state before any edit.
            check();
            return this;
        }

        private void check() {
            boolean filled = true;
            for (EditText text : editTexts) {
                // Trimmed, so an input holding only spaces counts as empty: with "  " and "abc"
                // the button stays disabled and the listener gets false.
                if (TextUtils.isEmpty(text.getText().toString().trim())) {
                    filled = false;
                }
            }
            button.setEnabled(filled);
            if (changeListener != null) {
                changeListener.textChange(filled);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            check();
        }
    }
}
