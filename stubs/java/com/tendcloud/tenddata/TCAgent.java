/*
 * Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata; no registry serves it).
 * Analytics is an outside service that is not rebuilt: nothing is recorded or sent.
 */
package com.tendcloud.tenddata;

import android.app.Activity;
import android.content.Context;

public class TCAgent {

    private TCAgent() {
    }

    public static void init(Context context) {
    }

    public static void setReportUncaughtExceptions(boolean report) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }
}
