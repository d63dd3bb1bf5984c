/*
 * Vertical search bar that inflates one layout holding an EditText and a right-hand icon, and
 * forwards events to a single SearchListener. Every text change passes the full current text, even
 * when empty, to getChangedTextValueNoValue. The IME search action or the Enter key passes
 * non-blank text to getChangedTextValueHaveValue, or shows a toast when the text is blank. Tapping
 * the icon calls sysClickListering. While no listener is set, all of these events are dropped.
 */
package com.qualerix.ecbao.ui.activity.stock.customview;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import unnamed.StringUtil;
import unnamed.ToastUtil;

public class SearchLinearLayout extends LinearLayout implements View.OnClickListener{
    private EditText searchEdit;
    private ImageView searchIcon;

    public SearchLinearLayout(Context context) {
        super(context);
        initView(context);
    }

    public SearchLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * This constructor calls initView, like the other constructors.
     */
    public SearchLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Package-private and null until setStockSearchListener is called. Every event path checks it
     * for null before use.
     */
    SearchListener listener;
    void initView(Context context){
        this.setOrientation(LinearLayout.VERTICAL);
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.stock_search_layout, null);
        searchEdit = (EditText)view.findViewById(R.id.stock_search);
        // IME_ACTION_SEARCH makes the keyboard offer a search action, which the editor-action
        // listener below matches on.
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setInputType(EditorInfo.TYPE_CLASS_TEXT);
        searchIcon = (ImageView)view.findViewById(R.id.right_image);
        searchIcon.setOnClickListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // This runs after every edit, including clearing the field, so the listener then
                // receives an empty string.
                String changedText = s.toString();
                    if(listener!=null){
                        listener.getChangedTextValueNoValue(changedText);
                    }
            }
        });
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The event can be null for IME actions, hence the null check before reading the
                // key code. A hardware Enter key is matched by its key code rather than by
                // actionId.
                if (actionId == EditorInfo.IME_ACTION_SEARCH
                        || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    String search = searchEdit.getText().toString();
                    // Both branches return true and so consume the action. Blank input, such as
                    // three spaces, shows only the toast and never reaches the listener.
                    if(StringUtil.isNotBlank(search)){
                        if(listener!=null){
                            listener.getChangedTextValueHaveValue(search);
                        }
                    }else {
                        ToastUtil.show("请输入关键字");
                    }
                    return true;
                }
                return false;
            }
        });
        this.addView(view);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Only the icon is registered with this click listener, so the switch has a single
            // real case.
            case R.id.right_image:
                if(listener!=null){
                    listener.sysClickListering();
                }
                break;
            default:
                break;
        }
    }

    public void setStockSearchListener(SearchListener listener){
        this.listener = listener;
    }

    public interface SearchListener{
        void sysClickListering();//右侧图标点击事件
        void getChangedTextValueHaveValue(String value);//获取搜索文本内容
        void getChangedTextValueNoValue(String value);//获取搜索文本内容
    }
}
