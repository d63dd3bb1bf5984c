/*
 * A service with no behaviour of its own; any attempt to bind to it throws
 * UnsupportedOperationException.
 */
package com.qualerix.dianshangbao.chat.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class MyService extends Service {
    public MyService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }
}
