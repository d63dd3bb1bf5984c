/*
 * Stand-in for ShareSDK (cn.sharesdk; no registry serves it): the name of the Wechat platform.
 */
package cn.sharesdk.wechat.friends;

public class Wechat {

    public static final String NAME = "Wechat";

    private Wechat() {
    }
}
