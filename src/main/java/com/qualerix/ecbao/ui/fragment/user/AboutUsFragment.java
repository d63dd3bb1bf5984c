/*
 * Shows the about-us screen from its layout and registers the fragment as click listener on its
 * phone and computer contact areas. The titled factory stores the title in the arguments under
 * "title".
 */
package com.qualerix.ecbao.ui.fragment.user;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.fragment.BaseFragment;

public class AboutUsFragment extends BaseFragment {
    private static final String TAG = "AboutUsFragment";
    private String title = "关于我们";
    private RelativeLayout mForTelLayout;
    private LinearLayout mForPcLayout;



    public static AboutUsFragment newInstance(String title) {
        // Unlike the store fragment, each call builds a new instance.
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        Bundle args = new Bundle();
        args.putString("title", title);
        aboutUsFragment.setArguments(args);
        return aboutUsFragment;
    }
    public static AboutUsFragment newInstance() {
        AboutUsFragment aboutUsFragment = new AboutUsFragment();
        return aboutUsFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout =  inflater.inflate(R.layout.fragment_about_us, container, false);
        mForTelLayout = (RelativeLayout) layout.findViewById(R.id.connect_us_layout);
        mForPcLayout = (LinearLayout) layout.findViewById(R.id.connect_us_pc_layout);

        // Passing this to setOnClickListener requires the fragment to be a View.OnClickListener,
        // so both contact areas deliver their clicks to it.
        mForPcLayout.setOnClickListener(this);
        mForTelLayout.setOnClickListener(this);
        // The inflated layout is returned as the fragment's view.
        return layout;
    }


    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void onClickView(View v) {

    }
}
