/*
 * Base fragment for screens hosted in an ECSubActivity: onAttach casts and keeps the host, and
 * networking, error tips and fragment switching are forwarded to it. Toolbar helpers resolve a
 * CommonToolBar lazily and delegate to it, clicks are routed to onClickView, and the HTTP
 * callbacks are empty hooks for subclasses. Host-dependent methods require onAttach to have run
 * first; only the switchFragment methods guard against a missing host.
 */
package com.qualerix.ecbao.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.VolleyError;
import com.qualerix.ecbao.R;
import com.qualerix.ecbao.ui.activity.base.ECSubActivity;
import com.qualerix.ecbao.ui.activity.base.NaviButtonListener;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolBar;
import com.qualerix.ecbao.ui.widget.toolbar.CommonToolbarListener;

import unnamed.HttpCallback;
import unnamed.HttpError;
import unnamed.VolleyHttpManager;

/** 
 * @Description Fragment基类 
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, HttpCallback {

	/**
	 * Set only in onAttach and never cleared, so it is null until the fragment is attached.
	 */
	private ECSubActivity mActivity;

	/**
	 * 对应的ToolBar
	 */
	private CommonToolBar mToolBar;

	/**
	 * Looks the toolbar up lazily from the fragment's root view; while that view is still being
	 * created, or when its layout holds no toolbar, the hosting activity's toolbar is used.
	 */
	protected CommonToolBar getCommonToolBar() {
		if (mToolBar == null && getView() != null) {
			initCommonToolBar(getView());
		}
		// Once a toolbar is cached here, from either source, later calls return it and the
		// fragment view is not searched again.
		if (mToolBar == null) {
			mToolBar = (CommonToolBar) getActivity().findViewById(R.id.ec_common_toolbar);
		}
		return mToolBar;
	}

	/**
	 * 获取所属的Activity
	 */
	public ECSubActivity getMyActivity() {
		return mActivity;
	}

	public VolleyHttpManager getVolleyHttpManager() {
		return getMyActivity().getVolleyHttpManager();
	}

	/**
	 * 获得ToolBar
	 */
	protected CommonToolBar initCommonToolBar(View fragmentView) {
		mToolBar = (CommonToolBar) fragmentView
				.findViewById(R.id.ec_common_toolbar);
		return mToolBar;
	}

	/**
	 * 初始化
	 */
	public void initFragment() {
	}

	/**
	 * 跳转到Activity
	 */
	public void jumpToActivity(Class activity) {
		// The explicit intent targets the given class, and the transition override must come after
		// startActivity so that it applies to this launch.
		Intent intent = new Intent();
		intent.setClass(getActivity(), activity);
		startActivity(intent);
		getActivity().overridePendingTransition(
				R.anim.tarnslate_int_from_right, R.anim.push_out);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host activity is not an ECSubActivity.
		mActivity = (ECSubActivity) activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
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
	 * 页面标题，子类按需重写
	 */
	public String getTitle() {
		return null;
	}

	public void setTitle(String title) {
	}

	/**
	 * 点击交给onClickView，子类重写onClickView处理
	 */
	@Override
	public void onClick(View v) {
		// Subclasses override onClickView rather than onClick, so the listener wiring stays in
		// this class.
		onClickView(v);
	}

	public void onClickView(View v) {
	}

	@Override
	public void onHttpResponse(int taskId, Object obj) {
	}

	@Override
	public void onHttpResponseFail(int taskId, HttpError httpError) {
	}

	public void onHttpResponseFail(int taskId, VolleyError error) {
	}

	/**
	 * 导航栏（即通用Toolbar）
	 */
	public void openNavi() {
		getCommonToolBar().openNavi();
	}

	public void showLeftImageView() {
		getCommonToolBar().showLeftImageView();
	}

	public void setrightTitle(String title) {
		getCommonToolBar().setrightTitle(title);
	}

	public void showRightTextView() {
		getCommonToolBar().showRightTextView();
	}

	public void closeRightTextView() {
		getCommonToolBar().closeRightTextView();
	}

	public void setNaviButtonListener(NaviButtonListener listener) {
		getCommonToolBar().setNaviButtonListener(listener);
	}

	public void setCommonToolbarListener(CommonToolbarListener listener) {
		// Unlike the other toolbar helpers, this reads the cached field directly, so the toolbar
		// must already have been resolved through getCommonToolBar or initCommonToolBar.
		mToolBar.setmListener(listener);
	}

	/**
	 * 显示请求错误的提示和跳转
	 * 
	 * @return 测是否已经拦截了该消息
	 */
	public boolean showCommonTipByRequestState(int state, String message) {
		// The host decides both the tip and the return value; true means it has handled the state.
		return getMyActivity().showCommonTipByRequestState(state, message);
	}

	public void switchFragment(int id, BaseFragment fragment,
			boolean needBackStack) {
		// Does nothing until onAttach has supplied the host.
		if (mActivity == null)
			return;
		mActivity.switchView(id, fragment, needBackStack);
	}

	public void switchFragment(BaseFragment fragment) {
		if (mActivity == null)
			return;
		// Uses the host's default container id and always adds the transaction to the back stack.
		switchFragment(getMyActivity().getReplaceFragmentId(), fragment, true);
	}

	public void switchFragmentAndClear(int id, BaseFragment fragment) {
		if (mActivity == null)
			return;
		// The host clears the existing fragments before showing the new one.
		mActivity.clearAndSwitchView(id, fragment);
	}

}
