package com.qualerix.ecbao.ui.widget.layout.Category;

/**
 * Carries two signals from one CategoryLayout: a row pick with its tag, and the opening of its
 * header.
 */
public interface CategoryLayoutListener {
	public void itemSelectCallback(int tag,int position,String name);
	public void activitiedCallback(int tag);
}
