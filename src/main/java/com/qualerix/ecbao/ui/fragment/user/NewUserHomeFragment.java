/*
 * Builds the "me" tab: it shows the stored user's logo and name in a header and, below it, groups
 * of setting rows whose content depends on whether that user is an admin. In onCreateView the root
 * is kept in a field, initView wires the header and calls initTitle and then initData, and the
 * cached user is read before AiJuLogin is created with this fragment as its listener and the
 * membership request is sent. getMessage receives that membership data; it may show a badge and
 * swap the admin rows for a shorter list. Every row click goes through the numeric codes of
 * jumpActivity, and onResume rebuilds the rows from stored data.
 */
package com.qualerix.ecbao.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.chat.manage.SmackManager;
import com.qualerix.dianshangbao.chat.manage.UserInfoDAO;
import com.qualerix.dianshangbao.mine.MyUserInfomationActivity;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.core.login.AiJuLogin;
import com.qualerix.ecbao.core.login.IAiJuLogin;
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.NewAboutUsActivity;
import com.qualerix.ecbao.ui.activity.user.CompanyManagerActivity;
import com.qualerix.ecbao.ui.activity.user.InviteFriendsActivity;
import com.qualerix.ecbao.ui.activity.user.MoreSettingActivity;
import com.qualerix.ecbao.ui.activity.user.SettingActivity;
import com.qualerix.ecbao.ui.activity.user.StoreSettingActivity;
import com.qualerix.ecbao.ui.activity.user.SuggestionActivity;
import com.qualerix.ecbao.ui.activity.user.VersionExplainActivity;
import com.qualerix.ecbao.ui.activity.vip.VipPurchaseWebActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.fragment.home.IVipMessageViewListening;
import com.qualerix.ecbao.ui.fragment.home.bean.VipMessage;
import com.qualerix.weidiget.HeadImgWeight;
import com.qualerix.weidiget.layout.SettingGroup;
import com.qualerix.weidiget.layout.SettingGroupView;
import com.qualerix.weidiget.layout.SettingItem;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.UserApi3;

public class NewUserHomeFragment extends BaseFragment implements IVipMessageViewListening {
    /**
     * Inflated root, stored before initView so that initTitle can look up the title-bar views
     * through it.
     */
    private View view;
    private LinearLayout user_info;
    private HeadImgWeight com_logo;
    private TextView true_name;
    private TextView com_name;
    private TextView user_vip_more;
    /**
     * Container for the setting groups; it is cleared and refilled each time the row list is
     * rebuilt.
     */
    private LinearLayout user_contain;

    //右侧按钮
    protected RelativeLayout right_deal;
    protected ImageView search_img;//搜索
    protected ImageView chat_set; //聊天
    protected ImageView title_set; //设置

    //左侧按钮
    protected TextView company_text;
    private HeadImgWeight iv_user_icon;
    protected ImageView back_img; //回退
    protected TextView title_text;

    /**
     * Host activity, set in onAttach and used only to change the status bar image.
     */
    private MainActivity mActivity;
    /**
     * User snapshot read in onCreateView; getVIPMessage111 and getMessage rely on it being
     * non-null, whereas initData reads its own fresh copy.
     */
    User user;
    /**
     * Created in onCreateView with this fragment passed in, so the membership result can come back
     * through getMessage.
     */
    IAiJuLogin iAiJuLogin;
    private ImageView manage_tip;
    /**
     * Membership badge; it starts hidden and only getMessage makes it visible.
     */
    private ImageView vip_img;

    /**
     * 请求个人数据
     */
    private void RequestData() {
        // The stored user must exist, because getUser().getPhone() is dereferenced immediately;
        // appending "" turns a null phone into the text "null".
        UserApi3.getIns().loginWithOutPwd(DataManager.getInstance(AijuApplication.getInstance()).getUser().getPhone() + "", new Callback<String>() {

            @Override
            public boolean fail(String tag, String error) {
                return false;
            }

            @Override
            public void successful(String tag, String json) {
                LogUtil.w("http_post", json);
                if (!TextUtils.isEmpty(json)) {
                    LogUtil.w("http_post", json);
                    try {
                        JSONObject basejo = new JSONObject(json);
                        // Only a response whose code is "10010" is used; any other code leaves
                        // stored data and the screen unchanged.
                        if (basejo.getString("code").equals("10010")) {
                            // "data" holds JSON as a string, so it is parsed a second time, and
                            // its "result" text is then mapped to a User by Gson.
                            JSONObject datajo = new JSONObject(basejo.getString("data"));
                            String result = datajo.getString("result");

                            Gson gson = new Gson();
                            User user = gson.fromJson(result, User.class);
                            if (user != null) {
                                UserInfoDAO.saveUser(user);
                                //保存用户信息
                                User user_local = DataManager.getInstance(AijuApplication.getInstance()).getUser();
                                user_local.setPic(user.getPic());
                                user_local.setName(user.getName());
                                user_local.setBirthday(user.getBirthday());
                                user_local.setEmail(user.getEmail());
                                DataManager.getInstance(AijuApplication.getInstance()).setUser(user_local);
                                // Redraws the header and rows from the user that was just saved.
                                initData();
                            }
                        }
                    } catch (Exception e) {
                        // A malformed body or a missing key only prints the trace and leaves the
                        // screen as it was.
                        e.printStackTrace();
                    }
                }
            }
        }, String.class);
    }


    /**
     * Builds the full admin list: the first group holds membership, store management and company
     * management, and the second holds invite and settings. Each click position maps to a
     * jumpActivity code, so the switches must change together with the order of the items.
     */
    private void adminView(ViewGroup viewGroup) {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(R.mipmap.vipuser_set, "会员服务", "开通会员服务享受更多功能", R.mipmap.turn_right_chart));
        items.add(new SettingItem(R.mipmap.shop_manage_img, "店铺管理", R.mipmap.turn_right_chart));
        items.add(new SettingItem(R.mipmap.company_manage_img, "公司管理", R.mipmap.turn_right_chart));
        // The empty title means the group is drawn without a heading text.
        SettingGroup group1 = new SettingGroup("", items);
        viewGroup.addView(new SettingGroupView(getActivity(), group1, new SettingGroupView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                switch (position) {
                    case 0:
                        jumpActivity(1);
                        break;
                    case 1:
                        jumpActivity(2);
                        break;
                    case 2:
                        jumpActivity(3);
                        break;
                }

            }
        }));
        List<SettingItem> items2 = new ArrayList<>();
        items2.add(new SettingItem(R.mipmap.invite_friend_img, "推荐给好友", R.mipmap.turn_right_chart));
        // In the admin lists this "settings" row opens code 5, MoreSettingActivity, while the
        // plain-user list sends its settings row to code 8.
        items2.add(new SettingItem(R.mipmap.invite_friend_imgs, "设置", R.mipmap.turn_right_chart));
        SettingGroup group2 = new SettingGroup("", items2);
        viewGroup.addView(new SettingGroupView(getActivity(), group2, new SettingGroupView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                switch (position) {
                    case 0:
                        jumpActivity(4);
                        break;
                    case 1:
                        jumpActivity(5);
                        break;

                }

            }
        }));

    }

    /**
     * Same as adminView but without the store-management row, so company management moves to
     * position 1 and still maps to code 3. getMessage uses this list when the admin has no active
     * membership.
     */
    private void adminView1(ViewGroup viewGroup) {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(R.mipmap.vipuser_set, "会员服务", "开通会员服务享受更多功能", R.mipmap.turn_right_chart));
        items.add(new SettingItem(R.mipmap.company_manage_img, "公司管理", R.mipmap.turn_right_chart));
        SettingGroup group1 = new SettingGroup("", items);
        viewGroup.addView(new SettingGroupView(getActivity(), group1, new SettingGroupView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                switch (position) {
                    case 0:
                        jumpActivity(1);
                        break;
                    case 1:
                        jumpActivity(3);
                        break;
                }

            }
        }));
        List<SettingItem> items2 = new ArrayList<>();
        items2.add(new SettingItem(R.mipmap.invite_friend_img, "推荐给好友", R.mipmap.turn_right_chart));
        items2.add(new SettingItem(R.mipmap.invite_friend_imgs, "设置", R.mipmap.turn_right_chart));
        SettingGroup group2 = new SettingGroup("", items2);
        viewGroup.addView(new SettingGroupView(getActivity(), group2, new SettingGroupView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                switch (position) {
                    case 0:
                        jumpActivity(4);
                        break;
                    case 1:
                        jumpActivity(5);
                        break;

                }

            }
        }));
    }

    /**
     * Plain-user list with three groups: invite, settings, and then feedback, about us and version
     * notes. In the last group position 1 maps to code 9 and position 2 to code 7, so the codes do
     * not follow the row order.
     */
    private void commonView(ViewGroup viewgroup) {
        List<SettingItem> items = new ArrayList<>();
        items.add(new SettingItem(R.mipmap.invite_friend_img, "推荐好友", R.mipmap.turn_right_chart));
        SettingGroup group1 = new SettingGroup("", items);
        viewgroup.addView(new SettingGroupView(getActivity(), group1, new SettingGroupView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                switch (position) {
                    case 0:
                        jumpActivity(4);
                        break;
                }

            }
        }));
        List<SettingItem> items2 = new ArrayList<>();
        items2.add(new SettingItem(R.mipmap.invite_friend_imgs, "设置", R.mipmap.turn_right_chart));
        SettingGroup group2 = new SettingGroup("", items2);
        viewgroup.addView(new SettingGroupView(getActivity(), group2, new SettingGroupView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                switch (position) {
                    case 0:
                        jumpActivity(8);
                        break;
                }

            }
        }));
        List<SettingItem> items3 = new ArrayList<>();
        items3.add(new SettingItem(R.mipmap.feedback_imgs, "意见反馈", R.mipmap.turn_right_chart));
        items3.add(new SettingItem(R.mipmap.new_about_us, "关于我们", R.mipmap.turn_right_chart));
        items3.add(new SettingItem(R.mipmap.version_tip_imgs, "版本说明", R.mipmap.turn_right_chart));
        SettingGroup group3 = new SettingGroup("", items3);
        viewgroup.addView(new SettingGroupView(getActivity(), group3, new SettingGroupView.OnBannerClickListener() {
            @Override
            public void onBannerClick(int position) {
                switch (position) {
                    case 0:
                        jumpActivity(6);
                        break;
                    case 1:
                        jumpActivity(9);
                        break;
                    case 2:
                        jumpActivity(7);
                        break;
                }

            }
        }));
    }

    /**
     * Must run after the view field is set, because initTitle reads that field rather than this
     * parameter.
     */
    private void initView(View view) {

        user_info = (LinearLayout) view.findViewById(R.id.user_info);
        user_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the header opens the personal information screen.
                jumpActivity(0);
            }
        });
        com_logo = (HeadImgWeight) view.findViewById(R.id.com_logo);
        vip_img = (ImageView) view.findViewById(R.id.vip_img);
        // The badge stays hidden until getMessage decides to show it; for non-admins it never
        // appears.
        vip_img.setVisibility(View.GONE);

        true_name = (TextView) view.findViewById(R.id.true_name);
        manage_tip = (ImageView) view.findViewById(R.id.manage_tip);
        // Hidden here and hidden again for non-admins in initData; nothing in this class ever
        // shows it.
        manage_tip.setVisibility(View.GONE);
        com_name = (TextView) view.findViewById(R.id.com_name);
        user_contain = (LinearLayout) view.findViewById(R.id.user_contain);
        initTitle();
        initData();
    }

    /**
     * 跳转setActivity
     *
     * @param id 0->个人信息 1->会员服务 2->店铺管理 3->公司管理 4->推荐好友 5->更多设置 6->意见反馈 7->版本说明 8->设置 9->关于我们
     */
    private void jumpActivity(int id) {
        // The bundle is filled only for code 7; every other code starts its screen with an empty
        // intent.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Each case opens its screen and then applies the same slide-in-from-right and push-out
        // animation pair; an id outside 0 to 9 does nothing.
        switch (id) {
            case 0:
                intent.setClass(getActivity(), MyUserInfomationActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 1:
                intent.setClass(getActivity(), VipPurchaseWebActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 2:
                // Store management first passes the stored IM number to SmackManager.getRoomsById
                // and only then opens the store settings screen.
                String ImNo = DataManager.getInstance(AijuApplication.getInstance()).getImNo();
                SmackManager.getInstance().getRoomsById(ImNo);
                intent.setClass(getActivity(), StoreSettingActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 3:
                intent.setClass(getActivity(), CompanyManagerActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 4:
                intent.setClass(getActivity(), InviteFriendsActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 5:
                intent.setClass(getActivity(), MoreSettingActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 6:
                intent.setClass(getActivity(), SuggestionActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 7:
                // The version-notes screen gets a page bundled in the app assets and its title
                // through the "url" and "title" extras.
                bundle.putString("url", "file:///android_asset/images/app_instr.html");
                bundle.putString("title", "版本说明");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), VersionExplainActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 8:
                intent.setClass(getActivity(), SettingActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case 9:
                intent.setClass(getActivity(), NewAboutUsActivity.class);
                this.startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
        }

    }

    /**
     * No arguments bundle is set; all data comes from DataManager at view creation.
     */
    public static NewUserHomeFragment newInstance() {
        NewUserHomeFragment fragment = new NewUserHomeFragment();
        return fragment;
    }

    /**
     * Membership callback. An entry counts as active when its creation time is set, its type is
     * not 3 and it is not marked overdue (1). For example, an admin whose special entry has a
     * creation time, type 3 and isOverdue 0 is not active, but the type-3 clause still shows the
     * vip_new_icon badge; if the trial is also inactive, the rows are rebuilt without store
     * management.
     */
    @Override
    public void getMessage(VipMessage vipMessage) {
        boolean productTrialStor = false, specialVipStor = false, admins = false;
        VipMessage.ProductTrialBean productTrial = vipMessage.getProductTrial();
        VipMessage.SpecialUserVipBean specialUserVip = vipMessage.getSpecialUserVip();
        // Both beans must be non-null, since they are dereferenced here and below without checks.
        Log.i("qwer", "aa" + specialUserVip.getGmtCreate());
        if (specialUserVip.getGmtCreate() != null && specialUserVip.getType() != 3 && specialUserVip.getIsOverdue() != 1) {
            specialVipStor = true;
        }
        if (productTrial.getGmtCreate() != null && productTrial.getIsOverdue() != 1 && productTrial.getType() != 3) {
            productTrialStor = true;
        }
        // Uses the snapshot taken in onCreateView, not the copy that initData reloads.
        if (user.isAdmin()) {
            admins = true;
        }
        // The special-user entry takes priority: when it qualifies, the trial is not checked for
        // the badge.
        if (admins) {
            if (specialVipStor || (specialUserVip.getGmtCreate() != null && specialUserVip.getType() == 3)) {
                vip_img.setVisibility(View.VISIBLE);
                vip_img.setImageResource(R.mipmap.vip_new_icon);
            } else if (productTrialStor || (productTrial.getGmtCreate() != null && productTrial.getType() == 3)) {
                vip_img.setVisibility(View.VISIBLE);
                vip_img.setImageResource(R.mipmap.vip_new_icon_default);
            }
        }
        Log.i("adminasdfds", admins + "");
        // Only admins with neither entry active get the shorter list; an active entry leaves the
        // full list from initData in place.
        if (!productTrialStor && !specialVipStor && admins) {
            user_contain.removeAllViews();
            adminView1(user_contain);
        }
    }

    /**
     * Sends the membership request only when the login helper exists, using the cached user's id
     * and visit id; the answer arrives in getMessage.
     */
    public void getVIPMessage111() {
        if (iAiJuLogin != null) {
            iAiJuLogin.getUserVIPMessage(user.getUser_id(), user.getVisit_id());
        }
    }

    /**
     * 初始化数据
     */
    public void initData() {
        //首先从数据库中获取数据
        User userDao = DataManager.getInstance(AijuApplication.getInstance()).getUser();
        // Logs the whole stored user as JSON for debugging.
        Gson g=new Gson();
        LogUtil.w("us", g.toJson(userDao));
        // With no stored user the header and rows keep whatever they showed before.
        if (userDao != null) {
            // The logo and name go to the header image, and the name fills both text fields.
            com_logo.setData(userDao.getLogo(), userDao.getName(), 60, 60);
            true_name.setText(userDao.getName());
            com_name.setText(userDao.getName());
            if (userDao.isAdmin()) {
                //管理
                user_contain.removeAllViews();
                adminView(user_contain);
            } else {
                manage_tip.setVisibility(View.GONE);

                user_contain.removeAllViews();
                commonView(user_contain);
            }
        }


    }

    /**
     * Sets up the shared title bar for this tab: the back button, small avatar, company text,
     * right-side buttons and title settings icon are hidden, and only the title text is shown.
     */
    protected void initTitle() {
        back_img = (ImageView) view.findViewById(R.id.back_img);
        back_img.setVisibility(View.GONE);
        iv_user_icon = (HeadImgWeight) view.findViewById(R.id.iv_user_icon);
        iv_user_icon.setVisibility(View.GONE);
        company_text = (TextView) view.findViewById(R.id.company_text);
        company_text.setVisibility(View.GONE);
        // This text is set on a view that was hidden on the line above, so it never appears.
        company_text.setText("assasss");
        right_deal = (RelativeLayout) view.findViewById(R.id.right_deal);
        right_deal.setVisibility(View.GONE);

        title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setVisibility(View.VISIBLE);
        title_text.setText("我");
        title_set = (ImageView) view.findViewById(R.id.title_set);
        title_set.setVisibility(View.GONE);
        // The search and chat icons are looked up but keep the visibility given by the layout.
        search_img = (ImageView) view.findViewById(R.id.search_img);

        chat_set = (ImageView) view.findViewById(R.id.chat_set);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast makes the fragment usable only inside MainActivity; any other host throws
        // ClassCastException here.
        mActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the attach flag has no effect, so the inflated view is returned without
        // being added to any parent.
        View view = inflater.inflate(R.layout.new_fragment_user_home, null, true);
        this.view = view;
        initView(view);
        // Calls the host's own status bar hook; mActivity is only set once onAttach has run.
        mActivity.setStatusBarImageRes(R.mipmap.status_bar_bg);
        // Must come before getVIPMessage111, which reads user's id and visit id.
        user = DataManager.getInstance(getActivity()).getUser();
        iAiJuLogin = new AiJuLogin(getActivity(), this);

        // Sent on each view creation; the badge and row choice arrive later through getMessage.
        getVIPMessage111();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the rows from the stored user on every resume, which brings back the full admin
        // list even after getMessage had switched it to the shorter one.
        initData();
    }
}
