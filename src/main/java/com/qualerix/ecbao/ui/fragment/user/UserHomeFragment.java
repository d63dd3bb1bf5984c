/*
 * Shows the signed-in user's "me" page: avatar, name, VIP badge and a menu of rows that each open
 * another activity. onCreateView binds the views through initView, which first draws from the user
 * cached in DataManager and then asks the server for a fresh copy with a password-less login by
 * phone. The server's reply is merged into the cached user and initData redraws. onResume redraws
 * from the cache each time the fragment comes back. Which rows show depends on the user's nature,
 * visit id, permit list and VIP value, and the host activity must be a MainActivity.
 */
package com.qualerix.ecbao.ui.fragment.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.ecbao.ui.activity.OldMainActivity;
import com.qualerix.ecbao.ui.activity.joincompany.activity.JoinCompanyActivity;
import com.qualerix.ecbao.ui.activity.user.CompanyManagerActivity;
import com.qualerix.ecbao.ui.activity.user.InviteFriendsActivity;
import com.qualerix.ecbao.ui.activity.user.MoreSettingActivity;
import com.qualerix.ecbao.ui.activity.user.SettingActivity;
import com.qualerix.ecbao.ui.activity.user.StoreSettingActivity;
import com.qualerix.ecbao.ui.activity.user.SuggestionActivity;
import com.qualerix.ecbao.ui.activity.user.VersionExplainActivity;
import com.qualerix.ecbao.ui.activity.vip.VipPurchaseWebActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.ecbao.ui.widget.dialog.ConfirmDialog;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;
import com.my.baselibrary.manage.datamanage.beans.User;

import org.json.JSONObject;

import unnamed.LogUtil;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserApi3;

/**
 * 我的基本信息显示
 *
 */
public class UserHomeFragment extends BaseFragment implements View.OnClickListener {
    private static final String TAG = "UserHomeFragment";
    private View view;
    /**
     * Set in onAttach by casting the host, so it is only valid after attach; onCreateView uses it
     * to set the status bar image.
     */
    private MainActivity mActivity;
    private String title = "    ";

    protected ImageView chat_set;
    protected ImageView back_img;
    protected TextView title_text;
    protected ImageView title_set;
    protected ImageView search_img;
    protected TextView company_text;
    protected RelativeLayout right_deal;
    private HeadImgWeight iv_user_icon;

    // 我的信息
    private LinearLayout user_info;
    private HeadImgWeight com_logo;//头像
    private TextView true_name; // 真实名字
    private TextView com_name; // 公司名字
    private RelativeLayout user_vip_set_re;
    private RelativeLayout shop_manage_re;
    private RelativeLayout company_manage_re;
    private RelativeLayout invite_friends_re;
    private RelativeLayout user_help_re;
    private RelativeLayout setting_re;
    private RelativeLayout feedback_re;
    private RelativeLayout about_our_re;

    private LinearLayout mAccoutSettingLayout;

    private ImageView manage_tip, vip_img; // 内勤提示
    private LinearLayout mManagerLayout;

    private TextView user_vip_more;

    private RelativeLayout version_tip_re;

    public static UserHomeFragment newInstance() {
        UserHomeFragment fragment = new UserHomeFragment();
        return fragment;
    }

    public UserHomeFragment() {
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * With a null root the inflated hierarchy is returned unattached, and the fragment manager
     * then adds it to the container; initView runs here, so the first draw and the server request
     * both start when the view is created.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_user_home, null, true);
        initView(view);
        mActivity.setStatusBarImageRes(R.mipmap.status_bar_bg);

        // The join-company entry has its own listener instead of a case in onClick.
        view.findViewById(R.id.addCompany).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().startActivity(new Intent(getActivity(), JoinCompanyActivity.class));
            }
        });

        return view;
    }

    /**
     * The cast makes MainActivity a precondition: any other host throws ClassCastException here,
     * before onCreateView can use mActivity.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = (MainActivity) activity;

    }

    /**
     * 初始化控件，显示用户数据并重新请求
     */
    private void initView(View view) {
        mManagerLayout = (LinearLayout) view.findViewById(R.id.user_home_manager_operation_layout);

        mAccoutSettingLayout = (LinearLayout) view.findViewById(R.id.accout_setting_re);
        mAccoutSettingLayout.setOnClickListener(this);

        // 会员设置
        user_vip_set_re = (RelativeLayout) view.findViewById(R.id.user_vip_set_re);
        user_vip_set_re.setOnClickListener(this);

        // 店铺管理
        shop_manage_re = (RelativeLayout) view.findViewById(R.id.shop_manage_re);
        shop_manage_re.setOnClickListener(this);

        // 公司管理
        company_manage_re = (RelativeLayout) view.findViewById(R.id.company_manage_re);
        company_manage_re.setOnClickListener(this);

        // 邀请好友
        invite_friends_re = (RelativeLayout) view.findViewById(R.id.invite_friends_re);
        invite_friends_re.setOnClickListener(this);
        // 新手入门
        user_help_re = (RelativeLayout) view.findViewById(R.id.user_help_re);
        user_help_re.setOnClickListener(this);
        // 更多设置
        setting_re = (RelativeLayout) view.findViewById(R.id.setting_re);
        setting_re.setOnClickListener(this);
        feedback_re = (RelativeLayout) view.findViewById(R.id.feedback_re);
        feedback_re.setOnClickListener(this);

        version_tip_re = (RelativeLayout) view.findViewById(R.id.version_tip_re);
        version_tip_re.setOnClickListener(this);

        // 我的信息
        user_info = (LinearLayout) view.findViewById(R.id.user_info);
        user_info.setOnClickListener(this);
        com_logo = (HeadImgWeight) view.findViewById(R.id.com_logo);
        true_name = (TextView) view.findViewById(R.id.true_name);
        com_name = (TextView) view.findViewById(R.id.com_name);

        manage_tip = (ImageView) view.findViewById(R.id.manage_tip);
        vip_img = (ImageView) view.findViewById(R.id.vip_img);
        user_vip_more = (TextView) view.findViewById(R.id.user_vip_more_);

        initTitle();
        resetUserDataUI();
        initData();

        // Fire-and-forget: the screen already shows cached data, and the reply only redraws if the
        // server returns code 10010 with a user.
        requestData();
    }

    /**
     * True once any entry of the user's permit list matches an entry of StringUtils.SHOP_PERMITS;
     * it decides whether the shop management row replaces the member and company rows.
     */
    private boolean isShopPermit = false;
    /**
     * Redraws the page from the cached user and can run many times: from initView, from onResume
     * and after each server reply. It first puts the shop dividers back to their default, so a
     * layout chosen on an earlier pass does not stay behind. If no user is cached, only that reset
     * happens.
     */
    private void initData() {
        isShopPermit = false;
        view.findViewById(R.id.shopmanage_up_line1).setVisibility(View.GONE);
        view.findViewById(R.id.shopmanage_down_line1).setVisibility(View.GONE);
        view.findViewById(R.id.shopmanage_up_line).setVisibility(View.VISIBLE);
        view.findViewById(R.id.shopmanage_down_line).setVisibility(View.VISIBLE);
        User user = DataManager.getInstance(getActivity()).getUser();
        if (user != null) {
            if (user != null) { // 用户头像
                com_logo.setData(user.getPic(), user.getName(), 60, 60);
                true_name.setText(user.getName());
                com_name.setText(user.getName());
                // Manager branch: nature "1" with a visit id above 1, for example "1" and "2",
                // shows the manager block and the single setting row and hides the account setting
                // row. Nature "1" with visit id "1", or any other nature, takes the permit branch
                // below.
                if(user.getUser_nature().equals("1") && Integer.valueOf(user.getVisit_id())>1){
                    manage_tip.setVisibility(View.VISIBLE);
                    mManagerLayout.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.user_more_setting_layout).setVisibility(View.GONE);
                    setting_re.setVisibility(View.VISIBLE);
                    view.findViewById(R.id.setting_re_lines).setVisibility(View.VISIBLE);
                    mAccoutSettingLayout.setVisibility(View.GONE);

                    view.findViewById(R.id.shopmanage_up_line1).setVisibility(View.GONE);
                    view.findViewById(R.id.shopmanage_down_line1).setVisibility(View.GONE);
                    view.findViewById(R.id.shopmanage_up_line).setVisibility(View.VISIBLE);
                    view.findViewById(R.id.shopmanage_down_line).setVisibility(View.VISIBLE);
                }
                else{
                    if(user != null){
                        if(!TextUtils.isEmpty(user.getPermit())){
                            // 权限串以逗号结尾，去掉最后一个字符后拆分
                            String[] permits = user.getPermit().substring(0, user.getPermit().length() - 1).split(",");
                            for(int i = 0; i < permits.length; i++){
                                for(int j = 0; j < StringUtils.SHOP_PERMITS.length; j++){
                                    if(permits[i].equals(StringUtils.SHOP_PERMITS[j])) {
                                        // isShopPermit is reset to false at the start of each
                                        // pass, so later calls from onResume or after a refresh
                                        // reflect only the current permits.
                                        isShopPermit = true;
                                        break;
                                    }
                                }
                            }
                            // With a shop permit only the shop management row is left in the
                            // manager block, and the alternate pair of dividers is swapped in so
                            // the lines frame that single row.
                            if(isShopPermit) {
                                mManagerLayout.setVisibility(View.VISIBLE);
                                shop_manage_re.setVisibility(View.VISIBLE);
                                user_vip_set_re.setVisibility(View.GONE);
                                company_manage_re.setVisibility(View.GONE);
                                view.findViewById(R.id.company_line).setVisibility(View.GONE);
                                view.findViewById(R.id.member_line).setVisibility(View.GONE);
                                view.findViewById(R.id.shopmanage_up_line1).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.shopmanage_down_line1).setVisibility(View.VISIBLE);
                                view.findViewById(R.id.shopmanage_up_line).setVisibility(View.GONE);
                                view.findViewById(R.id.shopmanage_down_line).setVisibility(View.GONE);
                            } else {
                                mManagerLayout.setVisibility(View.GONE);
                            }
                        }else {
                            mManagerLayout.setVisibility(View.GONE);
                        }
                    }
                    // Shared by every non-manager user whatever the permits gave: the
                    // more-settings block and the account setting row show, and the setting row
                    // with its divider is hidden.
                    manage_tip.setVisibility(View.GONE);
                    view.findViewById(R.id.user_more_setting_layout).setVisibility(View.VISIBLE);
                    setting_re.setVisibility(View.GONE);
                    view.findViewById(R.id.setting_re_lines).setVisibility(View.GONE);
                    mAccoutSettingLayout.setVisibility(View.VISIBLE);
                }
                
                // VIP check: a blank value or "0" hides the badge and shows the "more" text
                // instead; any other value, for example "1", shows the badge.
                if(StringUtils.isNotBlank(user.getUser_vip()) && !user.getUser_vip().equals("0")){
                    vip_img.setVisibility(View.VISIBLE);
                    user_vip_more.setVisibility(View.GONE);
                }else{
                    vip_img.setVisibility(View.GONE);
                    user_vip_more.setVisibility(View.VISIBLE);
                }
            }
            
            
        }

    }
    
    /**
     * Switches the stored new-version setting and restarts into OldMainActivity, but only when the
     * switch changes something. With isTitle true it acts only if the setting is currently off and
     * turns it on; with false it acts only if it is on and turns it off. In every other case it
     * returns without any effect.
     */
    private void jumpToMain(boolean isTitle){
        
        boolean isNV = DataManager.getInstance(getActivity()).getSystemSettingManager().isUseNewVersion();

        Intent intent = new Intent();
        Bundle bundle = new Bundle();

        if (isTitle) {
            if (!isNV) {
                DataManager.getInstance(getActivity())
                        .getSystemSettingManager().setUseNewVersion(true);
                bundle.putString("target_tab", "1");
                intent.setClass(getActivity(), OldMainActivity.class);
                startActivity(intent);
                ToastUtil.show("切换成功");
                // Finishing the current activity after starting the new one leaves the restarted
                // screen as the only one of the two on the back stack.
                getActivity().finish();
                
                return;
            } else {
                return;
            }
        } else {
            if (isNV) {
                DataManager.getInstance(getActivity())
                        .getSystemSettingManager().setUseNewVersion(false);
                bundle.putString("target_tab", "1");
                intent.setClass(getActivity(), OldMainActivity.class);
                startActivity(intent);
                ToastUtil.show("切换成功");
                getActivity().finish();
                return;
            } else {
                return;
            }
        }
    }

    /**
     * 重新请求数据
     */
    private void requestData() {
        // The cached user must exist, since its phone is read without a null check; concatenating
        // with an empty string makes the argument a String.
        UserApi3.getIns().loginWithOutPwd(DataManager.getInstance(AijuApplication.getInstance()).getUser().getPhone() + "", new Callback<String>() {
            @Override
            public void successful(String tag, String data) {

                LogUtil.w("http_post", data);

                if (!TextUtils.isEmpty(data)) {
                    LogUtil.w("http_post", data);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String code = jsonObject.getString("code");
                        // Only code 10010 is handled. The "data" field is itself a JSON string
                        // that is parsed again, and its "result" member holds the user JSON that
                        // Gson maps to User. Any other code is ignored silently, and parse errors
                        // are caught and printed.
                        if (code.equals("10010")) {
                            JSONObject objectResult = new JSONObject(jsonObject.getString("data"));
                            String aa = objectResult.getString("result");
                            Gson gson = new Gson();
                            User user = gson.fromJson(aa, User.class);
                            if (user != null) {

                                // The full server user is saved through UserInfoDAO, while
                                // DataManager gets a merge.
                                UserInfoDAO.saveUser(user);

                                // Only VIP, avatar, name, birthday, email, permit list and
                                // department list are copied onto the cached user, so its other
                                // fields, such as the phone used for this request, keep their
                                // stored values.
                                User u = DataManager.getInstance(AijuApplication.getInstance()).getUser();
                                u.setUser_vip(user.getUser_vip());
                                u.setPic(user.getPic());
                                u.setName(user.getName());
                                u.setBirthday(user.getBirthday());
                                u.setEmail(user.getEmail());
                                u.setPermit(user.getPermit());
                                u.setDept_list(user.getDept_list());

                                DataManager.getInstance(AijuApplication.getInstance()).setUser(u);

                                // Redraws with the merged data, so a changed permit list or VIP
                                // value takes effect on screen without leaving the page.
                                initData();

                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }


            @Override
            public boolean fail(String tag, String msg) {
                return false;
            }
        }, String.class);
    }

    /**
     * Reads the cached user and returns in every case, so it changes no state; calling it before
     * initData has no visible effect.
     */
    private void resetUserDataUI() {
        User user = DataManager.getInstance(getActivity()).getUser();
        if (user == null || user.getVisit_id() == null || user.getNick() == null)
            return;
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * Asks for confirmation before switching to the old version; confirm calls jumpToMain(false),
     * which acts only if the new version is in use, and both buttons dismiss the dialog.
     */
    private void selectVersionType() {
        final ConfirmDialog dlg = new ConfirmDialog(getActivity());
        dlg.setListener(new ConfirmDialog.ConfirmDialogListener() {

            @Override
            public void confirmListener() {
                jumpToMain(false);
                dlg.dismiss();
            }

            @Override
            public void cancelListener() {
                dlg.dismiss();
            }
        });
        dlg.show("切换提醒", "确定切换到旧版本的电商宝吗？", "取消", "确定");
    }

    /**
     * Each row opens its target activity with the same slide-in animation;
     * overridePendingTransition is called right after startActivity so it applies to that launch.
     */
    @Override
    public void onClick(View paramView) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        User user = DataManager.getInstance(getActivity()).getUser();

        switch (paramView.getId()) {
            case R.id.user_info:
                intent.setClass(getActivity(), MyUserInfomationActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.user_vip_set_re:
                intent.setClass(getActivity(), VipPurchaseWebActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.shop_manage_re:
                // 店铺设置
                // 提交告诉服务器重新获取rooms
                SmackManager.getInstance().getRoomsById(DataManager.getInstance(AijuApplication.getInstance()).getImNo());
                intent.setClass(getActivity(), StoreSettingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.company_manage_re:
                intent.setClass(getActivity(), CompanyManagerActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.invite_friends_re:
                intent.setClass(getActivity(), InviteFriendsActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.accout_setting_re:
                intent.setClass(getActivity(), SettingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;

            case R.id.setting_re:
                intent.setClass(getActivity(), MoreSettingActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.feedback_re:
                intent.setClass(getActivity(), SuggestionActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.version_tip_re:
                // The version notes are a local asset page, passed with its title as extras for
                // VersionExplainActivity to load.
                bundle.putString("url", "file:///android_asset/images/app_instr.html");
                bundle.putString("title", "版本说明");
                intent.putExtras(bundle);
                intent.setClass(getActivity(), VersionExplainActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            default:
                break;
        }
    }



    /**
     * Sets up the shared title bar for this page: everything but the title text, set to "我", is
     * hidden; search_img and chat_set are only bound. It reads from view, so it must run after
     * inflation.
     */
    protected void initTitle() {

        back_img = (ImageView) view.findViewById(R.id.back_img);
        back_img.setVisibility(View.GONE);

        iv_user_icon = (HeadImgWeight) view.findViewById(R.id.iv_user_icon);
        iv_user_icon.setVisibility(View.GONE);

        company_text = (TextView) view.findViewById(R.id.company_text);
        company_text.setVisibility(View.GONE);
        company_text.setText("assasss");

        right_deal = (RelativeLayout) view.findViewById(R.id.right_deal);
        right_deal.setVisibility(View.GONE);

        title_text = (TextView) view.findViewById(R.id.title_text);
        title_text.setVisibility(View.VISIBLE);
        title_text.setText("我");

        title_set = (ImageView) view.findViewById(R.id.title_set);
        title_set.setVisibility(View.GONE);

        search_img = (ImageView) view.findViewById(R.id.search_img);

        chat_set = (ImageView) view.findViewById(R.id.chat_set);

    }

    /**
     * Redraws from the cache each time the page comes back into view, for example after the user
     * edits their information in another activity; it does not ask the server again.
     */
    @Override
    public void onResume() {
        resetUserDataUI();
        initData();
        super.onResume();
    }

    /**
     * 从服务端重新获取用户数据 组织数据
     */
    public void initUserData() {
        requestData();
    }
}
