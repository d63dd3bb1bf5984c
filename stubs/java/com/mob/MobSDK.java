/*
 * Stand-in for the MobTech SDK core (com.mob; no registry serves it), the base of ShareSDK. The
 * sign-in and share services are not rebuilt: initialising does nothing.
 */
package com.mob;

import android.content.Context;

public class MobSDK {

    private MobSDK() {
    }

    public static void init(Context context, String appKey, String appSecret) {
    }
}
