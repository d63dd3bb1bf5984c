/*
 * Edits the company name stored on the current User. The field is prefilled from DataManager's
 * stored user, and rightTextOnClick, the base class hook behind the right title text, calls
 * submitCompanyName. That method rejects an empty name and sends it with the user's visit id. On
 * code "0" it writes the name back into the stored User and closes the screen. The other public
 * helpers insert, delete and position text at the cursor of the same EditText.
 */
package com.qualerix.dianshangbao.mine;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONObject;

import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi2;

//修改公司信息

public class ModifyComInfoActivity extends BaseActivity {

    private LayoutInflater inflater;

    private ModifyComInfoActivity activity;


    /**
     * Holds the name being edited; bindViews binds it to the search_text view.
     */
    private EditText companyNameEdit;
    private ImageView deleteImage;


    private void bindViews() {
        companyNameEdit = (EditText) this.findViewById(R.id.search_text);
        deleteImage = (ImageView) this.findViewById(R.id.del_img);
        deleteImage.setOnClickListener(new ClearClickListener());
        // The field is prefilled only when the stored name is non-empty; otherwise the layout's
        // own text stays.
        if (!TextUtils.isEmpty(DataManager.getInstance(AijuApplication.getInstance()).getUser().getCompany_name())) {
            companyNameEdit.setText(DataManager.getInstance(AijuApplication.getInstance()).getUser().getCompany_name());
        }

        companyNameEdit.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int editStart;
            private int editEnd;
            private boolean addOrDelCharFlag = true;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                temp = s;

            }

            @Override
            public void afterTextChanged(Editable s) {
                editStart = companyNameEdit.getSelectionStart();
                editEnd = companyNameEdit.getSelectionEnd();
                if (TextUtils.isEmpty(companyNameEdit.getText())) {
                }


            }
        });

    }

    class ClearClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.del_img://清空
                    clearText();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * The right title text, set to the save label in initTitle, triggers the submit.
     */
    protected void rightTextOnClick() {
        submitCompanyName();
    }


    private void submitCompanyName() {
        // The text is not trimmed, so a name made only of spaces passes the empty check.
        final String companyName = companyNameEdit.getText().toString();

        if (TextUtils.isEmpty(companyName)) {
            ToastUtil.show("公司名不为空");
            return;
        }
        LoadingDialog.showWaittingDialog(this);
        // The user's visit id identifies whose company name changes.
        UserApi2.getIns().updateCompanyInfo(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(), companyName, new Callback<String>() {
            @Override
            public boolean fail(String requestTag, String s) {
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String requestTag, String result) {
                LoadingDialog.closeWaittingDialog();
                LogUtil.w("login_post", result);

                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    // Only code "0" counts as success; any other code shows a failure toast and
                    // keeps the screen open.
                    if (code.equals("0")) {//成功
                        ToastUtil.show("修改成功");
                        // The updated User is saved back so later reads of the stored user see the
                        // new name.
                        User mUser = DataManager.getInstance(AijuApplication.getInstance()).getUser();
                        mUser.setCompany_name(companyName);
                        DataManager.getInstance(AijuApplication.getInstance()).setUser(mUser);
                        finish();
                    } else {
                        ToastUtil.show("修改失败");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.show("网络异常");
                }

            }
        }, String.class);

    }


    //点击后需要清空editTextView的内容
    public void clearText() {
        // Clears the Editable in place rather than setting new text.
        if (companyNameEdit != null) {
            companyNameEdit.getText().clear();
        }
    }


    /**
     * 在光标的位置，输入字符串str
     */
    public void addString(String str) {
        // getSelectionStart is -1 with no cursor. E.g. with "abc", index 3 or -1 appends, and
        // index 1 inserts, so "X" gives "aXbc".
        int index = this.getEditSelection();
        if (index < 0 || index >= getEditTextViewString().length()) {
            companyNameEdit.append(str);
        } else {
            Editable edit = companyNameEdit.getEditableText();// 获取EditText的文字
            edit.insert(index, str);// 光标所在位置插入文字
        }
    }

    /**
     * 方法：获取EditText的string值
     *
     * @return
     */
    public String getEditTextViewString() {
        return companyNameEdit.getText().toString();
    }

    /**
     * 方法：获取EditText的光标位置
     */
    public int getEditSelection() {
        return companyNameEdit.getSelectionStart();
    }

    /**
     * 设置光标位置
     *
     * @param editSelectionLoc
     */
    public void setEditSelectionLoc(int editSelectionLoc) {
        // The position must lie within 0 to the text length.
        if (companyNameEdit != null) {
            companyNameEdit.setSelection(editSelectionLoc);
        }
    }

    /**
     * 删除指定位置前的一个字符
     *
     * @param index
     */
    public void deleteEditValue(int index) {
        // index must be between 1 and the text length; e.g. "abc" with index 2 deletes "b",
        // leaving "ac".
        Editable editable = companyNameEdit.getText();// 直接在EditText中找到输入值
        editable.delete(index - 1, index);// 删除某一个字符
    }


    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_com_info);
        baseInit();
    }


    /**
     * activity is assigned before the inflater is created from it, and the title is set before the
     * views are bound.
     */
    protected void baseInit() {
        super.baseInit();
        activity = this;
        inflater = LayoutInflater.from(activity);// 填充器


        initTitle();
        bindViews();

    }

    /**
     * Back button and title shown, other items hidden, and the right text set to the save label
     * that drives rightTextOnClick.
     */
    protected void initTitle() {
        // 标题栏
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("修改公司名称");
        setRightTextContent("保存");
    }
}
