/*
 * Stand-in for the Alibaba (Taobao) sign-in SDK (com.alibaba.sdk.android; no registry serves it):
 * takes the result of a sign-in screen. The stand-in opens no such screen, so there is nothing
 * to take.
 */
package com.alibaba.sdk.android.callback;

import android.content.Intent;

public class CallbackContext {

    private CallbackContext() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
