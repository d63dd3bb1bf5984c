/*
 * Service that only logs its creation and destruction under the "xmpp" tag and asks the system to
 * recreate it after it is killed, doing no work of its own.
 */
package com.qualerix.dianshangbao.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import unnamed.LogUtil;

public class LongRunningService  extends Service {

    private static final String TAG = "xmpp";
    public LongRunningService() {
    }



    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtil.w(TAG, "GrayService->onCreate");

        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // START_STICKY makes the system restart the service after the process is killed, calling
        // this again with a null intent.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.w(TAG, "onDestroy");
    }



}
