/*
 * Stand-in for ShareSDK (cn.sharesdk; no registry serves it): what a platform stores about the
 * signed-in user: the account's id, name and icon once showUser has completed, nothing before.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    private final String userId;
    private final String userName;
    private final String userIcon;

    PlatformDb(String userId, String userName, String userIcon) {
        this.userId = userId;
        this.userName = userName;
        this.userIcon = userIcon;
    }

    public String getUserId() {
        return userId;
    }

    String getUserName() {
        return userName;
    }

    public String getUserIcon() {
        return userIcon;
    }
}
