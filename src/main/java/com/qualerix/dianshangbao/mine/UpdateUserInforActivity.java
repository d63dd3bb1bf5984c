/*
 * Edits one profile field at a time. The caller passes the field key, a title and the current
 * value (as "name") in the intent extras, and the value is prefilled in a text field. Saving
 * requires non-empty text and, only for key "email", a valid email format, then sends the key and
 * the new text with the stored user's ids through UserApi3.editInfo. A reply with code "200" shows
 * a success toast, sets RESULT_OK and finishes; any other code or a parse error shows a toast.
 * Leaving by the title back button or the back key also returns RESULT_OK.
 */
package com.qualerix.dianshangbao.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.EditText;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.Md5Utils;
import unnamed.ToastUtil;
import unnamed.UserApi3;
import unnamed.WaitingDialogUtil;

public class UpdateUserInforActivity extends BaseActivity {

    private UpdateUserInforActivity activity;
    private User user = null;
    private EditText contentEdit;
    private String key;
    private String value;
    private String title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_infor);
        baseInit();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        Bundle bundle = new Bundle();
        // The extras bundle replaces the new Bundle. getExtras returns null when the intent
        // carries no extras, so the getString calls below depend on the caller supplying them.
        bundle = getIntent().getExtras();
        value = bundle.getString("name");
        title = bundle.getString("title");
        key = bundle.getString("key");
        initTitle();
        bindViews();
    }

    private void bindViews() {
        contentEdit = (EditText) findViewById(R.id.content);
        contentEdit.setText(value);
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBack_imgShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent(title);
        setRightTextContent("保存");
        setRightTextShow();
        // user is loaded here, so initTitle has to run before any save tap reads user.getUser_id.
        user = DataManager.getInstance(mContext).getUser();
    }

    @Override
    protected void rightTextOnClick() {
        final String contentString = contentEdit.getText().toString();
        if (TextUtils.isEmpty(contentString)) {
            ToastUtil.show("输入内容不能为空");
        } else {
            // key.equals fails with a NullPointerException if no "key" extra was passed. Only
            // "email" gets a format check, so a key such as "nickname" accepts any non-empty text.
            if (key.equals("email") && !Md5Utils.checkEmaile(contentString)) {
                ToastUtil.show("邮箱格式不正确");
            } else {
                WaitingDialogUtil.showWaittingDialog(activity);
                // Inside the callback, the parameter named key hides the field key, so code there
                // that needs the field must write UpdateUserInforActivity.this.key.
                UserApi3.getIns().editInfo(user.getUser_id(), user.getVisit_id(), key, contentString, new Callback<String>() {
                    @Override
                    public boolean fail(String key, String result) {
                        WaitingDialogUtil.closeWaittingDialog();
                        return false;
                    }

                    @Override
                    public void successful(String key, String result) {
                        WaitingDialogUtil.closeWaittingDialog();
                        LogUtil.w("login_post", result);
                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            String code = jsonObject.getString("code");
                            // The success code here is the string "200". A numeric 200 in the
                            // reply also matches, because getString turns it into text.
                            if (code.equals("200")) {
                                ToastUtil.show("修改成功");
                                Intent intent = new Intent();
                                activity.setResult(RESULT_OK, intent);
                                finish();
                            } else {
                                ToastUtil.show("修改失败");
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                        }
                    }
                });
            }
        }
    }

    /**
     * Backing out also reports RESULT_OK, so the caller cannot tell a save from a back press by
     * the result code alone.
     */
    @Override
    protected void titleBtnBack() {
        Intent intent = new Intent();
        activity.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        // The back key is consumed by returning true without calling super, and every other key
        // goes to the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            activity.setResult(RESULT_OK, intent);
            finish();
            flag = true;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }
}
