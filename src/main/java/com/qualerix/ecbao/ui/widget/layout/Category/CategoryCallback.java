/*
 * Receives the group index, row position and name of a picked category item from a category list.
 */
package com.qualerix.ecbao.ui.widget.layout.Category;

public interface CategoryCallback {
	public void categorySelectBack(int tag, int position, String name);
}
