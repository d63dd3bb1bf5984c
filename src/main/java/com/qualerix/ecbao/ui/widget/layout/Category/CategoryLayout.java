/*
 * Builds a collapsible category block: a header row with a group name and a state icon, above a
 * ListView of the group's sub-items. Tapping the header toggles the icon's activated state and the
 * list's visibility together, and opening reports this layout's tag to the listener so that a
 * coordinator can close the other blocks. Data comes in through setmDatas, and the tag and
 * listener through their setters. The inner adapter reads whatever CategoryMain is current each
 * time it draws. Picking a row reports the tag, the row position and that sub-item's name.
 */
package com.qualerix.ecbao.ui.widget.layout.Category;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.CategoryMain;

import unnamed.StringUtils;

public class CategoryLayout extends LinearLayout {

    private View mLayout;
    private RelativeLayout mCategoryLayout;
    private ImageView mItemStateIv;
    private ListView mListView;
    private Context mContext;
    private TextView mItemNameTv;
    /**
     * Replaced as a whole by setmDatas. The adapter reads whichever object this field holds at
     * draw time.
     */
    private CategoryMain mDatas = new CategoryMain();

    public CategoryLayout(Context context) {
        super(context);
        this.mContext = context;
        // initView must run first, because initListener and initAttr both use the views it looks
        // up.
        initView();
        initListener();
        // The inflated layout is attached only after setup, as the single child of this
        // LinearLayout.
        this.addView(mLayout);
    }

    public CategoryLayout(Context context, AttributeSet attr) {
        super(context, attr);
        this.mContext = context;
        initView();
        initAttr(attr);
        initListener();
        this.addView(mLayout);
    }

    public CategoryLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        this.mContext = context;
        initView();
        initAttr(attr);
        initListener();
        this.addView(mLayout);
    }

    private void initAttr(AttributeSet attr) {
        TypedArray a = getContext().obtainStyledAttributes(attr,
                R.styleable.CategoryItemLayout);
        // Values are read by index within the CategoryItemLayout styleable: 1 is the name, 2 the
        // activated flag, 0 the background color and 3 the state icon.
        String itemName = a.getString(1);
        if (itemName != null) {
            mItemNameTv.setText(itemName);
            // The text color is changed only when a name attribute is given.
            mItemNameTv.setTextColor(mContext.getResources().getColor(
                    R.color.ec_white));
        }
        boolean isActivite = a.getBoolean(2, false);
        mItemStateIv.setActivated(isActivite);
        // If no background attribute is given, ec_blue_2 is used.
        int backColor = a.getColor(0,
                mContext.getResources().getColor(R.color.ec_blue_2));
        mCategoryLayout.setBackgroundColor(backColor);
        Drawable mDrawable = a.getDrawable(3);
        if (mDrawable != null) {
            mItemStateIv.setImageDrawable(mDrawable);
        }
    }

    private void initListener() {
        mCategoryLayout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // When the block is closed, a tap opens it and notifies the listener. When it is
                // open, a tap closes it without any listener call, so the listener's record of the
                // current item stays as it was.
                if (!mItemStateIv.isActivated()) {
                    mItemStateIv.setActivated(true);
                    mListView.setVisibility(View.VISIBLE);
                    if (mLisenter != null) {
                        mLisenter.activitiedCallback(mTag);
                    }
                } else {
                    mItemStateIv.setActivated(false);
                    mListView.setVisibility(View.GONE);
                }
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // arg2 is the row position, and it indexes the same mDatas.getData() list that the
                // adapter draws from.
                if (mLisenter != null) {
                    mLisenter.itemSelectCallback(mTag, arg2, mDatas.getData()
                            .get(arg2).getName());
                }
            }
        });
    }

    private void initView() {
        // The view is inflated with no parent, so the root's XML layout params are not applied.
        // The constructors add it as a child afterwards.
        mLayout = LayoutInflater.from(mContext).inflate(
                R.layout.item_category, null, false);
        mCategoryLayout = (RelativeLayout) mLayout
                .findViewById(R.id.category_item_layout);
        mItemStateIv = (ImageView) mLayout
                .findViewById(R.id.category_item_state_iv);
        mListView = (ListView) mLayout.findViewById(R.id.category_listview);
        // The adapter is created and bound once, before any data arrives. Later, setmDatas only
        // notifies it.
        mAdapter = new CategoryAdapter();
        mListView.setAdapter(mAdapter);
        mItemNameTv = (TextView) mLayout
                .findViewById(R.id.category_item_name_tv);
    }

    /**
     * Collapses the block in the same way as closeList, with no listener call.
     */
    public void changeActivitied() {
        mItemStateIv.setActivated(false);
        mListView.setVisibility(View.GONE);
    }

    public void closeList() {
        mItemStateIv.setActivated(false);
        mListView.setVisibility(View.GONE);
    }

    public CategoryLayoutListener getmLisenter() {
        return mLisenter;
    }

    public int getmTag() {
        return mTag;
    }

    /**
     * Opens the block without notifying the listener, so a coordinator can call this from inside
     * its own callback without looping back.
     */
    public void openList() {
        mListView.setVisibility(View.VISIBLE);
        mItemStateIv.setActivated(true);
    }

    public void setmDatas(CategoryMain datas, boolean state) {
        this.mDatas = datas;
        mItemNameTv.setText(datas.getName());
        // When state is false, the current open or closed look is kept, not collapsed.
        if (state) {
            mListView.setVisibility(View.VISIBLE);
            mItemStateIv.setActivated(true);
        }
        // Makes the list redraw from the newly assigned data object.
        mAdapter.notifyDataSetChanged();
    }

    public void setmLisenter(CategoryLayoutListener mLisenter) {
        this.mLisenter = mLisenter;
    }

    public void setmTag(int mTag) {
        this.mTag = mTag;
    }

    /**
     * Declared here but assigned in initView during construction.
     */
    private CategoryAdapter mAdapter;
    private CategoryLayoutListener mLisenter;
    /**
     * Index assigned by the coordinator and echoed back in both listener calls.
     */
    private int mTag;

    public class CategoryAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Rows are read fresh from mDatas on every call, so after setmDatas swaps the object,
            // the list follows the new data.
            return mDatas.getData().size();
        }

        @Override
        public Object getItem(int arg0) {
            return mDatas.getData().get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            CategoryDetailHolder mHolder;
            // New rows are inflated and keep their holder in the view tag. Recycled rows fetch the
            // holder back instead of searching the views again.
            if (arg1 == null) {
                arg1 = LayoutInflater.from(mContext).inflate(
                        R.layout.item_category_detail, null);
                mHolder = new CategoryDetailHolder(arg1);
                arg1.setTag(mHolder);
            } else {
                mHolder = (CategoryDetailHolder) arg1.getTag();
            }
            // Passes "..." as the fallback to StringUtils.textIsNull for each sub-item name.
            mHolder.detailTv.setText(StringUtils.textIsNull(mDatas.getData()
                    .get(arg0).getName(), "..."));
            return arg1;
        }

    }

    private class CategoryDetailHolder {
        public TextView detailTv;

        public CategoryDetailHolder(View v) {
            this.initView(v);
        }

        public void initView(View v) {
            detailTv = (TextView) v.findViewById(R.id.category_item_detail_tv);
        }
    }

}
