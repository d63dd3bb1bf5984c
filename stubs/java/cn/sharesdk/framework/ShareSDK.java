/*
 * Stand-in for ShareSDK (cn.sharesdk; no registry serves it): hands out the sign-in platforms by
 * name, and keeps the account the person at the device holds on each platform (the stand-in's own
 * data, one account a platform). A platform's sign-in completes for that account (see Platform).
 * The start command sets an account with -Dsharesdk.<platform>=id,name,icon (empty: none); tests
 * read and set them with getAccount and setAccount.
 */
package cn.sharesdk.framework;

import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class ShareSDK {

    private static final Map<String, PlatformDb> ACCOUNTS = new HashMap<>();

    static {
        setAccount(Wechat.NAME, System.getProperty("sharesdk." + Wechat.NAME,
                "wx_o7Hc2k9QeA,微信用户,https://wx.example/icon/wx_o7Hc2k9QeA.png"));
        setAccount(QQ.NAME, System.getProperty("sharesdk." + QQ.NAME,
                "qq_1F7A09C35B,QQ用户,https://qq.example/icon/qq_1F7A09C35B.png"));
        setAccount(SinaWeibo.NAME, System.getProperty("sharesdk." + SinaWeibo.NAME,
                "wb_5820371946,微博用户,https://weibo.example/icon/wb_5820371946.png"));
    }

    private ShareSDK() {
    }

    public static Platform getPlatform(String name) {
        return new Platform(name);
    }

    public static void removeCookieOnAuthorize(boolean remove) {
    }

    /** The account held on the platform, or null when the person holds none there. */
    public static synchronized PlatformDb getAccount(String platform) {
        return ACCOUNTS.get(platform);
    }

    /** Sets the account held on the platform as "id,name,icon"; null or empty: none. */
    public static synchronized void setAccount(String platform, String account) {
        String[] fields = account == null ? new String[0] : account.split(",", 3);
        if (fields.length < 3 || fields[0].trim().isEmpty()) {
            ACCOUNTS.remove(platform);
        } else {
            ACCOUNTS.put(platform, new PlatformDb(fields[0].trim(), fields[1].trim(), fields[2].trim()));
        }
    }
}
