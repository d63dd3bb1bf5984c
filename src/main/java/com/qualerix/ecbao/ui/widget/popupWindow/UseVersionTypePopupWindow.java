/*
 * Shows a dialog offering an old and a new version and reports the pick to a listener as
 * selectCallBack(false) or selectCallBack(true). The layout and its click listeners are set up in
 * onCreate, so they exist only once the dialog is first shown. When the dialog closes without a
 * pick, by back press or an outside touch, the dismiss listener calls cancelBack instead. The
 * isHasSelect flag tells the two cases apart and is cleared on every dismiss.
 */
package com.qualerix.ecbao.ui.widget.popupWindow;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.beans.Store;
import com.qualerix.ecbao.ui.widget.dialog.BaseDialog;

import java.util.ArrayList;

import unnamed.AppInfo;

public class UseVersionTypePopupWindow extends BaseDialog implements View.OnClickListener {

    private View mMenuView;
    private TextView mOldVersionBtn;
    private TextView mNewVersionBtn;
    private UseVersionTypePopupInterface useVersionTypePopupInterface;
    private Context mContext;
    private ArrayList<Store> mData = new ArrayList<Store>();
    private int mScreenWidth, mScreenHeight;
    Rect outRect = new Rect();
    /**
     * Set just before dismiss() on a pick so the dismiss listener skips cancelBack, then reset
     * inside that listener.
     */
    private boolean isHasSelect = false;

    public UseVersionTypePopupWindow(Context c) {
        super(c);
        mContext = c;
    }

    private void initView() {
        mOldVersionBtn = (TextView) findViewById(R.id.old_version_select_type);
        mNewVersionBtn = (TextView) findViewById(R.id.new_version_select_type);
        mOldVersionBtn.setOnClickListener(this);
        mNewVersionBtn.setOnClickListener(this);
        // Focus starts on the new-version choice.
        mNewVersionBtn.requestFocus();
    }

    private void pushIn() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f,
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(150);
        anim.setFillAfter(true);
    }

    private void pushOut() {
        TranslateAnimation anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0);
        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(150);
        anim.setFillAfter(true);
    }

    public UseVersionTypePopupInterface getUseVersionTypePopupInterface() {
        return useVersionTypePopupInterface;
    }

    public void setUseVersionTypePopupInterface(UseVersionTypePopupInterface useVersionTypePopupInterface) {
        this.useVersionTypePopupInterface = useVersionTypePopupInterface;
    }

    public interface UseVersionTypePopupInterface {


        void selectCallBack(boolean isClass);

        void cancelBack();
    }

    @Override
    public void onClick(View v) {
        // With no listener set, taps on either choice are ignored and the dialog stays open.
        if (useVersionTypePopupInterface != null) {
            if (v.getId() == R.id.old_version_select_type) {
                isHasSelect = true;
                useVersionTypePopupInterface.selectCallBack(false);
                dismiss();
            } else if (v.getId() == R.id.new_version_select_type) {
                isHasSelect = true;
                useVersionTypePopupInterface.selectCallBack(true);
                dismiss();

            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.popupwindow_use_version_type);
        initView();
        // The context is cast to Activity, so the dialog must be built with an Activity context.
        mScreenWidth = AppInfo.getScreenWidthPixelsByDisplay((Activity) mContext);
        mScreenHeight = AppInfo.getScreenHeightPixelsByDisplay((Activity) mContext);
        ((Activity) mContext).getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        setBackgroundFollowParent();
        setCancelable(true);
        // Back presses and outside taps both dismiss, which reaches the listener below with
        // isHasSelect still false and so calls cancelBack.
        setCanceledOnTouchOutside(true);
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (!isHasSelect) {
                    if (useVersionTypePopupInterface != null) {
                        useVersionTypePopupInterface.cancelBack();
                    }
                }
                // Cleared so a later show of the same dialog starts as unpicked.
                isHasSelect = false;

            }
        });

    }


}
