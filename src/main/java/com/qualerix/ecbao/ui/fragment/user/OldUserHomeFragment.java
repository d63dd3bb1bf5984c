/*
 * "Me" page of the old home screen. onCreateView inflates the layout, fills in name and phone from
 * the user held by DataManager, and sets this fragment as click listener on three rows. onClick
 * maps each row id to the settings, feedback or invite-friends screen, opened through
 * jumpToActivity.
 */
package com.qualerix.ecbao.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.core.data.DataManager;
import com.qualerix.ecbao.ui.activity.user.InviteFriendsActivity;
import com.qualerix.ecbao.ui.activity.user.SettingActivity;
import com.qualerix.ecbao.ui.activity.user.SuggestionActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.my.baselibrary.manage.datamanage.beans.User;

/**
 * 旧版主页（OldMainActivity）的“我”页：显示当前用户，进入设置、意见反馈、邀请好友
 */
public class OldUserHomeFragment extends BaseFragment implements View.OnClickListener {

    public static OldUserHomeFragment newInstance() {
        return new OldUserHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_old_user_home, container, false);
        User user = DataManager.getInstance(getActivity()).getUser();
        // When no user is stored, the two labels keep the layout's own text.
        if (user != null) {
            ((TextView) view.findViewById(R.id.old_user_name)).setText(user.getName());
            ((TextView) view.findViewById(R.id.old_user_phone)).setText(user.getPhone());
        }
        // Listeners are set whether or not a user exists, so the rows still work when no name is
        // shown.
        view.findViewById(R.id.old_user_setting).setOnClickListener(this);
        view.findViewById(R.id.old_user_feedback).setOnClickListener(this);
        view.findViewById(R.id.old_user_invite).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        // Only the three rows registered above reach this method; any other id matches no case and
        // does nothing.
        switch (v.getId()) {
            case R.id.old_user_setting:
                jumpToActivity(SettingActivity.class);
                break;
            case R.id.old_user_feedback:
                jumpToActivity(SuggestionActivity.class);
                break;
            case R.id.old_user_invite:
                jumpToActivity(InviteFriendsActivity.class);
                break;
        }
    }
}
