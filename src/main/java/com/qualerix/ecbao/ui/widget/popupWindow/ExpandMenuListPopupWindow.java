/*
 * Shows a full-screen popup that lists strings, with a check mark on the row given at
 * construction. Tapping a row whose mark is hidden shows the mark and reports the string and its
 * position. Tapping a row whose mark is visible reports that nothing new was chosen. A row tap
 * does not dismiss the window. Every dismissal, and the cancel button through onClick, reports
 * choiceBack when a callback is set.
 */
package com.qualerix.ecbao.ui.widget.popupWindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qualerix.ecbao.R;

import java.util.ArrayList;

import unnamed.AppLog;
import unnamed.StringUtils;

public class ExpandMenuListPopupWindow extends BasePopWindow implements
        android.view.View.OnClickListener {

    private Context mContext;
    /**
     * Holds its own copy of the given entries through addAll, so later adds or removals on the
     * caller's list do not change the menu.
     */
    private ArrayList<String> mDataList = new ArrayList<String>();
    private View mMenuView;
    private ListView mListView;
    /**
     * Never changed after construction. The adapter marks this index whenever it draws rows.
     */
    private int mSelectIndex = 0;
    private ExpanMenuCallBack callback;

    public ExpandMenuListPopupWindow(Context context, ArrayList<String> datas,
            int selecItem) {
        super(context);
        this.mContext = context;
        this.mSelectIndex = selecItem;
        mDataList.addAll(datas);
        LayoutInflater mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = mInflater.inflate(R.layout.popupwindow_expand_menu_select,
                null);

        initView(mMenuView);
        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.honePopupAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        setBackgroundDrawable(new ColorDrawable(0x10000000));

    }

    private void initView(View contentView) {
        // Uses mMenuView, which the constructor assigns before calling here. It is the same view
        // as contentView.
        mListView = (ListView) mMenuView.findViewById(R.id.expand_menu_listview);
        SelectAdapter adapter = new SelectAdapter();
        mListView.setAdapter(adapter);
        update();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                    long arg3) {
                // The choice depends on the mark's visibility in the tapped row view, not on
                // mSelectIndex. A row that is already marked counts as no new choice.
                View stateIv = arg1.findViewById(R.id.expang_menu_item_state);
                if (stateIv.getVisibility() == View.VISIBLE) {
                    if (callback != null) {
                        callback.noSelectCallBack();
                    }
                } else {
                    // Shows the mark on the tapped row only. Other rows keep their marks until
                    // they are redrawn, and mSelectIndex stays unchanged.
                    stateIv.setVisibility(View.VISIBLE);
                    if (callback != null) {
                        callback.callbackForResult(mDataList.get(arg2), arg2);
                    }
                }
            }
        });
        adapter.notifyDataSetChanged();
        // Runs on every dismissal, whatever caused it.
        setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (callback != null) {
                    callback.choiceBack();
                }
            }
        });
    }

    public ExpanMenuCallBack getCallback() {
        return callback;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel reports choiceBack and then dismisses, and the dismiss listener then reports
            // choiceBack as well.
            case R.id.select_menu_cancel_btn: {
                if (callback != null) {
                    callback.choiceBack();
                }
                dismiss();
                break;
            }
            case R.id.select_menu_confirm_btn: {
                if (callback != null) {
                }
                break;
            }
            default:
                break;
        }
    }

    public void setCallback(ExpanMenuCallBack callback) {
        this.callback = callback;
    }

    public class SelectAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mDataList.size();
        }

        @Override
        public Object getItem(int arg0) {
            return mDataList.get(arg0);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(int arg0, View arg1, ViewGroup arg2) {
            // Each row is inflated fresh and convertView is ignored, so a redrawn row's mark
            // always reflects mSelectIndex rather than earlier taps.
            arg1 = LayoutInflater.from(mContext).inflate(
                    R.layout.item_expand_menu_select, null);
            ExpandMenuItemHolder holder = new ExpandMenuItemHolder(arg1);
            arg1.setTag(holder);
            AppLog.e("getView", String.valueOf(arg0) + "========"
                    + String.valueOf(mSelectIndex));
            // Passes "其它" as the fallback label to StringUtils.textIsNull.
            holder.nameTv.setText(StringUtils.textIsNull(mDataList.get(arg0),
                    "其它"));
            // Only the row at mSelectIndex shows the mark. INVISIBLE, unlike GONE, keeps the
            // icon's space in the other rows.
            if (mSelectIndex != arg0) {
                holder.stateIv.setVisibility(View.INVISIBLE);
            } else {
                holder.stateIv.setVisibility(View.VISIBLE);
            }
            return arg1;
        }

    }

    /**
     * callbackForResult signals a new pick, noSelectCallBack a tap on a marked row, and choiceBack
     * a cancel or dismissal.
     */
    public interface ExpanMenuCallBack {
        public void callbackForResult(String selectName, int position);

        public void noSelectCallBack();

        public void choiceBack();
    }

    private class ExpandMenuItemHolder {
        public TextView nameTv;
        public ImageView stateIv;

        public ExpandMenuItemHolder(View contentView) {
            initView(contentView);
        }

        public void initView(View contentView) {
            nameTv = (TextView) contentView.findViewById(R.id.expand_menu_item_name);
            stateIv = (ImageView) contentView.findViewById(R.id.expang_menu_item_state);
        }
    }
}
