package com.qualerix.dianshangbao.chat.listener;

import android.view.View;

/**
 * 表情点击回调
 */
public interface OnSmilyClick {
	public void onSmilyClick(String content);


	public void onDeleteSmily();
	
	/**
	 * The tag identifies which smiley got the long press.
	 */
	public void onLongClick(View attachedToWindow,String tag);

	/**
	 * 扩展表情
	 * 
	 * @param icon 表情图片
	 * @param text 表情文字
	 */
	public void onExtSmilyClick(String icon, String text);

}
