/*
 * Shows the "我" page. It inflates fragment_my2 and sets up the shared title bar, hiding the back
 * icon, avatar, company text, right-side area and settings icon while showing the title text. The
 * search and chat icons are looked up, but their visibility is left as the layout defines it.
 * initTitle reads every view from the view field, so it can only run after onCreateView has stored
 * the inflated layout.
 */
package com.qualerix.ecbao.ui.fragment.home;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.fragment.BaseFragment;
import com.qualerix.weidiget.HeadImgWeight;

public class MyFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    protected ImageView back_img,search_img,title_set,chat_set;
    protected RelativeLayout right_deal;
    protected TextView title_text,company_text;
    private HeadImgWeight iv_user_icon;
    private View view;


    /**
     * Creates a new instance of this fragment.
     *
     * @return A new instance of fragment MyFragment.
     */
    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();

        return fragment;
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so nothing can be
     * passed in through constructor arguments.
     */
    public MyFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_my2, container, false);

        initView();
        // The layout was inflated without attaching it; the fragment manager adds this returned
        // view to the container.
        return view;
    }

    private void initView() {
        initTitle();
    }

    protected void initTitle() {
        // Each id must exist in fragment_my2, since every lookup result is used without a null
        // check.
        back_img = (ImageView) view.findViewById(R.id.back_img);
        back_img.setVisibility(View.GONE);

        iv_user_icon = (HeadImgWeight) view.findViewById(R.id.iv_user_icon);
        iv_user_icon.setVisibility(View.GONE);

        company_text = (TextView) view.findViewById(R.id.company_text);
        company_text.setVisibility(View.GONE);
        // The text is set while the view stays hidden, so it appears only if the view is made
        // visible later.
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

    public void onButtonPressed(Uri uri) {

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
