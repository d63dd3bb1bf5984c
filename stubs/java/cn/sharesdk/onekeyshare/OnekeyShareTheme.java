/*
 * Stand-in for ShareSDK's one-key share kit (cn.sharesdk.onekeyshare; no registry serves it): the
 * look of the share menu. The stand-in's menu is the system's, so the theme changes nothing.
 */
package cn.sharesdk.onekeyshare;

public enum OnekeyShareTheme {
    CLASSIC
}
