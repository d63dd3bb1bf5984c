/*
 * Collects a search keyword and hands it back to the calling screen as an activity result, always
 * with RESULT_OK. A keyboard search action with non-empty text hides the keyboard and returns the
 * keyword under "result" with "type" 2. The back key and the title back button both return an
 * empty "result" with "type" 1. While the user types, a text watcher keeps the clear icon in step
 * with the field, and a one-shot timer raises the soft keyboard shortly after setup.
 */
package com.qualerix.dianshangbao.oawork;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.ecbao.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.ToastUtil;

public class GlobalSearchActivity extends BaseActivity {

    private EditText keyEdit;
    private ImageView clearButton;
    private LayoutInflater inflater;
    private GlobalSearchActivity activity;
    private String type;
    /**
     * Created in setupSearchInput and null before that, which is why onDestroy checks it before
     * cancelling.
     */
    private Timer keyboardTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_global_search);
        baseInit();
    }

    @Override
    protected void onDestroy() {
        if (keyboardTimer != null) {
            keyboardTimer.cancel();
        }
        super.onDestroy();
    }

    private void setupSearchInput() {
        clearButton = (ImageView) findViewById(R.id.del_img);
        // Hidden at start because the field begins empty; afterTextChanged keeps it in step from
        // then on.
        clearButton.setVisibility(View.GONE);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires afterTextChanged, which hides this button again.
                keyEdit.getText().clear();
            }
        });

        keyEdit = (EditText) findViewById(R.id.key);
        keyEdit.requestFocus();

        // The keyboard is shown after a 500 ms delay so the window has a chance to take focus
        // first. The TimerTask runs on a Timer thread, not the main thread, and its Timer is
        // cancelled in onDestroy.
        keyboardTimer = new Timer();
        keyboardTimer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) activity
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(keyEdit, 0);
            }
        }, 500);

        keyEdit.setOnEditorActionListener(editorActionListener);

        keyEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private boolean ready = true;
            private int selStart, selEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                lastText = s;
                if (s.toString().length() > 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                selStart = keyEdit.getSelectionStart();
                selEnd = keyEdit.getSelectionEnd();

                // Runs after every edit, including the clear from the button, so the icon is
                // visible exactly while the field holds text.
                if (TextUtils.isEmpty(keyEdit.getText())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /***
     * 软键盘搜索事件响应
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(final TextView v, int actionId, KeyEvent key) {
            // Only the keyboard's search action is acted on; any other action falls through to the
            // final return false, which leaves the default editor handling in place.
            switch (actionId) {
                case EditorInfo.IME_ACTION_SEARCH:
                    // Empty text keeps the screen open with a prompt toast; non-empty text closes
                    // it with the keyword as the result.
                    if (!TextUtils.isEmpty(keyEdit.getText().toString())) {
                        InputMethodManager inputManager = (InputMethodManager) activity
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden through the field's window token before the
                        // result is set and the screen finishes.
                        inputManager.hideSoftInputFromWindow(keyEdit
                                        .getWindowToken(),
                                0);
                        Intent intent = new Intent();
                        intent.putExtra("result", keyEdit.getText().toString());
                        intent.putExtra("type", 2);
                        activity.setResult(RESULT_OK, intent);
                        GlobalSearchActivity.this.finish();
                    } else {
                        ToastUtil.show("请输入关键词");
                    }
                    break;
            }

            switch (v.getId()) {
                default:
                    break;
            }
            return false;
        }
    };

    @Override
    protected void baseInit() {
        super.baseInit();
        // activity must be assigned before setupSearchInput runs, because the keyboard timer task
        // and the search listener both read it.
        activity = this;
        inflater = LayoutInflater.from(activity);
        Bundle bundle = new Bundle();
        // Requires the launching Intent to carry extras, since getExtras() is read without a null
        // check.
        type = getIntent().getExtras().getString("type");
        initTitle();
        setupSearchInput();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("搜索");
        setRightTextHide();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back returns RESULT_OK with an empty keyword and type 1, the same Intent titleBtnBack
        // builds, and consumes the key; other keys get the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("result", "");
            intent.putExtra("type", 1);
            activity.setResult(RESULT_OK, intent);
            this.finish();
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    protected void titleBtnBack() {
        Intent intent = new Intent();
        intent.putExtra("result", "");
        intent.putExtra("type", 1);
        activity.setResult(RESULT_OK, intent);
        this.finish();
    }
}
