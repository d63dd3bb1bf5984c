/*
 * Looks up a user by the id typed into the field and opens a chat with them. The tap calls
 * UserApi.getUserInfo behind a waiting dialog. On result code "0", the nested data.result JSON
 * becomes a UserInfoDetailVo. Its id, nickname and picture are passed to ChatActivity along with a
 * fixed distance of "100", and this screen closes. The class extends Activity directly, so it
 * finds its own views in onCreate.
 */
package com.qualerix.dianshangbao.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.ChatActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.user.model.UserInfoDetailVo;
import com.qualerix.ecbao.R;
import com.google.gson.Gson;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.ToastUtil;
import unnamed.UserApi;
import unnamed.WaitingDialogUtil;

public class GetUserInfoActivity extends Activity {
    private GetUserInfoActivity activity;
    private EditText userIdInput;
    private LinearLayout submitButton;

    private void searchUserInfo() {
        // The typed id is sent as is, with no trimming or check for empty text.
        String userId = userIdInput.getText().toString();
        WaitingDialogUtil.showWaittingDialog(activity);
        UserApi.getIns().getUserInfo(userId, new Callback<String>() {

            @Override
            public boolean fail(String url, String message) {
                return false;
            }

            @Override
            public void successful(String url, String responseStr) {

                WaitingDialogUtil.closeWaittingDialog();

                LogUtil.w("http_post", responseStr);

                try {
                    JSONObject response = new JSONObject(responseStr);
                    String code = response.getString("code");
                    if (code.equals("0")) {
                        // data arrives as a string and is parsed again as its own JSON object. Its
                        // result string is then mapped with Gson.
                        String dataString = response.getString("data");

                        JSONObject dataJobj = new JSONObject(dataString);
                        String resultStr = dataJobj.getString("result");

                        Gson gson = new Gson();
                        UserInfoDetailVo userInfoDetailVo = gson.fromJson(resultStr, UserInfoDetailVo.class);
                        // When Gson returns null, nothing opens and this screen stays.
                        if (userInfoDetailVo != null) {
                            LogUtil.w("http_post", userInfoDetailVo.getUser_id() + "");

                            Bundle bundle = new Bundle();
                            bundle.putString("userId", userInfoDetailVo.getUser_id() + "");
                            bundle.putString("nickName", userInfoDetailVo.getNickname());
                            bundle.putString("avatarurl", userInfoDetailVo.getPic());
                            bundle.putString("distance", "100");
                            BaseActivity.show(activity, ChatActivity.class, bundle, true);
                            activity.finish();

                        }

                    } else {
                        // A code other than "0" only shows a toast.
                        ToastUtil.show("\u83b7\u53d6\u5931\u8d25");
                        return;
                    }

                } catch (Exception e) {
                    // Malformed JSON or a missing key shows a network-error toast.
                    e.printStackTrace();
                    ToastUtil.show("\u7f51\u7edc\u5f02\u5e38");
                }

            }
        }, String.class);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_user_info);
        activity = this;
        userIdInput = (EditText) this.findViewById(R.id.username);
        // A LinearLayout serves as the submit button.
        submitButton = (LinearLayout) findViewById(R.id.login_deal);
        submitButton.setOnClickListener(new SearchClickListener());
    }

    class SearchClickListener implements View.OnClickListener {
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.login_deal:
                    searchUserInfo();
                    break;
                default:
                    break;
            }
        }
    }
}
