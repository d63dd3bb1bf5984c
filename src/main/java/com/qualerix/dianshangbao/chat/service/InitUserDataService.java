/*
 * An Android service whose lifecycle callbacks do nothing beyond storing itself as context, plus a
 * private routine that fetches the logged-in user's company member list and caches details for
 * members not yet stored locally. The routine sends the request with the current user's visit id
 * and parses the JSON reply in the success callback. It then hands the embedded member array to a
 * background thread, which converts it with Gson and asks UserInfoDAO to download each user it
 * cannot find. Parse errors are printed and swallowed, and the fail callback only returns false.
 */
package com.qualerix.dianshangbao.chat.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.manage.UserInfoDAO;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.core.data.DataManager;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

import unnamed.CompanyApi;
import unnamed.LoadingDialog;
import unnamed.LogUtil;

public class InitUserDataService extends Service {
    /**
     * Set to the service itself in onCreate; nothing else assigns it.
     */
    private Context context;
    public InitUserDataService() {
    }


    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service can only be started.
        return null;
    }

    @Override
    public void onCreate() {
        context = this;
        super.onCreate();


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defers to Service's default, so restart behaviour after the process is killed is the
        // framework default.
        return super.onStartCommand(intent, flags, startId);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }


    /**
     * 初始化用户数据
     */
    private void  initUserData(){
        // The arguments "0" and "" are passed as given; their meaning lies inside CompanyApi.
        CompanyApi.getIns().getCompanyUserList(DataManager.getInstance(AijuApplication.getInstance()).getUser().getVisit_id(),
                "0", "", new Callback<String>() {
                    @Override
                    public void successful(String arg1, String badge) {
                        // The waiting dialog is closed before parsing, so it is dismissed even
                        // when the reply carries an error code.
                        LoadingDialog.closeWaittingDialog();
                        LogUtil.w("depart", badge);
                        try {
                            JSONObject obj_result = new JSONObject(badge);
                            // Only a "code" of "0" counts as success; any other code leaves the
                            // cache untouched. "data" is itself a JSON string, hence the second
                            // parse, and "result" inside it holds the member array as text.
                            if(obj_result.getString("code").equals("0")){
                                JSONObject obj_data = new JSONObject(obj_result.getString("data"));
                                final String result = obj_data.getString("result");
                                Gson gson = new Gson();
                                // Conversion and the per-user lookups run on a new thread, so the
                                // callback returns without waiting for the loop of DAO calls.
                                new Thread(){
                                    public void run() {
                                        List<DepartMentUserVo> temp = gson.fromJson(result,
                                                new TypeToken<List<DepartMentUserVo>>() {
                                                }.getType());
                                        // A null or empty array skips the loop. Users already
                                        // returned by getUserInfoByUid are not downloaded again,
                                        // so repeated runs only fetch members not yet cached.
                                        if(temp!= null && temp.size()>0) {
                                            for (DepartMentUserVo vo : temp) {
                                                LogUtil.w("depart", "--------------1");
                                                if (UserInfoDAO.getUserInfoByUid(vo.getUser_id()) == null)
                                                    UserInfoDAO.downloadUserInfo(vo.getUser_id());
                                            }
                                        }
                                    };
                                }.start();
                            }
                        } catch (Exception e1) {
                            // A missing "code", "data" or "result" key or malformed JSON lands
                            // here and is only printed.
                            e1.printStackTrace();
                        }

                    }

                    @Override
                    public boolean fail(String arg0, String errRet) {
                        // Returns false with no retry and no message to the user.
                        return false;
                    }
                }, String.class);
    }
}
