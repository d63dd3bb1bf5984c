package com.qualerix.ecbao.ui.widget.toolbar;

import com.my.baselibrary.weidiget.toolbar.ToolbarListener;

/**
 * 通用Toolbar的点击监听：左右文字与图片各一个回调，与ToolbarListener相同
 */
public interface CommonToolbarListener extends ToolbarListener {
}
