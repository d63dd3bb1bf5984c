/*
 * Gives the app one shared reader that loads the saved user object from the private "UserManager"
 * preferences file, where it sits under the key "user_datas" as the URL-encoded serialized string
 * handled by the inherited deserializer. The first getInstance call fixes which application
 * context is kept; later calls ignore their argument.
 */
package com.qualerix.hrm.library.commondata;

import android.content.Context;
import android.content.SharedPreferences;

import java.io.IOException;

public class UserInfo extends DataImpl<com.my.baselibrary.manage.datamanage.beans.User> {

    private static final String USER_PREFERENCE = "user_datas";
    private Context context;
    private static volatile UserInfo userInfo;

    private UserInfo(Context context) {
        // Keeping the application context rather than the one passed in stops the long-lived
        // singleton from holding a shorter-lived context.
        this.context = context.getApplicationContext();
    }

    public static UserInfo getInstance(Context appContext) {
        // Double-checked locking on the volatile field creates exactly one instance even under
        // concurrent first calls.
        if (userInfo == null) {
            synchronized (UserInfo.class) {
                if (userInfo == null) {
                    userInfo = new UserInfo(appContext);
                }
            }
        }
        return userInfo;
    }

    private SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences("UserManager", Context.MODE_PRIVATE);
    }

    public com.my.baselibrary.manage.datamanage.beans.User getUserFromSP() {
        SharedPreferences sharedPreferences = getSharedPreferences();
        String serializeUser = sharedPreferences.getString(USER_PREFERENCE, null);
        com.my.baselibrary.manage.datamanage.beans.User sUser = null;
        try {
            // A missing key yields null and so a null user; unreadable data is printed and also
            // returns null.
            sUser = deSerialization(serializeUser);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        return sUser;
    }
}
