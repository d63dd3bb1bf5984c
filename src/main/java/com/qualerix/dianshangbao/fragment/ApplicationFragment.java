/*
 * Shows an application tab whose body holds two shortcut entries, each opening an OA activity
 * through BaseActivity.show with the host MainActivity. onAttach stores the host, and onCreateView
 * inflates the layout and then calls initViews. initViews sets up the title bar, sizes the module
 * row and wires the shortcuts. One inner listener class maps a clicked view id to the activity it
 * opens. The remaining lifecycle overrides only call super.
 */
package com.qualerix.dianshangbao.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qualerix.ecbao.ui.activity.MainActivity;
import com.qualerix.dianshangbao.base.BaseActivity;
import com.qualerix.dianshangbao.oawork.ApprovalHomeActivity;
import com.qualerix.dianshangbao.oawork.dailyManageActivity;
import com.qualerix.ecbao.R;
import com.qualerix.weidiget.HeadImgWeight;

import unnamed.DensityUtils;

public class ApplicationFragment extends Fragment {

	/**
	 * Set in onCreateView before initViews runs; every findViewById in initViews and initTitleBar
	 * reads from it, so neither may be called earlier.
	 */
	private View rootView;

	private HeadImgWeight userIcon;
	protected TextView companyText;
	protected RelativeLayout rightDeal;
	protected TextView titleText;
	protected ImageView titleSetImage,searchImage,backImage,chatImage;
	private LinearLayout moduleLayout;
	
	/**
	 * Pixel width of the display, read in initViews; for a 1080 px wide screen the module row gets
	 * 1080 / 4 = 270 px.
	 */
	private int displayWidth = 0;
	/**
	 * Cast in onAttach, so attaching this fragment to any host other than MainActivity throws
	 * ClassCastException there.
	 */
	private MainActivity mainActivity;

	public ApplicationFragment() {
	}

	/**
	 * initTitleBar runs first, then the module row's existing layout params get a new height
	 * before the first layout pass, so no requestLayout is needed.
	 */
	private void initViews() {
		displayWidth = DensityUtils.getDisplaywidthPixels();
		initTitleBar();
		moduleLayout = (LinearLayout) rootView.findViewById(R.id.module_li);
		
		// module row height is a quarter of the screen width
		moduleLayout.getLayoutParams().height = displayWidth / 4;
		
		rootView.findViewById(R.id.log_id).setOnClickListener(new ShortcutClickListener());
		rootView.findViewById(R.id.shenpi_id).setOnClickListener(new ShortcutClickListener());
	}


	/**
	 * Protected so a subclass can reshape the bar; search, chat and title_set share
	 * ShortcutClickListener, but their ids match no case in its switch, so those taps do nothing.
	 */
	protected void initTitleBar() {
		//standard fragment的布局,之后要是有变化的地方得重写这个方法
		backImage = (ImageView) rootView.findViewById(R.id.back_img);
		backImage.setVisibility(View.GONE);
		userIcon = (HeadImgWeight)rootView.findViewById(R.id.iv_user_icon);
		userIcon.setVisibility(View.GONE);
		companyText = (TextView) rootView.findViewById(R.id.company_text);
		companyText.setVisibility(View.GONE);
		companyText.setText("assasss");
		rightDeal = (RelativeLayout) rootView.findViewById(R.id.right_deal);
		rightDeal.setVisibility(View.GONE);
		titleText = (TextView) rootView.findViewById(R.id.title_text);
		titleText.setVisibility(View.VISIBLE);titleText.setText("应用");
		titleSetImage = (ImageView)rootView.findViewById(R.id.title_set);
		titleSetImage.setVisibility(View.GONE);
		titleSetImage.setOnClickListener(new ShortcutClickListener());

		searchImage = (ImageView) rootView.findViewById(R.id.search_img);
		searchImage.setOnClickListener(new ShortcutClickListener());
		chatImage = (ImageView) rootView.findViewById(R.id.chat_set);
		chatImage.setOnClickListener(new ShortcutClickListener());
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		mainActivity = (MainActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.fragment_application, container, false);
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
	}

	@Override
	public void onStop() {
		super.onStop();
	}
	/**
	 * Separate instances are created per view, but they hold no state, so each behaves the same;
	 * log_id opens the daily-management screen and shenpi_id the approval home.
	 */
	class ShortcutClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.log_id:
				
				BaseActivity.show(mainActivity, dailyManageActivity.class , null);
				

				break;
			case R.id.shenpi_id:
				BaseActivity.show(mainActivity, ApprovalHomeActivity.class, null);
				break;
			}
		}

	}

}
