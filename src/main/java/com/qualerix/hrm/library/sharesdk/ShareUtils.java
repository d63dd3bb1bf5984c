/*
 * Fills a OnekeyShare panel from a ShareBean and shows it.
 */
package com.qualerix.hrm.library.sharesdk;

import android.content.Context;
import android.text.TextUtils;

import com.qualerix.hrm.library.bean.ShareBean;

import cn.sharesdk.onekeyshare.OnekeyShare;

/**
 * 一键分享：标题、链接、文字和图片交给分享面板；platform为空时由用户选择平台
 */
public class ShareUtils {

    public static void showShare(Context context, ShareBean shareBean, String platform) {
        OnekeyShare oks = new OnekeyShare();
        // TextUtils.isEmpty treats null and an empty string alike, so either one leaves the
        // platform unset.
        if (!TextUtils.isEmpty(platform)) {
            oks.setPlatform(platform);
        }
        // Null fields of the bean are passed on as null.
        oks.setTitle(shareBean.getTitle());
        oks.setTitleUrl(shareBean.getTitleUrl());
        oks.setText(shareBean.getText());
        oks.setImageUrl(shareBean.getImageUrl());
        oks.setUrl(shareBean.getUrl());
        oks.show(context);
    }
}
