/*
 * Settings screen with four tappable rows: wares, fittings, commission and carriage. onCreateView
 * inflates fragment_store_setup, and initView finds the rows and registers the fragment as their
 * click listener. onClickView maps the tapped row's id to an "ENTER" value from 1 to 4, puts it in
 * the extras, starts SetupActivity with it and applies a slide-in-from-right transition.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.SetupActivity;
import com.qualerix.ecbao.ui.fragment.BaseFragment;

/**
 * 管理 - -设置
 */
public class SetupCostFragment extends BaseFragment {
    private static String TAG = "SetupCostFragment";
    private LinearLayout mWareLayout;
    private LinearLayout mFittingsLayout;
    private LinearLayout mCommissionLayout;
    private LinearLayout mCarriageLayout;
    private ScrollView mScrollView;
    /**
     * Not read by getTitle or setTitle, which return null and ignore their argument.
     */
    private String title = "";



    public static SetupCostFragment newInstance(String module) {
        SetupCostFragment fragment = new SetupCostFragment();
        Bundle args = new Bundle();
        // Stored as the "title" argument; the no-argument newInstance sets no arguments.
        args.putString("title", module);
        fragment.setArguments(args);
        return fragment;
    }

    public static SetupCostFragment newInstance() {
        SetupCostFragment fragment = new SetupCostFragment();
        return fragment;
    }

    public SetupCostFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root, attachToRoot has no effect and the inflated layout itself is returned.
        View parentView = inflater.inflate(R.layout.fragment_store_setup, null, true);
        initView(parentView);
        return parentView;
    }

    private void initView(View parentView) {
        mScrollView = (ScrollView) parentView.findViewById(R.id.store_setup_scollview);
        mWareLayout = (LinearLayout) parentView.findViewById(R.id.store_setup_wares_layout);
        mFittingsLayout = (LinearLayout) parentView.findViewById(R.id.store_setup_fittings_layout);
        mCommissionLayout = (LinearLayout) parentView.findViewById(R.id.store_setup_commission_layout);
        mCarriageLayout = (LinearLayout) parentView.findViewById(R.id.store_setup_carriage_layout);
        // Passing this requires BaseFragment to implement View.OnClickListener; all four rows
        // share one listener and are told apart by view id in onClickView.
        mWareLayout.setOnClickListener(this);
        mFittingsLayout.setOnClickListener(this);
        mCommissionLayout.setOnClickListener(this);
        mCarriageLayout.setOnClickListener(this);

    }

    @Override
    public void onClickView(View v) {
        // A fresh intent and bundle on each click, so no extra from an earlier tap carries over.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        switch (v.getId()){
            case R.id.store_setup_wares_layout:
                // The ENTER value identifies the tapped row: 1 wares, 2 fittings, 3 commission, 4
                // carriage.
                bundle.putInt("ENTER", 1);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), SetupActivity.class);
                startActivity(intent);
                // Called right after startActivity so the custom enter and exit animations replace
                // the default transition for this launch.
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.store_setup_fittings_layout:
                bundle.putInt("ENTER", 2);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), SetupActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.store_setup_commission_layout:
                bundle.putInt("ENTER", 3);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), SetupActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            case R.id.store_setup_carriage_layout:
                bundle.putInt("ENTER", 4);
                intent.putExtras(bundle);
                intent.setClass(getActivity(), SetupActivity.class);
                startActivity(intent);
                getActivity().overridePendingTransition(R.anim.tarnslate_int_from_right, R.anim.push_out);
                break;
            // Any other view id starts nothing.
            default:
                break;
        }
    }


    @Override
    public String getTitle() {
        // Always null, whatever title holds.
        return null;
    }

    @Override
    public void setTitle(String title) {

    }
}
