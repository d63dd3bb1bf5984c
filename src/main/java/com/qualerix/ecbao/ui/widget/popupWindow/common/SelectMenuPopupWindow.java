/*
 * Lets the user tick stores in a full-screen popup list and confirm or cancel the choice. The
 * constructor snapshots each store's state flag as both the working tags and the initial states,
 * and counts the ticked ones. Row taps flip a tag together with the store's state and the count,
 * refusing to untick the last ticked store. Confirm joins the special ids of ticked stores with
 * commas, passes them with the list to the listener and marks the window confirmed. Dismiss then
 * either keeps the new states as the next snapshot or, without confirm, puts back the initial
 * ones; an empty list shows an empty image.
 */
package com.qualerix.ecbao.ui.widget.popupWindow.common;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.ui.widget.popupWindow.BasePopWindow;

import java.util.ArrayList;

import unnamed.PlatformType;
import unnamed.AppLog;
import unnamed.StringUtils;

public class SelectMenuPopupWindow extends BasePopWindow implements View.OnClickListener {
    private View mMenuView;
    private ImageView mStoreEmptyIv;
    private Button mConfirmBtn;
    private ListView mListView;
    private TextView mSelectNumbersTV;
    private Button mCancelBtn;
    private SelectMenuInterface menuInterface;
    private Context mContext;
    private ArrayList<Store> mData;
    //显示已选的店铺数量
    private int mSelectNumbers = 0;
    //对比标记
    private boolean mSelectStoreTags[];
    //打开时的选中状态
    private boolean mInitialStates[];
    /**
     * Set only by a successful confirm, then read and cleared in dismiss to choose between keeping
     * and restoring the states.
     */
    private boolean mConfirmed = false;
    private RelativeLayout mConfigmLayout;

    @SuppressWarnings("deprecation")
    public SelectMenuPopupWindow(Context context, ArrayList<Store> data) {
        super(context);
        mContext = context;
        mData = new ArrayList<Store>();
        if (data != null) {
            // A shallow clone: the Store objects are shared, so setState below changes the
            // caller's stores too, until a dismiss without confirm restores them.
            mData = (ArrayList<Store>) data.clone();
            // Tags line up with mData by index, which the item click and confirm code rely on.
            mSelectStoreTags = new boolean[data.size()];
            for (int i = 0; i < data.size(); i++) {
                mSelectStoreTags[i] = data.get(i).isState();
                if (data.get(i).isState()) {
                    mSelectNumbers += 1;
                }
            }
            // Copied so later edits to the tags leave this snapshot unchanged.
            mInitialStates = mSelectStoreTags.clone();
        }
        AppLog.e("SelectMenuPopupWindow", String.valueOf(mData.size()));
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.popupwindow_select_store, null);
        initView(mMenuView);
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.FILL_PARENT);
        setHeight(ViewGroup.LayoutParams.FILL_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.honePopupAnimation);
        ColorDrawable dw = new ColorDrawable(0xb0000000);
        setBackgroundDrawable(dw);

    }

    private void initView(View menuView) {
        mConfirmBtn = (Button) mMenuView.findViewById(R.id.select_menu_confirm_btn);
        mListView = (ListView) mMenuView.findViewById(R.id.select_menu_listview);
        mSelectNumbersTV = (TextView) mMenuView.findViewById(R.id.select_menu_number_text);
        mCancelBtn = (Button) mMenuView.findViewById(R.id.select_menu_cancel_btn);
        mStoreEmptyIv = (ImageView) mMenuView.findViewById(R.id.select_store_empty_iv);
        mConfigmLayout = (RelativeLayout) mMenuView.findViewById(R.id.store_menu);
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
        if (mData != null && mData.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mConfigmLayout.setVisibility(View.VISIBLE);
            mStoreEmptyIv.setVisibility(View.GONE);
            SelectAdapter adapter = new SelectAdapter();
            mListView.setAdapter(adapter);
            update();

            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    View viewFlag = view.findViewById(R.id.select_store_state);
                    if (viewFlag.getVisibility() == View.VISIBLE)//选中的，需要变为未选中
                    {
                        // At least one store must stay ticked: with one ticked, 1 - 1 = 0 hits the
                        // toast and the row stays ticked. The branch reads the row's tick image
                        // rather than the tag, so the two must agree.
                        if (mSelectNumbers - 1 <= 0) {
                            Toast.makeText(context, context.getResources().getString(R.string.store_choose_cannt_null), Toast.LENGTH_SHORT).show();
                        } else {
                            mSelectNumbers = mSelectNumbers - 1;
                            viewFlag.setVisibility(View.INVISIBLE);
                            mSelectStoreTags[position] = false;
                            mData.get(position).setState(false);
                        }
                    } else//未选择，需要变为选中
                    {
                        // Ticking has no limit, and the state change reaches the caller's Store
                        // objects at once.
                        viewFlag.setVisibility(View.VISIBLE);
                        mData.get(position).setState(true);
                        mSelectNumbers = mSelectNumbers + 1;
                        mSelectStoreTags[position] = true;
                    }
                }
            });
            adapter.notifyDataSetChanged();
        } else {
            mListView.setVisibility(View.GONE);
            mConfigmLayout.setVisibility(View.GONE);
            mStoreEmptyIv.setVisibility(View.VISIBLE);
        }
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // Runs on every dismiss, confirmed or not, unless a caller replaces this listener.
                if (menuInterface != null) {
                    menuInterface.choiceBack();
                }
            }

        });
    }

    /**
     * Callers replace the dismiss listener, so a dismiss without confirm restores the states here.
     */
    @Override
    public void dismiss() {
        // Null only when the constructor got a null list, in which case there are no states to
        // keep or restore.
        if (mInitialStates != null) {
            if (mConfirmed) {
                // After a confirm the confirmed tags become the new baseline, so a later cancel on
                // the same window returns to them rather than to the opening states.
                mInitialStates = mSelectStoreTags.clone();
            } else {
                restoreInitialStates();
            }
            // Cleared so the next open starts unconfirmed.
            mConfirmed = false;
        }
        super.dismiss();
    }

    /**
     * Copies the snapshot back into the tags and the Store objects and recounts; for example a
     * snapshot of true, false, true gives a count of 2.
     */
    private void restoreInitialStates() {
        mSelectNumbers = 0;
        for (int i = 0; i < mInitialStates.length; i++) {
            mSelectStoreTags[i] = mInitialStates[i];
            mData.get(i).setState(mInitialStates[i]);
            if (mInitialStates[i]) {
                mSelectNumbers += 1;
            }
        }
        // Redraws the rows so their tick images match the restored states.
        if (mListView.getAdapter() != null) {
            ((BaseAdapter) mListView.getAdapter()).notifyDataSetChanged();
        }
    }

    public SelectMenuInterface getMenuInterface() {
        return menuInterface;
    }

    public void setMenuInterface(SelectMenuInterface menuInterface) {
        this.menuInterface = menuInterface;
    }

    public interface SelectMenuInterface {
        void noSelectCallBack();

        void enSelectdCallBack(ArrayList<Store> entityList, String special_id);

        void choiceBack();
    }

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
            View contentView = LayoutInflater.from(mContext).inflate(R.layout.item_store_select, null);
            StoreHolder holder = new StoreHolder(contentView);
            contentView.setTag(holder);
            // Each row shows the platform logo, shop name and platform name, with the tick image
            // visible only when the store's state is true; the item click handler reads that image
            // to pick the toggle direction.
            holder.iconIv.setImageResource(PlatformType.getLogoForCorner(mData.get(position).getPlat_from()));
            holder.storeNameTv.setText(StringUtils.textIsNull(mData.get(position).getShop_name(), "..."));
            holder.platformTv.setText(StringUtils.textIsNull(mData.get(position).getName(), "..."));
            if (!mData.get(position).isState()) {
                holder.stateIv.setVisibility(View.INVISIBLE);
            } else {
                holder.stateIv.setVisibility(View.VISIBLE);
            }
            return contentView;
        }
    }

    private class StoreHolder {
        public TextView storeNameTv;
        public TextView platformTv;
        public ImageView stateIv;
        public ImageView iconIv;

        public StoreHolder(View contentView) {
            initView(contentView);
        }

        public void initView(View view) {
            storeNameTv = (TextView) view.findViewById(R.id.select_store_name_tv);
            platformTv = (TextView) view.findViewById(R.id.select_store_planform_tv);
            stateIv = (ImageView) view.findViewById(R.id.select_store_state);
            iconIv = (ImageView) view.findViewById(R.id.select_store_icon_iv);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_menu_cancel_btn:
                // choiceBack runs from the dismiss listener.
                dismiss();
                break;
            case R.id.select_menu_confirm_btn:
                if (menuInterface != null) {
                    // A zero-length tag array comes from an empty store list, and then the
                    // listener gets noSelectCallBack instead.
                    if (mSelectStoreTags.length > 0) {
                        String special_str = "";
                        // Builds the id list in list order: tags true, false, true with special
                        // ids 11, 12, 13 give "11,13".
                        for (int i = 0; i < mSelectStoreTags.length; i++) {
                            if (mSelectStoreTags[i]) {
                                if ("".equals(special_str)) {
                                    special_str += mData.get(i).getSpecial_id();
                                } else {
                                    special_str += "," + mData.get(i).getSpecial_id();
                                }
                            }
                        }
                        if (!"".equals(special_str)) {
                            // Set before dismiss so dismiss keeps the new states instead of
                            // restoring the initial ones.
                            mConfirmed = true;
                            menuInterface.enSelectdCallBack(mData, special_str);
                            dismiss();
                        } else {
                            // With nothing ticked, only a toast appears and the window stays open.
                            Toast.makeText(context, context.getResources().getString(R.string.store_choose_cannt_null), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // mConfirmed stays false here, but with no stores the restore in dismiss
                        // loops zero times.
                        menuInterface.noSelectCallBack();
                        dismiss();
                    }
                }
                break;
        }
    }

}
