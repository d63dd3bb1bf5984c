/*
 * Exposes methods marked @JavascriptInterface to JavaScript in a WebView. A page can report login
 * success, which shows a toast and closes the hosting activity, and can read the current user's
 * user id and visit id. The user is read once in the constructor, so later calls return the ids as
 * they were then.
 */
package com.qualerix.dianshangbao.chat;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.ecbao.core.data.DataManager;
import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.ToastUtil;

public class JavaScriptObject {
    private ScanCodeActivity mContxt;
    private User user = null;

    public JavaScriptObject(Activity context) {
        // The context must be a ScanCodeActivity; any other activity type throws
        // ClassCastException here.
        this.mContxt = (ScanCodeActivity) context;
        user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
    }

    @JavascriptInterface
    public void showcontacts() {

    }

    /**
     * 登录成功
     */
    @JavascriptInterface
    public void ecb_loginSuccess() {
        ToastUtil.show("登录成功");
        if (mContxt != null) {
            mContxt.finish();
        }
    }

    /**
     * 获取用户id
     */
    @JavascriptInterface
    public String ecb_userId() {
        return user.getUser_id();
    }

    /**
     * 获取visit id
     */
    @JavascriptInterface
    public String ecb_visitId() {
        return user.getVisit_id();
    }
}
