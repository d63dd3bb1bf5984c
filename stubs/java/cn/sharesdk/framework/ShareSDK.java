/*
 * Stand-in for ShareSDK (cn.sharesdk; no registry serves it): hands out the sign-in platforms by
 * name. See Platform: none of them signs anybody in.
 */
package cn.sharesdk.framework;

public class ShareSDK {

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }
}
