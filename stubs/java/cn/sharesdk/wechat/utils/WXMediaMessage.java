/*
 * Stand-in for ShareSDK's WeChat part (cn.sharesdk.wechat; no registry serves it): a message that
 * WeChat hands to the app, with its media.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    /** The media a message carries. */
    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
