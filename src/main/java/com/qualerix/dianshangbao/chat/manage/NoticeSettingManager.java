/*
 * Reads and changes the user's message notification settings through ApiManager and reports
 * results to one registered NoticeSettingCallback. The User given to the constructor supplies the
 * visit id and user id sent with every request. setCallback should be called before either
 * request, because the callback is read when the response arrives and a missing one is silently
 * skipped. getNoticePushSettings delivers a parsed InterruptConfigModel, and
 * oprationAllMessagePush delivers a success flag.
 */
package com.qualerix.dianshangbao.chat.manage;

import com.qualerix.dianshangbao.chat.model.InterruptConfigModel;
import com.qualerix.dianshangbao.chat.model.InterruptGroupModel;
import com.qualerix.dianshangbao.chat.model.InterruptImModel;
import com.qualerix.dianshangbao.chat.model.InterruptNoticeModel;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.AppLog;
import unnamed.StringUtils;

public class NoticeSettingManager {
    /**
     * Assigned only when a response parses fully, so after a bad response the callback receives
     * the previously loaded settings, or null if none were ever loaded.
     */
    private InterruptConfigModel mDataResult = null;
    /**
     * Set in every branch of the response handling before the callback reads it.
     */
    private boolean oprationResult = false;
    private User user = null;


    public NoticeSettingManager(User mUser) {
        this.user = mUser;
    }

    public interface NoticeSettingCallback {

        void callbackForSetting(InterruptConfigModel result);

        void oprationSettingCallback(boolean result);

    }

    /**
     * A single listener; setCallback replaces any earlier one.
     */
    private NoticeSettingCallback callback;

    public NoticeSettingCallback getCallback() {
        return callback;
    }

    // 查询消息提醒设置信息
    public void getNoticePushSettings() {
        ApiManager.getIns().getMessageInterrupting(user.getVisit_id(), user.getUser_id(), new com.qualerix.dianshangbao.net.Callback<String>() {
            @Override
            public boolean fail(String url, String msg) {
                // A failed request returns false without invoking the callback, so callers waiting
                // on callbackForSetting get no answer.
                return false;
            }

            @Override
            public void successful(String url, String json_result) {
                // A blank response body also skips the callback entirely.
                if (StringUtils.isNotBlank(json_result)) {
                    AppLog.e("json", json_result);
                    try {
                        JSONObject json = new JSONObject(json_result);
                        String status = json.getString("code");
                        if (status.equals("0")) {
                            if (json.getJSONObject("data") != null) {
                                if (json.getJSONObject("data").getJSONObject("result") != null) {

                                    JSONObject obj = json.getJSONObject("data").getJSONObject("result");

                                    Gson gson = new Gson();
                                    // data.result is turned back into JSON text and mapped onto
                                    // InterruptConfigModel by Gson.
                                    mDataResult = gson.fromJson(obj.toString(), InterruptConfigModel.class);
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Reached even after a JSONException, in which case mDataResult keeps its
                    // earlier value.
                    if (callback != null) {
                        callback.callbackForSetting(mDataResult);
                    }
                }
            }
        }, String.class);
    }

    // 设置消息提醒操作
    public void oprationAllMessagePush(String userId, InterruptNoticeModel tempNoticeModel,
                                       InterruptImModel tempImModel, InterruptGroupModel tempGroupModel) {
        // Sends the notice, IM and group settings for the target userId in one request.
        ApiManager.getIns().setMessageInterrupting(user.getVisit_id(), user.getUser_id(), userId,
                tempNoticeModel, tempImModel, tempGroupModel, new com.qualerix.dianshangbao.net.Callback<String>() {
                    @Override
                    public boolean fail(String url, String msg) {
                        // Network failure is reported as false, unlike the settings query, which
                        // stays silent.
                        if (callback != null) {
                            callback.oprationSettingCallback(false);
                        }
                        return false;
                    }

                    @Override
                    public void successful(String url, String json_result) {
                        if (StringUtils.isNotBlank(json_result)) {
                            AppLog.e("json", json_result);
                            try {
                                JSONObject json = new JSONObject(json_result);
                                String status = json.getString("code");
                                // Success means the response code is exactly "0"; any other code
                                // or a parse error reports false.
                                if (status.equals("0")) {
                                    oprationResult = true;
                                } else {
                                    oprationResult = false;
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                oprationResult = false;
                            }
                            // As with the query, a blank response body means the callback is never
                            // called.
                            if (callback != null) {
                                callback.oprationSettingCallback(oprationResult);
                            }
                        }
                    }
                }, String.class);
    }

    public void setCallback(NoticeSettingCallback callback) {
        this.callback = callback;
    }

}
