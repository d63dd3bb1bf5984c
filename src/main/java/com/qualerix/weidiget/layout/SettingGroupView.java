/*
 * Settings group layout identical to BannerProfitLayout, built from a SettingGroup and a click
 * listener that are passed straight through.
 */
package com.qualerix.weidiget.layout;

import android.content.Context;

/**
 * 设置页面的一组条目（标题加若干行），同BannerProfitLayout，点击某行回调其位置
 */
public class SettingGroupView extends BannerProfitLayout {

    public interface OnBannerClickListener extends BannerProfitLayout.OnBannerClickListener {
    }

    public SettingGroupView(Context context, SettingGroup data, OnBannerClickListener listener) {
        super(context, data, listener);
    }
}
