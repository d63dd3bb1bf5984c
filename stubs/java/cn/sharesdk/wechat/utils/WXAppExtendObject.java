/*
 * Stand-in for ShareSDK's WeChat part (cn.sharesdk.wechat; no registry serves it): app media that
 * carries the app's own text.
 */
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {

    public String extInfo;
}
