/*
 * Pairs a list of CategoryLayout views with CategoryMain entries by index and registers itself as
 * the listener of each one. When a layout opens, the helper closes the one that was open before.
 * It forwards row picks to the CategoryCallback set through setmCallback.
 */
package com.qualerix.ecbao.ui.widget.layout.Category;

import android.content.Context;

import com.qualerix.ecbao.core.model.CategoryMain;

import java.util.ArrayList;

/**
 * 管理一组CategoryLayout的展开状态,并转发选择回调
 */
public class CategoryHelper implements CategoryLayoutListener {
	private CategoryCallback mCallback;
	private CategoryLayoutListener mLisenter;
	private ArrayList<CategoryMain> data;
	private ArrayList<CategoryLayout> mLayouts;
	private Context mContext;
	private int mCurrentItem = 0;

	public CategoryHelper(Context context, ArrayList<CategoryLayout> layouts,
			ArrayList<CategoryMain> datas) {
		mContext = context;
		mLayouts = layouts;
		data = datas;
		initListener();
	}

	private void initListener() {
		// Layouts and data are matched by index, so data must hold at least as many entries as
		// there are layouts. Item 0 starts expanded, which matches mCurrentItem starting at 0.
		for (int i = 0; i < mLayouts.size(); i++) {
			if (i == 0) {
				mLayouts.get(i).setmDatas(data.get(i), true);
			} else {
				mLayouts.get(i).setmDatas(data.get(i), false);
			}
			mLayouts.get(i).setmLisenter(this);
			mLayouts.get(i).setmTag(i);
		}
	}

	@Override
	public void activitiedCallback(int tag) {
		// A repeat activation of the current tag is ignored. Otherwise the new layout opens and
		// the old one closes. For example, with current 0 and tag 2, layout 2 opens, layout 0
		// closes and current becomes 2.
		if (mCurrentItem != tag) {
			mLayouts.get(tag).openList();
			mLayouts.get(mCurrentItem).closeList();
			mCurrentItem = tag;
		}
	}

	public CategoryCallback getmCallback() {
		return mCallback;
	}

	@Override
	public void itemSelectCallback(int tag, int position, String name) {
		// Picks made before a callback is set are dropped.
		if (mCallback != null) {
			mCallback.categorySelectBack(tag, position, name);
		}
	}

	public void setmCallback(CategoryCallback mCallback) {
		this.mCallback = mCallback;
	}

}
