/*
 * Builds the personal tab of MainActivity: onCreateView inflates fragment_my, leaves only the
 * title visible in the shared title bar, and wires rows that open company, user-info and settings
 * screens through BaseActivity.show, using the host captured in onAttach. Each onStart,
 * updateUserInfo reads the current User from DataManager and shows either a picture avatar in
 * headImg or a text avatar in imgText, coloured by the first pinyin letter of the name's last
 * character. Views and characterParser are set in onCreateView, which runs before onStart, so the
 * refresh finds them bound.
 */
package com.qualerix.dianshangbao.fragment;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.dianshangbao.base.AijuApplication;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.my.baselibrary.dictionarysorting.PinyinDictionary;
import com.qualerix.dianshangbao.mine.MyUserInfoActivity;
import com.qualerix.dianshangbao.mine.MycompanyActivity;
import com.qualerix.dianshangbao.mine.SettingActivity;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.weidiget.HeadImgWeight;
import com.my.baselibrary.manage.datamanage.beans.User;

import unnamed.AvatarColors;
import unnamed.LogUtil;

public class MyFragment extends Fragment {

    protected ImageView backImg;
    protected HeadImgWeight userIcon;
    protected TextView companyText;
    protected RelativeLayout rightDeal;
    protected TextView titleText;
    protected ImageView titleSetImg;
    protected ImageView searchImg;
    protected ImageView chatSetImg;
    private HeadImgWeight headImg;
    private TextView imgText;
    private TextView nameText;

    private String param1;
    private String param2;
    private View rootView;
    private MainActivity mainActivity;
    private PinyinDictionary characterParser;

    /**
     * Every lookup goes through rootView, so this must run only after onCreateView has inflated
     * the layout; characterParser is fetched here, ahead of the first onStart that needs it.
     */
    private void initViews() {
        characterParser = PinyinDictionary.getInstance();
        initTitleBar();
        bindViews();
    }

    private void bindViews() {
        headImg = (HeadImgWeight) rootView.findViewById(R.id.my_head_img);
        imgText = (TextView) rootView.findViewById(R.id.my_img_text);
        nameText = (TextView) rootView.findViewById(R.id.my_name_text);
        // Each row gets its own listener; the switch acts only on company_re, userinfo and
        // setting, so taps on new_p, yijian and recommend fall through with no action.
        rootView.findViewById(R.id.company_re).setOnClickListener(new NavigationClickListener());
        rootView.findViewById(R.id.new_p).setOnClickListener(new NavigationClickListener());
        rootView.findViewById(R.id.yijian).setOnClickListener(new NavigationClickListener());
        rootView.findViewById(R.id.recommend).setOnClickListener(new NavigationClickListener());
        rootView.findViewById(R.id.setting).setOnClickListener(new NavigationClickListener());
        rootView.findViewById(R.id.userinfo).setOnClickListener(new NavigationClickListener());
    }

    /**
     * Stores the strings in the arguments Bundle instead of fields because the framework keeps
     * arguments when it recreates the fragment through the empty constructor; onCreate copies them
     * back.
     */
    public static MyFragment newInstance(String param1, String param2) {
        MyFragment fragment = new MyFragment();
        Bundle args = new Bundle();
        args.putString("param1", param1);
        args.putString("param2", param2);
        fragment.setArguments(args);
        return fragment;

    }

    /**
     * Adapts the shared title-bar layout for this tab by hiding the back, avatar, company,
     * right-side and set controls and showing only the title text; search and chat icons get
     * listeners, but NavigationClickListener has no case for their ids.
     */
    protected void initTitleBar() {
        backImg = (ImageView) rootView.findViewById(R.id.back_img);
        backImg.setVisibility(View.GONE);

        userIcon = (HeadImgWeight) rootView.findViewById(R.id.iv_user_icon);
        userIcon.setVisibility(View.GONE);

        companyText = (TextView) rootView.findViewById(R.id.company_text);
        companyText.setVisibility(View.GONE);
        companyText.setText("assasss");

        rightDeal = (RelativeLayout) rootView.findViewById(R.id.right_deal);
        rightDeal.setVisibility(View.GONE);

        titleText = (TextView) rootView.findViewById(R.id.title_text);
        titleText.setVisibility(View.VISIBLE);
        titleText.setText("我的");

        titleSetImg = (ImageView) rootView.findViewById(R.id.title_set);
        titleSetImg.setVisibility(View.GONE);
        titleSetImg.setOnClickListener(new NavigationClickListener());

        searchImg = (ImageView) rootView.findViewById(R.id.search_img);
        searchImg.setOnClickListener(new NavigationClickListener());

        chatSetImg = (ImageView) rootView.findViewById(R.id.chat_set);
        chatSetImg.setOnClickListener(new NavigationClickListener());

    }

    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mainActivity = (MainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_my, container, false);

        initViews();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDetach() {
        super.onDetach();


    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();


    }


    @Override
    public void onStart() {
        super.onStart();
        // Refreshing here, after onCreateView, means profile changes made elsewhere show whenever
        // the fragment starts again.
        updateUserInfo();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    class NavigationClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.company_re:
                    BaseActivity.show(mainActivity, MycompanyActivity.class, null);
                    break;
                case R.id.userinfo:
                    BaseActivity.show(mainActivity, MyUserInfoActivity.class, null);
                    break;
                case R.id.setting:
                    BaseActivity.show(mainActivity, SettingActivity.class, null);
                    break;
            }
        }
    }

    private void updateUserInfo() {
        try {
            // The outer try covers a null user or an unbound view: the exception is printed and
            // the views keep their previous state.
            User user = DataManager.getInstance(AijuApplication.getInstance()).getUser();
            // A non-empty picture path wins: the image widget is shown at 75 by 75 with the blue
            // text colour and the text avatar is hidden.
            if (!TextUtils.isEmpty(user.getPic())) {
                LogUtil.w("head_img", user.getPic());
                headImg.setData(user.getPic(), user.getName(), 75, 75, R.color.blue_text_color);
                imgText.setVisibility(View.GONE);
                headImg.setVisibility(View.VISIBLE);
            } else {
                imgText.setVisibility(View.VISIBLE);
                headImg.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(user.getName())) {
                    // Keeps the last two characters of longer names, so Alice shows ce while Li
                    // stays Li; an empty name leaves the previous text.
                    imgText.setText(user.getName().length() > 2 ? user.getName().substring(user.getName().length() - 2, user.getName().length()) : user.getName());
                }
                if (!TextUtils.isEmpty(user.getName())) {
                    String str = user.getName();
                    try {
                        // Takes the uppercased first letter of getSelling's result for the name's
                        // last character; an empty result makes substring throw, which the inner
                        // catch absorbs.
                        String catalog = characterParser.getSelling(str.substring(str.length() - 1, str.length())).substring(0, 1).toUpperCase();
                        GradientDrawable myGrad = (GradientDrawable) imgText.getBackground();
                        // Single letters A to Z are passed to AvatarColors.getColor as they are;
                        // any other result, such as a digit, uses the colour looked up under #,
                        // and the chosen colour tints imgText's GradientDrawable background.
                        if (catalog.matches("[A-Z]")) {
                            myGrad.setColor(Color.parseColor(AvatarColors.getColor(catalog)));
                        } else {
                            myGrad.setColor(Color.parseColor(AvatarColors.getColor("#")));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Runs for both avatar branches; a null name shows as empty text.
            nameText.setText(user.getName());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
