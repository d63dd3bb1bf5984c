/*
 * Subclasses the base library's SideBar without changing its behaviour, adding only a
 * layout-inflation constructor and an alias of its letter-change listener interface.
 */
package com.qualerix.dianshangbao.oawork.contact.sortlistview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 联系人右侧字母索引：同 baselibrary 的 SideBar
 */
public class SideBar extends com.my.baselibrary.dictionarysorting.SideBar {

    public interface TouchLetterListener extends OnTouchingLetterChangedListener {
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
