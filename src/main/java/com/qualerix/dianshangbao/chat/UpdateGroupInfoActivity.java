/*
 * Renames a chat group. The room id arrives in the "roomnum" extra and the current name in
 * "roomname", which fills the input box. The title bar's right text saves the change. Saving runs
 * on a new thread that updates the room through SmackManager and the local record through
 * ChatManager, then posts RETOK to the main-thread handler, which shows a toast and closes the
 * screen. A delete icon clears the box, a timer asks for the soft keyboard after half a second,
 * and helper methods insert, delete and place the cursor in the box.
 */
package com.qualerix.dianshangbao.chat;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.manage.ChatManager;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.ecbao.R;

import java.util.Timer;
import java.util.TimerTask;

import unnamed.LoadingDialog;
import unnamed.ToastUtil;

public class UpdateGroupInfoActivity extends BaseActivity {

    private LayoutInflater layoutInflator;
    private ImageView del_img;
    private EditText keyword;
    /**
     * Message codes for chathandler; the shown save path sends only RETOK.
     */
    private static final int RETOK = 1;
    private static final int ERROR = -1;
    private static final int UPFILE = 2;

    private String roomname;
    private String roomnum;
    private UpdateGroupInfoActivity instance;
    private Handler chathandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case RETOK:
                    ToastUtil.show("修改成功");
                    // Closes the screen after a successful save; no result is set for the caller.
                    finish();
                    break;
                case UPFILE:
                    break;
                case ERROR:
                    // ERROR only closes the waiting dialog and leaves the screen open.
                    LoadingDialog.closeWaittingDialog();
                    break;
                default:
                    break;
            }
        }

    };

    @Override
    protected void rightTextOnClick() {
        // Tapping the right title text saves the name.
        saveComInfo();
    }


    @Override
    protected void baseInit() {
        super.baseInit();
        instance = this;
        layoutInflator = LayoutInflater.from(instance);

        // Missing extras are caught and logged. roomname and roomnum then stay null, and the input
        // box starts empty.
        try {
            Bundle localBundle = new Bundle();
            localBundle = getIntent().getExtras();
            roomname = localBundle.getString("roomname");
            roomnum =  localBundle.getString("roomnum");

        } catch (Exception e) {
            e.printStackTrace();
        }

        initTitle();
        initView();
    }

    private void saveComInfo() {
        final String comName = keyword.getText().toString();
        // Only an empty string is rejected; a name made only of spaces passes.
        if (TextUtils.isEmpty(comName)) {
            ToastUtil.show("公司名不为空");
            return;

        }

        // The network and storage updates run off the main thread, and the result is posted back
        // because the handler touches views. RETOK is sent after both calls return, whatever they
        // did, and nothing is sent if either throws.
        new Thread(){
            @Override
            public void run() {
                SmackManager.getInstance().modifyRoomInfo(roomnum,comName,"");
                ChatManager.getIns().updateGroupName(roomnum,comName);
                Message msg = new Message();
                msg.what = RETOK ;
                chathandler.sendMessage(msg);

            }
        }.start();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_group_info);
        baseInit();
    }


    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("修改群名称");
        setRightTextContent("保存");

    }

    private void initView() {

        keyword = (EditText) findViewById(R.id.search_text);
        del_img = (ImageView) findViewById(R.id.del_img);
        del_img.setOnClickListener(new ClearTextClickListener());

        // The box is prefilled only when a non-empty name arrived.
        if(!TextUtils.isEmpty(roomname)){
            keyword.setText(roomname);
        }

        keyword.addTextChangedListener(new TextWatcher() {
            private CharSequence lastText;
            private boolean watching = true;// 标识是否再输入状态
            private int selectionStart;
            private int selectionEnd;


            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                lastText = s;

            }

            // 输入文本完毕
            @Override
            public void afterTextChanged(Editable s) {
                // The selection after each edit is stored only in the watcher's own fields.
                selectionStart = keyword.getSelectionStart();
                selectionEnd = keyword.getSelectionEnd();

                if (TextUtils.isEmpty(keyword.getText())) {

                } else {

                }

            }
        });
        // Runs once, 500 ms later, on the Timer's own thread, and asks the input method to show
        // the keyboard for the input box.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
                           public void run() {
                               InputMethodManager inputMethodManager = (InputMethodManager) instance.getSystemService(Context.INPUT_METHOD_SERVICE);
                               inputMethodManager.showSoftInput(keyword, 0);
                           }
                       },
                500);
    }



    /**
     * <删除输入框内容>.
     */
    public void clearText() {
        if (keyword != null) {
            keyword.getText().clear();

        }
    }


    /**
     * <获取输入框内容>.
     */
    public String getEditTextViewString() {

        return keyword.getText().toString();
    }

    /**
     * <在光标处插入文本>.
     */

    public void addString(String v) {
        int i = getEditSelection();
        // getSelectionStart gives -1 when there is no cursor. With text "abc", a cursor at 3 (the
        // end) appends, and a cursor at 1 inserts between "a" and "b".
        if (i < 0 || i >= getEditTextViewString().length()) {
            keyword.append(v);
        } else {
            keyword.getEditableText().insert(i, v);
        }
    }
    /**
     * <删除指定位置前的一个字符>.
     */
    public void deleteEditValue(int index) {
        // Removes the character just before index, so index must be from 1 up to the text length.
        keyword.getText().delete(index - 1, index);
    }

    /**
     * <获取光标位置>.
     */
    public int getEditSelection() {
        return keyword.getSelectionStart();
    }


    /**
     * 设置光标位置.
     */
    public void setEditSelectionLoc(int x) {
        if (keyword != null) {
            // x must lie within 0 to the text length, or setSelection throws.
            keyword.setSelection(x);
        }
    }

    class ClearTextClickListener implements View.OnClickListener {


        @Override
        public void onClick(View v) {

            switch (v.getId()) {
                case R.id.del_img:
                    // The delete icon empties the input box.
                    clearText();
                    break;

            }
        }
    }
}
