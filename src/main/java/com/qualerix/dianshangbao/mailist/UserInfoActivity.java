package com.qualerix.dianshangbao.mailist;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.chat.ChatActivity;
import com.qualerix.dianshangbao.mailist.model.DepartMentUserVo;
import com.qualerix.dianshangbao.mailist.model.DepartMentVo;
import com.qualerix.dianshangbao.net.Callback;
import com.qualerix.dianshangbao.oawork.PicBrowseActivity;
import com.qualerix.ecbao.R;
import com.my.baselibrary.manage.datamanage.beans.User;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;
import com.google.gson.Gson;

import org.json.JSONObject;

import unnamed.DateUtil;
import unnamed.UserApi;
import unnamed.LoadingDialog;
import unnamed.LogUtil;
import unnamed.ToastUtil;

public class UserInfoActivity extends BaseActivity {

    /**
     * Holds this for use as the Context inside anonymous callbacks and listeners.
     */
    private UserInfoActivity activity;

    private HeadImgWeight headImage;
    private ImageView msgImage, phoneImage;
    private TextView nameText;
    private TextView companyText;
    private LinearLayout infoLayout;
    private LinearLayout bgLayout;
    private LayoutInflater inflater;

    private String userName;
    /**
     * Starts as "" and stays so if the intent has no extras. It becomes null if the extras lack
     * the im_no key.
     */
    private String imNo = "";
    /**
     * Null until a successful response is parsed. dialPhone, openChat and the avatar tap all check
     * it first.
     */
    private DepartMentUserVo userVo;
    /**
     * Copy of the contact's phone number, assigned after the profile loads.
     */
    private String mobileTel = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.userinfo_layout);
        baseInit();
    }

    /**
     * The lifecycle overrides below only delegate to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void baseInit() {
        super.baseInit();
        activity = this;
        try {
            // The new Bundle is replaced at once by the intent's extras. If getExtras returns
            // null, getString throws a NullPointerException, which is caught, and imNo keeps "".
            Bundle bundle = new Bundle();
            bundle = getIntent().getExtras();
            imNo = bundle.getString("im_no");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Used later to inflate one user_info_item row per profile field.
        inflater = LayoutInflater.from(activity);
        // Order matters. imNo must be read before initViews compares it with the logged-in user.
        // The views must be bound before loadUserInfo, whose callback writes into them.
        initTitle();
        initViews();
        loadUserInfo();
    }

    @Override
    protected void initTitle() {
        setCompanyHide();
        setBackShow();
        setTitleShow();
        setSearchHide();
        setRightHide();
        setTitleContent("联系人");
    }

    private void initViews() {
        headImage = (HeadImgWeight) findViewById(R.id.user_head_img_text);
        // Each view gets its own ClickHandler instance. The handler dispatches on the view id, so
        // one class serves all three.
        headImage.setOnClickListener(new ClickHandler());
        nameText = (TextView) findViewById(R.id.user_name);
        companyText = (TextView) findViewById(R.id.company_name);
        msgImage = (ImageView) findViewById(R.id.msg_img);
        msgImage.setOnClickListener(new ClickHandler());
        phoneImage = (ImageView) findViewById(R.id.phone_img);
        phoneImage.setOnClickListener(new ClickHandler());
        infoLayout = (LinearLayout) findViewById(R.id.user_info_li);
        bgLayout = (LinearLayout) findViewById(R.id.user_bg_li);
        // The background stays hidden until a response arrives, and successful shows it again.
        bgLayout.setVisibility(View.GONE);
        // Compares the logged-in user's IM number with the contact being shown. A match means this
        // is your own profile, so the chat and call buttons are hidden. A null imNo never matches.
        if (DataManager.getInstance(AijuApplication.getInstance()).getImNo().equals(imNo)) {
            msgImage.setVisibility(View.GONE);
            phoneImage.setVisibility(View.GONE);
        }
    }

    /**
     * 获取联系人详情
     */
    private void loadUserInfo() {
        // The waiting dialog is closed in both fail and successful, so it does not stay up after
        // either outcome.
        LoadingDialog.showWaittingDialog(activity);
        UserApi.getIns().getUserInfo(imNo, new Callback<String>() {
            @Override
            public boolean fail(String param, String error) {
                LoadingDialog.closeWaittingDialog();
                return false;
            }

            @Override
            public void successful(String param, String response) {
                // The background is made visible before any parsing, so it appears even when code
                // is not "0" or parsing throws.
                bgLayout.setVisibility(View.VISIBLE);
                LoadingDialog.closeWaittingDialog();
                if (!TextUtils.isEmpty(response)) {
                    LogUtil.w("http_post", response);
                    try {
                        JSONObject jsonObject = new JSONObject(response);
                        // Only code "0" is parsed. Any other code leaves the rows empty and shows
                        // no toast.
                        if (jsonObject.getString("code").equals("0")) {
                            String data = jsonObject.getString("data");
                            JSONObject jsonObject2 = new JSONObject(data);
                            String result = jsonObject2.getString("result");
                            Gson gson = new Gson();
                            // The "result" field is itself a JSON object string, which Gson maps
                            // onto User.
                            User user = gson.fromJson(result, User.class);
                            if (user != null) {
                                userVo = new DepartMentUserVo();
                                // im_no and user_id both come from getUser_id. The "" +
                                // concatenation turns the id into its String form for user_id.
                                userVo.setIm_no(user.getUser_id());
                                userVo.setUser_id("" + user.getUser_id());
                                userVo.setName(user.getName());
                                userVo.setPic(user.getPic());
                                userVo.setMobile_tel(user.getPhone());
                                userVo.setDept_name(user.getDept_name());
                                userVo.setDept_list(user.getDept_list());
                                userVo.setEmail(user.getEmail());
                                userVo.setPosition_name(user.getPosition_name());
                                //初始化数据，并给全局变量赋值
                                nameText.setText(user.getName());
                                // Company name and employee number are shown on one line,
                                // separated by six spaces.
                                companyText.setText(user.getCompany_name() + "      " + user.getEmp_no());
                                // Sex "1" selects the male icon; any other value, including a
                                // missing sex, selects the female icon.
                                int sexImg = "1".equals(user.getSex()) ? R.drawable.icon_man_img : R.drawable.icon_women_img;
                                DateUtil.setDrable(sexImg, nameText, 1);
                                // userVo was assigned just above, so this branch always runs in
                                // this path.
                                if (userVo != null) {
                                    userName = userVo.getName();
                                    headImage.setData(userVo.getPic(), userVo.getName(), 95, 95);
                                    // The comparison checks whether the contact is the logged-in
                                    // user by user id. Its body is empty, so the result changes
                                    // nothing.
                                    if (userVo.getUser_id().equals("" + DataManager.getInstance(activity).getUserID())) {
                                    }
                                    mobileTel = userVo.getMobile_tel();
                                }
                                // Builds six rows in a fixed order. Index 0 is phone, 1 email, 2
                                // department, 3 position, 4 join date and 5 birthday. Each row is
                                // inflated with no parent and appended to infoLayout, so a second
                                // successful load would append six more.
                                for (int i = 0; i < 6; i++) {
                                    View userInfoLayout = inflater.inflate(R.layout.user_info_item, null);
                                    TextView tip = (TextView) userInfoLayout.findViewById(R.id.userinfo_tip);
                                    TextView content = (TextView) userInfoLayout.findViewById(R.id.userinfo_content);
                                    if (i == 0) {
                                        tip.setText("电话");
                                        content.setText(userVo.getMobile_tel());
                                    } else if (i == 1) {
                                        tip.setText("Email");
                                        content.setText(userVo.getEmail());
                                    } else if (i == 2) {
                                        tip.setText("部门");
                                        // Joins the names of all the contact's departments with
                                        // "、". An empty or null list gives "".
                                        content.setText(DepartMentVo.departDeal(userVo.getDept_list()));
                                    } else if (i == 3) {
                                        tip.setText("职位");
                                        content.setText(userVo.getPosition_name());
                                    } else if (i == 4) {
                                        tip.setText("入职时间");
                                        content.setText(user.getJoin_date());
                                    } else if (i == 5) {
                                        tip.setText("生日");
                                        // The raw birthday string goes through
                                        // DateUtil.StringToDate before it is displayed.
                                        content.setText(DateUtil.StringToDate(user.getBirthday()));
                                    }
                                    infoLayout.addView(userInfoLayout);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any JSON or mapping exception ends the fill-in part-way and shows a
                        // network-error toast. Rows already added stay on screen.
                        e.printStackTrace();
                        ToastUtil.show("网络异常");
                    }
                }
            }
        }, String.class);
    }

    private void dialPhone() {
        if (userVo != null) {
            String phoneNum = userVo.getMobile_tel();
            // ACTION_DIAL opens the dialer with the number filled in; the user still has to place
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:" + phoneNum));
            startActivity(intent);
        }
    }

    private void openChat() {
        if (userVo != null) {
            // ChatActivity receives the contact's id, display name, avatar, IM number and phone
            // under these keys, with distance left empty.
            Bundle bundle = new Bundle();
            bundle.putString("userId", userVo.getUser_id());
            bundle.putString("nickName", userVo.getName());
            bundle.putString("avatarurl", userVo.getPic());
            bundle.putString("distance", "");
            bundle.putString("im_no", userVo.getIm_no());
            bundle.putString("tel", userVo.getMobile_tel());
            BaseActivity.show(activity, ChatActivity.class, bundle, true);
        }
    }

    /**
     * Routes taps by view id: message icon opens chat, phone icon opens the dialer, and avatar
     * opens the picture viewer.
     */
    class ClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.msg_img:
                    openChat();
                    break;
                case R.id.phone_img:
                    dialPhone();
                    break;
                case R.id.user_head_img_text:
                    if (userVo != null && !TextUtils.isEmpty(userVo.getPic())) {
                        // The avatar opens only when a picture URL exists. The URL is passed with
                        // a trailing comma appended.
                        PicBrowseActivity.launch(activity, 0, userVo.getPic() + ",", 0);
                    }
                    break;
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }
}
