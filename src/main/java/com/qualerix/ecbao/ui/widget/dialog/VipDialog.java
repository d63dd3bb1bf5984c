/*
 * A VIP upsell dialog built on BaseDialogs. getView inflates the layout, sets a two-line title and
 * wires two buttons: both dismiss the dialog and finish the host activity, and the confirm button
 * also opens VipPurchaseWebActivity. setLayoutParams and setNotClose return this so they can be
 * chained. mContext is cast to Activity in both click handlers, so the dialog must be created with
 * an Activity.
 */
package com.qualerix.ecbao.ui.widget.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.vip.VipPurchaseWebActivity;

import unnamed.AppInfo;

/**
 * 服务VIP 弹窗
 */

public class VipDialog extends BaseDialogs {
    public VipDialog(Context context) {
        super(context);
    }

    private TextView titleTextView;
    @Override
    protected int getDialogStyleId() {
        return 0;
    }
    @Override
    protected View getView() {
        View inflate = mLayoutInflater.inflate(R.layout.dialog_vip, null);
        titleTextView = (TextView) inflate.findViewById(R.id.tv_dialog_vip_title);
        // The newline splits the title so that "VIP服务" appears on its own line.
        titleTextView.setText("更多财务报表，请开通\nVIP服务");
        //取消按钮
        inflate.findViewById(R.id.tv_dialog_vip_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                ((Activity)mContext).finish();
            }
        });

        //确认按钮
        inflate.findViewById(R.id.tv_dialog_vip_go).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The host activity is finished before the purchase screen starts, so leaving that
                // screen does not return to the host.
                dismiss();
                ((Activity) mContext).finish();
                Intent intent = new Intent();
                intent.setClass(mContext, VipPurchaseWebActivity.class);
                mContext.startActivity(intent);
            }
        });
        return inflate;
    }

    /**
     * Sets the window to 270 by 124 dp, converted to pixels, and centres it; the window attributes
     * are read, changed and written back.
     */
    public VipDialog setLayoutParams(){
        //控制dialog显示效果
        final WindowManager.LayoutParams params = getDialogWindow().getAttributes();
        params.width = AppInfo.dip2px(mContext,270);
        params.height = AppInfo.dip2px(mContext,124);
        getDialogWindow().setGravity(Gravity.CENTER);
        getDialogWindow().setAttributes(params);
        return this;
    }
    //设置弹窗不可关闭
    public VipDialog setNotClose() {
        //点击空白部分弹窗不消失
        setCancelable(false);
        // Together with setCancelable(false), neither the back key nor an outside touch closes the
        // dialog, so only its two buttons dismiss it.
        setCanceledOnTouchOutside(false);
        return this;
    }
}
