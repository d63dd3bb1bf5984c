/*
 * Lets a user set a display name and, optionally, upload a head picture. The name is sent to the
 * server, and once the server accepts it the cached User is updated and CreateCompanyActivity
 * opens. Typing in the name field switches the confirm button's activated state, and a click
 * submits only while the button is activated. A picture upload writes the picture URL into the
 * cached User on its own, apart from the name submission. The toolbar's right text skips straight
 * to MainActivity.
 */
package com.qualerix.ecbao.ui.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.ui.UploadImgActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.base.BaseActivity;
import com.qualerix.ecbao.ui.activity.joincompany.activity.CreateCompanyActivity;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.bumptech.glide.Glide;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.io.File;

import org.json.JSONObject;

import unnamed.DialogUtil;
import unnamed.LogUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserApi2;

public class PerfectedNickNameActivity  extends BaseActivity implements View.OnClickListener,CommonToolbarListener {


    private CommonToolBar toolBar;
    private EditText   nickNameEdit;
    private Button confirmButton;

    /**
     * Holds this activity so the anonymous callbacks can pass it as a Context, because inside them
     * `this` is the callback object.
     */
    private PerfectedNickNameActivity selfActivity;
    /**
     * Set from the trimmed field text at submit time, then read again in the success callback to
     * write into the cached User.
     */
    private String nickName;
    private ImageView headImage;

    /**
     * Looks views up in the layout, so it must run after setContentView; the toolbar itself comes
     * from the base class.
     */
    private void initViews(){
        toolBar = getCommonToolBar();
        toolBar.setmListener(this);
        toolBar.setrightTitle("跳过");
        toolBar.showRightTextView();

        nickNameEdit = (EditText) findViewById(R.id.perfected_username);
        nickNameEdit.addTextChangedListener(new NickNameWatcher());

        headImage= (ImageView) findViewById(R.id.user_head_logo);
        headImage.setOnClickListener(this);

        confirmButton = (Button) findViewById(R.id.perfected_nickname_confirm_btn);
        confirmButton.setOnClickListener(this);
    }


    private void  initData(){

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_perfected_nick_name);
        // Assigned before initViews, so every listener that reads selfActivity sees it set.
        selfActivity = this;
        initViews();
        initData();
        toolBar.setTitle("完善个人信息");

    }

    /**
     * Sends only the "name" field for the current user's visit and user ids; the waiting dialog is
     * closed as soon as the server replies.
     */
    private void submitNickName(){
        nickName=nickNameEdit.getText().toString().trim();
        User user=   DataManager.getInstance(this).getUser();
        UserApi2.getIns().updateUserInfo(user.getVisit_id()
                , user.getUser_id(), "name", nickName, new Callback<String>() {
                    @Override
                    public boolean fail(String s, String s2) {
                        return false;
                    }

                    @Override
                    public void successful(String s, String s2) {
                         LogUtil.w("login",s2);
                        DialogUtil.closeWaittingDialog();
                        try {

                            JSONObject object=new JSONObject(s2);
                            // A "code" of "0" counts as success and any other value gives the
                            // failure toast; a reply without "code" makes getString throw, and the
                            // catch below handles it.
                            if(object.getString("code").equals("0")){
                               ToastUtil.show("修改成功");

                                // Re-reads the stored User through the application context, so the
                                // latest stored copy gets the new name, including a picture URL
                                // saved after an upload.
                                User u=  DataManager.getInstance(AijuApplication.getInstance()).getUser();
                                u.setName(nickName);
                                DataManager.getInstance(AijuApplication.getInstance()).setUser(u);
                                Intent intent = new Intent();
                                intent.setClass(selfActivity,CreateCompanyActivity.class);
                                startActivity(intent);
                                // Finishing here keeps this screen out of the back stack behind
                                // CreateCompanyActivity.
                                finish();
                            }else{
                                ToastUtil.show("修改失败");
                            }


                        }catch (Exception e){
                            // Any exception from JSON parsing or from the success branch lands
                            // here and is shown as a network error.
                            e.printStackTrace();
                            ToastUtil.show("网络异常");
                        }

                    }
                },String.class );
    }

    @Override
    public void onBackPressed(){

        // Only finishes the activity, so Back and the toolbar's left image both close it the same
        // way.
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.perfected_nickname_confirm_btn :
                // Stays inactive while the trimmed field is empty, so a click then does nothing.
                if(confirmButton.isActivated()){
                    submitNickName();
                }
                break;
            case   R.id.user_head_logo :

                UploadImgActivity.launch (this, new UploadImgActivity.UploadCallback() {
                    @Override
                    public void onUploadSuccess(String url, File img, String desc) {

                        // Shows the picture from the returned URL, not from the local file.
                        Glide.with(PerfectedNickNameActivity.this).load(url).crossFade().into(headImage);
                          // The URL is saved as soon as the upload succeeds, so it stays on the
                          // cached User even if the name is never confirmed.
                          User user=   DataManager.getInstance( AijuApplication.getInstance()).getUser();
                          user.setPic(url);
                        DataManager.getInstance( AijuApplication.getInstance()).setUser(user);
                    }

                }

                        ,
                        true,150,1,2);
                break;
            default:break;
        }
    }

    @Override
    public boolean onLeftImageListener() {
        finish();
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        // Skipping goes to MainActivity and not CreateCompanyActivity, and this screen finishes.
        Intent intent = new Intent();
        intent.setClass(selfActivity,MainActivity.class);
        startActivity(intent);
        finish();
        return false;
    }

    class NickNameWatcher implements TextWatcher{
        private int maxLength=10;
        private CharSequence previousText;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            previousText=s;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {}

        /** Enables the confirm button only while a nickname has been entered. */
        @Override
        public void afterTextChanged(Editable s) {
            // Because the text is trimmed, input made only of spaces leaves the button inactive.
            if(!StringUtils.isEmpty(nickNameEdit.getText().toString().trim())){
                confirmButton.setActivated(true);
            }else{
                confirmButton.setActivated(false);
            }
        }
    }


}
