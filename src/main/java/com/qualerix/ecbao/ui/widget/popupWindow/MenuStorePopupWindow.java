/*
 * Shows a side menu of stores in a popup: a right-hand panel lists each store's shop name and
 * slides in from the right, beside a left-hand area that closes the menu when tapped. The
 * constructor copies the store list and measures the screen and the visible display frame. It then
 * sizes the window and panels from those numbers. A tap on a row reports that store to the
 * listener with choose_all false, while the 'all' text reports a null store with choose_all true;
 * both then slide the panel out and dismiss. Either listener type can be set, and the older
 * Interface is wrapped into MenuStorePopupInterface.
 */
package com.qualerix.ecbao.ui.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;

import java.util.ArrayList;

import unnamed.StringUtils;
import unnamed.AppInfo;

public class MenuStorePopupWindow extends BasePopWindow implements View.OnClickListener {

    private View mMenuView;
    private ListView mListView;
    private LinearLayout mEmptyLayout;
    private Button mCancelBtn;
    private Button mConfirmBtn;
    private RelativeLayout mLeftLayout;
    private LinearLayout mRightLayout;
    private TextView mChooseAllTv;

    private MenuStorePopupInterface menuInterface;
    private Context mContext;
    private ArrayList<Store> mData;

    private int mScreenWidth, mScreenHeight;
    /**
     * Pixels taken off the screen height when sizing the window and the right panel; mHeight
     * instead sets the empty placeholder's height.
     */
    private double mPopouHeight;
    /**
     * Filled in the constructor with the activity's visible display frame; its top offset is also
     * subtracted from both heights.
     */
    Rect outRect = new Rect();
    private double mHeight;

    @SuppressWarnings("deprecation")
    public MenuStorePopupWindow(Context context, ArrayList<Store> data, double popouHeigt, double height) {
        super(context);
        this.mHeight = height;
        this.mContext = context;
        this.mPopouHeight = popouHeigt;
        // Copies the caller's entries into a new list, so later adds or removals on the caller's
        // list don't change the rows, though the Store objects are shared; data must be non-null
        // here.
        mData = new ArrayList<Store>();
        mData.addAll(data);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_store_right_menu, null);
        // The context is cast to Activity here and on the next two lines, so the popup must be
        // built with an Activity context.
        mScreenWidth = AppInfo.getScreenWidthPixelsByDisplay((Activity) mContext);
        mScreenHeight = AppInfo.getScreenHeightPixelsByDisplay((Activity) mContext);
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // initView runs after the screen size and outRect are filled because it sizes the panels
        // from them, and it also starts the slide-in.
        initView(mMenuView);
        setContentView(mMenuView);
        // Integer division runs first: a 1080-pixel-wide screen gives 1080 / 2 * 3 = 1620, and a
        // 1081-pixel one gives 540 * 3 = 1620 as well.
        setWidth(mScreenWidth / 2 * 3);
        // For example a 1920-pixel screen, a popouHeigt of 200 and a frame top of 72 give 1920 -
        // 200 - 72 = 1648; the cast truncates any fraction.
        setHeight((int) (mScreenHeight - mPopouHeight - outRect.top));
        setFocusable(true);
        setAnimationStyle(R.style.pushPopupMenuAnimation);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);
        // Slides the right panel out on every dismiss, whatever closed the window.
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                pushOut();
            }

        });

    }

    private void initView(View menuView) {
        mEmptyLayout = (LinearLayout) mMenuView.findViewById(R.id.category_zhan_wei_layout);
        ViewGroup.LayoutParams lp = mEmptyLayout.getLayoutParams();
        // The placeholder is half the screen height wide and mHeight tall.
        lp.width = mScreenHeight / 2;
        lp.height = (int) mHeight;
        mEmptyLayout.setLayoutParams(lp);

        mLeftLayout = (RelativeLayout) mMenuView.findViewById(R.id.menu_store_left_layout);
        ViewGroup.LayoutParams lp1 = mLeftLayout.getLayoutParams();
        lp1.width = mScreenWidth / 2;
        mLeftLayout.setLayoutParams(lp1);

        mRightLayout = (LinearLayout) mMenuView.findViewById(R.id.menu_store_girht_layout);
        ViewGroup.LayoutParams lp2 = mRightLayout.getLayoutParams();
        lp2.width = mScreenWidth / 2;
        // Ten pixels taller than the window height set in the constructor, so with the numbers
        // above the panel is 1658 pixels tall.
        lp2.height = (int) (mScreenHeight - mPopouHeight - outRect.top + 10);
        mRightLayout.setLayoutParams(lp2);

        mChooseAllTv = (TextView) mMenuView.findViewById(R.id.bill_store_all);
        mChooseAllTv.setOnClickListener(this);
        mListView = (ListView) mMenuView.findViewById(R.id.bill_store_menu_listview);
        SelectAdapter adapter = new SelectAdapter();
        mListView.setAdapter(adapter);
        mLeftLayout.setOnClickListener(this);


        // Row taps do nothing while no listener is set; with one, the tapped store is reported
        // before the panel slides out and the window closes.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (menuInterface != null) {
                    menuInterface.selectCallBack(mData.get(position), false);
                    pushOut();
                    dismiss();
                }
            }
        });
        adapter.notifyDataSetChanged();
        update();
        // pushIn is only called here, so the slide-in runs once, when the window is built.
        pushIn();

    }

    private void pushIn() {
        // Moves the panel from one full own width to the right back to its place over 150 ms;
        // fill-after keeps it at the end position.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(150);
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        anim.setFillAfter(true);
        mRightLayout.startAnimation(anim);
    }

    private void pushOut() {
        // Reverse of pushIn: slides the panel one own width to the right and, with fill-after,
        // leaves it there.
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(150);
        anim.setFillAfter(true);
        mRightLayout.startAnimation(anim);
    }

    public interface MenuStorePopupInterface {
        void selectCallBack(Store affirmstore, boolean choose_all);

        void choiceBack();
    }

    /**
     * Each row is freshly inflated and shows the store's shop name, passing a two-space fallback
     * to StringUtils.textIsNull.
     */
    public class SelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_category_detail, null);
            DetailHolder holder = new DetailHolder(contentView);
            contentView.setTag(holder);
            holder.detailTv.setText(StringUtils.textIsNull(mData.get(position).getShop_name(), "  "));
            return contentView;
        }
    }

    private class DetailHolder {
        public TextView detailTv;

        public DetailHolder(View contentView) {
            initView(contentView);
        }

        public void initView(View view) {
            detailTv = (TextView) view.findViewById(R.id.category_item_detail_tv);
        }
    }

    public MenuStorePopupInterface getMenuInterface() {
        return menuInterface;
    }

    @Override
    public void onClick(View v) {

        // A tap on the left area closes the menu without calling any listener; the 'all' text only
        // acts when a listener is set.
        if (v.getId() == R.id.menu_store_left_layout) {
            pushOut();
            dismiss();

        } else if (v.getId() == R.id.bill_store_all) {
            if (menuInterface != null) {
                menuInterface.selectCallBack(null, true);
                pushOut();
                dismiss();
            }
        }
    }

    public void setMenuInterface(MenuStorePopupInterface menuInterface) {
        this.menuInterface = menuInterface;
    }

    /**
     * Old bills screen: one callback for a store, or null with isAll for all stores.
     */
    public interface Interface {
        void getValue(Store store, boolean isAll);
    }

    /**
     * Adapts Interface to MenuStorePopupInterface: selections go to getValue and choiceBack does
     * nothing; it replaces any listener set before.
     */
    public void setMenuInterface(final Interface menuInterface) {
        setMenuInterface(new MenuStorePopupInterface() {
            @Override
            public void selectCallBack(Store affirmstore, boolean choose_all) {
                menuInterface.getValue(affirmstore, choose_all);
            }

            @Override
            public void choiceBack() {
            }
        });
    }
}
