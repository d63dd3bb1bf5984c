/*
 * Shows the stock menu as four setting rows and opens the matching stock screen when a row is
 * tapped. Access depends on the logged-in user's admin flag or permit codes. onCreateView binds
 * the view, adds the rows into the bound content frame, then loads the user and asks AiJuLogin for
 * the user's VIP data, passing this fragment, whose getMessage handles the reply by closing the
 * waiting dialog and setting isPermission. A row the user may not open shows a hint dialog from
 * buyProDialog instead.
 */
package com.qualerix.ecbao.ui.fragment.main;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.core.login.IAiJuLogin;
import com.qualerix.ecbao.ui.activity.stock.activity.InventoryOrderListActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.ProuctAnalysisActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.PurchaseOrderActivity;
import com.qualerix.ecbao.ui.activity.stock.activity.StockQuerryActivity;
import com.qualerix.ecbao.ui.activity.vip.VipPurchaseWebActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.home.IVipMessageViewListening;
import com.qualerix.ecbao.ui.fragment.home.bean.VipMessage;
import com.qualerix.weidiget.layout.SettingGroup;
import com.qualerix.weidiget.layout.SettingGroupView;
import com.qualerix.weidiget.layout.SettingItem;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.CommonDialog;
import unnamed.DialogUtil;
import unnamed.LogUtil;

public class StockFragment extends BaseFragment implements IVipMessageViewListening {

    private Activity activity;
    /**
     * Starts false and is only switched to true, by getMessage; nothing here resets it.
     */
    private boolean isPermission = false;
    /**
     * Filled by ButterKnife.bind in onCreateView and cleared by ButterKnife.unbind in
     * onDestroyView; setView adds the menu into it.
     */
    @Bind(R.id.content)
    FrameLayout content;
    IAiJuLogin iAiJuLogin;
    /**
     * Read once from DataManager in onCreateView; while it is null every permit-checked row falls
     * through to the hint dialog.
     */
    User user;


    // 网页购买
    private void buyProDialog(final int type, final String tip) {
        // Builds a two-button hint dialog whose text_tip view shows tip. Confirm opens
        // VipPurchaseWebActivity with the extra buy only when type is 4, so for the type 3 that
        // pageJump passes it just closes the dialog.
        CommonDialog dialog = new CommonDialog(getActivity(),
                R.layout.delprodialog,
                "友情提示", "确定", "取消");
        dialog.setOnDiaLogListener(new CommonDialog.DialogButtonListener() {
            @Override
            public void dialogNegativeListener(View v, DialogInterface dialog, int which) {
                dialog.dismiss();
            }

            @Override
            public void dialogPositiveListener(View v, DialogInterface dialog, int which) {

                try {
                    if (type == 4) {
                        Intent intent = new Intent(getActivity(),
                                VipPurchaseWebActivity.class);
                        intent.putExtra("buy", "value");
                        StockFragment.this.startActivity(intent);

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Sits after the try so the dialog closes even when starting the activity throws.
                dialog.dismiss();
            }

        }).setDialogViewListener(new CommonDialog.DialogViewListener() {
            @Override
            public void callBackDialogView(DialogInterface dialog, View v) {
                TextView textView = (TextView) v.findViewById(R.id.text_tip);
                textView.setText(tip);
            }
        }).setDialogInfo(0, 0, type)
                .showDialog();
    }

    public StockFragment() {
    }

    public static StockFragment newInstance() {
        return new StockFragment();
    }

    private void pageJump(int position) {
        // Positions follow the order of items added in setView: 0 stock query, 1 product analysis,
        // 2 purchase receipt, 3 stock take. Rows 0, 2 and 3 need an admin or permit 513, 512 or
        // 514 respectively, while row 1 is open to everyone; any other position does nothing.
        switch (position) {
            case 0:  // 库存查询

                //有权限就可以
                if (user != null && (user.isAdmin() || user.isHasPermit("513"))) {
                    jumpToActivity(StockQuerryActivity.class);
                } else {

                    buyProDialog(3, "您没有权限操作此功能，请联系管理员开通!");
                }

                break;
            case 1:  // 商品分析
                jumpToActivity(ProuctAnalysisActivity.class);

                break;
            case 2:  // 采购入库
                //有权限就可以
                if (user != null && (user.isAdmin() || user.isHasPermit("512"))) {
                    jumpToActivity(PurchaseOrderActivity.class);
                } else {

                    buyProDialog(3, "您没有权限操作此功能，请联系管理员开通!");
                }


                break;
            case 3:  // 库存盘点
                //有权限就可以
                if (user != null && (user.isAdmin() || user.isHasPermit("514"))) {
                    jumpToActivity(InventoryOrderListActivity.class);
                } else {

                    buyProDialog(3, "您没有权限操作此功能，请联系管理员开通!");
                }

                break;
        }
    }

    @Override
    public void getMessage(VipMessage vipMessage) {

        VipMessage.SpecialUserVipBean specialUserVip = vipMessage.getSpecialUserVip();

        VipMessage.ProductTrialBean productTrial = vipMessage.getProductTrial();

        // Closes any waiting dialog before the reply is evaluated.
        DialogUtil.closeWaittingDialog();

        Gson gson = new Gson();
        String json = gson.toJson(vipMessage);
        LogUtil.w("erp_data", json);

        // isPermission is set when either the special-user VIP or the product trial has type 2 and
        // isOverdue 0, with the VIP checked first; the admin and non-admin branches apply that
        // same test. Example: VIP type 3 with a trial of type 2 and isOverdue 0 gives true through
        // the trial branch. user must be non-null here.
        if (user.isAdmin()) {
            if (specialUserVip.getType() == 2 && specialUserVip.getIsOverdue() == 0) {
                isPermission = true;
            } else if (productTrial.getType() == 2 && productTrial.getIsOverdue() == 0) {
                isPermission = true;
            }
        } else {
            if (specialUserVip.getType() == 2 &&
                    specialUserVip.getIsOverdue() == 0) {
                isPermission = true;

            } else if (productTrial.getType() == 2 && productTrial.getIsOverdue() == 0) {
                isPermission = true;
            }
        }


    }


    public void initData() {

        // Skips the request when no user is stored; iAiJuLogin must already exist, which
        // onCreateView ensures by creating it first.
        if (user != null) {
            iAiJuLogin.getUserVIPMessage(user.getUser_id(),
                    user.getVisit_id());
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_store, container, false);
        // Binding has to come before setView, because content is null until ButterKnife assigns
        // it.
        ButterKnife.bind(this, layout);
        setView(content);
        iAiJuLogin = new AiJuLogin(getActivity(),
                this);

        // The user is loaded before initData, which reads it to send the VIP request.
        user = DataManager.getInstance(getActivity()).getUser();
        initData();
        return layout;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears content through the view binder so the destroyed view is no longer referenced.
        ButterKnife.unbind(this);
    }

    void setView(ViewGroup parent) {
        // The order of these four items sets the click positions pageJump switches on, so change
        // both together.
        List<SettingItem> items = new ArrayList<SettingItem>();
        items.add(new SettingItem(R.mipmap.stock_search, "库存查询", R.mipmap.turn_right_chart));
        items.add(new SettingItem(R.mipmap.pro_fenxi, "商品分析表", R.mipmap.turn_right_chart));
        items.add(new SettingItem(R.mipmap.purchase_ruku, "采购入库", R.mipmap.turn_right_chart));
        items.add(new SettingItem(R.mipmap.stock_pandian, "库存盘点", R.mipmap.turn_right_chart));
        // The group gets an empty title.
        SettingGroup item = new SettingGroup("", items);

        SettingGroupView chartV = new SettingGroupView(getActivity(), item, new SettingGroupView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                pageJump(position);
            }
        });
        parent.addView(chartV);
    }
}
