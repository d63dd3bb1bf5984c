package com.qualerix.ecbao.ui.widget.popupWindow;

/**
 * Callbacks for category choice: a plain notice, a skip with a tag, and a result.
 */
public interface CategorySelectCallback {
	public void callBack();
	public void callBackForSkip(int tag);
	public void callBackForResult(int tag,int position,String name);
}
