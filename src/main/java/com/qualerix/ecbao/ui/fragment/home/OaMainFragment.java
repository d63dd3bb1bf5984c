/*
 * Builds the home screen inside MainActivity, which hosts a store-manager child fragment, a
 * title-bar quick-action popup, a camera scan flow, and a banner plus tip view that reflect the
 * user's VIP and trial status. In onCreateView, the fragment loads the stored user and uploads the
 * push registration id. It then creates an AiJuLogin with itself as the listener and runs
 * initBindListener, which can query the shop list before requesting VIP data, and only then binds
 * the views. getMessage() requests VIP data, and getMessage(VipMessage) turns the response into
 * the isUse flag, the tip state and the probation banner. Scan results and shop-binding results
 * both come back through onActivityResult under separate request codes.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.ChatContactsActivity;
import com.qualerix.dianshangbao.fragment.MessageFragment;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.AnnouncementCreateActivity;
import com.qualerix.dianshangbao.oawork.ApprovalHomeActivity;
import com.qualerix.dianshangbao.oawork.PosttaskActivity;
import com.qualerix.dianshangbao.oawork.dailyManageActivity;
import com.qualerix.dianshangbao.user.model.UserCenter;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.bean.ProductBean;
import com.qualerix.ecbao.bean.PurcharseHouseBean;
import com.qualerix.ecbao.bean.StockTotalBean;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.core.login.IAiJuLogin;
import com.qualerix.ecbao.core.model.ChatSetModel;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.chart.bean.OrderSearchInfoModel;
import com.qualerix.ecbao.ui.activity.newstore.fragment.NewStoreFragment;
import com.qualerix.ecbao.ui.activity.newstorebind.activity.AddStoreActivity;
import com.qualerix.ecbao.ui.activity.vip.VipPurchaseWebActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.home.bean.VipMessage;
import com.qualerix.ecbao.ui.fragment.home.customview.DsbFragmentVipTipView;
import com.qualerix.ecbao.ui.widget.dialog.ProbationLinearlayout;
import com.qualerix.ecbao.ui.widget.dialog.ShopBindLinearlayout;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.uuzuche.lib_zxing.activity.CaptureActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ApiManager;
import unnamed.DensityUtils;
import unnamed.PurchaseOrderView;
import unnamed.ScanResultHandler;
import unnamed.StockPresenter;
import unnamed.StringUtil;
import unnamed.ToastUtil;

/**
 * Acts as its own click listener for the tabs and the new-chat icon, as the VIP-message listener
 * handed to AiJuLogin, and as the handler for the tip view's VIP tap.
 */
public class OaMainFragment extends BaseFragment implements View.OnClickListener, IVipMessageViewListening, DsbFragmentVipTipView.VipOnclickLister {
    /**
     * Request code for CaptureActivity; onActivityResult reads result_type and result_string from
     * the extras returned under this code.
     */
    public static final int REQUEST_CODE = 111;
    public static final int REQUEST_IMAGE = 112;

    /**
     * Sent as the "from" extra when AddStoreActivity is opened from the shop-binding dialog.
     */
    public static final String FROM = OaMainFragment.class.getSimpleName();
    private MainTabSwitchCallback callback;
    public static final String MODEL = "model";

    public MessageFragment messageFragment = null;// 聊天
    /**
     * Created the first time fragmentDeal runs and added to the echo_oa_main container; once
     * non-null, later calls only show it, so it is never added twice.
     */
    public NewStoreFragment dsbhomeFragment = null;// 店铺管家

    public static final int CHART_MODEL = 1;
    public static final int STORE_MODEL = 2;
    private TextView mStoreTab, messageTab;
    private LinearLayout mTabLayout;
    /**
     * Starts as STORE_MODEL and is only changed through setmCurrentModel; initBindListener passes
     * it to fragmentDeal.
     */
    private int mCurrentModel = STORE_MODEL;
    private MainActivity mActivity;
    private ImageView mNewChatIv;
    private ImageView mLoadingTv;
    private ProbationLinearlayout probationLinearlayout;
    private View view;
    User user1;
    private ShopBindLinearlayout shopBindLinearlayout;
    IAiJuLogin iAiJuLogin;
    private DsbFragmentVipTipView tipView;
    private AnimationDrawable titleLoadingAnim;
    private ImageView home_new_chat_iv;
    private boolean isShopPermit = false;

    /**
     * 检测用户 是否 启动 極光推送功能，上传極光推送 registrationid 到 服務器
     */
    private void checkHasUpLoadJPushRegisterId() {
        try {
            // A stored flag records a past successful upload, so once it is set the network call
            // is skipped on every later onCreateView.
            boolean isHasUpLoadJPushId = DataManager.getInstance(getActivity()).getSystemSettingManager().IsHasUpLoadJPushId();
            if (!isHasUpLoadJPushId) {
                String jPushRegisterId = DataManager.getInstance(getActivity()).getSystemSettingManager().getNotifactionId();
                // Without a registration id there is nothing to send, so the method returns and
                // leaves the flag false, and the upload is tried again on a later create.
                if (StringUtil.isBlank(jPushRegisterId)) {
                    return;
                }
                // The request sends the user id from DataManager and the id read from UserCenter;
                // the locally read jPushRegisterId is used only for the blank check above.
                ApiManager.getIns().upLoadJPushRegisterId(String.valueOf(DataManager.getInstance(AijuApplication.getInstance()).getUserID()),
                        UserCenter.getIns().getNotifactionId(), new Callback<String>() {
                            @Override
                            public boolean fail(String s, String msg) {
                                return false;
                            }

                            @Override
                            public void successful(String s, String bodyStr) {
                                // The flag is saved only when the body parses and its "code" is
                                // "0". A failure, an empty body or a parse error leaves it false,
                                // so the upload is retried on a later create.
                                if (!StringUtil.isBlank(bodyStr)) {
                                    try {
                                        JSONObject jsonObject = new JSONObject(bodyStr);
                                        String code = jsonObject.getString("code");
                                        if (code.equals("0")) {
                                            DataManager.getInstance(getActivity()).getSystemSettingManager().setHasUpLoadJPushId(true);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }, String.class);
            }
        } catch (Exception e) {
            // Any exception from the settings lookup or the request setup is printed and
            // swallowed, so a push-registration problem never stops the view from being created.
            e.printStackTrace();
        }
    }

    /**
     * Request code for the camera permission request, despite its name; doNext only acts when the
     * result carries this value.
     */
    private int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 0;

    private void checkPermission() {
        // requestPermissions is the fragment's own method, so the answer arrives in this
        // fragment's onRequestPermissionsResult and then doNext. When CAMERA is already granted,
        // the scanner opens at once.
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            lanchCode();
        }
    }

    private void doNext(int requestCode, int[] grantResults) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // A cancelled permission request returns an empty array, so the length check treats it
            // the same as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                lanchCode();
            } else {
                // the popup may already have been dismissed when the scan item was clicked
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                // Clearing the field makes the next tap on the new-chat icon rebuild the popup
                // instead of toggling a dismissed one.
                popupWindow = null;
            }
        }
    }

    private void fragmentDeal(int model) {
        // The transaction either adds the store fragment on first use or shows the existing
        // instance. commit is asynchronous, so the child may not be attached yet when this method
        // returns.
        FragmentTransaction trans = getChildFragmentManager().beginTransaction();
        if (dsbhomeFragment == null) {
            dsbhomeFragment = NewStoreFragment.newInstance();
            trans.add(R.id.echo_oa_main, dsbhomeFragment);
        } else {
            trans.show(dsbhomeFragment);
        }
        trans.commit();
    }

    private void initView() {
        // Depends on view already being inflated in onCreateView; every field looked up here is
        // null until this method runs.
        mTabLayout = (LinearLayout) view.findViewById(R.id.main_tab_layout);
        mLoadingTv = (ImageView) view.findViewById(R.id.home_loading_icon);
        mNewChatIv = (ImageView) view.findViewById(R.id.home_new_chat_iv);
        // 0.0 配置底部按钮的监听器
        messageTab = (TextView) view.findViewById(R.id.home_message_btn);
        messageTab.setOnClickListener(this);
        mStoreTab = (TextView) view.findViewById(R.id.home_store_manager_btn);
        probationLinearlayout = (ProbationLinearlayout) view.findViewById(R.id.probationLinearlayout);
        shopBindLinearlayout = (ShopBindLinearlayout) view.findViewById(R.id.bind_shop_linearlayout);
        tipView = (DsbFragmentVipTipView) view.findViewById(R.id.tip_view);
        mStoreTab.setOnClickListener(this);
        tipView.setVipOnclickLister(this);
        // 1.0 配置新聊天按钮
        mNewChatIv.setOnClickListener(this);
        // 2.0 选中第一个
        messageTab.setActivated(true);
        mStoreTab.setActivated(false);
        shopBindLinearlayout.setListening(new ShopBindLinearlayout.DialogForShopBind() {
            @Override
            public void goToShopBind() {
                // AddStoreActivity is started under REQUESTCODE; a RESULT_OK reply with data makes
                // onActivityResult request the VIP message again. The dialog is hidden right after
                // the launch.
                Intent intent = new Intent(getContext(), AddStoreActivity.class);
                intent.putExtra("from", FROM);
                startActivityForResult(intent, REQUESTCODE);
                shopBindLinearlayout.setHiden();
            }
        });
    }

    private void lanchCode() {
        // The "type" extra is "1"; the scanned text or a failure code comes back to
        // onActivityResult under REQUEST_CODE.
        Intent intent = new Intent(mActivity, CaptureActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("type", "1");
        intent.putExtras(bundle);
        startActivityForResult(intent, REQUEST_CODE);
    }

    public static OaMainFragment newInstance() {
        OaMainFragment fragment = new OaMainFragment();
        return fragment;
    }

    private void show() {
        // The purchase listener is set again on every call. Its button opens
        // VipPurchaseWebActivity with a "buy" extra of "value".
        probationLinearlayout.setVisibility(View.VISIBLE);
        probationLinearlayout.setListening(new ProbationLinearlayout.DialogSelectListing() {
            @Override
            public void rightNowBuy() {
                Intent intent = new Intent(getActivity(), VipPurchaseWebActivity.class);
                intent.putExtra("buy", "value");
                startActivity(intent);
            }
        });
    }

    private void switchCallBack(int position) {
        if (callback != null) {
            // Does nothing when no callback has been set through setCallback.
            callback.callBack(position);
        }
    }

    /**
     * Caches the quick-action popup between taps; null means title_tag_new has to inflate it
     * again.
     */
    private PopupWindow popupWindow = null;
    /**
     * Horizontal offset for showAsDropDown. When the title layout starts at the left edge, a
     * 360dp-wide screen at density 3 gives 1080 − 510 = 570px. The 160dp popup then ends 10dp
     * short of the right edge.
     */
    private int x = DensityUtils.getDisplaywidthPixels() - DensityUtils.dip2px(170);
    /**
     * Used as a negative y offset, so the popup is raised 4dp over the bottom of the title layout.
     */
    private int y = DensityUtils.dip2px(4);
    /**
     * Request code for AddStoreActivity from the shop-binding dialog, checked in onActivityResult.
     */
    private final int REQUESTCODE = 11;

    private void title_tag_new(List<ChatSetModel> list) {
        // The list is read only when the popup is built. While a cached popup exists, calls just
        // toggle it, so its items stay as they were when it was built.
        if (popupWindow == null) {
            View popupwindow_view = LinearLayout.inflate(mActivity, R.layout.layoutparent, null);
            LinearLayout parent_id = (LinearLayout) popupwindow_view.findViewById(R.id.parent_id);
            for (int i = 0; i < list.size(); i++) {
                View v = LinearLayout.inflate(mActivity, R.layout.searchadapteritem, null);
                TextView com_name = (TextView) v.findViewById(R.id.com_name);
                View line = v.findViewById(R.id.tag_line);
                ImageView tag_tip = (ImageView) v.findViewById(R.id.tag_tip);

                com_name.setText(list.get(i).getTagname());
                tag_tip.setImageResource(list.get(i).getRid());
                v.setTag(list.get(i));
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            // Each row's tag holds its ChatSetModel, so one listener serves every
                            // row. The scan entry is picked out by its exact label and sent
                            // through the permission check; every other entry opens its activity
                            // with type "1".
                            ChatSetModel m = (ChatSetModel) v.getTag();
                            if (m != null) {
                                if (m.getTagname().equals("扫一扫")) {
                                    checkPermission();
                                } else {
                                    Bundle b = new Bundle();
                                    b.putString("type", "1");
                                    BaseActivity.show(mActivity, (Class) m.getActivity(), b);
                                }
                            }
                            // Dismissing the popup and setting it to null after any pick means the
                            // next open rebuilds the rows from a fresh getList.
                            popupWindow.dismiss();
                            popupWindow = null;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });
                // Only the last row hides its separator line, so the list has no trailing divider.
                if (i == list.size() - 1) {
                    line.setVisibility(View.GONE);
                } else {
                    line.setVisibility(View.VISIBLE);
                }
                parent_id.addView(v);
            }
            // Fixed at 160dp wide; the x offset above assumes this width.
            popupWindow = new PopupWindow(popupwindow_view,
                    DensityUtils.dip2px(160), ViewGroup.LayoutParams.WRAP_CONTENT);
            //设置背景
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.touming));
            // Focusable together with outside-touchable lets a tap outside the popup dismiss it,
            // and the dismiss listener then resets the dim.
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
            popupWindow.showAsDropDown(view.findViewById(R.id.titlelayout),
                    x, -y);

            WindowManager.LayoutParams lp =
                    getActivity().getWindow().getAttributes();

            // Sets the host window's alpha to 0.7 to dim the screen behind the popup. Every
            // dismiss path puts it back to 1.
            lp.alpha = 0.7f;

            getActivity().getWindow().setAttributes(lp);

            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                @Override
                public void onDismiss() {
                    // Runs on every dismissal, including item picks and outside taps, so the
                    // window is never left dimmed.
                    WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

                    lp.alpha = 1f;

                    getActivity().getWindow().setAttributes(lp);

                }
            });

            popupWindow.setTouchInterceptor(new View.OnTouchListener() {

                @Override

                public boolean onTouch(View v, MotionEvent event) {

                    // An ACTION_OUTSIDE touch restores the alpha and dismisses the popup, and
                    // returning true consumes it. Every other event returns false, so the popup's
                    // own rows still get their clicks.
                    if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {

                        if (popupWindow.isShowing()) {

                            WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

                            lp.alpha = 1f;

                            getActivity().getWindow().setAttributes(lp);

                            popupWindow.dismiss();

                        }

                        return true;

                    }

                    return false;

                }

            });
            popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
            popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        } else {
            // With a cached popup, the icon works as a toggle: close it and restore the alpha if
            // showing, otherwise dim again and show it at the same offsets.
            if (popupWindow.isShowing()) {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
                popupWindow.dismiss();
            } else {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();

                lp.alpha = 0.7f;

                getActivity().getWindow().setAttributes(lp);
                popupWindow.showAsDropDown(view.findViewById(R.id.titlelayout),
                        x, -y);

            }
        }
    }

    public MainTabSwitchCallback getCallback() {
        return callback;
    }

    public List<ChatSetModel> getList() {
        // Order here is the order of the popup rows. The "扫一扫" label must match the literal
        // checked in the row click handler, or the scanner would be opened without the permission
        // check.
        List<ChatSetModel> list = new ArrayList<ChatSetModel>();
        ChatSetModel model0 = new ChatSetModel();
        model0.setTagname("发起聊天");
        model0.setActivity(ChatContactsActivity.class);
        model0.setRid(R.drawable.begin_chart_icon);
        list.add(model0);

        ChatSetModel model1 = new ChatSetModel();
        model1.setTagname("工作汇报");
        model1.setActivity(dailyManageActivity.class);
        model1.setRid(R.drawable.work_report_icon);
        list.add(model1);

        ChatSetModel model2 = new ChatSetModel();
        model2.setTagname("发起审批");
        model2.setActivity(ApprovalHomeActivity.class);
        model2.setRid(R.drawable.begin_apprval_icon);
        list.add(model2);

        ChatSetModel model3 = new ChatSetModel();
        model3.setTagname("新建任务");
        model3.setActivity(PosttaskActivity.class);
        model3.setRid(R.drawable.begin_new_task_icon);
        list.add(model3);

        ChatSetModel model4 = new ChatSetModel();
        model4.setTagname("扫一扫");
        model4.setActivity(CaptureActivity.class);
        model4.setRid(R.drawable.scan_img);
        list.add(model4);

        // 判断role是不是管理员
        if (user1.isAdmin()) {
            ChatSetModel model5 = new ChatSetModel();
            model5.setTagname("发公告");
            model5.setActivity(AnnouncementCreateActivity.class);
            model5.setRid(R.drawable.send_ad);
            list.add(model5);
        }
        return list;
    }

    public void getMessage() {
        // AiJuLogin was built with this fragment as its listener, and getMessage(VipMessage) is
        // this fragment's method that takes the VipMessage data.
        iAiJuLogin.getUserVIPMessage(user1.getUser_id(), user1.getVisit_id());
    }

    @Override
    public void getMessage(VipMessage vipMessage) {
        // Each record counts as active only when it has a creation time, its type is not 3 and
        // IsOverdue is not 1. The four branches below cover every combination of the two flags.
        VipMessage.ProductTrialBean productTrial = vipMessage.getProductTrial();


        VipMessage.SpecialUserVipBean specialUserVip = vipMessage.getSpecialUserVip();


        boolean isProductTrialNotExpire;//体验版未过期
        boolean isSpecialVip;//是不是vip
        isSpecialVip = (specialUserVip.getGmtCreate() != null && specialUserVip.getType() != 3 && specialUserVip.getIsOverdue() != 1);//是vip
        isProductTrialNotExpire = (productTrial.getGmtCreate() != null && productTrial.getIsOverdue() != 1 && productTrial.getType() != 3);
        boolean isPerm;//是否是管理员
        isPerm = user1.isAdmin();
        boolean showTodayByDialog = mActivity.isShowTodayByDialog();
        // The banner is hidden first, so it stays hidden unless one of the branches below calls
        // show().
        probationLinearlayout.setVisibility(View.GONE);
        if (isSpecialVip && isProductTrialNotExpire) {
            //是vip和体验版
            isUse = true;
            tipView.setGone();
            int trailDayCount = productTrial.getRemainDay();//体验版剩余天数
            int trailType = productTrial.getType();//体验版类型
            int vipDayCount = specialUserVip.getRemainDay();//特殊vip剩余天数
            int vipType = specialUserVip.getType();//特殊vip类型
            // When both records have the same type, the VIP's remaining days decide. For example,
            // type 1 on both with 2 days left shows the banner with "2" and type 1, while 10 days
            // left hides the dialog.
            if (productTrial.getType() == specialUserVip.getType()
                    && specialUserVip.getRemainDay() > 0 && specialUserVip.getRemainDay() <= 3) {//类型相同，距离到期时间三天内
                if (isPerm) {//是管理员账号
                    probationLinearlayout.setShowType(ProbationLinearlayout.DialogType.HAVEPROBATION_ADMIN, vipDayCount + "", vipType);
                    show();
                } else {//不是管理员账号
                    probationLinearlayout.setShowType(ProbationLinearlayout.DialogType.HAVEPROBATION_PERSONNEL, vipDayCount + "", vipType);
                    show();
                }
            } else if (productTrial.getType() == specialUserVip.getType() && specialUserVip.getRemainDay() > 3) {
                probationLinearlayout.hideDialog();
            } else if (isPerm && showTodayByDialog && !tipView.isVisible()) {//是管理员账号
                probationLinearlayout.setShowType(ProbationLinearlayout.DialogType.HAVEPROBATION_ADMIN, trailDayCount + "", trailType);
                show();
            } else if (!isPerm && showTodayByDialog && !tipView.isVisible()) {//不是管理员账号
                probationLinearlayout.setShowType(ProbationLinearlayout.DialogType.HAVEPROBATION_PERSONNEL, trailDayCount + "", trailType);
                show();
            }
        } else if (isSpecialVip && !isProductTrialNotExpire) {//只有特殊vip
            isUse = true;
            tipView.setGone();
            int trailDay = specialUserVip.getRemainDay();
            // With only the VIP active, the banner appears only when 1 to 3 days remain and
            // today's dialog is allowed.
            if (isPerm && trailDay <= 3 && trailDay > 0 && showTodayByDialog && !tipView.isVisible()) {//是管理员账号
                probationLinearlayout.setShowType(ProbationLinearlayout.DialogType.HAVEPROBATION_ADMIN, specialUserVip.getRemainDay() + "", specialUserVip.getType());
                show();
            } else if (!isPerm && specialUserVip.getRemainDay() <= 3 && specialUserVip.getRemainDay() > 0 && showTodayByDialog && !tipView.isVisible()) {//不是管理员账号
                probationLinearlayout.setShowType(ProbationLinearlayout.DialogType.HAVEPROBATION_PERSONNEL, specialUserVip.getRemainDay() + "", specialUserVip.getType());
                show();
            }
        } else if (!isSpecialVip && isProductTrialNotExpire) {//只有体验版
            // The trial's days are checked against an upper limit of 3 with no lower bound, so 0
            // remaining days also shows the banner.
            int trailDayCount = productTrial.getRemainDay();//体验版剩余天数
            int trailType = productTrial.getType();//体验版类型
            if (specialUserVip != null && specialUserVip.getType() == 3 && productTrial.getIsOverdue() == 1) {//没权限
                Log.i("qwer", "type3");
                tipView.setTip(3);
                isUse = false;
            } else {
                tipView.setGone();
                Log.i("Gone", tipView.isVisible() + "");
                Log.i("Gone", (isPerm && showTodayByDialog && !tipView.isVisible()) + "");
                if (isPerm && showTodayByDialog && !tipView.isVisible() && trailDayCount <= 3) {//是管理员账号
                    probationLinearlayout.setShowType(ProbationLinearlayout.DialogType.HAVEPROBATION_ADMIN, trailDayCount + "", trailType);
                    show();
                }
                if (!isPerm && showTodayByDialog && !tipView.isVisible() && trailDayCount <= 3) {//不是管理员账号

                    probationLinearlayout.setShowType(ProbationLinearlayout.DialogType.HAVEPROBATION_PERSONNEL, trailDayCount + "", trailType);
                    show();
                }
                // With only the trial active, the app stays usable in this path.
                isUse = true;
            }
        } else if (!isSpecialVip && !isProductTrialNotExpire) {//没权限
            Log.i("qwer", "不是vip没有体验版");
            // With neither active, isUse becomes false in every sub-branch, and admin and
            // non-admin get the same tip. A VIP of type 3 gives tip 3, and having no records at
            // all gives tip 3.
            if (specialUserVip != null && specialUserVip.getType() == 3) {
                if (isPerm) {//是管理员账号
                    isUse = false;
                    tipView.setTip(3);
                } else {//不是管理员账号
                    isUse = false;
                    tipView.setTip(3);
                }
            } else if (specialUserVip.getGmtCreate() == null && productTrial.getGmtCreate() == null) {
                if (isPerm) {//是管理员账号
                    isUse = false;
                    tipView.setTip(3);
                } else {//不是管理员账号
                    isUse = false;
                    tipView.setTip(3);
                }
            } else if (isPerm) {//是管理员账号
                isUse = false;
                Log.i("qwer", "管理员");
                // Otherwise the tip takes the trial's type if a trial record exists, then the
                // VIP's type, and falls back to 3.
                if (productTrial.getGmtCreate() != null) {
                    tipView.setTip(productTrial.getType());
                } else {
                    if (specialUserVip.getGmtCreate() != null) {
                        tipView.setTip(specialUserVip.getType());
                    } else {
                        tipView.setTip(3);
                    }
                }
            } else if (!isPerm) {//不是管理员账号
                isUse = false;
                Log.i("qwer", "员工");
                if (productTrial.getGmtCreate() != null) {
                    tipView.setTip(productTrial.getType());
                } else {
                    if (specialUserVip.getGmtCreate() != null) {
                        tipView.setTip(specialUserVip.getType());
                    } else {
                        tipView.setTip(3);
                    }
                }
            }
        }
    }

    /**
     * Starts as true and is changed only by getMessage(VipMessage); getisUse exposes it.
     */
    boolean isUse = true;//是否可以使用应用

    public boolean getisUse() {
        return isUse;
    }

    public int getmCurrentModel() {
        return mCurrentModel;
    }

    StockPresenter stockPresenter;

    void initBindListener() {
        if (user1 != null) {
            // A non-admin with none of the listed permission codes goes straight to the VIP
            // request and skips the shop check.
            if (!user1.isAdmin() && !user1.isHasPermit("109")
                    && !user1.isHasPermit("24")
                    && !user1.isHasPermit("142")
                    && !user1.isHasPermit("147")
                    && !user1.isHasPermit("7")
                    && !user1.isHasPermit("8")
                    && !user1.isHasPermit("500")
                    ) {
                getMessage();
            } else {
                // On the first-ever entry, the shop list is fetched first. getWarehouseList then
                // starts the VIP request, while getWareNoData only shows the shop-binding dialog,
                // and that VIP request waits until a binding succeeds.
                if (AijuApplication.getInstance().isFirstEntryForever()) {
                    stockPresenter = new StockPresenter(new PurchaseOrderView() {
                        @Override
                        public void getStockList(StockTotalBean dataList) {

                        }

                        @Override
                        public void getSearchProList(List<ProductBean> mproList) {

                        }

                        @Override
                        public void getSupplierList(List<OrderSearchInfoModel> list) {

                        }

                        @Override
                        public void getWarehouseList(List<OrderSearchInfoModel> dataList) {
                            getMessage();
                        }

                        @Override
                        public void getPurcharseOrderRet(String status) {

                        }

                        @Override
                        public void getPurchaseOrder(PurcharseHouseBean data) {

                        }

                        @Override
                        public void getWareNoData() {
                            shopBindLinearlayout.setVisibility(View.VISIBLE);
                        }
                    });
                    // The visit id is passed before the user id.
                    stockPresenter.getShopList(user1.getVisit_id(), user1.getUser_id());
                } else {
                    getMessage();
                }
            }
        }
        // Runs even when user1 is null, so the store fragment is always attached.
        fragmentDeal(mCurrentModel);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a MainActivity, otherwise this cast throws. onCreateView and lanchCode
        // use mActivity.
        mActivity = (MainActivity) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        mActivity.setStatusBarImageRes(R.mipmap.status_bar_bg);
        view = inflater.inflate(R.layout.fragment_main, container, false);
        // Order matters. user1 must be loaded before initBindListener reads it, and iAiJuLogin
        // must exist before getMessage() can be called. initView runs last, so the shop-binding
        // listener is only attached after that.
        user1 = DataManager.getInstance(getActivity()).getUser();
        checkHasUpLoadJPushRegisterId();
        iAiJuLogin = new AiJuLogin(getActivity(), this);
        initBindListener();
        initView();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE) {
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    // result_type 1 carries decoded text for ScanResultHandler, and 2 means
                    // decoding failed. Any other value, or missing extras, is ignored.
                    if (bundle.getInt("result_type") == 1) {
                        String resultString = bundle.getString("result_string");
                        new ScanResultHandler(mActivity).scanDeal(0, resultString);
                    } else if (bundle.getInt("result_type") == 2) {
                        Toast.makeText(getActivity(), "解析失败", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (requestCode == REQUESTCODE) {
            // -1 is Activity.RESULT_OK. After a successful binding, the VIP message is requested
            // again so the tip and banner update.
            if (resultCode == -1) {
                if (data != null) {
                    getMessage();
                }
            }


        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both tabs call fragmentDeal, which adds or shows the single store fragment.
            case R.id.home_message_btn:
                // 系统消息
                fragmentDeal(CHART_MODEL);
                break;
            case R.id.home_store_manager_btn:
                // 店铺管理家
                fragmentDeal(STORE_MODEL);
                break;
            case R.id.home_new_chat_iv:
                // 新聊天
                if (!probationLinearlayout.isShown()) {
                    title_tag_new(getList());
                }
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    public void setCallback(MainTabSwitchCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void setmCurrentModel(int mCurrentModel) {
        this.mCurrentModel = mCurrentModel;

    }

    public boolean isLoading() {
        // True only after startBarLoading has created the animation and while it is still running.
        return titleLoadingAnim != null && titleLoadingAnim.isRunning();
    }

    public void startBarLoading() {
        // The animation drawable is created once, from the loading icon's background, on first
        // use. This needs initView to have bound mLoadingTv, and the resource must be an
        // AnimationDrawable for the cast to work.
        if (titleLoadingAnim == null) {
            mLoadingTv.setBackgroundResource(R.drawable.logo_loading_progress_white);
            titleLoadingAnim = (AnimationDrawable) mLoadingTv.getBackground();
        }
        // Starting again while running is skipped, so repeated calls keep a single animation
        // going.
        if (!titleLoadingAnim.isRunning()) {
            titleLoadingAnim.start();
            mLoadingTv.setVisibility(View.VISIBLE);
        }
    }

    public void stopBarLoading() {
        if (isLoading()) {
            titleLoadingAnim.stop();
        }
        // The icon is hidden even if no animation was ever started.
        mLoadingTv.setVisibility(View.GONE);
    }


    @Override
    public void onClickVipRelListening() {
        // Reads the current user from DataManager instead of the cached user1. Admins go to the
        // purchase page, and everyone else gets a toast asking them to contact an admin.
        boolean isPermiss = DataManager.getInstance(getActivity()).getUser().isAdmin();
        if (isPermiss) {
            Intent intent2 = new Intent(getActivity(), VipPurchaseWebActivity.class);
            intent2.putExtra("buy", "value");
            startActivity(intent2);
        } else {
            ToastUtil.show("请联系管理员购买");
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The permission result is passed to doNext, which checks the request code and then opens
        // the scanner or clears the popup.
        doNext(requestCode, grantResults);
    }


    public boolean isShowProbationLinearlayout() {
        // isShown is true only when the banner and all its ancestors are visible and attached.
        return probationLinearlayout.isShown();
    }

    /**
     * Receives a position from switchCallBack; it is set through setCallback.
     */
    public interface MainTabSwitchCallback {
        public void callBack(int position);
    }

}
