/*
 * Builds one CategoryLayout per CategoryMain entry in a vertical column, with a one-pixel gray
 * divider between neighbours. It hands the layouts to a CategoryHelper, which opens one group at a
 * time and forwards row picks back here as CategoryCallback. Each pick is reported to whichever
 * listener is set, and then the popup dismisses itself. The window's size comes from the screen:
 * three halves of the screen width, and the screen height minus the top of the visible window
 * frame.
 */
package com.qualerix.ecbao.ui.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.model.CategoryMain;
import com.qualerix.ecbao.core.model.CategoryModel;
import com.qualerix.ecbao.ui.widget.layout.Category.CategoryCallback;
import com.qualerix.ecbao.ui.widget.layout.Category.CategoryHelper;
import com.qualerix.ecbao.ui.widget.layout.Category.CategoryLayout;

import java.util.ArrayList;

import unnamed.AppInfo;

public class CategorySelectPopupWindow extends BasePopWindow implements
        CategoryCallback {
    private Context mContext;
    private View mMenuView;
    private Rect outRect = new Rect();

    private LinearLayout mCategoryRightLayout;
    private CategoryLayout mCategoryDailyLayout, mCateSalaryLayout,
            mCateSaleLayout, mCategoryOtherLayout;
    private int mScreenWidth, mScreenHeight;
    private CategorySelectCallback mSelectCallBack;

    public CategorySelectPopupWindow(Context context,
            ArrayList<CategoryMain> datas) {
        super(context);
        this.mContext = context;
        // Field initializers have already run at this point, so this replaces the empty default
        // list. It must happen before initView, which iterates datas.
        this.datas = datas;
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(
                R.layout.popupwindow_category_liebie, null);
        // These casts require the Context to be an Activity. The screen width must be known before
        // initView sizes the column.
        mScreenWidth = AppInfo.getScreenWidthPixelsByDisplay((Activity) mContext);
        mScreenHeight = AppInfo
                .getScreenHeightPixelsByDisplay((Activity) mContext);
        ((Activity) mContext).getWindow().getDecorView()
                .getWindowVisibleDisplayFrame(outRect);
        // Runs after the screen size and the visible frame are read, and before the window size is
        // set from them.
        initView(mMenuView);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(mScreenWidth / 2 * 3);
        // 设置弹出窗体的高
        this.setHeight(mScreenHeight - outRect.top);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.pushPopupMenuAnimation);
        // 设置弹出窗体的背景为半透明
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    /**
     * Old bills screen: the heights and the bill model are not needed to place this window.
     */
    public CategorySelectPopupWindow(Context context, ArrayList<CategoryMain> datas, double parentHeight,
            double selectHeight, int model) {
        this(context, datas);
    }

    private void initView(View contentView) {
        mCategoryRightLayout = (LinearLayout) contentView
                .findViewById(R.id.category_right_layout);
        ViewGroup.LayoutParams lpg = mCategoryRightLayout.getLayoutParams();
        // The column is as wide as the screen, while the window is wider. For example, a
        // 1080-pixel screen gives a 1080-pixel column in a window of 1080 / 2 * 3 = 1620 pixels.
        lpg.width = mScreenWidth;
        mCategoryRightLayout.setLayoutParams(lpg);
        for (int i = 0; i < datas.size(); i++) {
            CategoryLayout temp = new CategoryLayout(mContext);
            // Each block fills the width and wraps its height, so it grows when its list opens.
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            temp.setOrientation(LinearLayout.VERTICAL);
            temp.setLayoutParams(lp);
            mCategoryRightLayout.addView(temp);

            // 除最后一项外,每项下方加一条分隔线
            if (i != datas.size() - 1) {
                // With n groups, n - 1 dividers are added, each 1 pixel tall.
                View topView = new View(mContext);
                topView.setLayoutParams(new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                topView.setBackgroundColor(mContext.getResources().getColor(
                        R.color.gray));
                mCategoryRightLayout.addView(topView);

            }
            // Only the CategoryLayout views are collected, not the dividers, so layout index i
            // matches datas index i and becomes its tag.
            layouts.add(temp);
        }
        // The helper is built after every layout exists, because its constructor binds data,
        // listener and tag to each layout immediately.
        mCategoryHelper = new CategoryHelper(mContext, layouts, datas);
        mCategoryHelper.setmCallback(this);
        update();
    }

    ArrayList<CategoryMain> datas = new ArrayList<CategoryMain>();
    ArrayList<CategoryLayout> layouts = new ArrayList<CategoryLayout>();
    private CategoryHelper mCategoryHelper;

    private void setBack() {
        // 实例化一个ColorDrawable颜色为半透明
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
    }

    @Override
    public void categorySelectBack(int tag, int position, String name) {
        // The two listener kinds are independent: each one that is set is notified, in this order,
        // and each is followed by dismiss.
        if (mSelectCallBack != null) {
            mSelectCallBack.callBackForResult(tag, position, name);
            dismiss();

        }
        if (mValueCallBack != null) {
            // tag selects the group and position selects the row within it. For example, tag 1 and
            // position 3 give datas.get(1) and its fourth sub-item.
            mValueCallBack.getValue(datas.get(tag), datas.get(tag).getData().get(position), position);
            dismiss();
        }
    }

    public CategorySelectCallback getmSelectCallBack() {
        return mSelectCallBack;
    }

    public void setmSelectCallBack(CategorySelectCallback mSelectCallBack) {
        this.mSelectCallBack = mSelectCallBack;
    }

    /**
     * Reports the chosen big category, the chosen small one and its index in the big one's list.
     */
    public interface SelectCallBack {
        void getValue(CategoryMain categorys, CategoryModel category, int flag);
    }

    private SelectCallBack mValueCallBack;

    /**
     * Shares its name with the CategorySelectCallback setter. The argument type decides which
     * listener field is set.
     */
    public void setmSelectCallBack(SelectCallBack callBack) {
        this.mValueCallBack = callBack;
    }

}
