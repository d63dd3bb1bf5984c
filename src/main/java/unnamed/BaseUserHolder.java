/*
 * Gives subclasses the shared VolleyHttpManager2 instance for sending requests, and holds a User
 * that stays null until setUser is called.
 */
package unnamed;

import android.content.Context;

import com.my.baselibrary.manage.datamanage.beans.User;

public class BaseUserHolder {

    protected VolleyHttpManager2 dataStore;

    protected User user;

    public BaseUserHolder(Context context) {

        dataStore = VolleyHttpManager2.getInstance(context);
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
