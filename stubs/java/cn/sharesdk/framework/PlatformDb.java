/*
 * Stand-in for ShareSDK (cn.sharesdk; no registry serves it): what a platform stores about the
 * signed-in user. The stand-in signs nobody in, so it holds nothing.
 */
package cn.sharesdk.framework;

public class PlatformDb {

    public String getUserId() {
        return null;
    }

    public String getUserIcon() {
        return null;
    }
}
