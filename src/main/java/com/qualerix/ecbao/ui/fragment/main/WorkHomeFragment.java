/*
 * Builds the office home screen: a grid of store-management tiles filtered by the user's permits,
 * a fixed grid of seven office tiles, and a WorkApplicationView whose item clicks reuse the office
 * targets. Each tile carries a numeric string id that its click handler parses and passes to
 * skipToTarget or jumpToTarget, which start the matching activity with a slide-in transition.
 * onAttach must run before onCreateView: it keeps the host as MainActivity and creates the
 * AiJuLogin object that onCreateView uses to ask for the user's VIP data. The reply comes back
 * through getMessage, which only logs the VIP and trial state.
 */
package com.qualerix.ecbao.ui.fragment.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qualerix.dianshangbao.oawork.AnnouncementActivity;
import com.qualerix.dianshangbao.oawork.TaskListActivity;
import com.qualerix.dianshangbao.oawork.approval.activity.ApprovalCommonHomeActivity;
import com.qualerix.dianshangbao.oawork.dailyManageActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.core.login.IAiJuLogin;
import com.qualerix.ecbao.core.model.QuickEntryModel;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.bill.BillHomeActivity;
import com.qualerix.ecbao.ui.activity.chart.activity.CharActivity;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.StoreBindActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.home.IVipMessageViewListening;
import com.qualerix.ecbao.ui.fragment.home.adapter.AutoScrollViewPager;
import com.qualerix.ecbao.ui.fragment.home.adapter.AutoScrollViewPagerAdapter;
import com.qualerix.ecbao.ui.fragment.home.bean.VipMessage;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;
import com.qualerix.hrm.library.applicatoin.activity.SubPasswordActivity;
import com.qualerix.hrm.library.applicatoin.view.WorkApplicationView;
import com.qualerix.hrm.library.attence.activity.NewAttenceActivity;
import com.qualerix.weidiget.GridLineView;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import unnamed.EntryAdapter;

/**
 * OA办公界面
 */
public class WorkHomeFragment extends BaseFragment implements IVipMessageViewListening, CommonToolbarListener, WorkApplicationView.ApplicationWorkItemListener {
    private CommonToolBar commonToolBar;

    /**
     * @说明:网店管理区
     */
    private GridLineView mStoreGridView;
    /**
     * Holds only the store tiles the current user may open, so a tile's grid position can differ
     * from its id.
     */
    private ArrayList<QuickEntryModel> mStoreEntryLists = new ArrayList<QuickEntryModel>();
    private EntryAdapter mStoreAppAdapter;

    private LinearLayout contentView;
    /**
     * @说明:OA办公区
     */
    private GridLineView mWorkGridView;
    private ArrayList<QuickEntryModel> mWorkEntryLists = new ArrayList<QuickEntryModel>();
    private EntryAdapter mWorkAppAdapter;
    private LinearLayout shop_lin;
    private List<View> dots;
    private int oldPosition = 0;// 记录上一次点的位置
    private AutoScrollViewPager mBannerViewPager;// 广告
    private AutoScrollViewPagerAdapter mViewPagerAdapter;
    private LinearLayout linearLayout;// 包含小圆点的容器
    /**
     * Set in onAttach by casting the host, so this fragment may only be attached to a
     * MainActivity.
     */
    private MainActivity mActivity;

    /**
     * Returns four new full-size ImageViews, each with the home_bg background and its own
     * LayoutParams; every call makes a new list and new views.
     */
    private List<View> addView() {
        List<View> views = new ArrayList<View>();
        for (int i = 0; i < 4; i++) {
            ViewGroup.LayoutParams pl = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            ImageView iv = new ImageView(getActivity());
            iv.setBackgroundResource(R.mipmap.home_bg);
            iv.setLayoutParams(pl);
            views.add(iv);
        }
        return views;
    }

    private void initView(View v) {

        mStoreGridView = (GridLineView) v.findViewById(R.id.work_home_store_application);
        mWorkGridView = (GridLineView) v.findViewById(R.id.work_home_oa_application);

        contentView = (LinearLayout) v.findViewById(R.id.contentView);
        shop_lin = (LinearLayout) v.findViewById(R.id.shop_lin);
        // Added into contentView; its item clicks come back to OnItemClickListening.
        WorkApplicationView workApplicationView = new WorkApplicationView(getActivity());

        workApplicationView.setOnItemListening(this);
        contentView.addView(workApplicationView);
        // Both lists must be filled before the visibility check and the adapters below, which read
        // them.
        pushStoreManagerEntry();
        pushWorkEntry();
        // Hides the whole store section when the user holds none of the store permits; the list
        // itself is created with the field, so only its size decides.
        shop_lin.setVisibility(mStoreEntryLists != null && mStoreEntryLists.size() > 0 ? View.VISIBLE : View.GONE);

        mStoreAppAdapter = new EntryAdapter(getActivity(), mStoreEntryLists);
        mStoreGridView.setAdapter(mStoreAppAdapter);

        mWorkAppAdapter = new EntryAdapter(getActivity(), mWorkEntryLists);
        mWorkGridView.setAdapter(mWorkAppAdapter);

        mStoreGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // The position is looked up in the filtered list and its id parsed, so the target
                // depends on the tile, not the slot. Example: a non-admin with only permit 24 has
                // one tile, id 2, at position 0, which opens BillHomeActivity.
                skipToTarget(Integer.valueOf(mStoreEntryLists.get(position).getId()));
            }

        });

        mWorkGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {

                // The office list is fixed, so position p here always maps to id p + 1.
                jumpToTarget(Integer.valueOf(mWorkEntryLists.get(position).getId()));
            }
        });

    }

    /**
     * Set in onCreateView; getVIPMessage reads it, so call that only after the view has been
     * created.
     */
    User user1;
    IAiJuLogin iAiJuLogin;

    /**
     * 功能：跳转界面
     */
    private void jumpToTarget(int i) {
        // Ids 1 to 7 match the office tiles from pushWorkEntry. Leave and reimbursement, ids 2 and
        // 3, open the same ApprovalCommonHomeActivity and differ only by the approval_type extra,
        // 2 or 3. An id outside 1 to 7 does nothing, and getActivity must be non-null, so the
        // fragment has to be attached.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (i) {
            case 1:
                intent.setClass(getActivity(), dailyManageActivity.class);
                startActivity(intent);
                // Follows startActivity in every branch so the custom slide replaces the default
                // animation for that launch.
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;
            case 2:  //请假申请
                intent.setClass(getActivity(),
                        ApprovalCommonHomeActivity.class);
                bundle.putString("approval_type", "2");
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;
            case 3:  //报销申请
                intent.setClass(getActivity(),
                        ApprovalCommonHomeActivity.class);
                bundle.putString("approval_type", "3");
                intent.putExtras(bundle);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;
            case 4:
                intent.setClass(getActivity(), TaskListActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);

                break;
            case 5:
                intent.setClass(getActivity(),
                        AnnouncementActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;
            case 6: //打卡
                intent.setClass(getActivity(), NewAttenceActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);

                break;
            case 7: // 子密码
                intent.setClass(getActivity(), SubPasswordActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;

        }
    }

    public WorkHomeFragment() {

    }

    public static WorkHomeFragment newInstance() {
        return new WorkHomeFragment();
    }

    // 推送网店管理的入口
    private void pushStoreManagerEntry() {
        // Cleared first so that rebuilding the view does not duplicate tiles.
        mStoreEntryLists.clear();
        QuickEntryModel storeReportForm = new QuickEntryModel();
        storeReportForm.setId("1");
        storeReportForm.setName("报表");
        storeReportForm.setHasChoose(true);
        storeReportForm.setIconResActivied(R.mipmap.shop_report_img);

        QuickEntryModel storeAccount = new QuickEntryModel();
        storeAccount.setId("2");
        storeAccount.setName("记账");
        storeAccount.setHasChoose(true);
        storeAccount.setIconResActivied(R.mipmap.oweraccount_img);

        QuickEntryModel storeBinding = new QuickEntryModel();
        storeBinding.setId("3");
        storeBinding.setName("店铺管理");
        storeBinding.setHasChoose(true);
        storeBinding.setIconResActivied(R.mipmap.shopbinding_img);

        // Each tile is added when the user is an admin or holds any of its permits: report needs
        // 142 or 147, bookkeeping 24, store management 109. An admin gets all three, with ids 1,
        // 2, 3 in that order. The stored user must be non-null here.
        User user = DataManager.getInstance(getActivity()).getUser();
        if (user.isHasPermit("142") || user.isHasPermit("147") || user.isAdmin()) {
            mStoreEntryLists.add(storeReportForm);
        }
        if (user.isHasPermit("24") || user.isAdmin()) {
            mStoreEntryLists.add(storeAccount);
        }
        if (user.isHasPermit("109") || user.isAdmin()) {
            mStoreEntryLists.add(storeBinding);
        }

    }

    // 推送工作区的入口
    private void pushWorkEntry() {
        // Cleared for the same reason as the store list; all seven office tiles are always added,
        // with ids 1 to 7 in display order.
        mWorkEntryLists.clear();
        QuickEntryModel worksubmitreport = new QuickEntryModel();
        worksubmitreport.setId("1");
        worksubmitreport.setName("工作汇报");
        worksubmitreport.setHasChoose(true);
        worksubmitreport.setIconResActivied(R.mipmap.application_work_report);

        QuickEntryModel applicationleave = new QuickEntryModel();
        applicationleave.setId("2");
        applicationleave.setName("请假");
        applicationleave.setHasChoose(true);
        applicationleave.setIconResActivied(R.mipmap.leave_img);

        QuickEntryModel application_r_moneyment = new QuickEntryModel();
        application_r_moneyment.setId("3");
        application_r_moneyment.setName("报销");
        application_r_moneyment.setHasChoose(true);
        application_r_moneyment.setIconResActivied(R.mipmap.r_eimbursement);

        QuickEntryModel work_task = new QuickEntryModel();
        work_task.setId("4");
        work_task.setName("任务");
        work_task.setHasChoose(true);
        work_task.setIconResActivied(R.mipmap.application_application_task);

        QuickEntryModel workannouncement = new QuickEntryModel();
        workannouncement.setId("5");
        workannouncement.setName("公告");
        workannouncement.setHasChoose(true);
        workannouncement.setIconResActivied(R.mipmap.com_advert_img);

        QuickEntryModel ckwork = new QuickEntryModel();
        ckwork.setId("6");
        ckwork.setName("考勤");
        ckwork.setHasChoose(true);
        ckwork.setIconResActivied(R.mipmap.application_kaoqing);

        //wagestrip
        QuickEntryModel wagestrip = new QuickEntryModel();
        wagestrip.setId("7");
        wagestrip.setName("工资条");
        wagestrip.setHasChoose(true);
        wagestrip.setIconResActivied(R.mipmap.wagestrip);
        mWorkEntryLists.add(worksubmitreport);
        mWorkEntryLists.add(applicationleave);
        mWorkEntryLists.add(application_r_moneyment);
        mWorkEntryLists.add(work_task);
        mWorkEntryLists.add(workannouncement);
        mWorkEntryLists.add(ckwork);
        mWorkEntryLists.add(wagestrip);

    }

    /**
     * 功能：跳转到目标界面
     */
    private void skipToTarget(int id) {
        // Ids 1 to 3 are those set in pushStoreManagerEntry and open the chart, bill and
        // store-binding screens; any other id does nothing.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (id) {
            case 1:
                intent.setClass(getActivity(), CharActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;
            case 2:
                intent.setClass(getActivity(), BillHomeActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;
            case 3:
                intent.setClass(getActivity(), StoreBindActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right,
                        R.anim.push_out);
                break;
        }
    }

    @Override
    public void OnItemClickListening(int position) {
        // WorkApplicationView positions start at 0 while jumpToTarget ids start at 1, so position
        // 0 opens daily management and position 6 the sub-password screen; position 7 and above
        // match no case.
        jumpToTarget(position + 1);
    }

    @Override
    public void getMessage(VipMessage vipMessage) {
        // isVip is true only when the special VIP has a creation time, its type is not 3 and
        // isOverdue is not 1. isPro applies the same three tests to the product trial in another
        // order, which gives the same result. Both stay local and are only logged. Example: a VIP
        // with a creation time, type 2 and isOverdue 0, plus a trial with no creation time, gives
        // isVip true, isPro false and logs 1.
        boolean isVip = false;
        boolean isPro = false;
        VipMessage.ProductTrialBean productTrial = vipMessage.getProductTrial();

        VipMessage.SpecialUserVipBean specialUserVip = vipMessage.getSpecialUserVip();

        Log.i("qwer", "aa" + specialUserVip.getGmtCreate());

        Log.i("qwer", "getGmtCreate" + specialUserVip.getGmtCreate());
        Log.i("qwer", "getType" + specialUserVip.getType());
        Log.i("qwer", "getIsOverdue" + specialUserVip.getIsOverdue());
        if (specialUserVip.getGmtCreate() == null) {
            isVip = false;
        } else if (specialUserVip.getType() == 3) {
            isVip = false;

        } else if (specialUserVip.getIsOverdue() == 1) {
            isVip = false;

        } else {
            isVip = true;
        }
        // The empty branches leave isPro false.
        if (productTrial.getGmtCreate() == null) {

        } else if (productTrial.getIsOverdue() == 1) {

        } else if (productTrial.getType() == 3) {

        } else {
            isPro = true;
        }
        Log.i("qwer",
                "isVIP==" + isVip + "    isPro" + isPro);

        // True whenever at least one flag is set, so the else branch is reached only when both are
        // false.
        if ((isVip && isPro) || (isVip && !isPro) || (!isVip && isPro)) {
            Log.i("qwer", "1");
        } else if (!isVip && !isPro) {
            Log.i("qwer", "不是vip没有体验版");
            Log.i("qwer", "4");
        }
    }

    public void getVIPMessage() {

        // The null check covers only the request object; user1 comes from onCreateView.
        if (iAiJuLogin != null) {
            iAiJuLogin.getUserVIPMessage(user1.getUser_id(),
                    user1.getVisit_id());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Throws ClassCastException when the host is not a MainActivity.
        mActivity = (MainActivity) activity;

        // Created here, ahead of onCreateView, because onCreateView sends the VIP request through
        // it straight away; this fragment, whose getMessage handles the reply, is passed in.
        iAiJuLogin = new AiJuLogin(getActivity(),
                this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.fragment_all_application, container, false);

        initView(view);
        // Uses mActivity, so it relies on onAttach having run first.
        mActivity.setStatusBarImageRes(R.mipmap.status_bg_4);

        user1 = DataManager.getInstance(getActivity()).getUser();

        // Sent on every view creation; the stored user must be non-null.
        iAiJuLogin.getUserVIPMessage(user1.getUser_id(),
                user1.getVisit_id());

        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * All four toolbar callbacks return false and do nothing else.
     */
    @Override
    public boolean onLeftImageListener() {
        return false;
    }

    @Override
    public boolean onLeftTextListener() {
        return false;
    }

    @Override
    public boolean onRightImageListener() {
        return false;
    }

    @Override
    public boolean onRightTextListener() {
        return false;
    }
}
