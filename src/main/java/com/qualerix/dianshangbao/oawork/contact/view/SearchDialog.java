/*
 * Search input dialog built on BaseDialog, reusing the comment layout's edit box and send button
 * relabelled as search. Pressing the button dismisses the dialog, hands the typed text to the
 * listener set by setSearchData and shows a "请输入关键字！" toast when that text is empty.
 * setLayoutParams pins the window to the top at full width, and the setters return this for
 * chaining.
 */
package com.qualerix.dianshangbao.oawork.contact.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.qualerix.ecbao.R;

/**
 * 搜索对话框
 *
 */
public class SearchDialog extends BaseDialog {

    /**
     * Assigned in createContentView, which runs inside the BaseDialog constructor; these fields
     * have no initializers, so those assignments survive.
     */
    private EditText searchEdit;
    private Button sendButton;
    private SearchDataListener searchListener;

    public SearchDialog(Context context) {
        super(context);
    }

    @Override
    protected int getThemeResId() {
        return R.style.DialogFullscreen;
    }

    @Override
    protected View createContentView() {
        View contentView = LayoutInflater.from(context).inflate(R.layout.comment_view, null);
        searchEdit = (EditText) contentView.findViewById(R.id.comment_edit);
        searchEdit.setHint("搜索");
        sendButton = (Button) contentView.findViewById(R.id.send);
        sendButton.setText("搜索");
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // Null until setSearchData is called, in which case no text is delivered;
                // otherwise the text, empty or not, is passed as typed.
                if (searchListener != null) {
                    searchListener.onSearchData(searchEdit.getText().toString());
                }
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    Toast.makeText(context, "请输入关键字！", Toast.LENGTH_SHORT).show();
                }

            }
        });
        return contentView;    }

    public SearchDialog setLayoutParams() {
        Window dialogWindow = getDialogWindow();
        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.x = 0;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.TOP;
        dialogWindow.setAttributes(params);
        return this;

    }

    public SearchDialog setSearchData(SearchDataListener searchListener) {
        this.searchListener = searchListener;
        return this;
    }

    public interface SearchDataListener{
        void onSearchData(String text);
    }
}
